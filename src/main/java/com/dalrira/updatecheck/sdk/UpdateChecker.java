package com.dalrira.updatecheck.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.dalrira.updatecheck.UpdateCheckController;
import com.dalrira.updatecheck.util.ConfigStore;
import com.dalrira.updatecheck.util.LogUtil;

/** Entry of the update SDK for the host app. */
public class UpdateChecker {
    private static EventReporter eventReporter;
    private static volatile boolean inited;

    public static void setDebugMode(boolean debug) {
        LogUtil.setDebug(debug);
    }

    public static void setEventReporter(EventReporter reporter) {
        eventReporter = reporter;
    }

    public static EventReporter getEventReporter() {
        return eventReporter;
    }

    public static boolean isInited() {
        return inited;
    }

    /** Without an app id there is no update task to ask for, so the SDK stays off. */
    public static void init(Application app, String appId, String appKey, String channel, String userId) {
        if (TextUtils.isEmpty(appId)) {
            LogUtil.warn("UpdateChecker", "appId is empty, update check off");
            return;
        }
        ConfigStore.getInstance().init(app);
        UpdateCheckController.getInstance().register(app, appId, appKey, channel, userId);
        inited = true;
    }

    /** A check the user asked for: UpdateCheckActivity runs it and shows its result. */
    public static void checkUpdateByUser() {
        if (inited) {
            UpdateCheckController.getInstance().showUpdateActivity(null);
        }
    }
}

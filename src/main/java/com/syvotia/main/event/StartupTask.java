package com.syvotia.main.event;

import android.content.Context;

import com.syvotia.common.utils.BLog;
import com.syvotia.task.model.dao.ProfileInfoDao;
import com.syvotia.task.model.entity.ProfileInfo;

/**
 * Start-up work of builds with sign-in, run off the main thread when the main screen opens: it
 * notes which account the session starts with.
 */
public class StartupTask {
    private static final String TAG = "StartupTask";

    public static void run(Context context) {
        ProfileInfo profile = ProfileInfoDao.getCurrentLoginProfileInfo(context);
        BLog.i(TAG, profile == null ? "start without sign-in" : "start as account " + profile.getAccountId());
    }
}

// Stand-in for the Reaper ad SDK's entry class (com.fighter.loader.ReaperAdSDK), a vendor ad SDK that is
// not served: init and config calls, the load manager (ReaperLoadManager) and the ad config handed over by the
// module-config server.
package com.fighter.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ReaperAdSDK {
    private static final String TAG = "ReaperAdSDK";
    private static volatile String sConfigData;
    private static boolean sInited;
    private static boolean sUpdateSelf;
    private static final Map<String, Object> sConfigValues = new HashMap<>();
    private static final ReaperLoadManager sLoadManager = new ReaperLoadManager();

    /** Whether the app updates the SDK's config itself (through updateReaperConfigData). */
    public static void setAppUpdateConfigSelf(Context context, boolean updateSelf) {
        sUpdateSelf = updateSelf;
    }

    /** Values for init, such as "SERVER_TEST". */
    public static void initConfigValue(Map<String, Object> values) {
        sConfigValues.putAll(values);
    }

    /** Inits with the app's ad credentials; without an app id and key the SDK stays uninited. */
    public static void init(Context context, String appId, String appKey) {
        sInited = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        Log.i(TAG, "init appId=" + appId + ", inited=" + sInited + ", updateSelf=" + sUpdateSelf
                + ", config=" + sConfigValues);
    }

    public static boolean isInited() {
        return sInited;
    }

    public static ReaperLoadManager getLoadManager() {
        return sLoadManager;
    }

    /**
     * Keeps the newest ad config (the config server's cmConfig) for the ad loads.
     */
    public static void updateReaperConfigData(Context context, String configData) {
        sConfigData = configData;
        Log.d(TAG, "updateReaperConfigData: " + configData);
    }

    /** Seconds an interstitial stays valid: the ad config's "expire_time" when it is JSON that has one, else 1800. */
    static String expireSeconds() {
        try {
            return new JSONObject(sConfigData).optString("expire_time", "1800");
        } catch (Exception e) {
            return "1800";
        }
    }
}

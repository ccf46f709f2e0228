// Stand-in for the Reaper ad SDK's entry class (com.fighter.loader.ReaperAdSDK), a vendor ad SDK that is
// not served. Issue 2 part: the ad config handed over by the module-config server; issue 3 adds the rest.
package com.fighter.loader;

import android.content.Context;
import android.util.Log;

public class ReaperAdSDK {
    private static final String TAG = "ReaperAdSDK";
    private static volatile String sConfigData;

    /**
     * Keeps the newest ad config (the config server's cmConfig) for the ad loads.
     */
    public static void updateReaperConfigData(Context context, String configData) {
        sConfigData = configData;
        Log.d(TAG, "updateReaperConfigData: " + configData);
    }
}

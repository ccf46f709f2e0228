// Stand-in for the QDAS analytics SDK's QHConfig (com.qihoo.sdk.report, not public): holds the settings QHStatAgent uses.
package com.qihoo.sdk.report;

import android.content.Context;

public class QHConfig {
    static String dataBaseName;
    static String appKey;
    static long dataGatherSwitch;
    static String versionName;
    static boolean fileNameUseAppkey;

    public static void setDataBaseName(String name) {
        dataBaseName = name;
    }

    public static void setAppkey(Context context, String key) {
        appKey = key;
    }

    public static void setDataGatherSwitch(Context context, long switches) {
        dataGatherSwitch = switches;
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void setFileNameUseAppkey(boolean use) {
        fileNameUseAppkey = use;
    }
}

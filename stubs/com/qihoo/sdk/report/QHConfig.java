// Stand-in for the QDAS analytics SDK's QHConfig (com.qihoo.sdk.report, not public): holds the settings that
// QHStatAgent.init logs; the data-gathering and file-name settings have no store to act on here.
package com.qihoo.sdk.report;

import android.content.Context;

public class QHConfig {
    static String dataBaseName;
    static String appKey;
    static String versionName;

    public static void setDataBaseName(String name) {
        dataBaseName = name;
    }

    public static void setAppkey(Context context, String key) {
        appKey = key;
    }

    public static void setDataGatherSwitch(Context context, long switches) {
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void setFileNameUseAppkey(boolean use) {
    }
}

// Stand-in for the QDAS device-id SDK's QHDevice (com.qihoo.sdk.qhdeviceid, not public): records its settings.
package com.qihoo.sdk.qhdeviceid;

public class QHDevice {
    static String appKey;
    static String tag;
    static boolean debug;

    public static void init(String key, String deviceTag, int flags, boolean isDebug) {
        appKey = key;
        tag = deviceTag;
        debug = isDebug;
    }
}

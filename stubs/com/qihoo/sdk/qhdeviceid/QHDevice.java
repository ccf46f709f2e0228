// Stand-in for the QDAS device-id SDK's QHDevice (com.qihoo.sdk.qhdeviceid, not public). Nothing reads its
// settings here: the device id QDAS reports comes from QHStatAgent.getM2.
package com.qihoo.sdk.qhdeviceid;

public class QHDevice {
    public static void init(String key, String deviceTag, int flags, boolean isDebug) {
    }
}

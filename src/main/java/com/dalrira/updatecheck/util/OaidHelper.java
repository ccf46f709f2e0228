package com.dalrira.updatecheck.util;

import android.text.TextUtils;

/** Reads the OAID a device publishes as a system property; unsupported where there is none. */
public class OaidHelper {
    private String oaid = SystemProperties.get("persist.sys.oaid", "");

    public boolean isSupported() {
        return !TextUtils.isEmpty(oaid);
    }

    public String getOaid() {
        return oaid;
    }

    public void release() {
        oaid = null;
    }
}

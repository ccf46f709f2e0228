/*
 * Wraps android.util.Log. Debug and info lines print only while LOG_SWITCH is set, errors always
 * print, and String.valueOf turns a null message into "null".
 */
package com.syvotia.common.utils;

import android.util.Log;

public class BLog {
    private static final String TAG = "BLog";

    public static boolean LOG_SWITCH = false;

    /**
     * Until this runs, LOG_SWITCH stays false, so d and i print nothing.
     */
    public static void init() {
        LOG_SWITCH = CommonUtils.isLogDebugMode();
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (LOG_SWITCH) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (LOG_SWITCH) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}

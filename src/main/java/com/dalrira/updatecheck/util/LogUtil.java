package com.dalrira.updatecheck.util;

import android.util.Log;

/** Debug and info lines show only in debug mode; warnings and exceptions always. */
public class LogUtil {
    private static final String PREFIX = "UpdateCheck.";
    private static boolean debug;

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(PREFIX + tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void exception(String tag, Throwable e) {
        Log.e(PREFIX + tag, String.valueOf(e.getMessage()), e);
    }
}

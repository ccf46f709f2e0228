/*
 * Reads debug system properties through BaseClassProxy. They control whether router logging is on,
 * how long the request interval is, and whether the test server is requested.
 */
package com.syvotia.common.utils;

import android.text.TextUtils;

public class CommonUtils {
    private static final String DEBUG_PROPERTY = "debug.bricks.log.enable";
    private static final String REQUEST_SERVER_INTERVAL = "debug.bricks.request.interval";
    private static final String SERVER_TEST = "debug.server.bricks.test";

    public static long getRequestInterval() {

        String value = BaseClassProxy.SystemProperties_get(REQUEST_SERVER_INTERVAL);
        // Only a non-empty string of digits is parsed. A value of "5" gives 5 * 60 * 1000 = 300000
        // ms. Empty, negative or non-numeric values give 0.
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            // property is given in minutes
            return Integer.parseInt(value) * 60 * 1000L;
        }
        return 0L;
    }

    public static boolean isLogDebugMode() {
        // An unset property falls back to "false". Only "true", in any letter case, returns true.
        return BaseClassProxy.SystemProperties_get(DEBUG_PROPERTY, "false").equalsIgnoreCase("true");
    }

    public static boolean requestTestServer() {
        return BaseClassProxy.SystemProperties_get(SERVER_TEST, "false").equalsIgnoreCase("true");
    }

}

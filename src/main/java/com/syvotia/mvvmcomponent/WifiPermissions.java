/*
 * Groups permission name strings in a nested class. Three start with the application id as a
 * prefix, and OVERRIDE_WIFI_CONFIG uses the platform's android.permission prefix.
 */
package com.syvotia.mvvmcomponent;

public final class WifiPermissions {
    public static final class Permissions {
        public static final String KW_SDK_BROADCAST = "com.syvotia.xmart.wifi.permission.KW_SDK_BROADCAST";
        public static final String OVERRIDE_WIFI_CONFIG = "android.permission.OVERRIDE_WIFI_CONFIG";
        public static final String READ_DATA = "com.syvotia.xmart.wifi.reaper.permission.READ_DATA";
        public static final String WRITE_DATA = "com.syvotia.xmart.wifi.reaper.permission.WRITE_DATA";
    }
}

/*
 * Reads system properties by calling the hidden SystemProperties.get through reflection, and
 * returns the caller's default on any failure.
 */
package com.syvotia.common.utils;

import java.lang.reflect.Method;

/**
 * Reaches the hidden android.os.SystemProperties through reflection.
 */
public class BaseClassProxy {

    /**
     * Returns an empty string when the property is unset or unreadable.
     */
    public static String SystemProperties_get(String key) {
        return SystemProperties_get(key, "");
    }

    public static String SystemProperties_get(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}

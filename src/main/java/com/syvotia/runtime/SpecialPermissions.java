/*
 * Two static tables map a permission to a {description key, display name} pair. isSpecial checks
 * only SPECIAL, the permissions that take an explanation dialog first. describe reads SPECIAL,
 * then SETTINGS, and builds a pair from the permission's own name when neither table has it.
 */
package com.syvotia.runtime;

import android.Manifest;

import java.util.HashMap;

/**
 * 需要先弹说明框再申请的权限。值为 ProductConfig.getPermissionInfo() 中说明文字的 key 和权限名称
 */
public class SpecialPermissions {
    private static final HashMap<String, String[]> SPECIAL = new HashMap<>();
    /**
     * Settings-screen permissions: not special for requestPermissions, but named in their dialog.
     */
    private static final HashMap<String, String[]> SETTINGS = new HashMap<>();

    static {
        // Both location permissions point to the same array, so describe returns the same key for
        // either.
        String[] location = {"LOCATION", "位置信息"};
        SPECIAL.put(Manifest.permission.ACCESS_FINE_LOCATION, location);
        SPECIAL.put(Manifest.permission.ACCESS_COARSE_LOCATION, location);
        SPECIAL.put(Manifest.permission.READ_PHONE_STATE, new String[]{"PHONE_STATE", "设备信息"});
        SETTINGS.put(Manifest.permission.SYSTEM_ALERT_WINDOW, new String[]{"SYSTEM_ALERT_WINDOW", "悬浮窗"});
        SETTINGS.put(Manifest.permission.WRITE_SETTINGS, new String[]{"WRITE_SETTINGS", "修改系统设置"});
        SETTINGS.put(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, new String[]{"NOTIFICATION_LISTENER", "通知使用权"});
    }

    public static boolean isSpecial(String permission) {
        return SPECIAL.containsKey(permission);
    }

    /**
     * {description key, name}; an unknown permission gives its short name for both.
     */
    static String[] describe(String permission) {
        String[] d = SPECIAL.containsKey(permission) ? SPECIAL.get(permission) : SETTINGS.get(permission);
        if (d == null) {
            // The short name is the text after the last dot, so "android.permission.CAMERA" gives
            // "CAMERA". A name without a dot is used whole, since lastIndexOf returns -1.
            String shortName = permission.substring(permission.lastIndexOf('.') + 1);
            d = new String[]{shortName, shortName};
        }
        return d;
    }
}

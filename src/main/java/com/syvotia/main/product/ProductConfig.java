/*
 * Holds process-wide product configuration in static collections: permission text and feature
 * switches parsed from "key=value" strings, plus the list of module descriptors. The getters
 * return the static map or list itself, so callers see later updates and share any change they
 * make. Feature values are stored as strings and converted by the typed getFeatureConfig
 * overloads.
 */
package com.syvotia.main.product;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class ProductConfig {

    private static HashMap<String, String> sPermissionInfo = new HashMap<>();
    private static HashMap<String, String> sFeatureConfig = new HashMap<>();
    private static ArrayList<ModuleData> sModuleDatas = new ArrayList<>();

    /**
     * Splits each entry on "=", so "camera=Take photos" stores camera -> Take photos. A later
     * entry with the same key overwrites the earlier one. An entry without "=" throws
     * ArrayIndexOutOfBoundsException, which is caught so only that entry is skipped.
     */
    public static void setPermissionInfo(String[] infoArray) {
        for (int i = 0; i < infoArray.length; i++) {
            String info = infoArray[i];
            try {
                String[] keyValue = info.split("=");
                sPermissionInfo.put(keyValue[0], keyValue[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static HashMap<String, String> getPermissionInfo() {
        return sPermissionInfo;
    }

    public static void setFeatureConfig(String[] infoArray) {
        for (int i = 0; i < infoArray.length; i++) {
            String info = infoArray[i];
            try {
                String[] keyValue = info.split("=");
                // First value wins: an existing key, whether it came from an earlier entry or from
                // addFeatureConfig, is never replaced.
                if (!sFeatureConfig.containsKey(keyValue[0])) {
                    sFeatureConfig.put(keyValue[0], keyValue[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addFeatureConfig(String key, String value) {
        if (!sFeatureConfig.containsKey(key)) {
            sFeatureConfig.put(key, value);
        }
    }

    public static String getFeatureConfig(String key) {
        return sFeatureConfig.get(key);
    }

    public static String getFeatureConfig(String key, String defaultValue) {
        String value = sFeatureConfig.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * For example, "3" returns 3, while an unset, empty or non-integer value such as "abc" returns
     * defaultValue.
     */
    public static int getFeatureConfig(String key, int defaultValue) {
        String value = sFeatureConfig.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static void setModules(ArrayList<ModuleData> modules) {
        // Replaces rather than appends; a null or empty argument leaves the list empty.
        sModuleDatas.clear();
        if (modules != null && modules.size() > 0) {
            sModuleDatas.addAll(modules);
        }
    }

    public static ArrayList<ModuleData> getModules() {
        return sModuleDatas;
    }
}

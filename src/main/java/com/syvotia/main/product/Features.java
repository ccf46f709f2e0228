/*
 * Resolves product feature switches from the string feature map in ProductConfig. When a key is
 * missing or empty, it falls back to the constants declared here. Each boolean getter reads one
 * key and parses it with Boolean.parseBoolean. So any non-empty value other than a
 * case-insensitive "true" yields false, not the default. showLoginFirst also checks TaskManager
 * login state before it reads config.
 */
package com.syvotia.main.product;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvotia.task.common.TaskManager;

@Keep
public class Features {

    public static final String DEFAULT_SELECTED_MODULE_PATH = "";

    public static final boolean LOGIN_FIRST_WHEN_INIT = true;

    public static final boolean MODULE_VISIBLE_WITHOUT_CONFIG = false;

    public static final boolean ENABLE_GUIDE = false;

    public static final boolean SHOW_PERMISSION_STATEMENT = true;

    public static String getDefaultSelectedModulePath(Context context) {
        String modulePath = getValueFromProductConfig(context, "DEFAULT_SELECTED_MODULE_PATH");
        if (!TextUtils.isEmpty(modulePath)) {
            return modulePath;
        }
        return DEFAULT_SELECTED_MODULE_PATH;
    }

    private static String getValueFromProductConfig(Context context, String key) {
        return ProductConfig.getFeatureConfig(key);
    }

    /**
     * Unlike the other switches, this one has no constant default: a missing or empty PUSH_SUPPORT
     * value yields false.
     */
    public static boolean isPushSupport(Context context) {
        String pushSupport = getValueFromProductConfig(context, "PUSH_SUPPORT");
        return !TextUtils.isEmpty(pushSupport) ? Boolean.parseBoolean(pushSupport) : false;
    }

    /**
     * Reads the same LOGIN_FIRST_WHEN_INIT key as showLoginFirst but ignores login state, so it
     * only reports whether the login feature is configured.
     */
    public static boolean needLoginFeature(Context context) {
        String enableLoginFeature = getValueFromProductConfig(context, "LOGIN_FIRST_WHEN_INIT");
        return !TextUtils.isEmpty(enableLoginFeature) ? Boolean.parseBoolean(enableLoginFeature) : LOGIN_FIRST_WHEN_INIT;
    }

    /**
     * Returns false for a logged-in user before config is consulted; otherwise a configured
     * "false" suppresses the login screen and an unset key falls back to true.
     */
    public static boolean showLoginFirst(Context context) {
        if (TaskManager.isLogin(context)) {
            return false;
        }
        String loginFirst = getValueFromProductConfig(context, "LOGIN_FIRST_WHEN_INIT");
        return !TextUtils.isEmpty(loginFirst) ? Boolean.parseBoolean(loginFirst) : LOGIN_FIRST_WHEN_INIT;
    }

    /**
     * 获取离屏缓存的 Fragment 数量，未配置时返回 defaultValue
     */
    public static int getOffScreenPageLimit(int defaultValue) {
        // Empty, unset or non-numeric values yield defaultValue, as handled by
        // ProductConfig.getFeatureConfig(String, int).
        return ProductConfig.getFeatureConfig("DEFAULT_OFFSCREEN_PAGES", defaultValue);
    }

    @Keep
    public static boolean showPermissionStatement(Context context) {
        String showPermission = getValueFromProductConfig(context, "SHOW_PERMISSION_STATEMENT");
        return !TextUtils.isEmpty(showPermission) ? Boolean.parseBoolean(showPermission) : SHOW_PERMISSION_STATEMENT;
    }

    public static boolean visibleWithoutConfig(Context context) {
        String visible = getValueFromProductConfig(context, "MODULE_VISIBLE_WITHOUT_CONFIG");
        return !TextUtils.isEmpty(visible) ? Boolean.parseBoolean(visible) : MODULE_VISIBLE_WITHOUT_CONFIG;
    }
}

/*
 * Compile-time constants for the wifi app build: application id, key and secret fields, build
 * type, channel, version code and name, a debug flag, terms page addresses, and string arrays
 * naming modules, startup settings and permission texts.
 */
package com.syvotia.mvvmcomponent;

public final class WifiAppConfig {
    public static final String APPLICATION_ID = "com.syvotia.xmart.wifi";
    public static final String APP_KEY = "";
    public static final String APP_SECRET = "";
    public static final String BUILD_TYPE = "release";
    public static final String PRIVACY_POLICY_URL = "http://terms.wifi-helper.example/privacy-policy.html";
    public static final String PRIVACY_POLICY_URL_EN = "http://terms.wifi-helper.example/privacy-policy-en.html";
    public static final String USER_AGREEMENT_URL = "http://terms.wifi-helper.example/user-agreement.html";
    public static final String USER_AGREEMENT_URL_EN = "http://terms.wifi-helper.example/user-agreement-en.html";
    public static final String CHANNEL = "Appstore";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "5.0.0";
    public static final boolean DEBUG_MODE = false;
    public static final String[] MODULES = {"wifi"};
    /**
     * Each entry packs a setting name and its value into one string joined by '='. For example,
     * the first entry pairs LOGIN_FIRST_WHEN_INIT with false.
     */
    public static final String[] INIT_CONFIGS = {"LOGIN_FIRST_WHEN_INIT=false", "MODULE_VISIBLE_WITHOUT_CONFIG=true"};
    /**
     * Entries use the same NAME=text form, keyed by a permission group name and carrying its
     * Chinese description.
     */
    public static final String[] PERMISSION_DESCRIPTIONS = {"LOCATION=搜寻附近的可用WiFi网络", "PHONE_STATE=提供读取手机的设备标识信息"};
}

package com.syvotia.common.utils;

import android.text.TextUtils;

/**
 * The app's identity and keys, filled once at start-up. Unset values stay empty.
 */
public class AppSpec {
    private static int sAppId;
    private static String sAppKey = "";
    private static String sAppChannel = "";
    private static String sQDASAppKey = "";
    private static String sUMengAppKey = "";
    private static String sUpdateAppId = "";
    private static String sUpdateAppKey = "";
    private static String sPushAppId = "";
    private static String sWxAppId = "";
    private static String sSplashAdId = "";
    private static String sMainInterAdId = "";
    private static String sMainTabInterAdId = "";

    public static int getAppId() {
        return sAppId;
    }

    /**
     * The id arrives as text; anything that is not a number gives 0.
     */
    public static void setAppId(String appId) {
        try {
            sAppId = Integer.parseInt(appId.trim());
        } catch (Exception e) {
            sAppId = 0;
        }
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static String getAppChannel() {
        return sAppChannel;
    }

    public static void setAppChannel(String appChannel) {
        sAppChannel = appChannel;
    }

    public static String getQDASAppKey() {
        return sQDASAppKey;
    }

    public static void setQDASAppKey(String qdasAppKey) {
        sQDASAppKey = qdasAppKey;
    }

    public static String getUMengAppKey() {
        return sUMengAppKey;
    }

    public static void setUMengAppKey(String uMengAppKey) {
        sUMengAppKey = uMengAppKey;
    }

    /**
     * Umeng takes the reports once it has an app key.
     */
    public static boolean useUMengReport() {
        return !TextUtils.isEmpty(sUMengAppKey);
    }

    public static String getUpdateAppId() {
        return sUpdateAppId;
    }

    public static void setUpdateAppId(String updateAppId) {
        sUpdateAppId = updateAppId;
    }

    public static String getUpdateAppKey() {
        return sUpdateAppKey;
    }

    public static void setUpdateAppKey(String updateAppKey) {
        sUpdateAppKey = updateAppKey;
    }

    public static String getPushAppId() {
        return sPushAppId;
    }

    public static void setPushAppId(String pushAppId) {
        sPushAppId = pushAppId;
    }

    public static String getWxAppId() {
        return sWxAppId;
    }

    public static void setWxAppId(String wxAppId) {
        sWxAppId = wxAppId;
    }

    public static String getSplashAdId() {
        return sSplashAdId;
    }

    public static void setSplashAdId(String splashAdId) {
        sSplashAdId = splashAdId;
    }

    public static String getMainInterAdId() {
        return sMainInterAdId;
    }

    public static void setMainInterAdId(String mainInterAdId) {
        sMainInterAdId = mainInterAdId;
    }

    public static String getMainTabInterAdId() {
        return sMainTabInterAdId;
    }

    public static void setMainTabInterAdId(String mainTabInterAdId) {
        sMainTabInterAdId = mainTabInterAdId;
    }
}

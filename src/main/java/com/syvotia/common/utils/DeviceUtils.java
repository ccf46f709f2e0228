package com.syvotia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts for requests and reports. An empty string stands for an unknown value.
 */
public class DeviceUtils {
    private static final String CHANNEL_PROPERTY = "ro.channel";
    private static Context sContext;
    private static String sOaid = "";
    private static String sUuid;

    /**
     * The OAID comes from the phone maker's identifier service, which this build does not carry:
     * it stays empty and callers fall back to M1. The context is kept for the UUID.
     */
    public static void initOAID(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getOAID() {
        return sOaid;
    }

    /**
     * A random id made on first use and kept in the app's preferences.
     */
    public static synchronized String getUUID() {
        if (sUuid == null) {
            SharedPreferences sp = sContext == null ? null : sContext.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            sUuid = sp == null ? null : sp.getString("uuid", null);
            if (sUuid == null) {
                sUuid = UUID.randomUUID().toString();
                if (sp != null) {
                    sp.edit().putString("uuid", sUuid).apply();
                }
            }
        }
        return sUuid;
    }

    /**
     * The wifi MAC in upper case without colons, e.g. "020000000000".
     */
    public static String getFormatMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info.getMacAddress().replace(":", "").toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 of the Android id, the device key when there is no OAID.
     */
    public static String getM1(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return EncryptUtils.encryptMD5ToString(androidId == null ? "" : androidId);
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getBuildBrand() {
        return Build.BRAND;
    }

    public static String getBuildManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBuildRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The mobile country code: the first three digits of the SIM operator.
     */
    public static String getMcc(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getSimOperator();
            return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 0 no network, 1 wifi, 2 mobile, 3 any other.
     */
    public static int getNetworkTypeInt(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The channel the phone's system image was built for.
     */
    public static String getSpecChannel() {
        return BaseClassProxy.SystemProperties_get(CHANNEL_PROPERTY, "");
    }

    public static String getDeviceChannel() {
        return getSpecChannel();
    }

    /**
     * For example "zh_CN".
     */
    public static String getLocalLanguage() {
        return Locale.getDefault().toString();
    }
}

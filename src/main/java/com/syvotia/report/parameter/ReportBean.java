/*
 * Collects device and app attributes once into a string map that QdasReporter merges into every
 * event. The lazily built singleton reads DeviceBean, DeviceUtils, AppSpec and the SDK level in
 * its constructor. After that, only the city changes, through setCity.
 */
package com.syvotia.report.parameter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.DeviceUtils;
import com.syvotia.config.request.DeviceBean;

import java.io.Serializable;
import java.util.HashMap;

import static com.syvotia.report.parameter.ReportParamKeys.*;

public class ReportBean implements Serializable {
    private static ReportBean mInstance;
    /**
     * Holds 17 keys. A capacity of 32 with the default 0.75 load factor allows 24 entries before
     * resizing.
     */
    private final HashMap<String, String> mHashMap = new HashMap<>(32);

    private ReportBean(Context context) {
        DeviceBean deviceBean = DeviceBean.getInstance(context);
        putMap(KEY_MAC, deviceBean.getMac());
        putMap(KEY_M1, deviceBean.getM1());
        putMap(KEY_OAID, deviceBean.getOaid());
        putMap(KEY_BRAND, deviceBean.getBrand());
        putMap(KEY_SOLUTION, deviceBean.getSolution());
        putMap(KEY_MODEL, deviceBean.getModel());
        // Stored as width*height; for example, 1080 and 2340 give "1080*2340".
        putMap(KEY_SCREEN, DeviceUtils.getScreenWidth(context) + "*" + DeviceUtils.getScreenHeight(context));
        putMap(KEY_CHANNEL, DeviceUtils.getSpecChannel());
        putMap(KEY_PUT_CHANNEL, deviceBean.getPutCh());
        putMap(KEY_LANG, DeviceUtils.getLocalLanguage());
        putMap(KEY_MCC, deviceBean.getMcc());
        putMap(KEY_PKG, deviceBean.getAppPkg());
        putMap(KEY_VERSION_CODE, String.valueOf(deviceBean.getAppVer()));
        putMap(KEY_VERSION_NAME, DeviceUtils.getVersionName(context));
        putMap(KEY_APP_ID, String.valueOf(AppSpec.getAppId()));
        putMap(KEY_CITY, deviceBean.getCity());
        putMap(KEY_OS_ID, String.valueOf(Build.VERSION.SDK_INT));
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static ReportBean getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ReportBean.class) {
                if (mInstance == null) {
                    mInstance = new ReportBean(context);
                }
            }
        }
        return mInstance;
    }

    private void putMap(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            // Null or empty values become "unKnow", so every key holds a non-empty value.
            value = "unKnow";
        }
        mHashMap.put(key, value);
    }

    /**
     * Returns the live map, not a copy, so a later setCity shows up in events sent after it.
     */
    public HashMap<String, String> getCommonParameter() {
        return mHashMap;
    }

    /**
     * A null or empty city stores the placeholder instead.
     */
    public void setCity(String city) {
        putMap(KEY_CITY, city);
    }

    @Override
    public String toString() {
        return "ReportBean{" +
                "mHashMap=" + mHashMap +
                '}';
    }
}

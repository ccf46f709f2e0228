package com.dalrira.updatecheck.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/** android.os.SystemProperties, reached by reflection (it is hidden API). */
public class SystemProperties {
    public static String get(String key, String def) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Without an OAID provider the device's "oaid" comes from the platform property, else from
     * the Android id, and is kept in ConfigStore.
     */
    public static void setOaidProperty(Context context) {
        String oaid = get("persist.sys.oaid", "");
        if (TextUtils.isEmpty(oaid)) {
            oaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (!TextUtils.isEmpty(oaid)) {
            ConfigStore.getInstance().put("oaid", oaid);
        }
    }
}

package com.dalrira.updatecheck.util;

import android.content.Context;
import android.provider.Settings;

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

    /** Without an OAID provider the Android id stands in as the "oaid" kept in ConfigStore. */
    public static void setOaidProperty(Context context) {
        ConfigStore.getInstance().put("oaid", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }
}

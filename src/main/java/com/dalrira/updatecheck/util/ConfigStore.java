/*
 * Wraps one private preferences file with typed getters that default to 0, "" or false, and
 * writers that apply asynchronously. init must be called before any other method, because sp stays
 * null until then. Keys are short names shared across the SDK, such as "cache", "ctid", "puts",
 * "npt", "nrt" and "dlct".
 */
package com.dalrira.updatecheck.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrira.updatecheck.download.DownloadInfo;

/** The SDK's saved state, one SharedPreferences file. */
public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();
    private static final long DEFAULT_POPUP_INTERVAL_MINUTES = 24 * 60;
    private SharedPreferences sp;

    public static ConfigStore getInstance() {
        return instance;
    }

    public void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("update_check", Context.MODE_PRIVATE);
    }

    public long getLong(String key) {
        // Reading a key stored with another type throws ClassCastException, so each key must keep
        // one type.
        return sp.getLong(key, 0);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /** Writes everything put so far to disk now. */
    public void commit() {
        sp.edit().commit();
    }

    /** A popup was just shown: the next one ("npt") may come after the task's popup interval. */
    public long computeAlarmTime(DownloadInfo info) {
        // For example, interval 90 at time T stores T + 5,400,000 ms; 0 or below uses 1440
        // minutes.
        long minutes = info.getPopupInterval() > 0 ? info.getPopupInterval() : DEFAULT_POPUP_INTERVAL_MINUTES;
        long time = System.currentTimeMillis() + minutes * 60000L;
        put("npt", time);
        return time;
    }
}

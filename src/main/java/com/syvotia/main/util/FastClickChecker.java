package com.syvotia.main.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within MIN_INTERVAL_MS of the last accepted one is a fast click.
 */
public class FastClickChecker {
    private static final long MIN_INTERVAL_MS = 1000;
    private static long sLastClickTime = -MIN_INTERVAL_MS;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}

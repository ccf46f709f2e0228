package com.syvotia.common.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: scales the display density so that the screen is a given number of dp wide,
 * the width of the design drafts.
 */
public class ScreenAutoAdapter {
    private static float sAppDensity;
    private static float sAppScaledDensity;
    private static DisplayMetrics sAppMetrics;

    /**
     * Remembers the system density, and follows font-size changes made in the system settings.
     */
    public static void setup(final Application application) {
        sAppMetrics = application.getResources().getDisplayMetrics();
        sAppDensity = sAppMetrics.density;
        sAppScaledDensity = sAppMetrics.scaledDensity;
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (newConfig != null && newConfig.fontScale > 0) {
                    sAppScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Makes the context's screen designWidthDp wide in dp, keeping the font scale.
     */
    public static void match(Context context, float designWidthDp) {
        if (designWidthDp <= 0) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (sAppMetrics == null) {
            sAppDensity = metrics.density;
            sAppScaledDensity = metrics.scaledDensity;
        }
        float density = metrics.widthPixels / designWidthDp;
        float scaledDensity = density * (sAppScaledDensity / sAppDensity);
        apply(metrics, density, scaledDensity);
        if (context instanceof Activity && sAppMetrics != null) {
            apply(sAppMetrics, density, scaledDensity);
        }
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}

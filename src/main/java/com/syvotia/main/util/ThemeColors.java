package com.syvotia.main.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour values of colour resources, in the context's theme.
 */
public class ThemeColors {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}

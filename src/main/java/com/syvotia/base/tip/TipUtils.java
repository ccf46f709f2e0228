package com.syvotia.base.tip;

import android.content.Context;
import android.widget.Toast;

/**
 * Short tips shown to the user.
 */
public class TipUtils {
    public static void show(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}

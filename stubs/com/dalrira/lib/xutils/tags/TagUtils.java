// Stand-in for com.dalrira.lib.xutils.tags.TagUtils (the maker's utility library, not public): the device's report tags.
package com.dalrira.lib.xutils.tags;

import android.content.Context;
import android.os.Build;

public class TagUtils {
    /** Tags for the report SDK: brand, model and API level, comma-separated. */
    public static String getTags(Context context) {
        return Build.BRAND + "," + Build.MODEL + "," + Build.VERSION.SDK_INT;
    }
}

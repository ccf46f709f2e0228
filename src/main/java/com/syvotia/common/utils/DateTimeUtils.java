/*
 * Formats epoch milliseconds by a pattern in the default locale, with a new SimpleDateFormat for
 * each call because that class is not thread-safe.
 */
package com.syvotia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}

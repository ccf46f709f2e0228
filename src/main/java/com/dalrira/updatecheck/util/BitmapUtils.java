/*
 * Fetches an image with 10-second connect and read timeouts and decodes it, blocking the calling
 * thread.
 */
package com.dalrira.updatecheck.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapUtils {
    /** The task's icon, or null when it cannot be had. */
    public static Bitmap loadBitmap(String url) {
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for data it cannot decode, so null covers bad images
                // as well as failed fetches.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            LogUtil.exception("BitmapUtils", e);
            return null;
        }
    }
}

// Stand-in for the QDAS analytics SDK's QHStatAgent (com.qihoo.sdk.report, not public): events and errors go to the log
// (tag "QHStatAgent") instead of the QDAS servers.
package com.qihoo.sdk.report;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class QHStatAgent {
    private static final String TAG = "QHStatAgent";
    private static boolean loggingEnabled;
    private static boolean inited;
    private static String tags = "";
    private static String channel = "";

    public enum DataUploadLevel {L9}

    public enum SamplingPlan {B}

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setTags(Context context, String tagList) {
        tags = tagList;
    }

    public static void setChannel(Context context, String ch) {
        channel = ch;
    }

    public static void init(Context context) {
        inited = true;
        Log.i(TAG, "init appkey=" + QHConfig.appKey + ", db=" + QHConfig.dataBaseName + ", version="
                + QHConfig.versionName + ", channel=" + channel + ", tags=" + tags + ", debug=" + loggingEnabled);
    }

    public static void onEvent(Context context, String eventId, Map attributes, int acc,
                               DataUploadLevel level, SamplingPlan plan) {
        Log.i(TAG, "onEvent " + eventId + " " + attributes + " acc=" + acc + " " + level + " " + plan
                + (inited ? "" : " (before init)"));
    }

    public static void onError(Context context, String error) {
        Log.i(TAG, "onError " + error);
    }

    /** The device id QDAS reports under: MD5 of the device's ANDROID_ID. */
    public static String getM2(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Static helpers for package queries, network state and installing. Package lookups catch errors
 * and return null, -1 or "" instead of throwing. The network checks read the active network from
 * ConnectivityManager.
 */
package com.dalrira.updatecheck.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class CommonUtil {
    /** An MD5 digest as 32 hex digits. */
    public static String hex(byte[] md5) {
        // The signum 1 reads the bytes as unsigned, and %032x restores leading zeros the number
        // drops; for example, a digest starting 00 0f prints as "000f...".
        return String.format("%032x", new BigInteger(1, md5));
    }

    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags) {
        try {
            return pm.getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    /** The installed version, -1 when the package is not installed. */
    public static int getVersionCode(PackageManager pm, String packageName) {
        PackageInfo info = getPackageInfo(pm, packageName, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static boolean isVersionNewer(Context context, String packageName, int versionCode) {
        // Also true when the package is missing, since any version above -1 counts as newer. An
        // empty name is never newer.
        return !TextUtils.isEmpty(packageName)
                && versionCode > getVersionCode(context.getPackageManager(), packageName);
    }

    /** MD5 (hex) of the package's first signing certificate, "" when it has none. */
    public static String getSignatureMd5(PackageInfo info) {
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            // Only the first signing certificate is hashed.
            return hex(MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageSignature(Context context, String packageName) {
        return getSignatureMd5(getPackageInfo(context.getPackageManager(), packageName,
                PackageManager.GET_SIGNATURES));
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected network of another type, such as mobile data, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Opens the system installer for the file, through the SDK's FileProvider from Android N. */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updatecheck.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context, such as the service, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

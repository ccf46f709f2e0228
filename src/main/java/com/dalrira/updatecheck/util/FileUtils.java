package com.dalrira.updatecheck.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {
    /** The download folder (shared through the SDK's FileProvider, res/xml/update_file_paths). */
    public static File getDownloadDir(Context context) {
        return new File(context.getFilesDir(), "updatecheck");
    }

    public static void deleteDownloadDir(Context context) {
        File[] files = getDownloadDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return CommonUtil.hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Persists objects as UTF-8 JSON through Gson, and getFile maps each name to a file under the
 * context's files directory. saveObject overwrites that file, getObject parses it back into the
 * requested class, and removeObject deletes it. All three synchronize on the class, so no call
 * here reads a file while another call here is writing it. Save and read errors are logged under
 * TAG and not thrown.
 */
package com.syvotia.common.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Objects kept as Gson JSON files in the app's files folder, one file per name.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * The name is used as given as a path under getFilesDir(). The same name always gives the same
     * file, which is how save, get and remove find each other's data.
     */
    private static File getFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    public static synchronized void saveObject(Context context, String name, Object data) {
        try (FileOutputStream out = new FileOutputStream(getFile(context, name))) {
            // FileOutputStream truncates an existing file, so a save replaces the old JSON instead
            // of appending to it.
            out.write(new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            BLog.e(TAG, "saveObject " + name, e);
        }
    }

    /**
     * Null when there is no such file or it does not parse.
     */
    public static synchronized <T> T getObject(Context context, String name, Class<T> clazz) {
        File file = getFile(context, name);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The file length sizes the buffer and readFully must fill it exactly. A shorter read
            // throws, which ends in the catch below and returns null.
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            return new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), clazz);
        } catch (Exception e) {
            BLog.e(TAG, "getObject " + name, e);
            return null;
        }
    }

    public static synchronized void removeObject(Context context, String name) {
        // The result of delete is ignored, so removing a name that has no file does nothing.
        getFile(context, name).delete();
    }
}

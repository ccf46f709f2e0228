/*
 * download() runs on the caller's thread. In automatic mode it first requires Wi-Fi. It returns at
 * once when a file already at the final path passes the size and md5 check. Otherwise it streams
 * into "<path>.tmp", resuming with an HTTP Range request from the temp file's length. Only a temp
 * file that passes the same check is renamed to the final path. stop() and setPaused() set
 * volatile flags that the copy loop polls once per buffer, so they take effect at the next read.
 */
package com.dalrira.updatecheck.download;

import android.content.Context;
import android.text.TextUtils;

import com.dalrira.updatecheck.callback.UpdateCallback;
import com.dalrira.updatecheck.util.CommonUtil;
import com.dalrira.updatecheck.util.ConfigStore;
import com.dalrira.updatecheck.util.FileUtils;
import com.dalrira.updatecheck.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one task's package (resuming a partial file) and checks its size and md5. The time the
 * last download took is kept as "dlct".
 */
public class DownloadTask {
    /**
     * DONE means the final file exists and passed isChecked. RETRY is a 5xx answer, and HTTP_ERROR
     * is any other code except 200 and 206.
     */
    public static final int DONE = 1, HTTP_ERROR = 2, CHECK_FAILED = 3, WAIT_WIFI = 8, STOPPED = 9,
            PAUSED = 10, RETRY = 11, CONNECTION_LOST = 12;
    private static final String TAG = "DownloadTask";
    private final Context context;
    private final DownloadInfo info;
    /**
     * True for an automatic download, which may only run on Wi-Fi; notifyListener can change it
     * while the task runs.
     */
    private volatile boolean auto;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean stopped;

    public DownloadTask(Context context, DownloadInfo info, boolean auto, UpdateCallback listener) {
        this.context = context;
        this.info = info;
        this.auto = auto;
    }

    /** A running task keeps going for whoever listens now; only its automatic flag can change. */
    public void notifyListener(boolean auto, UpdateCallback listener) {
        this.auto = auto;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSameTask(long taskId) {
        return info.getTaskId() == taskId;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Stops the task; with delete, its files go too unless the next info downloads the same file. */
    public void stop(boolean delete, DownloadInfo next) {
        stopped = true;
        // Download keys are compared without case, so a next task with the same file keeps the
        // partial or finished file for reuse.
        if (delete && (next == null || !info.getDownloadKey().equalsIgnoreCase(next.getDownloadKey()))) {
            new File(info.getFilePath() + ".tmp").delete();
            new File(info.getFilePath()).delete();
        }
    }

    public int download() {
        // Each call starts with cleared pause and stop flags; only a stop or pause set while it
        // runs ends it.
        running = true;
        paused = false;
        stopped = false;
        long start = System.currentTimeMillis();
        try {
            if (auto && !CommonUtil.isWifiConnected(context)) {
                return WAIT_WIFI;
            }
            File file = new File(info.getFilePath());
            // A complete earlier download is reused. An empty or failing file at the final path is
            // deleted before fetching.
            if (file.length() > 0 && isChecked(file)) {
                return DONE;
            }
            file.delete();
            int result = fetch(new File(info.getFilePath() + ".tmp"));
            LogUtil.debug(TAG, "download task=" + info.getTaskId() + " result=" + result);
            return result;
        } finally {
            // Because this sits in finally, it is recorded on every return, including WAIT_WIFI
            // and the reuse shortcut.
            ConfigStore.getInstance().put("dlct", System.currentTimeMillis() - start);
            running = false;
        }
    }

    private int fetch(File tmp) {
        tmp.getParentFile().mkdirs();
        // Bytes already in the temp file, 0 for a fresh download.
        long done = tmp.length();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 500) {
                return RETRY;
            } else if (code != 200 && code != 206) {
                return HTTP_ERROR;
            }
            // A 200 answer ignored the Range header and sends the whole file. Resetting done makes
            // the stream below overwrite the temp file instead of appending.
            if (code == 200) {
                done = 0;
            }
            // For example, with 4000 bytes kept and a 206 with Content-Length 6000, it expects
            // 10000 in total. An unknown length (-1) skips the completeness check.
            long expected = conn.getContentLengthLong() < 0 ? -1 : done + conn.getContentLengthLong();
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tmp, done > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Returning here keeps the temp file, so a later download() resumes from its
                    // length.
                    if (stopped) {
                        return STOPPED;
                    }
                    if (paused) {
                        return PAUSED;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                }
            }
            if (expected > 0 && done < expected) {
                return CONNECTION_LOST;
            }
        } catch (IOException e) {
            LogUtil.exception(TAG, e);
            return CONNECTION_LOST;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        File file = new File(info.getFilePath());
        // A temp file that fails the check, or that cannot be renamed, is deleted, so the next
        // attempt starts from zero.
        if (!isChecked(tmp) || !tmp.renameTo(file)) {
            tmp.delete();
            return CHECK_FAILED;
        }
        return DONE;
    }

    private boolean isChecked(File file) {
        // A size of 0 or less and an empty md5 each turn off their half of the check.
        return (info.getSize() <= 0 || file.length() == info.getSize())
                && (TextUtils.isEmpty(info.getDownloadKey()) || info.getDownloadKey().equalsIgnoreCase(FileUtils.md5(file)));
    }
}

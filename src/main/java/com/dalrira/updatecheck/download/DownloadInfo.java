/*
 * Holds one update task, filled by Gson from the server answer and passed between screens as a
 * Serializable intent extra. The string getters turn a null field into "", so callers get no null
 * even when the JSON names a field as null. filePath is set by UpdateRequest after parsing, and
 * DownloadTask reads and writes the file there plus the ".tmp" file beside it.
 */
package com.dalrira.updatecheck.download;

import android.text.TextUtils;

import java.io.Serializable;

/** One update task as the server's JSON names it; md5 is the file's checksum and download key. */
public class DownloadInfo implements Serializable {
    /**
     * 0 means the server has a task; UpdateRequest caches only such answers.
     */
    private int result;
    private long taskId;
    private String packageName = "";
    private int versionCode;
    private String versionName = "";
    private int updateType;
    private long size;
    /**
     * Serves both as the expected md5 and as the file name key. An empty value makes DownloadTask
     * skip the md5 check.
     */
    private String md5 = "";
    private String url = "";
    private String notes = "";
    private String iconUrl = "";
    private String signature = "";
    private int popupCount;
    private int popupInterval;
    private boolean prepareDownload;
    private int delayMinutes;
    private int downloadType;
    private boolean immediate;
    private String filePath = "";

    /**
     * Gson can set fields to null by reflection, bypassing the "" initializers, so the getters
     * pass values through here.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** An answer with a task to download: result 0, a package, a version and a file url. */
    public boolean isValid() {
        // For example, result 0, versionCode 5, a package and a url give true; versionCode 0 alone
        // makes it false.
        return result == 0 && versionCode > 0 && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(url);
    }

    public int getResult() { return result; }
    public long getTaskId() { return taskId; }
    public void setTaskId(long taskId) { this.taskId = taskId; }
    public String getPackageName() { return text(packageName); }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getVersionName() { return text(versionName); }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public int getUpdateType() { return updateType; }
    public void setUpdateType(int updateType) { this.updateType = updateType; }
    public long getSize() { return size; }
    public String getDownloadKey() { return text(md5); }
    public String getDownloadUrl() { return text(url); }
    public String getNotes() { return text(notes); }
    public String getIconUrl() { return text(iconUrl); }
    public String getSignature() { return text(signature); }
    public int getPopupCount() { return popupCount; }
    /** Minutes between two popups of this task. */
    public int getPopupInterval() { return popupInterval; }
    public boolean isPrepareDownloadEnabled() { return prepareDownload; }
    public int getDelayMinutes() { return delayMinutes; }
    /** 1: downloaded ahead without asking (on Wi-Fi only). */
    public int getDownloadType() { return downloadType; }
    public boolean isImmediate() { return immediate; }
    public String getFilePath() { return text(filePath); }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}

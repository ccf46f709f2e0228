package com.dalrira.updatecheck.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One update task as the server answers it (fields named as in its JSON); filePath is where the
 * package is downloaded. md5 is the file's checksum and its download key.
 */
public class DownloadInfo implements Parcelable {
    private int result;
    private long taskId;
    private String packageName = "";
    private int versionCode;
    private String versionName = "";
    private int updateType;
    private long size;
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

    public DownloadInfo() {
    }

    protected DownloadInfo(Parcel in) {
        result = in.readInt();
        taskId = in.readLong();
        packageName = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        updateType = in.readInt();
        size = in.readLong();
        md5 = in.readString();
        url = in.readString();
        notes = in.readString();
        iconUrl = in.readString();
        signature = in.readString();
        popupCount = in.readInt();
        popupInterval = in.readInt();
        prepareDownload = in.readInt() != 0;
        delayMinutes = in.readInt();
        downloadType = in.readInt();
        immediate = in.readInt() != 0;
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeLong(taskId);
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeInt(updateType);
        dest.writeLong(size);
        dest.writeString(md5);
        dest.writeString(url);
        dest.writeString(notes);
        dest.writeString(iconUrl);
        dest.writeString(signature);
        dest.writeInt(popupCount);
        dest.writeInt(popupInterval);
        dest.writeInt(prepareDownload ? 1 : 0);
        dest.writeInt(delayMinutes);
        dest.writeInt(downloadType);
        dest.writeInt(immediate ? 1 : 0);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** An answer with a task to download: result 0, a package, a version and a file url. */
    public boolean isValid() {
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

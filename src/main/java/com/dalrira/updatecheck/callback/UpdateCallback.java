package com.dalrira.updatecheck.callback;

import com.dalrira.updatecheck.download.DownloadInfo;

/** Told the result of a check and of a download (a DownloadTask result code). */
public interface UpdateCallback {
    void onCheckResult(boolean valid, DownloadInfo info);

    void onDownloadResult(int result);
}

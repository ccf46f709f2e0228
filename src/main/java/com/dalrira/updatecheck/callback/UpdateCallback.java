package com.dalrira.updatecheck.callback;

import com.dalrira.updatecheck.download.DownloadInfo;

/**
 * Told the result of a check (valid update or not, with its info) and of a download (the
 * DownloadTask result code: 1 done, 8 waiting for Wi-Fi, 11 retry, 12 connection lost, others failed).
 */
public interface UpdateCallback {
    void onCheckResult(boolean valid, DownloadInfo info);

    void onDownloadResult(int result);
}

/*
 * A process-wide singleton, and init must run before any report, because report() uses the stored
 * context and identifiers. Each public method turns its arguments into string pairs. report()
 * merges them with the task's id, package and version and hands the map to the host's
 * EventReporter on the caller's thread. It then posts a copy, with the sender's identifiers and a
 * timestamp, on a single background thread, so posts leave in call order.
 */
package com.dalrira.updatecheck.report;

import android.content.Context;

import com.dalrira.updatecheck.download.DownloadInfo;
import com.dalrira.updatecheck.network.HttpUtil;
import com.dalrira.updatecheck.sdk.EventReporter;
import com.dalrira.updatecheck.sdk.UpdateChecker;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Each report is handed to the host's EventReporter and posted to the update server. */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    private final ExecutorService poster = Executors.newSingleThreadExecutor();
    private Context context;
    private String appSecret;
    private String channelId;
    private String userId;

    public static ReportManager getInstance() {
        return instance;
    }

    public void init(Context context, String appSecret, String channelId, String userId) {
        this.context = context.getApplicationContext();
        this.appSecret = appSecret;
        this.channelId = channelId;
        this.userId = userId;
    }

    public void reportRegister() {
        report("register", null);
    }

    public void reportCheck(DownloadInfo info, boolean userRequest) {
        // result is "" when no answer was parsed.
        report("check", info, "user", flag(userRequest), "result", info == null ? "" : String.valueOf(info.getResult()));
    }

    public void reportDownload(DownloadInfo info, boolean success, long costTime, String code, boolean userDownload) {
        report("download", info, "success", flag(success), "time", String.valueOf(costTime), "code", code, "auto", flag(userDownload));
    }

    public void reportDownloadRetry(DownloadInfo info, boolean userDownload) {
        report("download_retry", info, "auto", flag(userDownload));
    }

    public void reportStatus(DownloadInfo info, boolean success, String code, boolean userDownload) {
        report("install", info, "success", flag(success), "code", code, "user", flag(userDownload));
    }

    public void reportEvent(DownloadInfo info, String event, boolean userDownload) {
        report(event, info, "user", flag(userDownload));
    }

    public void reportActive(DownloadInfo info, boolean success, boolean userDownload) {
        report("active", info, "success", flag(success), "user", flag(userDownload));
    }

    /**
     * Booleans go out as "1" or "0".
     */
    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private void report(String event, DownloadInfo info, String... pairs) {
        Map<String, String> params = new HashMap<>();
        // Pairs are read two by two, and an odd last key without a value is dropped; for example,
        // ("a", "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        if (info != null) {
            // Task fields overwrite any pair with the same key.
            params.put("taskId", String.valueOf(info.getTaskId()));
            params.put("packageName", info.getPackageName());
            params.put("versionCode", String.valueOf(info.getVersionCode()));
            params.put("versionName", info.getVersionName());
        }
        EventReporter reporter = UpdateChecker.getEventReporter();
        if (reporter != null) {
            reporter.onEvent(context, event, params);
        }
        // The host's map is copied, so the fields added for the server do not change it.
        Map<String, String> body = new HashMap<>(params);
        body.put("event", event);
        body.put("appKey", appSecret);
        body.put("channel", channelId);
        body.put("userId", userId);
        body.put("time", String.valueOf(System.currentTimeMillis()));
        // The post's result is not read.
        poster.execute(() -> new HttpUtil(context).postJson("update/report", new JSONObject(body)));
    }
}

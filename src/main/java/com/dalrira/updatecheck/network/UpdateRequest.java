/*
 * request() posts the app identity and version as JSON to update/check and parses the answer into
 * a DownloadInfo with its local file path. A result of 0 replaces "cache" and, when the task id
 * changed, resets the popup counters; any other result drops the cache. Every parsed answer
 * schedules the next request through ReceiverController. loadCached shares the same parsing for
 * the saved answer.
 */
package com.dalrira.updatecheck.network;

import android.content.Context;

import com.dalrira.updatecheck.download.DownloadInfo;
import com.dalrira.updatecheck.util.ConfigStore;
import com.dalrira.updatecheck.util.FileUtils;
import com.dalrira.updatecheck.util.ReceiverController;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Asks the update server for the app's update task. A valid answer is cached for loadCached, and
 * the answer's interval (minutes) sets the next scheduled request ("nrt").
 */
public class UpdateRequest {
    private static final long DEFAULT_INTERVAL_MINUTES = 24 * 60;

    public DownloadInfo request(Context context, String oaid, String appId, String appSecret, String channelId,
            String userId, int versionCode, String versionName, String signature) throws Exception {
        JSONObject params = new JSONObject().put("appId", appId).put("appKey", appSecret).put("channel", channelId)
                .put("userId", userId).put("oaid", oaid).put("packageName", context.getPackageName())
                .put("versionCode", versionCode).put("versionName", versionName).put("signature", signature);
        String response = new HttpUtil(context).postJson("update/check", params);
        DownloadInfo info = parse(context, response);
        // Gson returns null for an empty or null response; that case becomes an IOException
        // carrying the raw text.
        if (info == null) {
            throw new IOException("bad update response: " + response);
        }
        ConfigStore store = ConfigStore.getInstance();
        if (info.getResult() == 0) {
            // A new task starts its popup count afresh.
            if (store.getLong("ctid") != info.getTaskId()) {
                store.put("ctid", info.getTaskId());
                store.remove("puts");
                store.remove("npt");
            }
            store.put("cache", response);
        } else {
            store.remove("cache");
        }
        long interval = new JSONObject(response).optLong("interval", DEFAULT_INTERVAL_MINUTES);
        // For example, interval 30 gives now + 1,800,000 ms. Zero or a negative value is raised to
        // one minute, and a missing field means 1440 minutes.
        long next = System.currentTimeMillis() + Math.max(interval, 1) * 60000L;
        store.put("nrt", next);
        ReceiverController.getInstance().scheduleRequest(context, next);
        return info;
    }

    public DownloadInfo loadCached(Context context) {
        // With no cache, getString returns "", and parse yields null.
        return parse(context, ConfigStore.getInstance().getString("cache"));
    }

    private DownloadInfo parse(Context context, String json) {
        DownloadInfo info = new Gson().fromJson(json, DownloadInfo.class);
        if (info != null) {
            // The file is named after the md5, so tasks with equal md5 share one file.
            info.setFilePath(new File(FileUtils.getDownloadDir(context), info.getDownloadKey() + ".apk").getPath());
        }
        return info;
    }
}

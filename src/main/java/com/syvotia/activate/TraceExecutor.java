package com.syvotia.activate;

import android.app.Activity;

import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.common.utils.DateTimeUtils;
import com.syvotia.report.BReport;

/**
 * Activation tracing of signed-in users: the sign-in itself, and the first main screen of each
 * day.
 */
public class TraceExecutor {
    private static final String KEY_DAILY = "base_trace_daily";

    public static void report(Activity activity) {
        BReport.get().onEvent(activity, 0, "main_login_success");
    }

    public static void reportDaily(Activity activity) {
        String today = DateTimeUtils.format(System.currentTimeMillis(), "yyyyMMdd");
        if (!today.equals(KvStoreHolder.getInstance().getKv().decodeString(KEY_DAILY, ""))) {
            KvStoreHolder.getInstance().getKv().encode(KEY_DAILY, today);
            BReport.get().onEvent(activity, 0, "main_trace_daily");
        }
    }
}

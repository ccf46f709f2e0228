/*
 * Wraps MobclickAgent for BReport. init registers the Umeng app key and channel and turns on
 * automatic page collection and process events. The report methods then pass event ids, parameter
 * maps and errors to the agent. Unlike the Qdas path, no common parameters are added, so the
 * caller's map is sent as given.
 */
package com.syvotia.report;

import android.content.Context;

import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * umen上报管理
 */
class UmengReporter {
    private static final String TAG = "BReport_Umeng";

    private static class UmengHolder {
        private final static UmengReporter INSTANCE = new UmengReporter();
    }

    public static UmengReporter getInstance() {
        return UmengHolder.INSTANCE;
    }

    void reportEvent(Context context, String eventId) {
        BLog.d(TAG, "onEvent: eventId=" + eventId);
        // Event calls pass the application context, while the error calls below pass the given
        // context as is.
        MobclickAgent.onEvent(context.getApplicationContext(), eventId);
    }

    /**
     * 上报事件，支持参数
     */
    void reportEventWithParams(Context context, String eventId, Map params) {
        BLog.d(TAG, "onEvent: eventId=" + eventId + ",maps=" + params);
        MobclickAgent.onEvent(context.getApplicationContext(), eventId, params);
    }

    /**
     * 错误日志上报
     */
    void reportError(Context context, String log) {
        MobclickAgent.reportError(context, log);
    }

    /**
     * 错误日志上报
     */
    void reportThrowable(Context context, Throwable throwable) {
        // The Throwable object itself goes to the agent, unlike the Qdas path, which sends only
        // its text.
        MobclickAgent.reportError(context, throwable);
    }

    private UmengReporter() {
    }

    /**
     * 配置上传基本参数
     */
    public static void init(Context context) {
        // Reached only from the first BReport.init call and only when AppSpec enables Umeng.
        com.umeng.commonsdk.UMConfigure.init(context, AppSpec.getUMengAppKey(), AppSpec.getAppChannel(), com.umeng.commonsdk.UMConfigure.DEVICE_TYPE_PHONE, "");
        //控制组件库调试日志开关
        com.umeng.commonsdk.UMConfigure.setLogEnabled(CommonUtils.isLogDebugMode());
        /**
         * 页面数据收集模式
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        com.umeng.commonsdk.UMConfigure.setProcessEvent(true);
        BLog.d(TAG, "init: ");
    }
}

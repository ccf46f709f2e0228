/*
 * Sends events and errors to QHStatAgent for BReport. init configures the device id, database
 * name, app key, gather switch, version, tags and channel, and only then starts the agent; BReport
 * calls it on its first init. Event reports merge ReportBean's shared device and app parameters
 * into the caller's map before sending, so that map is changed. Error reports pass text only.
 */
package com.syvotia.report;

import android.content.Context;

import com.syvotia.base.BuildConfig;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.DeviceUtils;
import com.syvotia.report.parameter.ReportBean;
import com.qihoo.sdk.qhdeviceid.QHDevice;
import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.QHStatAgent;
import com.dalrira.lib.xutils.tags.TagUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * qdas上报管理
 */
class QdasReporter {
    private static final String TAG = "BReport_Qdas";

    private static class QdasHolder {
        private final static QdasReporter INSTANCE = new QdasReporter();
    }

    public static QdasReporter getInstance() {
        return QdasHolder.INSTANCE;
    }

    void reportEvent(Context context, String eventId) {
        // A fresh map is passed so the common parameters can be merged without touching any
        // caller's map.
        reportEventWithParams(context, eventId, new HashMap<>());
    }

    /**
     * 上报事件，支持参数
     */
    void reportEventWithParams(Context context, String eventId, Map params) {
        // putAll writes into the caller's map, and common keys overwrite caller values of the same
        // name; for example, a caller's m_city is replaced by ReportBean's city. A null map skips
        // the merge and is sent as null.
        if (params != null) {
            params.putAll(ReportBean.getInstance(context).getCommonParameter());
        }

        BLog.d(TAG, "onEvent: eventId=" + eventId + ",maps=" + params);
        // Records one occurrence per call with the agent's L9 upload level and sampling plan B,
        // using the application context.
        QHStatAgent.onEvent(context.getApplicationContext(),
                eventId, //LP事件
                params,
                1,
                QHStatAgent.DataUploadLevel.L9,
                QHStatAgent.SamplingPlan.B);
    }

    /**
     * 错误日志上报
     */
    void reportError(Context context, String log) {
        QHStatAgent.onError(context, log);
    }

    /**
     * 错误日志上报
     */
    void reportThrowable(Context context, Throwable throwable) {
        // Only toString text is sent, which is the class name plus message, without the stack
        // trace.
        QHStatAgent.onError(context, throwable.toString());
    }

    private QdasReporter() {
    }

    /**
     * 配置上传基本参数
     */
    protected static void init(Context context) {
        //初始化数据收集sdk
        String tag = "SysQS";
        // The one app key serves the device id, the agent config and, through
        // setFileNameUseAppkey, the database file name. QHStatAgent.init comes only after every
        // setting.
        String appKey = AppSpec.getQDASAppKey();

        /*
         * 设置是否输出debug
         */
        boolean isInnerTest = BuildConfig.DEBUG;
        // The debug flag comes from the com.syvotia.base BuildConfig.
        QHDevice.init(appKey, tag, 0, isInnerTest);
        /*
         * 设置数据库名称
         */
        QHConfig.setDataBaseName(tag);
        /*
         * 设置Android_key
         */
        QHConfig.setAppkey(context, appKey);
        //设置数据采集开关
        QHConfig.setDataGatherSwitch(context, 212351L);
        /*
         * 设置版本为真实的版本
         */
        QHConfig.setVersionName(DeviceUtils.getVersionName(context));

        /*
         * 通过appkey生成数据库名,请保证appkey是唯一的
         */
        QHConfig.setFileNameUseAppkey(true);

        /*
         * 本地接口调试开关
         */
        QHStatAgent.setLoggingEnabled(BuildConfig.DEBUG);

        //设置打点的标签
        QHStatAgent.setTags(context, TagUtils.getTags(context));
        //设置渠道号
        QHStatAgent.setChannel(context, DeviceUtils.getDeviceChannel());
        /*
         * 开始数据收集和上报
         */
        QHStatAgent.init(context);

        // Logs the agent's m2 value after the agent has started.
        BLog.d(TAG, "init m2=" + QHStatAgent.getM2(context));
    }
}

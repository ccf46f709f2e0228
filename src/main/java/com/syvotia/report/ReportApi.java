package com.syvotia.report;

import android.content.Context;

import java.util.Map;

/**
 * 上报接口
 */
public interface ReportApi {
    /**
     * 上报事件
     */
    void onEvent(Context context, int moduleId, String eventId);

    /**
     * 上报事件，支持增加属性K-Y
     *
     * @param map       统计的key-value伴随数据
     */
    void onEvent(Context context, int moduleId, String eventId, Map<String, String> map);

    /**
     * 上报事件
     */
    void onEvent(Context context, int moduleId, BReport.Event event);

    /**
     * 上报错误
     */
    void onError(Context context, int moduleId, String log);

    /**
     * 上报错误
     */
    void onError(Context context, int moduleId, Throwable throwable);

    /**
     * 上报事件
     * 谨慎使用，最新尽量使用 onEvent(Context context, int moduleId, Event event)
     */
    @Deprecated
    void onEvent(Context context, BReport.Event event);

    /**
     * 上报事件
     * 谨慎使用，最新尽量使用 onEvent(Context context, int moduleId, String eventId)
     *
     * @param id 统计点击id
     */
    @Deprecated
    void onEvent(Context context, String id);

    /**
     * 上报事件，支持增加属性K-Y
     * 谨慎使用，最新尽量使用 onEvent(Context context, int moduleId, String eventId, Map<String, String> map)
     *
     * @param paramsMap 统计的key-value伴随数据
     */
    @Deprecated
    void onEvent(Context context, String id, Map<String, String> paramsMap);

}

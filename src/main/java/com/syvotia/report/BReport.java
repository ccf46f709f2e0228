/*
 * Routes analytics events and errors from app modules to one of two backends, QdasReporter or
 * UmengReporter. Callers get the single instance through get(), can build keyed attributes with
 * Event.Builder, and then call onEvent or onError. init records once whether Umeng is enabled and
 * starts the backends; before it runs, the flag stays false, so every report takes the Qdas path.
 * Each report method logs, drops empty input and asks isReportQdas where to send. The deprecated
 * overloads choose by event id instead of module id.
 */
package com.syvotia.report;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报管理
 */

@Keep
public class BReport implements ReportApi {
    private static final String TAG = "BReport";
    /**
     * Set by the first init call, so later calls see true and skip backend setup.
     */
    private static volatile boolean sIsInit = false;
    /**
     * Read by both isReportQdas overloads. It stays false until init runs, so before that every
     * report goes to Qdas.
     */
    private static boolean sUmengEnable;

    /**
     * 用于Module的打点
     */
    public final static class Event {
        private HashMap<String, String> attributes;
        private final String eventId;

        @Override
        public String toString() {
            return "Event{" +
                    eventId +
                    " attrs(" + attributes + ")" +
                    '}';
        }

        private Event(String eventId, HashMap<String, String> attributes) {
            this.eventId = eventId;
            // Builder passes null when putAttribute was never called. Replacing null with an empty
            // map means an event without attributes still reaches the backends with a map.
            this.attributes = (attributes == null ? new HashMap<String, String>() : attributes);
        }

        /**
         * The map is created on the first putAttribute, and build hands that same map to the Event
         * without copying. Attributes added to the builder afterwards therefore also appear in
         * events already built.
         */
        public final static class Builder {
            private HashMap<String, String> attributes;
            private String eventId;

            public Builder(String eventId) {
                this.eventId = eventId;
            }

            /**
             * Returns the builder for chaining; putting the same key twice keeps the last value.
             */
            public Builder putAttribute(String attribute, String value) {
                if (attributes == null) {
                    attributes = new HashMap<>();
                }
                attributes.put(attribute, value);
                return this;
            }

            public Event build() {
                return new Event(eventId, attributes);
            }
        }
    }

    /**
     * The holder class is loaded on the first get() call, so the single instance is created lazily
     * and only once, without explicit locking.
     */
    private static class ReportHolder {
        private final static ReportApi INSTANCE = new BReport();
    }

    /**
     * 获得上报对象
     */
    public static ReportApi get() {
        return ReportHolder.INSTANCE;
    }

    /**
     * 上报基础SDK初始化
     */
    public static void init(Context context) {
        BLog.d(TAG, "init: ");
        // Only the first call sets up backends: Qdas always, and Umeng only when AppSpec enables
        // it. That choice also fixes the routing for every later report.
        if (!sIsInit) {
            sIsInit = true;

            //是否使用友盟打点
            sUmengEnable = AppSpec.useUMengReport();
            BLog.d(TAG, "init: sUmengEnable=" + sUmengEnable);
            if (sUmengEnable) {
                //友盟打点初始化
                UmengReporter.init(context);
            }

            //qdas打点初始化
            QdasReporter.init(context);
        }
    }

    /**
     * 是否上qdas sdk打点
     */
    private boolean isReportQdas(int moduleId) {
        // With Umeng on, module ids 6 and 7 still go to Qdas and the rest go to Umeng; for
        // example, module 3 goes to Umeng and module 6 to Qdas. With Umeng off, every module goes
        // to Qdas.
        return !sUmengEnable || moduleId == 6 || moduleId == 7;
    }

    /**
     * 检查事件id
     */
    private void checkEventId(String eventId) {
        // This only logs an error when logging is on. Ids without '_' are still reported; a null
        // id is left to the callers' own checks.
        if (BLog.LOG_SWITCH && eventId != null && !eventId.contains("_")) {
            BLog.e(TAG, "上报的事件id必现已module名+下划线开头，如weather_click, 请修改打点事件命名:"
                    + eventId);
        }
    }

    @Override
    public void onEvent(Context context, int moduleId, String eventId) {
        BLog.i(TAG, "onEvent moduleId=" + moduleId + ",eventId=" + eventId);
        checkEventId(eventId);
        // The id is checked for the log before this test, but a null or empty id sends nothing.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (isReportQdas(moduleId)) {
            // The Qdas path sends the id with a fresh map that then receives the common
            // parameters.
            QdasReporter.getInstance().reportEvent(context, eventId);
        } else {
            UmengReporter.getInstance().reportEvent(context, eventId);
        }
    }

    @Override
    public void onEvent(Context context, int moduleId, String eventId, Map<String, String> map) {
        BLog.i(TAG, "onEvent moduleId=" + moduleId + ",eventId=" + eventId + ",map=" + map);
        // A null or empty map drops the whole event, even when the id is valid; events without
        // attributes need the id-only overload.
        if (map == null || map.isEmpty()) {
            return;
        }
        checkEventId(eventId);
        if (isReportQdas(moduleId)) {
            QdasReporter.getInstance().reportEventWithParams(context, eventId, map);
        } else {
            UmengReporter.getInstance().reportEventWithParams(context, eventId, map);
        }
    }

    @Override
    public void onEvent(Context context, int moduleId, Event event) {
        BLog.i(TAG, "onEvent moduleId=" + moduleId + ",event=" + event);
        // A built Event always holds a map, possibly empty, so only a null event is dropped here.
        if (event == null) {
            return;
        }
        checkEventId(event.eventId);
        if (isReportQdas(moduleId)) {
            QdasReporter.getInstance().reportEventWithParams(context, event.eventId, event.attributes);
        } else {
            UmengReporter.getInstance().reportEventWithParams(context, event.eventId, event.attributes);
        }
    }

    @Override
    public void onError(Context context, int moduleId, String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        // Example: a log of "x" becomes "com.syvotia.report.BReport: x".
        String errorMsg = BReport.class.getName() + ": " + log;
        BLog.i(TAG, "onError moduleId=" + moduleId + ",errorMsg=" + errorMsg);
        if (isReportQdas(moduleId)) {
            QdasReporter.getInstance().reportError(context, errorMsg);
        } else {
            UmengReporter.getInstance().reportError(context, errorMsg);
        }
    }

    @Override
    public void onError(Context context, int moduleId, Throwable throwable) {
        BLog.i(TAG, "onError moduleId=" + moduleId + ",throwable=" + throwable);
        if (throwable == null) {
            return;
        }
        // Qdas receives only the throwable's toString text, while Umeng receives the Throwable
        // object itself.
        if (isReportQdas(moduleId)) {
            QdasReporter.getInstance().reportError(context, throwable.toString());
        } else {
            UmengReporter.getInstance().reportThrowable(context, throwable);
        }
    }

    @Deprecated
    @Override
    public void onEvent(Context context, String eventId) {
        BLog.i(TAG, "onEvent eventId=" + eventId);
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        checkEventId(eventId);
        if (isReportQdas(eventId)) {
            QdasReporter.getInstance().reportEvent(context, eventId);
        } else {
            UmengReporter.getInstance().reportEvent(context, eventId);
        }
    }

    /**
     * 针对没有module内容概念的报名
     *
     * @return true为qdas sdk 上报
     */
    private boolean isReportQdas(String eventId) {
        // contains matches anywhere in the id. With Umeng on, both "News_open" and "top_News_open"
        // go to Qdas, while "weather_click" goes to Umeng.
        return !sUmengEnable
                || eventId.contains("News_")
                || eventId.contains("VdoFd_");
    }

    @Deprecated
    @Override
    public void onEvent(Context context, String eventId, Map<String, String> map) {
        BLog.i(TAG, "onEvent eventId=" + eventId + ",map=" + map);
        if (map == null || map.isEmpty()) {
            return;
        }
        checkEventId(eventId);
        if (isReportQdas(eventId)) {
            QdasReporter.getInstance().reportEventWithParams(context, eventId, map);
        } else {
            UmengReporter.getInstance().reportEventWithParams(context, eventId, map);
        }
    }

    @Deprecated
    @Override
    public void onEvent(Context context, Event event) {
        BLog.i(TAG, "onEvent event=" + event);
        if (event == null) {
            return;
        }
        checkEventId(event.eventId);
        if (isReportQdas(event.eventId)) {
            QdasReporter.getInstance().reportEventWithParams(context, event.eventId, event.attributes);
        } else {
            UmengReporter.getInstance().reportEventWithParams(context, event.eventId, event.attributes);
        }
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private BReport() {

    }
}

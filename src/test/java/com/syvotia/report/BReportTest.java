package com.syvotia.report;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Build;

import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.report.parameter.ReportBean;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * BReport inits its reporters once per process, so this class runs in a sandbox of its own (a class loader with
 * fresh statics, made by its own instrumentation config) on a plain Application that does not init BReport itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.syvotia.report")
public class BReportTest {

    private static List<String> qdas() {
        return ShadowLog.getLogsForTag("QHStatAgent").stream().map(l -> l.msg)
                .filter(m -> !m.startsWith("init")).collect(Collectors.toList());
    }

    @Test
    public void eventsReachQdasWithCommonParametersOrGoToUmeng() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppSpec.setQDASAppKey("qdas-key");
        AppSpec.setUMengAppKey("umeng-key");
        BReport.init(app);
        BLog.LOG_SWITCH = true;
        ShadowLog.clear();

        // Modules 6 and 7 still go to QDAS while Umeng is on; the caller's map gets the common m_ parameters.
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("ssid", "home");
        BReport.get().onEvent(app, 6, "wifi_connect", attrs);
        BReport.get().onEvent(app, 7, new BReport.Event.Builder("wifi_scan").putAttribute("count", "3").build());
        HashMap<String, String> common = ReportBean.getInstance(app).getCommonParameter();
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), common.get("m_osid"));
        assertEquals("com.syvotia.xmart.wifi", common.get("m_pkg"));
        assertTrue(attrs.entrySet().containsAll(common.entrySet()));
        assertEquals("home", attrs.get("ssid"));
        List<String> events = qdas();
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("onEvent wifi_connect ") && events.get(0).contains("ssid=home")
                && events.get(0).contains("m_pkg=com.syvotia.xmart.wifi"));
        assertTrue(events.get(1), events.get(1).startsWith("onEvent wifi_scan ") && events.get(1).contains("count=3")
                && events.get(1).contains("m_osid="));

        // Empty event ids and empty maps are dropped; other modules go to Umeng, not QDAS.
        BReport.get().onEvent(app, 6, "");
        BReport.get().onEvent(app, 6, (String) null);
        BReport.get().onEvent(app, 6, "wifi_empty", new HashMap<>());
        BReport.get().onEvent(app, 13, "wifi_open");
        BReport.get().onError(app, 13, "boom");
        assertEquals(2, qdas().size());
        assertEquals("onEvent: eventId=wifi_open", ShadowLog.getLogsForTag("BReport_Umeng").get(0).msg);

        BReport.get().onError(app, 6, "boom");
        assertEquals("onError com.syvotia.report.BReport: boom", qdas().get(2));
    }
}

package com.dalrira.updatecheck;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalrira.updatecheck.network.CipherFactory;
import com.dalrira.updatecheck.network.PayloadCipher;
import com.dalrira.updatecheck.report.ReportManager;
import com.dalrira.updatecheck.sdk.UpdateChecker;
import com.dalrira.updatecheck.util.ConfigStore;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The update server for tests, on 127.0.0.1 (reached through the "test" server type and the
 * updatecheck.test.server setting): it decrypts each request with the SDK's cipher and answers a
 * check of app "test-app" with the offer, any other with 120001; it serves the package at /pkg.apk.
 * It also starts the SDK for the test's Application with the scheduled check not yet due.
 */
public class UpdateServer extends Dispatcher {
    public static final byte[] APK = new byte[40000];
    public final MockWebServer server = new MockWebServer();
    public final List<String> events = new CopyOnWriteArrayList<>();
    public volatile String offer = "{\"result\":120001}";
    public volatile MockResponse checkAnswer;
    public volatile MockResponse apk = new MockResponse().setBody(new Buffer().write(APK));
    private final PayloadCipher cipher = CipherFactory.createCipher(CipherFactory.TYPE_DEFAULT);

    static {
        new Random(4).nextBytes(APK);
    }

    public void start(Application app) throws Exception {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ShadowSystemProperties.override("debug.appupcheck.server.type", "test");
        System.setProperty("updatecheck.test.server", server.url("/").toString());
        ConfigStore.getInstance().init(app);
        ConfigStore.getInstance().put("nrt", System.currentTimeMillis() + 3600000L);
        UpdateChecker.setEventReporter((context, event, params) -> events.add(event + new TreeMap<>(params)));
        UpdateChecker.init(app, "test-app", "key", "test", "");
    }

    public void stop() throws Exception {
        // Work and reports still running would go out after this test's settings are reset: let them reach this server.
        waitIdle();
        Field poster = ReportManager.class.getDeclaredField("poster");
        poster.setAccessible(true);
        ((ExecutorService) poster.get(ReportManager.getInstance())).submit(() -> { }).get(10, TimeUnit.SECONDS);
        System.clearProperty("updatecheck.test.server");
        server.shutdown();
    }

    public String offer(long taskId, String packageName, int versionCode, String signature) throws Exception {
        return offer = new JSONObject().put("result", 0).put("taskId", taskId).put("packageName", packageName)
                .put("versionCode", versionCode).put("versionName", versionCode + ".0").put("size", APK.length)
                .put("md5", md5(APK)).put("url", server.url("/pkg.apk").toString()).put("notes", "修复已知问题")
                .put("signature", signature).toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            if ("/pkg.apk".equals(request.getPath())) {
                return apk;
            }
            JSONObject body = new JSONObject(new String(cipher.decrypt(request.getBody().readByteArray())));
            String answer = "{}";
            if ("/update/check".equals(request.getPath())) {
                if (checkAnswer != null) {
                    return checkAnswer;
                }
                answer = "test-app".equals(body.optString("appId")) ? offer : "{\"result\":120001}";
            }
            return new MockResponse().setBody(new Buffer().write(cipher.encrypt(answer.getBytes())));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    /** True once an event with that name and every given "key=value" reached the EventReporter. */
    public boolean hasEvent(String name, String... params) {
        for (String event : events) {
            boolean all = event.startsWith(name + "{");
            for (String param : params) {
                all &= event.contains(param);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    public static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the controller's pool has no task left (a check's follow-up included). */
    public static void waitIdle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) UpdateCheckController.executor;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }
}

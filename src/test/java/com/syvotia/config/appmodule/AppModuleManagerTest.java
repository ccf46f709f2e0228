/*
 * Robolectric tests of module configuration at start-up, run against a local config server.
 * ModuleStarter fetches the encrypted config, hands each module its data and saves the city and ad
 * settings. It caches the answer on file for a save interval and falls back to that cache when the
 * server fails. The mock server decrypts each request with the app key, checks the envelope and
 * builds its answer from the request's own fields, so the asserted values show which request
 * produced them. The mode field switches the server between a good answer, a non-zero code and
 * HTTP 500 within one test.
 */
package com.syvotia.config.appmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.FileUtil;
import com.syvotia.config.ConfigManager;
import com.syvotia.config.base.BaseModuleManager;
import com.syvotia.config.crypto.AesCipher;
import com.syvotia.config.request.DeviceBean;
import com.syvotia.http.exception.ApiException;
import com.syvotia.main.application.ModuleInitDispatchTest;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.main.startup.ModuleStarter;
import com.syvotia.report.parameter.ReportBean;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// A plain Application: the machinery is tested without the app's own start-up flags.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppModuleManagerTest {
    private static final String KEY = "app-key-for-test";
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private volatile String mode = "ok"; // ok, code (code 1 answer) or down (HTTP 500)

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppSpec.setAppKey(KEY);
        AppSpec.setAppId("522");
        MMKV.initialize(app);
        Utils.init(app);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // HTTP requests go through a proxy at the mock server, so requests for ConfigManager.URL
        // reach it with the full URL in the request line.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Account 77 is echoed into the ad position id, so pos77 shows which request built the
        // cached config.
        ConfigManager.setAccountId(app, 77);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /** The config server: decrypts the envelope and answers from what it read. */
    private MockResponse answer(RecordedRequest request) {
        try {
            // down answers 500 before anything else, and any request line other than the POST to
            // ConfigManager.URL with appId 522 and v=2 gets 404.
            if (mode.equals("down")) return new MockResponse().setResponseCode(500);
            if (!request.getRequestLine().startsWith("POST " + ConfigManager.URL + "?appId=522&v=2 ")) {
                return new MockResponse().setResponseCode(404);
            }
            JsonObject body = JsonParser.parseString(AesCipher.decrypt(request.getBody().readUtf8(), KEY)).getAsJsonObject();
            JsonObject req = body.getAsJsonObject("request");
            // The envelope holds only if the timestamp t, in seconds, is within a minute of now,
            // the token is empty, bid has 32 characters and the device's appPkg is this app's
            // package; otherwise the answer carries code 1.
            boolean envelope = Math.abs(body.get("t").getAsLong() - System.currentTimeMillis() / 1000) < 60
                    && body.get("token").getAsString().isEmpty() && body.get("bid").getAsString().length() == 32
                    && body.getAsJsonObject("device").get("appPkg").getAsString().equals(app.getPackageName());
            // A first init (isInit 1, moduleId 0) also returns module 0 with insert ad position
            // 201, and module 13 from all; a single-module request, such as moduleId 13, returns
            // only module 13 from module13.
            boolean all = req.get("isInit").getAsInt() == 1 && req.get("moduleId").getAsInt() == 0;
            String modules = (all ? "{'moduleId':0,'moduleData':{'adConfigs':[{'modulePosId':'0_insert_adv_201','advPositionId':'pos"
                    + req.get("accountId") + "','interval':30}]}}," : "")
                    + "{'moduleId':13,'moduleData':{'from':'" + (all ? "all" : "module" + req.get("moduleId")) + "'}}";
            int code = mode.equals("code") || !envelope ? 1 : 0;
            // The answer is written with single quotes and turned into JSON by the replace;
            // cmConfig is cm followed by the request's appId, so 522 gives cm522.
            String json = "{'code':" + code + ",'msg':'m','data':{'city':'杭州','cmConfig':'cm" + req.get("appId")
                    + "','modules':[" + modules + "]}}";
            return new MockResponse().setBody(AesCipher.encrypt(json.replace('\'', '"'), KEY));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about 5 s, idling the main looper so main-thread
        // callbacks run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private List<Boolean> init(List<Boolean> results) throws InterruptedException {
        // Runs one ModuleStarter.init and waits until its callback has added a result, so entry i
        // of the list belongs to the i-th call.
        int before = results.size();
        ModuleStarter.getInstance().init(app, results::add);
        await(() -> results.size() > before);
        return results;
    }

    @Test
    public void startFetchesConfigCachesItAndFallsBack() throws Exception {
        ModuleData wifi = new ModuleData(13, null);
        // Only module 13 is configured, and its Recorder collects the data each init hands it.
        ProductConfig.setModules(new ArrayList<>(Collections.singletonList(wifi)));
        ModuleInitDispatchTest.Recorder wifiModule = ModuleInitDispatchTest.record(app, 13);
        List<Boolean> results = new ArrayList<>();

        mode = "down"; // no answer and no cached file: the failure is reported
        // With no answer and no cache, the first result is false and module 13 receives nothing.
        assertFalse(init(results).get(0));
        assertFalse(ModuleStarter.getInstance().isInitialized());
        assertTrue(wifiModule.inits.isEmpty());

        mode = "ok";
        assertTrue(init(results).get(1));
        // The count includes the request of the failed run: one there, one now.
        assertEquals(2, server.getRequestCount());
        JsonObject data = wifiModule.inits.get(0).getAsJsonObject();
        assertEquals("all", data.get("from").getAsString());
        // cmConfig comes from the top level of the answer and is added to the module's own data.
        assertEquals("cm522", data.get("cmConfig").getAsString());
        assertTrue(wifi.isVisible());
        assertEquals("杭州", DeviceBean.getInstance(app).getCity());
        assertEquals("杭州", ReportBean.getInstance(app).getCommonParameter().get("m_city"));
        assertNotNull(FileUtil.getObject(app, AppModuleManager.CONFIG_DATA_FILE, String.class));
        // The answer held only position 201, so 202 has no ad config.
        assertEquals("pos77", BaseModuleManager.findAdConfig(BaseModuleManager.INSERT_ADV_POS_201).getAdvPositionId());
        assertNull(BaseModuleManager.findAdConfig(BaseModuleManager.INSERT_ADV_POS_202));

        // Within the interval the cached file answers, without a request; the started module stays visible.
        assertTrue(init(results).get(2));
        // The cached run added no request.
        assertEquals(2, server.getRequestCount());
        assertTrue(wifi.isVisible());

        // Once the interval is over, a code other than 0 or a failing server falls back to the cache.
        KvStoreHolder.getInstance().getKv().encode("base_config_save_time", 0L);
        // With the save time zeroed the cache counts as old, so each of the next two inits sends a
        // request and still succeeds from the file, on code 1 and on HTTP 500 alike.
        mode = "code";
        assertTrue(init(results).get(3));
        mode = "down";
        assertTrue(init(results).get(4));
        assertEquals(4, server.getRequestCount());

        // A later refresh is what the cache answers with afterwards.
        KvStoreHolder.getInstance().getKv().encode("base_config_save_time", 0L);
        // Account 78 changes the answer's ad position, which shows whether the cache was
        // refreshed.
        ConfigManager.setAccountId(app, 78);
        mode = "ok";
        assertTrue(init(results).get(5));
        assertTrue(init(results).get(6));
        // Only the first of these two inits asked the server (4 + 1 = 5); the second was answered
        // by the refreshed cache, which now holds pos78.
        assertEquals(5, server.getRequestCount());
        assertEquals("pos78", BaseModuleManager.findAdConfig(BaseModuleManager.INSERT_ADV_POS_201).getAdvPositionId());
    }

    @Test
    public void moduleConfigIsSavedForThatModule() throws Exception {
        JsonElement[] got = new JsonElement[1];
        // Asks for one module's config; the server answers with module 13 only, marked from
        // module13.
        ConfigManager.getModuleConfig(app, 13, new ConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(JsonElement json) {
                got[0] = json;
            }

            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
        await(() -> got[0] != null);
        // The copy saved for module 13 must equal what the callback received, cmConfig included.
        JsonObject saved = JsonParser.parseString(AppModuleManager.getModuleConfigData(app, 13)).getAsJsonObject();
        assertEquals("module13", saved.get("from").getAsString());
        assertEquals("cm522", saved.get("cmConfig").getAsString());
        assertEquals(got[0], saved);
    }
}

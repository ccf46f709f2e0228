package com.syvotia.main.sdk.interad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.fighter.loader.ReaperAdSDK;
import com.google.gson.JsonParser;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.config.base.BaseModuleManager;
import com.syvotia.main.sdk.SdkInitializer;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The manager and the ad SDK read System.currentTimeMillis(): instrumenting their packages puts that on
 * Robolectric's clock, and gives this class a sandbox of its own (fresh singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.syvotia.main.sdk", "com.fighter.loader"})
public class InteractionAdManagerTest {

    private static long loads() {
        return ShadowLog.getLogsForTag("ReaperAdSDK").stream().filter(l -> l.msg.startsWith("loadInteractionAd")).count();
    }

    private static Dialog after(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabAdIsCachedShownAfterIntervalAndDroppedWhenExpired() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseModuleManager.loadConfig(JsonParser.parseString("{'adConfigs':[{'modulePosId':'0_insert_adv_202',"
                + "'advPositionId':'2002','interval':30},{'modulePosId':'0_insert_adv_201','advPositionId':'2001'}]}"));
        InteractionAdManager manager = InteractionAdManager.getInstance();

        // Without an ad app key the SDK is not inited, and nothing is requested.
        SdkInitializer.getInstance().init(app, false);
        assertFalse(ReaperAdSDK.isInited());
        manager.requestTabAd(activity, true);
        assertEquals(0, loads());
        AppSpec.setAppId("1001");
        AppSpec.setAppKey("ad-key");
        SdkInitializer.getInstance().init(app, false);
        assertTrue(ReaperAdSDK.isInited());

        // Robolectric's clock starts near 0, within the 30 s interval: the tab ad is only requested into the cache.
        manager.showTabInteractionAd(activity);
        assertNull(after(0));
        assertEquals(1, loads());
        // After the interval the cached ad shows at once, and the next one is requested into the cache.
        assertNull(after(60));
        manager.showTabInteractionAd(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();
        after(0);
        assertEquals(2, loads());
        // Within the interval the cached ad waits.
        manager.showTabInteractionAd(activity);
        assertSame(first, after(31));
        manager.showTabInteractionAd(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        second.dismiss();

        // Cached beyond expire_time (1800 s): dropped, and a new ad is requested and shown when rendered.
        after(1801);
        manager.showTabInteractionAd(activity);
        assertSame(second, ShadowDialog.getLatestDialog());
        Dialog third = after(0);
        assertNotSame(second, third);
        assertTrue(third.isShowing());

        // The main ad, requested after the splash, is shown from the cache while valid.
        manager.requestMainInterAd(activity);
        ShadowLooper.idleMainLooper();
        manager.showMainInteractionAd(activity);
        assertNotSame(third, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Expired in the cache, the main ad is dropped, so the next request loads a new one.
        manager.requestMainInterAd(activity);
        after(1801);
        manager.showMainInteractionAd(activity);
        long before = loads();
        manager.requestMainInterAd(activity);
        assertEquals(before + 1, loads());
    }
}

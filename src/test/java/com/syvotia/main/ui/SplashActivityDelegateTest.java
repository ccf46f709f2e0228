/*
 * Runs the launcher's splash flow under Robolectric: the application's start-up work, the license
 * dialog with its agree and disagree paths, later launches that skip the dialog, and a splash ad
 * whose end or click leads to the main screen. The base_show_license flag in the key-value store
 * decides whether the dialog comes first, so tests that need no dialog write false before
 * launching. Each assertStartsMain call pops one intent from the splash's shadow, so two calls on
 * one splash expect two starts.
 */
package com.syvotia.main.ui;

import static com.syvotia.main.ui.AppRunSupport.findText;
import static com.syvotia.main.ui.AppRunSupport.launch;
import static com.syvotia.main.ui.AppRunSupport.reported;
import static com.syvotia.main.ui.AppRunSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fighter.loader.ReaperAdSDK;
import com.syvotia.base.dialog.BaseDialog;
import com.syvotia.base.loadsir.EmptyCallback;
import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.main.R;
import com.syvotia.main.application.MainModuleInit;
import com.syvotia.main.application.ModuleInitDispatch;
import com.syvotia.mvvmcomponent.SplashActivity;
import com.kingja.loadsir.core.LoadSir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityDelegateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Requires the splash's next started intent to target MainActivity and the splash to be
     * finishing, then returns that intent so callers can inspect it further.
     */
    private static Intent assertStartsMain(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    // The Application ran both start-up steps, then the launcher shows the splash.
    @Test
    public void launcherStartsAfterBothInitStepsAndShowsSplash() throws Exception {
        // A non-null route target, a LoadSir callback switch on a bare view and a loaded module
        // with id 13 together show that the router, LoadSir and module dispatch were set up before
        // any activity ran.
        assertNotNull(ARouter.getInstance().build("/wifi/wifimain").navigation());
        LoadSir.getDefault().register(new View(app), null).showCallback(EmptyCallback.class);
        boolean wifiLoaded = false;
        // The loop ORs over all modules, so any one with id 13 sets the flag, whatever its
        // position in the list.
        for (IModuleInit module : ModuleInitDispatch.getAllModules()) {
            wifiLoaded |= module.getModuleId() == 13;
        }
        assertTrue(wifiLoaded);
        assertTrue(MainModuleInit.isColdLaunch);

        Activity splash = launch(app);
        assertTrue(splash instanceof SplashActivity);
        assertNotNull(findText(splash.getWindow().getDecorView(), app.getString(R.string.app_name)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionLicenseDialog);
        assertTrue(reported("main_license_show"));
    }

    @Test
    public void agreeingStoresItAndOpensMain() throws Exception {
        Activity splash = launch(app);
        // Nothing is started while the license dialog is up.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog license = ShadowDialog.getLatestDialog();
        license.findViewById(R.id.license_agree).performClick();
        // Idling the main looper runs any work posted by the click before the dialog, the stored
        // flag and the start are checked.
        ShadowLooper.idleMainLooper();

        assertFalse(license.isShowing());
        // The default is true, so false proves that agreeing wrote the flag that later launches
        // read.
        assertFalse(KvStoreHolder.getInstance().getKv().decodeBool("base_show_license", true));
        assertTrue(reported("main_license_agree"));
        // Main gets the launch intent, as it does when no dialog comes first.
        assertTrue(assertStartsMain(splash).hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void disagreeAsksToConfirmAndExitFinishes() throws Exception {
        Activity splash = launch(app);
        Dialog license = ShadowDialog.getLatestDialog();
        license.findViewById(R.id.license_disagree).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof BaseDialog);
        // The license stays open under the confirm dialog; the positive button returns to it
        // without finishing the splash, and only the negative button, after a second disagree,
        // ends the splash.
        assertTrue(license.isShowing());
        confirm.findViewById(R.id.base_dialog_positive).performClick();
        assertFalse(splash.isFinishing());
        license.findViewById(R.id.license_disagree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_negative).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(reported("main_license_disagree"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunGoesStraightToMainAsHotLaunch() throws Exception {
        // With the license marked as agreed, both launches go straight to main, and the second
        // launch in the same process is the one reported as hot.
        KvStoreHolder.getInstance().getKv().encode("base_show_license", false);
        assertStartsMain(launch(app));
        Activity second = launch(app);
        assertNull(ShadowDialog.getLatestDialog());
        assertStartsMain(second);
        assertTrue(reported("main_launch_hot"));
    }

    @Test
    public void splashAdShowsAndItsEndLeadsToMain() throws Exception {
        KvStoreHolder.getInstance().getKv().encode("base_show_license", false);
        // The ad SDK is initialised and a splash ad position is set so that the splash requests an
        // ad; the finally block clears the position again.
        ReaperAdSDK.init(app, "1", "ad-key");
        AppSpec.setSplashAdId("splash_pos");
        try {
            Activity splash = launch(app);
            ViewGroup container = splash.findViewById(com.syvotia.xmart.wifi.R.id.splash_ad_container);
            // waitFor polls until the ad view lands in the container, and no start happens before
            // the ad ends.
            waitFor(() -> container.getChildCount() > 0);
            assertNotNull(findText(container, "广告"));
            assertNull(shadowOf(splash).getNextStartedActivity());

            // Advancing the main looper clock by 5 seconds runs the ad to its end, which empties
            // the container and then starts main.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(0, container.getChildCount());
            assertStartsMain(splash);
        } finally {
            AppSpec.setSplashAdId("");
        }
    }

    // Back from a tap on the ad, main opens; the ad's later end does not open it again.
    @Test
    public void adClickReturnThenAdEndOpensMainOnce() throws Exception {
        KvStoreHolder.getInstance().getKv().encode("base_show_license", false);
        ReaperAdSDK.init(app, "1", "ad-key");
        AppSpec.setSplashAdId("splash_pos");
        try {
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
            Activity splash = controller.get();
            ViewGroup container = splash.findViewById(com.syvotia.xmart.wifi.R.id.splash_ad_container);
            waitFor(() -> container.getChildCount() > 0);
            container.getChildAt(0).performClick();
            // Pausing and resuming the controller stands for leaving to the ad's page and coming
            // back; the resume starts main.
            controller.pause().resume();
            assertStartsMain(splash);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(0, container.getChildCount());
            // The ad's later end still empties the container, and null shows that main was not
            // started a second time.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            AppSpec.setSplashAdId("");
        }
    }
}

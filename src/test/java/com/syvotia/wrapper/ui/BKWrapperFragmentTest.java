/*
 * Initialises the SDK, saves a module config for module 13 and builds a creator for that module;
 * the creator's callback supplies a wrapper fragment that is attached twice to a bare
 * FragmentActivity. The test then counts module-init log lines and walks the target fragment's
 * view up to the wrapper's scene container. It also checks back-press delegation, the activity
 * intent, the used-time lookup and the failure for a target class lacking the expected
 * constructor.
 */
package com.syvotia.wrapper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.syvotia.base.R;
import com.syvotia.base.fragment.BaseFragment;
import com.syvotia.config.appmodule.AppModuleManager;
import com.syvotia.mvvmcomponent.SplashActivity;
import com.syvotia.wifi.WifiMainFragment;
import com.syvotia.wifi.WifiWrapperFragment;
import com.syvotia.wrapper.BKManagerSdk;
import com.syvotia.wrapper.IBKCreatorImp;
import com.syvotia.wrapper.listener.IBKCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BKWrapperFragmentTest {

    /**
     * Counts log lines under the WifiModuleInit tag that report exactly this config, so the test
     * can see how many times the module was started with it.
     */
    private int moduleInits(String config) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WifiModuleInit")) {
            count += item.msg.equals("onInit: config=" + config) ? 1 : 0;
        }
        return count;
    }

    private BKWrapperFragment show(FragmentActivity host, IBKCallback callback) {
        // getFragment is called anew on each show; the cast fails if the callback hands back
        // anything but a BKWrapperFragment.
        BKWrapperFragment fragment = (BKWrapperFragment) callback.getFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow attaches synchronously, and idling the main looper then runs anything the
        // fragment posted while being created, so the caller's assertions see its finished state.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void aHostShowsTheWifiModuleInsideTheWrapper() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(BKManagerSdk.init(app, "1001", "wrapper-key"));
        AppModuleManager.saveModuleConfig(app, 13, "{\"scan\":true}");
        IBKCreatorImp creator = new IBKCreatorImp.Builder(13).setTargetClass(WifiWrapperFragment.class)
                .setActivityTargetClass(SplashActivity.class).setModulePath("/wifi/wifimain").build();
        IBKCallback callback = creator.create();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        BKWrapperFragment fragment = show(host, callback);
        // A second show through the same callback; the assertion below expects the module's onInit
        // for this config to have been logged once in total, not once per show.
        show(host, callback);
        assertEquals(1, moduleInits("{\"scan\":true}"));
        assertTrue(fragment.mTargetFragment instanceof WifiMainFragment);
        View page = fragment.mTargetFragment.getView();
        ViewGroup scene = fragment.getView().findViewById(R.id.scene_wrapper_fragment);
        // Climbs parents from the target's root view: page ends as scene if that view sits
        // anywhere inside the wrapper's scene container, or as null if the chain runs out first.
        while (page != null && page != scene) {
            page = page.getParent() instanceof View ? (View) page.getParent() : null;
        }
        assertEquals(scene, page);
        // With a target whose onBackPressed returns true, the assertion expects the wrapper to
        // report true for the back press as well.
        fragment.mTargetFragment = new BaseFragment() {
            @Override
            public boolean onBackPressed() {
                return true;
            }
        };
        assertTrue(fragment.onBackPressed());

        // The intent must name the activity target class and be addressed to the app's own
        // package.
        Intent intent = callback.getActivity(host);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.getPackageName(), intent.getPackage());
        // Used time is stored per module id, so 42 saved for module 13 should come back through
        // this callback, which was built for module 13.
        BKManagerSdk.setUsedTimes(13, 42L);
        assertEquals(42L, callback.getUsedTime());
        // A target without the (IBKCreatorImp) constructor gives no fragment: the host is told, not handed null.
        IBKCallback broken = new IBKCreatorImp.Builder(13).setTargetClass(BaseFragment.class).build().create();
        assertThrows(IllegalStateException.class, broken::getFragment);
    }
}

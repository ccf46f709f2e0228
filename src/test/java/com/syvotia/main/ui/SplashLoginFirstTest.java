/*
 * Runs the splash under an application that turns on login-first before the normal start-up, then
 * follows the login page, the license dialog shown over it, and the login result sent back to the
 * splash. The splash starts login for a result with request code 1000, and it opens the main
 * screen only after RESULT_OK reaches it.
 */
package com.syvotia.main.ui;

import static com.syvotia.main.ui.AppRunSupport.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.syvotia.main.R;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.mvvmcomponent.SplashActivity;
import com.syvotia.mvvmcomponent.WifiApplication;
import com.syvotia.task.common.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

// The splash flow in a build whose INIT_CONFIGS say LOGIN_FIRST_WHEN_INIT=true (first value wins in ProductConfig).
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashLoginFirstTest.LoginFirstApp.class)
public class SplashLoginFirstTest {
    /**
     * Sets the feature before super.onCreate(), so the normal start-up already sees login-first.
     */
    public static class LoginFirstApp extends WifiApplication {
        @Override
        public void onCreate() {
            ProductConfig.setFeatureConfig(new String[]{"LOGIN_FIRST_WHEN_INIT=true"});
            super.onCreate();
        }
    }

    @Test
    public void loginComesFirstAndItsOkLeadsToMain() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1000, login.requestCode);
        // The for-result start also sits in the plain started list; reading it here leaves only
        // newer starts for the later checks.
        assertEquals(login.intent, shadowOf(splash).getNextStartedActivity());

        // The agreement shows over the login page on a first run.
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class, login.intent).setup();
        Dialog license = ShadowDialog.getLatestDialog();
        assertTrue(license instanceof PermissionLicenseDialog);
        license.findViewById(R.id.license_agree).performClick();
        assertFalse(license.isShowing());
        assertTrue(reported("main_license_agree"));
        // Agreeing here asks for the phone-state permission instead of opening the main screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // Null confirms that the permission request was the only start, so agreeing did not open
        // main.
        assertNull(shadowOf(splash).getNextStartedActivity());

        page.get().findViewById(R.id.login_button).performClick();
        // The login button sets RESULT_OK on the login page and marks the user as logged in, but
        // the splash learns of this only when the result is delivered below.
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
        assertTrue(TaskManager.isLogin(app));
        // Delivering RESULT_OK for the login intent triggers the success report, the start of main
        // and the finishing of the splash.
        shadowOf(splash).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(reported("main_login_success"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

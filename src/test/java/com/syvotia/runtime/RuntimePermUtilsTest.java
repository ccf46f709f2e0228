/*
 * Exercises the runtime permission helper against a bare activity under Robolectric: the
 * explanatory pre-dialog for special permissions, the 48-hour quiet period after it is closed,
 * direct requests with per-permission results, the overlay settings screen, and permission
 * warnings sent to the UI bridge. Close times live in a RuntPerm shared-preferences file under
 * keys built from each permission's short name followed by a dash, and the tests rewrite those
 * times to move the clock.
 */
package com.syvotia.runtime;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;
import android.view.ViewGroup;

import com.syvotia.base.bridge.UiBridge;
import com.syvotia.base.bridge.UiBridgeRegistry;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.mvvmcomponent.WifiAppConfig;
import com.tbruyelle.rxpermissions2.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermUtilsTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private Activity activity;

    @Before
    public void setUp() {
        // The descriptions are set before any request, because the pre-dialog takes its row texts
        // from them.
        ProductConfig.setPermissionInfo(WifiAppConfig.PERMISSION_DESCRIPTIONS);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens the same preferences file the helper uses for close times: the package name plus
     * RuntPerm.
     */
    private SharedPreferences closeTimes() {
        return activity.getSharedPreferences(activity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE);
    }

    /**
     * Idles the main looper first so that a posted dialog shows, and returns null when the latest
     * dialog is missing or dismissed.
     */
    private Dialog shownDialog() {
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Answers the system's permission screen for the request the activity started last. */
    private void answer(String perm, boolean granted) {
        // Pops the pending request, optionally grants the permission in the shadow application,
        // and then delivers the platform's request-permissions name and result extras, as a real
        // system screen would.
        ShadowActivity.IntentForResult req = shadowOf(activity).getNextStartedActivityForResult();
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(perm);
        }
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{perm})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(req.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void specialPermissionShowsPreDialogAndClosingQuietsNonUserRequests() {
        // PHONE appears twice, yet the dialog has two rows and the key below names each permission
        // once.
        List<String> perms = Arrays.asList(PHONE, FINE, PHONE);
        assertTrue(RuntimePermUtils.requestPermissions(activity, perms, 7, false, null));
        Dialog dlg = shownDialog();
        assertTrue(dlg instanceof RuntPermPreDlg);
        ViewGroup rows = dlg.findViewById(com.syvotia.base.R.id.runt_perm_list);
        assertEquals(2, rows.getChildCount());
        assertEquals("位置信息：搜寻附近的可用WiFi网络", ((TextView) rows.getChildAt(0)).getText().toString());

        dlg.findViewById(com.syvotia.base.R.id.runt_perm_close).performClick();
        assertFalse(dlg.isShowing());
        String key = "ACCESS_FINE_LOCATION-READ_PHONE_STATE-";
        assertTrue(closeTimes().getLong(key, 0) > 0);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Within 48 hours a request not made by the user shows nothing; one made by the user does.
        assertFalse(RuntimePermUtils.requestPermissions(activity, Arrays.asList(FINE, PHONE), 7, false, null));
        assertNull(shownDialog());
        // A close one hour ago is inside the 48 hours, so the request stays quiet; 49 hours ago is
        // past it, and the dialog shows again.
        closeTimes().edit().putLong(key, System.currentTimeMillis() - 60 * 60 * 1000L).commit();
        assertFalse(RuntimePermUtils.requestPermissions(activity, perms, 7, false, null));
        closeTimes().edit().putLong(key, System.currentTimeMillis() - 49 * 60 * 60 * 1000L).commit();
        assertTrue(RuntimePermUtils.requestPermissions(activity, perms, 7, false, null));
        shownDialog().findViewById(com.syvotia.base.R.id.runt_perm_confirm).performClick();
        // Confirming sends one system request with both permissions, fine location first and with
        // no duplicate.
        assertArrayEquals(new String[]{FINE, PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void ordinaryPermissionIsRequestedStraightAwayThroughConsumer() {
        List<Permission> results = new ArrayList<>();
        // CAMERA is not declared in the manifest, so it is left out.
        List<String> perms = Arrays.asList(Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CAMERA);
        // No pre-dialog for these permissions: the call returns false and the system request goes
        // out at once, and answer then gives the consumer one Permission.
        assertFalse(RuntimePermUtils.requestPermissions(activity, perms, 3, false, results::add));
        assertNull(shownDialog());
        answer(Manifest.permission.CHANGE_WIFI_STATE, true);
        assertEquals(1, results.size());
        assertEquals(Manifest.permission.CHANGE_WIFI_STATE, results.get(0).name);
        assertTrue(results.get(0).granted);
        // Granted now, so nothing is left to request.
        assertFalse(RuntimePermUtils.requestPermissions(activity, perms, 3, false, results::add));
        assertEquals(1, results.size());
    }

    @Test
    public void overlayOpensSettingsScreenAndReportsRecheckedState() {
        List<Boolean> results = new ArrayList<>();
        // Closed an hour ago: requests the user did not start stay quiet.
        closeTimes().edit().putLong("SYSTEM_ALERT_WINDOW-", System.currentTimeMillis() - 60 * 60 * 1000L).commit();
        assertFalse(RuntimePermUtils.requestSysPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW, false, results::add));
        assertFalse(RuntimePermUtils.requestSettingPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW, false, null));
        assertNull(shownDialog());
        // Passing true marks the request as user-started, which overrides the recorded close and
        // shows the dialog.
        assertTrue(RuntimePermUtils.requestSysPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW, true, results::add));
        shownDialog().findViewById(com.syvotia.base.R.id.runt_perm_confirm).performClick();
        ShadowActivity.IntentForResult req = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, req.intent.getAction());
        // The overlay screen is opened for this package through a package: data URI.
        assertEquals("package:" + activity.getPackageName(), req.intent.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        // The result code is CANCELED, yet the consumer receives true, which matches the overlay
        // state set in ShadowSettings rather than the code.
        shadowOf(activity).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(true), results);
        // Granted now: nothing to ask.
        assertFalse(RuntimePermUtils.requestSysPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW, true, results::add));
        // The notification listener screen opens, and that counts as a request made.
        assertTrue(new RxSysPermissionHelper(activity).requestSpecialPermission(activity,
                Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, results::add));
    }

    @Test
    public void permissionWarningShowsTitleAndIsRemovedByGroup() {
        List<String> calls = new ArrayList<>();
        // Each bridge call is flattened into type|message|showStatus|path so the sequence can be
        // compared as strings; the runnable is not recorded.
        UiBridge.UiCallback callback = (type, message, runnable, showStatus, path) ->
                calls.add(type + "|" + message + "|" + showStatus + "|" + path);
        UiBridgeRegistry.getInstance().register(callback);
        ArrayList<String> perms = new ArrayList<>(Arrays.asList(FINE));
        RuntimePermUtils.setPermissionWarning(activity, "location", perms, null, "定位权限未开启");
        RuntimePermUtils.removePermissionWarning("location");
        // Setting sends type 0 with the title and status 0; removing by group sends an empty
        // message with status 1 for the same path.
        assertEquals(Arrays.asList("0|定位权限未开启|0|location", "0||1|location"), calls);

        // No warning once the permission is granted.
        shadowOf(activity.getApplication()).grantPermissions(FINE);
        RuntimePermUtils.setPermissionWarning(activity, "location", perms, null, "定位权限未开启");
        // Still two calls: with the permission granted, setting the warning sends nothing to the
        // bridge.
        assertEquals(2, calls.size());
    }
}

/*
 * Runs the settings-page flow for three special permissions: drawing overlays, writing system
 * settings and notification listener access. requestSpecialPermission stores the callback and
 * launches the matching settings screen with its own request code. onActivityResult maps that code
 * back to the permission, re-reads its state and passes the boolean to the callback; the screen's
 * result code is not used. One callback field serves all requests, so a newer request replaces the
 * consumer of an earlier one.
 */
package com.syvotia.runtime;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.syvotia.common.utils.BLog;

import io.reactivex.functions.Consumer;

public class RxSysPermissionsFragment extends Fragment {
    /**
     * Codes 123, 124 and 125 tell onActivityResult which settings screen returned.
     */
    private final static int REQUEST_OVERLAY = 123;
    private final static int REQUEST_WRITE_SETTINGS = REQUEST_OVERLAY+1;
    private final static int REQUEST_NOTIFICATION_LISTENER = REQUEST_OVERLAY+2;

    private Consumer<Boolean> callback;


    @TargetApi(Build.VERSION_CODES.M)
    boolean requestSpecialPermission(Activity activity,String permission,
                                     Consumer<Boolean> callback) {
        // Stored before the branches, so it is replaced even when false is returned for an
        // unrecognized permission.
        this.callback = callback;
        try {
            if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The package: URI opens the screen for this app instead of the full app list.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY);
                return true;
            } else if (permission.equals(Manifest.permission.WRITE_SETTINGS)) {
                startActivityForResult(
                        new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())),REQUEST_WRITE_SETTINGS);
                return true;
            } else if (permission.equals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE)) {
                // This screen gets no package URI, so the user picks the app from the system list.
                startActivityForResult(
                        new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS),REQUEST_NOTIFICATION_LISTENER);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for an unrecognized permission or when launching the screen throws, e.g. when no
        // activity handles the intent.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BLog.d("RxSysPermission, onActivityResult, requestCode="+requestCode+",resultCode="+resultCode);
        if (this.callback != null){
            boolean granted = false;
            // An unknown request code leaves granted false, and the callback still receives false.
            if (requestCode == REQUEST_OVERLAY) {
                granted = isSpecialPermissionGranted(getActivity(),Manifest.permission.SYSTEM_ALERT_WINDOW);
            } else if (requestCode == REQUEST_WRITE_SETTINGS) {
                granted = isSpecialPermissionGranted(getActivity(),Manifest.permission.WRITE_SETTINGS);
            } else if (requestCode == REQUEST_NOTIFICATION_LISTENER) {
                granted = isSpecialPermissionGranted(getActivity(),Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE);
            }
            try {
                this.callback.accept(granted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true for any permission other than the three handled, and for overlay or
     * write-settings below API 23.
     */
    public boolean isSpecialPermissionGranted(Activity activity,String permission) {
        //special permission
        if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 23
                return Settings.canDrawOverlays(activity);
            }
        } else if (permission.equals(Manifest.permission.WRITE_SETTINGS)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 23
                return Settings.System.canWrite(activity);
            }
        } else if (permission.equals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE)) {
            // The secure setting lists enabled listener components; null means none, and a
            // substring match on the package name counts as granted.
            String enabledListeners = Settings.Secure.getString(activity.getContentResolver(), "enabled_notification_listeners");

            if (enabledListeners != null && enabledListeners.contains(activity.getPackageName())) {
                return true;
            }
            return false;
        }
        return true;
    }
}

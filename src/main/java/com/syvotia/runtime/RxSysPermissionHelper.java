/*
 * Gives callers a headless RxSysPermissionsFragment attached to an activity, through which special
 * permissions are checked and requested on settings pages. The constructor looks the fragment up
 * by FRAGMENT_TAG and adds one only if none is found, so every helper built for the same activity
 * works through one fragment and its single stored callback. Both public methods delegate to that
 * fragment.
 */
package com.syvotia.runtime;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

public class RxSysPermissionHelper {

    static final String FRAGMENT_TAG = "RxSysPermission";

    RxSysPermissionsFragment fragment;

    public RxSysPermissionHelper(@NonNull Activity activity) {
        fragment = getOrCreateFragment(activity);
    }

    private RxSysPermissionsFragment getOrCreateFragment(Activity activity) {
        RxSysPermissionsFragment rxSysPermissionsFragment = findFragment(activity);
        boolean isNewInstance = rxSysPermissionsFragment == null;
        if (isNewInstance) {
            rxSysPermissionsFragment = new RxSysPermissionsFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(rxSysPermissionsFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached before requestSpecialPermission
            // calls startActivityForResult on it.
            fragmentManager.executePendingTransactions();
        }
        return rxSysPermissionsFragment;
    }

    private RxSysPermissionsFragment findFragment(Activity activity) {
        return (RxSysPermissionsFragment) activity.getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isSpecialPermissionGranted(Activity activity,String permission) {
        return fragment.isSpecialPermissionGranted(activity,permission);
    }

    public boolean requestSpecialPermission(final Activity activity,final String permission,Consumer<Boolean> callback) {
        return fragment.requestSpecialPermission(activity,permission,callback);
    }
}

/*
 * Routes the SDK's broadcasts to the controller. A connection that comes up triggers
 * onNetworkConnected, and an added or replaced package passes its name to onInstallResult. The
 * popup alarm resumes a download, and the request alarm runs a background check.
 */
package com.dalrira.updatecheck.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalrira.updatecheck.UpdateCheckController;
import com.dalrira.updatecheck.util.CommonUtil;

/** The SDK's broadcasts: connectivity, package added/replaced, and its two alarms. */
public class UpdateReceiver extends BroadcastReceiver {
    public static final String ACTION_POPUP = "com.dalrira.updatecheck.action.POPUP";
    public static final String ACTION_REQUEST = "com.dalrira.updatecheck.action.REQUEST";

    @Override
    public void onReceive(Context context, Intent intent) {
        // String.valueOf turns a null action into "null", which matches no branch, so such intents
        // are ignored.
        String action = String.valueOf(intent.getAction());
        UpdateCheckController controller = UpdateCheckController.getInstance();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The sticky state sent at registration is no change of network.
            if (!isInitialStickyBroadcast() && CommonUtil.isNetworkConnected(context)) {
                controller.onNetworkConnected();
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // A package broadcast carries a package: URI whose scheme-specific part is the package
            // name.
            controller.onInstallResult(intent.getData().getSchemeSpecificPart());
        } else if (ACTION_POPUP.equals(action)) {
            controller.resumeDownload();
        } else if (ACTION_REQUEST.equals(action)) {
            controller.checkUpdate(null, false);
        }
    }
}

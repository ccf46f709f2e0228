// Stand-in for the push SDK's PushHelper (com.dalrira.pushnotification, not public): no
// push service exists here, so register only records and logs the registration.
package com.dalrira.pushnotification;

import android.app.Application;
import android.util.Log;

import com.dalrira.pushnotification.callback.PushCallBack;

public class PushHelper {

    public static void register(Application application, String appId, int iconId, int smallIconId,
                                String channel, String extra, PushCallBack callBack) {
        Log.i("PushHelper", "register appId=" + appId + ", channel=" + channel + ", icon=" + iconId + "/" + smallIconId);
    }
}

// Stand-in for the wifi feature module's entry point (module 13), a separate module that is not part of
// this tree; registered in META-INF/services/com.syvotia.common.IModuleInit.
package com.syvotia.wifi;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.syvotia.common.IModuleInit;

public class WifiModuleInit implements IModuleInit {
    private static final String TAG = "WifiModuleInit";

    @Override
    public int getModuleId() {
        return 13;
    }

    @Override
    public void onInit(Context context, JsonElement moduleData) {
        Log.d(TAG, "onInit: config=" + moduleData);
    }

    @Override
    public void onInitSub(Application application, String processName) {
        Log.d(TAG, "onInitSub: process=" + processName);
    }
}

package com.syvotia.common;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonElement;

/**
 * A feature module's entry point, found through java.util.ServiceLoader.
 */
public interface IModuleInit {
    int getModuleId();

    /**
     * @param moduleData the module's config from the server, or null when there is none
     */
    void onInit(Context context, JsonElement moduleData);

    void onInitSub(Application application, String processName);
}

/*
 * Starts the app's modules by handing the product's module list to ModuleInitDispatch. When
 * Features.visibleWithoutConfig holds, init dispatches with no config and reports true to the
 * callback synchronously. Otherwise it fetches module config through AppModuleManager, dispatches
 * with the response on success, and reports the outcome to the callback. requesting blocks
 * re-entry while a fetch is outstanding, and initialized records the latest outcome.
 */
package com.syvotia.main.startup;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.syvotia.config.appmodule.AppModuleManager;
import com.syvotia.config.appmodule.AppModuleResponseBean;
import com.syvotia.main.application.ModuleInitDispatch;
import com.syvotia.main.product.Features;
import com.syvotia.main.product.ProductConfig;

import java.util.List;

public class ModuleStarter {
    private boolean requesting;
    private boolean initialized;


    static class SingletonHolder {
        private static ModuleStarter instance = new ModuleStarter();
    }

    public static ModuleStarter getInstance() {
        return ModuleStarter.SingletonHolder.instance;
    }

    public void init(Context context, Utils.Consumer<Boolean> callback) {
        // Calls made while a fetch is outstanding are dropped without invoking their callback.
        if (requesting) return;
        final List modules = ProductConfig.getModules();
        if (Features.visibleWithoutConfig(context)) {
            initialized = true;
            ModuleInitDispatch.dispatchModuleInit(context, modules, null);
            if (callback != null) {
                callback.accept(true);
            }
        } else {
            requesting = true;
            AppModuleManager.getConfig(context, new AppModuleManager.ModuleCallback() {
                @Override
                public void onSuccess(AppModuleResponseBean responseBean) {
                    // Dispatch runs before the flags change, so isInitialized still returns false
                    // while modules initialize.
                    ModuleInitDispatch.dispatchModuleInit(context, modules, responseBean);
                    initialized = true;
                    requesting = false;
                    if (callback != null) {
                        callback.accept(true);
                    }

                }

                @Override
                public void onFail(int code) {
                    // Failure also clears requesting, so a later init call can retry; it resets
                    // initialized even if an earlier call succeeded.
                    initialized = false;
                    requesting = false;
                    if (callback != null) {
                        callback.accept(false);
                    }
                }
            });
        }
    }

    public boolean isRequesting() {
        return requesting;
    }

    public boolean isInitialized() {
        return initialized;
    }
}

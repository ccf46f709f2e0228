/*
 * The Application entry point configures the product before any module starts. It gives AppSpec
 * the channel and app key, and gives ProductConfig the feature configs, permission descriptions
 * and module list. It then runs the common and main module initializers in two passes: every
 * onInitAhead finishes before any onInitLow starts, so a late step can rely on all early ones.
 */
package com.syvotia.mvvmcomponent;

import android.app.Application;

import com.syvotia.common.CommonModuleInit;
import com.syvotia.common.IBaseInit;
import com.syvotia.common.router.RouterFragmentPath;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.main.application.MainModuleInit;
import com.syvotia.main.product.FragmentData;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.xmart.wifi.R;

import java.util.ArrayList;

/**
 * The app: fills AppSpec and ProductConfig from WifiAppConfig, then runs the base and main
 * modules' start-up, first every onInitAhead, then every onInitLow.
 */
public class WifiApplication extends Application {
    /**
     * The array order is the call order within each pass: common before main.
     */
    private final IBaseInit[] inits = {new CommonModuleInit(), new MainModuleInit()};

    @Override
    public void onCreate() {
        super.onCreate();
        AppSpec.setAppChannel(WifiAppConfig.CHANNEL);
        AppSpec.setAppKey(WifiAppConfig.APP_KEY);
        ProductConfig.setFeatureConfig(WifiAppConfig.INIT_CONFIGS);
        ProductConfig.setPermissionInfo(WifiAppConfig.PERMISSION_DESCRIPTIONS);
        ProductConfig.setModules(buildModules());
        for (IBaseInit init : inits) {
            init.onInitAhead(this);
        }
        for (IBaseInit init : inits) {
            init.onInitLow(this);
        }
    }

    /** One module per name in WifiAppConfig.MODULES that this app has a tab for, in that order. */
    private ArrayList<ModuleData> buildModules() {
        ArrayList<ModuleData> modules = new ArrayList<>();
        for (String name : WifiAppConfig.MODULES) {
            if (ConfigData.ModuleName.WIFI.equals(name)) {
                // The tab index is the list size before adding, so tabs are numbered 0, 1 and so
                // on, in WifiAppConfig.MODULES order, among the names that get a tab.
                FragmentData tab = new FragmentData(getString(R.string.app_module_wifi_title),
                        RouterFragmentPath.Wifi.PAGER_WIFI, modules.size(), R.drawable.app_tab_wifi,
                        R.drawable.app_tab_wifi_checked, 0, R.color.app_tab_wifi_select);
                modules.add(new ModuleData(moduleId(name), tab));
            }
        }
        return modules;
    }

    private static int moduleId(String name) {
        // Tries every id from 0 to MAX_MODULE_ID inclusive and returns the first whose module name
        // matches, or -1 if none does.
        for (int id = 0; id <= ConfigData.ModuleId.MAX_MODULE_ID; id++) {
            if (name.equals(ConfigData.getModuleName(id))) {
                return id;
            }
        }
        return -1;
    }
}

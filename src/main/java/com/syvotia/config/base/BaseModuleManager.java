/*
 * Parses a JSON element into a BaseConfigBean and keeps both the bean and its ad list in static
 * fields. It also finds an ad config by module position id. Until loadConfig has run,
 * getBaseConfig and findAdConfig return null.
 */
package com.syvotia.config.base;

import android.text.TextUtils;

import com.syvotia.common.utils.BLog;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.List;

public class BaseModuleManager {

    private static final String TAG = "BaseModuleManager";

    // ad
    public static final String OPEN_APP_ADV_POS_401 = "0_openapp_adv_401";
    public static final String INSERT_ADV_POS_201 = "0_insert_adv_201";
    public static final String INSERT_ADV_POS_202 = "0_insert_adv_202";

    /**
     * Replaced on each loadConfig call, even with null when Gson yields null.
     */
    private static BaseConfigBean baseConfig;
    private static List<AdConfig> adConfigs;

    public static void loadConfig(JsonElement element){
        baseConfig = new GsonBuilder().create().fromJson(element, BaseConfigBean.class);
        BLog.d(TAG, "baseConfig = " + baseConfig);

        if (null == baseConfig) {
            return;
        }

        List<AdConfig> adConfigs = baseConfig.getAdConfigs();
        // A config without an ad list leaves the list from any earlier load in place, so
        // findAdConfig can still match its entries.
        if (null != adConfigs) {
            BaseModuleManager.adConfigs = adConfigs;

            for(AdConfig adConfig : adConfigs) {
                BLog.d(TAG, "postion = "+adConfig.getModulePosId()+", adId = "+adConfig.getAdvPositionId());
            }
        }

    }

    public static BaseConfigBean getBaseConfig() {
        return baseConfig;
    }

    // Returns the ad config whose module position id matches, or null
    public static AdConfig findAdConfig(String modulePosId) {
        if (null != adConfigs) {
            // A linear scan that returns the first match. TextUtils.equals treats two nulls as
            // equal, so a null id matches an entry whose module position id is null.
            for (AdConfig config : adConfigs) {
                if (TextUtils.equals(modulePosId, config.getModulePosId())) {
                    return config;
                }
            }
        }
        return null;
    }


}

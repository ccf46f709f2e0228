/*
 * Keeps the full module configuration snapshot and decides when to refresh it from the server.
 * getConfig compares the save time in the key-value store with the request interval. When the
 * snapshot is stale it fetches every module through ConfigManager with module id 0; otherwise, or
 * if the fetch fails, it reads the snapshot file, which is memoized in cachedConfig. A successful
 * fetch rewrites the snapshot file, deletes the per-module files, stamps the save time and stores
 * the reported city and cmConfig. When a callback is given, the MAIN module's data is then loaded
 * into BaseModuleManager.
 */
package com.syvotia.config.appmodule;

import android.content.Context;
import android.text.TextUtils;

import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.common.utils.AsyncHandler;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.CommonUtils;
import com.syvotia.common.utils.FileUtil;
import com.syvotia.config.ConfigManager;
import com.syvotia.config.base.BaseModuleManager;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.config.request.DeviceBean;
import com.syvotia.http.exception.ApiException;
import com.syvotia.report.parameter.ReportBean;
import com.fighter.loader.ReaperAdSDK;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块配置管理
 */
public class AppModuleManager {
    private static final String TAG = "AppModuleManager";
    public static final String CONFIG_DATA_FILE = "config_data";
    public static final String MODULE_CONFIG_PREFIX = "config_data_module_";    // 每个模块配置信息单独存储到文件中，文件名前缀规则
    private static final long TEST_INTERVAL = 5 * 60 * 1000;
    private static final long DEFAULT_INTERVAL = 24 * 60 * 60 * 1000; //默认请求间隔为1天
    /**
     * Memo of the parsed snapshot file; it is null until the first read and is reset after each
     * successful fetch so that the new file is read again.
     */
    private static AppModuleResponseBean cachedConfig;      // 配置信息被 json 序列化后，存在文件中
    /**
     * Fixed at class load from the test-server switch: 5 × 60 × 1000 = 300000 ms for the test
     * server, 24 × 60 × 60 × 1000 = 86400000 ms otherwise. getConfig lets a nonzero developer
     * setting override it.
     */
    private static final long requestInterval = CommonUtils.requestTestServer() ? TEST_INTERVAL : DEFAULT_INTERVAL;           //配置项的请求时间间隔


    /**
     * Applies only the first module whose id is ConfigData.ModuleId.MAIN; if there is none,
     * BaseModuleManager is left unchanged.
     */
    private static void initBaseConfig(Context context, AppModuleResponseBean bean) {
        BLog.d(TAG, "init baseCofig");
        List<AppModuleBean> appModuleList = parseModuleList(bean.getModuleData());
        for (AppModuleBean appModuleBean :
                appModuleList) {
            if (appModuleBean.getModuleId() == ConfigData.ModuleId.MAIN) {
                BaseModuleManager.loadConfig(appModuleBean.getModuleData());
                break;
            }
        }

    }

    /**
     * Removes the per-module files for ids 1 through MAX_MODULE_ID inclusive, so single-module
     * data saved by ConfigManager does not outlive a full refresh.
     */
    private static void clearModuleConfigs(Context context) {
        for (int i = 1; i <= ConfigData.ModuleId.MAX_MODULE_ID; i++) {
            removeModuleConfig(context, i);
        }
    }

    /**
     * 获取配置项，优先获取本地缓存配置项，并进行解析，如果时间超过期限则向服务端请求全部配置项数据。
     *
     * @param context  上下文
     * @param callback 配置项回调
     */
    public static void getConfig(Context context, ModuleCallback callback) {
        if (context == null) {
            return;
        }
        // Example: with no stored save time the default is 0, so the difference equals the current
        // epoch time, far beyond either default interval, and the first call fetches. With a
        // one-day interval and a save six hours ago, the local file is used.
        long currentTime = System.currentTimeMillis();
        //获取本地缓存的配置项的请求时间
        long saveTime = KvStoreHolder.getInstance().getKv().decodeLong("base_config_save_time", 0L);
        //时间差未超过请求间隔时直接使用本地缓存
        long interval = requestInterval;
        //可通过开发者选项设置请求间隔
        if (CommonUtils.getRequestInterval() != 0) {
            interval = CommonUtils.getRequestInterval();
        }
        //是否需要重新加载
        boolean needReload = (currentTime - saveTime) > interval;
        BLog.d(TAG, "inteval = " + interval + ", needReload = " + needReload);

        // Fallback reader used by both branches. Without a callback it does nothing, so
        // initBaseConfig also runs only when a callback exists. A missing or empty snapshot file
        // yields onFail with ErrorCode.UNKNOWN.
        Runnable runnable = () -> {
            if (callback != null) {
                AppModuleResponseBean localConfig = loadConfigFromFile(context);
                if (localConfig != null) {
                    callback.onSuccess(localConfig);
                    initBaseConfig(context, localConfig);
                } else {
                    callback.onFail(ConfigData.ErrorCode.UNKNOWN);
                }
            }
        };

        //需要时从服务端刷新，失败则使用本地缓存
        if (needReload) {
            // If the fetch fails, reloadConfig runs the same fallback, so the caller still gets
            // the last saved snapshot.
            reloadConfig(context, callback, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 从服务端获取配置，并进行保存到文件。
     */
    private static void fetchConfigFromService(Context context, ModuleCallback callback) {
        // Module id 0 requests every module, so json here is the whole data element. Transport
        // errors reach the caller as onFail with ErrorCode.UNKNOWN, and server failures keep their
        // own code.
        ConfigManager.getModuleConfig(context, 0, new ConfigManager.ConfigCallback() {

            @Override
            public void onError(ApiException e) {
                BLog.d(TAG, "getConfigFromService onError: " + e);
                if (callback != null) {
                    callback.onFail(ConfigData.ErrorCode.UNKNOWN);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                BLog.d(TAG, "getConfigFromService onFail: errorCode" + errorCode + ",msg=" + errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }

            @Override
            public void onSuccess(JsonElement json) {
                AppModuleResponseBean response = null;
                if (callback != null) {
                    Gson gson = new GsonBuilder().create();
                    // The response is parsed only when a callback exists. Without one, the file,
                    // module cleanup and timestamp are still updated, but city and cmConfig are
                    // skipped by the null check below.
                    response = gson.fromJson(json, AppModuleResponseBean.class);
                    callback.onSuccess(response);
                }
                // The caller's onSuccess has already run before this write, so during that call
                // the snapshot file still holds the previous data.
                FileUtil.saveObject(context, CONFIG_DATA_FILE, json.toString());
                cachedConfig = null; // 文件已更新，下次从文件重新读取
                //清除旧的
                clearModuleConfigs(context);
                //更新本地时间
                KvStoreHolder.getInstance().getKv().encode("base_config_save_time", System.currentTimeMillis());

                if (response == null) {
                    return;
                }

                saveCity(response, context);

                String cmConfig = response.getCmConfig();
                if (!TextUtils.isEmpty(cmConfig)) {
                    // cmConfig is passed to the loader SDK through AsyncHandler rather than inside
                    // this callback.
                    AsyncHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BLog.d(TAG, "getConfigFromService onSuccess cmConfig=" + cmConfig);
                            ReaperAdSDK.updateReaperConfigData(context, cmConfig);
                        }
                    });
                }
            }
        });
    }

    /**
     * An empty city leaves the stored value and the device and report beans unchanged.
     */
    private static void saveCity(AppModuleResponseBean response, Context context) {
        String city = response.getCity();
        if (!TextUtils.isEmpty(city)) {
            BLog.d(TAG, "saveCity city=" + city);
            KvStoreHolder.getInstance().getKv().encode("base_config_city", city);
            DeviceBean.getInstance(context).setCity(city);
            ReportBean.getInstance(context).setCity(city);
        }
    }

    /**
     * Reads the file only while the memo is null. An absent or empty file leaves the memo null, so
     * the next call tries the file again.
     */
    private static AppModuleResponseBean loadConfigFromFile(Context context) {
        if (cachedConfig == null) {
            String json = FileUtil.getObject(context, CONFIG_DATA_FILE, String.class);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new GsonBuilder().create();
                cachedConfig = gson.fromJson(json, AppModuleResponseBean.class);
            }
        }

        BLog.d(TAG, "getConfigFromFile: configFromFile=" + cachedConfig);
        return cachedConfig;
    }

    /**
     * Wraps the caller's callback. A successful fetch is forwarded and the new bean is applied to
     * BaseModuleManager. Any failure is not forwarded; the local fallback runnable runs instead.
     */
    private static void reloadConfig(Context context, ModuleCallback callback, Runnable runnable) {
        fetchConfigFromService(context, new ModuleCallback() {
            @Override
            public void onSuccess(AppModuleResponseBean bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                    initBaseConfig(context, bean);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * 保存模块配置项信息
     */
    public static void saveModuleConfig(Context context, int moduleId, Object data) {
        // Each module has its own file, named by the prefix plus the id; for example, module 3 is
        // stored as config_data_module_3.
        FileUtil.saveObject(context, MODULE_CONFIG_PREFIX + moduleId, data);
        BLog.d(TAG, "saveModuleConfigData, moduleId=" + moduleId + ", data=" + data);
    }

    /**
     * 获取模块配置项信息
     */
    public static String getModuleConfigData(Context context, int moduleId) {
        BLog.d(TAG, "getModuleConfigData, moduleId=" + moduleId);
        // Read as a String, which matches ConfigManager saving the module JSON as a string.
        return FileUtil.getObject(context, MODULE_CONFIG_PREFIX + moduleId, String.class);
    }

    /**
     * 移除模块配置项信息
     */
    public static void removeModuleConfig(Context context, int moduleId) {
        FileUtil.removeObject(context, MODULE_CONFIG_PREFIX + moduleId);
        BLog.d(TAG, "removeModuleConfigData, moduleId=" + moduleId);
    }

    /**
     * 将json数组解析成List<AppModuleBean>
     *
     * @param jsonElement json数组
     * @return List<AppModuleBean>集合
     */
    public static List<AppModuleBean> parseModuleList(JsonElement jsonElement) {
        // Any non-array input yields an empty list. Each array element is mapped to an
        // AppModuleBean separately, in array order.
        List<AppModuleBean> moduleBeans = new ArrayList<>();
        if (jsonElement.isJsonArray()) {
            JsonArray jsArray = jsonElement.getAsJsonArray();
            for (int i = 0; i < jsArray.size(); i++) {
                //逐个解析各个元素
                JsonElement element = jsArray.get(i);
                Gson gson = new GsonBuilder().create();
                moduleBeans.add(gson.fromJson(element, AppModuleBean.class));
            }
        }
        return moduleBeans;
    }


    /**
     * 配置项回调
     */
    public interface ModuleCallback {
        void onSuccess(AppModuleResponseBean appModuleResponseBean);

        void onFail(int errorCode);
    }

}

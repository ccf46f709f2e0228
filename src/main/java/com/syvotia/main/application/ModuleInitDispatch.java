/*
 * Loads IModuleInit implementations once through ModuleLoader, caches them in sModules and
 * initialises them. In the main flow, dispatchModuleInit calls onInit on each module, either
 * filtered and fed by the server module config or, without a config, on every module. It then
 * marks ModuleData visibility and stores the initialised ids under "base_module_ids". In other
 * processes, dispatchModuleInitSub reads those stored ids and calls onInitSub only on matching
 * modules. sInitModules guards against running onInit twice; failures are caught per module and
 * logged, so one module cannot stop the others.
 */
package com.syvotia.main.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ProcessUtils;
import com.syvotia.base.module.ModuleLoader;
import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.BLog;
import com.syvotia.config.appmodule.AppModuleBean;
import com.syvotia.config.appmodule.AppModuleManager;
import com.syvotia.config.appmodule.AppModuleResponseBean;
import com.syvotia.main.product.ModuleData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ModuleInitDispatch {

    private static final String TAG = "ModuleInitDispatch";

    /* 所有注册Module */
    private static List<IModuleInit> sModules;

    /* 已经初始化过的Module */
    private static ArrayList<Integer> sInitModules = new ArrayList<>();

    /**
     * Appends without checking for duplicates; callers check isModuleInit first.
     */
    public static void addInitModule(int moduleId) {
        sInitModules.add(moduleId);
    }

    /**
     * Compares by intValue, so any Number type matches; for example, a stored 3.0 matches id 3.
     * Entries that are not numbers are skipped.
     */
    public static boolean containsId(ArrayList<Object> list, int id) {
        for (Object object : list) {
            if (!(object instanceof Number)) {
                continue;
            }
            if (((Number) object).intValue() == id) {
                return true;
            }
        }
        return false;
    }

    private static void dispatchInit(final Context context, final List<IModuleInit> modules,
                                     final List<ModuleData> moduleDatas, final AppModuleResponseBean manageBean) {
        List<Integer> idsVisible = null;
        if (manageBean != null) {
            idsVisible = initModulesWithConfig(context, modules, manageBean);
        } else {//没有请求到配置，初始化所有
            idsVisible = initModulesWithoutConfig(context, modules);
        }

        // A module is visible only if its id came back from the init pass, which includes modules
        // that were already initialised.
        for (ModuleData module : moduleDatas) {
            if (idsVisible.contains(module.getId())) {
                module.setVisible(true);
            } else {
                module.setVisible(false);
            }
        }
        BLog.d(TAG, "dispatchInit, initIds=" + sInitModules.toString() + ",idsVisible=" + idsVisible);
        // Persisted after every dispatch so that secondary processes started later can read the
        // ids.
        KvStoreHolder.getInstance().put("base_module_ids", sInitModules);
    }

    private static void dispatchInitSub(Application application, String processName,
                                        final List<IModuleInit> modules) {
        ArrayList<Object> moduleIds = KvStoreHolder.getInstance().get("base_module_ids", ArrayList.class);
        BLog.d(TAG, "dispatchInitSub, processName=" + processName);
        // Nothing stored yet, for example when no main-process dispatch has run, means no
        // onInitSub calls.
        if (moduleIds == null) {
            return;
        }
        for (IModuleInit module : modules) {
            try {
                int id = module.getModuleId();
                if (containsId(moduleIds, id)) {
                    long startTime = System.currentTimeMillis();
                    module.onInitSub(application, processName);
                    BLog.d(TAG, "dispatchInitSub, moduleId=" + id + ", costTime=" + (System.currentTimeMillis() - startTime));
                }
            } catch (Error | Exception e) {
                BLog.e(TAG,"module name=" + module.getClass().getName() + ", errMsg:" + String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * 初始化Module
     *
     * @param context       Context
     * @param manageBean    配置返回的配置bean
     */
    public static void dispatchModuleInit(final Context context, final List<ModuleData> moduleDatas, final AppModuleResponseBean manageBean) {
        // Loaded at most once per process and shared with dispatchModuleInitSub, whichever of the
        // two runs first.
        if (sModules == null) {
            sModules = new ModuleLoader(context).loadModules();
        }
        List<IModuleInit> modules = sModules;
        // The dispatch iterates over its own copy rather than the cached list.
        final List<IModuleInit> items = new ArrayList<>();
        if (modules != null && modules.size() > 0) {
            items.addAll(modules);
            BLog.d(TAG, "dispatchModuleInit, modules.size=" + modules.size());
        } else {
            BLog.d(TAG, "dispatchModuleInit, modules.size=0");
        }
        dispatchInit(context, items, moduleDatas, manageBean);
    }

    public static void dispatchModuleInitSub(Application application) {
        BLog.d(TAG, "dispatchModuleInitSub");
        if (sModules == null) {
            sModules = new ModuleLoader(application).loadModules();
        }
        List<IModuleInit> modules = sModules;
        final List<IModuleInit> items = new ArrayList<>();
        if (modules != null && modules.size() > 0) {
            items.addAll(modules);
            BLog.d(TAG, "dispatchModuleInitSub, modules.size=" + modules.size());
        } else {
            BLog.d(TAG, "dispatchModuleInitSub, modules.size=0");
        }
        String curProcessName = ProcessUtils.getCurrentProcessName();
        // The main process name equals the package name, so only secondary processes with a known
        // name get onInitSub.
        if (!TextUtils.isEmpty(curProcessName) && !curProcessName.equals(application.getPackageName())) {
            dispatchInitSub(application, curProcessName, items);
        }
    }

    /**
     * Returns the first bean with a matching id, or null if there is none.
     */
    private static AppModuleBean getModuleBeanFromId(List<AppModuleBean> moduleList, int id) {
        for (AppModuleBean bean : moduleList) {
            if (bean.getModuleId() == id) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns the cached list itself, which is null before either dispatch has run.
     */
    public static List<IModuleInit> getAllModules() {
        return sModules;
    }

    public static List<Integer> getInitModules() {
        return sInitModules;
    }

    /**
     * 通过配置情况初始化Module
     *
     * @param context    Context
     * @param modules    模块
     * @param manageBean 配置接口返回的数据
     */
    private static List<Integer> initModulesWithConfig(final Context context, List<IModuleInit> modules, AppModuleResponseBean manageBean) {

        List<Integer> dataList = new ArrayList<>();
        List<AppModuleBean> moduleList = AppModuleManager.parseModuleList(manageBean.getModuleData());
        // An empty parsed config initialises no module and leaves every module invisible.
        if (moduleList.size() == 0) {
            return dataList;
        }

        String cmConfig = manageBean.getCmConfig();

        for (IModuleInit module : modules) {
            try {
                int id = module.getModuleId();
                BLog.d(TAG, "initModulesWithConfig, moduleId=" + id + ",initClass=" + module.getClass().getName());
                AppModuleBean dataBean = getModuleBeanFromId(moduleList, id);
                long startTime = System.currentTimeMillis();
                // A module missing from the config is skipped, as is one already initialised,
                // which stays visible. startTime is taken before this check.
                if (dataBean == null || isModuleInit(id)) { // 没有在配置中的或者已经初始化了的不用再初始化，防止重复
                    if (dataBean != null) {
                        dataList.add(id);
                    }
                    continue;
                }
                JsonObject dataObject = null;
                // A locally stored config overrides the server module data. A non-object element
                // is replaced with an empty object, and cmConfig is injected unless present; for
                // example, local {"a":1} becomes {"a":1,"cmConfig":…}.
                String configJson = AppModuleManager.getModuleConfigData(context, id);
                JsonElement dataElement;
                if (configJson == null) { // 本地是否有配置过
                    dataElement = dataBean.getModuleData();
                } else {
                    Gson gson = new GsonBuilder().create();
                    dataElement = gson.fromJson(configJson, JsonElement.class);
                }
                if (dataElement.isJsonObject()) {
                    dataObject = dataElement.getAsJsonObject();
                } else {
                    dataObject = new JsonObject();
                }
                if (!dataObject.has("cmConfig")) { // 注入cmConfig
                    dataObject.addProperty("cmConfig", cmConfig);
                }
                module.onInit(context, dataObject);
                BLog.d(TAG, "initModulesWithConfig, moduleId=" + id + ", costTime=" + (System.currentTimeMillis() - startTime) + ",data=" + dataObject);
                dataList.add(id);
                // The id is recorded only after onInit returns, so a module that throws is neither
                // visible nor recorded and is tried again on the next dispatch.
                addInitModule(id);
            } catch (Error | Exception e) {
                BLog.e(TAG, "module name=" + module.getClass().getName() + ", errMsg:" + String.valueOf(e.getMessage()));
            }
        }
        return dataList;
    }

    /**
     * 没有被配置接口管理的，手动初始化所有Module
     *
     * @param context Context
     * @param modules 模块
     */
    private static List<Integer> initModulesWithoutConfig(final Context context, List<IModuleInit> modules) {
        List<Integer> dataList = new ArrayList<>();
        for (IModuleInit module : modules) {
            try {
                int id = module.getModuleId();
                // Without a config, every module not yet initialised gets onInit with null data.
                if (!isModuleInit(id)) { // 已经初始化了的不用再初始化，防止重复
                    BLog.d(TAG, "initModulesWithoutConfig, moduleId=" + id + ",initClass=" + module.getClass().getName());
                    module.onInit(context, null);
                    dataList.add(id);
                    addInitModule(id);
                } else {
                    dataList.add(id);
                }
            } catch (Error | Exception e) {
                BLog.e(TAG, "module name=" + module.getClass().getName() + ", errMsg:" + String.valueOf(e.getMessage()));
            }
        }
        return dataList;
    }

    /**
     * 判断模块是否已经初始化过了
     *
     * @param moduleId 模块ID
     * @return 是否初始化
     */
    public static boolean isModuleInit(int moduleId) {
        // The int is boxed, so contains compares values, not positions.
        if (sInitModules.contains(moduleId)) {
            return true;
        }
        return false;
    }

    public static void saveInitModuleIds() {
        // Uses the same key that dispatchInit writes and dispatchInitSub reads.
        KvStoreHolder.getInstance().put("base_module_ids", sInitModules);
    }
}

/*
 * Sets up the SDK's process-wide services once, then keeps the loaded modules and their usage
 * times in static state. init must run first: it stores the app credentials and starts logging,
 * utilities, routing, key-value storage, the device id and the HTTP client. After that it loads
 * the modules that getModuleById later searches. setUsedTimes and getUsedTime share one map keyed
 * by module id.
 */
package com.syvotia.wrapper;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvotia.base.module.ModuleLoader;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.DeviceUtils;
import com.syvotia.config.ConfigManager;
import com.syvotia.http.EasyHttp;
import com.syvotia.http.cache.converter.GsonDiskConverter;
import com.syvotia.http.cache.model.CacheMode;
import com.syvotia.report.BReport;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class BKManagerSdk {

    private static final String TAG = "BKManagerSdk";
    /**
     * Set only after every init step has finished, so isBKWrapperInit never reports true while
     * setup is half done.
     */
    private static final AtomicBoolean mInited = new AtomicBoolean(false);
    private static List<IModuleInit> mModulesInit;
    private static HashMap<Integer, Long> mUsedTimes = new HashMap<>();

    private BKManagerSdk() {
    }

    /**
     * Linear search over the modules loaded by init. It returns null before init or when no module
     * has that id, and the first match if ids repeat.
     */
    public static IModuleInit getModuleById(int moduleId) {
        if (mModulesInit == null) {
            BLog.e(TAG, "BKManagerSDK.init is not invoked first!");
            return null;
        }
        for (IModuleInit moduleInit : mModulesInit) {
            if (moduleInit.getModuleId() == moduleId) {
                return moduleInit;
            }
        }
        return null;
    }

    /**
     * Precondition: setUsedTimes must already have stored a value for this id, because the Long
     * from the map is unboxed to long.
     */
    public static long getUsedTime(int moduleId) {
        return mUsedTimes.get(moduleId);
    }

    public static boolean init(Context context, String appId, String appKey) {
        // Locking the class makes concurrent first calls run the setup only once; later calls skip
        // straight to returning the flag, which is then true.
        synchronized (BKManagerSdk.class) {
            if (!mInited.get()) {
                AppSpec.setAppId(appId);
                AppSpec.setAppKey(appKey);
                Application app = (Application) context.getApplicationContext();
                //Log
                BLog.init();
                //Util Tool
                Utils.init(app);
                //ARouter
                ARouter.init(app);
                //MMKV
                MMKV.initialize(context);
                //OAID
                DeviceUtils.initOAID(context);
                //Init EasyHttp
                EasyHttp.init(app);
                // EasyHttp.init must run before getInstance is configured here; each timeout is 15
                // * 1000 = 15000, with two retries and caching off.
                EasyHttp.getInstance()
                        .setBaseUrl(ConfigManager.REQUEST_BASE_URL)
                        .setReadTimeOut(15 * 1000)
                        .setWriteTimeOut(15 * 1000)
                        .setConnectTimeout(15 * 1000)
                        .setRetryCount(2)
                        .debug("D_Bricks_http", BLog.LOG_SWITCH)
                        .setCacheDiskConverter(new GsonDiskConverter())
                        .setCacheMode(CacheMode.NO_CACHE);

                //Init Report
                BReport.init(context);

                //Modules init
                ModuleLoader moduleLoader = new ModuleLoader(context);
                // Modules load last, after every service above exists, and mInited flips only once
                // loading returns. If any earlier step throws, the flag stays false and the next
                // init call repeats the whole sequence.
                mModulesInit = moduleLoader.loadModules();
                mInited.set(true);
            }
            return mInited.get();
        }
    }

    public static boolean isBKWrapperInit() {
        return mInited.get();
    }

    /**
     * Overwrites any earlier time for the same module id; getUsedTime and IBKCreatorImp's callback
     * read it back.
     */
    public static void setUsedTimes(int moduleId, long usedTime) {
        mUsedTimes.put(moduleId, usedTime);
    }

    /**
     * 重要！！！
     * 此返回值要和module版本号保持一致
     *
     * @return 版本号
     */
    public static String getVersion() {
        return "2.3.1.1";
    }
}

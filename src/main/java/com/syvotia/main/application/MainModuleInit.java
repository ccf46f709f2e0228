/*
 * Entry point of the main module's startup. onInitAhead does its setup in this order: screen
 * adaptation, third-party SDKs, the HTTP client, the lifecycle callback, the LoadSir status pages,
 * and finally module initialisation for secondary processes. Third-party setup starts the X5 web
 * core, event reporting, the SDK initializer and the self-update checker. Where supported, it also
 * registers for push on a background thread. isColdLaunch is set to true just before the lifecycle
 * callback is registered, so the first foreground entry logs as a cold start until
 * AppLifecycleCallBack clears the flag on the first move to the background.
 */
package com.syvotia.main.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.syvotia.base.BuildConfig;
import com.syvotia.base.loadsir.EmptyCallback;
import com.syvotia.base.loadsir.ErrorCallback;
import com.syvotia.base.loadsir.LoadingCallback;
import com.syvotia.base.loadsir.TimeoutCallback;
import com.syvotia.common.IBaseInit;
import com.syvotia.common.adapter.ScreenAutoAdapter;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.CommonUtils;
import com.syvotia.common.utils.ThreadPoolUtils;
import com.syvotia.config.ConfigManager;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.http.EasyHttp;
import com.syvotia.http.cache.converter.GsonDiskConverter;
import com.syvotia.http.cache.model.CacheMode;
import com.syvotia.main.sdk.SdkInitializer;
import com.syvotia.main.product.Features;
import com.syvotia.report.BReport;
import com.kingja.loadsir.core.LoadSir;
import com.dalrira.pushnotification.PushHelper;
import com.dalrira.pushnotification.callback.PushCallBack;
import com.dalrira.updatecheck.sdk.UpdateChecker;
import com.dalrira.updatecheck.sdk.EventReporter;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;

@Keep
public class MainModuleInit implements IBaseInit {

    private static final String TAG = "MainModuleInit";

    /**
     * Shared with AppLifecycleCallBack, which reads it on foreground entry and sets it to false on
     * background entry.
     */
    public static boolean isColdLaunch = false;

    @Override
    public boolean onInitAhead(Application application) {

        ScreenAutoAdapter.setup(application);

        thirdSdkInit(application);

        // 网络请求组件设置
        EasyHttp.init(application);
        // EasyHttp.init must run before any getInstance() configuration; verbose logging is added
        // only in log-debug mode.
        if (CommonUtils.isLogDebugMode()) {
            EasyHttp.getInstance().debug("easyhttp", true);
        }

        // Set before registration so that the first resumed activity already sees a cold launch.
        isColdLaunch = true;
        // 生命周期回调设置
        application.registerActivityLifecycleCallbacks(new AppLifecycleCallBack());

        // Read, write and connect timeouts are 15 s each, failed requests are retried twice, the
        // debug tag is active in debug builds or when the log switch is on, and caching is off by
        // default.
        EasyHttp.getInstance()
                .setBaseUrl(ConfigManager.REQUEST_BASE_URL)
                .setReadTimeOut(15000L)//读超时间
                .setWriteTimeOut(15000L)//写超时间
                .setConnectTimeout(15000L)//连接时间
                .setRetryCount(2)//设置请求失败重试次数
                .debug("D_Bricks_http", BuildConfig.DEBUG || BLog.LOG_SWITCH)
                .setCacheDiskConverter(new GsonDiskConverter())//缓存数据的默认转换器
                .setCacheMode(CacheMode.NO_CACHE);

        // Registers the global status pages; pages built from LoadSir start on the loading page.
        LoadSir.beginBuilder().addCallback(new ErrorCallback())//添加错误状态页
                .addCallback(new LoadingCallback())//添加加载中状态页
                .addCallback(new EmptyCallback())//添加空状态页
                .addCallback(new TimeoutCallback())//添加超时状态页
                .setDefaultCallback(LoadingCallback.class)//设置默认状态页
                .commit();

        // Calls onInitSub on modules only when running in a non-main process; config-driven onInit
        // happens through dispatchModuleInit instead.
        ModuleInitDispatch.dispatchModuleInitSub(application);

        BLog.i("main组件初始化完成 -- onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        return false;
    }

    /**
     * BReport.init runs before the update checker is set up, because the checker's event reporter
     * forwards into BReport.get().
     */
    public void thirdSdkInit(Application application) {
        //x5
        initX5Web(application);
        //埋点上报
        BReport.init(application);

        // 判断是否是定制客户端 用于更新逻辑的判断
        boolean updateSelf = Features.visibleWithoutConfig(application);
        // The value of Features.visibleWithoutConfig is passed on as the self-update flag.
        BLog.d(TAG, "thirdSdkInit acmeUpdateSelf = " + updateSelf);
        SdkInitializer.getInstance().init(application, updateSelf);

        //自升级初始化
        UpdateChecker.setDebugMode(BuildConfig.DEBUG);
        UpdateChecker.setEventReporter(new EventReporter() {
            @Override
            public void onEvent(Context context, String event, Map<String, String> params) {

                // The event name gets the prefix "main_" under the MAIN module id; for example,
                // event "check" is reported as "main_check".
                BReport.get().onEvent(context, ConfigData.ModuleId.MAIN, "main_" + event, params);
            }
        });
        UpdateChecker.init(application, AppSpec.getUpdateAppId(), AppSpec.getUpdateAppKey(), AppSpec.getAppChannel(), "");

        // Push registration runs on the cached thread pool so that resource lookups and
        // registration stay off the startup thread.
        if(Features.isPushSupport(application)){
            ThreadPoolUtils.execute(ThreadPoolUtils.TYPE_CACHED, new Runnable() {
                @Override
                public void run() {
                    int iconId = AppUtils.getAppIconId();
                    int smallIconId = ResourceUtils.getDrawableIdByName("app_notification_p");
                    // A result of 0 means no drawable with that name exists, so the small
                    // notification icon falls back to the app icon.
                    if (smallIconId == 0) smallIconId = iconId;

                    // The receiver is empty, so incoming push intents are not handled here.
                    PushHelper.register(application, AppSpec.getPushAppId(), iconId, smallIconId, AppSpec.getAppChannel(), "", new PushCallBack() {
                        @Override
                        public void receiver(Intent intent) {

                        }
                    });
                }
            });
        }
    }


    // X5浏览器初始化
    private void initX5Web(Context context) {
        // These settings are applied before the environment init call, so the web core uses them.
        HashMap<String, Object> map = new HashMap();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // Web core setup is asynchronous; its outcome is only logged and does not gate the rest of
        // startup.
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isInitFinish) {
                BLog.d(TAG, " onViewInitFinished is " + isInitFinish);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

}

/*
 * Configures the ReaperAdSDK ad SDK, and only in the app's main process. init first handles
 * WebView on Android P and above: any process whose name differs from the package name gets its
 * own WebView data directory suffix, because P does not allow processes to share one. Then, when
 * the current process name equals the package name, configureSdk passes the channel, the account
 * id, the update flag and the test-server flag to the SDK before calling its init.
 */
package com.syvotia.main.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.ProcessUtils;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.CommonUtils;
import com.syvotia.config.ConfigManager;
import com.fighter.loader.ExtendParamSetter;
import com.fighter.loader.ReaperAdSDK;

import java.util.HashMap;
import java.util.Map;

public class SdkInitializer {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final SdkInitializer instance = new SdkInitializer();
    }

    public static SdkInitializer getInstance() {
        return SingletonHolder.instance;
    }

    private SdkInitializer() {

    }

    public void init(Context context, boolean updateSelf) {
        // Android P上兼容多进程使用WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            // Only non-main processes get a suffix; the main process keeps the default directory.
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        if (TextUtils.equals(context.getPackageName(), getProcessName(context))) {
            configureSdk(context, updateSelf);
        }
    }

    /**
     * The context argument is not used. The name comes from ProcessUtils.getCurrentProcessName() alone.
     */
    private String getProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName();
    }

    /**
     * 在主进程中初始化广告sdk
     */
    private void configureSdk(Context context, boolean updateSelf) {
        ExtendParamSetter.setExt1(AppSpec.getAppChannel());
        ExtendParamSetter.setExt2(String.valueOf(ConfigManager.getAccountId(context)));
        // The flag is negated, so updateSelf true is passed to the SDK as false.
        ReaperAdSDK.setAppUpdateConfigSelf(context, !updateSelf);
        final boolean requestTestServer = CommonUtils.requestTestServer();
        Map<String,Object> ext = new HashMap<>();
        ext.put("SERVER_TEST",requestTestServer);
        // Config values are handed over before init is called, so the test-server choice is
        // already set when the SDK starts.
        ReaperAdSDK.initConfigValue(ext);
        ReaperAdSDK.init(context, String.valueOf(AppSpec.getAppId()), AppSpec.getAppKey());
    }
}

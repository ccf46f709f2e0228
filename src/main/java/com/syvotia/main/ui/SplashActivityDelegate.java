/*
 * Runs the splash screen's logic for its host activity: it chooses between login, the license
 * dialog and a splash ad, and opens the main screen when two gates are both open. mConfigLoaded
 * opens when module init finishes. mSkipAd opens when the ad is skipped, fails, is dismissed or
 * cannot be requested, or when the user agrees to the license or logs in. Every path (ad
 * callbacks, onResume, onActivityResult, the license dialog) ends in skipAdToNext or
 * moduleInitAndStartToMain, and all of them reach startToMain. A lifecycle callback registered in
 * onCreate and removed in onDestroy shows the license dialog over the login screen when that
 * screen is created.
 */
package com.syvotia.main.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvotia.activate.TraceExecutor;
import com.syvotia.base.dialog.BaseDialog;
import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.ThreadPoolUtils;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.main.R;
import com.syvotia.main.sdk.interad.InteractionAdManager;
import com.syvotia.main.product.Features;
import com.syvotia.main.startup.ModuleStarter;
import com.syvotia.report.BReport;
import com.syvotia.runtime.RuntimePermUtils;
import com.fighter.loader.ReaperAdSDK;
import com.fighter.loader.adspace.ReaperSplashAdSpace;
import com.fighter.loader.listener.SplashViewListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Keep
public class SplashActivityDelegate implements ActivityDelegate {
    private static final String TAG = "SplashActivity";
    /**
     * Static, so it lasts for the whole process: the first delegate to report counts as a cold
     * launch and every later one as a hot launch.
     */
    private static boolean isColdStart = true;
    /**
     * Set in each onCreate from the stored "base_first_start" flag, which reads true when it has
     * never been stored.
     */
    public static boolean IS_FIRST_START;

    //广告Id
    private static String sOpenPosId;
    /**
     * The view the splash ad SDK draws its ad into, supplied by the host activity.
     */
    private ViewGroup mAdContainer;
    private ViewGroup mAdViewGroup;
    private Activity mActivity;

    private Context mContext;

    /**
     * The two navigation gates; startToMain checks both each time it is called and needs both
     * true. hotStart stops the main-screen interstitial request when the launch intent marks a hot
     * start.
     */
    private boolean mConfigLoaded;
    private boolean mSkipAd;
    private boolean hotStart;

    private Handler mHandler = new Handler();

    private Intent mStartIntent;

    /**
     * Record an ad click or dismiss that happened while the splash was paused, so onResume can
     * move on once the user comes back.
     */
    private boolean isAdClicked = false;
    private boolean isAdDismiss = false;
    private boolean isPaused = false;
    /**
     * Volatile because fetchAd writes it on a pool thread.
     */
    private volatile boolean mSplashAdShow = false;


    public SplashActivityDelegate(Activity activity, ViewGroup adContainer) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        this.mAdContainer = adContainer;
    }

    /**
     * Full display height in pixels; fetchAd uses it and the width below as the splash ad size.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * agreed is true after the license agreement or a successful login. It opens the ad gate, so
     * main opens as soon as config is loaded.
     */
    private void moduleInitAndStartToMain(final Context appContext, final boolean agreed) {
        // When init is still pending, navigation waits for its callback. Example: a normal launch
        // passes agreed=false, so mSkipAd stays closed until an ad callback, and main opens only
        // when the ad ends or fails.
        if (!ModuleStarter.getInstance().isInitialized()) {
            mConfigLoaded = false;
            ModuleStarter.getInstance().init(appContext, result -> {
                mConfigLoaded = true;
                if (agreed) {
                    mSkipAd = true;
                }
                startToMain();
            });
        } else {
            mConfigLoaded = true;
            if (agreed) {
                mSkipAd = true;
            }
            startToMain();
        }
    }

    private void report(Context context) {
        // The first call in the process reports a cold launch and clears the flag; every later
        // call reports a hot launch.
        if (isColdStart) {
            isColdStart = false;
            BReport.get().onEvent(context, ConfigData.ModuleId.MAIN, "main_launch_cold");
        } else {
            BReport.get().onEvent(context, ConfigData.ModuleId.MAIN, "main_launch_hot");
        }
    }

    /**
     * If the SDK is not ready or no splash ad id is configured, mSkipAd opens at once and only the
     * config gate is left. Otherwise the ad loads on a cached pool thread.
     */
    private void requestAd() {
        if (!ReaperAdSDK.isInited()) {
            BLog.e(TAG, "ReaperAdSDK is not init");
            mSkipAd = true;
            return;
        }
        sOpenPosId = AppSpec.getSplashAdId();
        if (TextUtils.isEmpty(sOpenPosId)) {
            BLog.e(TAG, "open posid is null");
            mSkipAd = true;
            return;
        }
        ThreadPoolUtils.execute(ThreadPoolUtils.TYPE_CACHED, new Runnable() {
            @Override
            public void run() {
                fetchAd(mAdContainer);
            }
        });
    }

    private boolean showLicenseDialogIfNeed(final Activity activity) {
        //显示弹窗后，才会上报
        final boolean showPermissionStatement = Features.showPermissionStatement(activity.getApplicationContext());
        // The dialog appears only while the stored "base_show_license" flag is true (the default)
        // and the build wants the permission statement. The method returns true only when it
        // showed the dialog.
        if (KvStoreHolder.getInstance().getKv().decodeBool("base_show_license", true)
                && showPermissionStatement) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("putCh", AppSpec.getAppChannel());
            BReport.get().onEvent(mContext, ConfigData.ModuleId.MAIN, "main_license_show", params);
            mLicenseDialog = new PermissionLicenseDialog(activity, R.style.BaseDialogTheme, new Utils.Consumer() {
                @Override
                public void accept(Object data) {
                    boolean agreed = (boolean) data;
                    if (agreed) {
                        // Agreeing clears the flag, so the dialog never shows again on this
                        // install.
                        KvStoreHolder.getInstance().getKv().encode("base_show_license", false);
                        BReport.get().onEvent(mContext, ConfigData.ModuleId.MAIN, "main_license_agree", params);
                        // On builds that show login first, the dialog closes and READ_PHONE_STATE
                        // is requested with request code 1000. The permission result is only
                        // logged, and navigation is left to the login flow.
                        if (Features.showLoginFirst(activity)){
                            mLicenseDialog.dismiss();
                            List<String> list = new ArrayList<>();
                            list.add(Manifest.permission.READ_PHONE_STATE);
                            RuntimePermUtils.requestRuntimePerm(activity, list, 1000,
                                    new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                                @Override
                                public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
                                    BLog.d(TAG, "perission name = " + permission.name + ", allow = " + permission.granted);
                                }
                            });
                            return;
                        }else {
                            moduleInitAndStartToMain(mContext, true);
                        }
                    } else {
                        // Disagreeing opens a confirm dialog. Its negative button closes the host
                        // activity and reports the refusal; the positive button's listener does
                        // nothing.
                        BaseDialog.Builder builder = new BaseDialog.Builder();
                        builder.setContent(mContext.getResources().getString(R.string.main_user_license_disagree_confirm_cotent))
                                .setNegativeButton(mContext.getResources().getString(R.string.main_user_license_disagree_confirm_cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activity.finish();
                                        BReport.get().onEvent(mContext, ConfigData.ModuleId.MAIN, "main_license_disagree", params);
                                    }
                                })
                                .setPositiveButton(mContext.getResources().getString(R.string.main_user_license_disagree_confirm_ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                        builder.create(activity).show();
                    }
                }
            });
            mLicenseDialog.show();
            return true;
        }
        return false;
    }

    private PermissionLicenseDialog mLicenseDialog;

    /**
     * Login-first builds return from onCreate before the license check, so this listener shows the
     * license dialog once the login activity is created.
     */
    Application.ActivityLifecycleCallbacks mActivityLifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            if (activity.getClass().equals(LoginActivity.class)) {
                if (showLicenseDialogIfNeed(activity)) {
                    return;
                }
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }

    };

    /**
     * Clears the ad-showing flag and opens the ad gate; navigation still waits on mConfigLoaded.
     */
    private void skipAdToNext() {
        BLog.d(TAG, "skipAdToNext");
        mSplashAdShow = false;
        mSkipAd = true;
        startToMain();
    }

    /**
     * Returns whether it navigated. Every callback may call it; it rechecks both gates and
     * navigates only once, while the splash is not yet finishing. The splash finishes without a
     * transition animation.
     */
    private boolean startToMain() {
        BLog.d(TAG, "startToMain, skipAd=" + mSkipAd + ",mConfigLoaded=" + mConfigLoaded);
        // The isFinishing check makes later calls do nothing once one has navigated, even though
        // several callbacks can arrive.
        if (mSkipAd && mConfigLoaded && !mActivity.isFinishing()) {
            MainActivity.start(mActivity, mStartIntent);
            mActivity.finish();
            mActivity.overridePendingTransition(0,0);
            return true;
        }

        if (!mConfigLoaded) {
            BLog.d(TAG, "startToMain, loading");
        }
        return false;
    }

    /**
     * 拉取开屏广告
     *
     * @param container 开屏广告展示视图容器
     */
    void fetchAd(final ViewGroup container) {
        // Copies the static ad id once, so the whole load uses one value.
        final String posId = sOpenPosId;
        mSplashAdShow = true;
        ReaperAdSDK.getLoadManager().reportPV(posId);
        ReaperSplashAdSpace slotConfig = new ReaperSplashAdSpace(posId);

        //设置开屏广告view的高度
        slotConfig.setAdViewHeight(getScreenHeight(mActivity));
        slotConfig.setAdViewWidth(getScreenWidth(mActivity));
        //设置自定义跳过时长
        slotConfig.setSkipTime(5);
        ReaperAdSDK.getLoadManager().loadSplashAd(slotConfig, mActivity, container, new SplashViewListener() {
            @Override
            public void onJumpClicked() {
                BLog.i(TAG, "onJumpClicked");
                skipAdToNext();
            }

            @Override
            public void onSplashAdFailed(String errorMsg) {
                BLog.i(TAG, "onSplashAdFailed reason:" + errorMsg + ", hotStart = " + hotStart);
                // Both when the splash ad fails and when it appears, the main-screen interstitial
                // is requested only on a launch not marked hot.
                if (!hotStart) {
                    InteractionAdManager.getInstance().requestMainInterAd(mActivity);
                }
                skipAdToNext();
            }

            @Override
            public void onSplashAdPresent() {
                BLog.i(TAG, "onSplashAdPresent, hotStart = " + hotStart);
                if (!hotStart) {
                    InteractionAdManager.getInstance().requestMainInterAd(mActivity);
                }
            }

            @Override
            public void onSplashAdClick() {
                BLog.i(TAG, "onSplashAdClick");
                isAdClicked = true;
            }

            @Override
            public void onSplashAdDismiss() {
                isAdDismiss = true;
                BLog.i(TAG, "onSplashAdDismiss ");
                // A dismiss while the splash is paused, as after a click opens the ad's page, does
                // not navigate; onResume moves on later because isAdDismiss is set.
                if (isPaused) {
                    BLog.i(TAG, "onSplashAdDismiss return");
                    return;
                }
                skipAdToNext();
            }

            @Override
            public void onAdInfo(JSONObject jsonObject) {
                BLog.i(TAG, "onAdInfo. jsonObject=" + jsonObject.toString());
            }

            @Override
            public void onSplashAdShow() {
                BLog.i(TAG, "onSplashAdShow");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 1000 is the request code passed when opening the login route. RESULT_OK reports
        // activation and opens the ad gate through agreed=true; any other result closes the
        // splash.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                TraceExecutor.report(mActivity);
                moduleInitAndStartToMain(mContext, true);
            } else {
                mActivity.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before the login route opens, so the callback sees the login activity being
        // created.
        mActivity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycle);

        IS_FIRST_START = KvStoreHolder.getInstance().getKv().decodeBool("base_first_start", true);
        // Kept before the login and license steps, so main gets the launch intent after them too.
        mStartIntent = mActivity.getIntent();
        // Login-first builds leave here, with no ad request, module init or launch report; work
        // continues in onActivityResult.
        if (Features.showLoginFirst(mActivity)){
            ARouter.getInstance()
                    .build("/user/Login")
                    .withTransition(0, 0)
                    .navigation(mActivity, 1000);
            return;
        }
        // When the license dialog is shown, the rest of startup waits for the user's choice.
        if (showLicenseDialogIfNeed(mActivity)) {
            return;
        }
        if (mStartIntent != null) {
            // Hot starts are marked by a "hotStart" extra on the launch intent; without the extra
            // the value is false.
            hotStart = mStartIntent.getBooleanExtra("hotStart", false);
        }
        // requestAd runs first and may open mSkipAd right away, so that if modules are already
        // initialized, the call below navigates at once.
        requestAd();
        moduleInitAndStartToMain(mContext, false);
        report(mActivity);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Drops any pending handler messages and unregisters the lifecycle callback, so it does
        // not outlive this splash.
        mHandler.removeCallbacksAndMessages(null);
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycle);
    }

    @Override
    public void onPause() {
        // Read by onSplashAdDismiss to put off navigation while the splash is in the background.
        isPaused = true;
    }

    @Override
    public void onResume() {
        // On returning after an ad click, or after a dismiss that came while paused, this moves on
        // to main. isPaused is cleared only afterwards.
        if (isAdClicked || isAdDismiss) {
            skipAdToNext();
        }
        isPaused = false;
    }

    @Override
    public void onBackPressed() {
    }
}

/*
 * Tracks whether the app is in the foreground or the background using activity lifecycle
 * callbacks. A resumed activity is stored as the current activity and moves the app to the
 * foreground. When the last resumed activity stops, the reference is cleared and a check runs 750
 * ms later. That check moves the app to the background unless another activity has resumed in the
 * meantime. The background flag, the weak reference and the last exit time are static, and the
 * code also reads and clears MainModuleInit.isColdLaunch. A warm return to MainActivity after at
 * least 30 s reopens the splash route.
 */
package com.syvotia.main.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.common.utils.BLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLifecycleCallBack implements Application.ActivityLifecycleCallbacks {

    /**
     * Grace period in milliseconds, so that a switch between two activities, where the next one
     * resumes shortly after the old one stops, is not taken as leaving the app.
     */
    private static final long INTERVAL_BACKGROUND_STATE_CHANGE = 750;

    /**
     * A warm return shorter than 30 000 ms does not reopen the splash screen.
     */
    private static final long WARM_GAP_TIME = 30 * 1000;

    private static final String TAG = "AppLifecycleCallBack";

    /**
     * Starts as true, so the very first resume counts as entering the foreground.
     */
    private static final AtomicBoolean applicationBackgrounded = new AtomicBoolean(true);

    /**
     * Null while no activity is resumed. It is set on each resume and cleared only when the last
     * resumed activity stops; being weak, it does not keep a finished activity alive.
     */
    public static WeakReference<Activity> currentActivityReference;

    /**
     * Stays 0 until the app first goes to the background.
     */
    private static long lastExitAppTime = 0;

    //记录当前activity的名字
    private String lastResumedClassName;

    /**
     * new Handler() binds to the calling thread's looper, here the main thread the lifecycle
     * callbacks run on. The check is deferred so that a resume arriving within 750 ms cancels the
     * move to the background.
     */
    private void determineBackgroundStatus(final Activity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If an activity resumed during the delay, the reference is non-null again, so
                // nothing happens; if the app is already backgrounded, the move is not repeated.
                if ((!applicationBackgrounded.get() && currentActivityReference == null) //没有activity显示-退后台
                ) {
                    String topActivity = getTopActivity(activity);
                    String newsActivity = "com.dalrira.news.views.NewsBrowserActivity";
                    // While the hard-coded activity class is on top of the running task, the app
                    // stays in the foreground. A null or empty top name never matches, so the app
                    // is backgrounded as usual.
                    if(newsActivity.equals(topActivity)){
                        return;
                    }
                    applicationBackgrounded.set(true);
                    onEnterBackground(activity);
                }
            }
        }, INTERVAL_BACKGROUND_STATE_CHANGE);
    }

    private void determineForegroundStatus(Activity activity) {
        if (applicationBackgrounded.get()) {
            onEnterForeground(activity);
            applicationBackgrounded.set(false);
        }
    }

    /**
     * Returns the class name of the top activity of the first running task. It returns "" when the
     * task list is null, and null when the list is empty or the call throws SecurityException.
     */
    private String getTopActivity(Context context) {
        String topActivity = null;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
            if (taskList == null) {
                return "";
            } else {
                if (taskList != null && taskList.size() > 0) {
                    topActivity = taskList.get(0).topActivity.getClassName();
                }

            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return topActivity;
    }

    private static void onEnterBackground(Activity activity) {
        BLog.d(TAG, "onEnterBackground = " + activity.getClass().getSimpleName());

        // After the first move to the background, every later foreground entry is treated as warm.
        MainModuleInit.isColdLaunch = false;
        lastExitAppTime = System.currentTimeMillis();
    }

    private static void onEnterForeground(Activity activity) {
        BLog.d(TAG, "onEnterForeground = " + activity.getClass().getSimpleName());
        // Example: the app left at t=100 000 and MainActivity resumes at t=135 000, so the gap is
        // 35 000 ≥ 30 000 and the splash opens with hotStart=true; at t=120 000 the gap is 20 000
        // and nothing happens.
        if (MainModuleInit.isColdLaunch) {
            BLog.d(TAG, "cold start");
        } else {
            BLog.d(TAG, "warm start");
            String simpleName = activity.getClass().getSimpleName();
            long gapTime = System.currentTimeMillis() - lastExitAppTime;
            BLog.d(TAG, "gapTime:" + gapTime);
            if ("MainActivity".equals(simpleName) && gapTime >= AppLifecycleCallBack.WARM_GAP_TIME) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the navigation passes no activity
                // context; CLEAR_TOP removes activities above an existing splash instance.
                ARouter.getInstance().build("/app/Splash")
                        .withBoolean("hotStart", true)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
            }
        }
    }

    private static void setCurrentActivityReference(Activity activity) {
        if (activity == null) {
            currentActivityReference = null;
        } else {
            currentActivityReference = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivityReference(activity);
        // onEnterForeground runs before the flag is cleared, so it fires once per background
        // period.
        determineForegroundStatus(activity);
        // When activity A starts B, B resumes before A stops, so this name lets onActivityStopped
        // ignore A's stop.
        lastResumedClassName = activity.getClass().getSimpleName();

        BLog.d(TAG, "resumed:" + lastResumedClassName);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //最后resume的界面stop了，延迟判断app是否已经在后台
        String simpleName = activity.getClass().getSimpleName();
        // Matching is by simple name only, so two activity classes with the same simple name would
        // be treated as the same one.
        if (!TextUtils.isEmpty(lastResumedClassName) && lastResumedClassName.equals(simpleName)) {
            BLog.d(TAG, "stopped:" + simpleName);
            setCurrentActivityReference(null);
            determineBackgroundStatus(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}

/*
 * Runs an app update flow from one process-wide instance. register stores the credentials and, on
 * a worker thread, starts reporting, reads an oaid value, and then either runs a due check or
 * replays cached download info. checkUpdate gets a DownloadInfo from UpdateRequest, checks it
 * against the installed package, tells the UpdateCallback, and passes it to updateDownloadInfo.
 * updateDownloadInfo decides whether to show UpdateCheckActivity and whether to start a
 * DownloadTask, whose result goes through handleDownloadResult to installation and ReportManager
 * events. Install tracking lives in ConfigStore keys written by saveInstallInfo and read back by
 * reportInstall, reportActive and onInstallResult, with delayed rechecks posted on a
 * HandlerThread.
 */
package com.dalrira.updatecheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.dalrira.updatecheck.callback.UpdateCallback;
import com.dalrira.updatecheck.component.UpdateCheckActivity;
import com.dalrira.updatecheck.component.UpdateCheckService;
import com.dalrira.updatecheck.download.DownloadInfo;
import com.dalrira.updatecheck.download.DownloadTask;
import com.dalrira.updatecheck.network.UpdateRequest;
import com.dalrira.updatecheck.report.ReportManager;
import com.dalrira.updatecheck.util.BitmapUtils;
import com.dalrira.updatecheck.util.CommonUtil;
import com.dalrira.updatecheck.util.ConfigStore;
import com.dalrira.updatecheck.util.FileUtils;
import com.dalrira.updatecheck.util.InstallHelper;
import com.dalrira.updatecheck.util.LogUtil;
import com.dalrira.updatecheck.util.OaidHelper;
import com.dalrira.updatecheck.util.ReceiverController;
import com.dalrira.updatecheck.util.SystemProperties;
import com.dalrira.updatecheck.util.TimeUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * State is shared between executor threads, the async handler thread and outside callers.
 * updateDownloadInfo and startDownload serialize on lock, while checkUpdate, showUpdateActivity
 * and the version and signature getters synchronize on the instance.
 */
public class UpdateCheckController {
    /**
     * Created eagerly when the class loads and handed out by getInstance.
     */
    private static UpdateCheckController instance = new UpdateCheckController();
    /**
     * Held by updateDownloadInfo and startDownload, so a decision about downloadInfo and the swap
     * of downloadTask happen as one step.
     */
    private final Object lock = new Object();
    /**
     * At most five threads with a queue of ten. When both are full, CallerRunsPolicy runs the task
     * on the submitting thread, so execute can run a download or a sleep on the caller's own
     * thread.
     */
    public static ExecutorService executor = new ThreadPoolExecutor(3, 5, 0L,
            TimeUnit.SECONDS, new ArrayBlockingQueue(10), new ThreadPoolExecutor.CallerRunsPolicy());
    private String appId;
    private String appSecret;
    private String channelId;
    private String userId;
    private String oaid;
    private UpdateRequest requester = new UpdateRequest();
    private DownloadTask downloadTask = null;
    private DownloadInfo downloadInfo = null;
    private UpdateCallback updateListener = null;
    private Context context;
    /**
     * True while a request is in flight. A second checkUpdate returns early, and register only
     * stores cached info instead of applying it.
     */
    private boolean checking = false;
    /**
     * Set by a user-started check. While it is true, background checks are refused and
     * updateDownloadInfo only rebinds or stops a running task instead of showing the popup. It is
     * cleared in installDownloadedApk's finally block or by setCheckForeground.
     */
    private boolean checkForeground = false;
    /**
     * Decides whether a finished download is installed, and makes startDownload pass autoDownload
     * as false.
     */
    private boolean isDownloadByUser = false;
    private boolean isForeground = false;
    /**
     * Set only by a WAIT_WIFI result. It makes onNetworkConnected ignore connections that are not
     * Wi-Fi.
     */
    private boolean waitingNetwork = false;
    /**
     * Set when a user download finishes, so that setForeground can retry the install once the app
     * comes back to the foreground.
     */
    private boolean installPending = false;
    /**
     * Set by resumeDownload. It asks setForeground to run updateDownloadInfo again when the popup
     * could not be shown yet.
     */
    private boolean showPending = false;
    /**
     * Becomes true once, in setReady. The popup in updateDownloadInfo requires it.
     */
    private boolean ready = false;
    private Bitmap icon = null;
    private String iconUrl = null;
    private Handler mainHandler;
    private Handler asyncHandler;
    private String signature;
    private int versionCode;
    private String versionName;
    private long registerTime;
    /**
     * Stays 0 until a connection is seen in register or onNetworkConnected. While it is 0,
     * shouldPrepareDownload refuses any delayed prepare download.
     */
    private long networkConnectTime;
    /**
     * Maps a task id to true for user-requested tasks. Only true values are ever put, so an absent
     * key means not user downloaded.
     */
    private Map<Long, Boolean> userDownloadMap = new ConcurrentHashMap<>();

    /**
     * Runs the delayed prepare download for the current download info.
     */
    private Runnable prepareDownloadTask = new Runnable() {
        public void run() {
            LogUtil.debug("UpdateCheckController", "prepareDownload");
            if (downloadInfo != null) {
                // During a user check the stored info is downloaded directly, without changing
                // isDownloadByUser. Otherwise it goes back through updateDownloadInfo, which
                // checks the popup and the delay again.
                if (checkForeground) {
                    downloadByUser(false);
                } else {
                    updateDownloadInfo(downloadInfo);
                }
            }
        }
    };

    /**
     * Posted 30 minutes after the installer is launched, and again by isInstallTimeout.
     * reportInstall then settles or reschedules the install report.
     */
    private Runnable checkInstallTask = new Runnable() {
        public void run() {
            LogUtil.debug("UpdateCheckController", "checkInstallResult");
            reportInstall();
        }
    };

    /**
     * Runs on an executor thread with the code returned by DownloadTask.download(). userDownload
     * is the flag captured when the download was scheduled, while isDownloadByUser is the current
     * field value.
     */
    private void handleDownloadResult(int result, DownloadInfo downloadInfo, boolean userDownload) {
        LogUtil.debug("UpdateCheckController", "downloadResult taskid=" + downloadInfo.getTaskId() + " result=" + result
                + " isDownloadByUser=" + isDownloadByUser);
        // PAUSED returns before the listener is told or any report is sent.
        if (result == DownloadTask.PAUSED) {
            return;
        }
        if (updateListener != null) {
            updateListener.onDownloadResult(result);
        }
        switch (result) {
            case DownloadTask.DONE:
                // Success is reported with the long stored under "dlct". An automatic download
                // stops here and is not installed.
                ReportManager.getInstance().reportDownload(downloadInfo, true,
                        ConfigStore.getInstance().getLong("dlct"),
                        "", userDownload);
                if (isDownloadByUser) {
                    // Set before the install attempt. If the app is in the background,
                    // setForeground can then launch the installer later; installDownloadedApk
                    // clears it in its finally block.
                    installPending = true;
                    if (isForeground) {
                        LogUtil.debug("UpdateCheckController", "start package installer");
                        installDownloadedApk();
                    } else {
                        LogUtil.debug("UpdateCheckController", "startForegroundService");
                        // From the background, the install goes through UpdateCheckService, using
                        // an action built from the package name. On API 26 and later,
                        // startForegroundService is used because plain startService is restricted
                        // for background callers there.
                        Intent intent = new Intent(context, UpdateCheckService.class);
                        intent.setPackage(context.getPackageName());
                        intent.setAction(context.getPackageName() + ".updatecheck.start.installer");
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            context.startForegroundService(intent);
                        } else {
                            context.startService(intent);
                        }
                    }
                }
                break;
            case DownloadTask.RETRY:
                // RETRY is reported without registering a connectivity receiver, and the listener
                // has already been told.
                ReportManager.getInstance().reportDownloadRetry(downloadInfo, userDownload);
                return;
            case DownloadTask.WAIT_WIFI:
                // Only WAIT_WIFI sets waitingNetwork, which makes onNetworkConnected resume on
                // Wi-Fi only. CONNECTION_LOST resumes on any connection.
                waitingNetwork = true;
                ReceiverController.getInstance().registerConnectivityReceiver(context);
                ReportManager.getInstance().reportDownload(downloadInfo, false,
                        ConfigStore.getInstance().getLong("dlct"),
                        result + "", userDownload);
                return;
            case DownloadTask.CONNECTION_LOST:
                ReceiverController.getInstance().registerConnectivityReceiver(context);
                ReportManager.getInstance().reportDownload(downloadInfo, false,
                        ConfigStore.getInstance().getLong("dlct"),
                        result + "", userDownload);
                return;
            default:
                // Every other code is reported as a failure, with the numeric code as its text.
                ReportManager.getInstance().reportDownload(downloadInfo, false,
                        ConfigStore.getInstance().getLong("dlct"),
                        result + "", userDownload);
                return;
        }
    }

    /**
     * Needs an exact versionCode match, so a newer installed version also returns false. For
     * example, a target of 12 with 13 installed gives false.
     */
    private boolean isInstalledVersion(String packageName, int versionCode) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (CommonUtil.getVersionCode(context.getPackageManager(), packageName) == versionCode) {
            return true;
        }
        return false;
    }

    private boolean isPopupAllowed(DownloadInfo downloadInfo) {
        String reason;
        // A count from 1 up to "puts" blocks the popup, while a count of 0 never blocks here. With
        // puts=3, a count of 2 is blocked and a count of 4 goes on to the "npt" time check. Only
        // this branch clears showPending, so a time block keeps the retry on the next foreground.
        if (downloadInfo.getPopupCount() > 0 && downloadInfo.getPopupCount() <=
                ConfigStore.getInstance().getInt("puts")) {
            reason = "Popup times use up";
            showPending = false;
        } else if (ConfigStore.getInstance().getLong("npt") >
                System.currentTimeMillis()) {
            reason = "Next popup time not arrive=" +
                    TimeUtil.formatTime(ConfigStore.getInstance().getLong("npt"));
        } else {
            return true;
        }
        LogUtil.warn("UpdateCheckController", reason);
        return false;
    }

    /**
     * A delay of 0 minutes starts at once. Otherwise the delay counts from networkConnectTime. For
     * example, connected at T with 5 minutes: before T+300000 it returns false and posts
     * prepareDownloadTask for the ms remaining; that task calls updateDownloadInfo, and the next
     * call here returns true.
     */
    private boolean shouldPrepareDownload(final DownloadInfo downloadInfo) {
        if (!downloadInfo.isPrepareDownloadEnabled()) {
            LogUtil.warn("UpdateCheckController", "Prepare Download closed");
            return false;
        } else if (downloadInfo.getDelayMinutes() == 0) {
            return true;
        } else {
            if (networkConnectTime == 0) {
                LogUtil.warn("UpdateCheckController", "Network connect time is 0");
                return false;
            }
            long delay = networkConnectTime + downloadInfo.getDelayMinutes() * 60000L -
                    System.currentTimeMillis();
            if (delay > 0) {
                LogUtil.warn("UpdateCheckController", "Prepare download delay time not arrive=" + delay + "ms");
                getAsyncHandler().postDelayed(prepareDownloadTask, delay);
                return false;
            }
        }
        return true;
    }

    /**
     * Written just before the installer is launched, so reportInstall, reportActive and
     * onInstallResult can rebuild the pending install with buildSavedDownloadInfo. "isovs" takes
     * the target's currently installed versionCode. Only a self-update also sets "isovsa", which
     * enables reportActive; any other package registers the package receiver instead.
     */
    private void saveInstallInfo(DownloadInfo info) {
        ConfigStore.getInstance().put("istm", System.currentTimeMillis());
        ConfigStore.getInstance().put("isuvsc", info.getVersionCode());
        ConfigStore.getInstance().put("isuvsn", info.getVersionName());
        ConfigStore.getInstance().put("iskg", info.getPackageName());
        ConfigStore.getInstance().put("isct", isUserDownloaded(info));
        ConfigStore.getInstance().put("isfu", info.getUpdateType());
        ConfigStore.getInstance().put("upkg", info.getTaskId());
        if (info.getPackageName().equals(context.getPackageName())) {
            ConfigStore.getInstance().put("isovs", getVersionCode());
            ConfigStore.getInstance().put("isovsa", getVersionCode());
        } else {
            ConfigStore.getInstance().put("isovs", CommonUtil.getVersionCode(context.getPackageManager(), info.getPackageName()));
            ReceiverController.getInstance().registerPackageReceiver(context);
        }
    }

    private void updateDownloadInfo(final DownloadInfo downloadInfo) {
        // Reached from the check thread, the prepare task, network events, setForeground, setReady
        // and resumeDownload, so the lock keeps those decisions from interleaving.
        synchronized (lock) {
            if (downloadInfo == null) {
                LogUtil.debug("UpdateCheckController", "downloadInfo is null");
                return;
            }
            if (downloadInfo.getResult() != 0) {
                LogUtil.warn("UpdateCheckController", "downloadInfo not success=" + downloadInfo.getResult());
                // Only result codes 120001 and 120002 stop the running task, delete downloaded
                // files and replace the stored info. Other failures leave all state as it was.
                if (downloadInfo.getResult() == 120001 || downloadInfo.getResult() == 120002) {
                    if (this.downloadTask != null) {
                        this.downloadTask.stop(true, downloadInfo);
                    }
                    FileUtils.deleteDownloadDir(context);
                    this.downloadInfo = downloadInfo;
                }
                return;
            }
            // A different download key means the files on disk belong to other info, so they are
            // deleted before the new info is stored.
            if (this.downloadInfo != null &&
                    !downloadInfo.getDownloadKey().equalsIgnoreCase(this.downloadInfo.getDownloadKey())) {
                LogUtil.debug("UpdateCheckController", "downloadInfo deleteDownloadDir for not equals");
                FileUtils.deleteDownloadDir(context);
            }
            this.downloadInfo = downloadInfo;
            if (!checkForeground) {
                LogUtil.debug("UpdateCheckController", "updateDownloadInfo isForeground=" + isForeground);
                LogUtil.debug("UpdateCheckController", "updateDownloadInfo isReady=" + ready);
                // isImmediate bypasses only the popup count and time limits. The app must still be
                // in the foreground and ready.
                if ((isPopupAllowed(downloadInfo) || downloadInfo.isImmediate())
                        && isForeground && ready) {
                    // The icon is loaded before the activity starts, so getIcon has it when the
                    // activity asks.
                    loadIcon(downloadInfo);
                    showUpdateActivity(downloadInfo);
                    ConfigStore.getInstance().commit();
                    // The alarm is scheduled only after commit.
                    ReceiverController.getInstance().scheduleAlarm(context, ConfigStore.getInstance().computeAlarmTime(downloadInfo));
                    showPending = false;
                }
                // Runs whether or not the popup was shown, so a background update can still
                // download ahead of time.
                if (shouldPrepareDownload(downloadInfo)) {
                    startDownload(downloadInfo, isUserDownloaded(downloadInfo));
                }
            } else if (downloadTask != null && downloadTask.isRunning()) {
                if (downloadTask.isSameTask(downloadInfo.getTaskId())) {
                    LogUtil.warn("UpdateCheckController", "SameTask to update listener");
                    boolean autoDownload = false;
                    if (!isDownloadByUser && downloadInfo.getDownloadType() == 1) {
                        autoDownload = true;
                    }
                    // Same task: the running download is only given the current listener and
                    // autoDownload flag, so it is not restarted.
                    downloadTask.notifyListener(autoDownload, updateListener);
                } else {
                    LogUtil.warn("UpdateCheckController", "diff task to stop");
                    downloadTask.stop(true, downloadInfo);
                }
            }
        }
    }

    /**
     * Skips reloading when the URL is unchanged and a bitmap is held. An empty URL clears both. If
     * loadBitmap yields null, the next call loads it again.
     */
    private void loadIcon(DownloadInfo downloadInfo) {
        if (downloadInfo != null && downloadInfo.getResult() == 0) {
            String url = null;
            if (!TextUtils.isEmpty(downloadInfo.getIconUrl())) {
                if (downloadInfo.getIconUrl().equals(iconUrl) && icon != null) {
                    return;
                }
                icon = BitmapUtils.loadBitmap(downloadInfo.getIconUrl());
                url = downloadInfo.getIconUrl();
            } else {
                icon = null;
            }
            iconUrl = url;
        }
    }

    /**
     * Rebuilds the pending install from the keys saved by saveInstallInfo, so the report works
     * without the in-memory downloadInfo.
     */
    private DownloadInfo buildSavedDownloadInfo() {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setVersionCode(ConfigStore.getInstance().getInt("isuvsc"));
        downloadInfo.setVersionName(ConfigStore.getInstance().getString("isuvsn"));
        downloadInfo.setUpdateType(ConfigStore.getInstance().getInt("isfu"));
        downloadInfo.setTaskId(ConfigStore.getInstance().getLong("upkg"));
        downloadInfo.setPackageName(ConfigStore.getInstance().getString("iskg"));
        return downloadInfo;
    }

    public static UpdateCheckController getInstance() {
        return instance;
    }

    /**
     * Returns true once the install has been pending for more than 30 minutes,
     * otherwise schedules another install check.
     */
    private boolean isInstallTimeout() {
        // The install is treated as failed once more than 1800000 ms (30 minutes) have passed
        // since istm. If istm lies in the future, for example after the clock was moved back, istm
        // is reset to now and the next check waits the full 30 minutes. Otherwise the check is
        // posted again with the time left until those 30 minutes are over as its delay.
        long installTime = ConfigStore.getInstance().getLong("istm");
        long elapsed = System.currentTimeMillis() - installTime;
        if (elapsed > 1800000L) {
            return true;
        } else if (elapsed < 0) {
            ConfigStore.getInstance().put("istm", System.currentTimeMillis());
            elapsed = 0;
        }
        // Removing first keeps exactly one pending recheck, however often reportInstall or
        // reportActive calls this method.
        getAsyncHandler().removeCallbacks(checkInstallTask);
        getAsyncHandler().postDelayed(checkInstallTask, 1800000L - elapsed);
        return false;
    }

    /**
     * Runs a background check only when the time stored under "nrt" has passed and a network is
     * up. It returns true when a check was started.
     */
    private boolean tryScheduledCheck() {
        if (ConfigStore.getInstance().getLong("nrt") < System.currentTimeMillis() &&
                CommonUtil.isNetworkConnected(context)) {
            checkUpdate(null, false);
            return true;
        }
        return false;
    }

    /**
     * Removing "isovs" and "isovsa" makes reportInstall and reportActive return at once from then
     * on, and the pending recheck is cancelled too.
     */
    private void clearReportState() {
        getAsyncHandler().removeCallbacks(checkInstallTask);
        ConfigStore.getInstance().remove("istm");
        ConfigStore.getInstance().remove("isovs");
        ConfigStore.getInstance().remove("isovsa");
        ConfigStore.getInstance().remove("isuvsc");
        ConfigStore.getInstance().remove("isuvsn");
        ConfigStore.getInstance().remove("iskg");
        ConfigStore.getInstance().remove("isct");
        ConfigStore.getInstance().remove("isfu");
        ConfigStore.getInstance().remove("upkg");
    }

    /**
     * Setting showPending first means that if the popup is blocked by background or readiness, the
     * next setForeground(true) tries again.
     */
    public void resumeDownload() {
        if (downloadInfo != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    showPending = true;
                    updateDownloadInfo(downloadInfo);
                }
            });
        }
    }

    /**
     * Must run before any other call, because every method uses context. The application context
     * is kept so no activity is held.
     */
    public void register(final Context context, final String appId, final String appSecret, final String channelId,
            final String userId) {
        LogUtil.debug("UpdateCheckController", "register " + context.getPackageName());
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appSecret = appSecret;
        this.channelId = channelId;
        this.userId = userId;
        registerTime = System.currentTimeMillis();
        // networkConnectTime starts at registration only when already online. Otherwise the
        // connectivity receiver waits for a connection.
        if (CommonUtil.isNetworkConnected(context)) {
            networkConnectTime = registerTime;
        } else {
            ReceiverController.getInstance().registerConnectivityReceiver(context);
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new UpdateCheckLifecycleObserver());
        executor.execute(new Runnable() {
            public void run() {
                ReportManager.getInstance().init(context, appSecret, channelId, userId);
                ReportManager.getInstance().reportRegister();
                // Settles an install tracked in ConfigStore from before this registration.
                reportInstall();
                // The oaid is looked up only on API 29 and later, and a cached value is reused.
                // The fallback sets a system property, waits 200 ms, and reads the cache again; if
                // nothing was stored by then, oaid stays empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        oaid = ConfigStore.getInstance().getString("oaid");
                        if (TextUtils.isEmpty(oaid)) {
                            OaidHelper helper = new OaidHelper();
                            if (helper.isSupported()) {
                                oaid = helper.getOaid();
                                helper.release();
                                ConfigStore.getInstance().put("oaid", oaid);
                            } else {
                                SystemProperties.setOaidProperty(context);
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    LogUtil.exception("UpdateCheckController", e);
                                }
                                oaid = ConfigStore.getInstance().getString("oaid");
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.exception("UpdateCheckController", e);
                    }
                }
                // When no check ran, the next request time is scheduled. Cached info that is newer
                // than the installed version is replayed, but only if nothing was loaded yet.
                if (!tryScheduledCheck()) {
                    long nextRequestTime = ConfigStore.getInstance().getLong("nrt");
                    if (nextRequestTime > System.currentTimeMillis()) {
                        ReceiverController.getInstance().scheduleRequest(context, nextRequestTime);
                    }
                    if (downloadInfo == null) {
                        DownloadInfo info = requester.loadCached(context);
                        if (info != null && CommonUtil.isVersionNewer(context, info.getPackageName(),
                                info.getVersionCode())) {
                            // Restores the user-download flag that setUserDownloadFlag persisted
                            // under "uict" for the cached task.
                            boolean isDownloadByUser = ConfigStore.getInstance().getBoolean("uict");
                            if (isDownloadByUser) {
                                userDownloadMap.put(info.getTaskId(), isDownloadByUser);
                            }
                            // If a check started meanwhile, the info is only stored, leaving that
                            // check's own updateDownloadInfo call to act.
                            if (checking) {
                                downloadInfo = info;
                            } else {
                                updateDownloadInfo(info);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because context is the application context, not an
     * activity.
     */
    public synchronized void showUpdateActivity(DownloadInfo downloadInfo) {
        Intent intent = new Intent(context, UpdateCheckActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (downloadInfo != null) {
            intent.putExtra("download_info", downloadInfo);
        }
        context.startActivity(intent);
    }

    public void setUserDownloadFlag(DownloadInfo downloadInfo, boolean userDownload) {
        // Only a true flag with a non-zero task id is recorded, so a later false never overwrites
        // an earlier user request.
        if (downloadInfo != null && downloadInfo.getTaskId() != 0 && userDownload) {
            userDownloadMap.put(downloadInfo.getTaskId(), userDownload);
            ConfigStore.getInstance().put("uict", userDownload);
        }
    }

    public void setUpdateListener(UpdateCallback listener) {
        this.updateListener = listener;
    }

    public synchronized void checkUpdate(final UpdateCallback listener, final boolean userRequest) {
        LogUtil.debug("UpdateCheckController", "checkUpdate isCheckForeground=" + userRequest);
        // A background check during a user check is dropped. A user check replaces the listener
        // even while another check runs, and that check reports to the new listener because it
        // reads the field when it finishes.
        if (checkForeground && !userRequest) {
            LogUtil.warn("UpdateCheckController", "user check activity is foreground,return");
        } else {
            if (userRequest) {
                checkForeground = userRequest;
                updateListener = listener;
            }
            if (checking) {
                LogUtil.warn("UpdateCheckController", "checking,return");
            } else {
                checking = true;
                executor.execute(new Runnable() {
                    public void run() {
                        DownloadInfo info = null;
                        try {
                            info = requester.request(context, oaid, appId, appSecret, channelId, userId,
                                    getVersionCode(), getVersionName(), getSignature());
                            setUserDownloadFlag(info, userRequest);
                            ReportManager.getInstance().reportCheck(info, userRequest);
                        } catch (Exception e) {
                            LogUtil.exception("UpdateCheckController", e);
                        }
                        // Runs only for another package that is already installed. A signature
                        // mismatch is reported with code "13", and a version that is not newer is
                        // reported as status "2". Both release checking and return before
                        // updateDownloadInfo, so nothing is shown or downloaded.
                        if (info != null && !TextUtils.isEmpty(info.getPackageName()) &&
                                !info.getPackageName().equals(context.getPackageName())) {
                            PackageInfo packageInfo = CommonUtil.getPackageInfo(context.getPackageManager(),
                                    info.getPackageName(), PackageManager.GET_SIGNATURES);
                            if (packageInfo != null) {
                                if (!info.getSignature().equals(CommonUtil.getSignatureMd5(packageInfo))) {
                                    if (updateListener != null) {
                                        updateListener.onCheckResult(false, info);
                                    }
                                    ReportManager.getInstance().reportDownload(info, false, 0L, "13", userRequest);
                                    checking = false;
                                    return;
                                } else if (info.getVersionCode() <= packageInfo.versionCode) {
                                    if (updateListener != null) {
                                        updateListener.onCheckResult(false, info);
                                    }
                                    ReportManager.getInstance().reportStatus(info, false, "2", userRequest);
                                    checking = false;
                                    return;
                                }
                            }
                        }
                        loadIcon(info);
                        if (updateListener != null) {
                            // Success passes the new info. Codes 120001 and 120002 pass false with
                            // the new info. A null or other failed result falls back to the
                            // validity of the stored downloadInfo.
                            if (info != null && info.getResult() == 0) {
                                updateListener.onCheckResult(true, info);
                            } else if (info != null && (info.getResult() == 120001 ||
                                            info.getResult() == 120002)) {
                                updateListener.onCheckResult(false, info);
                            } else {
                                updateListener.onCheckResult(downloadInfo != null && downloadInfo.isValid(),
                                        downloadInfo);
                            }
                        }
                        // Cleared before updateDownloadInfo, so a check requested during that call
                        // is not refused.
                        checking = false;
                        if (info != null) {
                            updateDownloadInfo(info);
                        }
                    }
                });
            }
        }
    }

    /**
     * Called with the package just installed, and compared with the saved "iskg". Whatever the
     * outcome, the package receiver is unregistered and the tracking keys are cleared.
     */
    public void onInstallResult(String packageName) {
        DownloadInfo info = buildSavedDownloadInfo();
        if (info != null && packageName.equals(info.getPackageName())) {
            boolean isDownloadByUser = ConfigStore.getInstance().getBoolean("isct");
            if (isInstalledVersion(info.getPackageName(), info.getVersionCode())) {
                LogUtil.debug("UpdateCheckController", "installResult success:" + packageName);
                ReportManager.getInstance().reportStatus(info, true, "", isDownloadByUser);
                FileUtils.deleteDownloadDir(context);
            } else {
                LogUtil.debug("UpdateCheckController", "installResult fail:" + packageName);
                ReportManager.getInstance().reportStatus(info, false, "", isDownloadByUser);
            }
            ReceiverController.getInstance().unregisterPackageReceiver(context);
            clearReportState();
        }
    }

    /**
     * Passing false keeps the current flag. Passing true sets it until installDownloadedApk resets
     * it.
     */
    public void downloadByUser(boolean isDownloadByUser) {
        if (isDownloadByUser) {
            this.isDownloadByUser = isDownloadByUser;
        }
        startDownload(downloadInfo, isUserDownloaded(downloadInfo));
    }

    /**
     * Lazily starts one HandlerThread for the delayed prepare and install-check tasks, using
     * double-checked creation under the class lock.
     */
    public Handler getAsyncHandler() {
        if (asyncHandler == null) {
            synchronized (UpdateCheckController.class) {
                if (asyncHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("UpdateControllerAsyn");
                    handlerThread.start();
                    asyncHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return asyncHandler;
    }

    public void startDownload(final DownloadInfo downloadInfo, final boolean userDownload) {
        synchronized (lock) {
            LogUtil.debug("UpdateCheckController", "download isDownloadByUser=" + isDownloadByUser);
            // Any explicit start cancels a pending delayed prepare, so the same download is not
            // triggered twice.
            getAsyncHandler().removeCallbacks(prepareDownloadTask);
            if (downloadInfo == null || !downloadInfo.isValid()) {
                LogUtil.warn("UpdateCheckController", "downloadInfo is invalid");
                return;
            }
            // For example, download type 1 started without a user request gives true; a user
            // request or any other type gives false.
            boolean autoDownload = !isDownloadByUser && downloadInfo.getDownloadType() == 1;
            // A missing task or a different task id stops the old task and creates a new one. The
            // same task gets the new listener and flag, and is restarted only if it is not
            // running.
            if (downloadTask == null || !downloadTask.isSameTask(downloadInfo.getTaskId())) {
                if (downloadTask != null) {
                    downloadTask.stop(true, downloadInfo);
                }
                downloadTask = new DownloadTask(context, downloadInfo, autoDownload, updateListener);
            } else {
                downloadTask.notifyListener(autoDownload, updateListener);
                if (downloadTask.isRunning()) {
                    LogUtil.warn("UpdateCheckController", "downloading,return");
                    return;
                }
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // When offline nothing runs and no result is reported. installPending is
                    // cleared before each download.
                    if (CommonUtil.isNetworkConnected(context)) {
                        try {
                            installPending = false;
                            handleDownloadResult(downloadTask.download(), downloadInfo, userDownload);
                        } catch (Exception e) {
                            LogUtil.exception("UpdateCheckController", e);
                        }
                    }
                }
            });
        }
    }

    public void reportEvent(String event) {
        ReportManager.getInstance().reportEvent(downloadInfo, event, isUserDownloaded(downloadInfo));
    }

    public void setCheckForeground(boolean checkForeground) {
        this.checkForeground = checkForeground;
    }

    /**
     * Unknown task ids and null info count as not user downloaded.
     */
    public boolean isUserDownloaded(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        return userDownloadMap.containsKey(info.getTaskId()) ? userDownloadMap.get(info.getTaskId()) : false;
    }

    public Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (UpdateCheckController.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public void setForeground(boolean isForeground) {
        this.isForeground = isForeground;
        LogUtil.debug("UpdateCheckController", "setForeground isForeground=" + this.isForeground);
        // A pending install takes priority over a pending popup. The installer waits 3 s after
        // returning to the foreground, and the popup check waits 1 s.
        if (this.isForeground && installPending) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        LogUtil.exception("UpdateCheckController", e);
                    }
                    installDownloadedApk();
                }
            });
        } else if (this.isForeground && showPending) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (downloadInfo != null) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            LogUtil.exception("UpdateCheckController", e);
                        }
                        updateDownloadInfo(downloadInfo);
                    } else {
                        showPending = false;
                    }
                }
            });
        }
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * Cached in memory and under "sig". The package signature is computed only when both are
     * empty, and an empty result is not persisted.
     */
    public synchronized String getSignature() {
        if (TextUtils.isEmpty(signature)) {
            signature = ConfigStore.getInstance().getString("sig");
            if (TextUtils.isEmpty(signature)) {
                signature = CommonUtil.getPackageSignature(context, context.getPackageName());
                if (!TextUtils.isEmpty(signature)) {
                    ConfigStore.getInstance().put("sig", signature);
                }
            }
        }
        return signature;
    }

    public synchronized int getVersionCode() {
        // 0 means not loaded, so both fields are filled from one PackageInfo lookup. A real
        // versionCode of 0 is looked up on every call.
        if (versionCode == 0) {
            PackageInfo packageInfo = CommonUtil.getPackageInfo(context.getPackageManager(), context.getPackageName(),
                    0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
        }
        return versionCode;
    }

    public synchronized String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            PackageInfo packageInfo = CommonUtil.getPackageInfo(context.getPackageManager(), context.getPackageName(),
                    0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
        }
        return versionName;
    }

    public void installDownloadedApk() {
        try {
            InstallHelper.ensureInstallPermission(context);
            String errorInfo = "install file path is null";
            // A missing path or a zero-length file only logs. Otherwise the install info is saved
            // before launching the installer, and a recheck is posted 30 minutes later.
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getFilePath())) {
                File file = new File(downloadInfo.getFilePath());
                if (file.length() != 0) {
                    getAsyncHandler().removeCallbacks(prepareDownloadTask);
                    saveInstallInfo(downloadInfo);
                    CommonUtil.installApk(context, file);
                    getAsyncHandler().postDelayed(checkInstallTask, 1800000L);
                    return;
                }
                errorInfo = "install file is null";
            }
            LogUtil.warn("UpdateCheckController", errorInfo);
        } catch (Exception e) {
            LogUtil.exception("UpdateCheckController", e);
        } finally {
            // Runs on every path, including failures, so each install attempt ends the user
            // session and clears the pending install.
            checkForeground = false;
            isDownloadByUser = false;
            installPending = false;
        }
    }

    public boolean isDownloadByUserFlag() {
        return isDownloadByUser;
    }

    public void onNetworkConnected(){
        LogUtil.debug("UpdateCheckController", "networkConnected");
        executor.execute(new Runnable() {
            public void run() {
                // The first connection seen sets the start time used by shouldPrepareDownload's
                // delay.
                if (networkConnectTime == 0) {
                    networkConnectTime = System.currentTimeMillis();
                }
                if (tryScheduledCheck()) {
                    return;
                }
                if (downloadInfo != null) {
                    // After WAIT_WIFI, only a Wi-Fi connection resumes the download. Otherwise the
                    // receiver is removed and the stored info is handled again.
                    if (waitingNetwork && !CommonUtil.isWifiConnected(context)) {
                        return;
                    }
                    ReceiverController.getInstance().unregisterConnectivityReceiver(context);
                    waitingNetwork = false;
                    updateDownloadInfo(downloadInfo);
                }
            }
        });
    }

    /**
     * Only marks the task as paused. download() then returns PAUSED, which handleDownloadResult
     * ignores.
     */
    public void pauseDownload() {
        if (downloadTask != null) {
            downloadTask.setPaused(true);
        }
    }

    public void reportActive() {
        // Acts only after a self-update, when "isovsa" is positive. Success or a timeout reports
        // and clears everything; otherwise isInstallTimeout has posted a recheck and the method
        // returns.
        if (ConfigStore.getInstance().getInt("isovsa") > 0) {
            DownloadInfo info = buildSavedDownloadInfo();
            boolean isDownloadByUser = ConfigStore.getInstance().getBoolean("isct");
            if (isInstalledVersion(info.getPackageName(), info.getVersionCode())) {
                LogUtil.debug("UpdateCheckController", "reportActive success:" + info.getPackageName());
                ReportManager.getInstance().reportActive(info, true, isDownloadByUser);
            } else if (isInstallTimeout()) {
                LogUtil.debug("UpdateCheckController", "reportActive fail:" + info.getPackageName());
                ReportManager.getInstance().reportActive(info, false, isDownloadByUser);
            } else {
                return;
            }
            clearReportState();
        }
    }

    public void reportInstall() {
        // On success only "isovs" is removed, keeping the other keys for reportActive. A timeout
        // reports failure and clears everything; otherwise a recheck has been posted.
        if (ConfigStore.getInstance().getInt("isovs") > 0) {
            DownloadInfo info = buildSavedDownloadInfo();
            boolean isDownloadByUser = ConfigStore.getInstance().getBoolean("isct");
            if (isInstalledVersion(info.getPackageName(), info.getVersionCode())) {
                LogUtil.debug("UpdateCheckController", "reportInstall success:" + info.getPackageName());
                ReportManager.getInstance().reportStatus(info, true, "", isDownloadByUser);
                FileUtils.deleteDownloadDir(context);
                ConfigStore.getInstance().remove("isovs");
            } else if (isInstallTimeout()) {
                LogUtil.debug("UpdateCheckController", "reportInstall fail:" + info.getPackageName());
                ReportManager.getInstance().reportStatus(info, false, "", isDownloadByUser);
                ConfigStore.getInstance().remove("isovs");
                clearReportState();
            }
        }
    }

    public void setReady() {
        // Runs once. After 1 s it reports activity and handles the stored info again, now that the
        // popup may be shown.
        if (!ready) {
            ready = true;
            LogUtil.debug("UpdateCheckController", "setReady true");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        LogUtil.exception("UpdateCheckController", e);
                    }
                    reportActive();
                    if (downloadInfo != null) {
                        updateDownloadInfo(downloadInfo);
                    }
                }
            });
        }
    }
}

/*
 * Loads, caches and shows interaction express ads for two slots, main and tab, through
 * ReaperAdSDK. Position ids come from the remote ad config keys "0_insert_adv_201" and
 * "0_insert_adv_202". Where the request paths read them, the ids are persisted to the key-value
 * store and fall back to the stored value or an AppSpec default. Each load goes through
 * requestInteractionAd, whose listener renders the first ad and then, on render success, either
 * shows it at once or keeps it in adCache keyed by position id. The show methods throttle by the
 * time since the last show, take a cached ad out of the cache before checking its expiry, and then
 * trigger a new tab request.
 */
package com.syvotia.main.sdk.interad;

import android.app.Activity;
import android.text.TextUtils;

import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.DateTimeUtils;
import com.syvotia.config.base.AdConfig;
import com.syvotia.config.base.BaseModuleManager;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.main.event.EventNames;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.report.BReport;
import com.fighter.loader.AdInfoBase;
import com.fighter.loader.ReaperAdSDK;
import com.fighter.loader.adspace.ReaperAdSpace;
import com.fighter.loader.listener.InteractionExpressAdCallBack;
import com.fighter.loader.listener.InteractionExpressAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionAdManager {
    private static final String TAG = "InteractionAdRequest";
    private long lastRequestTime;
    private String tabPositionId;
    private String mainPositionId;

    /**
     * isCacheValid reads these keys from the ad's params map: the load time in ms and the validity
     * period in seconds, stored as a string.
     */
    private final String cacheStartTimeKey = "adCacheStartTime";
    private final String expireTimeKey = "expire_time";

    /**
     * Maps a position id to at most one rendered but unshown ad; while an entry exists,
     * requestMainInterAd and requestTabAd skip loading for that id.
     */
    private HashMap<String, InteractionExpressAdCallBack> adCache = new HashMap<>();

    private static final int MILLIS_PER_MINUTE = 60 * 1000;
    /**
     * Tab throttle in ms, taken from cloud config (seconds × 1000); 0 means the INTERAD_INTERVAL
     * feature value is used instead.
     */
    private long tabIntervalMs = 0;

    private int mainInterval = 0;
    private AdConfig tabAdConfig;
    private AdConfig mainAdConfig;

    /**
     * Wall-clock ms of the last time each slot passed its throttle check; both start at 0, so the
     * first call passes for any realistic interval.
     */
    private long lastMainShowTime;
    private long lastTabShowTime;

    private static final String INTERVAL_FEATURE_KEY = "INTERAD_INTERVAL";

    public void showTabInteractionAd(Activity activity) {
        long now = System.currentTimeMillis();

        String timeStr = ProductConfig.getFeatureConfig(INTERVAL_FEATURE_KEY);
        // The feature value is in minutes: "5" gives 300000 ms, and an empty value gives 60000 ms.
        // A non-numeric value makes Long.valueOf throw.
        long intervalTime = TextUtils.isEmpty(timeStr) ? 1 * MILLIS_PER_MINUTE : Long.valueOf(timeStr) * MILLIS_PER_MINUTE;
        // A positive cloud interval overrides the feature value; tabIntervalMs is set only by
        // requestTabAd, so it stays 0 until that has run with a config present.
        intervalTime = tabIntervalMs > 0 ? tabIntervalMs : intervalTime;
        BLog.d(TAG, "showTabIteractionAd, intervalTime = " + intervalTime + ", lastTime = " + DateTimeUtils.format(lastTabShowTime, "yyyy-MM-dd HH:mm:ss"));
        InteractionExpressAdCallBack cb = adCache.get(tabPositionId);
        // Example: with a 60000 ms interval and the last show at t=100000, a call at t=150000
        // fails the check and one at t=170000 passes.
        if (now - lastTabShowTime > intervalTime) {// 外层时间检测
            ReaperAdSDK.getLoadManager().reportPV(tabPositionId);

            BReport.get().onEvent(activity, ConfigData.ModuleId.MAIN, EventNames.tabAdNeedShow);
            // The timestamp moves whenever the check passes, even if no ad ends up shown, so a
            // missing or stale ad still uses up the window.
            lastTabShowTime = now;
            if (null != cb) {
                boolean adValid = isCacheValid(cb);
                BLog.d(TAG, "showTabIteractionAd, adValid = " + adValid);
                // The entry is taken out before the validity check, so a stale ad is never kept
                // and the cache check in requestTabAd no longer blocks the new load.
                adCache.remove(tabPositionId);
                if (adValid) {// 时间 & 广告都能通过
                    cb.showInteractionExpressAd(activity);
                    // useCache true: the next ad goes into adCache for the next window and is not
                    // shown on render.
                    requestTabAd(activity, true);
                } else {// 时间通过 广告时间不通过
                    BLog.d(TAG, "showTabIteractionAd time and ad no valid");
                    // useCache false: once rendered, the fresh ad is shown at once by
                    // onRenderSuccess, as long as tabPositionId still matches.
                    requestTabAd(activity, false);
                }
            } else {// 时间通过 缓存没有
                BLog.d(TAG, "showTabIteractionAd time and no cache");
                requestTabAd(activity, false);
            }
        } else {// 外层时间检测没有通过
            if (null == cb) {// 没有缓存
                BLog.d(TAG, "showTabIteractionAd not time and no cache");
                // Inside the window with an empty cache, only prefetch so that an ad is ready for
                // later.
                requestTabAd(activity, true);
            } else {
                BLog.d(TAG, "showTabIteractionAd not time and has cache");
            }
        }
    }

    static class SingletonHolder {
        private static InteractionAdManager instance = new InteractionAdManager();
    }

    public static InteractionAdManager getInstance() {
        return InteractionAdManager.SingletonHolder.instance;
    }

    /**
     * Returns silently before the SDK is initialized or when the id is empty; otherwise the
     * outcome arrives only through the listener callbacks.
     */
    private void requestInteractionAd(String adPositionId, Activity activity, boolean useCache) {
        BLog.d(TAG, "requestInteractionExpressAd, adPositionId=" + adPositionId);
        if (!ReaperAdSDK.isInited()) {
            return;
        }
        if (TextUtils.isEmpty(adPositionId)) {
            return;
        }
        ReaperAdSpace adSpace = new ReaperAdSpace(adPositionId);
        ReaperAdSDK.getLoadManager().loadInteractionAd(adSpace, createAdListener(adPositionId, activity, useCache));
    }

    /**
     * Static, so one value is shared by all callers; requestMainInterAd clears it only when it
     * actually issues a load.
     */
    public static boolean interAdPaused;

    public void setInterAdPaused(boolean paused) {
        interAdPaused = paused;
    }

    public boolean isInterAdPaused() {
        return interAdPaused;
    }

    /**
     * Refreshes the main position id from cloud config and persists it, falling back to the stored
     * id or the AppSpec default; it loads with useCache true, so the rendered ad is cached and not
     * shown.
     */
    public void requestMainInterAd(Activity activity) {
        mainAdConfig = BaseModuleManager.findAdConfig("0_insert_adv_201");
        if (null != mainAdConfig) {
            mainPositionId = String.valueOf(mainAdConfig.getAdvPositionId());
            if (!TextUtils.isEmpty(mainPositionId)) {
                KvStoreHolder.getInstance().getStore().encode("0_insert_adv_201", mainPositionId);
            }
            mainInterval = mainAdConfig.getInterval();
        }
        // Reached when config is missing or gives an empty id and no earlier call has set the
        // field; otherwise the previous value is kept.
        if (TextUtils.isEmpty(mainPositionId)) {
            mainPositionId = KvStoreHolder.getInstance().getStore().decodeString("0_insert_adv_201", AppSpec.getMainInterAdId());
        }

        BLog.d(TAG, "requestMainInterAd, adMainPosition = " + mainPositionId);
        // 缓存获取
        if (adCache != null) {
            if (adCache.get(mainPositionId) != null) {
                BLog.d(TAG, "main ad has cache no use, no need request");
                return;
            }
        }

        requestInteractionAd(mainPositionId, activity, true);
        setInterAdPaused(false);
    }

    public void showMainInteractionAd(Activity activity) {
        mainAdConfig = BaseModuleManager.findAdConfig("0_insert_adv_201");
        if (null != mainAdConfig) {
            mainPositionId = String.valueOf(mainAdConfig.getAdvPositionId());
        }
        if (TextUtils.isEmpty(mainPositionId)) {
            mainPositionId = AppSpec.getMainInterAdId();
        }
        String adId = mainPositionId;
        long now = System.currentTimeMillis();
        // MAIN_INTER_INTERVAL is in minutes, default "10", which gives 600000 ms. Unlike the
        // request path, this path neither persists the id nor reads the stored one.
        String timeFeatureValue = ProductConfig.getFeatureConfig("MAIN_INTER_INTERVAL", "10");
        if ((now - lastMainShowTime) > (Integer.parseInt(timeFeatureValue) * MILLIS_PER_MINUTE)) {
            ReaperAdSDK.getLoadManager().reportPV(mainPositionId);
            InteractionExpressAdCallBack cb = adCache.get(adId);
            BLog.d(TAG, "showMainIteractionAd, adId = " + adId);
            if (null != cb) {
                // The entry is removed before use, so an expired ad is dropped as well and
                // requestMainInterAd loads a new one.
                adCache.remove(adId);
                if (isCacheValid(cb)) {
                    BLog.d(TAG, "showMainIteractionAd, adId = " + adId + ", callback = " + cb.getUUID());
                    cb.showInteractionExpressAd(activity);
                }
            }
            // Set even when no valid ad was cached, so the next attempt waits a full interval.
            lastMainShowTime = System.currentTimeMillis();
        }

        // Runs on every call, throttled or not, so the tab slot is prefetched; this is a no-op
        // when a tab ad is already cached.
        requestTabAd(activity, true);
    }

    public void requestTabAd(Activity activity, boolean useCache) {
        tabAdConfig = BaseModuleManager.findAdConfig("0_insert_adv_202");
        if (null != tabAdConfig) {
            tabPositionId = String.valueOf(tabAdConfig.getAdvPositionId());
            if (!TextUtils.isEmpty(tabPositionId)) {
                KvStoreHolder.getInstance().getStore().encode("0_insert_adv_202", tabPositionId);
            }
            // The cloud interval is in seconds: 30 gives 30000 ms.
            tabIntervalMs = tabAdConfig.getInterval() * 1000L;
        }

        BLog.d(TAG, "requestMainTabAd, cloudConfig = " + tabPositionId + ", adTabCloudIntervalTime = " + tabIntervalMs);

        if (TextUtils.isEmpty(tabPositionId)) {
            tabPositionId = KvStoreHolder.getInstance().getStore().decodeString("0_insert_adv_202", AppSpec.getMainTabInterAdId());
        }

        BLog.d(TAG, "requestMainTabAd, adTabPosition = " + tabPositionId + ", useCache = " + useCache);
        // 缓存获取
        if (adCache != null) {
            // An existing entry blocks a new load whatever useCache is, which keeps at most one
            // cached ad per slot.
            if (adCache.get(tabPositionId) != null) {
                BLog.d(TAG, "tab ad has cache no use, no need request");
                return;
            }
        }
        requestInteractionAd(tabPositionId, activity, useCache);
    }

    /**
     * Falls back to the literal "unknow" when the callback or its ad info is missing; only the
     * onAdShow log uses it.
     */
    private String adIdOf(InteractionExpressAdCallBack cb) {
        String adId = "unknow";
        if (null != cb) {
            AdInfoBase adInfo = cb.getAdInfo();
            if (null != adInfo) {
                adId = adInfo.getAdPosId();
            }
        }
        return adId;
    }

    /**
     * The listener captures the position id, activity and useCache of its own request, so each
     * load decides separately where its ad goes.
     */
    private InteractionExpressAdListener createAdListener(String adPositionId, Activity activity, boolean useCache) {
        return new InteractionExpressAdListener() {
            @Override
            public void onFailed(String requestId, String error) {
                BLog.e(TAG, "onFailed, requestId: " + requestId + ", errMsg: " + error);
            }

            @Override
            public void onInteractionExpressAdLoaded(List<InteractionExpressAdCallBack> adCallBack) {
                BLog.i(TAG, "onNativeExpressAdLoaded " + adCallBack.size());
                if (!adCallBack.isEmpty()) {
                    // Only the first ad is rendered; showing or caching waits for onRenderSuccess.
                    adCallBack.get(0).render();
                }
            }

            @Override
            public void onAdShow(InteractionExpressAdCallBack cb) {
                BLog.i(TAG, "onAdShow " + "adId = " + adIdOf(cb));
            }

            @Override
            public void onAdClicked(InteractionExpressAdCallBack cb) {
                BLog.i(TAG, "onAdClicked");
            }

            @Override
            public void onAdClosed(InteractionExpressAdCallBack cb) {
                BLog.i(TAG, "onAdClosed");
            }

            @Override
            public void onRenderSuccess(InteractionExpressAdCallBack cb) {
                BLog.i(TAG, "onRenderSuccess");
                if (null != cb) {
                    if (null != cb.getAdInfo()) {
                        BLog.d(TAG, "onRenderSuccess adId = " + cb.getAdInfo().getAdPosId());
                    }

                    // An immediate show happens only for a tab request with useCache false whose
                    // id still equals tabPositionId. Every other rendered ad is stored and
                    // replaces any cached entry for that id.
                    if (!useCache && adPositionId.equals(tabPositionId)) {
                        cb.showInteractionExpressAd(activity);
                        // After an immediate show, the next tab ad is prefetched into the cache.
                        requestTabAd(activity, true);
                    } else {
                        adCache.put(adPositionId, cb);
                    }

                }
            }

            @Override
            public void onRenderFail(InteractionExpressAdCallBack cb, String msg, int code) {
                BLog.i(TAG, "onRenderFail msg: " + msg + " , code: " + code);
                cb.destroy();
            }
        };
    }

    /**
     * Returns true only when params hold a load time and the ad is younger than expire_time
     * seconds. A null callback, null ad info or empty params return the local "expired" (false),
     * which here means not valid.
     */
    private boolean isCacheValid(InteractionExpressAdCallBack cb) {
        boolean expired = false;
        if (null == cb) {
            return expired;
        }
        AdInfoBase adInfo = cb.getAdInfo();
        if (null == adInfo) {
            BLog.i(TAG, "adInfo null");
            return expired;
        }

        Map<String, Object> params = adInfo.getParams();
        if (null != params && params.size() != 0) {
            // The value is unboxed from a Long, so this key must be present whenever params is
            // non-empty.
            long adCacheStartTime = (long) params.get(cacheStartTimeKey);
            String expiredTime = (String) params.get(expireTimeKey);
            long validDuration = 0;
            if (null != expiredTime) {
                try {
                    validDuration = expiredTime.length() > 0 ? Long.parseLong(expiredTime) : validDuration;
                } catch (Exception e) {
                    BLog.i(TAG, "expiredTime parse error");
                }
            }
            // Example: for an ad loaded at t=1000000 with expire_time "1800", at t=2000000 the
            // elapsed 1000000 ms is under 1800000, so it is valid. A missing or unparseable
            // expire_time leaves 0, so any elapsed time counts as expired.
            expired = (System.currentTimeMillis() - adCacheStartTime) > (validDuration * 1000);
        } else {
            BLog.i(TAG, "params nul");
            return expired;
        }

        return !expired;
    }
}

// Stand-in for the Reaper ad SDK (com.fighter.*, a vendor ad SDK, not public): the load manager that
// ReaperAdSDK.getLoadManager() returns. Ads are plain placeholders; results arrive on the main thread, as from the
// real SDK after its network round trip. Every step is logged under the tag "ReaperAdSDK".
package com.fighter.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fighter.loader.adspace.ReaperAdSpace;
import com.fighter.loader.adspace.ReaperSplashAdSpace;
import com.fighter.loader.listener.InteractionExpressAdCallBack;
import com.fighter.loader.listener.InteractionExpressAdListener;
import com.fighter.loader.listener.SplashViewListener;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ReaperLoadManager {
    static final String TAG = "ReaperAdSDK";
    final Handler main = new Handler(Looper.getMainLooper());

    public void reportPV(String posId) {
        Log.i(TAG, "reportPV " + posId);
    }

    static AdInfoBase newAdInfo(String posId) {
        Map<String, Object> params = new HashMap<>();
        params.put("adCacheStartTime", System.currentTimeMillis());
        params.put("expire_time", ReaperAdSDK.expireSeconds());
        params.put("ext1", ExtendParamSetter.ext1);
        params.put("ext2", ExtendParamSetter.ext2);
        return new AdInfoBase(posId, params);
    }

    /** A plain placeholder ad: a coloured frame saying "广告", with the corner button as its second child. */
    static FrameLayout placeholder(Context context, int color, String corner) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText("广告");
        ad.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView button = new TextView(context);
        button.setText(corner);
        ad.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return ad;
    }

    public void loadInteractionAd(ReaperAdSpace space, InteractionExpressAdListener listener) {
        String requestId = UUID.randomUUID().toString();
        Log.i(TAG, "loadInteractionAd " + space.getAdSpaceId() + " request " + requestId);
        main.post(() -> {
            if (!ReaperAdSDK.isInited()) {
                listener.onFailed(requestId, "sdk not inited");
                return;
            }
            InteractionExpressAdCallBack ad = new InteractionAd(this, newAdInfo(space.getAdSpaceId()), listener);
            listener.onInteractionExpressAdLoaded(Collections.singletonList(ad));
        });
    }

    /** Shows a placeholder ad over the container; a tap is a click, "跳过" skips, and it ends after the skip time. */
    public void loadSplashAd(ReaperSplashAdSpace space, Activity activity, ViewGroup container, SplashViewListener listener) {
        Log.i(TAG, "loadSplashAd " + space.getAdSpaceId());
        main.post(() -> {
            if (!ReaperAdSDK.isInited() || container == null || activity.isFinishing()) {
                listener.onSplashAdFailed(!ReaperAdSDK.isInited() ? "sdk not inited" : "no container");
                return;
            }
            FrameLayout ad = placeholder(activity, Color.rgb(0x3F, 0x7F, 0xBF), "跳过");
            Runnable dismiss = () -> {
                container.removeView(ad);
                listener.onSplashAdDismiss();
            };
            ad.setOnClickListener(v -> listener.onSplashAdClick());
            ad.getChildAt(1).setOnClickListener(v -> {
                main.removeCallbacks(dismiss);
                container.removeView(ad);
                listener.onJumpClicked();
            });
            int w = space.getAdViewWidth() > 0 ? space.getAdViewWidth() : -1;
            int h = space.getAdViewHeight() > 0 ? space.getAdViewHeight() : -1;
            container.addView(ad, new ViewGroup.LayoutParams(w, h));
            listener.onSplashAdPresent();
            JSONObject info = new JSONObject();
            try {
                info.put("adPosId", space.getAdSpaceId()).put("ext1", ExtendParamSetter.ext1);
            } catch (Exception ignored) {
            }
            listener.onAdInfo(info);
            listener.onSplashAdShow();
            main.postDelayed(dismiss, space.getSkipTime() * 1000L);
        });
    }
}

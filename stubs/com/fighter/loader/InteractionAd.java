// Stand-in for the Reaper ad SDK (com.fighter.*, a vendor ad SDK, not public): a loaded interstitial, shown as a
// plain placeholder dialog (a tap on it is a click, "×" closes it).
package com.fighter.loader;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.fighter.loader.listener.InteractionExpressAdCallBack;
import com.fighter.loader.listener.InteractionExpressAdListener;

import java.util.UUID;

class InteractionAd implements InteractionExpressAdCallBack {
    private final String uuid = UUID.randomUUID().toString();
    private final ReaperLoadManager manager;
    private final AdInfoBase adInfo;
    private final InteractionExpressAdListener listener;
    private boolean rendered;
    private boolean destroyed;
    private Dialog dialog;

    InteractionAd(ReaperLoadManager manager, AdInfoBase adInfo, InteractionExpressAdListener listener) {
        this.manager = manager;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    @Override
    public String getUUID() {
        return uuid;
    }

    @Override
    public AdInfoBase getAdInfo() {
        return adInfo;
    }

    @Override
    public void render() {
        manager.main.post(() -> {
            if (destroyed) {
                listener.onRenderFail(this, "ad destroyed", -1);
                return;
            }
            rendered = true;
            listener.onRenderSuccess(this);
        });
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        if (!rendered || destroyed || activity == null || activity.isFinishing()) {
            Log.w(ReaperLoadManager.TAG, "show refused " + uuid);
            return;
        }
        Log.i(ReaperLoadManager.TAG, "show " + adInfo.getAdPosId() + " " + uuid);
        FrameLayout view = ReaperLoadManager.placeholder(activity, Color.rgb(0xBF, 0x7F, 0x3F), "×");
        dialog = new Dialog(activity);
        dialog.setContentView(view, new FrameLayout.LayoutParams(-1, 600));
        view.setOnClickListener(v -> listener.onAdClicked(this));
        view.getChildAt(1).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onAdClosed(this);
        });
        dialog.show();
        listener.onAdShow(this);
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

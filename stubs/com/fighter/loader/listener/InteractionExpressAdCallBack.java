// Stand-in for the Reaper ad SDK (com.fighter.*, a vendor ad SDK, not public): one loaded interstitial ad.
package com.fighter.loader.listener;

import android.app.Activity;

import com.fighter.loader.AdInfoBase;

public interface InteractionExpressAdCallBack {
    String getUUID();

    AdInfoBase getAdInfo();

    /** Renders the ad; the listener then gets onRenderSuccess or onRenderFail. */
    void render();

    void showInteractionExpressAd(Activity activity);

    void destroy();
}

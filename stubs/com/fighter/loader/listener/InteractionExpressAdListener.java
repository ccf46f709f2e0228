// Stand-in for the Reaper ad SDK (com.fighter.*, a vendor ad SDK, not public): interstitial ad events.
package com.fighter.loader.listener;

import java.util.List;

public interface InteractionExpressAdListener {
    void onFailed(String requestId, String error);

    void onInteractionExpressAdLoaded(List<InteractionExpressAdCallBack> adCallBack);

    void onAdShow(InteractionExpressAdCallBack cb);

    void onAdClicked(InteractionExpressAdCallBack cb);

    void onAdClosed(InteractionExpressAdCallBack cb);

    void onRenderSuccess(InteractionExpressAdCallBack cb);

    void onRenderFail(InteractionExpressAdCallBack cb, String msg, int code);
}

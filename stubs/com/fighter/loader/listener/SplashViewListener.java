// Stand-in for the Reaper ad SDK (com.fighter.*, a vendor ad SDK, not public): splash ad events.
package com.fighter.loader.listener;

import org.json.JSONObject;

public interface SplashViewListener {
    void onJumpClicked();

    void onSplashAdFailed(String errMsg);

    void onSplashAdPresent();

    void onSplashAdClick();

    void onSplashAdDismiss();

    void onAdInfo(JSONObject adInfo);

    void onSplashAdShow();
}

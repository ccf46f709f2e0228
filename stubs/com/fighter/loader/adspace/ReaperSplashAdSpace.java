// Stand-in for the Reaper ad SDK (com.fighter.*, a vendor ad SDK, not public): a splash ad position with its view
// size and skip time.
package com.fighter.loader.adspace;

public class ReaperSplashAdSpace extends ReaperAdSpace {
    private int adViewWidth;
    private int adViewHeight;
    private int skipTime = 5;

    public ReaperSplashAdSpace(String adSpaceId) {
        super(adSpaceId);
    }

    public void setAdViewWidth(int width) {
        adViewWidth = width;
    }

    public void setAdViewHeight(int height) {
        adViewHeight = height;
    }

    /** Seconds until the splash ad dismisses itself. */
    public void setSkipTime(int seconds) {
        skipTime = seconds;
    }

    public int getAdViewWidth() {
        return adViewWidth;
    }

    public int getAdViewHeight() {
        return adViewHeight;
    }

    public int getSkipTime() {
        return skipTime;
    }
}

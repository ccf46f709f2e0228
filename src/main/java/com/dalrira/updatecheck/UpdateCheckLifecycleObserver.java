/*
 * Forwards lifecycle events to the shared UpdateCheckController singleton, marking the app
 * foreground on ON_RESUME and background on ON_PAUSE, once it is registered with a Lifecycle.
 */
package com.dalrira.updatecheck;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class UpdateCheckLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        UpdateCheckController.getInstance().setForeground(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        UpdateCheckController.getInstance().setForeground(false);
    }
}

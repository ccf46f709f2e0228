/*
 * Posts runnables to one lazily started HandlerThread, so tasks run in posting order off the
 * caller's thread.
 */
package com.syvotia.common.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs short tasks in order on one background thread.
 */
public class AsyncHandler {
    private static Handler sHandler;

    /**
     * Synchronized so that racing first calls start only one thread.
     */
    private static synchronized Handler getHandler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("AsyncHandler");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}

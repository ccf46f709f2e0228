package com.syvotia.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    public static final int TYPE_CACHED = 0;
    private static final ExecutorService CACHED = Executors.newCachedThreadPool();
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();

    /**
     * TYPE_CACHED runs the task at once on a pooled thread; any other type queues it on one
     * background thread, in order.
     */
    public static void execute(int poolType, Runnable runnable) {
        (poolType == TYPE_CACHED ? CACHED : SINGLE).execute(runnable);
    }
}

package com.android.maqi.lib.loader;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the queued file loaders, at most three at a time, in the order they were added.
 */
public class TaskQueue {

    private static final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);

    public static void add(Runnable loader) {
        pool.execute(loader);
    }

    /**
     * Drops the loaders still waiting; those already running finish.
     */
    public static void clear() {
        pool.getQueue().clear();
    }
}

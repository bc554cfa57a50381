/*
 * Runs submitted tasks on one shared cached thread pool, which starts threads as needed and reuses
 * idle ones.
 */
package com.dalbevio.golte.starlife.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ExecutorManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void run(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

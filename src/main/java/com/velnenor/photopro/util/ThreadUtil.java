/*
 * Creates single-thread executors whose worker thread gets a name and priority chosen by the
 * caller; the one-argument form uses normal priority.
 */
package com.velnenor.photopro.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Builds single-thread executors whose thread carries a given name and priority.
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static ExecutorService buildExecutor(String threadName) {
        return buildExecutor(threadName, Thread.NORM_PRIORITY);
    }

    public static ExecutorService buildExecutor(final String threadName, final int priority) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Every thread this factory makes, including one that replaces a worker that died,
                // gets the same name and priority.
                Thread thread = new Thread(runnable, threadName);
                thread.setPriority(priority);
                return thread;
            }
        });
    }
}

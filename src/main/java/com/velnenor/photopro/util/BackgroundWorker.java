package com.velnenor.photopro.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named background thread with a Handler; it starts when created.
 */
public class BackgroundWorker {
    private final HandlerThread mThread;
    private final Handler mHandler;

    public BackgroundWorker(String name) {
        mThread = new HandlerThread(name);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Lets the queued work finish, then waits for the thread to end.
     */
    public void quit() throws InterruptedException {
        mThread.quitSafely();
        mThread.join();
    }
}

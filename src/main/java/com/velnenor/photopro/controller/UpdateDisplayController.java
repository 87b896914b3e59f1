/*
 * Drives a repeating display refresh on the main thread. Start posts this runnable to a
 * main-looper Handler, and each run notifies the listener and reposts itself 66 ms later, about 15
 * updates per second. Stop clears the flag and removes pending callbacks.
 */
package com.velnenor.photopro.controller;

import android.os.Handler;
import android.os.Looper;

public class UpdateDisplayController implements Runnable {

    private static final int UPDATE_DURATION_MILLIS = 66;

    private UpdateDisplayControlListener mListener;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIsRunning = false;

    public UpdateDisplayController(UpdateDisplayControlListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        if (null != mListener) {
            mListener.onNotifyUpdateDisplay();
        }
        // Reposts unconditionally, so the loop ends only when stop removes the queued callback,
        // and a null listener still keeps it ticking.
        mHandler.postDelayed(this, UPDATE_DURATION_MILLIS);
    }

    public void start() {
        // The flag keeps repeated start calls from queuing a second loop.
        if (!mIsRunning) {
            mIsRunning = true;
            mHandler.post(this);
        }
    }

    public void stop() {
        mIsRunning = false;
        mHandler.removeCallbacks(this);
    }

    public interface UpdateDisplayControlListener {
        void onNotifyUpdateDisplay();
    }
}

package com.velnenor.photopro.util;

import android.util.Log;

/**
 * The application's log front end: every message goes to android.util.Log under one tag.
 */
public final class CamLog {
    public static final String TAG = "PhotoPro";

    /** Whether debug messages are logged; callers check it before building a message. */
    public static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    /** Whether verbose messages are logged. */
    public static final boolean VERBOSE = Log.isLoggable(TAG, Log.VERBOSE);

    private CamLog() {
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String prefix, String msg) {
        Log.d(TAG, prefix + msg);
    }

    public static void d(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, msg, tr);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}

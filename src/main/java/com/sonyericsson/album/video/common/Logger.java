package com.sonyericsson.album.video.common;

import android.os.Build;
import android.util.Log;

/**
 * Logger class for easier debug logging.
 */
public final class Logger {
    /**
     * Used for logging.
     */
    public static final String APP_TAG = "SemcVideoPlayer";
    /**
     * True only on userdebug builds. Every other build type leaves debug and verbose logging off
     * for the life of the process.
     */
    public static final boolean DEBUG = Build.TYPE.equals("userdebug");
    /**
     * VERBOSE also requires the APP_TAG to be loggable at VERBOSE. Both flags are fixed once, when
     * the class loads.
     */
    public static final boolean VERBOSE = DEBUG && Log.isLoggable(APP_TAG, Log.VERBOSE);
    public static final boolean IS_TIME_DEBUG = false;

    static {
        Log.d("NEU", "static DEBUG: " + DEBUG);
        Log.d("NEU", "static VERBOSE: " + VERBOSE);
    }

    /**
     * String for combining source file name and line number.
     */
    private static final String COLON = ":";

    /**
     * String for making complete format.
     */
    private static final String DOT_SPACE = ". ";

    /**
     * Index of stack.
     */
    private static final int STACK_INDEX = 5;

    private Logger() {
    }

    /**
     * to get the stack of given index.
     *
     * @param depth of stack.
     * @return Stack element.
     */
    private static StackTraceElement getCurrentStackElementAt(int depth) {
        // STACK_INDEX counts frames from here up to the code that called Logger. Adding or
        // removing a wrapper method anywhere in that chain shifts the reported file and line to
        // the wrong frame.
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        return stackTrace[depth];
    }

    private static String makeLogString(String msg) {
        final StackTraceElement st = getCurrentStackElementAt(STACK_INDEX);
        return st.getFileName() + COLON + st.getLineNumber() + DOT_SPACE + msg;
    }

    /**
     * Output Log. Priority is {@link android.util.Log#INFO}.
     *
     * @param msg Message to be logged. Source file name and line number will be added.
     */
    public static void i(String msg) {
        // Logs unconditionally. DEBUG and VERBOSE are not consulted by these methods.
        Log.i(APP_TAG, makeLogString(msg));
    }

    /**
     * Output Log. Priority is {@link android.util.Log#DEBUG}.
     *
     * @param msg Message to be logged. Source file name and line number will be added.
     */
    public static void d(String msg) {
        Log.d(APP_TAG, makeLogString(msg));
    }

    /**
     * Output Log. Priority is {@link android.util.Log#VERBOSE}.
     *
     * @param msg Message to be logged. Source file name and line number will be added.
     */
    public static void v(String msg) {
        Log.v(APP_TAG, makeLogString(msg));
    }

    /**
     * Output Log. Priority is {@link android.util.Log#WARN}.
     *
     * @param msg Message to be logged. Source file name and line number will be added.
     */
    public static void w(String msg) {
        Log.w(APP_TAG, makeLogString(msg));
    }

    /**
     * Output Log. Priority is {@link android.util.Log#WARN}.
     *
     * @param msg Message to be logged. Source file name and line number will be added.
     * @param t   Set an exception to log.
     */
    public static void w(String msg, Throwable t) {
        Log.w(APP_TAG, makeLogString(msg), t);
    }

    /**
     * Output Log. Priority is {@link android.util.Log#ERROR}.
     *
     * @param msg Message to be logged. Source file name and line number will be added.
     */
    public static void e(String msg) {
        Log.e(APP_TAG, makeLogString(msg));
    }

    /**
     * Output Log. Priority is {@link android.util.Log#ERROR}.
     *
     * @param msg Message to be logged. Source file name and line number will be added.
     * @param t   Set an exception to log.
     */
    public static void e(String msg, Throwable t) {
        Log.e(APP_TAG, makeLogString(msg), t);
    }
}

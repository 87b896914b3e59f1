package com.velnenor.photopro.util;

import android.os.SystemClock;

/**
 * Performance check points. Each logs its name and the time (uptimeMillis base) when a span
 * begins or ends, or when a single point is passed.
 */
public enum PerfLog {
    ADD_VIEW_SURFACE,
    AF_REQUEST,
    CAPTURE_REQUEST,
    CREATE_PHOTO_PREVIEW_SESSION,
    FRAGMENT_ON_ACTIVITY_CREATED,
    FRAGMENT_ON_CREATE_VIEW,
    FRAGMENT_ON_DESTROY_VIEW,
    FRAGMENT_ON_PAUSE,
    FRAGMENT_ON_RESUME,
    FRAGMENT_ON_VIEW_CREATED,
    HANDLE_CAMERA_OPEN,
    HANDLE_CAMERA_OPENED,
    HANDLE_INITIALIZE,
    IMAGE_CAPTURED,
    NEW_SURFACE,
    ON_CHANGE_TO_READY,
    ON_CONFIGURED,
    ON_OPENED,
    ON_SHUTTER_PROGRESS_FINISH,
    ON_SHUTTER_PROGRESS_START,
    OPEN_CAMERA,
    RECIEVE_AF_AE_LOCK,
    REPEATING_REQUEST,
    SET_REPEATING_BURST_REQUEST,
    START_PREVIEW,
    SURFACE_CHANGED,
    SURFACE_CREATED,
    SURFACE_DESTROYED;

    private static final String PREFIX = "[PERF] ";

    public void begin() {
        log("begin", SystemClock.uptimeMillis());
    }

    public void end() {
        log("end", SystemClock.uptimeMillis());
    }

    public void transit() {
        transit(SystemClock.uptimeMillis());
    }

    /**
     * @param uptimeMillis the time the point was passed, on the uptimeMillis base.
     */
    public void transit(long uptimeMillis) {
        log("transit", uptimeMillis);
    }

    private void log(String kind, long time) {
        if (CamLog.DEBUG) {
            CamLog.d(PREFIX + name() + " " + kind + " " + time);
        }
    }
}

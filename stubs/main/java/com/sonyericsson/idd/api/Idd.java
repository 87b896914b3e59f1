/*
 * Stand-in for the vendor's analytics host (the device's IDD service, which no registry serves):
 * accepts each probe event and logs it. Nothing leaves the device.
 */
package com.sonyericsson.idd.api;

import android.util.Log;

public final class Idd {

    private static final String TAG = "Idd";

    private Idd() {
    }

    /** Accepts one probe event. */
    public static void addEvent(Object event) {
        Log.i(TAG, "event: " + event);
    }
}

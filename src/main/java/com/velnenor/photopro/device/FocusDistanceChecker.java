/*
 * Watches each completed capture result for the lens focus distance. When the distance differs
 * from the last one seen, it stores it and posts it to the callback through the handler.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

/**
 * Class which monitors capture result for receiving focus distance callback.
 */
public class FocusDistanceChecker extends CaptureResultCheckerBase {
    /**
     * Starts at -1, so any first reported distance other than -1 counts as a change and is
     * delivered.
     */
    private float mLatestFocusDistanceValue = -1f;
    private final CaptureResultNotifier.FocusDistanceCallback mFocusDistanceCallback;

    public FocusDistanceChecker(Handler handler, CaptureResultNotifier.FocusDistanceCallback callback) {
        super(handler);
        mFocusDistanceCallback = callback;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder holder) {
        Float distanceValue = holder.getLatestValue(CaptureResult.LENS_FOCUS_DISTANCE);
        if (distanceValue != null && distanceValue != mLatestFocusDistanceValue) {
            mLatestFocusDistanceValue = distanceValue;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the task runs, so it delivers whatever value is stored
                    // at that moment rather than a copy taken at posting time.
                    mFocusDistanceCallback.onFocusDistanceChanged(mLatestFocusDistanceValue);
                }
            });
        }
    }
}

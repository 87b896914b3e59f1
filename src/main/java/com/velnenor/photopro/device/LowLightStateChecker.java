/*
 * Watches capture results for the vendor low light shot state and reduces it to active or
 * inactive. It posts to the callback on the handler's thread only when that value changes. The
 * first non-null state always causes a notification.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureResultKeys;

/**
 * Notifies low light check status changed.
 */
public class LowLightStateChecker extends CaptureResultCheckerBase {

    private CaptureResultNotifier.LowLightStateCallback mCallback;
    /**
     * Null until the first state arrives, which makes the first comparison count as a change.
     */
    private Boolean mIsLastStateActive;

    public LowLightStateChecker(
            Handler handler, CaptureResultNotifier.LowLightStateCallback callback) {
        super(handler);
        mCallback = callback;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder holder) {
        final Integer state = holder.getLatestValue(SomcCaptureResultKeys.SONYMOBILE_CONTROL_LOW_LIGHT_SHOT_STATE);
        // Results without the key leave the stored state alone and send no notification.
        if (state == null) {
            return;
        }
        // State value 1 means low light shot is active.
        final boolean isStateActive = state.intValue() == 1;
        if (mIsLastStateActive == null || isStateActive != mIsLastStateActive.booleanValue()){
            // The state is updated before posting, so later results are compared with the new
            // value even before the callback runs.
            mIsLastStateActive = isStateActive;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLowLightStateChanged(isStateActive);
                    }
                }
            });
        }
    }
}

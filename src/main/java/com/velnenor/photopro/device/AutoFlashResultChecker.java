/*
 * Tracks whether the latest completed result's auto-exposure state asks for flash, and posts a
 * callback on the handler only when that answer flips.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

public class AutoFlashResultChecker extends CaptureResultCheckerBase {

    private boolean mIsLastFlashRequired;
    private CaptureResultNotifier.AutoFlashResultCallback mCallback;

    public AutoFlashResultChecker(Handler handler, CaptureResultNotifier.AutoFlashResultCallback callback) {
        super(handler);
        mCallback = callback;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        Integer value = resultHolder.getLatestValue(CaptureResult.CONTROL_AE_STATE);
        // A missing AE state counts as not required; since the stored flag starts false, no
        // callback fires until flash is first required.
        final boolean isFlashRequired = value != null && value == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED;
        if (isFlashRequired != mIsLastFlashRequired) {
            mIsLastFlashRequired = isFlashRequired;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onAutoFlashResultChanged(isFlashRequired);
                }
            });
        }
    }
}

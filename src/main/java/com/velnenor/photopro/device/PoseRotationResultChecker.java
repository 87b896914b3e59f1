/*
 * Watches completed capture results for the lens pose rotation and posts a callback on the given
 * handler only when the rotation array differs from the last one notified. The last notified
 * result is the only state kept between calls, and results without the key are ignored.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

import java.util.Arrays;

public class PoseRotationResultChecker extends CaptureResultCheckerBase {
    private CaptureResultNotifier.PoseRotationCallback mPoseRotationCallback;
    /**
     * Last rotation reported to the callback; it starts as a result built by the no-argument
     * constructor and is compared element by element with each new array.
     */
    private CaptureResultNotifier.PoseRotationResult mPoseRotationResult;

    public PoseRotationResultChecker(Handler handler,
            CaptureResultNotifier.PoseRotationCallback poseRotationCallback) {
        super(handler);
        mPoseRotationCallback = poseRotationCallback;
        mPoseRotationResult = new CaptureResultNotifier.PoseRotationResult();
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder holder) {
        float[] poseRotation = holder.getLatestValue(CaptureResult.LENS_POSE_ROTATION);
        if (poseRotation == null) {
            return;
        }
        final CaptureResultNotifier.PoseRotationResult poseRotationResult =
                new CaptureResultNotifier.PoseRotationResult(poseRotation);
        // Notify only when the rotation differs from the last notified one.
        if (!Arrays.equals(mPoseRotationResult.getPoseRotation(), poseRotation)) {
            // Stored before posting, so results that arrive before the callback runs are compared
            // against the new value.
            mPoseRotationResult = poseRotationResult;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPoseRotationCallback.onPoseRotationChanged(poseRotationResult);
                }
            });
        }
    }
}

/*
 * Reports focus-magnification results, but only once a completed result carries the same
 * magnification ratio that its request asked for, plus a zoom ratio and a two-element position. It
 * compares the ratio and position with the last pair delivered. On any difference it posts a
 * result object holding the zoom ratio, magnification ratio and position to the callback through
 * the handler. The last pair is kept in fields, so repeated identical frames are not reported
 * again.
 */
package com.velnenor.photopro.device;

import android.graphics.Point;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.camera.device.SomcCaptureResultKeys;

/**
 * Class which monitors focus magnification result for receiving callback.
 */
public class FocusMagnificationResultChecker extends CaptureResultCheckerBase {
    /**
     * Both fields start null, so the first qualifying result is delivered, because equals against
     * null is false.
     */
    private Point mLastPosition;
    private Float mLastFocusRatio;
    private CaptureResultNotifier.FocusMagnificationResultCallback mCallback;

    public FocusMagnificationResultChecker(Handler handler,
            CaptureResultNotifier.FocusMagnificationResultCallback callback) {
        super(handler);
        mCallback = callback;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder holder) {
        Float requestRatio = request.get(SomcCaptureRequestKeys.SONYMOBILE_SCALER_FOCUS_MAGNIFICATION_RATIO);
        Float resultRatio = holder.getLatestValue(SomcCaptureResultKeys.SONYMOBILE_SCALER_FOCUS_MAGNIFICATION_RATIO);
        // A null request ratio never matches, so frames from requests without that key are
        // ignored. For example, with a request of 2.0, a result of 1.0 is skipped until the result
        // also reads 2.0.
        if (resultRatio != null && resultRatio.equals(requestRatio)) {
            final Float currentZoomRatio = holder.getLatestValue(CaptureResult.CONTROL_ZOOM_RATIO);
            if (currentZoomRatio == null) {
                return;
            }
            int[] coordinates = holder.getLatestValue(SomcCaptureResultKeys.SONYMOBILE_SCALER_FOCUS_MAGNIFICATION_POSITION);
            if (coordinates != null && coordinates.length == 2) {
                final Point newPosition = new Point(coordinates[0], coordinates[1]);
                if (!newPosition.equals(mLastPosition) || !resultRatio.equals(mLastFocusRatio)) {
                    mLastPosition = newPosition;
                    mLastFocusRatio = resultRatio;
                    final Float currentRatio = resultRatio;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CaptureResultNotifier.FocusMagnificationResult result =
                                    new CaptureResultNotifier.FocusMagnificationResult(currentZoomRatio, currentRatio, newPosition);
                            mCallback.onFocusMagnificationResultChanged(result);
                        }
                    });
                }
            }
        }
    }
}

/*
 * Combines the bokeh status and quality from each completed capture result into one BokehResult,
 * and posts it to a callback on the handler whenever either value differs from the last one sent.
 * Which result keys are read is fixed in the constructor from what the camera reports as
 * available.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class BokehResultChecker extends CaptureResultCheckerBase {

    private static final String TAG = "BokehResultChecker";

    private final CaptureResultNotifier.BokehResultCallback mCallback;

    private CaptureResultNotifier.BokehResult mLatestResult;
    private final boolean mIsControlBokehStatusSupported;
    private final boolean mIsControlBokehQualitySupported;

    public BokehResultChecker(Handler handler,
            CaptureResultNotifier.BokehResultCallback callback, CameraInfo.CameraId cameraId) {
        super(handler);
        mCallback = callback;
        mLatestResult = new CaptureResultNotifier.BokehResult();
        // Availability is checked once per checker, so the key choice never changes between
        // frames.
        mIsControlBokehStatusSupported = PlatformCapability.isCaptureResultKeyAvailable(cameraId, SomcCaptureResultKeys.SONYMOBILE_CONTROL_BOKEH_STATUS);
        mIsControlBokehQualitySupported = PlatformCapability.isCaptureResultKeyAvailable(cameraId, SomcCaptureResultKeys.SONYMOBILE_CONTROL_BOKEH_QUALITY);
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        Integer status;
        if (mIsControlBokehStatusSupported) {
            status = resultHolder.getLatestValue(SomcCaptureResultKeys.SONYMOBILE_CONTROL_BOKEH_STATUS);
        } else {
            // Without the control status key, the logical multi-camera key is read instead;
            // quality follows the same rule below.
            status = resultHolder.getLatestValue(SomcCaptureResultKeys.SONYMOBILE_LOGICAL_MULTI_CAMERA_BOKEH_STATUS);
        }
        // A missing value becomes status 1 or quality 0, so frames lacking the keys still yield a
        // comparable result.
        if (status == null) {
            status = 1;
        }
        Integer quality;
        if (mIsControlBokehQualitySupported) {
            quality = resultHolder.getLatestValue(SomcCaptureResultKeys.SONYMOBILE_CONTROL_BOKEH_QUALITY);
        } else {
            quality = resultHolder.getLatestValue(SomcCaptureResultKeys.SONYMOBILE_LOGICAL_MULTI_CAMERA_BOKEH_QUALITY);
        }
        if (quality == null) {
            quality = 0;
        }
        final CaptureResultNotifier.BokehResult result = new CaptureResultNotifier.BokehResult(status, quality);
        if (result.getStatus() != mLatestResult.getStatus()
                || result.getQuality() != mLatestResult.getQuality()) {
            // Stored before posting so the next frame compares against this result, even before
            // the callback has run.
            mLatestResult = result;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onBokehResultChanged(result);
                }
            });
        }
    }
}

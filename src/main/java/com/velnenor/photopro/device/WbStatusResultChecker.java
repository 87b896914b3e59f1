/*
 * Reports changes in the custom white-balance state of capture results to a callback, posted on a
 * handler. The state in each completed result is compared with the last state seen. When it
 * differs, the custom ratio and, where the camera supports it, a colour temperature and offset are
 * read from the same result and posted together.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class WbStatusResultChecker extends CaptureResultCheckerBase {

    private final CaptureResultNotifier.WbStateChangedCallback mCallback;
    /**
     * Last state seen. It starts as null, so the first non-null state is always reported.
     */
    private Integer mStatus;
    private boolean mIsTemperatureSupported;

    public WbStatusResultChecker(Handler handler, CaptureResultNotifier.WbStateChangedCallback callback,
            CameraInfo.CameraId cameraId) {
        super(handler);
        mCallback = callback;
        mIsTemperatureSupported = PlatformCapability.isAwbTemperatureSupported(cameraId);
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder holder) {
        if (CamLog.VERBOSE) {
            CamLog.d("check() E");
        }
        final Integer status = holder.getLatestValue(SomcCaptureResultKeys.SONYMOBILE_CONTROL_WB_CUSTOM_STATE);
        // Only a non-null state equal to the last one is skipped; a null state is stored and
        // reported every time. Example: states 2, 2, null, null post for 2, skip, then post twice
        // for null.
        if (status != null && status.equals(mStatus)) {
            // no change
            if (CamLog.VERBOSE) {
                CamLog.d("same to previous value of CONTROL_WB_CUSTOM_STATE");
            }
            return;
        }
        mStatus = status;

        // The ratio is passed on as read, which may be null.
        final int[] ratio = holder.getLatestValue(
                SomcCaptureResultKeys.SONYMOBILE_CONTROL_WB_CUSTOM_RATIO);
        // The defaults 5500 and 0 are sent when temperature is unsupported or the array has fewer
        // than two entries.
        float temperature = 5500F;
        float offset = 0F;
        if(mIsTemperatureSupported) {
            float[] temp = holder.getLatestValue(
                    SomcCaptureResultKeys.SONYMOBILE_CONTROL_WB_CUSTOM_TEMPERATURE);
            if (temp != null && temp.length >= 2) {
                temperature = temp[0];
                offset = temp[1];
            }
        }
        // Final copies let the runnable capture the chosen values.
        final float temperature2 = temperature;
        final float offset2 = offset;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onStatusChanged(new CaptureResultNotifier.WbCustomStatusResult(
                        CaptureResultNotifier.WbCustomStatus.getStatus(status), ratio, temperature2, offset2));
            }
        });
    }
}

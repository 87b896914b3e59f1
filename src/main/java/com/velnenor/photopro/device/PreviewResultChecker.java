/*
 * Turns preview capture results into change notifications for a preview callback. On each
 * completed frame, checkOnCompleted runs three independent checks in turn: exposure values
 * (shutter speed, ISO and EV compensation together), lens aperture, and the still-HDR state. Each
 * check compares the frame's values with the last values it reported, which it keeps in fields,
 * and posts the callback on the handler only when something differs, so the callback runs on the
 * handler's thread. The constructor probes once which vendor result keys this camera offers.
 * initLatestValue clears the stored exposure and HDR values so that the next frame is reported
 * again.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

/**
 * Checks preview capture results and notifies changed values
 * to the callback through CaptureResultNotifier.
 */
public class PreviewResultChecker extends CaptureResultCheckerBase {
    private static final boolean TRACE = false;
    private static final float MACRO_RANGE_IN_METER = 0.1455f;

    /**
     * Receives all three kinds of change; every call to it is posted through mHandler.
     */
    private final CaptureResultNotifier.PreviewResultCallback mPreviewResultCallback;

    /**
     * These capability flags are fixed for the camera at construction. The exposure check needs
     * both the exposure-time hint and the sensitivity hint, and the HDR check needs the still-HDR
     * state key.
     */
    private final boolean mIsFocusSupported;
    private final boolean mIsAfFailureReasonAvailable;
    private final boolean mIsIlluminanceAvailable;
    private final boolean mIsExposureTimeHintAvailable;
    private final boolean mIsSensitivityAvailable;
    private final boolean mIsStillHdrStateAvailable;

    /**
     * Last reported values. Null means nothing has been reported yet, so the next available value
     * is always sent.
     */
    private Integer mLatestAfFailureReason;
    private Float mLatestIluminanceValue;
    private Long mLatestSsValue;
    private Integer mLatestIsoValue;
    private Integer mLatestEvValue;
    private Float mLastApertureValue;
    private Boolean mIsLastHdrRequired;


    /**
     * Constructor.
     * @param handler The handler to invoke the callback.
     * @param previewResultCallback The callback to be called if the device status is changed.
     * @param cameraId The id of target camera
     */
    public PreviewResultChecker(Handler handler, CaptureResultNotifier.PreviewResultCallback previewResultCallback,
                                CameraInfo.CameraId cameraId) {
        super(handler);
        // Runs before the final fields are set, which works because it only writes the mutable
        // value fields.
        initLatestValue();

        mPreviewResultCallback = previewResultCallback;

        mIsAfFailureReasonAvailable = PlatformCapability.isCaptureResultKeyAvailable(
                cameraId,
                SomcCaptureResultKeys.SONYMOBILE_CONTROL_AF_FAILURE_REASON);
        if (CamLog.VERBOSE) {
            CamLog.d("isAfFailureReasonAvailable:" + mIsAfFailureReasonAvailable);
        }

        mIsIlluminanceAvailable = PlatformCapability.isCaptureResultKeyAvailable(
                cameraId,
                SomcCaptureResultKeys.SONYMOBILE_SENSOR_ILLUMINANCE);
        if (CamLog.VERBOSE) {
            CamLog.d("isIlluminanceAvailable:" + mIsIlluminanceAvailable);
        }

        mIsExposureTimeHintAvailable = PlatformCapability.isCaptureResultKeyAvailable(
                cameraId,
                SomcCaptureResultKeys.SONYMOBILE_SENSOR_EXPOSURE_TIME_HINT);
        if (CamLog.VERBOSE) {
            CamLog.d("isExposureTimeHintAvailable:" + mIsExposureTimeHintAvailable);
        }

        mIsSensitivityAvailable = PlatformCapability.isCaptureResultKeyAvailable(
                cameraId,
                SomcCaptureResultKeys.SONYMOBILE_SENSOR_SENSITIVITY_HINT);
        if (CamLog.VERBOSE) {
            CamLog.d("isSensitivityAvailable:" + mIsSensitivityAvailable);
        }

        mIsFocusSupported = PlatformCapability.isFocusSupported(cameraId);
        if (CamLog.VERBOSE) {
            CamLog.d("isFocusSupported:" + mIsFocusSupported
            + " (cameraId:" + cameraId + ")");
        }

        mIsStillHdrStateAvailable = PlatformCapability.isCaptureResultKeyAvailable(
                cameraId,
                SomcCaptureResultKeys.SONYMOBILE_CONTROL_STILL_HDR_STATE);
        if (CamLog.VERBOSE) {
            CamLog.d("isStillHdrStateAvailable:" + mIsStillHdrStateAvailable);
        }
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder holder) {
        if (TRACE) {
            CamLog.d("check() E");
        }
        // The three checks share no state, so their order only decides the order in which the
        // posted callbacks run for one frame.
        checkSsIsoEv(holder);
        checkAperture(holder);
        checkHdrState(holder);
        if (TRACE) {
            CamLog.d("check() X");
        }
    }

    /**
     * Init internal latest value storage.
     */
    public void initLatestValue() {
        // Clearing these makes the next frame that has values report them, even if they match the
        // old ones. mLastApertureValue is not touched here, so an unchanged aperture is not sent
        // again after this call.
        mLatestAfFailureReason = null;
        mLatestIluminanceValue = null;
        mLatestSsValue = null;
        mLatestIsoValue = null;
        mLatestEvValue = null;
        mIsLastHdrRequired = null;
    }

    /**
     * Check whether shutter speed, ISO or EV has changed.
     * If any of them changed, callback is called.
     * @param holder The instance which has capture results.
     */
    private void checkSsIsoEv(CaptureResultHolder holder) {
        if (TRACE) {
            CamLog.d("checkSsIsoEv() E");
        }
        // Both hint keys must exist for this camera, otherwise exposure is never reported. A
        // missing value in a frame skips the whole report, so the three values are always sent
        // together as a set from one frame.
        if (!mIsExposureTimeHintAvailable || !mIsSensitivityAvailable) {
            return;
        }

        final Long ssValue = holder.getLatestValue(
                SomcCaptureResultKeys.SONYMOBILE_SENSOR_EXPOSURE_TIME_HINT);
        if (ssValue == null) {
            return;
        }

        final Integer isoValue = holder.getLatestValue(
                SomcCaptureResultKeys.SONYMOBILE_SENSOR_SENSITIVITY_HINT);
        if (isoValue == null) {
            return;
        }

        final Integer evValue = holder.getLatestValue(
                CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
        if (evValue == null) {
            return;
        }

        // Skips only when a previous set exists and all three values are equal. Example: the
        // stored set is 10000000/100/0 and the frame gives 10000000/200/0; ISO differs, so all
        // three values are stored and posted.
        if (mLatestSsValue != null && mLatestIsoValue != null && mLatestEvValue != null) {
            if (ssValue.equals(mLatestSsValue) && isoValue.equals(mLatestIsoValue) && evValue.equals(mLatestEvValue)) {
                return;
            }
        }

        mLatestSsValue = ssValue;
        mLatestIsoValue = isoValue;
        mLatestEvValue = evValue;

        // The runnable captures the final locals, so it delivers this frame's values even if the
        // fields change before it runs.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mPreviewResultCallback.onSsIsoEvReceived(ssValue, isoValue, evValue);
            }
        });

        if (TRACE) {
            CamLog.d("checkSsIsoEv() X");
        }
    }

    /**
     * Check whether the lens aperture has changed.
     * If it changed, callback is called.
     * @param holder The instance which has capture results.
     */
    private void checkAperture(CaptureResultHolder holder) {
        if (TRACE) {
            CamLog.d("checkAperture() E");
        }

        // There is no capability probe here. A frame without an aperture value is ignored and the
        // stored value is kept.
        final Float aperture = holder.getLatestValue(CaptureResult.LENS_APERTURE);
        if (aperture == null) {
            return;
        }

        // Float.compare is used instead of != so that NaN equals itself and is not resent every
        // frame, while 0.0 and -0.0 count as different values.
        if (mLastApertureValue == null || Float.compare(mLastApertureValue, aperture) != 0) {
            mLastApertureValue = aperture;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mPreviewResultCallback.onApertureReceived(aperture);
                }
            });
        }

        if (TRACE) {
            CamLog.d("checkAperture() X");
        }
    }

    private void checkHdrState(CaptureResultHolder holder) {
        if (!mIsStillHdrStateAvailable) {
            return;
        }

        Integer currentState = holder.getLatestValue(
                SomcCaptureResultKeys.SONYMOBILE_CONTROL_STILL_HDR_STATE);
        // A missing state counts as not required. The null check comes first, so the unboxing in
        // == cannot throw. Only the value 1 means required.
        boolean hdrRequired = currentState != null
                && currentState == 1;

        // The first frame after a reset always posts; after that, only a change of value posts.
        // Example: states 1, 1, null give a post of true, then nothing, then a post of false.
        if (mIsLastHdrRequired == null || hdrRequired != mIsLastHdrRequired) {
            mIsLastHdrRequired = hdrRequired;
            // The anonymous runnable needs a final copy to capture.
            final boolean isLastHdrRequired = hdrRequired;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mPreviewResultCallback.onAutoHdrResultChanged(isLastHdrRequired);
                }
            });
        }
    }
}

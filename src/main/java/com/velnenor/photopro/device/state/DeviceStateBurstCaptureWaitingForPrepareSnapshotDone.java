/*
 * Waits for the prepare-snapshot result of a burst request and picks how to capture it. If low
 * quality is chosen, it moves on to prepare a burst, passing along the flash need and AF lock.
 * Otherwise it turns the pending request into a single capture, with a precapture step first if
 * flash is needed. It then reports the result to the callback, with a display flash color for a
 * front camera that needs flash, and removes the prepare-snapshot checker.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class DeviceStateBurstCaptureWaitingForPrepareSnapshotDone extends DeviceStatePhotoBase {

    /** low quality check flag */
    boolean mShouldCaptureLowQualityBurst;
    /** Is AF locked or not */
    private boolean mIsAfLocked;

    DeviceStateBurstCaptureWaitingForPrepareSnapshotDone(boolean shouldCaptureLowQualityBurst, boolean isAfLocked) {
        super("StateBurstCaptureWaitingForPrepareSnapshotDone");
        mShouldCaptureLowQualityBurst = shouldCaptureLowQualityBurst;
        mIsAfLocked = isAfLocked;
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... params) {
        cancelPrepareSnapshot(context, true);
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleOnPrepareSnapshotDone(
            DeviceStateContext context, Object... params) {
        // params hold, in order, the result, flash need, capture start point, delay and low
        // quality mode; the last three go straight to the callback.
        boolean result = (Boolean) params[0];
        boolean needFlash = (Boolean) params[1];
        CameraDeviceHandler.CaptureStartPoint startPoint = (CameraDeviceHandler.CaptureStartPoint) params[2];
        int delayedTime = (Integer) params[3];
        int lowQualityMode = (Integer) params[4];
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        DeviceStateContext.SnapshotRequestInfo snapshotRequestInfo = context.getSnapshotRequestInfo();

        boolean isLowQuality;

        // 0 keeps the configured setting, 1 forces low quality, anything else disables it.
        if (lowQualityMode != 0) {
            isLowQuality = lowQualityMode == 1;
        } else {
            isLowQuality = mShouldCaptureLowQualityBurst;
        }

        // Example: mode 2 with a configured low quality burst gives false, so a single capture is
        // taken instead of a burst.
        if (isLowQuality) {
            setNextState(new DeviceStateBurstCaptureWaitingForPrepareBurst(needFlash, mIsAfLocked));
        } else {
            // Polling and re-adding turns the queued burst request into a single capture request.
            snapshotRequestInfo.addSnapshotRequest(snapshotRequestInfo.pollSnapshotRequest()
                                                                      .convertToSingleCaptureRequest());
            if (needFlash) {
                setNextState(new DeviceStatePhotoCaptureWaitingForPreCaptureDone());
            } else {
                doCapture(context);
                setNextState(new DeviceStatePhotoCapture());
            }
        }
        // Get flash color
        int flashColor = 0;
        // The color stays 0 unless the camera is front-facing and flash is needed.
        if (context.getCameraInfo() != null) {
            if (context.getCameraInfo().getCameraId().isFront() && needFlash) {
                flashColor = PlatformCapability.getDisplayFlashColor(context.getCameraInfo().getCameraId());
            }
        }
        // Report AF done only when AF was not already locked.
        boolean isNotifyAfDone = !mIsAfLocked && result;
        IDeviceStateMachineCallback callback = context.getCameraDeviceHandlerCallback();
        callback.onPrepareSnapshotDone(sessionId, result, startPoint, delayedTime, lowQualityMode, flashColor, isNotifyAfDone);
        context.removePrepareSnapshotChecker();
    }

}

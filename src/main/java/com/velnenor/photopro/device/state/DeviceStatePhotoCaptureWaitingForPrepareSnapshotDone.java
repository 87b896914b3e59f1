/*
 * Waits for the prepare-snapshot result once a capture has already been asked for. On completion
 * it tells the callback the preparation outcome, a display flash color and whether AF should be
 * locked, then either waits for AE precapture or captures at once and moves to the capture state.
 * mIsAfLocked, given by the previous state, feeds the AF-lock decision. Object tracking events are
 * ignored here.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class DeviceStatePhotoCaptureWaitingForPrepareSnapshotDone extends DeviceStatePhotoBase {
    /**
     * Whether AF was already locked on entry; passed in by the state that created this one.
     */
    private boolean mIsAfLocked;

    DeviceStatePhotoCaptureWaitingForPrepareSnapshotDone(boolean isAfLocked) {
        super("StatePhotoCaptureWaitingForPrepareSnapshotDone");
        mIsAfLocked = isAfLocked;
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... args) {
        cancelPrepareSnapshot(context, true);
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleOnObjectTracked(DeviceStateContext context, Object... args) {
        // Tracking updates are ignored while waiting for capture.
    }

    @Override
    public void handleOnObjectTrackingLost(DeviceStateContext context, Object... args) {
        // Tracking loss is ignored while waiting for capture.
    }

    @Override
    public void handleOnPrepareSnapshotDone(DeviceStateContext context, Object... args) {
        boolean isSnapshotPrepared = ((Boolean)args[0]).booleanValue();
        boolean isPreCaptureReady = ((Boolean)args[1]).booleanValue();
        CameraDeviceHandler.CaptureStartPoint point = (CameraDeviceHandler.CaptureStartPoint)args[2];
        int manualColorTemperature = ((Integer)args[3]).intValue();
        int japanColorTemperature = ((Integer)args[4]).intValue();
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        // Stays 0 unless the front camera is used and precapture is ready, in which case the
        // platform's display flash color is used.
        int color = 0;

        if (context.getCameraInfo() != null) {
            if (context.getCameraInfo().getCameraId().isFront() && isPreCaptureReady) {
                color = PlatformCapability.getDisplayFlashColor(context.getCameraInfo().getCameraId());
            }
        }

        // Example: AF not yet locked and snapshot prepared gives true; AF already locked gives
        // false whatever isSnapshotPrepared is.
        boolean shouldLockAf = !mIsAfLocked && isSnapshotPrepared;

        context.getCameraDeviceHandlerCallback().onPrepareSnapshotDone(sessionId, isSnapshotPrepared, point, manualColorTemperature, japanColorTemperature, color, shouldLockAf);

        // Precapture ready goes through the AE precapture state; otherwise the capture starts now.
        if (isPreCaptureReady) {
            setNextState(new DeviceStatePhotoCaptureWaitingForPreCaptureDone());
        } else {
            doCapture(context);
            setNextState(new DeviceStatePhotoCapture());
        }
        // The prepare checker is removed after the callback and transition.
        context.removePrepareSnapshotChecker();
    }

    @Override
    public void handleOnRequestHistogramPreviewFrame(DeviceStateContext context, Object... args) {
        setOneTimePreviewFrameRequest(
                context,
                context.copyCaptureRequestHolder(),
                context.getCaptureSessionInfo().getHistogramImageAvailableListener());
    }
}

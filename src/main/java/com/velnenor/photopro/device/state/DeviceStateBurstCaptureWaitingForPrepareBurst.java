/*
 * Waits for the device's answer to a prepare-burst trigger before a burst starts. entry sets the
 * prepare-burst checker and sends the trigger with value 1 as a one-time request. When the result
 * arrives, success issues a capture and moves to the burst capture state. Failure turns the
 * pending request into a single capture, taken after a precapture step when flash is required and
 * right away otherwise. In both cases burst shooting is published on outside high performance
 * mode, the callback gets the result and both burst checkers are removed.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CaptureRequestHolder;
import com.velnenor.photopro.util.CamLog;

public class DeviceStateBurstCaptureWaitingForPrepareBurst extends DeviceStatePhotoBase {

    /** Is AF locked or not */
    private boolean mIsAfLocked;

    /**
     * Set from the prepare-snapshot result and only read when the burst cannot start.
     */
    private final boolean mIsFlashRequired;

    DeviceStateBurstCaptureWaitingForPrepareBurst(boolean isFlashRequired, boolean isAfLocked) {
        super("StateBurstCaptureWaitingForPrepareBurst");
        mIsFlashRequired = isFlashRequired;
        mIsAfLocked = isAfLocked;
    }

    @Override
    public void entry(DeviceStateContext context) {
        context.setPrepareBurstStateChecker();

        CaptureRequestHolder requestHolder = context.copyCaptureRequestHolder();
        requestHolder.set(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_PREPARE_BURST_TRIGGER, 1);
        setOneTimeRequest(context, requestHolder,
                SomcCaptureRequestKeys.SONYMOBILE_CONTROL_PREPARE_BURST_TRIGGER, 1);

    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... params) {
        // Closing the camera cancels the prepare-snapshot step, passing true, before moving to the
        // closing state.
        cancelPrepareSnapshot(context, true);
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleOnPrepareBurstDone(DeviceStateContext context,
            Object... params) {
        boolean result = (Boolean) params[0];
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        DeviceStateContext.SnapshotRequestInfo snapshotRequestInfo = context.getSnapshotRequestInfo();
        IDeviceStateMachineCallback callback = context.getCameraDeviceHandlerCallback();
        context.getCameraInfo().getCameraId();

        if (result) {
            doCapture(context);
            setNextState(new DeviceStateBurstCapture());
        } else {
            // The queued burst request is polled and re-added as a single capture request, so the
            // fallback path takes a single capture.
            snapshotRequestInfo.addSnapshotRequest(
                    snapshotRequestInfo.pollSnapshotRequest()
                    .convertToSingleCaptureRequest());

            if (mIsFlashRequired) {
                setNextState(new DeviceStatePhotoCaptureWaitingForPreCaptureDone());
            } else {
                doCapture(context);
                setNextState(new DeviceStatePhotoCapture());
            }
        }

        // Burst shooting is published on even when preparation failed and a single capture
        // follows.
        if (!context.isHighPerformanceMode()) {
            context.publishBurstShooting(true);
        } else if (CamLog.DEBUG) {
            CamLog.d("Now is in high performance mode. So does not publish burst-shooting on");
        }
        callback.onPrepareBurstDone(sessionId, result);
        context.removePrepareBurstStateChecker();
        context.removeCancelBurstStateChecker();
    }

}

/*
 * Drives a running burst capture. Each burst capture, update or slow-down request adds a snapshot
 * request to the context's snapshot request info and issues another capture. Finish and error stop
 * the repeating request and send the prepare-burst trigger as a one-time request. Two shared flags
 * guard this: after finish, the capture, update, slow-down and release handlers do nothing, and
 * after an error, the done and close paths cancel pending capture requests and reset the capture
 * reader. The burst-done and camera-close handlers both shut down the newest capture process,
 * publish burst-shooting off outside high performance mode, notify the callback and remove the
 * burst checkers. Camera close then moves to the closing state, and exit clears the snapshot
 * request info.
 */
package com.velnenor.photopro.device.state;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CaptureRequestHolder;
import com.velnenor.photopro.device.SnapshotRequest;
import com.velnenor.photopro.util.CamLog;

import java.util.Deque;

public class DeviceStateBurstCapture extends DeviceStatePhotoBase {

    /**
     * Set by finish, error and camera close, and never cleared within this state.
     */
    private boolean mIsBurstFinished;
    /**
     * Set only by handleError; it makes the done and close paths cancel pending captures and reset
     * the capture reader.
     */
    private boolean mIsErrorOccurred;

    /** A flag if slow down for burst shooting. */
    private boolean mIsBurstCaptureSlowDown;

    DeviceStateBurstCapture() {
        super("StateBurstCapture");
    }

    @Override
    public void exit(DeviceStateContext context) {
        // Snapshot requests left from the burst are dropped on every exit from this state.
        context.clearSnapshotRequestInfo();
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... params) {
        mIsBurstFinished = true;

        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        IDeviceStateMachineCallback callback = context.getCameraDeviceHandlerCallback();
        Deque<DeviceStateContext.CaptureProcessAdapter> captureProcessQueue = context.getCaptureProcessQueue();

        // Only the newest capture process, the deque's last element, is shut down.
        if (!captureProcessQueue.isEmpty()) {
            DeviceStateContext.CaptureProcessAdapter captureProcessAdapter = captureProcessQueue.getLast();
            captureProcessAdapter.shutdown();
        }
        if (mIsErrorOccurred) {
            CamLog.w("Aborted burst capture");
            context.cancelCaptureRequest();
            captureSessionInfo.discardFreeBuffersForCaptureReader();
            captureSessionInfo.resetCaptureImageAvailableListener();
        }
        // In high performance mode burst-shooting off is not published; only debug builds log that
        // it was skipped.
        if (!context.isHighPerformanceMode()) {
            context.publishBurstShooting(false);
        } else if (CamLog.DEBUG) {
            CamLog.d("Now is in high performance mode. So does not publish burst-shooting off");
        }
        callback.onBurstCaptureDone(sessionId);
        context.removePrepareBurstStateChecker();
        context.removeCancelBurstStateChecker();

        // Closing follows whether or not an error occurred.
        setNextState(new DeviceStateCameraClosing());

    }

    @Override
    public void handleCaptureBurst(DeviceStateContext context,
            Object... params) {
        if (mIsBurstFinished) {
            return;
        }

        // The request is queued in the snapshot request info before doCapture runs.
        SnapshotRequest request = (SnapshotRequest) params[0];
        context.getSnapshotRequestInfo().addSnapshotRequest(request);

        doCapture(context);
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context,
            Object... params) {
        if (mIsBurstFinished) {
            return;
        }
        // Re-queues the newest capture process's snapshot request, so each update repeats the last
        // request with the current slow-down setting; with an empty queue nothing is captured.
        if (!context.getCaptureProcessQueue().isEmpty()) {
            context.getSnapshotRequestInfo()
                    .addSnapshotRequest(
                            context.getCaptureProcessQueue().getLast()
                                    .getSnapshotRequest());
            doCapture(context, mIsBurstCaptureSlowDown, true);
        }
    }

    @Override
    public void handleSlowDownBurstCapture(DeviceStateContext context, Object... params) {
        if (mIsBurstFinished) {
            return;
        }
        if (!context.getCaptureProcessQueue().isEmpty()) {
            context.getSnapshotRequestInfo()
                    .addSnapshotRequest(
                            context.getCaptureProcessQueue().getLast()
                                    .getSnapshotRequest());
            // Switches to slow-down mode; from then on each released image issues the next
            // capture.
            doCapture(context, true, true);
            mIsBurstCaptureSlowDown = true;
        }
    }

    @Override
    public void handleOnReleaseImage(DeviceStateContext context,
            Object... params) {

        if (mIsBurstFinished) {
            return;
        }

        // Released images issue a capture only in slow-down mode, and here the last argument is
        // false, unlike the update and slow-down paths.
        if (mIsBurstCaptureSlowDown) {
            if (!context.getCaptureProcessQueue().isEmpty()) {
                context.getSnapshotRequestInfo()
                        .addSnapshotRequest(
                                context.getCaptureProcessQueue().getLast()
                                        .getSnapshotRequest());
                doCapture(context, true, false);
            }
        }
    }

    @Override
    public void handleCancelPrepareSnapshot(DeviceStateContext context,
            Object... params) {
        // params[0] is the AF-locked flag; its inverse goes to cancelPrepareSnapshot, and the next
        // preview state matches it.
        boolean isAutoFocusLocked = (Boolean) params[0];
        cancelPrepareSnapshot(context, !isAutoFocusLocked);
        if (isAutoFocusLocked) {
            setNextState(new DeviceStatePhotoPreviewWithAfLocked());
        } else {
            setNextState(new DeviceStatePhotoPreview(true));
        }
    }

    @Override
    public void handleFinishBurst(DeviceStateContext context,
            Object... params) {
        // Marks the burst finished first, so later capture, update and release events are ignored.
        mIsBurstFinished = true;
        finishBurst(context);
    }

    @Override
    public void handleOnExposureDone(DeviceStateContext context,
            Object... params) {
        // Exposure done only removes the snapshot result checker; the burst itself is unaffected.
        context.removeSnapshotResultChecker();
    }

    @Override
    public void handleOnBurstCaptureDone(DeviceStateContext context,
            Object... params) {
        // params[0] tells whether repeating was activated; if so, the newest capture process is
        // shut down and the repeating request issued again before the done callback.
        boolean isRepeatingActivated = (Boolean) params[0];
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        IDeviceStateMachineCallback callback = context.getCameraDeviceHandlerCallback();
        context.getCameraInfo().getCameraId();
        Deque<DeviceStateContext.CaptureProcessAdapter> captureProcessQueue = context.getCaptureProcessQueue();

        if (isRepeatingActivated) {
            if (!captureProcessQueue.isEmpty()) {
                DeviceStateContext.CaptureProcessAdapter captureProcessAdapter = captureProcessQueue.getLast();
                captureProcessAdapter.shutdown();
            }
            repeatingRequest(context);
        }

        if (mIsErrorOccurred) {
            CamLog.w("Aborted burst capture");
            context.cancelCaptureRequest();
            captureSessionInfo.discardFreeBuffersForCaptureReader();
            captureSessionInfo.resetCaptureImageAvailableListener();
        }
        if (!context.isHighPerformanceMode()) {
            context.publishBurstShooting(false);
        } else if (CamLog.DEBUG) {
            CamLog.d("Now is in high performance mode. So does not publish burst-shooting off");
        }
        callback.onBurstCaptureDone(sessionId);
        context.removePrepareBurstStateChecker();
        context.removeCancelBurstStateChecker();
    }

    @Override
    public void handleError(DeviceStateContext context,
            Object... params) {
        // params carry the failing method name and error code; after logging them this finishes
        // like handleFinishBurst, but with the error flag set.
        String methodName = (String) params[0];
        int errorCode = (Integer) params[1];
        CamLog.e(methodName + " errorCode:" + errorCode);
        mIsErrorOccurred = true; // stop burst capture.
        mIsBurstFinished = true;
        finishBurst(context);
    }

    /**
     * Object tracking results are ignored during the burst.
     */
    @Override
    public void handleOnObjectTracked(DeviceStateContext context,
            Object... params) {
    }

    @Override
    public void handleOnObjectTrackingLost(DeviceStateContext context,
            Object... params) {
    }

    private void finishBurst(DeviceStateContext context) {
        CameraCaptureSession session = context.getCaptureSessionInfo().captureSession;
        try {
            session.stopRepeating();
        } catch (CameraAccessException e) {
            CamLog.e("session.stopRepeating() CameraAccessException: ", e);
        } catch (IllegalStateException e) {
            // An IllegalStateException from stopRepeating is tolerated only when the context
            // already records a camera error; otherwise it is rethrown.
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.e("session.stopRepeating() IllegalStateException: ", e);
        }

        // The cancel-burst checker is set before the trigger is sent; the done and close handlers
        // remove it.
        context.setCancelBurstStateChecker(true);

        CaptureRequestHolder requestHolder = context.copyCaptureRequestHolder();
        // The copied holder carries the prepare-burst trigger set to 2, whereas the prepare-burst
        // waiting state sets 1; the key and 1 also go to setOneTimeRequest.
        requestHolder.set(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_PREPARE_BURST_TRIGGER, 2);
        setOneTimeRequest(context, requestHolder,
                SomcCaptureRequestKeys.SONYMOBILE_CONTROL_PREPARE_BURST_TRIGGER, 1);
    }

}

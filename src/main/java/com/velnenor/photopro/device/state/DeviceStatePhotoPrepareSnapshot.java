/*
 * Holds the camera while snapshot preparation runs before any capture has been asked for. A
 * capture or burst request arriving now stores the snapshot request info and moves to the matching
 * waiting state. A cancel only sets flags, and they are acted on when preparation completes. On
 * completion the state either cancels and returns to preview or moves to snapshot-prepared, and
 * the callback is told the outcome with a display flash color and an AF-lock hint. Preview keeps
 * running through the repeating request.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.SnapshotRequest;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class DeviceStatePhotoPrepareSnapshot extends DeviceStatePhotoBase {
    /**
     * Whether AF was already locked on entry; forwarded to the next states and used for the
     * AF-lock hint.
     */
    private boolean mIsAfLocked;
    /**
     * Once set, capture and burst requests are dropped and prepare-done returns to preview instead
     * of snapshot-prepared.
     */
    private boolean mIsCancelRequested = false;
    private boolean mKeepFocusLocked = false;

    DeviceStatePhotoPrepareSnapshot(boolean isAfLocked) {
        super("StatePhotoPrepareSnapshot");
        mIsAfLocked = isAfLocked;
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... args) {
        cancelPrepareSnapshot(context, true);
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handlePrepareSnapshotCanceled(DeviceStateContext context, Object... args) {
        if (context.removePrepareSnapshotCancelChecker()) {
            context.getCameraDeviceHandlerCallback().onPrepareSnapshotCanceled();
        }
    }

    @Override
    public void handleOnPrepareSnapshotDone(DeviceStateContext context, Object... args) {
        boolean isSnapshotPrepared = ((Boolean)args[0]).booleanValue();
        boolean isPreCaptureReady = ((Boolean)args[1]).booleanValue();
        CameraDeviceHandler.CaptureStartPoint point = (CameraDeviceHandler.CaptureStartPoint)args[2];
        int manualColorTemperature = ((Integer)args[3]).intValue();
        int japanColorTemperature = ((Integer)args[4]).intValue();
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();

        // The deferred cancel is carried out here: keepFocusLock true calls cancelPrepareSnapshot
        // with false and goes to the AF-locked preview, otherwise true and plain preview.
        if (mIsCancelRequested) {
            if (mKeepFocusLocked) {
                cancelPrepareSnapshot(context, false);
                setNextState(new DeviceStatePhotoPreviewWithAfLocked());
            } else {
                cancelPrepareSnapshot(context, true);
                setNextState(new DeviceStatePhotoPreview());
            }
        } else {
            // Without a cancel, the precapture readiness, the japanColorTemperature value and the
            // AF-lock flag are carried into the prepared state.
            setNextState(new DeviceStatePhotoSnapshotPrepared(isPreCaptureReady, japanColorTemperature, mIsAfLocked));
        }

        // The color is 0 unless the front camera is used with precapture ready, as in the
        // capture-waiting state.
        int color = 0;
        if (context.getCameraInfo() != null) {
            if (context.getCameraInfo().getCameraId().isFront() && isPreCaptureReady) {
                color = PlatformCapability.getDisplayFlashColor(context.getCameraInfo().getCameraId());
            }
        }
        // Example: AF not locked and snapshot prepared gives true; the hint is still sent when a
        // cancel was handled above.
        boolean shouldLockAf = !mIsAfLocked && isSnapshotPrepared;
        context.getCameraDeviceHandlerCallback().onPrepareSnapshotDone(sessionId, isSnapshotPrepared, point, manualColorTemperature, japanColorTemperature, color, shouldLockAf);
        // The prepare checker is removed last, after the transition and callback.
        context.removePrepareSnapshotChecker();
    }

    @Override
    public void handleStartPreview(DeviceStateContext context, Object... args) {
        repeatingRequest(context);
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... args) {
        repeatingRequest(context);
    }

    @Override
    public void handleCapture(DeviceStateContext context, Object... args) {
        SnapshotRequest request = (SnapshotRequest)args[0];
        boolean isFinale = ((Boolean)args[1]).booleanValue();
        // After a cancel, captures are silently dropped; a null request only logs a warning and
        // leaves the state unchanged.
        if (!mIsCancelRequested) {
            if (request != null) {
                // isFinale is passed as the second argument when storing the request info.
                context.setSnapshotRequestInfo(request, isFinale);
                setNextState(new DeviceStatePhotoCaptureWaitingForPrepareSnapshotDone(mIsAfLocked));
            } else {
                CamLog.w("Capture request is nothing. Can not take picture.");
            }
        }
    }

    @Override
    public void handleCaptureBurst(DeviceStateContext context, Object... args) {
        SnapshotRequest request = (SnapshotRequest) args[0];
        boolean isFirstCapture = ((Boolean) args[1]).booleanValue();
        boolean isLastCapture = ((Boolean) args[2]).booleanValue();

        if(!mIsCancelRequested) {
            if (request != null) {
                // The first-capture flag is stored with the request, while the last-capture flag
                // goes to the burst waiting state.
                context.setSnapshotRequestInfo(request, isFirstCapture);
                setNextState(new DeviceStateBurstCaptureWaitingForPrepareSnapshotDone(isLastCapture, mIsAfLocked));
            } else {
                CamLog.w("Capture request is nothing. Can not take picture.");
            }
        }
    }

    @Override
    public void handleCancelPrepareSnapshot(DeviceStateContext context, Object... args) {
        boolean keepFocusLock = ((Boolean)args[0]).booleanValue();
        // Unlike the capture state, no cancelPrepareSnapshot is issued here; it happens when
        // prepare-done arrives.
        mIsCancelRequested = true;
        mKeepFocusLocked = keepFocusLock;
    }

    @Override
    public void handleOnRequestHistogramPreviewFrame(DeviceStateContext context, Object... args) {
        setOneTimePreviewFrameRequest(
                context,
                context.copyCaptureRequestHolder(),
                context.getCaptureSessionInfo().getHistogramImageAvailableListener());
    }

    /**
     * A further prepare request is ignored in this state.
     */
    @Override
    public void handleRequestPrepareSnapshot(DeviceStateContext context, Object... args) {}
}

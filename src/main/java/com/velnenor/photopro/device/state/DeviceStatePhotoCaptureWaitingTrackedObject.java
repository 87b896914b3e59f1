/*
 * Delays a capture until object tracking settles. The first tracking callback is always skipped; a
 * later non-lost result, or a tracking-lost event, ends the wait. Without snapshot request info
 * the state returns to preview, the AF-locked variant if a lock was already requested. Otherwise
 * it requests snapshot preparation and waits for it to finish. Meanwhile the repeating preview
 * request is refreshed on start and update, captures are queued, and a cancel returns to preview.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.CaptureResultNotifier;
import com.velnenor.photopro.device.SnapshotRequest;

public class DeviceStatePhotoCaptureWaitingTrackedObject extends DeviceStatePhotoBase {
    /**
     * Cleared by the first tracking callback, whatever its result, so that callback never ends the
     * wait.
     */
    private boolean mIsFirstCallback = true;
    /**
     * Chosen by the creator; decides the preview state to return to and is passed inverted to
     * requestPrepareSnapshot.
     */
    private boolean mIsLockAlreadyRequested;
    private String mFlashMode;

    DeviceStatePhotoCaptureWaitingTrackedObject(String flashMode, boolean isLockAlreadyRequested) {
        super("StatePhotoCaptureWaitingTrackedObject");
        mFlashMode = flashMode;
        mIsLockAlreadyRequested = isLockAlreadyRequested;
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... args) {
        cancelPrepareSnapshot(context, true);
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleOnObjectTracked(DeviceStateContext context, Object... args) {
        CaptureResultNotifier.ObjectTrackingResult result = (CaptureResultNotifier.ObjectTrackingResult)args[0];
        // Example: first call with mIsLost false gives false and clears the flag; a second call
        // with mIsLost false proceeds; any call with mIsLost true keeps waiting.
        boolean isSucceeded = !mIsFirstCallback && !result.mIsLost;

        if (isSucceeded) {
            // Without snapshot request info, go back to preview instead of capturing.
            if (context.getSnapshotRequestInfo() == null) {
                if (mIsLockAlreadyRequested) {
                    setNextState(new DeviceStatePhotoPreviewWithAfLocked());
                } else {
                    setNextState(new DeviceStatePhotoPreview());
                }
            } else {
                // The third argument is the inverse of mIsLockAlreadyRequested, and the flag
                // itself is handed on to the next state.
                requestPrepareSnapshot(context, mFlashMode, !mIsLockAlreadyRequested);
                setNextState(new DeviceStatePhotoCaptureWaitingForPrepareSnapshotDone(mIsLockAlreadyRequested));
            }
        } else {
            mIsFirstCallback = false;
        }
    }

    @Override
    public void handleOnObjectTrackingLost(DeviceStateContext context, Object... args) {
        // Losing the track ends the wait by the same rules as a successful track, without skipping
        // a first event.
        if (context.getSnapshotRequestInfo() == null) {
            if (mIsLockAlreadyRequested) {
                setNextState(new DeviceStatePhotoPreviewWithAfLocked());
            } else {
                setNextState(new DeviceStatePhotoPreview());
            }
        } else {
            requestPrepareSnapshot(context, mFlashMode, !mIsLockAlreadyRequested);
            setNextState(new DeviceStatePhotoCaptureWaitingForPrepareSnapshotDone(mIsLockAlreadyRequested));
        }
    }

    @Override
    public void handleStartPreview(DeviceStateContext context, Object... args) {
        // Preview keeps running through the repeating request while tracking is awaited.
        repeatingRequest(context);
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... args) {
        repeatingRequest(context);
    }

    @Override
    public void handleCancelPrepareSnapshot(DeviceStateContext context, Object... args) {
        boolean keepFocusLock = ((Boolean)args[0]).booleanValue();

        // Example: keepFocusLock true calls cancelPrepareSnapshot with false and moves to the
        // AF-locked preview; false passes true and moves to plain preview.
        if (keepFocusLock) {
            cancelPrepareSnapshot(context, false);
            setNextState(new DeviceStatePhotoPreviewWithAfLocked());
        } else {
            cancelPrepareSnapshot(context, true);
            setNextState(new DeviceStatePhotoPreview());
        }
    }

    @Override
    public void handleCapture(DeviceStateContext context, Object... args) {
        SnapshotRequest request = (SnapshotRequest)args[0];
        // The capture is only queued; the later capture states take it from the snapshot request
        // queue.
        context.getSnapshotRequestInfo().addSnapshotRequest(request);
    }

    @Override
    public void handleOnRequestHistogramPreviewFrame(DeviceStateContext context, Object... args) {
        setOneTimePreviewFrameRequest(
                context,
                context.copyCaptureRequestHolder(),
                context.getCaptureSessionInfo().getHistogramImageAvailableListener());
    }
}

/*
 * Holds a burst request until object tracking settles, then either returns to a preview or starts
 * prepare-snapshot for the burst. The first tracking result is skipped. A later result that is not
 * lost, or a tracking-lost event, ends the wait in the same way. With no snapshot request info,
 * the state goes back to the AF-locked or plain preview, depending on whether a lock was already
 * requested. Otherwise it requests prepare-snapshot with the stored flash mode and moves to the
 * prepare-snapshot waiting state. Meanwhile, burst capture events only queue their request, and
 * preview start or update events reissue the repeating request.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.CaptureResultNotifier;
import com.velnenor.photopro.device.SnapshotRequest;

public class DeviceStateBurstWaitingTrackedObject extends DeviceStatePhotoBase {

    /** The flash mode set by the parameter */
    private String mFlashMode;
    /** low quality check flag */
    private boolean mShouldCaptureLowQualityBurst;
    /** Is lock already requested or not */
    private boolean mIsLockAlreadyRequested;
    /** Is first callback or not */
    private boolean mIsFirstCallback = true;

    DeviceStateBurstWaitingTrackedObject(String flashMode, boolean shouldCaptureLowQualityBurst, boolean isLockAlreadyRequested) {
        super("StateBurstWaitingTrackedObject");
        mFlashMode = flashMode;
        mShouldCaptureLowQualityBurst = shouldCaptureLowQualityBurst;
        mIsLockAlreadyRequested = isLockAlreadyRequested;
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... params) {
        cancelPrepareSnapshot(context, true);
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleOnObjectTracked(DeviceStateContext context, Object... params) {
        CaptureResultNotifier.ObjectTrackingResult trackingResult = (CaptureResultNotifier.ObjectTrackingResult) params[0];
        // Example: two results that are not lost; the first only clears the flag, and the second
        // ends the wait.
        if (!mIsFirstCallback && !trackingResult.mIsLost) {
            if (context.getSnapshotRequestInfo() == null) {
                if (mIsLockAlreadyRequested) {
                    setNextState(new DeviceStatePhotoPreviewWithAfLocked());
                } else {
                    setNextState(new DeviceStatePhotoPreview());
                }
            } else {
                // AF is asked for in prepare-snapshot only when no lock was requested before, and
                // the lock state is passed on so AF done is reported only when it was not locked.
                requestPrepareSnapshot(context, mFlashMode, !mIsLockAlreadyRequested);
                setNextState(new DeviceStateBurstCaptureWaitingForPrepareSnapshotDone(mShouldCaptureLowQualityBurst, mIsLockAlreadyRequested));
            }
        } else {
            mIsFirstCallback = false;
        }
    }

    @Override
    public void handleOnObjectTrackingLost(DeviceStateContext context, Object... params) {
        if (context.getSnapshotRequestInfo() == null) {
            if (mIsLockAlreadyRequested) {
                setNextState(new DeviceStatePhotoPreviewWithAfLocked());
            } else {
                setNextState(new DeviceStatePhotoPreview());
            }
        } else {
            requestPrepareSnapshot(context, mFlashMode, !mIsLockAlreadyRequested);
            setNextState(new DeviceStateBurstCaptureWaitingForPrepareSnapshotDone(mShouldCaptureLowQualityBurst, mIsLockAlreadyRequested));
        }
    }

    @Override
    public void handleStartPreview(DeviceStateContext context,
            Object... params) {
        repeatingRequest(context);
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context,
            Object... params) {
        repeatingRequest(context);
    }

    @Override
    public void handleCancelPrepareSnapshot(DeviceStateContext context, Object... params) {
        // With AF locked the cancel passes false and goes to the AF-locked preview; otherwise it
        // passes true and returns to the plain preview.
        boolean isAutoFocusLocked = (Boolean) params[0];
        if (isAutoFocusLocked) {
            cancelPrepareSnapshot(context, false);
            setNextState(new DeviceStatePhotoPreviewWithAfLocked());
        } else {
            cancelPrepareSnapshot(context, true);
            setNextState(new DeviceStatePhotoPreview());
        }
    }

    @Override
    public void handleCaptureBurst(DeviceStateContext context, Object... params) {
        // Requests arriving while waiting are only queued; this state issues no capture for them.
        SnapshotRequest request = (SnapshotRequest) params[0];
        context.getSnapshotRequestInfo().addSnapshotRequest(request);
    }
}

/*
 * State after a snapshot has been prepared, waiting for a capture, burst or cancel event. A
 * capture either runs doCapture at once or, when preparation needed flash, first waits for
 * pre-capture to finish. Burst decisions combine the burst type fixed at construction with the
 * request's own flag. Cancelling returns to the plain or AF-locked preview, and closing the camera
 * cancels the preparation first.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.SnapshotRequest;

public class DeviceStatePhotoSnapshotPrepared extends DeviceStatePhotoBase {

    /**
     * Flash need recorded at preparation; it picks the capture path and is separate from the
     * per-capture flag stored with the request.
     */
    private final boolean mIsFlashRequired;
    /**
     * 0 defers to the caller's burst flag, 1 forces a burst and any other value forces a single
     * shot. Defaults to 0 when not given.
     */
    private int mBurstType;
    /**
     * Defaults to false; it is only passed on to the burst waiting state.
     */
    private boolean mIsAfLocked;

    DeviceStatePhotoSnapshotPrepared(boolean isFlashRequired) {
        super("StatePhotoSnapshotPrepared");
        mIsFlashRequired = isFlashRequired;
    }

    DeviceStatePhotoSnapshotPrepared(boolean isFlashRequired, int burstType) {
        this(isFlashRequired);
        mBurstType = burstType;
    }

    DeviceStatePhotoSnapshotPrepared(boolean isFlashRequired, boolean isAfLocked) {
        this(isFlashRequired);
        mIsAfLocked = isAfLocked;
    }

    DeviceStatePhotoSnapshotPrepared(boolean isFlashRequired, int burstType, boolean isAfLocked) {
        this(isFlashRequired, burstType);
        mIsAfLocked = isAfLocked;
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... args) {
        // Preparation is cancelled with true before closing, matching the non-AF-locked cancel
        // path.
        cancelPrepareSnapshot(context, true);
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleStartPreview(DeviceStateContext context, Object... args) {
        repeatingRequest(context);
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... args) {
        repeatingRequest(context);
    }

    /**
     * args are the snapshot request, a flash-required flag and a burst flag. Example: type 0 with
     * the flag true gives a burst; type 2 with the flag true still gives a single capture.
     */
    @Override
    public void handleCaptureBurst(DeviceStateContext context, Object... args) {
        SnapshotRequest snapshotRequest = (SnapshotRequest) args[0];
        boolean isFlashRequired = (boolean) args[1];
        boolean isBurstCapture = (boolean) args[2];

        // Burst type 0 follows the request; otherwise only type 1 captures a burst.
        boolean burstCaptureRequested = false;
        if (mBurstType != 0) {
            if (mBurstType == 1) {
                burstCaptureRequested = true;
            }
        } else {
            burstCaptureRequested = isBurstCapture;
        }

        if (burstCaptureRequested) {
            context.setSnapshotRequestInfo(snapshotRequest, isFlashRequired);
            setNextState(new DeviceStateBurstCaptureWaitingForPrepareBurst(mIsFlashRequired,
                    mIsAfLocked));
        } else {
            // The single-capture path stores a converted single-capture version of the request.
            context.setSnapshotRequestInfo(snapshotRequest.convertToSingleCaptureRequest(),
                    isFlashRequired);
            if (mIsFlashRequired) {
                setNextState(new DeviceStatePhotoCaptureWaitingForPreCaptureDone());
            } else {
                doCapture(context);
                setNextState(new DeviceStatePhotoCapture());
            }
        }
    }

    @Override
    public void handleCapture(DeviceStateContext context, Object... args) {
        SnapshotRequest snapshotRequest = (SnapshotRequest) args[0];
        boolean isFlashRequired = (boolean) args[1];

        context.setSnapshotRequestInfo(snapshotRequest, isFlashRequired);
        if (mIsFlashRequired) {
            setNextState(new DeviceStatePhotoCaptureWaitingForPreCaptureDone());
        } else {
            doCapture(context);
            setNextState(new DeviceStatePhotoCapture());
        }
    }

    @Override
    public void handleCancelPrepareSnapshot(DeviceStateContext context, Object... args) {
        // args[0] is the AF-locked flag. True cancels with false and returns to the AF-locked
        // preview; false cancels with true and returns to the plain preview.
        boolean isAfLocked = (boolean) args[0];
        if (isAfLocked) {
            cancelPrepareSnapshot(context,false);
            setNextState(new DeviceStatePhotoPreviewWithAfLocked());
        } else {
            cancelPrepareSnapshot(context, true);
            setNextState(new DeviceStatePhotoPreview());
        }
    }

    @Override
    public void handleOnObjectTracked(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleOnObjectTrackingLost(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleOnRequestPreviewFrameProvider(DeviceStateContext context, Object... args) {
        // Grants the preview-frame provider only when the capture session has one.
        if (context.getCaptureSessionInfo().previewFrameProvider != null) {
            context.getCameraDeviceHandlerCallback().onRequestPreviewFrameGranted(
                    context.getCaptureSessionInfo().previewFrameProvider);
        }
    }

    @Override
    public void handleOnRequestHistogramPreviewFrame(DeviceStateContext context, Object... args) {
        setOneTimePreviewFrameRequest(context,
                context.copyCaptureRequestHolder(),
                context.getCaptureSessionInfo().getHistogramImageAvailableListener());
    }
}

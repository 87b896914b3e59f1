/*
 * Holds the camera while a still capture is in flight: new capture requests are queued, and each
 * exposure-done event for image id 1 either starts the next queued capture or picks the following
 * state. A cancel received here does not leave the state at once. It sets two flags that the
 * exposure-done and error paths read to choose between preview with AF locked, plain preview, or
 * snapshot-prepared. Leaving the state empties the snapshot request queue, and object tracking
 * events are ignored until then.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.SnapshotRequest;
import com.velnenor.photopro.util.CamLog;

public class DeviceStatePhotoCapture extends DeviceStatePhotoBase {
    /**
     * Set by handleCancelPrepareSnapshot; the actual transition is deferred until an exposure
     * finishes with an empty queue or an error arrives.
     */
    private boolean mIsCancelRequested = false;
    /**
     * Only read when mIsCancelRequested is true, to pick the AF-locked preview state over plain
     * preview.
     */
    private boolean mKeepFocusLocked = false;

    DeviceStatePhotoCapture() {
        super("StatePhotoCapture");
    }

    @Override
    public void exit(DeviceStateContext context) {
        // Requests still queued when this state is left are dropped, so the next state starts with
        // an empty queue.
        context.getSnapshotRequestInfo().clearSnapshotRequestQueue();
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... args) {
        // The argument is optional; when present its first element must be a Boolean, which is
        // handed to the closing state.
        if (args.length != 0) {
            setNextState(new DeviceStateCameraClosing(((Boolean)args[0]).booleanValue()));
        } else {
            setNextState(new DeviceStateCameraClosing());
        }
    }

    @Override
    public void handleCapture(DeviceStateContext context, Object... args) {
        SnapshotRequest snapshotRequest = (SnapshotRequest)args[0];
        // A capture that arrives mid-capture is only queued; handleOnExposureDone starts one
        // queued request per finished exposure.
        context.getSnapshotRequestInfo().addSnapshotRequest(snapshotRequest);
    }

    @Override
    public void handleOnExposureDone(DeviceStateContext context, Object... args) {
        int requestId = ((Integer)args[0]).intValue();
        int imageId = ((Integer)args[1]).intValue();
        boolean doMirror = ((Boolean)args[2]).booleanValue();
        SnapshotRequest snapshotRequest = (SnapshotRequest)args[3];

        // Only image id 1 drives the state decision; for any other id, such as 2, the method only
        // removes the snapshot result checker.
        if (imageId == 1) {
            DeviceStateContext.SnapshotRequestInfo snapshotRequestInfo = context.getSnapshotRequestInfo();
            IDeviceStateMachineCallback callback = context.getCameraDeviceHandlerCallback();
            boolean hasRequest = snapshotRequestInfo.hasSnapshotRequest();

            // A queued request wins over a pending cancel: doCapture runs and no next state is
            // set, so the state stays here.
            if (hasRequest) {
                doCapture(context);
            } else if (mIsCancelRequested) {
                if (mKeepFocusLocked) {
                    setNextState(new DeviceStatePhotoPreviewWithAfLocked());
                } else {
                    setNextState(new DeviceStatePhotoPreview());
                }
            } else {
                setNextState(new DeviceStatePhotoSnapshotPrepared(false));
            }

            // The shutter callback is sent after the next state is chosen, on every image-1 event.
            callback.onShutterDone(requestId, imageId, doMirror, snapshotRequest);
            // When another capture was started, the result checker is kept for it and the method
            // returns before removing it.
            if (hasRequest) {
                return;
            }
        }

        context.removeSnapshotResultChecker();
    }

    @Override
    public void handleCancelPrepareSnapshot(DeviceStateContext context, Object... args) {
        boolean keepFocusLock = ((Boolean)args[0]).booleanValue();
        // The inverse of keepFocusLock is passed, so keepFocusLock true calls
        // cancelPrepareSnapshot(context, false); the flags then wait for the exposure or error
        // path.
        cancelPrepareSnapshot(context, !keepFocusLock);
        mIsCancelRequested = true;
        mKeepFocusLocked = keepFocusLock;
    }

    @Override
    public void handlePrepareSnapshotCanceled(DeviceStateContext context, Object... args) {
        // Forward the cancel notice only when a pending cancel checker was found and removed.
        if (context.removePrepareSnapshotCancelChecker()) {
            context.getCameraDeviceHandlerCallback().onPrepareSnapshotCanceled();
        }
    }

    @Override
    public void handleError(DeviceStateContext context, Object... args) {
        String message = (String)args[0];
        int errorCode = ((Integer)args[1]).intValue();

        CamLog.e(message + " errorCode:" + errorCode);

        // Pending requests are cancelled and the capture reader's free buffers and listener reset
        // before the next state is chosen by the same rules as an exposure with no queued request.
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        context.cancelCaptureRequest();
        captureSessionInfo.discardFreeBuffersForCaptureReader();
        captureSessionInfo.resetCaptureImageAvailableListener();
        if (mIsCancelRequested) {
            if (mKeepFocusLocked) {
                setNextState(new DeviceStatePhotoPreviewWithAfLocked());
            } else {
                setNextState(new DeviceStatePhotoPreview());
            }
        } else {
            setNextState(new DeviceStatePhotoSnapshotPrepared(false));
        }
    }

    @Override
    public void handleOnRequestPreviewFrameProvider(DeviceStateContext context, Object... args) {
        // The grant is sent only when a provider exists; otherwise the request gets no reply.
        if (context.getCaptureSessionInfo().previewFrameProvider != null) {
            context.getCameraDeviceHandlerCallback().onRequestPreviewFrameGranted(
                    context.getCaptureSessionInfo().previewFrameProvider);
        }
    }

    @Override
    public void handleOnObjectTracked(DeviceStateContext context, Object... args) {
        // Tracking updates are ignored while capturing.
    }

    @Override
    public void handleOnObjectTrackingLost(DeviceStateContext context, Object... args) {
        // Tracking loss is ignored while capturing.
    }

    @Override
    public void handleOnRequestHistogramPreviewFrame(DeviceStateContext context, Object... args) {
        setOneTimePreviewFrameRequest(
                context,
                context.copyCaptureRequestHolder(),
                context.getCaptureSessionInfo().getHistogramImageAvailableListener());
    }
}

/*
 * Runs the AE precapture step before the actual still capture. entry takes the head snapshot
 * request off the queue, registers it as the precapture result checker and sends one request with
 * the AE precapture trigger set to START. When precapture completes, the callback is told, the
 * request is put back on the queue and doCapture runs before moving to the capture state. Closing
 * the camera cancels snapshot preparation first.
 */
package com.velnenor.photopro.device.state;

import android.hardware.camera2.CaptureRequest;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CaptureRequestHolder;
import com.velnenor.photopro.device.SnapshotRequest;

public class DeviceStatePhotoCaptureWaitingForPreCaptureDone extends DeviceStatePhotoBase {
    DeviceStatePhotoCaptureWaitingForPreCaptureDone() {
        super("StateCaptureWaitingForPreCaptureDone");
    }

    @Override
    public void entry(DeviceStateContext context) {
        // Polling removes the head request from the queue, which is why handleOnPreCaptureDone
        // adds it back.
        context.setPreCaptureResultChecker(context.getSnapshotRequestInfo().pollSnapshotRequest());

        final CaptureRequestHolder holder = context.copyCaptureRequestHolder();
        // The trigger is set on a copy, and only that one-time request carries the START value.
        holder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
        setOneTimeRequest(context, holder, null, 1);
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... args) {
        cancelPrepareSnapshot(context, true);
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleCapture(DeviceStateContext context, Object... args) {
        // ignore the capture event. the latest capture request has already been polled.
    }

    @Override
    public void handleOnPreCaptureDone(DeviceStateContext context, Object... args) {
        SnapshotRequest request = (SnapshotRequest)args[0];
        CameraDeviceHandler.CaptureStartPoint point = (CameraDeviceHandler.CaptureStartPoint)args[1];
        int numPreCaptured = ((Integer)args[2]).intValue();
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();

        context.getCameraDeviceHandlerCallback().onPreCaptureDone(
                sessionId, request, point, numPreCaptured);

        // The request polled in entry is re-added before doCapture runs.
        context.getSnapshotRequestInfo().addSnapshotRequest(request); // put back
        doCapture(context);
        setNextState(new DeviceStatePhotoCapture());
        // The precapture checker is removed only after the capture has been issued and the next
        // state set.
        context.removePreCaptureResultChecker();
    }

    @Override
    public void handleOnRequestHistogramPreviewFrame(DeviceStateContext context, Object... args) {
        setOneTimePreviewFrameRequest(
                context,
                context.copyCaptureRequestHolder(),
                context.getCaptureSessionInfo().getHistogramImageAvailableListener());
    }
}

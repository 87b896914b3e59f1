/*
 * Waits for the camera device to open and then starts the first capture session. When the open is
 * reported it publishes power-on and built-in camera id status and tells the callback. It then
 * creates a video preview session if a recording profile was given, or a photo preview session
 * otherwise, before moving to the session-configured wait. Monitoring start and stop requests take
 * effect on the context right away, preview and request events are ignored, and close or error
 * leave for the closing or error state.
 */
package com.velnenor.photopro.device.state;

import android.content.Context;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.status.EachCameraStatusPublisher;
import com.velnenor.photopro.status.GlobalCameraStatusPublisher;
import com.velnenor.photopro.status.eachcamera.DeviceStatus;
import com.velnenor.photopro.status.global.BuiltInCameraIds;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class DeviceStateWaitingCameraOpened extends DeviceState {

    /**
     * Request used to build the session once the camera opens.
     */
    private CameraDeviceHandler.PreviewSessionRequest mPreviewRequest;

    /**
     * Non-null selects video: it picks the video preview session and becomes the video flag of the
     * next state.
     */
    private RecordingProfile mRecordingProfile;

    DeviceStateWaitingCameraOpened(CameraDeviceHandler.PreviewSessionRequest request, RecordingProfile profile) {
        super("StateWaitingCameraOpened");
        mPreviewRequest = request;
        mRecordingProfile = profile;
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... objects) {
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleCameraOpened(DeviceStateContext context, Object... objects) {
        Context appContext = context.getApplicationContext();
        CameraDeviceHandler.CameraSessionId id = context.getCameraInfo().getSessionId();
        CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();
        // Status is published and the callback notified before the session is created.
        new EachCameraStatusPublisher(appContext, cameraId)
                .put(new DeviceStatus(DeviceStatus.Value.POWER_ON))
                .publish();
        new GlobalCameraStatusPublisher(appContext)
                .put(new BuiltInCameraIds(cameraId))
                .publish();
        context.getCameraDeviceHandlerCallback().onOpened(id);

        if (mRecordingProfile != null) {
            createVideoPreviewSession(context, mPreviewRequest, mRecordingProfile);
        } else {
            createPhotoPreviewSession(context, mPreviewRequest);
        }
        // The next state gets true exactly when a recording profile was given.
        setNextState(new DeviceStateWaitingSessionConfigured(mRecordingProfile != null));
    }

    @Override
    public void handleStartAutoFlashMonitoring(DeviceStateContext context, Object... objects) {
        context.setAutoFlashResultChecker();
    }

    @Override
    public void handleStopAutoFlashMonitoring(DeviceStateContext context, Object... objects) {
        context.removeAutoFlashResultChecker();
    }

    @Override
    public void handleStartFusionMonitoring(DeviceStateContext context, Object... objects) {
        context.setFusionResultChecker();
    }

    @Override
    public void handleStopFusionMonitoring(DeviceStateContext context, Object... objects) {
        context.removeFusionResultChecker();
    }

    @Override
    public void handleStartPreview(DeviceStateContext context, Object... objects) {

    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... objects) {

    }

    @Override
    public void handleStopFaceDetection(DeviceStateContext context, Object... objects) {

    }

    @Override
    public void handleStopObjectTracking(DeviceStateContext context, Object... objects) {

    }

    @Override
    public void handleError(DeviceStateContext context, Object... objects) {
        // Expects a description string at index 0 and an int error code at index 1; the callback
        // is told before switching to the error state.
        String description = (String) objects[0];
        int errCode = (int) objects[1];
        CameraDeviceHandler.CameraSessionId id = context.getCameraInfo().getSessionId();

        context.getCameraDeviceHandlerCallback().onError(id, errCode);
        setNextState(new DeviceStateError(description, errCode));
    }

    @Override
    public void handleStopPreview(DeviceStateContext context, Object... objects) {

    }

    @Override
    public void handleStartHistogramMonitoring(DeviceStateContext context, Object... objects) {
        // The enabled flag is set regardless of support, and only the checker depends on
        // PlatformCapability. Example: on an unsupported camera the flag becomes true but any
        // existing histogram checker is removed.
        context.setHistogramEnabled(true);

        CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();
        if (PlatformCapability.isHistogramSupported(cameraId)) {
            if (!context.setHistogramResultChecker()) {
                if (CamLog.DEBUG) {
                    CamLog.d("Histogram monitor is already running.");
                }
            }
        } else {
            context.removeHistogramResultChecker();
        }
    }

    @Override
    public void handleStopHistogramMonitoring(DeviceStateContext context, Object... objects) {
        // Clears the flag and the checker together.
        context.setHistogramEnabled(false);
        context.removeHistogramResultChecker();
    }
}

/*
 * Waits for the first capture session of a start-up, where the session's configuration and the
 * preview surface may arrive in either order. If configuration arrives first, the session is set
 * up, onConfigured is reported, and DeviceStateWaitingEvfPrepared waits for the surface. If the
 * surface arrives first, it is stored and DeviceStateWaitingDeferredSessionConfigured waits for
 * configuration. Failures, whether a null session or an error event, lead to DeviceStateError.
 */
package com.velnenor.photopro.device.state;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class DeviceStateWaitingSessionConfiguring extends DeviceState {

    /**
     * Chooses the crop-region checker flag and the kind of DeviceStateWaitingEvfPrepared that
     * follows.
     */
    private boolean mIsVideo;

    DeviceStateWaitingSessionConfiguring(boolean isVideo) {
        super("StateWaitingSessionConfiguring");
        mIsVideo = isVideo;
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... args) {
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleEvfPrepared(DeviceStateContext context, Object... args) {
        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) args[0];
        Surface surface = (Surface) args[1];
        // Unlike the other waiting states, this event also carries args[2], which is passed as the
        // flag of DeviceStateWaitingDeferredSessionConfigured in place of mIsVideo.
        boolean isPreview = (boolean)args[2];
        // An unaccepted surface leaves this state waiting; it is only logged in debug builds.
        boolean isSet = context.getSurfaceInfo().setPreviewSurface(sessionId, surface);
        if(isSet) {
            setNextState(new DeviceStateWaitingDeferredSessionConfigured(isPreview));
        } else if(CamLog.DEBUG) {
            CamLog.d("not set surface. id=" + sessionId.toString());
        }
    }

    @Override
    public void handleCaptureSessionConfigured(DeviceStateContext context, Object... args) {
        CameraCaptureSession captureSession = (CameraCaptureSession) args[0];
        // A null session means configuration failed; only the notification is sent here, with no
        // onConfigureFailed callback.
        if(captureSession == null) {
            sendNotifyOtherError(context, context.getCameraInfo().getSessionId(),
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CONFIGURE_FAILED);
            setNextState(new DeviceStateError("Failed to create capture session.",
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CONFIGURE_FAILED.ordinal()));
            return;
        }
        context.setCropRegionChecker(!mIsVideo);
        context.createCaptureRequestDumper(captureSession);
        // Stored before onConfigured is reported, so callback code can already find the session
        // through the context.
        context.getCaptureSessionInfo().captureSession = captureSession;

        context.getCameraDeviceHandlerCallback().onConfigured(context.getCameraInfo().getSessionId(), captureSession);
        // Configuration came before the surface, so the next state waits for the surface under its
        // own timeout.
        setNextState(new DeviceStateWaitingEvfPrepared(mIsVideo));
    }

    @Override
    public void handleStartAutoFlashMonitoring(DeviceStateContext context, Object... args) {
        context.setAutoFlashResultChecker();
    }

    @Override
    public void handleStopAutoFlashMonitoring(DeviceStateContext context, Object... args) {
        context.removeAutoFlashResultChecker();
    }

    @Override
    public void handleStartFusionMonitoring(DeviceStateContext context, Object... args) {
        context.setFusionResultChecker();
    }

    @Override
    public void handleStopFusionMonitoring(DeviceStateContext context, Object... args) {
        context.removeFusionResultChecker();
    }

    @Override
    public void handleError(DeviceStateContext context, Object... args) {
        String logMessage = (String) args[0];
        int errorType = (int) args[1];
        // Unlike the other waiting states, this one reports the error to the handler callback
        // before switching to DeviceStateError.
        context.getCameraDeviceHandlerCallback().onError(context.getCameraInfo().getSessionId(), errorType);

        setNextState(new DeviceStateError(logMessage, errorType));
    }

    @Override
    public void handleStartHistogramMonitoring(DeviceStateContext context, Object... args) {
        context.setHistogramEnabled(true);
        if (PlatformCapability.isHistogramSupported(
                context.getCameraInfo().getCameraId()	)) {
            if (!context.setHistogramResultChecker()) {
                if(CamLog.DEBUG) CamLog.d("Histogram monitor is already running.");
            }
        } else {
            context.removeHistogramResultChecker();
        }
    }

    @Override
    public void handleStopHistogramMonitoring(DeviceStateContext context, Object... args) {
        context.setHistogramEnabled(false);
        context.removeHistogramResultChecker();
    }

    @Override
    public void handleStartPreview(DeviceStateContext context, Object... args) {
    }

    /**
     * Stop-preview is ignored here and, unlike the later waiting states, not saved; recording
     * requests are not overridden in this state.
     */
    @Override
    public void handleStopPreview(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleStopFaceDetection(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleStopObjectTracking(DeviceStateContext context, Object... args) {
    }
}

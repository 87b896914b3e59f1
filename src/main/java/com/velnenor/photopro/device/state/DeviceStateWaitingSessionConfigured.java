/*
 * Waits for the camera to report that a capture session has finished configuring, recording
 * meanwhile any requests that have to wait for it. A null session reports a configure failure
 * through a notification and the onConfigureFailed callback, then moves to DeviceStateError. A
 * valid session gets the crop-region checker, a request dumper, and is stored in the shared
 * capture session info. If a new create-session request arrived during the wait, that session is
 * created and the state stays put for the next configured callback. Otherwise onConfigured is
 * reported, preview checking begins, and the photo or video preview state takes over with the
 * saved recording and stop requests.
 */
package com.velnenor.photopro.device.state;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class DeviceStateWaitingSessionConfigured extends DeviceState {

    /**
     * Holds only the most recent create-session request; each handleCreateSession overwrites it.
     * It is cleared after use so the next configured callback leads to preview instead of another
     * rebuild.
     */
    private CameraDeviceHandler.PreviewSessionRequest mSavingPreviewSessionRequest = null;
    /**
     * Null selects a photo session on rebuild; non-null selects a video session with this profile.
     */
    private RecordingProfile mSavingRecordingProfile = null;
    /**
     * Stop-preview and recording requests made before configuration completes are forwarded to
     * DeviceStateVideoPreview.
     */
    private Object mSavingStopPreviewObject = null;
    private boolean mIsStopRequested = false;
    private Object[] mSavingPrepareRecordingObjects = null;
    private boolean mIsStartRecordingRequested = false;

    private boolean mIsVideo ;

    DeviceStateWaitingSessionConfigured(boolean isVideo) {
        super("StateWaitingSessionConfigured");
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
        // The surface is only stored in the surface info; configuration alone decides when this
        // state ends.
        boolean isSet = context.getSurfaceInfo().setPreviewSurface(sessionId, surface);
        if(!isSet && CamLog.DEBUG) {
            CamLog.d("not set surface. id=" + sessionId.toString());
        }
    }

    @Override
    public void handleCreateSession(DeviceStateContext context, Object... args) {
        // A session is already being configured, so the new request is not started here; it is
        // built in handleCaptureSessionConfigured once the current one is reported.
        mSavingPreviewSessionRequest = (CameraDeviceHandler.PreviewSessionRequest)args[0];
        mSavingRecordingProfile = (RecordingProfile)args[1];
    }

    @Override
    public void handleCaptureSessionConfigured(DeviceStateContext context, Object... args) {
        CameraCaptureSession captureSession = (CameraCaptureSession) args[0];
        CameraDeviceHandler.CameraSessionId sessionId =
                context.getCameraInfo().getSessionId();
        // A null session means configuration failed; the error is sent before the callback, and
        // the callback receives the null session.
        if (captureSession == null) {
            sendNotifyOtherError(context, sessionId,
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CONFIGURE_FAILED);
            context.getCameraDeviceHandlerCallback().onConfigureFailed(sessionId, captureSession);
            // The ordinal is used as the int error type, matching args[1] of handleError.
            setNextState(new DeviceStateError("Failed to create capture session.",
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CONFIGURE_FAILED.ordinal()));
            return;
        }
        // The checker flag is true for photo sessions and false for video sessions.
        context.setCropRegionChecker(!mIsVideo);
        context.createCaptureRequestDumper(captureSession);
        // The session is stored before any rebuild, so the create calls below work against the
        // session that was just configured.
        context.getCaptureSessionInfo().captureSession = captureSession;
        // No state change on this path: the state stays current and waits for the rebuilt
        // session's own configured callback.
        if (mSavingPreviewSessionRequest != null) {
            if(CamLog.DEBUG) {
                CamLog.d("recreate session. request=" + mSavingPreviewSessionRequest.toString());
            }
            if (mSavingRecordingProfile == null) {
                createPhotoPreviewSession(context, mSavingPreviewSessionRequest);
            } else {
                createVideoPreviewSession(context, mSavingPreviewSessionRequest,
                        mSavingRecordingProfile);
            }
            mSavingPreviewSessionRequest = null;
            mSavingRecordingProfile = null;
        } else {
            // When surface info is missing, the session is not reported as configured; handleError
            // below switches to DeviceStateError with type -1.
            if (context.getSurfaceInfo() != null) {
                context.getCameraDeviceHandlerCallback().onConfigured(sessionId, captureSession);
                context.setPreviewResultChecker();
                if (mIsVideo) {
                    setNextState(new DeviceStateVideoPreview(true, mSavingPrepareRecordingObjects, mIsStartRecordingRequested, mSavingStopPreviewObject, mIsStopRequested));
                } else {
                    setNextState(new DeviceStatePhotoPreview(true));
                }
            } else {
                // Calls this state's handleError with varargs, so "Failed to open camera." becomes
                // args[0] and -1 becomes args[1].
                handleError(context, "Failed to open camera.", -1);
            }
        }
    }

    @Override
    public void handleStopPreview(DeviceStateContext context, Object... args) {
        // Only recorded; photo preview does not receive it.
        mIsStopRequested = true;
        mSavingStopPreviewObject = args[0];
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
        setNextState(new DeviceStateError(logMessage, errorType));
    }

    @Override
    public void handleStartHistogramMonitoring(DeviceStateContext context, Object... args) {
        // The flag is set even on unsupported cameras, and the checker is installed only where
        // support is reported.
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

    /**
     * Start-preview is ignored, because preview follows from configuration.
     */
    @Override
    public void handleStartPreview(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handlePrepareRecording(DeviceStateContext context, Object... args) {
        // Recording arguments are saved only in video mode; a later call replaces earlier ones.
        if (mIsVideo) {
            mSavingPrepareRecordingObjects = args;
        }
    }

    @Override
    public void handleStartRecording(DeviceStateContext context, Object... args) {
        if (mIsVideo) {
            mIsStartRecordingRequested = true;
        }
    }

    /**
     * Request updates, face detection stop and object tracking stop have no effect before preview.
     */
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

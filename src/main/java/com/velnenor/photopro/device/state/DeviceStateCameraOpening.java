/*
 * Waits for the camera device to open and for a preview surface, holding the preview request,
 * recording profile and deferred-surface flag from the open request. A surface that arrives first
 * moves on to DeviceStateWaitingCameraOpened. The opened event publishes power-on and camera id
 * status, reports onOpened, builds a video session when a recording profile is present or a photo
 * session otherwise, and picks the next state from the surface situation. Close requests go to
 * closing and errors to the error state.
 */
package com.velnenor.photopro.device.state;

import android.content.Context;
import android.view.Surface;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.status.EachCameraStatusPublisher;
import com.velnenor.photopro.status.GlobalCameraStatusPublisher;
import com.velnenor.photopro.status.eachcamera.DeviceStatus;
import com.velnenor.photopro.status.global.BuiltInCameraIds;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PerfLog;

/**
 * Class of state machine.
 */
public class DeviceStateCameraOpening extends DeviceState {

    private CameraDeviceHandler.PreviewSessionRequest mPreviewRequest;
    private RecordingProfile mRecordingProfile;
    private final boolean mIsUseDeferredSurface;

    /**
     * Constructor
     *
     * @param request preview session request.
     * @param profile recording profile.
     * @param isUseDeferredSurface flag whether a deferred surface is used.
     */
    DeviceStateCameraOpening(CameraDeviceHandler.PreviewSessionRequest request,
            RecordingProfile profile, boolean isUseDeferredSurface) {
        super("StateCameraOpening");
        mPreviewRequest = request;
        mRecordingProfile = profile;
        mIsUseDeferredSurface = isUseDeferredSurface;
    }

    @Override
    public void handleCameraClose(DeviceStateContext ctx, Object... args) {
        // Uses the default closing behaviour with the short capture duration count.
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleEvfPrepared(DeviceStateContext ctx, Object... args) {
        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) args[0];
        Surface surface = (Surface) args[1];

        // When the surface is rejected the state is unchanged and a later handleEvfPrepared may
        // still succeed.
        boolean wasSetSuccessful = ctx.getSurfaceInfo().setPreviewSurface(sessionId, surface);

        if (wasSetSuccessful) {
            setNextState(new DeviceStateWaitingCameraOpened(mPreviewRequest, mRecordingProfile));
        } else {
            if (CamLog.DEBUG) {
                CamLog.d("not set surface. id=" + sessionId.toString());
            }
        }
    }

    @Override
    public void handleCameraOpened(DeviceStateContext ctx, Object... args) {
        PerfLog.HANDLE_CAMERA_OPENED.begin();

        Context applicationContext = ctx.getApplicationContext();
        CameraDeviceHandler.CameraSessionId sessionId = ctx.getCameraInfo().getSessionId();
        CameraInfo.CameraId cameraId = ctx.getCameraInfo().getCameraId();

        // A non-null recording profile alone selects video mode, and the flag is passed on to the
        // session-waiting states.
        boolean isVideoOn = mRecordingProfile != null;

        new EachCameraStatusPublisher(applicationContext, cameraId)
                .put(new DeviceStatus(DeviceStatus.Value.POWER_ON))
                .publish();
        new GlobalCameraStatusPublisher(applicationContext)
                .put(new BuiltInCameraIds(cameraId))
                .publish();

        // onOpened is reported before the preview session is created.
        ctx.getCameraDeviceHandlerCallback().onOpened(sessionId);

        if (isVideoOn) {
            createVideoPreviewSession(ctx, mPreviewRequest, mRecordingProfile);
        } else {
            createPhotoPreviewSession(ctx, mPreviewRequest);
        }

        // Deferred surfaces skip the surface check; otherwise a valid preview surface is required,
        // and a missing or invalid one leads to the error state with code -1.
        if (mIsUseDeferredSurface) {
            setNextState(new DeviceStateWaitingSessionConfiguring(isVideoOn));
        } else if (ctx.getSurfaceInfo() != null
                && ctx.getSurfaceInfo().getPreviewSurface() != null
                && ctx.getSurfaceInfo().getPreviewSurface().isValid()) {
            setNextState(new DeviceStateWaitingSessionConfigured(isVideoOn));
        } else {
            // Called directly, so this message and -1 arrive as args[0] and args[1].
            handleError(ctx, "Not set surface.", -1);
        }
        PerfLog.HANDLE_CAMERA_OPENED.end();
    }

    @Override
    public void handleStartMonitorPoseRotation(DeviceStateContext ctx, Object... args) {
        // A false result means a checker is already set, which is only logged.
        if (!ctx.setPoseRotationResultChecker()) {
            if (CamLog.DEBUG) {
                CamLog.d("PoseRotation is already running.");
            }
        }
    }

    @Override
    public void handleError(final DeviceStateContext ctx, final Object... args) {
        // args must be a String message followed by an Integer code; unlike DeviceStateInitialize,
        // no onError callback is sent here.
        String message = (String) args[0];
        int errorCode = (Integer) args[1];
        setNextState(new DeviceStateError(message, errorCode));
    }

}

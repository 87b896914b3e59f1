/*
 * Holds incoming requests while a capture session is being configured and replays them when it is
 * ready. Create-session, stop-preview, prepare-recording, start-recording and bokeh events are
 * only saved. When handleCaptureSessionConfigured receives the session, it stores it and then
 * takes one of three paths. It rebuilds the session from a saved create-session request and stays
 * here, or it reports configured and moves to a preview state carrying the saved video requests if
 * the preview surface is valid, or it moves to the EVF-prepared wait otherwise. A null session
 * becomes a configure-failed error, missing surface info becomes an error with code -1, and
 * monitoring, lens and surface events are applied to the context at once.
 */
package com.velnenor.photopro.device.state;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class DeviceStateWaitingDeferredSessionConfigured extends DeviceState {

    /**
     * Latest create-session request received while waiting; a newer one replaces an older one, and
     * it is cleared once used.
     */
    private CameraDeviceHandler.PreviewSessionRequest mSavingPreviewSessionRequest;

    /**
     * Null means the saved request is rebuilt as a photo session.
     */
    private RecordingProfile mSavingRecordingProfile;

    /**
     * Set by handleStopPreview and handed to the video preview or EVF wait state; photo paths drop
     * it.
     */
    private Object mSavingStopPreviewObject;

    private boolean mIsStopRequested;

    /**
     * Saved only in video mode, and a later prepare event overwrites an earlier one.
     */
    private Object[] mSavingPrepareRecordingObjects;

    /**
     * Set only in video mode and passed on together with the saved prepare arguments.
     */
    private boolean mIsStartRecordingRequested;

    /**
     * Saved in any mode but passed on only on the video-preview path.
     */
    private Object[] mSavingBokehEnableObjects;

    /**
     * Chooses between video and photo next states and turns the crop region checker off for video.
     */
    private boolean mIsVideo;

    DeviceStateWaitingDeferredSessionConfigured(boolean isVideo) {
        super("StateWaitingDeferredSessionConfigured");

        mSavingPreviewSessionRequest = null;
        mSavingRecordingProfile = null;
        mSavingStopPreviewObject = null;
        mIsStopRequested = false;
        mSavingPrepareRecordingObjects = null;
        mIsStartRecordingRequested = false;
        mSavingBokehEnableObjects = null;
        mIsVideo = isVideo;
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... objects) {
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleEvfPrepared(DeviceStateContext context, Object... objects) {
        CameraDeviceHandler.CameraSessionId id = (CameraDeviceHandler.CameraSessionId) objects[0];
        Surface surface = (Surface) objects[1];
        // A false return is only logged; the next configured event decides between preview and EVF
        // wait by reading the preview surface.
        if (!context.getSurfaceInfo().setPreviewSurface(id, surface)) {
            if (CamLog.DEBUG) {
                CamLog.d("not set surface. id=" + id.toString());
            }
        }
    }

    @Override
    public void handleCreateSession(DeviceStateContext context, Object... objects) {
        // The session is not built here; it is rebuilt in handleCaptureSessionConfigured after the
        // current one is configured.
        mSavingPreviewSessionRequest = (CameraDeviceHandler.PreviewSessionRequest) objects[0];
        mSavingRecordingProfile = (RecordingProfile) objects[1];
    }

    @Override
    public void handleCaptureSessionConfigured(DeviceStateContext context, Object... objects) {
        CameraCaptureSession session = (CameraCaptureSession) objects[0];

        CameraDeviceHandler.CameraSessionId id = context.getCameraInfo().getSessionId();
        // A null session produces an error notification and a configure-failed callback with the
        // null session, then the error state carrying the code's ordinal.
        if (session == null) {
            sendNotifyOtherError(context, id, CameraDeviceHandler.ErrorCode.ERROR_ON_CONFIGURE_FAILED);
            context.getCameraDeviceHandlerCallback().onConfigureFailed(id, session);
            setNextState(new DeviceStateError("Failed to create capture session."
                    , CameraDeviceHandler.ErrorCode.ERROR_ON_CONFIGURE_FAILED.ordinal()));
            return;
        }

        // Crop region checking is turned on for photo and off for video.
        context.setCropRegionChecker(!mIsVideo);
        context.createCaptureRequestDumper(session);
        // The session is stored before any branch, so both the rebuild below and later states see
        // it.
        context.getCaptureSessionInfo().captureSession = session;
        // A saved create-session request takes priority: the session is rebuilt and this state
        // stays, waiting for the next configured event, with the saved recording and preview
        // requests kept.
        if (mSavingPreviewSessionRequest != null) {
            if (CamLog.DEBUG) {
                CamLog.d("recreate session. request=" + mSavingPreviewSessionRequest.toString());
            }
            if (mSavingRecordingProfile == null) {
                createPhotoPreviewSession(context, mSavingPreviewSessionRequest);
            } else {
                createVideoPreviewSession(context, mSavingPreviewSessionRequest, mSavingRecordingProfile);
            }
            // Cleared so that the next configured event takes the normal path instead of
            // rebuilding again.
            mSavingPreviewSessionRequest = null;
            mSavingRecordingProfile = null;
        } else if (context.getSurfaceInfo() != null) {
            context.getCameraDeviceHandlerCallback().onConfigured(id, session);

            Surface surface = context.getSurfaceInfo().getPreviewSurface();
            // A valid preview surface goes straight to preview with the preview checker set;
            // otherwise the EVF wait receives the same saved video requests.
            if (surface != null && surface.isValid()) {
                context.setPreviewResultChecker();
                if (mIsVideo) {
                    setNextState(new DeviceStateVideoPreview(true
                            , mSavingPrepareRecordingObjects, mIsStartRecordingRequested
                            , mSavingStopPreviewObject, mIsStopRequested
                            , mSavingBokehEnableObjects));
                } else {
                    setNextState(new DeviceStatePhotoPreview(true));
                }
            } else {
                if (mIsVideo) {
                    setNextState(new DeviceStateWaitingEvfPrepared(
                            mSavingPrepareRecordingObjects, mIsStartRecordingRequested,
                            mSavingStopPreviewObject, mIsStopRequested, mIsVideo));
                } else {
                    setNextState(new DeviceStateWaitingEvfPrepared(mIsVideo));
                }
            }
        } else {
            // error
            handleError(context, "Failed to open camera.", -1);
        }
    }

    @Override
    public void handleStartPreview(DeviceStateContext context, Object... objects) {

    }

    @Override
    public void handleStopFaceDetection(DeviceStateContext context, Object... objects) {

    }

    @Override
    public void handleStopObjectTracking(DeviceStateContext context, Object... objects) {

    }

    @Override
    public void handleStopPreview(DeviceStateContext context, Object... objects) {
        // Only the most recent stop-preview argument is kept.
        mIsStopRequested = true;
        mSavingStopPreviewObject = objects[0];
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
    public void handleError(DeviceStateContext context, Object... objects) {
        // No error callback is made here; only the error state is entered.
        String description = (String) objects[0];
        int errCode = (int) objects[1];
        setNextState(new DeviceStateError(description, errCode));
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... objects) {

    }

    @Override
    public void handleChangeLens(DeviceStateContext context, Object... objects)
    {
        CameraInfo.CameraId newCameraId = (CameraInfo.CameraId)objects[0];
        // Lens changes are applied to the context at once rather than saved.
        context.updateCameraId(newCameraId);
    }

    @Override
    public void handleStartHistogramMonitoring(DeviceStateContext context, Object... objects) {
        // The flag is always set, and the checker is installed only on cameras where histograms
        // are supported.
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
        context.setHistogramEnabled(false);
        context.removeHistogramResultChecker();
    }

    @Override
    public void handlePrepareRecording(DeviceStateContext context, Object... objects) {
        // Prepare arguments are ignored for photo sessions.
        if (mIsVideo) {
            mSavingPrepareRecordingObjects = objects;
        }
    }

    @Override
    public void handleStartRecording(DeviceStateContext context, Object... objects) {
        if (mIsVideo) {
            mIsStartRecordingRequested = true;
        }
    }

    @Override
    public void handleOnBokehEnable(DeviceStateContext context, Object... objects) {
        // Stored whole for the video preview state, and a later call overwrites an earlier one.
        mSavingBokehEnableObjects = objects;
    }
}

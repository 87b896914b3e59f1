/*
 * Tracks the camera while a capture session is configured but the preview (EVF) surface has not
 * yet arrived. On entry it starts a deferred-surface timeout through the context, and on exit it
 * stops it. Requests that cannot run without a surface are not executed here: 120 fps session
 * creation, stop-preview, prepare-recording and start-recording are only recorded. When
 * handleEvfPrepared installs the surface, the state either creates the postponed session and moves
 * to DeviceStateWaitingSessionConfigured, or starts preview result checking and moves to a photo
 * or video preview state that receives the saved requests.
 */
package com.velnenor.photopro.device.state;

import android.view.Surface;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class DeviceStateWaitingEvfPrepared extends DeviceState {

    /**
     * Passed to startDeferredSurfaceTimeout in entry() and cancelled in exit(), so the timeout
     * runs only while this state is current.
     */
    private static final int WAITING_TIMEOUT = 7 * 1000;

    /**
     * Non-null only after a 120 fps video handleCreateSession; it tells handleEvfPrepared to build
     * that session before any preview state is entered.
     */
    private CameraDeviceHandler.PreviewSessionRequest mSavingPreviewSessionRequest = null;
    /**
     * Saved together with the request; handleEvfPrepared treats null as a photo session and
     * non-null as a video session.
     */
    private RecordingProfile mSavingRecordingProfile = null;
    /**
     * Stop-preview and recording requests received while waiting are kept here and handed to
     * DeviceStateVideoPreview, which runs them once preview is live.
     */
    private Object mSavingStopPreviewObject = null;
    private boolean mIsStopRequested = false;
    private Object[] mSavingPrepareRecordingObjects = null;
    private boolean mIsStartRecordingRequested = false;

    private boolean mIsVideo;

    DeviceStateWaitingEvfPrepared(boolean isVideo) {
        super("StateWaitingEvfPrepared");
        mIsVideo = isVideo;
    }

    /**
     * Carries over stop-preview and recording requests already collected by the state that created
     * this one, so they survive the transition.
     */
    DeviceStateWaitingEvfPrepared(Object[] savingPrepareRecordingObjects,
                                  boolean isStartRecordingRequested,
                                  Object savingStopPreviewObject,
                                  boolean isStopRequested, boolean isVideo) {
        super("StateWaitingEvfPrepared");
        mSavingPrepareRecordingObjects = savingPrepareRecordingObjects;
        mIsStartRecordingRequested = isStartRecordingRequested;
        mSavingStopPreviewObject = savingStopPreviewObject;
        mIsStopRequested = isStopRequested;
        mIsVideo = isVideo;
    }

    @Override
    public void entry(DeviceStateContext context) {
        // Because exit() cancels it, any transition away, including to closing or error, stops the
        // timeout.
        context.startDeferredSurfaceTimeout(WAITING_TIMEOUT);
    }

    @Override
    public void exit(DeviceStateContext context) {
        context.stopDeferredSurfaceTimeout();
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... args) {
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleEvfPrepared(DeviceStateContext context, Object... args) {
        // Expected args: [0] the session id the surface belongs to, [1] the preview Surface.
        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) args[0];
        Surface surface = (Surface) args[1];
        // When the surface is not accepted, no transition happens and the state keeps waiting for
        // a later surface; the failure is only logged in debug builds.
        boolean isSet = context.getSurfaceInfo().setPreviewSurface(sessionId, surface);
        if (isSet) {
            // A postponed 120 fps request is built now that the surface exists, and the next state
            // waits for that session's configuration instead of showing preview. Only mIsVideo is
            // passed on; the saved stop and recording requests are not.
            if (mSavingPreviewSessionRequest != null) {
                if (mSavingRecordingProfile == null) {
                    createPhotoPreviewSession(context, mSavingPreviewSessionRequest);
                } else {
                    createVideoPreviewSession(context, mSavingPreviewSessionRequest, mSavingRecordingProfile);
                }
                setNextState(new DeviceStateWaitingSessionConfigured(mIsVideo));
            } else {
                // The preview result checker is installed before the preview state is entered, so
                // preview results are checked from the first frame on.
                context.setPreviewResultChecker();
                if (mIsVideo) {
                    // Passes the saved prepare, start-recording and stop-preview requests so that
                    // video preview can replay them in the order it chooses.
                    setNextState(new DeviceStateVideoPreview(true,
                            mSavingPrepareRecordingObjects,
                            mIsStartRecordingRequested,
                            mSavingStopPreviewObject,
                            mIsStopRequested));
                } else {
                    setNextState(new DeviceStatePhotoPreview(true));
                }
            }
        } else if(CamLog.DEBUG) {
            CamLog.d("not set surface. id=" + sessionId.toString());
        }
    }

    /**
     * Start-preview is ignored here; preview starts on its own once the surface arrives.
     */
    @Override
    public void handleStartPreview(DeviceStateContext context, Object... args) {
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
        // The enabled flag is set even on cameras without histogram support, so a later state
        // still knows monitoring was requested; only the checker depends on support.
        context.setHistogramEnabled(true);
        if (PlatformCapability.isHistogramSupported(
                context.getCameraInfo().getCameraId()	)) {
            // False means a checker is already installed; this is only logged, and the existing
            // checker stays.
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
    public void handleCreateSession(DeviceStateContext context, Object... args) {
        CameraDeviceHandler.PreviewSessionRequest request =
                (CameraDeviceHandler.PreviewSessionRequest)args[0];
        RecordingProfile profile = (RecordingProfile)args[1];
        // The profile is read only on the video path, so a photo request's second argument is
        // never used.
        if (!mIsVideo) {
            createPhotoPreviewSession(context, request);
            setNextState(new DeviceStateWaitingDeferredSessionConfigured(mIsVideo));
        } else {
            // For example, a 30 fps profile creates the session at once and moves to
            // DeviceStateWaitingDeferredSessionConfigured, while a 120 fps profile only saves
            // request and profile and stays in this state until handleEvfPrepared.
            if (profile.getVideoFrameRate() != 120) {
                createVideoPreviewSession(context, request, profile);
                setNextState(new DeviceStateWaitingDeferredSessionConfigured(mIsVideo));
            } else {
                // 120fps sessions are created once the preview surface is prepared.
                mSavingPreviewSessionRequest = request;
                mSavingRecordingProfile = profile;
            }
        }
    }

    @Override
    public void handleStopPreview(DeviceStateContext context, Object... args) {
        // Nothing is stopped yet; the flag and args[0] are forwarded to the video preview state. A
        // photo transition drops them.
        mIsStopRequested = true;
        mSavingStopPreviewObject = args[0];
    }

    @Override
    public void handlePrepareRecording(DeviceStateContext context, Object... args) {
        // Photo states ignore recording, so arguments are saved only in video mode; a later call
        // replaces earlier arguments.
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
     * Request updates, face detection stop and object tracking stop are ignored while there is no
     * preview.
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

/*
 * Handles the idle video preview state: it publishes VIDEO_PREVIEW status, builds capture
 * sessions, starts and stops preview, runs face detection and custom white balance triggers, and
 * switches to start-recording, session-waiting, session-parameter-changing or closing states.
 * Constructors can carry requests saved by an earlier state, such as prepare-recording arguments,
 * a stop-preview request or bokeh-enable arguments, and entry replays them in a fixed order. A
 * session request whose profile runs at 120 frames per second needs a valid preview surface. When
 * none exists, the request and profile are kept in fields until handleEvfPrepared delivers a
 * surface.
 */
package com.velnenor.photopro.device.state;

import android.view.Surface;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CaptureRequestHolder;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.status.EachCameraStatusPublisher;
import com.velnenor.photopro.status.eachcamera.DeviceStatus;
import com.velnenor.photopro.util.CamLog;

/**
 * Video preview state of device state.
 */
public class DeviceStateVideoPreview extends DeviceStateVideoBase {

    /**
     * Drives handleStartPreview in entry and is also handed to
     * DeviceStateVideoChangingSessionParameter on bokeh changes.
     */
    private boolean mNeedRepeatingRequestInEntry;
    /**
     * Set only by handleCreateSession when a 120 fps request finds no valid surface;
     * handleEvfPrepared replays it.
     */
    private CameraDeviceHandler.PreviewSessionRequest mSavingPreviewSessionRequest = null;
    /**
     * Stored together with the session request; a null value makes handleEvfPrepared build a photo
     * session instead of a video one.
     */
    private RecordingProfile mSavingRecordingProfile = null;
    /**
     * Arguments of a prepare-recording request from an earlier state; entry replays them through
     * handlePrepareRecording.
     */
    private Object[] mSavingPrepareRecordingObjects = null;
    /**
     * Passed unchanged to DeviceStateVideoStartRecording by handlePrepareRecording.
     */
    private boolean mIsStartRecordingRequested = false;
    private Object mSavingStopPreviewObject = null;
    /**
     * When true, entry runs handleStopPreview with mSavingStopPreviewObject and skips the rest of
     * its work.
     */
    private boolean mIsStopRequested = false;
    /**
     * Bokeh-enable arguments replayed by entry; element 0 must be an int.
     */
    private Object[] mSavingBokehEnableObjects = null;

    /**
     * Constructor.
     */
    DeviceStateVideoPreview() {
        // The default constructor issues no repeating request on entry and carries no saved
        // requests.
        this(false);
    }

    /**
     * Constructor.
     * @param needRepeatingRequestInEntry true if repeating request is needed in entry().
     */
    DeviceStateVideoPreview(boolean needRepeatingRequestInEntry) {
        super("StateVideoPreview");
        mNeedRepeatingRequestInEntry  = needRepeatingRequestInEntry;
    }

    /**
     * Constructor.
     * @param needRepeatingRequestInEntry true if repeating request is needed in entry().
     * @param prepareRecordingObjects Objects of prepare recording.
     * @param isStartRecordingRequested true if recording start is requested.
     * @param stopPreviewObject Object of stop preview.
     * @param isStopRequested true if stop preview is requested.
     */
    DeviceStateVideoPreview(boolean needRepeatingRequestInEntry, Object[] prepareRecordingObjects,
            boolean isStartRecordingRequested, Object stopPreviewObject, boolean isStopRequested) {
        super("StateVideoPreview");
        mNeedRepeatingRequestInEntry  = needRepeatingRequestInEntry;
        mSavingPrepareRecordingObjects = prepareRecordingObjects;
        mIsStartRecordingRequested = isStartRecordingRequested;
        mSavingStopPreviewObject = stopPreviewObject;
        mIsStopRequested = isStopRequested;
    }

    /**
     * Constructor.
     * @param needRepeatingRequestInEntry true if repeating request is needed in entry().
     * @param prepareRecordingObjects Objects of prepare recording.
     * @param isStartRecordingRequested true if recording start is requested.
     * @param stopPreviewObject Object of stop preview.
     * @param isStopRequested true if stop preview is requested.
     * @param bokehEnable Objects of bokeh enable.
     */
    DeviceStateVideoPreview(boolean needRepeatingRequestInEntry, Object[] prepareRecordingObjects,
            boolean isStartRecordingRequested, Object stopPreviewObject, boolean isStopRequested,
            Object[] bokehEnable) {
        super("StateVideoPreview");
        mNeedRepeatingRequestInEntry  = needRepeatingRequestInEntry;
        mSavingPrepareRecordingObjects = prepareRecordingObjects;
        mIsStartRecordingRequested = isStartRecordingRequested;
        mSavingStopPreviewObject = stopPreviewObject;
        mIsStopRequested = isStopRequested;
        mSavingBokehEnableObjects = bokehEnable;
    }

    @Override
    public void entry(DeviceStateContext context) {
        if (context.needStopObjectTracking()) {
            handleStopObjectTracking(context);
            context.setNeedStopObjectTracking(false);
        }
        // Snapshot request info stored in the context by earlier states is dropped so it is not
        // carried into preview.
        context.clearSnapshotRequestInfo();
        // A pending stop wins: the method returns before publishing status, starting preview, or
        // replaying prepare or bokeh requests.
        if (mIsStopRequested) {
            handleStopPreview(context, mSavingStopPreviewObject);
            return;
        }
        EachCameraStatusPublisher publisher =
                new EachCameraStatusPublisher(context.getApplicationContext(), context.getCameraInfo().getCameraId());
        publisher.put(new DeviceStatus(DeviceStatus.Value.VIDEO_PREVIEW)).publish();
        // Order on entry: repeating preview request first, then the saved prepare-recording
        // request, then the saved bokeh enable.
        if (mNeedRepeatingRequestInEntry) {
            handleStartPreview(context);
        }
        if (mSavingPrepareRecordingObjects != null) {
            handlePrepareRecording(context, mSavingPrepareRecordingObjects);
        }
        if (mSavingBokehEnableObjects != null) {
            handleOnBokehEnable(context, mSavingBokehEnableObjects);
        }
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... params) {
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleEvfPrepared(DeviceStateContext context, Object... params) {
        // Expected params: [0] session id, [1] preview Surface, [2] boolean repeating-request flag
        // handed to the waiting state.
        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) params[0];
        Surface previewSurface = (Surface) params[1];
        boolean repeatingRequest = (boolean) params[2];
        boolean isSetPreviewSurface = context.getSurfaceInfo().setPreviewSurface(sessionId, previewSurface);
        // If the context rejects the surface for this session id, it is only logged in debug
        // builds and no session is created.
        if (isSetPreviewSurface) {
            // A session is built here only if handleCreateSession stored a request earlier;
            // otherwise the surface is just recorded.
            if (mSavingPreviewSessionRequest != null) {
                if (mSavingRecordingProfile == null) {
                    createPhotoPreviewSession(context, mSavingPreviewSessionRequest);
                } else {
                    createVideoPreviewSession(context, mSavingPreviewSessionRequest, mSavingRecordingProfile);
                }
                setNextState(new DeviceStateWaitingSessionConfigured(repeatingRequest));
            }
        } else {
            if (CamLog.DEBUG) {
                CamLog.d("not set surface. id=" + sessionId.toString());
            }
        }
    }

    @Override
    public void handleCreateSession(DeviceStateContext context, Object... params) {
        CameraDeviceHandler.PreviewSessionRequest request = (CameraDeviceHandler.PreviewSessionRequest) params[0];
        RecordingProfile profile = (RecordingProfile) params[1];
        // A null profile means a photo preview session and a non-null one a video session.
        boolean isRecording = profile != null;
        if(!isRecording) {
            createPhotoPreviewSession(context, request);
            setNextState(new DeviceStateWaitingDeferredSessionConfigured(isRecording));
        } else {
            // Example: a 30 fps profile builds the video session at once and waits in the
            // deferred-configured state; a 120 fps profile needs a valid preview surface first.
            if(profile.getVideoFrameRate() != 120) {
                createVideoPreviewSession(context, request, profile);
                setNextState(new DeviceStateWaitingDeferredSessionConfigured(isRecording));
            } else {
                Surface surface = context.getSurfaceInfo().getPreviewSurface();
                // With no valid surface the request is stored and the state stays here with no
                // transition until handleEvfPrepared runs.
                if(surface == null || !surface.isValid()) {
                    mSavingPreviewSessionRequest = request;
                    mSavingRecordingProfile = profile;
                } else {
                    createVideoPreviewSession(context, request, profile);
                    // With a surface ready, the non-deferred waiting state is used, given
                    // isRecording, which is true here.
                    setNextState(new DeviceStateWaitingSessionConfigured(isRecording));
                }
            }
        }
    }

    @Override
    public void handleStopPreview(DeviceStateContext context, Object... params) {
        // The preview result checker is removed before stopping; params[0] is passed through as
        // is, and entry supplies mSavingStopPreviewObject there.
        context.removePreviewResultChecker();
        Object object = params[0];
        stopPreview(context, object);
    }

    @Override
    public void handleStartPreview(DeviceStateContext context, Object... params) {
        repeatingRequest(context);
    }

    @Override
    public void handleStartObjectTracking(DeviceStateContext context, Object... params) {
        startObjectTracking(context, params);
    }

    @Override
    public void handleStopObjectTracking(DeviceStateContext context, Object... params) {
        stopObjectTracking(context, params);
    }

    @Override
    public void handleStartFaceDetection(DeviceStateContext context, Object... params) {
        // A false result is only logged in debug builds and has no other effect; the same holds
        // for the stop handler below.
        boolean isRunning = context.setFaceDetectionResultChecker();
        if (!isRunning && CamLog.DEBUG) {
            CamLog.d("FaceDetection is already running.");
        }
    }

    @Override
    public void handleStopFaceDetection(DeviceStateContext context, Object... params) {
        boolean isRunning = context.removeFaceDetectionResultChecker();
        if (!isRunning && CamLog.DEBUG) {
            CamLog.d("FaceDetection is already stopped.");
        }
    }

    @Override
    public void handleChangeSelectedFace(DeviceStateContext context, Object... params) {
        changeSelectedFace(context, params);
    }

    @Override
    public void handleStartWbCustom(DeviceStateContext context, Object... params) {
        CaptureRequestHolder holder = context.copyCaptureRequestHolder();
        // The custom WB result checker is registered before the one-time request with trigger
        // value 1 is sent, and the stop handler removes it before sending value 2.
        context.setCustomWbResultChecker();
        holder.set(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_WB_CUSTOM_TRIGGER,
                1);
        setOneTimeRequest(context, holder, null);
    }

    @Override
    public void handleStopWbCustom(DeviceStateContext context, Object... params) {
        CaptureRequestHolder holder = context.copyCaptureRequestHolder();
        context.removeCustomWbResultChecker();
        holder.set(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_WB_CUSTOM_TRIGGER,
                2);
        setOneTimeRequest(context, holder, null);
    }

    @Override
    public void handlePrepareRecording(DeviceStateContext context, Object... params) {
        // The recording-start state receives the start-requested flag and the caller's params as
        // given.
        setNextState(new DeviceStateVideoStartRecording(mIsStartRecordingRequested, params));
    }

    @Override
    public void handleStopAutoFlashMonitoring(DeviceStateContext context, Object... params) {
        // Ignore in preview.
    }

    @Override
    public void handleChangeLens(DeviceStateContext context, Object... args) {
        // Only the context's camera id changes; no session is rebuilt here.
        context.updateCameraId((CameraInfo.CameraId) args[0]);
    }

    /**
     * Tracking, exposure and session-ready events are ignored in preview.
     */
    @Override
    public void handleOnObjectTracked(DeviceStateContext context, Object... params) {

    }

    @Override
    public void handleOnObjectTrackingLost(DeviceStateContext context, Object... params) {

    }

    @Override
    public void handleOnExposureDone(DeviceStateContext context, Object... params) {

    }

    @Override
    public void handleCaptureSessionReady(DeviceStateContext context, Object... params) {

    }

    @Override
    public void handleOnBokehEnable(DeviceStateContext context, Object... params) {
        // The bokeh result checker is registered before moving to the session-parameter state with
        // the int in params[0].
        context.setBokehResultChecker();
        setNextState(new DeviceStateVideoChangingSessionParameter(mNeedRepeatingRequestInEntry, (int) params[0]));
    }

    @Override
    public void handleOnBokehDisable(DeviceStateContext context, Object... params) {
        // The checker is removed first; the transition happens only when a capture session exists,
        // otherwise the state is kept and the case is logged.
        context.removeBokehResultChecker();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        if (captureSessionInfo != null && captureSessionInfo.captureSession != null) {
            setNextState(
                    new DeviceStateVideoChangingSessionParameter(mNeedRepeatingRequestInEntry, (int) params[0]));
        } else {
            CamLog.d("CaptureSessionInfo or CaptureSession is null");
        }
    }
}

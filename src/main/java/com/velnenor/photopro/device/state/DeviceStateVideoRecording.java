/*
 * Handles the active phase of a video recording in the same state machine. On entry it reads the
 * session parameters and publishes preview size, maximum preview fps, a default picture resolution
 * and VIDEO_RECORDING status. Pausing stops the recorder and moves to
 * DeviceStateVideoPauseRecording with the capture-ready flag carried over; close and stop requests
 * lead to DeviceStateVideoStopRecording. A snapshot asked for before the first capture completion
 * is stored in the context and taken in handleOnCaptureCompleted, which also finishes a stop held
 * back in the meantime.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraParameters;
import com.velnenor.photopro.device.SnapshotRequest;
import com.velnenor.photopro.recorder.RecorderController;
import com.velnenor.photopro.recorder.RecorderException;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.status.EachCameraStatusPublisher;
import com.velnenor.photopro.status.eachcamera.DeviceStatus;
import com.velnenor.photopro.status.eachcamera.PictureResolution;
import com.velnenor.photopro.status.eachcamera.PreviewMaxFps;
import com.velnenor.photopro.status.eachcamera.PreviewResolution;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.List;

/**
 * Video recording state of device state.
 */
public class DeviceStateVideoRecording extends DeviceStateVideoBase {

    /**
     * Taken from the constructor and only ever set to true, on the first capture completion; it is
     * handed on to the pause state.
     */
    private boolean mIsCaptureReady;
    /**
     * Set only when stop arrives before capture is ready with a snapshot request pending;
     * handleOnCaptureCompleted performs the stop later.
     */
    private boolean mIsRequestStop;
    /**
     * Flush flag of the held-back stop, used when handleOnCaptureCompleted finally enters the stop
     * state.
     */
    private boolean mIsNeedFlush;

    /**
     * Constructor.
     * @param isCaptureReady true when capture is ready.
     */
    DeviceStateVideoRecording(boolean isCaptureReady) {
        super("StateVideoRecording");
        mIsCaptureReady = isCaptureReady;
        mIsRequestStop = false;
        mIsNeedFlush = false;
    }

    @Override
    public void entry(DeviceStateContext context) {
        // A pending stop-tracking request is served and cleared first, so it runs even when the
        // status lookup below returns early.
        if (context.needStopObjectTracking()) {
            handleStopObjectTracking(context);
            context.setNeedStopObjectTracking(false);
        }
        // Session info is looked up by the context's session id; if it is missing, no status is
        // published for this state.
        CameraDeviceHandler.CameraSessionInfo info = CameraDeviceHandler.CameraSessionInfo
                .getOpenCloseStatusInfo(context.getCameraInfo().getSessionId());
        if (info == null) {
            if (CamLog.DEBUG) {
                CamLog.e("getOpenCloseStatusInfo is null.");
            }
            return;
        }
        CameraParameters param = info.getParameters();
        // Without camera parameters, entry returns with nothing published.
        if (param == null) {
            if (CamLog.DEBUG) {
                CamLog.d("Camera is not available.");
            }
            return;
        }
        EachCameraStatusPublisher publisher =
                new EachCameraStatusPublisher(context.getApplicationContext(),
                        param.getCameraId());
        // Picture resolution is published as PictureResolution.DEFAULT_VALUE, not a size read from
        // the parameters.
        publisher
                .put(new PreviewResolution(param.getPreviewSize()))
                .put(new PreviewMaxFps(PlatformCapability.getMaxPreviewFps(param.getCameraId())))
                .put(new PictureResolution(PictureResolution.DEFAULT_VALUE))
                .put(new DeviceStatus(DeviceStatus.Value.VIDEO_RECORDING)).publish();
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... params) {
        // Closing the camera during recording goes through the stop-recording state, passing true
        // as the second argument.
        setNextState(new DeviceStateVideoStopRecording(false, true));
    }

    @Override
    public void handleCapture(DeviceStateContext context, Object... params) {
        // Expected params: [0] SnapshotRequest, [1] play-sound flag, [2] capture template int;
        // other layouts make the casts throw.
        SnapshotRequest request = (SnapshotRequest) params[0];
        boolean playSound = (boolean) params[1];
        int captureTemplate = (int) params[2];
        // Saving Request information, because it is delay until snapshot is ready.
        context.setSavingSnapshotRequestInfo(request, playSound, captureTemplate);
        // If capture is not ready yet, the request remains saved in the context until
        // handleOnCaptureCompleted issues it.
        if (mIsCaptureReady) {
            doCapture(context, captureTemplate);
        } else {
            CamLog.d("delay until ready to shoot.");
        }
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
    public void handlePauseRecording(DeviceStateContext context, Object... params) {
        RecorderController recorder = context.getVideoRecorder();
        if (recorder != null) {
            try {
                // Pause is sent only if the recorder reports recording, and camera audio
                // restriction is set to false, which resume sets back to true.
                if (recorder.isRecording()) {
                    recorder.pause();
                    setCameraAudioRestriction(context.getCameraInfo().getCameraDevice(), false);
                }
            } catch (RecorderException e) {
                throw new RuntimeException("pauseRecording():" + "[Failed to pause MediaRecorder.]");
            }
        }
        // The state moves to paused even if there is no recorder or it was not recording.
        setNextState(new DeviceStateVideoPauseRecording(mIsCaptureReady));
    }

    @Override
    public void handleStopAudioRecording(DeviceStateContext context, Object... params) {
        stopAudioRecording(context);
    }

    @Override
    public void handleStopRecording(DeviceStateContext context, Object... params) {
        boolean needFlush = (boolean) params[0];
        // Example: ready false with a pending snapshot request, so the stop is stored; any other
        // case enters the stop state now with needFlush.
        if (mIsCaptureReady || !hasSnapshotRequest(context)) {
            setNextState(new DeviceStateVideoStopRecording(needFlush));
        } else {
            mIsRequestStop = true;
            mIsNeedFlush = needFlush;
        }
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... params) {
        RecordingProfile profile = (RecordingProfile) params[0];
        // The last argument is true while capture is not yet ready.
        repeatingRequestForRecording(context, profile, false, !mIsCaptureReady);
    }

    @Override
    public void handleOnExposureDone(DeviceStateContext context, Object... params) {
        int requestTag = (int) params[0];
        int state = (int) params[1];
        boolean isFlashNotWorking = (boolean) params[2];
        SnapshotRequest request = (SnapshotRequest) params[3];
        // The shutter event is forwarded to the handler callback with its four values unchanged.
        context.getCameraDeviceHandlerCallback().onShutterDone(requestTag, state, isFlashNotWorking, request);
    }

    @Override
    public void handleOnTakePictureDone(DeviceStateContext context, Object... params) {
        List datas = (List) params[0];
        SnapshotRequest request = (SnapshotRequest) params[1];
        context.getCameraDeviceHandlerCallback().onCaptureDone(context.getCameraInfo().getSessionId(), datas, request);
        EachCameraStatusPublisher publisher =
                new EachCameraStatusPublisher(context.getApplicationContext(), context.getCameraInfo().getCameraId());
        publisher.put(new DeviceStatus(DeviceStatus.Value.VIDEO_RECORDING)).publish();
    }

    @Override
    public void handleOnCaptureCompleted(DeviceStateContext context, Object... params) {
        // Only the first completion matters; later ones return without effect.
        if (mIsCaptureReady) {
            // Already completed.
            return;
        }
        CamLog.d("ready to shoot.");
        // Set ready to shoot.
        mIsCaptureReady = true;
        // Do the delayed capture.
        DeviceStateContext.SnapshotRequestInfo info = context.getSnapshotRequestInfo();
        // A delayed capture is issued only if request info was saved and a snapshot request is
        // still pending, using the saved template.
        if (info != null && hasSnapshotRequest(context)) {
            doCapture(context, info.captureTemplate);
        }
        // Stop recording was requested while waiting for capture ready.
        if (mIsRequestStop) {
            // The deferred stop passes the saved flush flag and false as the second argument.
            setNextState(new DeviceStateVideoStopRecording(mIsNeedFlush, false));
        }
    }

    @Override
    protected boolean isRecording() {
        // This is recording state.
        return true;
    }

    // Ignore Group ------------------------------------------------------------------------------->

    @Override
    public void handleOnObjectTracked(DeviceStateContext context, Object... params) {
        // Ignore in recording.
    }

    @Override
    public void handleOnObjectTrackingLost(DeviceStateContext context, Object... params) {
        // Ignore in recording.
    }

    @Override
    public void handleOnReleaseImage(DeviceStateContext context, Object... params) {
        // Ignore in recording.
    }

    @Override
    public void handleStopPreview(DeviceStateContext context, Object... params) {
        // Ignore in recording.
    }

}

/*
 * Drives one recording start as a state. Entry builds and prepares a recorder from the
 * saved-request builder, the profile and the camera parameters, then the recording repeating
 * request is issued. The recorder itself is started only once the camera reports a capture start,
 * after which control moves to the recording state. The start is held back until two conditions
 * clear: a profile has been supplied through handleStartRecording, and, for external-card storage,
 * the recorder's set-output-done callback has arrived. With the intelligent-active stabilizer,
 * repeating is stopped and a trigger set before the recording request, and the next state is told
 * recording has not started yet.
 */
package com.velnenor.photopro.device.state;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.net.Uri;
import android.view.Surface;

import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraParameters;
import com.velnenor.photopro.recorder.RecorderController;
import com.velnenor.photopro.recorder.RecorderException;
import com.velnenor.photopro.recorder.RecorderFactory;
import com.velnenor.photopro.recorder.RecorderParameters;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.recorder.utility.Accessor;
import com.velnenor.photopro.storage.RequestFactory;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.storage.StorageUtil;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.RecordingUtil;

import java.io.File;

public class DeviceStateVideoStartRecording extends DeviceStateVideoBase {

    /**
     * Set in handlePrepareRecording when the camera's video stabilizer value equals
     * INTELLIGENT_ACTIVE and never cleared in this instance. It selects the stop-repeating path in
     * startRecording, is passed to each recording repeating request, and makes the next state
     * start with its started flag false.
     */
    private boolean mIsiActEnabled;

    /**
     * Null until handleStartRecording supplies it, and startRecording does nothing while it is
     * null. So a set-output-done callback that arrives first only clears the wait flag, and the
     * start happens on the later handleStartRecording.
     */
    private RecordingProfile mProfile;

    /**
     * True after preparing for an external-card saving request, and while set, startRecording
     * returns without issuing a request. Example: entry with needStartRecordingInEntry true and an
     * external card sets the flag, the immediate start is skipped, and the later set-output-done
     * event performs it.
     */
    private boolean mWaitSetOutputDoneBeforeStartRecording;

    /**
     * When true, entry both prepares and requests the start; when false, the start waits for a
     * separate handleStartRecording event.
     */
    private boolean mNeedStartRecordingInEntry;

    /**
     * Prepare-recording arguments in handlePrepareRecording's order: request builder, anamorphic
     * flag, profile, storage write notifier, recorder accessor.
     */
    private Object[] mObjects;

    DeviceStateVideoStartRecording(boolean needStartRecordingInEntry, Object... objects) {
        super("StateVideoStartRecording");
        mNeedStartRecordingInEntry = needStartRecordingInEntry;
        mObjects = objects;
    }

    @Override
    public void entry(DeviceStateContext context) {
        // Preparation must come first: it creates the recorder and sets the external-card wait
        // flag that startRecording checks.
        handlePrepareRecording(context, mObjects);
        if (mNeedStartRecordingInEntry) {
            // The profile at index 2 is passed as the sole argument, matching the objects[0] that
            // handleStartRecording reads.
            Object o = mObjects[2];
            handleStartRecording(context, o);
        }
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... objects) {
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleStartObjectTracking(DeviceStateContext context, Object... objects) {
        startObjectTracking(context, objects);
    }

    @Override
    public void handleStopObjectTracking(DeviceStateContext context, Object... objects) {
        stopObjectTracking(context, objects);
    }

    @Override
    public void handleStopFaceDetection(DeviceStateContext context, Object... objects) {
        // A false return means no face-detection checker was removed, which is only logged in
        // debug builds.
        if (!context.removeFaceDetectionResultChecker()) {
            if (CamLog.DEBUG) {
                CamLog.d("FaceDetection is already stopped.");
            }
        }
    }

    @Override
    public void handleChangeSelectedFace(DeviceStateContext context, Object... objects) {
        changeSelectedFace(context, objects);
    }

    @Override
    public void handlePrepareRecording(DeviceStateContext context, Object... objects) {
        // Arguments are read by position, so a wrong order or type fails here with
        // ClassCastException.
        final RequestFactory.VideoSavingRequestBuilder requestBuilder = (RequestFactory.VideoSavingRequestBuilder) objects[0];
        final boolean isAnamorphicEnabled = (boolean) objects[1];
        final RecordingProfile profile = (RecordingProfile) objects[2];
        // A null profile is fatal: it throws instead of returning, since every later step reads
        // the profile.
        if (profile == null) {
            CamLog.e("VideoProfile is null.");
            throw new RuntimeException("VideoProfile is null.");
        }
        final Storage.StorageWriteNotifier storageWriteNotifier = (Storage.StorageWriteNotifier) objects[3];
        final Accessor videoAccessor = (Accessor) objects[4];

        // Stored first because the recorder parameters below and the file cleanup in
        // handleOnCaptureStarted both read it back from the context.
        context.setLastVideoSavingRequest(requestBuilder);
        // An explicit output URI is used when present; otherwise a file URI is built from the
        // request's file path.
        Uri outputFile = requestBuilder.getExtraOutput();
        if (outputFile == null) {
            outputFile = Uri.fromFile(new File(requestBuilder.getFilePath()));
        }
        final CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        CameraParameters parameter = context.getDeviceHandler().getParameters(sessionId);
        // Without parameters for the current session the method returns silently, before any
        // earlier recorder is released or a new one is created.
        if (parameter == null) {
            return;
        }

        final RecorderFactory.Parameters parameters = new RecorderFactory.Parameters
                (context.getRecorderListener(),
                        profile.getProgressInterval(),
                        isAnamorphicEnabled,
                        parameter.getVideoStabilizer(),
                        parameter.getSlowMotion(),
                        RecordingUtil.shouldWaitStartSound(context.getApplicationContext()));

        // This only turns the flag on; a later prepare in the same instance with a different
        // stabilizer leaves it true.
        String videoStabilizer = parameter.getVideoStabilizer();
        if (VideoStabilizer.INTELLIGENT_ACTIVE.getValue().equals(videoStabilizer)) {
            mIsiActEnabled = true;
        }

        // Any earlier recorder is released before a new one is created and installed in the
        // context.
        context.releaseRecorder();
        final RecorderController videoRecorder = RecorderFactory.create(
                context.getApplicationContext(), videoAccessor, context.getUiThreadHandler(), parameters);
        // A null recorder ends preparation with only a log; the released recorder is not replaced
        // and no failure callback is made.
        if (videoRecorder == null) {
            CamLog.e("mVideoRecorder is null.");
            return;
        }
        context.setVideoRecorder(videoRecorder);
        videoRecorder.setStorageWriteNotifier(storageWriteNotifier);
        // Microphone capture is turned off whenever the audio policy check reports active.
        final boolean audioEnabled = !RecordingUtil.isAudioPolicyActive(context.getApplicationContext());
        if (CamLog.DEBUG) {
            CamLog.d("invoked uri:" + outputFile + " audio-record-enabled:" + audioEnabled);
        }
        // maxDurationMills is narrowed to int for setMaxDuration, and HDR is requested only when
        // the parameters report VideoHdr.HDR_ON.
        RecorderParameters recorderParameters = new RecorderParameters.Builder(outputFile,
                profile, context.getLastVideoSavingRequest())
                .setLocation(requestBuilder.mCommonStatus.location)
                .setMaxDuration((int) requestBuilder.mVideoStatus.maxDurationMills)
                .setMaxFileSize(requestBuilder.mVideoStatus.maxFileSizeBytes)
                .setMicrophoneEnabled(audioEnabled)
                .setOrientationHint(requestBuilder.mCommonStatus.orientation)
                .setHdr(parameter.getVideoHdr() == VideoHdr.HDR_ON)
                .setDataSpace(profile.getDataSpace())
                .setAudioDeviceInfo(requestBuilder.getVideo().mAudioDeviceInfo)
                .build();

        Surface recordingSurface = context.getSurfaceInfo().getRecordingSurface();
        // A missing recording surface throws instead of returning, after the new recorder has
        // already been installed.
        if (recordingSurface == null) {
            CamLog.e("mRecordingSurface is not created");
            throw new RuntimeException();
        }

        // External-card output makes the start wait for handleOnRecordSetOutputDone.
        if (recorderParameters.videoSavingRequest().getStorageType()
                == Storage.StorageType.EXTERNAL_CARD) {
            mWaitSetOutputDoneBeforeStartRecording = true;
        }

        // On prepare failure the recorder is released and the callback is told the start failed,
        // but the state is not changed here.
        if (!videoRecorder.prepare(recorderParameters, recordingSurface)) {
            CamLog.e("Failed to prepare MediaRecorder.");
            context.releaseRecorder();
            context.getCameraDeviceHandlerCallback().onStartRecordingFailed();
        }
    }

    @Override
    public void handleOnRecordSetOutputDone(DeviceStateContext context, Object... objects) {
        // Acts only once per preparation; a set-output-done event with no pending wait does
        // nothing.
        if (mWaitSetOutputDoneBeforeStartRecording) {
            mWaitSetOutputDoneBeforeStartRecording = false;
            startRecording(context);
        }
    }

    @Override
    public void handleStartRecording(DeviceStateContext context, Object... objects) {
        // Records the profile and tries to start; if the external-card wait is still set, nothing
        // happens until set-output-done.
        mProfile = (RecordingProfile) objects[0];
        startRecording(context);
    }

    private void startRecording(DeviceStateContext context) {
        // Both conditions must hold, so whichever of handleStartRecording and
        // handleOnRecordSetOutputDone arrives last is the one that issues the request.
        if (!mWaitSetOutputDoneBeforeStartRecording && mProfile != null) {
            if (mIsiActEnabled) {
                final CameraCaptureSession session = context.getCaptureSessionInfo().captureSession;
                try {
                    // In the intelligent-active path, the current repeating request is stopped
                    // before the trigger and the new recording request.
                    session.stopRepeating();
                } catch (CameraAccessException e) {
                    CamLog.e("session.stopRepeating() CameraAccessException: ", e);
                } catch (IllegalStateException e) {
                    // Only tolerated when a camera error has already been caused.
                    if (!context.getCameraErrorStatus().isErrorCaused()) {
                        throw e;
                    } else {
                      CamLog.e("session.stopRepeating() IllegalStateException: ", e);
                    }
                }
                // The trigger is set even when stopRepeating failed and was only logged.
                setIntelligentActiveTrigger(context, 1, false);
            }
            // Issues the recording repeating request; the recorder itself is started later, in
            // handleOnCaptureStarted.
            repeatingRequestForRecording(context, mProfile, true, mIsiActEnabled);
            context.setSavingRequestBuilder();
        }
    }

    @Override
    public void handleOnCaptureStarted(DeviceStateContext context, Object... objects) {
        // Not use for now.
        context.getCameraInfo().getSessionId();

        // False with intelligent active and true otherwise, telling the recording state whether
        // recording has already started.
        boolean isRecordingStarted = !mIsiActEnabled;

        // A missing recorder only logs and keeps this state.
        RecorderController videoRecorder = context.getVideoRecorder();
        if (videoRecorder == null) {
            CamLog.e("mVideoRecorder is null");
            return;
        }
        try {
            // Audio restriction is turned on only after start succeeds; a RecorderException skips
            // it.
            videoRecorder.start();
            setCameraAudioRestriction(context.getCameraInfo().getCameraDevice(), true);
        } catch (RecorderException e) {
            CamLog.e("mMediaRecorder.start() fail.");
            // On start failure the recorder is released, the failure is reported, and the file of
            // the last request is deleted by its storage type, while the state stays unchanged.
            context.releaseRecorder();
            context.getCameraDeviceHandlerCallback().onStartRecordingFailed();
            // delete media file, because empty media file has been created.
            RequestFactory.VideoSavingRequestBuilder videoSavingRequestBuilder =
                    context.getLastVideoSavingRequest();
            String filePath = videoSavingRequestBuilder.getFilePath();
            // No path means nothing to delete, and deletion errors of any kind are logged and
            // swallowed.
            if (filePath != null) {
                try {
                    Storage.StorageType type = videoSavingRequestBuilder.getStorageType();
                    StorageUtil.deleteVideoFile(type, filePath);
                } catch (Exception ex) {
                    CamLog.e("startRecording: [Unable to delete empty media file.]");
                }
            }
            return;
        }
        // Reached only after the recorder started without exception.
        setNextState(new DeviceStateVideoRecording(isRecordingStarted));
    }

    @Override
    public void handleStopRecording(DeviceStateContext context, Object... objects) {
        // Stops the recorder before returning to video preview.
        stopRecorder(context);
        setNextState(new DeviceStateVideoPreview(true));
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... objects) {
        // Every update reissues the recording request with the current intelligent-active flag.
        repeatingRequestForRecording(context, (RecordingProfile) objects[0], true, mIsiActEnabled);
    }

    /**
     * Tracking results are ignored while starting.
     */
    @Override
    public void handleOnObjectTracked(DeviceStateContext context, Object... objects) {

    }

    @Override
    public void handleOnObjectTrackingLost(DeviceStateContext context, Object... objects) {

    }
}

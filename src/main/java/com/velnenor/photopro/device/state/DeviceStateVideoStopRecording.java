/*
 * Stops a recording as a state and decides where to go when the recorder reports it is done. Entry
 * stops the recorder, drops queued snapshot requests and, when a flush was asked for, sets the
 * flush repeating request. A flush, or a close request given at construction or received
 * meanwhile, sends the state to camera closing on recording done; otherwise it returns to video
 * preview. While waiting it still delivers still-capture results and keeps reporting the device as
 * recording.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.SnapshotRequest;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.status.EachCameraStatusPublisher;
import com.velnenor.photopro.status.eachcamera.DeviceStatus;
import com.velnenor.photopro.util.CamLog;

import java.util.List;

public class DeviceStateVideoStopRecording extends DeviceStateVideoBase {

    /**
     * When true, request updates are ignored and recording done leads to camera closing.
     */
    private boolean mIsNeedFlush;

    /**
     * Set by the two-argument constructor or later by handleCameraClose; the close then happens on
     * recording done.
     */
    private boolean mIsClose;

    DeviceStateVideoStopRecording(boolean isNeedFlush) {
        super("StateVideoStopRecording");
        mIsNeedFlush = isNeedFlush;
        mIsClose = false;
    }

    DeviceStateVideoStopRecording(boolean isNeedFlush, boolean isClose) {
        super("StateVideoStopRecording");
        mIsNeedFlush = isNeedFlush;
        mIsClose = isClose;
    }

    @Override
    public void entry(DeviceStateContext context) {
        stopRecorder(context);
        DeviceStateContext.SnapshotRequestInfo snapshotRequestInfo = context.getSnapshotRequestInfo();
        if (snapshotRequestInfo != null) {
          // Pending snapshot requests are discarded, not run, once recording stops.
          snapshotRequestInfo.clearSnapshotRequestQueue();
        }

        if (mIsNeedFlush) {
            setRepeatingRequestFlushRecording(context);
        }
    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... objects) {
        // The close is only remembered here, and it takes effect when handleOnRecordingDone runs.
        mIsClose = true;
    }

    @Override
    public void handleStopObjectTracking(DeviceStateContext context, Object... objects) {
        stopObjectTracking(context, objects);
    }

    @Override
    public void handleStopFaceDetection(DeviceStateContext context, Object... objects) {
        if (!context.removeFaceDetectionResultChecker()) {
            if (CamLog.DEBUG) {
                CamLog.d("FaceDetection is already stopped.");
            }
        }
    }

    @Override
    public void handleStopAudioRecording(DeviceStateContext context, Object... objects) {
        stopAudioRecording(context);
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... objects) {
        // not update preview request because session will be flushed recording request.
        if (mIsNeedFlush) {
            return;
        }
        repeatingRequestForRecording(context, (RecordingProfile) objects[0], false);
    }

    @Override
    public void handleOnRecordingDone(DeviceStateContext context, Object... objects) {
        // Only when neither flag is set does the state go back to video preview.
        if (!mIsNeedFlush && !mIsClose) {
            setNextState(new DeviceStateVideoPreview(true));
        } else {
            setNextState(new DeviceStateCameraClosing());
        }
    }

    @Override
    public void handleOnTakePictureDone(DeviceStateContext context, Object... objects) {
        // The raw identifier list and the request are passed to onCaptureDone unchanged.
        List identifiers = (List) objects[0];
        SnapshotRequest request = (SnapshotRequest) objects[1];
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        context.getCameraDeviceHandlerCallback().onCaptureDone(sessionId, identifiers, request);

        // Publishes VIDEO_RECORDING status after each capture completes in this state.
        new EachCameraStatusPublisher(context.getApplicationContext(),
                context.getCameraInfo().getCameraId())
                .put(new DeviceStatus(DeviceStatus.Value.VIDEO_RECORDING))
                .publish();
    }

    @Override
    public void handleStopPreview(DeviceStateContext context, Object... objects) {

    }

    @Override
    public void handleOnObjectTracked(DeviceStateContext context, Object... objects) {

    }

    /**
     * Reports recording as true for the whole stopping phase.
     */
    @Override
    protected boolean isRecording() { return true;}
}

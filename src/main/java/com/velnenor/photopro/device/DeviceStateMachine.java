/*
 * Routes camera device events to the object for the current device state and moves between states
 * after each one. sendEvent wraps the work in a Runnable given to
 * DeviceStateContext.runOnDeviceThread. Inside it, the stored capture request holder copy is
 * pushed into the context, the event is mapped to one handler on mCurrentState, and that state's
 * getNextState result is handed to changeTo. changeTo runs exit on the old state and entry on the
 * new one, but only when the target differs from the current state and is not a DeviceStateNone.
 * updateCaptureRequestHolder is the only writer of the holder copy that each later event reads,
 * and the machine starts in a DeviceStateNone instance.
 */
package com.velnenor.photopro.device;

import android.content.Context;
import android.os.Handler;

import com.velnenor.photopro.device.state.DeviceState;
import com.velnenor.photopro.device.state.DeviceStateContext;
import com.velnenor.photopro.device.state.DeviceStateNone;
import com.velnenor.photopro.util.CamLog;

/**
 * DeviceStateMachine is a state machine implementation class for Camera2
 * Transition between states could be invoked by outside event trigger by {@code sendEvent(DeviceTransitterEvent)} method.
 *
 */
public class DeviceStateMachine {

    public static final int DEVICE_INTERNAL_ERROR_CODE = -1;

    /**
     * Created once in the constructor and never replaced. The same context object is passed to
     * every handler call and to entry and exit, so whatever one state stores in it is still there
     * for the state that follows.
     */
    private DeviceStateContext mDeviceStateContext;
    /**
     * Starting state before any event arrives. changeTo refuses every DeviceStateNone target, so
     * the machine can leave this kind of state but is never switched back into one.
     */
    private DeviceState mCurrentState = new DeviceStateNone();
    /**
     * Null until updateCaptureRequestHolder runs. Nothing in this class resets it, so once it is
     * set, every later event re-applies the most recent copy to the context before its handler
     * runs.
     */
    private CaptureRequestHolder mCopiedCaptureRequestHolder = null;

    /**
     * Builds the single context, passing this machine along with the given handlers and listener,
     * so the context holds a reference back to the machine that owns it. No state handler runs
     * here; the first one runs only when sendEvent is called.
     */
    public DeviceStateMachine(Context context, CameraDeviceHandler.CameraDeviceHandlerInquirer inquirer,
                              Handler deviceThreadHandler,
                              Handler onErrorStateHandler,
                              IDeviceStateMachineLifeCycle listener) {
        mDeviceStateContext = new DeviceStateContext(context, inquirer, deviceThreadHandler, onErrorStateHandler, this, listener);
    }

    /**
     * Delegates to the context rather than keeping a separate field for the device thread handler.
     */
    public Handler getDeviceThreadhandler() {
        return mDeviceStateContext.getDeviceThreadHandler();
    }

    /**
     * Each value is matched by a case in sendEvent or falls to its default branch. Most values
     * call a handler of the same theme on the current state, and some return early and never reach
     * a state. The comment groups are labels only and have no effect on dispatch.
     */
    public enum DeviceTransitterEvent {
        // Device Controller level
        EVENT_INITIALIZE,
        /**
         * EVENT_OPEN_CAMERA goes to handleCameraOpen, while EVENT_ON_CAMERA_DEVICE_OPENED goes to
         * handleCameraOpened. The request and the result are separate handlers, so a sender must
         * pick the right one.
         */
        EVENT_OPEN_CAMERA,
        EVENT_CLOSE_CAMERA,
        EVENT_FINALIZE,
        EVENT_ERROR,
        EVENT_CHANGE_LENS,

        // Internal state transition(Asynchronous transition)
        EVENT_ON_EVF_PREPARED,
        EVENT_ON_CAMERA_DEVICE_OPENED,
        EVENT_ON_CAMERA_DEVICE_CLOSED,
        EVENT_ON_CAPTURE_SESSION_READY,
        EVENT_ON_CAPTURE_SESSION_CONFIGURED,

        // working part
        EVENT_CREATE_SESSION,
        EVENT_START_PREVIEW,
        EVENT_UPDATE_REQUEST,
        EVENT_STOP_PREVIEW,
        EVENT_ON_SESSION_PARAMETER_CHANGED,
        /**
         * Has no handler of its own: sendEvent routes it to handleError, the same method
         * EVENT_ERROR uses.
         */
        EVENT_ON_EVF_PREPARE_TIMEOUT,
        EVENT_ON_PREPARE_SNAPSHOT_DONE,
        EVENT_ON_EXPOSURE_DONE,
        EVENT_CAPTURE_AFTER_OBJECT_TRACKED,
        /**
         * Dispatched to handleBurstCaptureAfterObjectTracked, whose word order differs from the
         * event name.
         */
        EVENT_CAPTURE_BURST_AFTER_OBJECT_TRACKED,
        EVENT_ON_AUTO_FOCUS_REQUESTED,
        EVENT_ON_AUTO_FOCUS_DONE,
        EVENT_ON_AUTO_FOCUS_CANCELED,
        EVENT_ON_OBJECT_TRACKING_LOST,
        EVENT_ON_OBJECT_TRACKED,

        // top level API
        EVENT_REQUEST_AUTO_FOCUS,
        EVENT_CANCEL_AUTO_FOCUS,
        EVENT_REQUEST_PREPARE_SNAPSHOT,
        EVENT_CAPTURE,
        EVENT_CANCEL_PREPARE_SNAPSHOT,
        /**
         * EVENT_CANCEL_PREPARE_SNAPSHOT is dispatched to handleCancelPrepareSnapshot, and this
         * value to handlePrepareSnapshotCanceled. The request to cancel and the report that
         * cancelling finished reach different methods.
         */
        EVENT_PREPARE_SNAPSHOT_CANCELED,
        EVENT_ON_CAPTURE_STARTED,
        EVENT_ON_CAPTURE_COMPLETED,
        EVENT_ON_PRE_CAPTURE_DONE,
        EVENT_ON_PREPARE_BURST_DONE,
        EVENT_CAPTURE_BURST,
        EVENT_SLOW_DOWN_BURST_CAPTURE,
        EVENT_FINISH_BURST,
        EVENT_ON_TAKE_PICTURE_DONE,
        EVENT_ON_SHUTTER_PROCESS_FAIL,
        EVENT_ON_BURST_CAPTURE_DONE,
        EVENT_ON_RELEASE_IMAGE,
        /**
         * Dispatched to handleStartMonitorPoseRotation and handleStopMonitorPoseRotation
         * respectively.
         */
        EVENT_POSEROTATION_START,
        EVENT_POSEROTATION_STOP,
        EVENT_START_WB_CUSTOM,
        EVENT_STOP_WB_CUSTOM,
        /**
         * Dispatched to handleOnRecordingDone, while EVENT_ON_RECORDING_STOPPED has its own
         * handleOnRecordingStopped, so the two are not interchangeable.
         */
        EVENT_ON_VIDEO_RECORDING_DONE,
        EVENT_RECORD_READY,
        EVENT_ON_RECORD_SET_OUTPUT_DONE,
        EVENT_START_RECORDING,
        EVENT_ON_RECORDING_STARTED,
        EVENT_ON_RECORDING_STOPPED,
        EVENT_STOP_RECORDING,
        EVENT_RESUME_RECORDING,
        EVENT_PAUSE_RECORDING,
        EVENT_TRIGGER_SLOW_MOTION,
        EVENT_ON_RECORDING_ERROR,
        EVENT_STOP_RECORDING_SLOW_MOTION_BUTTON_RELEASE,
        EVENT_HIGH_FRAME_RATE_RECORDING_START,
        EVENT_HIGH_FRAME_RATE_RECORDING_DONE,
        EVENT_PREPARE_RECORDING,
        EVENT_STOP_AUDIO_RECORDING,

        // Metadata
        EVENT_CHANGE_SELECTED_FACE,
        EVENT_START_FACE_DETECTION,
        EVENT_STOP_FACE_DETECTION,
        EVENT_START_OBJECT_TRACKING,
        EVENT_STOP_OBJECT_TRACKING,
        EVENT_START_FUSION_MONITORING,
        EVENT_STOP_FUSION_MONITORING,
        EVENT_START_AUTO_FLASH_MONITORING,
        EVENT_STOP_AUTO_FLASH_MONITORING,
        EVENT_START_AUTO_FOCUS_DISTANCE_MONITORING,
        EVENT_STOP_AUTO_FOCUS_DISTANCE_MONITORING,
        EVENT_START_FOCUS_MAGNIFICATION_MONITORING,
        EVENT_STOP_FOCUS_MAGNIFICATION_MONITORING,
        EVENT_START_AE_AWB_LOCK_STATE_MONITORING,
        EVENT_STOP_AE_AWB_LOCK_STATE_MONITORING,

        // Bokeh
        EVENT_ON_BOKEH_ENABLED,
        EVENT_ON_BOKEH_DISABLED,

        // Other features
        EVENT_ON_SEMIAUTO_ENABLED,
        EVENT_ON_SEMIAUTO_DISABLED,
        EVENT_REQUEST_UPDATE_HIGH_SENSITIVITY_FUSION_MODE,
        EVENT_REQUEST_PREVIEW_FRAME_PROVIDER,

        // Histogram
        EVENT_START_HISTOGRAM_MONITORING,
        EVENT_STOP_HISTOGRAM_MONITORING,
        EVENT_REQUEST_HISTOGRAM_PREVIEW_FRAME,

        // Needs high performance mode
        EVENT_REQUEST_HIGH_PERFORMANCE_MODE,

        // Low light
        EVENT_START_LOW_LIGHT_STATE_MONITORING,
        EVENT_STOP_LOW_LIGHT_STATE_MONITORING,
    }

    /**
     * Callback type handed through the constructor to DeviceStateContext. This class never calls
     * onInvalid itself and only passes the listener on to the context.
     */
    public interface IDeviceStateMachineLifeCycle {
        void onInvalid(CameraDeviceHandler.CameraSessionId sessionID);
    }

    /**
     * Entry point for every transition. The event and params are captured by an anonymous
     * Runnable, so they must be final or effectively final, and the dispatch happens inside
     * runOnDeviceThread. params reach the handler unchanged, so their count, order and types form
     * a contract between each sender and the matching DeviceState method; this method checks none
     * of them.
     */
    public void sendEvent(final DeviceTransitterEvent event, final Object... params) {
        mDeviceStateContext.runOnDeviceThread(new Runnable() {
            @Override
            public void run() {
                // Logs the event together with the name of the state about to receive it, before
                // any handler runs.
                CamLog.d("invoke EVENT:" + event + ", state:" + mCurrentState.getName());
                // Applied before the switch so the handler for this event sees the most recent
                // holder from updateCaptureRequestHolder. No new copy is made here: the same
                // stored object is set again on every event until the next update replaces it.
                if (mCopiedCaptureRequestHolder != null) {
                    mDeviceStateContext.setCaptureRequestHolder(mCopiedCaptureRequestHolder);
                }
                // Cases that end in break continue to the transition after the switch. Cases that
                // return leave mCurrentState untouched and skip getNextState. A new enum value
                // needs a case here, or it lands in default.
                switch (event) {
                    case EVENT_INITIALIZE:
                        mCurrentState.handleInitialize(mDeviceStateContext, params);
                        break;
                    case EVENT_OPEN_CAMERA:
                        mCurrentState.handleCameraOpen(mDeviceStateContext, params);
                        break;
                    case EVENT_CLOSE_CAMERA:
                        mCurrentState.handleCameraClose(mDeviceStateContext, params);
                        break;
                    case EVENT_FINALIZE:
                        mCurrentState.handleFinalize(mDeviceStateContext, params);
                        break;
                    case EVENT_ERROR:
                        mCurrentState.handleError(mDeviceStateContext, params);
                        break;
                    case EVENT_CHANGE_LENS:
                        mCurrentState.handleChangeLens(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_EVF_PREPARED:
                        mCurrentState.handleEvfPrepared(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_CAMERA_DEVICE_OPENED:
                        mCurrentState.handleCameraOpened(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_CAMERA_DEVICE_CLOSED:
                        mCurrentState.handleCameraClosed(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_CAPTURE_SESSION_READY:
                        mCurrentState.handleCaptureSessionReady(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_CAPTURE_SESSION_CONFIGURED:
                        mCurrentState.handleCaptureSessionConfigured(mDeviceStateContext, params);
                        break;
                    case EVENT_CREATE_SESSION:
                        mCurrentState.handleCreateSession(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_SESSION_PARAMETER_CHANGED:
                        mCurrentState.handleOnSessionParameterChanged(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_PREVIEW:
                        mCurrentState.handleStopPreview(mDeviceStateContext, params);
                        break;
                    case EVENT_START_PREVIEW:
                        mCurrentState.handleStartPreview(mDeviceStateContext, params);
                        break;
                    case EVENT_UPDATE_REQUEST:
                        mCurrentState.handleUpdateRequest(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_EVF_PREPARE_TIMEOUT:
                        // A prepare timeout reaches the state through handleError with the same
                        // params. The method called does not tell it apart from EVENT_ERROR; any
                        // distinction has to come from the params.
                        mCurrentState.handleError(mDeviceStateContext, params);
                        break;
                    case EVENT_REQUEST_PREPARE_SNAPSHOT:
                        mCurrentState.handleRequestPrepareSnapshot(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_PREPARE_SNAPSHOT_DONE:
                        mCurrentState.handleOnPrepareSnapshotDone(mDeviceStateContext, params);
                        break;
                    case EVENT_REQUEST_AUTO_FOCUS:
                        mCurrentState.handleRequestAutoFocus(mDeviceStateContext, params);
                        break;
                    case EVENT_CANCEL_AUTO_FOCUS:
                        mCurrentState.handleCancelAutoFocus(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_AUTO_FOCUS_REQUESTED:
                        mCurrentState.handleOnAutoFocusRequested(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_AUTO_FOCUS_DONE:
                        mCurrentState.handleOnAutoFocusDone(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_AUTO_FOCUS_CANCELED:
                        mCurrentState.handleOnAutoFocusCanceled(mDeviceStateContext, params);
                        break;
                    case EVENT_CAPTURE_AFTER_OBJECT_TRACKED:
                        mCurrentState.handleCaptureAfterObjectTracked(mDeviceStateContext, params);
                        break;
                    case EVENT_CAPTURE_BURST_AFTER_OBJECT_TRACKED:
                        mCurrentState.handleBurstCaptureAfterObjectTracked(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_OBJECT_TRACKING_LOST:
                        mCurrentState.handleOnObjectTrackingLost(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_OBJECT_TRACKED:
                        mCurrentState.handleOnObjectTracked(mDeviceStateContext, params);
                        break;
                    case EVENT_CAPTURE:
                        mCurrentState.handleCapture(mDeviceStateContext, params);
                        break;
                    case EVENT_CAPTURE_BURST:
                        mCurrentState.handleCaptureBurst(mDeviceStateContext, params);
                        break;
                    case EVENT_SLOW_DOWN_BURST_CAPTURE:
                        mCurrentState.handleSlowDownBurstCapture(mDeviceStateContext, params);
                        break;
                    case EVENT_FINISH_BURST:
                        mCurrentState.handleFinishBurst(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_EXPOSURE_DONE:
                        mCurrentState.handleOnExposureDone(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_TAKE_PICTURE_DONE:
                        mCurrentState.handleOnTakePictureDone(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_RELEASE_IMAGE:
                        mCurrentState.handleOnReleaseImage(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_SHUTTER_PROCESS_FAIL:
                        mCurrentState.handleOnShutterProcessFail(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_PREPARE_BURST_DONE:
                        mCurrentState.handleOnPrepareBurstDone(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_BURST_CAPTURE_DONE:
                        mCurrentState.handleOnBurstCaptureDone(mDeviceStateContext, params);
                        break;
                    case EVENT_POSEROTATION_START:
                        mCurrentState.handleStartMonitorPoseRotation(mDeviceStateContext, params);
                        break;
                    case EVENT_POSEROTATION_STOP:
                        mCurrentState.handleStopMonitorPoseRotation(mDeviceStateContext, params);
                        break;
                    case EVENT_CANCEL_PREPARE_SNAPSHOT:
                        mCurrentState.handleCancelPrepareSnapshot(mDeviceStateContext, params);
                        break;
                    case EVENT_PREPARE_SNAPSHOT_CANCELED:
                        mCurrentState.handlePrepareSnapshotCanceled(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_PRE_CAPTURE_DONE:
                        mCurrentState.handleOnPreCaptureDone(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_CAPTURE_STARTED:
                        mCurrentState.handleOnCaptureStarted(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_CAPTURE_COMPLETED:
                        mCurrentState.handleOnCaptureCompleted(mDeviceStateContext, params);
                        break;
                    case EVENT_CHANGE_SELECTED_FACE:
                        mCurrentState.handleChangeSelectedFace(mDeviceStateContext, params);
                        break;
                    case EVENT_START_OBJECT_TRACKING:
                        mCurrentState.handleStartObjectTracking(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_OBJECT_TRACKING:
                        mCurrentState.handleStopObjectTracking(mDeviceStateContext, params);
                        break;
                    case EVENT_START_FACE_DETECTION:
                        mCurrentState.handleStartFaceDetection(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_FACE_DETECTION:
                        mCurrentState.handleStopFaceDetection(mDeviceStateContext, params);
                        break;
                    case EVENT_START_AUTO_FLASH_MONITORING:
                        mCurrentState.handleStartAutoFlashMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_AUTO_FLASH_MONITORING:
                        mCurrentState.handleStopAutoFlashMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_START_AUTO_FOCUS_DISTANCE_MONITORING:
                        mCurrentState.handleStartAutoFocusDistanceMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_AUTO_FOCUS_DISTANCE_MONITORING:
                        mCurrentState.handleStopAutoFocusDistanceMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_START_FOCUS_MAGNIFICATION_MONITORING:
                        mCurrentState.handleStartFocusMagnificationResultMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_FOCUS_MAGNIFICATION_MONITORING:
                        mCurrentState.handleStopFocusMagnificationResultMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_START_AE_AWB_LOCK_STATE_MONITORING:
                        mCurrentState.handleStartAeAwbLockStateMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_AE_AWB_LOCK_STATE_MONITORING:
                        mCurrentState.handleStopAeAwbLockStateMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_START_FUSION_MONITORING:
                        mCurrentState.handleStartFusionMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_FUSION_MONITORING:
                        mCurrentState.handleStopFusionMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_BOKEH_ENABLED:
                        mCurrentState.handleOnBokehEnable(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_BOKEH_DISABLED:
                        mCurrentState.handleOnBokehDisable(mDeviceStateContext, params);
                        break;
                    case EVENT_REQUEST_PREVIEW_FRAME_PROVIDER:
                        mCurrentState.handleOnRequestPreviewFrameProvider(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_SEMIAUTO_ENABLED:
                    // Both semiauto events return here, so neither a handler nor changeTo runs and
                    // the current state stays exactly as it is.
                    case EVENT_ON_SEMIAUTO_DISABLED:
                        // do nothing, and keep the current state
                        return;
                    case EVENT_START_WB_CUSTOM:
                        mCurrentState.handleStartWbCustom(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_WB_CUSTOM:
                        mCurrentState.handleStopWbCustom(mDeviceStateContext, params);
                        break;
                    case EVENT_START_HISTOGRAM_MONITORING:
                        mCurrentState.handleStartHistogramMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_HISTOGRAM_MONITORING:
                        mCurrentState.handleStopHistogramMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_REQUEST_HISTOGRAM_PREVIEW_FRAME:
                        mCurrentState.handleOnRequestHistogramPreviewFrame(mDeviceStateContext, params);
                        break;
                    case EVENT_PREPARE_RECORDING:
                        mCurrentState.handlePrepareRecording(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_RECORD_SET_OUTPUT_DONE:
                        mCurrentState.handleOnRecordSetOutputDone(mDeviceStateContext, params);
                        break;
                    case EVENT_START_RECORDING:
                        mCurrentState.handleStartRecording(mDeviceStateContext, params);
                        break;
                    case EVENT_ON_VIDEO_RECORDING_DONE:
                        mCurrentState.handleOnRecordingDone(mDeviceStateContext, params);
                        break;
                    // Recording-started and recording-error notifications are dropped here: no
                    // state method runs and no transition is checked.
                    case EVENT_ON_RECORDING_STARTED:
                        // do nothing
                        return;
                    case EVENT_ON_RECORDING_ERROR:
                        // do nothing
                        return;
                    case EVENT_ON_RECORDING_STOPPED:
                        mCurrentState.handleOnRecordingStopped(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_RECORDING:
                        mCurrentState.handleStopRecording(mDeviceStateContext, params);
                        break;
                    case EVENT_PAUSE_RECORDING:
                        mCurrentState.handlePauseRecording(mDeviceStateContext, params);
                        break;
                    case EVENT_RESUME_RECORDING:
                        mCurrentState.handleResumeRecording(mDeviceStateContext, params);
                        break;
                    // The slow-motion and high-frame-rate events below, like EVENT_RECORD_READY
                    // further down, return in the same way before changeTo, so states never see
                    // them.
                    case EVENT_TRIGGER_SLOW_MOTION:
                        // do nothing
                        return;
                    case EVENT_HIGH_FRAME_RATE_RECORDING_START:
                        // do nothing
                        return;
                    case EVENT_HIGH_FRAME_RATE_RECORDING_DONE:
                        // do nothing
                        return;
                    case EVENT_STOP_RECORDING_SLOW_MOTION_BUTTON_RELEASE:
                        // do nothing
                        return;
                    case EVENT_STOP_AUDIO_RECORDING:
                        mCurrentState.handleStopAudioRecording(mDeviceStateContext, params);
                        break;
                    case EVENT_RECORD_READY:
                        // do nothing
                        return;
                    case EVENT_REQUEST_HIGH_PERFORMANCE_MODE:
                        mCurrentState.handleRequestHighPerformanceMode(mDeviceStateContext, params);
                        break;
                    case EVENT_START_LOW_LIGHT_STATE_MONITORING:
                        mCurrentState.handleStartLowLightStateMonitoring(mDeviceStateContext, params);
                        break;
                    case EVENT_STOP_LOW_LIGHT_STATE_MONITORING:
                        mCurrentState.handleStopLowLightStateMonitoring(mDeviceStateContext, params);
                        break;
                    // Reached by any enum value that has no case above, such as
                    // EVENT_REQUEST_UPDATE_HIGH_SENSITIVITY_FUSION_MODE. The value is logged at
                    // error level and the task returns, so the state is neither called nor
                    // changed.
                    default:
                        CamLog.e("unknown event. [" + event + "]");
                        return;
                }
                // The next state is read only after the handler has run, so it reflects whatever
                // that handler did. changeTo then decides whether a switch actually happens.
                changeTo(mCurrentState.getNextState());
            }
        });
    }

    /**
     * Switches only when the target is not equal to the current state by equalsState and is not a
     * DeviceStateNone. A state can therefore return itself or a DeviceStateNone from getNextState
     * to stay where it is. For a switch from state A to state B the order is: log, A.exit, assign
     * B, B.entry, all with the same context.
     */
    private void changeTo(DeviceState state) {
        if (!mCurrentState.equalsState(state)
                && !(state instanceof DeviceStateNone)) {
            CamLog.d("changed state from:" + mCurrentState.getName() + ", to:" + state.getName());
            // exit is called before the field is replaced and entry after it. The old state is
            // therefore still current while it exits, and the new one is already current while its
            // entry runs.
            mCurrentState.exit(mDeviceStateContext);
            mCurrentState = state;
            mCurrentState.entry(mDeviceStateContext);
        }
    }

    /**
     * Package-private and not routed through runOnDeviceThread: it runs on the caller's thread and
     * replaces the stored object at once. The result reaches the context only when the next event
     * is processed. It stores what deepCopy returns rather than the argument itself, and a null
     * argument throws NullPointerException.
     */
    void updateCaptureRequestHolder(CaptureRequestHolder captureRequestHolder) {
        mCopiedCaptureRequestHolder = captureRequestHolder.deepCopy();
    }
}

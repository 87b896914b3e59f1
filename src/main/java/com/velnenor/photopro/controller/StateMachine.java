/*
 * Couples the screen commands to one camera session. Each accepted event updates fields such as
 * the stored settings, the session id or the callback of that command, then sends device events
 * under mSessionId; while that id is null, the sends are dropped. Device answers about a session's
 * life pass through isCurrent, so late answers of a replaced or closed session are ignored. A
 * switch to another camera closes the old device and reopens from onDeviceClosed through
 * mPendingSettings. Captures and recordings end by handing their data to a SavingTaskManager,
 * whose destination follows the launch condition and the settings.
 */
package com.velnenor.photopro.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import com.velnenor.camera.handsign.HandSignDetector;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.LaunchCondition;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.configuration.parameters.QrCodeDetection;
import com.velnenor.photopro.controller.qrdetection.QrDetectionController;
import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraDeviceHandler.CameraSessionId;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CaptureResultNotifier;
import com.velnenor.photopro.device.DeviceStateMachine.DeviceTransitterEvent;
import com.velnenor.photopro.device.FaceDetectionResultChecker;
import com.velnenor.photopro.device.PreviewFrameProvider;
import com.velnenor.photopro.device.SnapshotRequest;
import com.velnenor.photopro.device.state.IDeviceStateMachineCallback;
import com.velnenor.photopro.idd.event.IddCwbEvent;
import com.velnenor.photopro.idd.event.IddPhotoEvent;
import com.velnenor.photopro.idd.event.IddRecordingEvent;
import com.velnenor.photopro.mediasaving.ExifOption;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusCommon;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusPhoto;
import com.velnenor.photopro.notification.RecommendedSettingsNotification;
import com.velnenor.photopro.recorder.RecorderController;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.storage.RequestFactory;
import com.velnenor.photopro.storage.ManualBurstPathBuilder;
import com.velnenor.photopro.storage.SavingTaskManager;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PositionConverter;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

/**
 * The application level camera state machine. It receives the commands of CameraAccessorImpl as
 * events, accepts or rejects each one by the current state, turns accepted ones into device
 * events of the CameraDeviceHandler it owns, and reports the device's answers back through the
 * CameraStatusNotifier and the callbacks handed over with each command.
 * Events and device answers are handled on the UI thread, one at a time.
 */
public class StateMachine {

    /**
     * Events of the application, sent by CameraAccessorImpl.
     */
    public enum TransitterEvent {
        EVENT_REQUEST_SWITCH_MODE_AND_CAMERA,
        EVENT_ON_SURFACE_PREPARED,
        EVENT_RESTART_PREVIEW_SESSION,
        EVENT_REQUEST_STOP_PREVIEW,
        EVENT_APPLY_CHANGED_SETTING,
        EVENT_SET_TOUCHED_POSITION,
        EVENT_CLEAR_FOCUS,
        EVENT_CHANGE_SELECTED_FACE,
        EVENT_REQUEST_AF_LOCK,
        EVENT_REQUEST_AF_UNLOCK,
        EVENT_CAPTURE_READY,
        EVENT_CANCEL_PREPARE_CAPTURE,
        EVENT_CAPTURE,
        EVENT_CAPTURE_CANCEL,
        EVENT_CAPTURE_BURST,
        EVENT_RECORD_READY,
        EVENT_START_RECORDING,
        EVENT_STOP_RECORDING,
        EVENT_PAUSE_RECORDING,
        EVENT_RESUME_RECORDING,
        EVENT_SET_SELECTED_OBJECT_POSITION,
        EVENT_STOP_OBJECT_TRACKING,
        EVENT_START_WB_CUSTOM_TRIGGER,
        EVENT_STOP_WB_CUSTOM_TRIGGER,
        EVENT_START_MONITOR_HISTOGRAM,
        EVENT_STOP_MONITOR_HISTOGRAM,
        EVENT_START_MONITOR_LOW_LIGHT_STATE,
        EVENT_STOP_MONITOR_LOW_LIGHT_STATE,
        EVENT_START_MONITOR_POSEROTATION,
        EVENT_STOP_MONITOR_POSEROTATION,
        EVENT_PREPARE_SURFACE_SWITCH,
        EVENT_ON_HEATED_OVER_COOLING_LOW,
        EVENT_ON_HEATED_OVER_COOLING_ULTRA_LOW,
    }

    /**
     * Events that do not depend on the state: they switch a feature that lasts across sessions.
     */
    public enum StaticEvent {
        EVENT_START_QR_SCANNING,
        EVENT_STOP_QR_SCANNING,
        EVENT_START_HAND_SHUTTER,
        EVENT_STOP_HAND_SHUTTER,
        EVENT_REQUEST_HIGH_PERFORMANCE_MODE,
    }

    /**
     * The states of the application camera.
     */
    public enum State {
        /**
         * Initial state, and the state reached after each device close through onDeviceClosed.
         */
        CLOSED,
        /**
         * Entered on opening a device, on building a session and on stopping the preview. It is
         * left by the first preview start reported once the session is configured.
         */
        OPENING,
        PHOTO_PREVIEW,
        CAPTURING,
        BURST_CAPTURING,
        VIDEO_PREVIEW,
        RECORDING,
        RECORDING_PAUSED,
        CLOSING,
        ERROR,
    }

    /**
     * Events that isAccepted lets through in every state but CLOSING, before the per-state switch
     * is consulted. Adding an event here takes it out of all the state rules below.
     */
    private static final EnumSet<TransitterEvent> MONITORING_EVENTS = EnumSet.of(
            TransitterEvent.EVENT_ON_SURFACE_PREPARED,
            TransitterEvent.EVENT_START_MONITOR_HISTOGRAM,
            TransitterEvent.EVENT_STOP_MONITOR_HISTOGRAM,
            TransitterEvent.EVENT_START_MONITOR_LOW_LIGHT_STATE,
            TransitterEvent.EVENT_STOP_MONITOR_LOW_LIGHT_STATE,
            TransitterEvent.EVENT_START_MONITOR_POSEROTATION,
            TransitterEvent.EVENT_STOP_MONITOR_POSEROTATION,
            TransitterEvent.EVENT_ON_HEATED_OVER_COOLING_LOW,
            TransitterEvent.EVENT_ON_HEATED_OVER_COOLING_ULTRA_LOW);

    /**
     * Focus and tracking events. They are accepted in both preview states and both recording
     * states, but never while capturing, opening, closed or failed.
     */
    private static final EnumSet<TransitterEvent> FOCUS_EVENTS = EnumSet.of(
            TransitterEvent.EVENT_SET_TOUCHED_POSITION,
            TransitterEvent.EVENT_CLEAR_FOCUS,
            TransitterEvent.EVENT_CHANGE_SELECTED_FACE,
            TransitterEvent.EVENT_REQUEST_AF_LOCK,
            TransitterEvent.EVENT_REQUEST_AF_UNLOCK,
            TransitterEvent.EVENT_SET_SELECTED_OBJECT_POSITION,
            TransitterEvent.EVENT_STOP_OBJECT_TRACKING);

    /**
     * Session and setting events accepted as a set only in PHOTO_PREVIEW and VIDEO_PREVIEW.
     * OPENING, CLOSED, ERROR and the recording states each accept a few of them by name.
     */
    private static final EnumSet<TransitterEvent> PREVIEW_EVENTS = EnumSet.of(
            TransitterEvent.EVENT_REQUEST_SWITCH_MODE_AND_CAMERA,
            TransitterEvent.EVENT_RESTART_PREVIEW_SESSION,
            TransitterEvent.EVENT_REQUEST_STOP_PREVIEW,
            TransitterEvent.EVENT_APPLY_CHANGED_SETTING,
            TransitterEvent.EVENT_START_WB_CUSTOM_TRIGGER,
            TransitterEvent.EVENT_STOP_WB_CUSTOM_TRIGGER,
            TransitterEvent.EVENT_PREPARE_SURFACE_SWITCH);

    /**
     * Returns whether the given state accepts the event. A rejected event is dropped, and a
     * callback handed over with it is told so where it has a way to hear it.
     */
    public static boolean isAccepted(State state, TransitterEvent event) {
        // Example: EVENT_START_MONITOR_HISTOGRAM in CLOSED returns true here, even though CLOSED
        // otherwise accepts two events. handleEvent then sends it, and sendDeviceEvent drops it
        // while no session id is set.
        if (MONITORING_EVENTS.contains(event)) {
            return state != State.CLOSING;
        }
        switch (state) {
            case CLOSED:
            case ERROR:
                // A closed or failed camera can only be reopened or given new settings. Captures,
                // focus and recording commands are rejected.
                return event == TransitterEvent.EVENT_REQUEST_SWITCH_MODE_AND_CAMERA
                        || event == TransitterEvent.EVENT_APPLY_CHANGED_SETTING;
            // While a session is being built, a newer switch, stop or restart may replace it and
            // settings may change. Captures and focus wait for a preview state.
            case OPENING:
                return event == TransitterEvent.EVENT_REQUEST_SWITCH_MODE_AND_CAMERA
                        || event == TransitterEvent.EVENT_REQUEST_STOP_PREVIEW
                        || event == TransitterEvent.EVENT_APPLY_CHANGED_SETTING
                        || event == TransitterEvent.EVENT_RESTART_PREVIEW_SESSION;
            case PHOTO_PREVIEW:
                return PREVIEW_EVENTS.contains(event) || FOCUS_EVENTS.contains(event)
                        || event == TransitterEvent.EVENT_CAPTURE_READY
                        || event == TransitterEvent.EVENT_CANCEL_PREPARE_CAPTURE
                        || event == TransitterEvent.EVENT_CAPTURE_CANCEL
                        || event == TransitterEvent.EVENT_CAPTURE
                        || event == TransitterEvent.EVENT_CAPTURE_BURST;
            // Only the two cancels are accepted while a single shot runs. CAPTURING is left
            // through onCaptureFinished, which a capture done or a failed request triggers.
            case CAPTURING:
                return event == TransitterEvent.EVENT_CANCEL_PREPARE_CAPTURE
                        || event == TransitterEvent.EVENT_CAPTURE_CANCEL;
            // A running burst accepts only a cancel, which handleEvent turns into
            // EVENT_FINISH_BURST.
            case BURST_CAPTURING:
                return event == TransitterEvent.EVENT_CAPTURE_CANCEL;
            case VIDEO_PREVIEW:
                return PREVIEW_EVENTS.contains(event) || FOCUS_EVENTS.contains(event)
                        || event == TransitterEvent.EVENT_RECORD_READY
                        || event == TransitterEvent.EVENT_START_RECORDING;
            // During a recording, a photo may be taken (capture sends it as a video snapshot) and
            // the recording may be paused or stopped. Switches, restarts and capture-ready are
            // refused.
            case RECORDING:
                return FOCUS_EVENTS.contains(event)
                        || event == TransitterEvent.EVENT_APPLY_CHANGED_SETTING
                        || event == TransitterEvent.EVENT_CAPTURE
                        || event == TransitterEvent.EVENT_PAUSE_RECORDING
                        || event == TransitterEvent.EVENT_STOP_RECORDING;
            // Mirrors RECORDING, except that resume is accepted in place of pause.
            case RECORDING_PAUSED:
                return FOCUS_EVENTS.contains(event)
                        || event == TransitterEvent.EVENT_APPLY_CHANGED_SETTING
                        || event == TransitterEvent.EVENT_CAPTURE
                        || event == TransitterEvent.EVENT_RESUME_RECORDING
                        || event == TransitterEvent.EVENT_STOP_RECORDING;
            // CLOSING rejects everything but the monitoring events checked above, until
            // onDeviceClosed moves the machine to CLOSED.
            case CLOSING:
            default:
                return false;
        }
    }

    /**
     * MIME types and extensions for the TakenStatusCommon of each stored photo. storePhotos takes
     * the DNG pair for RAW_SENSOR images and the JPEG pair otherwise.
     */
    private static final String PHOTO_MIME_TYPE = "image/jpeg";
    private static final String PHOTO_EXTENSION = ".JPG";
    private static final String DNG_MIME_TYPE = "image/x-adobe-dng";
    private static final String DNG_EXTENSION = ".DNG";

    private final Context mContext;
    private final CameraStatusNotifier mNotifier;
    private final SavingTaskManager mSavingTaskManager;
    private final CameraDeviceHandler mCameraDeviceHandler;
    /**
     * Bound to the main looper; runOnUiThread posts through it only when called from another
     * thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final QrDetectionController mQrDetectionController;
    /** The launch of the activity that owns this state machine, or null. */
    private final LaunchCondition mLaunchCondition;

    /**
     * Changed only through changeTo, and read by isAccepted for every event and by several answers
     * to pick their transition.
     */
    private State mState = State.CLOSED;
    /**
     * Id of the open camera session. It is null from construction until openDevice, and again
     * after onDeviceClosed. sendDeviceEvent drops events while it is null, and isCurrent matches
     * device answers against it.
     */
    private CameraSessionId mSessionId;
    private CameraInfo.CameraId mCameraId;
    /**
     * Latest settings from a switch, a restart or an applied change. It may be null before the
     * first of these, which is why several readers check for null.
     */
    private CameraSettingsHolder mSettings;
    private RecordingProfile mRecordingProfile;
    private Surface mSurface;

    /**
     * Callbacks stored with their command and read by the device answers from these fields. A
     * newer command of the same kind therefore replaces the callback still waiting for an answer.
     */
    private CameraAccessor.ModeAndCameraSwitchCallback mSwitchCallback;
    private CameraAccessor.PreviewCallback mPreviewCallback;
    /**
     * Every waiter of closeCamera. notifyClosed copies and empties the list before calling them,
     * so callbacks added during the loop do not change it.
     */
    private final List<CameraAccessor.CameraDeviceClosedCallback> mClosedCallbacks = new ArrayList<>();
    private CameraAccessor.AutoFocusCallback mAutoFocusCallback;
    private CameraAccessor.PrepareCaptureCallback mPrepareCaptureCallback;
    private CameraAccessor.RecordingCallback mRecordingCallback;
    private CameraAccessor.CaptureCallback mCaptureCallback;
    private CameraAccessor.ObjectTrackingCallback mObjectTrackingCallback;
    private CameraAccessor.WbCustomStateChangedCallback mWbCustomCallback;
    private CameraAccessor.SurfaceSwitchCallback mSurfaceSwitchCallback;
    /**
     * requestId of the last capture command. Every capture answer reports this value, not an id
     * from the device's answer.
     */
    private int mCaptureRequestId = -1;
    /**
     * Copied from the last capture parameter. storePhotos uses it for the transfer flag and to
     * force internal storage.
     */
    private boolean mIsTransferAndTagging = false;
    /** Counts the stored shots of the running burst. */
    private int mBurstIndex = 0;
    /**
     * Whether EVENT_REQUEST_PREPARE_SNAPSHOT was sent and not yet consumed by a capture or
     * cancelled. It keeps repeated capture-ready events to one prepare and lets capture skip a
     * second one. Each new session or opening resets it.
     */
    private boolean mIsSnapshotPrepared = false;
    /** Whether a new session is asked for and not configured yet: the frames are the old one's. */
    private boolean mIsSessionConfiguring = false;
    /**
     * Sent with each cancel of the snapshot preparation and reported with each focus result. AF
     * unlock and opening a device clear it.
     */
    private boolean mIsAfLocked = false;
    /**
     * Set by the first progress or by the finish of a recording, whichever comes first, so
     * onRecordingStarted is sent once per recording. startRecording clears it.
     */
    private boolean mIsRecordingStartNotified = false;
    /** Whether a stop came before the recording started; it is sent once the recording runs. */
    private boolean mIsStopRecordingPending = false;
    /** The pending switch, kept while the current camera closes. */
    private CameraSettingsHolder mPendingSettings;

    /**
     * False until the first setShutterSoundSetting, which then applies even when its changed flag
     * is false.
     */
    private boolean mIsShutterSoundSet = false;
    /**
     * The last applied sound setting. Among the capture paths, only the video snapshot during a
     * recording passes it to the device.
     */
    private boolean mIsShutterSoundOn = true;
    /** Scanning for QR codes goes on unless the screen stops it; the setting and mode decide. */
    private boolean mIsQrScanning = true;
    /**
     * Whether hand sign detection is asked for. While it is, with the hand shutter setting ON,
     * each preview frame goes to the hand sign detector, and each hand found is reported.
     */
    private boolean mIsHandShutterOn = false;
    /**
     * The provider currently fed with mHandFrameCallback. onRequestPreviewFrameGranted compares a
     * grant against it so one provider is registered once. A stop or a close clears it, so the
     * next grant registers again.
     */
    private PreviewFrameProvider mHandFrameProvider;
    /**
     * Handler of the hand sign detector thread. It is created on the first registration and quit
     * when the device closes.
     */
    private Handler mHandFrameHandler;
    /**
     * Last requested high performance mode. What the device receives is this value combined with
     * mIsHeated.
     */
    private boolean mIsHighPerformanceRequested = false;
    /**
     * Set by either heat event and cleared only by openDevice. A new session on the same camera
     * therefore keeps high performance mode off.
     */
    private boolean mIsHeated = false;

    /**
     * Keeps only the application context. Creates the saving manager, the device handler with its
     * DeviceCallback, and the QR controller, whose results go straight to the notifier.
     * launchCondition may be null.
     */
    public StateMachine(Context context, CameraStatusNotifier notifier, Storage storage,
            LaunchCondition launchCondition) {
        mContext = context.getApplicationContext();
        mNotifier = notifier;
        mSavingTaskManager = new SavingTaskManager(mContext, storage);
        mCameraDeviceHandler = new CameraDeviceHandler(mContext, new DeviceCallback());
        mQrDetectionController = new QrDetectionController(mNotifier::notifyQrDetectionResult);
        mLaunchCondition = launchCondition;
    }

    public State getState() {
        return mState;
    }

    /**
     * Logs and stores the state only when it differs. No entry or exit actions run, so each caller
     * does the work of its transition itself.
     */
    private void changeTo(State next) {
        if (mState != next) {
            CamLog.d("changed state from:" + mState + ", to:" + next);
            mState = next;
        }
    }

    /**
     * On the main thread the task runs at once, so a command issued there is handled before the
     * call returns. From any other thread it is posted and handled later, in posting order.
     */
    private void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mUiHandler.post(task);
        }
    }

    /**
     * Drops the event when no session id is set. This is how accepted events before an opening or
     * after a close become no-ops.
     */
    private void sendDeviceEvent(DeviceTransitterEvent event, Object... params) {
        if (mSessionId != null) {
            mCameraDeviceHandler.sendEvent(mSessionId, event, params);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Events of the application.

    public void sendEvent(final TransitterEvent event, final Object... params) {
        // params are the event's own arguments, in the order its case casts them. A wrong type or
        // count fails only when the case runs on the main thread.
        runOnUiThread(() -> handleEvent(event, params));
    }

    private void handleEvent(TransitterEvent event, Object... params) {
        CamLog.d("invoke EVENT:" + event + ", state:" + mState);
        // Checks the state at handling time, not at sending time, so a posted event can be
        // rejected by a transition that happened in between.
        if (!isAccepted(mState, event)) {
            reject(event, params);
            return;
        }
        switch (event) {
            case EVENT_REQUEST_SWITCH_MODE_AND_CAMERA:
                switchModeAndCamera((CameraSettingsHolder) params[0],
                        (CameraAccessor.ModeAndCameraSwitchCallback) params[1]);
                break;
            case EVENT_ON_SURFACE_PREPARED:
                // The surface is stored even when null, and openDevice passes the stored one on.
                // Only a non-null surface is sent to the device, with a flag telling whether the
                // current mode is video.
                mSurface = (Surface) params[0];
                if (mSurface != null) {
                    sendDeviceEvent(DeviceTransitterEvent.EVENT_ON_EVF_PREPARED, mSessionId, mSurface,
                            mSettings != null && mSettings.getCapturingMode().isVideo());
                }
                break;
            case EVENT_RESTART_PREVIEW_SESSION:
                // Replaces the settings and the preview callback, then rebuilds the session.
                // onDevicePreviewStarted calls that callback once, after the new session is
                // configured.
                mSettings = (CameraSettingsHolder) params[0];
                mPreviewCallback = (CameraAccessor.PreviewCallback) params[1];
                createSession();
                break;
            case EVENT_REQUEST_STOP_PREVIEW:
                // Stops the preview but keeps the device open. In OPENING only a switch, a
                // restart, a stop or a setting change is then accepted, until a new session
                // starts.
                sendDeviceEvent(DeviceTransitterEvent.EVENT_STOP_PREVIEW, (Object) null);
                changeTo(State.OPENING);
                break;
            case EVENT_APPLY_CHANGED_SETTING: {
                // params[0] is the list of changed setting names, params[1] the new settings and
                // params[2] an optional preview callback.
                mSettings = (CameraSettingsHolder) params[1];
                CameraAccessor.PreviewCallback callback = (CameraAccessor.PreviewCallback) params[2];
                // The QR controller hears the new setting in every accepting state, even when
                // there is no session.
                mQrDetectionController.handleSettingsChanged(
                        mSettings.getQrCodeDetection() == QrCodeDetection.ON);
                // A closed camera only keeps the settings for its next opening.
                if (mSessionId != null
                        && ((List<?>) params[0]).contains(CameraSettings.PREVIEW_SIZE.getName())) {
                    // A new preview size stopped the preview for its surface switch: the new
                    // surface and picture size take a new session, which starts the preview.
                    mPreviewCallback = callback;
                    createSession();
                } else if (mSessionId != null) {
                    // Other changes go to the running session. updateRequest picks the recording
                    // or the preview form by state, and the callback hears at once instead of
                    // waiting for a frame.
                    mCameraDeviceHandler.setParameters(mSessionId, mSettings);
                    updateRequest();
                    if (callback != null) {
                        callback.onPreviewStarted();
                    }
                }
                break;
            }
            case EVENT_SET_TOUCHED_POSITION:
                // params are the view rect, two Boolean flags, the metering, the focus area and
                // the callback. The callback is stored first, so onAutoFocusDone and
                // onFocusAreaUpdated of this request reach it.
                mAutoFocusCallback = (CameraAccessor.AutoFocusCallback) params[5];
                // The screens give the touched area on the view; the camera takes it on its sensor.
                mCameraDeviceHandler.setFocusPosition(mSessionId,
                        PositionConverter.getInstance().convertFromViewToActiveArray((Rect) params[0]),
                        (Boolean) params[1], (Boolean) params[2], (Metering) params[3],
                        (FocusArea) params[4]);
                sendDeviceEvent(DeviceTransitterEvent.EVENT_REQUEST_AUTO_FOCUS);
                break;
            case EVENT_CLEAR_FOCUS:
                mCameraDeviceHandler.clearFocusPosition(mSessionId, (FocusArea) params[0],
                        (Metering) params[1], (Boolean) params[2]);
                sendDeviceEvent(DeviceTransitterEvent.EVENT_CANCEL_AUTO_FOCUS);
                break;
            case EVENT_CHANGE_SELECTED_FACE: {
                Point point = (Point) params[0];
                // The face is chosen by its view point as given, without the view-to-sensor
                // conversion used for touches and tracking.
                sendDeviceEvent(DeviceTransitterEvent.EVENT_CHANGE_SELECTED_FACE, point.x, point.y);
                break;
            }
            case EVENT_REQUEST_AF_LOCK:
                // An AF lock runs a focus and records the lock, so the later focus result and any
                // cancel of the preparation carry mIsAfLocked as true.
                mAutoFocusCallback = (CameraAccessor.AutoFocusCallback) params[0];
                mIsAfLocked = true;
                sendDeviceEvent(DeviceTransitterEvent.EVENT_REQUEST_AUTO_FOCUS);
                break;
            case EVENT_REQUEST_AF_UNLOCK:
                mIsAfLocked = false;
                sendDeviceEvent(DeviceTransitterEvent.EVENT_CANCEL_AUTO_FOCUS);
                break;
            case EVENT_CAPTURE_READY:
                // Capture-ready stores the focus callback and sends the prepare only once.
                // Repeated ready events while prepared only replace the callback, and
                // onPrepareSnapshotDone reports to both the prepare and the focus callback.
                mAutoFocusCallback = (CameraAccessor.AutoFocusCallback) params[0];
                if (!mIsSnapshotPrepared) {
                    mIsSnapshotPrepared = true;
                    sendDeviceEvent(DeviceTransitterEvent.EVENT_REQUEST_PREPARE_SNAPSHOT,
                            (Object) null);
                }
                break;
            case EVENT_CANCEL_PREPARE_CAPTURE:
                cancelPrepareSnapshot();
                break;
            case EVENT_CAPTURE:
                capture((CameraAccessor.RequestCaptureParam) params[0],
                        (CameraAccessor.CaptureCallback) params[1], false);
                break;
            case EVENT_CAPTURE_BURST:
                capture((CameraAccessor.RequestCaptureParam) params[0],
                        (CameraAccessor.CaptureCallback) params[1], true);
                break;
            case EVENT_CAPTURE_CANCEL:
                if (mState == State.BURST_CAPTURING) {
                    sendDeviceEvent(DeviceTransitterEvent.EVENT_FINISH_BURST);
                } else if (mState == State.PHOTO_PREVIEW) {
                    // A released shutter or focus key ends the capture-ready its press started.
                    cancelPrepareSnapshot();
                }
                break;
            case EVENT_RECORD_READY:
                sendDeviceEvent(DeviceTransitterEvent.EVENT_RECORD_READY);
                break;
            case EVENT_START_RECORDING:
                startRecording((CameraAccessor.RequestRecordingParam) params[0]);
                break;
            case EVENT_STOP_RECORDING:
                // No flush: a flush ends in closing the camera, and a user's stop keeps preview.
                // The device drops a stop that comes before its recording has started, so such a
                // stop waits for the recording's first progress.
                if (mIsRecordingStartNotified) {
                    sendDeviceEvent(DeviceTransitterEvent.EVENT_STOP_RECORDING, false);
                } else {
                    // The state stays RECORDING; onRecordProgress sends this stop once on the
                    // recording's first progress.
                    mIsStopRecordingPending = true;
                }
                break;
            case EVENT_PAUSE_RECORDING:
                // The state follows the request at once, without waiting for the device to
                // confirm.
                sendDeviceEvent(DeviceTransitterEvent.EVENT_PAUSE_RECORDING);
                changeTo(State.RECORDING_PAUSED);
                break;
            case EVENT_RESUME_RECORDING:
                // Resume sends the current recording profile again, the same field startRecording
                // sent.
                sendDeviceEvent(DeviceTransitterEvent.EVENT_RESUME_RECORDING, mRecordingProfile);
                changeTo(State.RECORDING);
                break;
            case EVENT_SET_SELECTED_OBJECT_POSITION: {
                // Only the center of the converted rect goes to the device; params[2] is the
                // tracking callback.
                Rect rect = PositionConverter.getInstance().convertFromViewToActiveArray((Rect) params[0]);
                mObjectTrackingCallback = (CameraAccessor.ObjectTrackingCallback) params[2];
                sendDeviceEvent(DeviceTransitterEvent.EVENT_START_OBJECT_TRACKING,
                        rect.centerX(), rect.centerY());
                break;
            }
            case EVENT_STOP_OBJECT_TRACKING:
                // Clearing the callback first drops tracking results that arrive after the stop.
                mObjectTrackingCallback = null;
                sendDeviceEvent(DeviceTransitterEvent.EVENT_STOP_OBJECT_TRACKING);
                break;
            case EVENT_START_WB_CUSTOM_TRIGGER:
                // The callback is kept until the stop trigger, so it hears every status change in
                // between, not only the final one.
                mWbCustomCallback = (CameraAccessor.WbCustomStateChangedCallback) params[0];
                sendDeviceEvent(DeviceTransitterEvent.EVENT_START_WB_CUSTOM);
                break;
            case EVENT_STOP_WB_CUSTOM_TRIGGER:
                mWbCustomCallback = null;
                sendDeviceEvent(DeviceTransitterEvent.EVENT_STOP_WB_CUSTOM);
                break;
            case EVENT_START_MONITOR_HISTOGRAM:
                sendDeviceEvent(DeviceTransitterEvent.EVENT_START_HISTOGRAM_MONITORING);
                break;
            case EVENT_STOP_MONITOR_HISTOGRAM:
                sendDeviceEvent(DeviceTransitterEvent.EVENT_STOP_HISTOGRAM_MONITORING);
                break;
            case EVENT_START_MONITOR_LOW_LIGHT_STATE:
                sendDeviceEvent(DeviceTransitterEvent.EVENT_START_LOW_LIGHT_STATE_MONITORING);
                break;
            case EVENT_STOP_MONITOR_LOW_LIGHT_STATE:
                sendDeviceEvent(DeviceTransitterEvent.EVENT_STOP_LOW_LIGHT_STATE_MONITORING);
                break;
            case EVENT_START_MONITOR_POSEROTATION:
                sendDeviceEvent(DeviceTransitterEvent.EVENT_POSEROTATION_START);
                break;
            case EVENT_STOP_MONITOR_POSEROTATION:
                sendDeviceEvent(DeviceTransitterEvent.EVENT_POSEROTATION_STOP);
                break;
            case EVENT_PREPARE_SURFACE_SWITCH:
                mSurfaceSwitchCallback = (CameraAccessor.SurfaceSwitchCallback) params[0];
                // A surface switch only stops the preview. Its callback fires on whichever comes
                // first, onPreviewStopped or the next preview start, and is then cleared.
                sendDeviceEvent(DeviceTransitterEvent.EVENT_STOP_PREVIEW, (Object) null);
                break;
            case EVENT_ON_HEATED_OVER_COOLING_LOW:
            case EVENT_ON_HEATED_OVER_COOLING_ULTRA_LOW:
                // Heat withdraws high performance mode until the next session.
                mIsHeated = true;
                sendDeviceEvent(DeviceTransitterEvent.EVENT_REQUEST_HIGH_PERFORMANCE_MODE, false);
                if (event == TransitterEvent.EVENT_ON_HEATED_OVER_COOLING_ULTRA_LOW) {
                    // Only the ultra-low level also stops histogram monitoring. A later start
                    // event is still accepted and sent.
                    sendDeviceEvent(DeviceTransitterEvent.EVENT_STOP_HISTOGRAM_MONITORING);
                }
                // Heat shortens the recording time: the recording time guide is due.
                if (mSettings != null) {
                    RecommendedSettingsNotification.post(mContext, mSettings.getCapturingMode(),
                            mSettings.getCameraId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tells the callback of a rejected command, where it has a way to hear it.
     */
    private void reject(TransitterEvent event, Object... params) {
        // Only commands with their own callback get an answer. A switch is denied, a burst is
        // reported rejected with 0 as its second value, a capture is discarded, and a recording
        // start fails on the registered recording callback. The length checks cover commands sent
        // without a callback.
        CamLog.w("rejected EVENT:" + event + ", state:" + mState);
        switch (event) {
            case EVENT_REQUEST_SWITCH_MODE_AND_CAMERA:
                if (params.length > 1 && params[1] != null) {
                    ((CameraAccessor.ModeAndCameraSwitchCallback) params[1]).onDenied();
                }
                break;
            case EVENT_CAPTURE_BURST:
                if (params.length > 1 && params[1] != null) {
                    ((CameraAccessor.CaptureCallback) params[1]).onBurstCaptureRejected(
                            ((CameraAccessor.RequestCaptureParam) params[0]).requestId, 0);
                }
                break;
            case EVENT_CAPTURE:
                if (params.length > 1 && params[1] != null) {
                    ((CameraAccessor.CaptureCallback) params[1]).onDiscardedSnapshotRequest(
                            ((CameraAccessor.RequestCaptureParam) params[0]).requestId);
                }
                break;
            case EVENT_START_RECORDING:
                if (mRecordingCallback != null) {
                    mRecordingCallback.onStartRecordingFailed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The callback hears onAccepted and onSavingMediaCompleted at once. onPreviewStarted and
     * onChangeToReady come from onDevicePreviewStarted once the new session runs. There are three
     * paths: the same camera with a session and no error rebuilds the session, another camera
     * closes first, and no session opens directly.
     */
    private void switchModeAndCamera(CameraSettingsHolder settings,
            CameraAccessor.ModeAndCameraSwitchCallback callback) {
        mSwitchCallback = callback;
        mSettings = settings;
        if (callback != null) {
            callback.onAccepted();
            callback.onSavingMediaCompleted();
        }
        // Example: switching from photo to video on the same open camera takes this path. In ERROR
        // the device is fully reopened, even for the same camera.
        if (mSessionId != null && settings.getCameraId() == mCameraId && mState != State.ERROR) {
            // Same camera: only the session is rebuilt with the new settings.
            if (callback != null) {
                callback.onPreviewStopped();
            }
            createSession();
            return;
        }
        if (mSessionId != null) {
            // Another camera: the current one closes first and the new one opens on onClosed.
            mPendingSettings = settings;
            closeDevice();
            return;
        }
        // Reached at the first opening and after a close. openCamera returns the new session id at
        // once, before the device reports anything.
        openDevice(settings);
    }

    /**
     * Resets the per-device flags, heat included. The recording profile is passed only in a video
     * mode, along with the stored surface, which is null until EVENT_ON_SURFACE_PREPARED gives
     * one.
     */
    private void openDevice(CameraSettingsHolder settings) {
        mCameraId = settings.getCameraId();
        mIsSnapshotPrepared = false;
        mIsSessionConfiguring = false;
        mIsAfLocked = false;
        mIsHeated = false;
        mSessionId = mCameraDeviceHandler.openCamera(mCameraId, settings,
                settings.getCapturingMode().isVideo() ? mRecordingProfile : null, mSurface);
        changeTo(State.OPENING);
    }

    /**
     * Marks the session as configuring, so preview starts reported before onConfigured are
     * ignored. The parameters are set on the handler before the session request is created.
     */
    private void createSession() {
        mIsSnapshotPrepared = false;
        mIsSessionConfiguring = true;
        mCameraDeviceHandler.setParameters(mSessionId, mSettings);
        sendDeviceEvent(DeviceTransitterEvent.EVENT_CREATE_SESSION,
                mCameraDeviceHandler.createPreviewSessionRequest(mSessionId, mSettings),
                mSettings.getCapturingMode().isVideo() ? mRecordingProfile : null);
        changeTo(State.OPENING);
    }

    /**
     * With no session the close completes at once for the waiters. Otherwise the QR controller
     * stops, CLOSING makes new events rejected, and onDeviceClosed tells the waiters.
     */
    private void closeDevice() {
        if (mSessionId == null) {
            notifyClosed();
            return;
        }
        if (mIsQrScanning) {
            mQrDetectionController.handlePreviewStopped();
        }
        changeTo(State.CLOSING);
        mCameraDeviceHandler.closeCamera(mSessionId);
    }

    private void notifyClosed() {
        List<CameraAccessor.CameraDeviceClosedCallback> callbacks = new ArrayList<>(mClosedCallbacks);
        mClosedCallbacks.clear();
        for (CameraAccessor.CameraDeviceClosedCallback callback : callbacks) {
            callback.onCameraDeviceClosed();
        }
    }

    /**
     * Each capture resets the burst counter and takes a group id from the current time. Captures
     * during a recording go out at once as video snapshots with the sound setting, and the state
     * stays a recording one. Others first make sure a prepare was sent, then consume it and enter
     * CAPTURING or BURST_CAPTURING.
     */
    private void capture(CameraAccessor.RequestCaptureParam param,
            CameraAccessor.CaptureCallback callback, boolean isBurst) {
        mCaptureCallback = callback;
        mCaptureRequestId = param.requestId;
        boolean isDuringRecording = mState == State.RECORDING || mState == State.RECORDING_PAUSED;
        // Example: EVENT_CAPTURE while RECORDING_PAUSED gives PHOTO_DURING_REC. BURST arises only
        // from PHOTO_PREVIEW, the one state that accepts bursts.
        SavingTaskManager.SavedFileType type = isDuringRecording
                ? SavingTaskManager.SavedFileType.PHOTO_DURING_REC
                : (isBurst ? SavingTaskManager.SavedFileType.BURST
                        : SavingTaskManager.SavedFileType.PHOTO);
        mIsTransferAndTagging = param.isTransferAndTaggingEnabled;
        mBurstIndex = 0;
        String groupId = new SimpleDateFormat(ManualBurstPathBuilder.FILE_NAME_DATE_FORMAT,
                Locale.US).format(new Date());
        // The value after the request id is 1 for a single shot and 0 for a burst. The photo
        // format and burst type come from the current settings.
        SnapshotRequest request = new SnapshotRequest(type, 0, false, null,
                groupId, 0, param.requestId, isBurst ? 0 : 1,
                mSettings.getPhotoFormat(), mSettings.getDriveMode().getBurstType());
        if (isDuringRecording) {
            sendDeviceEvent(DeviceTransitterEvent.EVENT_CAPTURE, request, mIsShutterSoundOn,
                    CameraDevice.TEMPLATE_VIDEO_SNAPSHOT);
            return;
        }
        if (!mIsSnapshotPrepared) {
            sendDeviceEvent(DeviceTransitterEvent.EVENT_REQUEST_PREPARE_SNAPSHOT, (Object) null);
        }
        // Cleared right after sending, so the next capture-ready prepares again. onCaptureFinished
        // cancels the preparation that a single shot used.
        mIsSnapshotPrepared = false;
        if (isBurst) {
            sendDeviceEvent(DeviceTransitterEvent.EVENT_CAPTURE_BURST, request, true, false);
            changeTo(State.BURST_CAPTURING);
        } else {
            sendDeviceEvent(DeviceTransitterEvent.EVENT_CAPTURE, request, false);
            changeTo(State.CAPTURING);
        }
    }

    /**
     * A null profile keeps the one from setRecordingProfile or from an earlier recording. Clearing
     * the start flags lets this recording's first progress report its start and send any early
     * stop. The destination is never internal-only here. The prepare and the start go back to
     * back, and the state becomes RECORDING at once.
     */
    private void startRecording(CameraAccessor.RequestRecordingParam param) {
        if (param.profile != null) {
            mRecordingProfile = param.profile;
        }
        mIsRecordingStartNotified = false;
        mIsStopRecordingPending = false;
        Object[] prepareParams = mCameraDeviceHandler.createPrepareRecordingParams(mSessionId,
                param);
        setDestination((RequestFactory.RequestBuilder) prepareParams[0], false);
        sendDeviceEvent(DeviceTransitterEvent.EVENT_PREPARE_RECORDING, prepareParams);
        sendDeviceEvent(DeviceTransitterEvent.EVENT_START_RECORDING, mRecordingProfile);
        changeTo(State.RECORDING);
    }

    /**
     * Commits the changed request. Recording states rebuild it from the recording profile, the
     * others with the high performance mode as asked for.
     */
    private void updateRequest() {
        if (mState == State.RECORDING || mState == State.RECORDING_PAUSED) {
            sendDeviceEvent(DeviceTransitterEvent.EVENT_UPDATE_REQUEST, mRecordingProfile);
        } else {
            sendDeviceEvent(DeviceTransitterEvent.EVENT_UPDATE_REQUEST,
                    mIsHighPerformanceRequested && !mIsHeated);
        }
    }

    private void returnToPreview() {
        // Chooses by the mode of the current settings, not by the state being left. Null settings
        // give PHOTO_PREVIEW.
        changeTo(mSettings != null && mSettings.getCapturingMode().isVideo()
                ? State.VIDEO_PREVIEW : State.PHOTO_PREVIEW);
    }

    // ------------------------------------------------------------------------------------------
    // Static events and direct calls.

    public void sendStaticEvent(final StaticEvent event, final Object... params) {
        // Static events skip isAccepted and run in any state. Their device requests are still
        // dropped without a session, and the flags they set are read again when a session grants a
        // frame provider.
        runOnUiThread(() -> {
            CamLog.d("invoke STATIC EVENT:" + event);
            switch (event) {
                case EVENT_START_QR_SCANNING:
                    // The provider granted in answer starts QR detection in
                    // onRequestPreviewFrameGranted.
                    mIsQrScanning = true;
                    sendDeviceEvent(DeviceTransitterEvent.EVENT_REQUEST_PREVIEW_FRAME_PROVIDER);
                    break;
                case EVENT_STOP_QR_SCANNING:
                    mIsQrScanning = false;
                    mQrDetectionController.handlePreviewStopped();
                    break;
                case EVENT_START_HAND_SHUTTER:
                    mIsHandShutterOn = true;
                    // Clearing the provider lets the next grant register again, even when it hands
                    // back the same provider as before.
                    mHandFrameProvider = null;
                    sendDeviceEvent(DeviceTransitterEvent.EVENT_REQUEST_PREVIEW_FRAME_PROVIDER);
                    break;
                case EVENT_STOP_HAND_SHUTTER:
                    mIsHandShutterOn = false;
                    if (mHandFrameProvider != null) {
                        mHandFrameProvider.unregisterPreviewFrameCallback(mHandFrameCallback);
                        mHandFrameProvider = null;
                    }
                    break;
                case EVENT_REQUEST_HIGH_PERFORMANCE_MODE:
                    // params[0] must be a Boolean; heat turns a true request into false.
                    mIsHighPerformanceRequested = (Boolean) params[0];
                    sendDeviceEvent(DeviceTransitterEvent.EVENT_REQUEST_HIGH_PERFORMANCE_MODE,
                            mIsHighPerformanceRequested && !mIsHeated);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * The sound setting counts only when it has changed, or the first time it is given.
     */
    public void setShutterSoundSetting(boolean changed, boolean isShutterSoundOn) {
        // Example: a first call (false, false) applies sound off; a later (false, true) is ignored
        // until a call passes changed as true.
        if (changed || !mIsShutterSoundSet) {
            mIsShutterSoundSet = true;
            mIsShutterSoundOn = isShutterSoundOn;
            mCameraDeviceHandler.setShutterSoundEnabled(isShutterSoundOn);
        }
    }

    /**
     * Replaces any earlier callback. onRecordFinished keeps the one that was registered, so a
     * store that completes after a replacement still has a listener.
     */
    public void registerRecordingCallback(CameraAccessor.RecordingCallback callback) {
        mRecordingCallback = callback;
    }

    public void registerPrepareCaptureCallback(CameraAccessor.PrepareCaptureCallback callback) {
        mPrepareCaptureCallback = callback;
    }

    public void startFaceDetection(FaceDetection faceDetection) {
        runOnUiThread(() -> sendDeviceEvent(DeviceTransitterEvent.EVENT_START_FACE_DETECTION,
                faceDetection));
    }

    public void stopFaceDetection() {
        runOnUiThread(() -> sendDeviceEvent(DeviceTransitterEvent.EVENT_STOP_FACE_DETECTION));
    }

    /**
     * Not moved to the main thread. The profile is read when opening, building a video session,
     * updating the request during a recording, and starting or resuming a recording.
     */
    public void setRecordingProfile(RecordingProfile recordingProfile) {
        mRecordingProfile = recordingProfile;
    }

    /**
     * Sets the flash mode on the handler's request and commits it through updateRequest. Without a
     * session the change is dropped, not kept for the next one.
     */
    public void setTorchAndCommit(boolean torch) {
        runOnUiThread(() -> {
            if (mSessionId != null) {
                mCameraDeviceHandler.setRequestValue(mSessionId, CaptureRequest.FLASH_MODE,
                        torch ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
                updateRequest();
            }
        });
    }

    public void lockAutoWhiteBalance() {
        setAwbLock(true);
    }

    public void unlockAutoWhiteBalance() {
        setAwbLock(false);
    }

    /**
     * Uses the same commit path as the torch, so without a session the lock value is dropped.
     */
    private void setAwbLock(boolean lock) {
        runOnUiThread(() -> {
            if (mSessionId != null) {
                mCameraDeviceHandler.setRequestValue(mSessionId, CaptureRequest.CONTROL_AWB_LOCK,
                        lock);
                updateRequest();
            }
        });
    }

    public void closeCamera() {
        closeCamera(null);
    }

    /**
     * The callback is queued before closing and called once the device is closed. During CLOSING
     * the call only queues the callback. Any pending camera switch is cancelled, so onDeviceClosed
     * does not reopen.
     */
    public void closeCamera(CameraAccessor.CameraDeviceClosedCallback callback) {
        runOnUiThread(() -> {
            if (callback != null) {
                mClosedCallbacks.add(callback);
            }
            mPendingSettings = null;
            if (mState != State.CLOSING) {
                closeDevice();
            }
        });
    }

    /**
     * Monitoring switches like this one go straight to the device on the main thread, without a
     * state check, and are dropped without a session.
     */
    public void startAutoFocusDistanceMonitoring() {
        runOnUiThread(() -> sendDeviceEvent(
                DeviceTransitterEvent.EVENT_START_AUTO_FOCUS_DISTANCE_MONITORING));
    }

    public void stopAutoFocusDistanceMonitoring() {
        runOnUiThread(() -> sendDeviceEvent(
                DeviceTransitterEvent.EVENT_STOP_AUTO_FOCUS_DISTANCE_MONITORING));
    }

    public void startFocusMagnificationResultMonitoring() {
        runOnUiThread(() -> sendDeviceEvent(
                DeviceTransitterEvent.EVENT_START_FOCUS_MAGNIFICATION_MONITORING));
    }

    public void stopFocusMagnificationResultMonitoring() {
        runOnUiThread(() -> sendDeviceEvent(
                DeviceTransitterEvent.EVENT_STOP_FOCUS_MAGNIFICATION_MONITORING));
    }

    public void startAeAwbLockStateMonitoring() {
        runOnUiThread(() -> sendDeviceEvent(
                DeviceTransitterEvent.EVENT_START_AE_AWB_LOCK_STATE_MONITORING));
    }

    public void stopAeAwbLockStateMonitoring() {
        runOnUiThread(() -> sendDeviceEvent(
                DeviceTransitterEvent.EVENT_STOP_AE_AWB_LOCK_STATE_MONITORING));
    }

    // ------------------------------------------------------------------------------------------
    // Answers of the device, moved to the UI thread.

    private boolean isCurrent(CameraSessionId sessionId) {
        // Device answers carry the session they belong to. Answers for a replaced or closed
        // session return false and are dropped.
        return sessionId != null && sessionId.equals(mSessionId);
    }

    /**
     * Runs for each preview start of the current session. While configuring it returns early, so
     * frames of the old request do not complete the callbacks waiting for the new session.
     */
    private void onDevicePreviewStarted() {
        if (mIsSessionConfiguring) {
            return;
        }
        boolean wasOpening = mState == State.OPENING;
        // Each new repeating request reports its first frame: only an opening session returns.
        if (wasOpening) {
            returnToPreview();
        }
        // While QR scanning is on, each preview start asks for a frame provider again.
        if (mIsQrScanning) {
            sendDeviceEvent(DeviceTransitterEvent.EVENT_REQUEST_PREVIEW_FRAME_PROVIDER);
        }
        // Each waiting callback is cleared before it is called, so a command issued from inside it
        // can store a new one.
        if (mSurfaceSwitchCallback != null) {
            CameraAccessor.SurfaceSwitchCallback callback = mSurfaceSwitchCallback;
            mSurfaceSwitchCallback = null;
            callback.onPrepared();
        }
        if (mPreviewCallback != null) {
            CameraAccessor.PreviewCallback callback = mPreviewCallback;
            mPreviewCallback = null;
            callback.onPreviewStarted();
        }
        // The switch callback hears only on a start that left OPENING, which both openDevice and
        // createSession enter.
        if (wasOpening && mSwitchCallback != null) {
            CameraAccessor.ModeAndCameraSwitchCallback callback = mSwitchCallback;
            mSwitchCallback = null;
            callback.onNewSettingsApplied(true);
            callback.onPreviewStarted();
            callback.onChangeToReady();
        }
    }

    /**
     * Clears the session so later device events are dropped, and stops the detector thread. It
     * then tells the switch callback (only when a reopen is pending) and the close waiters, and
     * finally opens the pending camera, which moves CLOSED on to OPENING.
     */
    private void onDeviceClosed() {
        mSessionId = null;
        mCameraId = null;
        // The next session's provider starts a new detector thread.
        mHandFrameProvider = null;
        if (mHandFrameHandler != null) {
            // quitSafely lets frames already due on the detector thread be handled before its
            // looper ends.
            mHandFrameHandler.getLooper().quitSafely();
            mHandFrameHandler = null;
        }
        changeTo(State.CLOSED);
        if (mSwitchCallback != null && mPendingSettings != null) {
            mSwitchCallback.onCameraDeviceClosed();
        }
        notifyClosed();
        if (mPendingSettings != null) {
            CameraSettingsHolder settings = mPendingSettings;
            mPendingSettings = null;
            openDevice(settings);
        }
    }

    /**
     * ERROR accepts only a switch or a setting change, and a switch from ERROR reopens the device
     * even for the same camera.
     */
    private void onDeviceError() {
        changeTo(State.ERROR);
        mNotifier.notifyDeviceError();
    }

    /**
     * Does nothing unless a preparation is outstanding, so repeated releases send one cancel. The
     * prepare callback hears onCancelPrepareSnapshot from here and onPrepareSnapshotCancelled from
     * the device's answer.
     */
    private void cancelPrepareSnapshot() {
        if (mIsSnapshotPrepared) {
            mIsSnapshotPrepared = false;
            sendDeviceEvent(DeviceTransitterEvent.EVENT_CANCEL_PREPARE_SNAPSHOT, mIsAfLocked);
            if (mPrepareCaptureCallback != null) {
                mPrepareCaptureCallback.onCancelPrepareSnapshot();
            }
        }
    }

    /**
     * Shared end of single shots, bursts and failed requests. Example: a single shot goes
     * PHOTO_PREVIEW, CAPTURING, onCaptureDone, cancel of the preparation, PHOTO_PREVIEW, then
     * onCapturingFinished and onChangeToReady.
     */
    private void onCaptureFinished() {
        if (mState == State.CAPTURING) {
            // The device stays prepared after a shot: the shot ends its preparation.
            sendDeviceEvent(DeviceTransitterEvent.EVENT_CANCEL_PREPARE_SNAPSHOT, mIsAfLocked);
        }
        // Back in preview before the screens hear it, so that what they apply is accepted.
        if (mState == State.CAPTURING || mState == State.BURST_CAPTURING) {
            returnToPreview();
        }
        if (mCaptureCallback != null) {
            mCaptureCallback.onCapturingFinished(mCaptureRequestId);
            // A snapshot during a recording leaves the camera recording, not ready.
            if (mState != State.RECORDING && mState != State.RECORDING_PAUSED) {
                mCaptureCallback.onChangeToReady();
            }
        }
    }

    /**
     * Hands each captured JPEG and DNG to the saving task manager; the capture callback hears each
     * result.
     */
    private void storePhotos(List<CameraDeviceHandler.ImageDataInfo> images,
            SnapshotRequest request) {
        // The callback and request id are read now, so a later capture command does not redirect
        // this store's answers. mBurstIndex, in contrast, is read live.
        final CameraAccessor.CaptureCallback callback = mCaptureCallback;
        final int requestId = mCaptureRequestId;
        boolean isFront = mCameraId != null && mCameraId.isFront();
        for (int i = 0; i < images.size(); i++) {
            CameraDeviceHandler.ImageDataInfo image = images.get(i);
            // A RAW picture comes as DNG bytes, ahead of the JPEG of the same shot.
            boolean isDng = image.format == ImageFormat.RAW_SENSOR;
            if (image.format != ImageFormat.JPEG && !isDng) {
                // Only JPEG and RAW_SENSOR images are stored; other formats are skipped.
                continue;
            }
            byte[] jpeg = image.getBytesAndClose();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels, for
            // the size in the taken status.
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
            TakenStatusCommon common = new TakenStatusCommon(requestId, request.fileType,
                    isDng ? DNG_MIME_TYPE : PHOTO_MIME_TYPE, isDng ? DNG_EXTENSION : PHOTO_EXTENSION,
                    request.systemCurrentTimeMillis,
                    request.orientation, request.location, bounds.outWidth, bounds.outHeight,
                    false);
            RequestFactory.PhotoSavingRequestBuilder builder = RequestFactory
                    .createPhotoRequestBuilder(common, new TakenStatusPhoto(isFront), jpeg);
            boolean isBurst = request.fileType == SavingTaskManager.SavedFileType.BURST;
            // Burst shots get a running index 1, 2, 3 and so on across all deliveries of the
            // burst. Other shots keep the request's group index and pass true only for the last
            // image of the delivery; with DNG before JPEG, the JPEG is that image.
            builder.setCaptureGroup(request.groupId, isBurst ? ++mBurstIndex : request.groupIndex,
                    !isBurst && i == images.size() - 1);
            builder.setTransferAndTagging(mIsTransferAndTagging && !isBurst);
            builder.setExifOption(new ExifOption(request.orientation,
                    request.systemCurrentTimeMillis, request.location));
            // Burst and transfer-and-tagging shots go to internal storage, unless a one-shot
            // launch decides.
            setDestination(builder, isBurst || mIsTransferAndTagging);
            // On success the result first sends the photo event, then reports to the callback
            // captured above. With no callback, only the event is sent.
            mSavingTaskManager.request(builder.build(result -> {
                if (result.isSuccess()) {
                    new IddPhotoEvent().send();
                }
                if (callback == null) {
                    return;
                }
                if (result.isSuccess()) {
                    callback.onStoreFinished(requestId, result);
                } else {
                    callback.onStoreError(requestId);
                }
            }));
        }
    }

    /**
     * Sets where a capture is stored. A one-shot launch decides by itself (its caller's Uri);
     * otherwise burst and transfer-and-tagging photos go to the internal storage, the others to
     * the save destination.
     */
    private void setDestination(RequestFactory.RequestBuilder builder, boolean isInternalOnly) {
        if (mLaunchCondition != null && mLaunchCondition.isOneShot()) {
            builder.setStorageType(mLaunchCondition.getStorageTypeForOneshot());
            builder.setExtraOutput(mLaunchCondition.getExtraOutput(),
                    mLaunchCondition.shouldAddToMediaStore());
        } else {
            builder.setStorageType(isInternalOnly ? Storage.StorageType.INTERNAL
                    : mSettings.getSaveDestination().getType());
        }
    }

    /**
     * Null regions give an empty array, so the focus callback never receives null. Each rect is
     * the region's area without its weight.
     */
    private static Rect[] toRects(MeteringRectangle[] regions) {
        if (regions == null) {
            return new Rect[0];
        }
        Rect[] rects = new Rect[regions.length];
        for (int i = 0; i < regions.length; i++) {
            rects[i] = regions[i].getRect();
        }
        return rects;
    }

    /**
     * Gives each preview frame to the hand sign detector, reports the hand it finds, and asks for
     * the next frame while hand detection is on.
     */
    private final PreviewFrameProvider.OnPreviewFrameCallback mHandFrameCallback =
            new PreviewFrameProvider.OnPreviewFrameCallback() {
                @Override
                public void onReceived(ByteBuffer data, int format, Rect size) {
                    CameraStatusNotifier.HandDetectionResult result =
                            HandSignDetector.detect(data, size.width(), size.height());
                    runOnUiThread(() -> {
                        if (result != null && mIsHandShutterOn) {
                            mNotifier.notifyHandSignsDetectionResult(result);
                        }
                        if (mIsHandShutterOn && mHandFrameProvider != null) {
                            mHandFrameProvider.registerPreviewFrameCallback(this, mHandFrameHandler);
                        }
                    });
                }
            };

    /**
     * Receives the device's callbacks on the device thread and handles them on the UI thread.
     */
    private class DeviceCallback implements IDeviceStateMachineCallback {

        @Override
        public void onRequestPreviewFrameGranted(PreviewFrameProvider provider) {
            runOnUiThread(() -> {
                if (mIsQrScanning && mSettings != null) {
                    CapturingMode mode = mSettings.getCapturingMode();
                    mQrDetectionController.handleSettingsChanged(
                            mSettings.getQrCodeDetection() == QrCodeDetection.ON);
                    mQrDetectionController.handlePreviewStarted(mode, mode.isOneShot(), provider);
                }
                // Each session's provider is fed once: every frame it gives asks for the next.
                if (mIsHandShutterOn && mSettings != null && mSettings.getHandShutter() == HandShutter.ON
                        && provider != mHandFrameProvider) {
                    if (mHandFrameHandler == null) {
                        // The thread outlives the sessions of one device and is quit in
                        // onDeviceClosed.
                        HandlerThread thread = new HandlerThread("HandSignDetector");
                        thread.start();
                        mHandFrameHandler = new Handler(thread.getLooper());
                    }
                    mHandFrameProvider = provider;
                    provider.registerPreviewFrameCallback(mHandFrameCallback, mHandFrameHandler);
                }
            });
        }

        @Override
        public void onPreviewFrameUpdated(CameraSessionId cameraId, ByteBuffer destination,
                int offset, Rect previewRegion) {
        }

        @Override
        public void onOpening(CameraSessionId cameraId) {
        }

        @Override
        public void onOpened(CameraSessionId cameraId) {
        }

        @Override
        public void onClosing(CameraSessionId cameraId) {
        }

        @Override
        public void onClosed(CameraSessionId cameraId) {
            runOnUiThread(() -> {
                if (isCurrent(cameraId)) {
                    onDeviceClosed();
                }
            });
        }

        @Override
        public void onConfigured(CameraSessionId cameraId, CameraCaptureSession session) {
            runOnUiThread(() -> {
                if (isCurrent(cameraId)) {
                    // Only after configuration are preview starts taken as the new session's.
                    mIsSessionConfiguring = false;
                }
            });
        }

        @Override
        public void onConfigureFailed(CameraSessionId cameraId, CameraCaptureSession session) {
            runOnUiThread(() -> {
                if (isCurrent(cameraId)) {
                    // A failed configuration is handled like any device error: the state becomes
                    // ERROR and the notifier hears it.
                    onDeviceError();
                }
            });
        }

        @Override
        public void onApertureReceived(float aperture) {
            runOnUiThread(() -> mNotifier.notifyAperture(aperture));
        }

        @Override
        public void onSsIsoEvReceived(long nanoSecond, int iso, int exposureMode) {
            runOnUiThread(() -> mNotifier.notifySsIsoEv(nanoSecond, iso, exposureMode));
        }

        @Override
        public void onFocusDistanceChanged(float focusDistanceDiopters) {
            runOnUiThread(() -> mNotifier.onFocusDistanceChanged(focusDistanceDiopters));
        }

        @Override
        public void onSessionParameterChangingStarted() {
            runOnUiThread(mNotifier::notifySessionParameterStarted);
        }

        @Override
        public void onSessionParameterChanged() {
            runOnUiThread(mNotifier::notifySessionParameterCompleted);
        }

        @Override
        public <T> void onUpdatedCaptureRequestHolder(CaptureRequest.Key<T> key, T value) {
        }

        @Override
        public void onCancelCaptureRequest() {
        }

        @Override
        public void onPreviewStarted(CameraSessionId cameraSessionId) {
            runOnUiThread(() -> {
                if (isCurrent(cameraSessionId)) {
                    onDevicePreviewStarted();
                }
            });
        }

        @Override
        public void onCropRegionReady() {
        }

        @Override
        public void onCropRegionChanged(Rect region) {
            runOnUiThread(() -> mNotifier.notifyCropRegionChanged(region));
        }

        @Override
        public void onError(CameraSessionId cameraSessionId, int error) {
            runOnUiThread(() -> {
                if (isCurrent(cameraSessionId)) {
                    onDeviceError();
                }
            });
        }

        @Override
        public void onDisconnected(CameraSessionId cameraSessionId, boolean byError) {
            runOnUiThread(() -> {
                // A disconnect without error leaves the state unchanged.
                if (isCurrent(cameraSessionId) && byError) {
                    onDeviceError();
                }
            });
        }

        @Override
        public void onCaptureDone(CameraSessionId cameraSessionId,
                List<CameraDeviceHandler.ImageDataInfo> imageDataInfo, SnapshotRequest request) {
            // Not filtered by session. Each delivery is stored, and the capture callback gets
            // onSnapshotRequestDone without a thumbnail. A non-burst delivery ends the capture; a
            // burst ends only through onBurstCaptureDone.
            runOnUiThread(() -> {
                storePhotos(imageDataInfo, request);
                if (mCaptureCallback != null) {
                    mCaptureCallback.onSnapshotRequestDone(mCaptureRequestId, null);
                }
                if (request.fileType != SavingTaskManager.SavedFileType.BURST) {
                    onCaptureFinished();
                }
            });
        }

        @Override
        public void onCaptureStarted(CameraSessionId cameraSessionId, CameraCaptureSession session,
                CaptureRequest request, long timestamp, long frameNumber) {
        }

        @Override
        public void onCaptureCompleted(CameraSessionId cameraSessionId,
                CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        }

        @Override
        public void onAutoFocusDone(CameraSessionId cameraSessionId, boolean success) {
            runOnUiThread(() -> {
                if (mAutoFocusCallback != null) {
                    // Focus results are reported as 1 for success and 2 for failure, with
                    // CONTROL_AF_MODE_AUTO in every case.
                    mAutoFocusCallback.onAutoFocusDone(success ? 1 : 2, mIsAfLocked,
                            CaptureRequest.CONTROL_AF_MODE_AUTO);
                }
            });
        }

        @Override
        public void onAutoFocusCanceled(CameraSessionId cameraSessionId) {
            runOnUiThread(() -> {
                if (mAutoFocusCallback != null) {
                    mAutoFocusCallback.onAutoFocusCanceled();
                }
            });
        }

        @Override
        public void onFocusStateChanged(boolean focus) {
        }

        @Override
        public void onAeAwbLockStateChanged(boolean hasChangedToLock, boolean awbIsLocked) {
            runOnUiThread(() -> mNotifier.onAeAwbLockStateChanged(hasChangedToLock, awbIsLocked));
        }

        @Override
        public void onFocusAreaUpdated(boolean isAfRegionUpdating, MeteringRectangle[] afRegions) {
            runOnUiThread(() -> {
                if (mAutoFocusCallback != null) {
                    mAutoFocusCallback.onFocusAreaUpdated(isAfRegionUpdating, toRects(afRegions));
                }
            });
        }

        @Override
        public void onPreviewStopped(Object result) {
            runOnUiThread(() -> {
                if (mSurfaceSwitchCallback != null) {
                    CameraAccessor.SurfaceSwitchCallback callback = mSurfaceSwitchCallback;
                    mSurfaceSwitchCallback = null;
                    callback.onPrepared();
                }
            });
        }

        @Override
        public void onSnapshotRequestFailed() {
            runOnUiThread(() -> {
                if (mCaptureCallback != null) {
                    mCaptureCallback.onDiscardedSnapshotRequest(mCaptureRequestId);
                }
                // The request is discarded, and onCaptureFinished still runs, so the state returns
                // to preview and the callback hears onCapturingFinished.
                onCaptureFinished();
            });
        }

        @Override
        public void onShutterStart(SnapshotRequest request) {
            runOnUiThread(() -> {
                if (mCaptureCallback != null) {
                    mCaptureCallback.onExposureStarted(mCaptureRequestId, request.captureNum,
                            true, false);
                }
            });
        }

        @Override
        public void onShutterProgress(int requestId, int shutterId, int progress, boolean isLast,
                SnapshotRequest request) {
        }

        @Override
        public void onSnapshotRequestDone(int requestId, SnapshotRequest request) {
        }

        @Override
        public void onShutterDone(int requestId, int userTag, boolean isLast,
                SnapshotRequest request) {
            runOnUiThread(() -> {
                if (mCaptureCallback == null) {
                    return;
                }
                // A burst reports one shutter action per shot; a single shot also reports that its
                // exposure is done.
                if (request.fileType == SavingTaskManager.SavedFileType.BURST) {
                    mCaptureCallback.onBurstShutterAction(mCaptureRequestId);
                } else {
                    mCaptureCallback.onShutterAction(mCaptureRequestId);
                    mCaptureCallback.onExposureDone(mCaptureRequestId);
                }
            });
        }

        @Override
        public void onShutterBurstCancel(int requestId, int requested, int completed,
                boolean saveImageIfPossible, SnapshotRequest request) {
        }

        @Override
        public void onShutterProcessFail(SnapshotRequest request) {
            // Delegates, so a failed process discards the request the same way. The delegate posts
            // the work to the main thread itself.
            onSnapshotRequestFailed();
        }

        @Override
        public void onObjectTrackingRunning(boolean isTracking) {
        }

        @Override
        public void onBokehResultChanged(CaptureResultNotifier.BokehResult result) {
            runOnUiThread(() -> mNotifier.notifyBokehResult(result));
        }

        @Override
        public void onFusionResultChanged(CaptureResultNotifier.FusionResult result) {
        }

        @Override
        public void onFocusMagnificationResultChanged(
                CaptureResultNotifier.FocusMagnificationResult result) {
            runOnUiThread(() -> mNotifier.onFocusMagnificationResultChanged(result));
        }

        @Override
        public void onPoseRotationResultChanged(CaptureResultNotifier.PoseRotationResult result) {
            runOnUiThread(() -> {
                if (mCameraId != null) {
                    mNotifier.notifyPoseRotationResult(result, mCameraId);
                }
            });
        }

        @Override
        public void onWbStatusChanged(CaptureResultNotifier.WbCustomStatusResult result) {
            runOnUiThread(() -> {
                if (mWbCustomCallback != null) {
                    // A custom white balance fetch ends converged (set) or failed.
                    boolean converged = result.mStatus == CaptureResultNotifier.WbCustomStatus.CONVERGED;
                    if (converged || result.mStatus == CaptureResultNotifier.WbCustomStatus.FAILED) {
                        new IddCwbEvent(converged).send();
                    }
                    mWbCustomCallback.onWbCustomStateChanged(result.mStatus, result.mCustomRatio,
                            result.mCustomTemperature, result.mCustomGm, null);
                }
            });
        }

        @Override
        public void onSceneModeChanged(CaptureResultNotifier.SceneRecognitionResult result) {
            runOnUiThread(() -> mNotifier.notifyDetectedScene(result));
        }

        @Override
        public void onLowLightStateChanged(boolean isLowLight) {
            runOnUiThread(() -> mNotifier.notifyLowLightStateChanged(isLowLight));
        }

        @Override
        public void onObjectTracked(CaptureResultNotifier.ObjectTrackingResult result,
                boolean restart) {
            runOnUiThread(() -> {
                if (mObjectTrackingCallback != null) {
                    mObjectTrackingCallback.onObjectTracked(result.mRectOfTrackedObject,
                            result.mIsLost, false);
                }
            });
        }

        @Override
        public void onFaceDetectionStarted(FaceDetectionResultChecker checker) {
            runOnUiThread(mNotifier::notifyStartedFaceDetection);
        }

        @Override
        public void onFaceDetectionStopped() {
            runOnUiThread(mNotifier::notifyStoppedFaceDetection);
        }

        @Override
        public void onHistogramChanged(CaptureResultNotifier.HistogramResult histogramResult) {
            runOnUiThread(() -> mNotifier.notifyHistogram(histogramResult));
        }

        @Override
        public void onTemporaryThumbnailPrepared(int index, Bitmap tempThumbnail) {
            runOnUiThread(() -> {
                if (mCaptureCallback != null) {
                    // The temporary thumbnail goes through the same callback method that
                    // onCaptureDone calls with null.
                    mCaptureCallback.onSnapshotRequestDone(mCaptureRequestId, tempThumbnail);
                }
            });
        }

        @Override
        public void onFaceDetected(CaptureResultNotifier.FaceDetectionResult result,
                boolean isSmile, boolean isDelayShutter, boolean isMouthOpen, boolean isFire) {
            runOnUiThread(() -> mNotifier.notifyDetectedFace(result, true, true));
        }

        @Override
        public void onBurstShutterDone() {
            runOnUiThread(() -> {
                if (mCaptureCallback != null) {
                    mCaptureCallback.onBurstShutterDone(mCaptureRequestId);
                }
            });
        }

        @Override
        public void onAutoFlashResultChanged(boolean isAutoFlash) {
            runOnUiThread(() -> mNotifier.notifyAutoFlash(isAutoFlash));
        }

        @Override
        public void onAutoHdrResultChanged(boolean isAutoHdr) {
            runOnUiThread(() -> mNotifier.notifyAutoHdr(isAutoHdr));
        }

        @Override
        public void onPreCaptureDone(CameraSessionId cameraSessionId,
                SnapshotRequest snapshotRequest, CameraDeviceHandler.CaptureStartPoint point,
                int width) {
            runOnUiThread(() -> {
                if (mCaptureCallback != null) {
                    mCaptureCallback.onPreCaptureRequested(mCaptureRequestId);
                }
            });
        }

        @Override
        public void onPrepareSnapshotDone(CameraSessionId cameraSessionId, boolean success,
                CameraDeviceHandler.CaptureStartPoint point, int sensitivity, int exposureMode,
                int whiteBalanceMode, boolean focusArea) {
            runOnUiThread(() -> {
                if (mPrepareCaptureCallback != null) {
                    mPrepareCaptureCallback.onPrepareSnapshotDone();
                }
                if (mAutoFocusCallback != null) {
                    // A prepare also counts as a focus result, so screens in capture-ready hear
                    // focus through the callback stored with EVENT_CAPTURE_READY.
                    mAutoFocusCallback.onAutoFocusDone(success ? 1 : 2, mIsAfLocked,
                            CaptureRequest.CONTROL_AF_MODE_AUTO);
                }
            });
        }

        @Override
        public void onBurstCaptureDone(CameraSessionId cameraSessionId) {
            runOnUiThread(() -> {
                if (mCaptureCallback != null) {
                    mCaptureCallback.onBurstCaptureDone(mCaptureRequestId);
                }
                // From BURST_CAPTURING this returns to preview without a cancel of the
                // preparation, which only a single shot sends.
                onCaptureFinished();
            });
        }

        @Override
        public void onRecordProgress(long duration) {
            runOnUiThread(() -> {
                // The first progress both reports the start and sends an early stop. Example: a
                // stop pressed before any progress sets the pending flag, and this first call then
                // sends EVENT_STOP_RECORDING once.
                if (!mIsRecordingStartNotified && mRecordingCallback != null) {
                    mIsRecordingStartNotified = true;
                    mRecordingCallback.onRecordingStarted(true);
                }
                if (mIsStopRecordingPending) {
                    mIsStopRecordingPending = false;
                    sendDeviceEvent(DeviceTransitterEvent.EVENT_STOP_RECORDING, false);
                }
                mNotifier.notifyRecordingProgress((int) duration);
            });
        }

        @Override
        public void onRecordError(int what, int extra) {
            runOnUiThread(() -> {
                if (mRecordingCallback != null) {
                    // Every recorder error maps to the unknown code with extra 0, and the state is
                    // left unchanged.
                    mRecordingCallback.onRecordError(
                            CameraAccessor.RecordingCallback.RecordingErrorCode.RECORD_ERROR_CODE_UNKNOWN,
                            0);
                }
            });
        }

        @Override
        public void onRecordFinished(RecorderController.Result result,
                RequestFactory.VideoSavingRequestBuilder videoSavingRequestBuilder) {
            runOnUiThread(() -> {
                // Taken before onChangeToReady unregisters it, so that it still hears the store.
                final CameraAccessor.RecordingCallback callback = mRecordingCallback;
                if (mRecordingCallback != null) {
                    // A recording that ends before any progress still reports its start first, so
                    // the screens see the start before the finish.
                    if (!mIsRecordingStartNotified) {
                        mIsRecordingStartNotified = true;
                        mRecordingCallback.onRecordingStarted(true);
                    }
                    if (result != null && result.stopReason
                            == RecorderController.Result.StopReason.MAX_DURATION_REACHED) {
                        mRecordingCallback.onNotifyMaxDurationReached();
                    } else if (result != null && result.stopReason
                            == RecorderController.Result.StopReason.MAX_FILESIZE_REACHED) {
                        mRecordingCallback.onNotifyMaxFileSizeReached();
                    }
                    mRecordingCallback.onRecordFinished(videoSavingRequestBuilder);
                    mRecordingCallback.onChangeToReady();
                }
                // With a builder, the video is stored after the callbacks have run. The store
                // result goes to the recording callback registered at that time, or to the one
                // captured above if none is registered.
                if (videoSavingRequestBuilder != null) {
                    mSavingTaskManager.request(videoSavingRequestBuilder.build(stored -> {
                        if (stored.isSuccess()) {
                            new IddRecordingEvent().send();
                        }
                        // A recording started since has registered its own callback: that one
                        // hears this store, tells it by its id and stays registered.
                        final CameraAccessor.RecordingCallback heard =
                                mRecordingCallback != null ? mRecordingCallback : callback;
                        if (heard == null) {
                            return;
                        }
                        if (stored.isSuccess()) {
                            heard.onStoreFinished(stored);
                        } else {
                            heard.onStoreError();
                        }
                    }));
                }
                // A finish leaves either recording state for the preview state of the current
                // mode.
                if (mState == State.RECORDING || mState == State.RECORDING_PAUSED) {
                    returnToPreview();
                }
            });
        }

        @Override
        public void onStartRecordingFailed() {
            runOnUiThread(() -> {
                if (mRecordingCallback != null) {
                    mRecordingCallback.onStartRecordingFailed();
                }
                // Only RECORDING is left here. startRecording enters it at once, so a failed start
                // goes back to preview.
                if (mState == State.RECORDING) {
                    returnToPreview();
                }
            });
        }

        @Override
        public void onCameraOtherErrorDetected(CameraSessionId sessionId,
                CameraDeviceHandler.ErrorCode type) {
            runOnUiThread(() -> {
                // Other device errors of the current session are handled the same way as onError.
                if (isCurrent(sessionId)) {
                    onDeviceError();
                }
            });
        }

        @Override
        public void onBurstQueueingCountChanged(int queuingCount) {
            runOnUiThread(() -> mNotifier.notifyBurstQueueingCountUpdated(queuingCount));
        }

        @Override
        public void onPrepareBurstDone(CameraSessionId cameraSessionId, boolean processBurstStart) {
            runOnUiThread(() -> {
                if (mCaptureCallback != null) {
                    mCaptureCallback.onPrepareBurstDone(mCaptureRequestId);
                }
            });
        }

        @Override
        public void onPrepareSnapshotCanceled() {
            runOnUiThread(() -> {
                if (mPrepareCaptureCallback != null) {
                    mPrepareCaptureCallback.onPrepareSnapshotCancelled();
                }
            });
        }
    }
}

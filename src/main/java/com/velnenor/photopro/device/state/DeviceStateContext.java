/*
 * Holds the state and callback objects that a DeviceStateMachine uses while it drives one Camera2
 * device. These are the device and session records, the image readers, the handler threads and a
 * set of capture-result checkers. Camera2 device, session and capture callbacks arrive here and
 * are mostly turned into DeviceTransitterEvents for the machine, while checker results go to the
 * IDeviceStateMachineCallback set by setCallback. A still capture runs through a
 * CaptureProcessAdapter, which queues per-frame shutter metadata and the JPEG or RAW images sent
 * to it and pairs them in check(). It hands each pair to an ImageConvertTask on the source adapter
 * thread, which ends in EVENT_ON_TAKE_PICTURE_DONE. The checker set and fields change under
 * mCaptureResultCheckerLock, and within this class the capture process queue is read and changed
 * inside runOnDeviceThread blocks.
 */
package com.velnenor.photopro.device.state;

import static com.velnenor.camera.device.SomcCaptureRequestKeys.SONYMOBILE_CONTROL_SNAPSHOT_PREPARE;
import static com.velnenor.camera.device.SomcCaptureRequestKeys.SONYMOBILE_CONTROL_TARGET_BURST_FRAME_RATE;
import static com.velnenor.camera.device.SomcCaptureRequestKeys.SONYMOBILE_CONTROL_WB_MODE;
import static com.velnenor.camera.device.SomcCaptureResultKeys.SONYMOBILE_CONTROL_AF_DRIVE_MODE;
import static com.velnenor.camera.device.SomcCaptureResultKeys.SONYMOBILE_CONTROL_BURST_QUALITY;
import static com.velnenor.camera.device.SomcCaptureResultKeys.SONYMOBILE_CONTROL_CAPTURE_DURATION;
import static com.velnenor.camera.device.SomcCaptureResultKeys.SONYMOBILE_CONTROL_FRAME_CAPTURE_PROGRESS;
import static com.velnenor.camera.device.SomcCaptureResultKeys.SONYMOBILE_CONTROL_INTELLIGENT_ACTIVE_STATE;
import static com.velnenor.camera.device.SomcCaptureResultKeys.SONYMOBILE_CONTROL_REMAINING_NUM_OF_BURST_SNAPSHOT_QUEUEING;
import static com.velnenor.camera.device.SomcCaptureResultKeys.SONYMOBILE_CONTROL_ZERO_SHUTTER_LAG_CAPTURE;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.OutputConfiguration;
import android.location.Location;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.renderscript.Toolkit;
import com.google.android.renderscript.YuvFormat;
import com.velnenor.photopro.camera.DngCreator;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.device.AeAwbLockStateChecker;
import com.velnenor.photopro.device.AutoFlashResultChecker;
import com.velnenor.photopro.device.AutoFocusResultChecker;
import com.velnenor.photopro.device.BokehResultChecker;
import com.velnenor.photopro.device.BurstQueueingCountChecker;
import com.velnenor.photopro.device.CameraDeviceHandler.CameraDeviceHandlerInquirer;
import com.velnenor.photopro.device.CameraDeviceHandler.CameraSessionId;
import com.velnenor.photopro.device.CameraDeviceHandler.CaptureStartPoint;
import com.velnenor.photopro.device.CameraDeviceHandler.ImageDataInfo;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.device.CameraParameterValidator;
import com.velnenor.photopro.device.CancelBurstStateChecker;
import com.velnenor.photopro.device.CaptureRequestDumper;
import com.velnenor.photopro.device.CaptureRequestHolder;
import com.velnenor.photopro.device.CaptureResultCheckerBase;
import com.velnenor.photopro.device.CaptureResultHolder;
import com.velnenor.photopro.device.CaptureResultNotifier;
import com.velnenor.photopro.device.CaptureResultNotifier.FaceDetectionResult;
import com.velnenor.photopro.device.CaptureResultNotifier.ObjectTrackingResult;
import com.velnenor.photopro.device.CaptureResultNotifier.PoseRotationResult;
import com.velnenor.photopro.device.CaptureResultNotifier.PrepareSnapshotCallback;
import com.velnenor.photopro.device.CaptureResultNotifier.SceneRecognitionResult;
import com.velnenor.photopro.device.CaptureResultNotifier.ShutterStateCallback;
import com.velnenor.photopro.device.CropRegionChecker;
import com.velnenor.photopro.device.DeviceStateMachine;
import com.velnenor.photopro.device.DeviceStateMachine.DeviceTransitterEvent;
import com.velnenor.photopro.device.DeviceStateMachine.IDeviceStateMachineLifeCycle;
import com.velnenor.photopro.device.FaceDetectionResultChecker;
import com.velnenor.photopro.device.FocusDistanceChecker;
import com.velnenor.photopro.device.FocusMagnificationResultChecker;
import com.velnenor.photopro.device.FocusRegionChecker;
import com.velnenor.photopro.device.FramedropProfiler;
import com.velnenor.photopro.device.FusionResultChecker;
import com.velnenor.photopro.device.HistogramResultChecker;
import com.velnenor.photopro.device.ImageConverter;
import com.velnenor.photopro.device.LowLightStateChecker;
import com.velnenor.photopro.device.ObjectTrackingResultChecker;
import com.velnenor.photopro.device.PoseRotationResultChecker;
import com.velnenor.photopro.device.PreCaptureResultChecker;
import com.velnenor.photopro.device.PrepareBurstStateChecker;
import com.velnenor.photopro.device.PrepareSnapshotCancelChecker;
import com.velnenor.photopro.device.PrepareSnapshotChecker;
import com.velnenor.photopro.device.PreviewFrameProvider;
import com.velnenor.photopro.device.PreviewResultChecker;
import com.velnenor.photopro.device.SessionParameterResultChecker;
import com.velnenor.photopro.device.SessionParameterResultChecker.OnSessionParameterChangedListener;
import com.velnenor.photopro.device.SnapshotRequest;
import com.velnenor.photopro.device.SnapshotResultChecker;
import com.velnenor.photopro.device.WbStatusResultChecker;
import com.velnenor.photopro.idd.event.IddBurstPerformanceEvent;
import com.velnenor.photopro.mediasaving.ExifOption;
import com.velnenor.photopro.recorder.RecorderController;
import com.velnenor.photopro.recorder.RecorderController.RecorderListener;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.status.EachCameraStatusPublisher;
import com.velnenor.photopro.status.eachcamera.BurstShooting;
import com.velnenor.photopro.storage.RequestFactory;
import com.velnenor.photopro.storage.RequestFactory.VideoSavingRequestBuilder;
import com.velnenor.photopro.storage.SavingTaskManager;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PerfLog;
import com.velnenor.photopro.util.ThreadUtil;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.contentsview.ThumbnailUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class DeviceStateContext {

    /**
     * Dump mode handed to every CaptureRequestDumper built by createCaptureRequestDumper.
     */
    private static final CaptureRequestDumper.Type CAPTURE_REQUEST_DUMP_TYPE = CaptureRequestDumper.Type.DIFF;
    /**
     * Interval for requesting a histogram preview frame.
     */
    private static final long GET_HISTOGRAM_FRAME_INTERVAL_MILLIS = 200L;

    /**
     * Upper bound, in milliseconds, that quitSourceAdapterThread waits for the source adapter
     * thread after quitSafely. After 4 s the references are dropped even if the thread has not
     * ended yet.
     */
    private static final long SOURCE_ADAPTER_THREAD_JOIN_TIMEOUT_MILLIS = 4000L;

    private CameraManager mCameraManager;

    /**
     * Parameters used to build every CaptureRequest here. It starts as the deepCopy result taken
     * from the inquirer in the constructor and can be swapped with setCaptureRequestHolder.
     */
    private CaptureRequestHolder mCaptureRequestHolder = null;

    /**
     * Receiver of nearly every notification. It is set by setCallback and read through
     * getCameraDeviceHandlerCallback, so any callback that fires before setCallback would
     * dereference null.
     */
    private IDeviceStateMachineCallback mCameraDeviceHandlerCallback = null;

    /**
     * A single device state callback and a single session state callback are reused for every open
     * and configure. CaptureSessionCallback, by contrast, is created fresh for each request
     * because its flags are one-shot.
     */
    private CameraStateCallback mCameraStateCallback = new CameraStateCallback();

    private ConfigStateCallback mConfigStateCallback = new ConfigStateCallback();

    /**
     * Every TotalCaptureResult is added here in onCaptureCompleted before the checkers run, and
     * the checkers read results from this holder rather than from the raw result.
     */
    private CaptureResultHolder mCaptureResultHolder = null;

    private PreviewResultChecker mPreviewResultChecker = null;

    private FocusDistanceChecker mFocusDistanceChecker = null;

    private FocusMagnificationResultChecker mFocusMagnificationResultChecker = null;

    private AeAwbLockStateChecker mAeAwbLockStateListener = null;

    private AutoFocusResultChecker mAutoFocusResultChecker = null;

    private PrepareSnapshotChecker mPrepareSnapshotChecker = null;

    private PrepareSnapshotCancelChecker mPrepareSnapshotCancelChecker = null;

    private PreCaptureResultChecker mPreCaptureResultChecker = null;

    /**
     * Replaced by each new CaptureProcessAdapter and cleared on finish, failure or cancel. It is
     * the only checker that clearResultCheckersForCameraClose puts back into the emptied set.
     */
    private SnapshotResultChecker mSnapshotResultChecker = null;

    private PrepareBurstStateChecker mPrepareBurstStateChecker = null;

    private BurstQueueingCountChecker mBurstQueueingCountChecker = null;

    private CancelBurstStateChecker mCancelBurstStateChecker = null;

    private ObjectTrackingResultChecker mObjectTrackingResultChecker = null;

    private FaceDetectionResultChecker mFaceDetectionResultChecker = null;

    private PoseRotationResultChecker mPoseRotationResultChecker = null;

    private FusionResultChecker mFusionResultChecker = null;

    private BokehResultChecker mBokehResultChecker = null;

    private AutoFlashResultChecker mAutoFlashResultChecker = null;

    private FocusRegionChecker mFocusRegionsChangedChecker = null;

    /**
     * Set to null by clearResultCheckersForCameraClose, so no later completed capture can add it
     * back to the set.
     */
    private CropRegionChecker mCropRegionChecker = null;

    private WbStatusResultChecker mWbResultChecker = null;

    private HistogramResultChecker mHistogramResultChecker = null;

    private LowLightStateChecker mLowLightStateChecker = null;

    private CameraDeviceInfo mCameraDeviceInfo = null;

    private CameraErrorStatus mCameraErrorStatus = null;

    private CaptureSessionInfo mCaptureSessionInfo = null;

    /**
     * Preview and recording surfaces. A new instance is made by createCameraInfo for each session,
     * and the setters accept only the current session id.
     */
    private SurfaceInfo mSavingSurfaceInfo = null;

    /**
     * Still requests waiting to be taken. setSavingSnapshotRequestInfo replaces the whole object.
     */
    private SnapshotRequestInfo mSavingSnapshotRequestInfo = null;

    private CaptureRequestDumper mCaptureRequestDumper;

    /**
     * The availability flags below are filled by checkVendorTagAvailable when a camera opens. They
     * stay false until then, so checkers created earlier are built as if every tag were absent.
     */
    private boolean mIsAvailableReqSnapshotPrepare = false;

    private boolean mIsAvailableResZeroShutterLag = false;

    private boolean mIsAvailableResCaptureDuration = false;

    private boolean mIsAvailableResCaptureBurstQuality = false;

    private boolean mIsAvailableResFrameCaptureProgress = false;

    private boolean mIsAvailableResIntelligentActiveState = false;

    private boolean mIsAvailableResAfDriveMode = false;

    private boolean mIsAvailableReqTargetBurstFrameRate = false;

    private boolean mIsAvailableReqWbMode = false;

    /**
     * Platform support for drawing focus frames, passed into the AF, prepare-snapshot,
     * focus-region and face-detection checkers.
     */
    private boolean mIsYuvFrameDrawSupported = false;

    private boolean mIsAvailableBurstQueueingCount = false;

    /**
     * When true and the platform has no histogram of its own, the YUV histogram listener schedules
     * mRequestHistogramTask again after each frame it processes.
     */
    private boolean mIsHistogramEnabled = false;

    private boolean mNeedCapturePreviewFrame = false;

    private boolean mIsHighPerformanceMode = false;

    /**
     * Wall-clock time of the first shutdown of a non-NORMAL burst, with 0 meaning none recorded.
     * BurstQueueingCountChangedCallback reports the time elapsed since then and resets it to 0.
     */
    private long mFirstBurstShutdownTime = 0;

    private SessionParameterResultChecker mSessionParameterResultChecker;

    private boolean mNeedStopObjectTracking = false;

    private boolean mIsAvailableReqTargetBurstFps = false;

    /**
     * Posted by startDeferredSurfaceTimeout and removed by stopDeferredSurfaceTimeout. If it ever
     * runs, the machine receives EVENT_ON_EVF_PREPARE_TIMEOUT with a message and -1 as arguments.
     */
    private final Runnable mTimeoutEvfPreparedCallback = new Runnable() {

        @Override
        public void run() {
            mDeviceStateMachine.sendEvent(
                    DeviceTransitterEvent.EVENT_ON_EVF_PREPARE_TIMEOUT, "Timeout onEvfPrepared!!", -1);
        }
    };

    /**
     * Posted 200 ms after each software histogram frame. It asks the machine for another preview
     * frame through EVENT_REQUEST_HISTOGRAM_PREVIEW_FRAME.
     */
    private final Runnable mRequestHistogramTask = new Runnable() {

        @Override
        public void run() {
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_REQUEST_HISTOGRAM_PREVIEW_FRAME);
        }
    };

    /**
     * Set by getFramedropProfiler when a check is wanted and cleared by dumpFramedropProfiler.
     */
    private FramedropProfiler mFramedropProfiler = null;

    private final Handler mDeviceThreadHandler;

    private final Handler mUiThreadHandler;

    /**
     * The status-callback thread and the three image reader threads are started in the constructor
     * and have their loopers quit by quitDeviceThread.
     */
    private final Handler mCameraDeviceStatusThreadHandler;

    private final Handler mJpegImageReaderHandler;

    private final Handler mRawImageReaderHandler;

    private final Handler mYuvImageReaderHandler;

    /**
     * Thread on which ImageConvertTask runs. quitSourceAdapterThread drops it and
     * prepareCaptureImageReader starts a new one, so check() tests the handler for null before
     * posting.
     */
    private HandlerThread mSourceAdapterThread;

    private Handler mSourceAdapterHandler;

    private ExecutorService mCaptureSessionCallbackExecutor;

    /**
     * All active checkers. Every capture callback iterates this set under
     * mCaptureResultCheckerLock, so each add and remove takes the same lock.
     */
    private final HashSet<CaptureResultCheckerBase> mCaptureResultCheckerSet;

    private final Object mCaptureResultCheckerLock;

    /**
     * Capture processes in the order their requests started. The JPEG and RAW listeners pick a
     * target from it, and entries are added and removed inside runOnDeviceThread.
     */
    private final Deque<CaptureProcessAdapter> mCaptureProcessQueue;

    private final OnFaceDetectionCallback mOnFaceDetectionCallback;

    private final OnPoseRotationCallback mOnPoseRotationCallback;

    private final OnFusionResultChangedCallback mOnFusionConditionChangedCallback;

    private final OnBokehResultChangedCallback mOnBokehConditionChangedCallback;

    private final OnAutoFlashResultChangedCallback mOnAutoFlashChangedCallback;

    private final OnWbStatusResultChangedCallback mOnWbStatusResultChangedCallback;

    private final OnSessionParameterChangedCallback mSessionParameterChangedCallback;

    private Context mApplicationContext;

    private CameraDeviceHandlerInquirer mDeviceHandler;

    private DeviceStateMachine mDeviceStateMachine;

    private IDeviceStateMachineLifeCycle mLifeCycleCallback;

    private RecorderController mVideoRecorder;

    private final OnObjectTrackingCallback mObjectTrackingCallback;

    /**
     * Turns recorder events into state machine events and handler callbacks. It keeps the
     * VideoSavingRequestBuilder given through setSavingRequestBuilder so that onRecordFinished can
     * pass it on.
     */
    private final RecorderListener mRecorderListener = new RecorderListener() {

        private VideoSavingRequestBuilder mVideoSavingRequestBuilder = null;

        @Override
        public void setSavingRequestBuilder(VideoSavingRequestBuilder videoSavingRequestBuilder) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mVideoSavingRequestBuilder = videoSavingRequestBuilder;
        }

        public VideoSavingRequestBuilder getVideoSavingRequestBuilder() {
            return mVideoSavingRequestBuilder;
        }

        @Override
        public void onRecordSetOutputDone() {
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_RECORD_SET_OUTPUT_DONE);
        }

        @Override
        public void onRecordProgress(long secsSinceStart) {
            getCameraDeviceHandlerCallback().onRecordProgress(secsSinceStart);
        }

        @Override
        public void onRecordError(int what, int extra) {
            // The recording-done event is sent before the recorder is released and before the
            // handler hears of the error, so the machine learns of the end first.
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_VIDEO_RECORDING_DONE);
            releaseRecorder();
            getCameraDeviceHandlerCallback().onRecordError(what, extra);
        }

        @Override
        public void onRecordStopped() {
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_RECORDING_STOPPED);
        }

        @Override
        public void onRecordFinished(RecorderController.Result result) {
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_VIDEO_RECORDING_DONE);
            // Passes the builder last stored through setSavingRequestBuilder. It is null if
            // nothing was stored.
            getCameraDeviceHandlerCallback().onRecordFinished(result,
                    getVideoSavingRequestBuilder());
        }
    };

    private RequestFactory.VideoSavingRequestBuilder mLastVideoSavingRequest;

    /**
     * Volatile because onCaptureCompleted reads it on the capture callback thread, while the set
     * and remove methods change it under the checker lock.
     */
    private volatile boolean mIsPoseRotationRunning = false;

    /**
     * Starts five HandlerThreads: status callbacks at background priority, JPEG, RAW, YUV at a
     * lower priority, and the source adapter. It also builds a max-priority executor for session
     * callbacks. quitDeviceThread stops all of them, and afterwards posts to their handlers no
     * longer run.
     */
    public DeviceStateContext(final Context context,
                              final CameraDeviceHandlerInquirer inquirer, final Handler deviceThreadHandler,
                              final Handler uiThreadHandler, final DeviceStateMachine machine,
                              IDeviceStateMachineLifeCycle lifeCycleCallback) {
        mApplicationContext = context;
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        mDeviceHandler = inquirer;
        // The context keeps the holder returned by deepCopy of the inquirer's holder. From here on
        // only mCaptureRequestHolder is used to build requests.
        mCaptureRequestHolder = mDeviceHandler.getCaptureRequestHolder().deepCopy();
        mDeviceThreadHandler = deviceThreadHandler;
        mUiThreadHandler = uiThreadHandler;
        mDeviceStateMachine = machine;
        mLifeCycleCallback = lifeCycleCallback;

        HandlerThread cameraDeviceCallbackThread = new HandlerThread("StatusCallback",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        cameraDeviceCallbackThread.start();
        mCameraDeviceStatusThreadHandler = new Handler(cameraDeviceCallbackThread.getLooper());

        final HandlerThread imageReaderThreadHandler = new HandlerThread("jpegImageReader");
        imageReaderThreadHandler.start();
        mJpegImageReaderHandler = new Handler(imageReaderThreadHandler.getLooper());

        HandlerThread rawImageReaderThreadHandler = new HandlerThread("rawImageReader");
        rawImageReaderThreadHandler.start();
        mRawImageReaderHandler = new Handler(rawImageReaderThreadHandler.getLooper());

        HandlerThread yuvImageReaderThreadHandler = new HandlerThread("YuvImageReader",
                android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
        yuvImageReaderThreadHandler.start();
        mYuvImageReaderHandler = new Handler(yuvImageReaderThreadHandler.getLooper());

        mSourceAdapterThread = new HandlerThread("sourceAdapter");
        mSourceAdapterThread.start();
        mSourceAdapterHandler = new Handler(mSourceAdapterThread.getLooper());

        mCaptureSessionCallbackExecutor = ThreadUtil.buildExecutor(
                "CreateCaptureSessionCallback", Thread.MAX_PRIORITY);

        // The per-kind callback objects are built once here and reused by every checker of that
        // kind created later.
        mCaptureResultCheckerSet = new HashSet<>();
        mCaptureResultHolder = new CaptureResultHolder();
        mCaptureResultCheckerLock = new Object();
        mCaptureProcessQueue = new LinkedList<>();
        mOnFaceDetectionCallback = new OnFaceDetectionCallback();
        mOnPoseRotationCallback = new OnPoseRotationCallback();
        mOnFusionConditionChangedCallback = new OnFusionResultChangedCallback();
        mOnBokehConditionChangedCallback = new OnBokehResultChangedCallback();
        mOnAutoFlashChangedCallback = new OnAutoFlashResultChangedCallback();
        mOnWbStatusResultChangedCallback = new OnWbStatusResultChangedCallback();
        mSessionParameterChangedCallback = new OnSessionParameterChangedCallback();
        mObjectTrackingCallback = new OnObjectTrackingCallback();
    }

    /**
     * Check available vendor tag when open camera.
     *
     * @param id target {@link CameraId}
     */
    void checkVendorTagAvailable(CameraId id) {
        // Each flag is looked up once per open and later passed into checker constructors. Opening
        // a different CameraId therefore needs this call again before new checkers are made.
        mIsAvailableReqSnapshotPrepare = checkRequestVendorTag(id, SONYMOBILE_CONTROL_SNAPSHOT_PREPARE);
        mIsAvailableResZeroShutterLag = checkResultVendorTag(id, SONYMOBILE_CONTROL_ZERO_SHUTTER_LAG_CAPTURE);
        mIsAvailableResCaptureDuration = checkResultVendorTag(id, SONYMOBILE_CONTROL_CAPTURE_DURATION);
        mIsAvailableResCaptureBurstQuality = checkResultVendorTag(id, SONYMOBILE_CONTROL_BURST_QUALITY);
        mIsAvailableResFrameCaptureProgress = checkResultVendorTag(id, SONYMOBILE_CONTROL_FRAME_CAPTURE_PROGRESS);
        mIsAvailableResIntelligentActiveState = checkResultVendorTag(id, SONYMOBILE_CONTROL_INTELLIGENT_ACTIVE_STATE);
        mIsAvailableResAfDriveMode = checkResultVendorTag(id, SONYMOBILE_CONTROL_AF_DRIVE_MODE);
        mIsAvailableReqTargetBurstFrameRate =
                checkRequestVendorTag(id, SONYMOBILE_CONTROL_TARGET_BURST_FRAME_RATE);
        mIsAvailableReqWbMode = checkRequestVendorTag(id, SONYMOBILE_CONTROL_WB_MODE);
        // This flag is not a tag lookup; it comes from the platform capability of the given
        // camera.
        mIsYuvFrameDrawSupported = PlatformCapability.isFocusFramePlatformDrawingSupported(id);
        mIsAvailableBurstQueueingCount = checkResultVendorTag(
                id, SONYMOBILE_CONTROL_REMAINING_NUM_OF_BURST_SNAPSHOT_QUEUEING);
        mIsAvailableReqTargetBurstFps =
                checkRequestVendorTag(id, SONYMOBILE_CONTROL_TARGET_BURST_FRAME_RATE);
    }

    /**
     * check result vendorTag is available or not
     *
     * @param id          target {@link CameraId}
     * @param captureKey  result capture key
     * @return vendorTag is available:true,vendorTag is not available:false
     */
    private boolean checkResultVendorTag(CameraId id, CaptureResult.Key<?> captureKey) {
        // Logs the key at debug level when present and as a warning when absent. Callers keep only
        // the boolean that is returned.
        boolean isAvailable = PlatformCapability.isCaptureResultKeyAvailable(id, captureKey);
        StringBuilder builder = new StringBuilder().append(captureKey);
        if (isAvailable) {
            CamLog.d(builder.append(" is available.").toString());
        } else {
            CamLog.w(builder.append(" is not available.").toString());
        }
        return isAvailable;
    }

    /**
     * check request vendorTag is available or not
     *
     * @param id          target {@link CameraId}
     * @param captureKey  request capture key
     * @return vendorTag is available:true,vendorTag is not available:false
     */
    private boolean checkRequestVendorTag(CameraId id, CaptureRequest.Key<?> captureKey) {
        // Same logging and result as checkResultVendorTag, but for a request key.
        boolean isAvailable = PlatformCapability.isCaptureRequestKeyAvailable(id, captureKey);
        StringBuilder builder = new StringBuilder().append(captureKey);
        if (isAvailable) {
            CamLog.d(builder.append(" is available.").toString());
        } else {
            CamLog.w(builder.append(" is not available.").toString());
        }
        return isAvailable;
    }

    /**
     * Get availability flag of prepare snapshot request.
     *
     * @return true if snap prepare request is available.
     */
    boolean isAvailableReqSnapshotPrepare() {
        return mIsAvailableReqSnapshotPrepare;
    }

    /**
     * Get availability flag of burst fps request.
     *
     * @return true if burst fps request is available.
     */
    public boolean isAvailableReqTargetBurstFps() {
        return mIsAvailableReqTargetBurstFps;
    }

    /**
     * Get application context provided on instantiation.
     *
     * @return Application context.
     */
    Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Get the Camera manager.
     *
     * @return Camera manager.
     */
    CameraManager getCameraManager() {
        return mCameraManager;
    }

    /**
     * Get inquirer for device state machine to hold camera operation classes.
     *
     * @return Inquirer for device state machine.
     */
    CameraDeviceHandlerInquirer getDeviceHandler() {
        return mDeviceHandler;
    }

    /**
     * Set callback.
     *
     * @param callback Device callback.
     */
    void setCallback(final IDeviceStateMachineCallback callback) {
        mCameraDeviceHandlerCallback = callback;
    }

    /**
     * Get handler what is running on Camera2 Device thread.
     *
     * @return Handler for Camera2 device thread.
     */
    public Handler getDeviceThreadHandler() {
        return mDeviceThreadHandler;
    }

    /**
     * Get handler what is running on UI thread.
     *
     * @return Handler for UI Thread.
     */
    Handler getUiThreadHandler() {
        return mUiThreadHandler;
    }

    /**
     * Get callback handler that is used for Camera2 device callback.
     *
     * @return Handler for Camera2 device callbacks
     * {@link CameraDevice} {@link CameraCaptureSession}.
     */
    Handler getCameraDeviceStatusThreadHandler() {
        return mCameraDeviceStatusThreadHandler;
    }

    /**
     * Get executor that is used for Camera2 CaptureSession callback.
     *
     * @return Executor for {@link CameraCaptureSession }.
     */
    ExecutorService getCaptureSessionCallbackExecutor() {
        return mCaptureSessionCallbackExecutor;
    }

    /**
     * Quit Camera2 device thread.
     */
    void quitDeviceThread() {
        // quitSafely lets messages already due run before each looper stops. The device thread's
        // looper is quit here too, even though that handler was passed in rather than created by
        // this class.
        mDeviceThreadHandler.getLooper().quitSafely();
        mCameraDeviceStatusThreadHandler.getLooper().quitSafely();
        mJpegImageReaderHandler.getLooper().quitSafely();
        mRawImageReaderHandler.getLooper().quitSafely();
        mYuvImageReaderHandler.getLooper().quitSafely();
        // The source adapter handler is null after quitSourceAdapterThread, so it is checked
        // before use.
        if (mSourceAdapterHandler != null) {
            mSourceAdapterHandler.getLooper().quitSafely();
        }
        // shutdown lets tasks already queued on the executor finish but refuses new ones.
        mCaptureSessionCallbackExecutor.shutdown();
    }

    /**
     * Run Processing on Device Thread.
     *
     * @param runnable Runnable to be processed.
     */
    public void runOnDeviceThread(final Runnable runnable) {
        // On the device thread the runnable runs inline and has finished when this returns. From
        // any other thread it is queued and runs later, so callers must not rely on its effect
        // right away.
        if (mDeviceThreadHandler.getLooper().isCurrentThread()) {
            runnable.run();
        } else {
            mDeviceThreadHandler.post(runnable);
        }
    }

    /**
     * Start deferred surface timeout.
     *
     * @param delayMillis Delay time for timeout [ms].
     */
    void startDeferredSurfaceTimeout(int delayMillis) {
        CamLog.d("start timeout. Delay time[ms] : " + delayMillis);
        // The same Runnable instance is posted each time, so stopDeferredSurfaceTimeout can remove
        // it by reference.
        mDeviceThreadHandler.postDelayed(mTimeoutEvfPreparedCallback, delayMillis);
    }

    public void setHistogramEnabled(boolean isEnabled) {
        mIsHistogramEnabled = isEnabled;
    }

    public boolean isHistogramEnabled() {
        return mIsHistogramEnabled;
    }

    public void setNeedCapturePreviewFrame(boolean enabled) {
        // The flag is stored even when no session info exists. In that case no listener objects
        // are created until this is called again after createCaptureSessionInfo.
        mNeedCapturePreviewFrame = enabled;
        if (mCaptureSessionInfo != null) {
            if (enabled) {
                mCaptureSessionInfo.preparePreviewFrameListener();
            } else {
                mCaptureSessionInfo.releasePreviewFrameListener();
            }
        }
    }

    public boolean isNeedCapturePreviewFrame() {
        return mNeedCapturePreviewFrame;
    }

    public void updateCameraId(CameraId id) {
        // Requires createCameraInfo to have run first. Only the camera id changes and the session
        // id is kept.
        getCameraInfo().updateCameraId(id);
    }

    /**
     * Stop deferred surface timeout.
     */
    void stopDeferredSurfaceTimeout() {
        CamLog.d("stop timeout.");
        mDeviceThreadHandler.removeCallbacks(mTimeoutEvfPreparedCallback);
    }

    /**
     * Posts the specified command to be executed in the device thread.
     *
     * @param event Event to be executed.
     * @param args  Arguments for event.
     */
    void postDeviceEvent(final DeviceTransitterEvent event, final Object... args) {
        // Always posts, even when already on the device thread, so the event runs after the
        // current message instead of nested inside it. This differs from runOnDeviceThread, which
        // runs inline on that thread.
        mDeviceThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                mDeviceStateMachine.sendEvent(event, args);
            }
        });
    }

    /**
     * Create camera device information. This holds session id.
     *
     * @param sessionId Session id for current session.
     * @param cameraId  Target {@link CameraId}
     */
    void createCameraInfo(final CameraSessionId sessionId, final CameraId cameraId) {
        // Each call also makes a fresh error status and surface record, so error flags and
        // surfaces from an earlier session do not carry over.
        mCameraDeviceInfo = new CameraDeviceInfo(sessionId, cameraId);
        mCameraErrorStatus = new CameraErrorStatus();
        mSavingSurfaceInfo = new SurfaceInfo();
    }

    /**
     * Get camera device information.
     *
     * @return Camera device information.
     * @see #createCameraInfo(CameraSessionId, CameraId)
     */
    CameraDeviceInfo getCameraInfo() {
        return mCameraDeviceInfo;
    }

    CameraErrorStatus getCameraErrorStatus() {
        return mCameraErrorStatus;
    }

    /**
     * Create session information.
     */
    void createCaptureSessionInfo() {
        mCaptureSessionInfo = new CaptureSessionInfo();
    }

    /**
     * Get session information. This holds surface reference which associated with
     * capture session.
     *
     * @return Capture session information.
     * @see #createCaptureSessionInfo()
     */
    CaptureSessionInfo getCaptureSessionInfo() {
        return mCaptureSessionInfo;
    }

    /**
     * Clear capture session information.
     */
    void clearCaptureSessionInfo() {
        if (mCaptureSessionInfo != null) {
            // clearAll closes the current readers, which also quits the source adapter thread,
            // before the reference is dropped.
            mCaptureSessionInfo.clearAll();
            mCaptureSessionInfo = null;
        }
    }

    /**
     * Save snapshot anc add request to the queue.
     *
     * @param snapshotRequest Snapshot request.
     * @param manualFocus     Flag for manual focus has been done or not.
     * @see SnapshotRequestInfo
     * @see #setSavingSnapshotRequestInfo(SnapshotRequest, boolean, int)
     */
    void setSnapshotRequestInfo(SnapshotRequest snapshotRequest, boolean manualFocus) {
        // Same as setSavingSnapshotRequestInfo with a template type of 0.
        setSavingSnapshotRequestInfo(snapshotRequest, manualFocus, 0);
    }

    /**
     * Save snapshot anc add request to the queue.
     *
     * @param snapshotRequest Snapshot request.
     * @param manualFocus     Flag for manual focus has been done or not.
     * @param templateType    Capture Request Template type.
     * @see SnapshotRequestInfo
     * @see #setSnapshotRequestInfo(SnapshotRequest, boolean)
     */
    void setSavingSnapshotRequestInfo(SnapshotRequest snapshotRequest, boolean manualFocus,
                                      int templateType) {
        // Replaces any earlier info outright. Requests still queued in the old object are dropped,
        // and the new queue holds just this one request.
        mSavingSnapshotRequestInfo = new SnapshotRequestInfo(manualFocus, templateType);
        mSavingSnapshotRequestInfo.addSnapshotRequest(snapshotRequest);
    }

    /**
     * Get snapshot request information.
     *
     * @return snapshotInfo This holds information about snapshot.
     * @see #setSnapshotRequestInfo(SnapshotRequest, boolean)
     */
    SnapshotRequestInfo getSnapshotRequestInfo() {
        return mSavingSnapshotRequestInfo;
    }

    /**
     * Clear snapshot request information.
     *
     * @see #getSnapshotRequestInfo()
     */
    void clearSnapshotRequestInfo() {
        mSavingSnapshotRequestInfo = null;
    }

    /**
     * Get surface information.
     *
     * @return surfaceInfo This holds surface information.
     */
    SurfaceInfo getSurfaceInfo() {
        return mSavingSurfaceInfo;
    }

    /**
     * Clear surface information.
     */
    void clearSurfaceInfo() {
        mSavingSurfaceInfo = null;
    }

    /**
     * Create capture request history.
     *
     * @param session Capture session which will be set.
     */
    void createCaptureRequestDumper(CameraCaptureSession session) {
        mCaptureRequestDumper = new CaptureRequestDumper(CAPTURE_REQUEST_DUMP_TYPE, session);
    }

    /**
     * Update capture request history.
     *
     * @param request CaptureRequest to be saved.
     */
    void updateCaptureRequestDumper(CaptureRequest request) {
        if (mCaptureRequestDumper != null) {
            // Each request is recorded and then dumped at once in the DIFF mode. Between
            // clearCaptureRequestDumper and the next createCaptureRequestDumper, calls do nothing.
            mCaptureRequestDumper.update(request);
            mCaptureRequestDumper.dump();
        }
    }

    /**
     * Clear capture request history.
     */
    void clearCaptureRequestDumper() {
        mCaptureRequestDumper = null;
    }

    /**
     * Create CaptureProcessAdapter.
     *
     * @param snapshotRequest    Request object for snapshot.
     * @param needCheckAfSuccess Flag for AF has been done or not.
     * @return CaptureProcessAdapter
     */
    CaptureProcessAdapter createCaptureProcessAdapter(SnapshotRequest snapshotRequest,
                                                      boolean needCheckAfSuccess) {
        return new CaptureProcessAdapter(snapshotRequest, needCheckAfSuccess);
    }

    Deque<CaptureProcessAdapter> getCaptureProcessQueue() {
        return mCaptureProcessQueue;
    }

    CaptureRequest createCaptureRequestHolder(int template, Surface... targets) {
        // Builds from the current holder for the stored CameraDevice, which is null before
        // onOpened and after clearCameraDevice.
        return mCaptureRequestHolder.createCaptureRequest(getCameraInfo().device,
                null, template, targets);
    }

    void validateParameter(CaptureRequestHolder holder) {
        try {
            // Validation runs only when the validator allows it. A RuntimeException is rethrown
            // when CamLog.DEBUG is set and only logged otherwise.
            if (CameraParameterValidator.canValidation()) {
                CameraParameterValidator.validate(
                        getCameraInfo().getCameraId().getCameraInfo().getOpenCameraId(), holder);
            }
        } catch (RuntimeException e) {
            if (CamLog.DEBUG) {
                throw e;
            }
            CamLog.e("Fail to valid camera parameter. : " + e.getMessage());
        }
    }

    public CaptureRequestHolder getCaptureRequestHolder() {
        return mCaptureRequestHolder;
    }

    /**
     * Replace the capture request holder.
     *
     * @param captureRequestHolder CaptureRequestHolder.
     */
    public void setCaptureRequestHolder(CaptureRequestHolder captureRequestHolder) {
        mCaptureRequestHolder = captureRequestHolder;
    }

    CaptureRequestHolder copyCaptureRequestHolder() {
        return mCaptureRequestHolder.copy();
    }

    /**
     * Like the other set/remove pairs below, the field and the set change together under
     * mCaptureResultCheckerLock. A set call returns false when a checker already exists and a
     * remove call returns false when none does, so a repeated call leaves things as they are.
     */
    boolean setPreviewResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            // Unlike most set methods, an existing preview checker is kept and has its latest
            // values reset with initLatestValue, and false is returned.
            if (mPreviewResultChecker != null) {
                CamLog.d("already running!");
                mPreviewResultChecker.initLatestValue();
                return false;
            }
            mPreviewResultChecker = new PreviewResultChecker(getDeviceThreadHandler(),
                    new OnPreviewResultCallback(), getCameraInfo().getCameraId());
            mCaptureResultCheckerSet.add(mPreviewResultChecker);
            return true;
        }
    }

    boolean removePreviewResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mPreviewResultChecker == null) {
                CamLog.d("already stopped!");
                return false;
            }
            mCaptureResultCheckerSet.remove(mPreviewResultChecker);
            mPreviewResultChecker = null;
            return true;
        }
    }

    boolean setFocusDistanceChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mFocusDistanceChecker != null) {
                CamLog.d("already running!");
                return false;
            }
            // Built on the device thread handler with a new callback each time, like most checkers
            // here.
            mFocusDistanceChecker = new FocusDistanceChecker(getDeviceThreadHandler(),
                    new OnFocusDistanceCallback());
            mCaptureResultCheckerSet.add(mFocusDistanceChecker);
            return true;
        }
    }

    boolean removeFocusDistanceChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mFocusDistanceChecker == null) {
                CamLog.d("already stopped!");
                return false;
            }
            mCaptureResultCheckerSet.remove(mFocusDistanceChecker);
            mFocusDistanceChecker = null;
            return true;
        }
    }

    /**
     * @return true if the checker was added, false if it is already running.
     */
    boolean setFocusMagnificationResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mFocusMagnificationResultChecker != null) {
                CamLog.d("already running!");
                return false;
            }
            mFocusMagnificationResultChecker = new FocusMagnificationResultChecker(
                    getDeviceThreadHandler(), new OnFocusMagnificationResultCallback());
            mCaptureResultCheckerSet.add(mFocusMagnificationResultChecker);
            return true;
        }
    }

    /**
     * @return true if the checker was removed, false if it is already stopped.
     */
    boolean removeFocusMagnificationResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mFocusMagnificationResultChecker == null) {
                CamLog.d("already stopped!");
                return false;
            }
            mCaptureResultCheckerSet.remove(mFocusMagnificationResultChecker);
            mFocusMagnificationResultChecker = null;
            return true;
        }
    }

    /**
     * AE AWB LOCK CHECKER
     */
    boolean setAeAwbLockStateCheckerChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mAeAwbLockStateListener != null) {
                CamLog.d("already running!");
                return false;
            }
            mAeAwbLockStateListener = new AeAwbLockStateChecker(getDeviceThreadHandler(),
                    new OnAeAwbLockStateCallback());
            mCaptureResultCheckerSet.add(mAeAwbLockStateListener);
            return true;
        }
    }

    boolean removeAeAwbLockStateCheckerChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mAeAwbLockStateListener == null) {
                CamLog.d("already stopped!");
                return false;
            }
            mCaptureResultCheckerSet.remove(mAeAwbLockStateListener);
            mAeAwbLockStateListener = null;
            return true;
        }
    }

    boolean setAutoFocusChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mAutoFocusResultChecker != null) {
                return false;
            }
            // Takes the session id, so it needs createCameraInfo first. The AF drive mode and
            // frame drawing flags come from the last checkVendorTagAvailable call.
            mAutoFocusResultChecker = new AutoFocusResultChecker(
                    getDeviceThreadHandler(),
                    getCameraInfo().getSessionId(), new AutoFocusResultCallback(),
                    mIsAvailableResAfDriveMode, mIsYuvFrameDrawSupported);
            mCaptureResultCheckerSet.add(mAutoFocusResultChecker);
            return true;
        }
    }

    boolean removeAutoFocusChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mAutoFocusResultChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mAutoFocusResultChecker);
            mAutoFocusResultChecker = null;
            return true;
        }
    }

    boolean setHistogramResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mHistogramResultChecker != null) {
                return false;
            }
            // Uses the camera id stored in the current CameraDeviceInfo.
            mHistogramResultChecker = new HistogramResultChecker(getDeviceThreadHandler(),
                    new HistogramResultCallback(), getCameraInfo().cameraId);
            mCaptureResultCheckerSet.add(mHistogramResultChecker);
            return true;
        }
    }

    boolean removeHistogramResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mHistogramResultChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mHistogramResultChecker);
            mHistogramResultChecker = null;
            return true;
        }
    }

    boolean setLowLightStateChecker() {
        // Always returns true. An existing low light checker is taken out of the set and a fresh
        // one with a new callback takes its place.
        synchronized (mCaptureResultCheckerLock) {
            if (mLowLightStateChecker != null) {
                mCaptureResultCheckerSet.remove(mLowLightStateChecker);
            }
            mLowLightStateChecker = new LowLightStateChecker(getDeviceThreadHandler(),
                    new LowLightStateCallback());
            mCaptureResultCheckerSet.add(mLowLightStateChecker);
            return true;
        }
    }

    boolean removeLowLightStateChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mLowLightStateChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mLowLightStateChecker);
            mLowLightStateChecker = null;
            return true;
        }
    }

    boolean setPrepareSnapshotChecker(String snapshotTag) {
        synchronized (mCaptureResultCheckerLock) {
            if (mPrepareSnapshotChecker != null) {
                return false;
            }
            // Receives the tag string and every availability flag that bears on snapshot
            // preparation, as read by the last checkVendorTagAvailable.
            mPrepareSnapshotChecker = new PrepareSnapshotChecker(getDeviceThreadHandler(),
                    getCameraInfo().getSessionId(), new PreparePrepareSnapshotCallback(),
                    snapshotTag, mIsAvailableResZeroShutterLag, mIsAvailableResCaptureDuration,
                    mIsAvailableResCaptureBurstQuality, mIsAvailableReqSnapshotPrepare,
                    mIsAvailableResAfDriveMode, mIsYuvFrameDrawSupported);
            mCaptureResultCheckerSet.add(mPrepareSnapshotChecker);
            return true;
        }
    }

    boolean removePrepareSnapshotChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mPrepareSnapshotChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mPrepareSnapshotChecker);
            mPrepareSnapshotChecker = null;
            return true;
        }
    }

    boolean setFocusRegionChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mFocusRegionsChangedChecker != null) {
                return false;
            }
            mFocusRegionsChangedChecker = new FocusRegionChecker(getDeviceThreadHandler(),
                    new FocusRegionChangedCallback(), mIsAvailableResAfDriveMode,
                    mIsYuvFrameDrawSupported);
            mCaptureResultCheckerSet.add(mFocusRegionsChangedChecker);
            return true;
        }
    }

    boolean setPrepareSnapshotCancelChecker(Object snapshotToken) {
        synchronized (mCaptureResultCheckerLock) {
            if (mPrepareSnapshotCancelChecker != null) {
                CamLog.d("already running!");
                return false;
            }
            // The token passed in is handed to the cancel checker along with the session id. The
            // token is only logged when VERBOSE logging is on.
            mPrepareSnapshotCancelChecker = new PrepareSnapshotCancelChecker(getDeviceThreadHandler(),
                    getCameraInfo().getSessionId(), snapshotToken, new PreparePrepareSnapshotCallback());
            if (CamLog.VERBOSE) {
                CamLog.d("token: " + snapshotToken);
            }
            mCaptureResultCheckerSet.add(mPrepareSnapshotCancelChecker);
            CamLog.d("mCaptureResultCheckerSet was added.");
            return true;
        }
    }

    boolean removePrepareSnapshotCancelChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mPrepareSnapshotCancelChecker == null) {
                CamLog.d("already stopped!");
                return false;
            }
            mCaptureResultCheckerSet.remove(mPrepareSnapshotCancelChecker);
            mPrepareSnapshotCancelChecker = null;
            CamLog.d("mCaptureResultCheckerSet was removed.");
            return true;
        }
    }



    boolean removeFocusRegionChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mFocusRegionsChangedChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mFocusRegionsChangedChecker);
            mFocusRegionsChangedChecker = null;
            return true;
        }
    }

    boolean setPrepareBurstStateChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mPrepareBurstStateChecker != null) {
                return false;
            }
            // Bound to the current session id, so it must be created after createCameraInfo.
            mPrepareBurstStateChecker = new PrepareBurstStateChecker(getCameraInfo().getSessionId(),
                    getDeviceThreadHandler(), new PrepareBurstCallback());
            mCaptureResultCheckerSet.add(mPrepareBurstStateChecker);
            return true;
        }
    }

    boolean removePrepareBurstStateChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mPrepareBurstStateChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mPrepareBurstStateChecker);
            mPrepareBurstStateChecker = null;
            return true;
        }
    }

    boolean setBurstQueueingCountChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mBurstQueueingCountChecker != null) {
                return false;
            }
            // Added by CaptureProcessAdapter for HDR bursts when the queueing tag exists.
            // BurstQueueingCountChangedCallback removes it once the count reaches 0 with no
            // capture process left.
            mBurstQueueingCountChecker = new BurstQueueingCountChecker(getDeviceThreadHandler(),
                    new BurstQueueingCountChangedCallback());
            mCaptureResultCheckerSet.add(mBurstQueueingCountChecker);
            return true;
        }
    }

    boolean removeBurstQueueingCountChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mBurstQueueingCountChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mBurstQueueingCountChecker);
            mBurstQueueingCountChecker = null;
            return true;
        }
    }

    boolean setCancelBurstStateChecker(boolean prepareSucceeded) {
        synchronized (mCaptureResultCheckerLock) {
            if (mCancelBurstStateChecker != null) {
                return false;
            }
            // The prepareSucceeded flag is stored in the callback and decides which event ends the
            // cancel; see CancelBurstCallback.
            mCancelBurstStateChecker = new CancelBurstStateChecker(getDeviceThreadHandler(),
                    getCameraInfo().getSessionId(),
                    new CancelBurstCallback(prepareSucceeded));
            mCaptureResultCheckerSet.add(mCancelBurstStateChecker);
            return true;
        }
    }

    boolean removeCancelBurstStateChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mCancelBurstStateChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mCancelBurstStateChecker);
            mCancelBurstStateChecker = null;
            return true;
        }
    }

    boolean setPreCaptureResultChecker(SnapshotRequest request) {
        synchronized (mCaptureResultCheckerLock) {
            if (mPreCaptureResultChecker != null) {
                return false;
            }
            // Gets the snapshot request plus the zero shutter lag and capture duration
            // availability flags.
            mPreCaptureResultChecker = new PreCaptureResultChecker(getDeviceThreadHandler(),
                    getCameraInfo().getSessionId(), new PreCaptureCallback(), request,
                    mIsAvailableResZeroShutterLag, mIsAvailableResCaptureDuration);
            mCaptureResultCheckerSet.add(mPreCaptureResultChecker);
            return true;
        }
    }

    boolean removePreCaptureResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mPreCaptureResultChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mPreCaptureResultChecker);
            mPreCaptureResultChecker = null;
            return true;
        }
    }

    boolean setObjectTrackingResultChecker() {
        // An existing checker is replaced. The nested remove re-enters the same lock and reports
        // tracking stopped, then the new checker reports it running, so the handler sees false and
        // then true.
        synchronized (mCaptureResultCheckerLock) {
            if (mObjectTrackingResultChecker != null) {
                if (CamLog.DEBUG) {
                    CamLog.d("Object tracking is already running.");
                }
                removeObjectTrackingResultChecker();
            }
            // Unlike the other checkers, this one is built with the UI thread handler.
            mObjectTrackingResultChecker = new ObjectTrackingResultChecker(getUiThreadHandler(),
                    mObjectTrackingCallback);
            mCaptureResultCheckerSet.add(mObjectTrackingResultChecker);
            getCameraDeviceHandlerCallback().onObjectTrackingRunning(true);
            return true;
        }
    }

    boolean removeObjectTrackingResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mObjectTrackingResultChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mObjectTrackingResultChecker);
            mObjectTrackingResultChecker = null;
            getCameraDeviceHandlerCallback().onObjectTrackingRunning(false);
            return true;
        }
    }

    boolean setFaceDetectionResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mFaceDetectionResultChecker != null) {
                return false;
            }
            mFaceDetectionResultChecker = new FaceDetectionResultChecker(getDeviceThreadHandler(),
                    mOnFaceDetectionCallback, mIsYuvFrameDrawSupported);
            mCaptureResultCheckerSet.add(mFaceDetectionResultChecker);
            // The handler receives the checker instance itself when face detection starts and a
            // plain stop notice on removal.
            getCameraDeviceHandlerCallback().onFaceDetectionStarted(mFaceDetectionResultChecker);
            return true;
        }
    }

    boolean removeFaceDetectionResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mFaceDetectionResultChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mFaceDetectionResultChecker);
            mFaceDetectionResultChecker = null;
            getCameraDeviceHandlerCallback().onFaceDetectionStopped();
            return true;
        }
    }

    public PoseRotationResultChecker getPoseRotationResultChecker() {
        // Read under the lock so callers see the same reference the capture callbacks use.
        synchronized (mCaptureResultCheckerLock) {
            return mPoseRotationResultChecker;
        }
    }

    boolean setPoseRotationResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mPoseRotationResultChecker != null) {
                return false;
            }
            mPoseRotationResultChecker = new PoseRotationResultChecker(getDeviceThreadHandler(),
                    mOnPoseRotationCallback);
            mCaptureResultCheckerSet.add(mPoseRotationResultChecker);
            // The volatile flag is changed together with the field, so onCaptureCompleted can test
            // it without taking the lock first.
            mIsPoseRotationRunning = true;
            return true;
        }
    }

    boolean removePoseRotationResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mPoseRotationResultChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mPoseRotationResultChecker);
            mIsPoseRotationRunning = false;
            mPoseRotationResultChecker = null;
            return true;
        }
    }

    boolean setAutoFlashResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mAutoFlashResultChecker != null) {
                return false;
            }
            mAutoFlashResultChecker = new AutoFlashResultChecker(getDeviceThreadHandler(),
                    mOnAutoFlashChangedCallback);
            mCaptureResultCheckerSet.add(mAutoFlashResultChecker);
            if (CamLog.DEBUG) {
                CamLog.d("add auto flash status checker.");
            }
            return true;
        }
    }

    boolean removeAutoFlashResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mAutoFlashResultChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mAutoFlashResultChecker);
            if (CamLog.DEBUG) {
                CamLog.d("remove auto flash status checker.");
            }
            mAutoFlashResultChecker = null;
            return true;
        }
    }

    boolean setCustomWbResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mWbResultChecker != null) {
                return false;
            }
            mWbResultChecker = new WbStatusResultChecker(getDeviceThreadHandler(),
                    mOnWbStatusResultChangedCallback, getCameraInfo().getCameraId());
            mCaptureResultCheckerSet.add(mWbResultChecker);
            if (CamLog.DEBUG) {
                CamLog.d("add wb status checker.");
            }
            return true;
        }
    }

    boolean removeCustomWbResultChecker() {
        if (mWbResultChecker == null) {
            return false;
        }
        synchronized (mCaptureResultCheckerLock) {
            // Only the set removal takes the lock here; the null test and field clearing happen
            // outside it.
            mCaptureResultCheckerSet.remove(mWbResultChecker);
            if (CamLog.DEBUG) {
                CamLog.d("remove custom wb status checker.");
            }
        }
        mWbResultChecker = null;
        return true;
    }

    boolean setFusionResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mFusionResultChecker != null) {
                return false;
            }
            mFusionResultChecker = new FusionResultChecker(getDeviceThreadHandler(), mOnFusionConditionChangedCallback);
            mCaptureResultCheckerSet.add(mFusionResultChecker);
            CamLog.d("add fusion status checker.");
            return true;
        }
    }

    boolean removeFusionResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mFusionResultChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mFusionResultChecker);
            CamLog.d("remove fusion status checker.");
            mFusionResultChecker = null;
            return true;
        }
    }

    boolean setBokehResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mBokehResultChecker != null) {
                return false;
            }
            mBokehResultChecker = new BokehResultChecker(getDeviceThreadHandler(), mOnBokehConditionChangedCallback,
                    getCameraInfo().cameraId);
            mCaptureResultCheckerSet.add(mBokehResultChecker);
            CamLog.d("add bokeh status checker.");
            return true;
        }
    }

    boolean removeBokehResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mBokehResultChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mBokehResultChecker);
            CamLog.d("remove bokeh status checker.");
            mBokehResultChecker = null;
            return true;
        }
    }

    boolean setSessionParameterResultChecker(OnSessionParameterChangedListener listener, Integer newParam) {
        synchronized (mCaptureResultCheckerLock) {
            if (mSessionParameterResultChecker != null) {
                return false;
            }
            // Receives both the caller's listener and the shared session-parameter callback, plus
            // the new parameter value to watch for.
            mSessionParameterResultChecker = new SessionParameterResultChecker(getDeviceThreadHandler(),
                    listener, mSessionParameterChangedCallback, newParam);
            mCaptureResultCheckerSet.add(mSessionParameterResultChecker);
            CamLog.d("add session parameter changing checker");
            return true;
        }
    }

    void notifyOnSessionParameterChangingStarted() {
        // Forwards the start notice straight to the handler, without waiting for any capture
        // result.
        mSessionParameterChangedCallback.onSessionParameterChangingStarted();
    }

    boolean removeSessionParameterResultChecker() {
        synchronized (mCaptureResultCheckerLock) {
            if (mSessionParameterResultChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mSessionParameterResultChecker);
            CamLog.d("remove session parameter changing checker.");
            mSessionParameterResultChecker = null;
            return true;
        }
    }

    public void setCropRegionChecker(boolean needCheckCropRegionChanged) {
        synchronized (mCaptureResultCheckerLock) {
            // An old checker is removed from the set only if it was already added. One still
            // waiting to be added is just replaced.
            if (mCropRegionChecker != null && mCaptureResultCheckerSet.contains(mCropRegionChecker)) {
                mCaptureResultCheckerSet.remove(mCropRegionChecker);
            }
            // The new checker is added to the checker set on the next completed capture.
            mCropRegionChecker = new CropRegionChecker(getDeviceThreadHandler(),
                    new OnCropRegionCallback(), needCheckCropRegionChanged);
        }
    }

    void clearResultCheckersForCameraClose() {
        // Face, tracking and pose checkers go through their remove methods first, so the handler
        // hears they stopped and the pose flag is cleared. The set is then emptied except for the
        // snapshot checker, so a still capture under way keeps receiving results. The other
        // checker fields keep their references even though they are no longer in the set.
        removeFaceDetectionResultChecker();
        removeObjectTrackingResultChecker();
        removePoseRotationResultChecker();
        synchronized (mCaptureResultCheckerLock) {
            mCaptureResultCheckerSet.clear();
            if (mSnapshotResultChecker != null) {
                mCaptureResultCheckerSet.add(mSnapshotResultChecker);
            }
            mCropRegionChecker = null;
        }
    }

    public CaptureResultHolder getCaptureResultHolder() {
        return mCaptureResultHolder;
    }

    void clearCaptureResultHolder() {
        mCaptureResultHolder.clear();
    }

    /**
     * Cancel capture request.
     * - Abort and dequeue all CaptureProcessAdapter.
     * - Remove the snapshot result checker from the checker set.
     */
    void cancelCaptureRequest() {
        // The queue is drained on the device thread, and each adapter is aborted so the images it
        // holds are closed. Off that thread this runs later, while the checker removal and cancel
        // notice below happen at once.
        runOnDeviceThread(new Runnable() {
            @Override
            public void run() {
                CaptureProcessAdapter adapter = mCaptureProcessQueue.poll();
                while (adapter != null) {
                    adapter.abort();
                    adapter = mCaptureProcessQueue.poll();
                }
            }
        });
        synchronized (mCaptureResultCheckerLock) {
            mCaptureResultCheckerSet.remove(mSnapshotResultChecker);
            mSnapshotResultChecker = null;
        }
        getCameraDeviceHandlerCallback().onCancelCaptureRequest();
    }

    IDeviceStateMachineCallback getCameraDeviceHandlerCallback() {
        return mCameraDeviceHandlerCallback;
    }

    IDeviceStateMachineLifeCycle getIDeviceStateMachineLifeCycle() {
        return mLifeCycleCallback;
    }

    CameraStateCallback getCameraStateCallback() {
        return mCameraStateCallback;
    }

    ConfigStateCallback getConfigStateCallback() {
        return mConfigStateCallback;
    }

    CaptureSessionCallback getCaptureSessionCallback() {
        // Returns a new callback each call, with only the one-shot preview-start notice enabled.
        return new CaptureSessionCallback(true);
    }

    CameraCaptureSession.CaptureCallback getCaptureSessionCallback(
            boolean isStartPreviewRequired,
            boolean isRecordStartNotificationRequired,
            boolean isCaptureResultRequired,
            FramedropProfiler profiler) {
        return new CaptureSessionCallback(isStartPreviewRequired, isRecordStartNotificationRequired,
                isCaptureResultRequired, profiler);
    }

    void onCaptureProcessStart(final int requestId, final CaptureProcessAdapter processAdapter,
                               final int yuvMaxSize) {
        runOnDeviceThread(new Runnable() {

            @Override
            public void run() {
                // Each adapter is added at most once, so a repeated start for the same adapter
                // does not report onSnapshotRequestDone again.
                if (!mCaptureProcessQueue.contains(processAdapter)) {
                    mCaptureProcessQueue.add(processAdapter);
                    processAdapter.onCaptureProcessStarted(requestId);
                }
            }
        });
    }

    private void onCaptureProcessFinished(final CaptureProcessAdapter processAdapter) {
        runOnDeviceThread(new Runnable() {

            @Override
            public void run() {
                // Runs on the device thread like every other change to the capture process queue.
                mCaptureProcessQueue.remove(processAdapter);
            }
        });
    }

    boolean removeSnapshotResultChecker() {
        // Also removes the burst prepare checker, which ends together with the snapshot checker.
        synchronized (mCaptureResultCheckerLock) {
            if (mSnapshotResultChecker == null) {
                return false;
            }
            mCaptureResultCheckerSet.remove(mSnapshotResultChecker);
            mCaptureResultCheckerSet.remove(mPrepareBurstStateChecker);
            mPrepareBurstStateChecker = null;
            mSnapshotResultChecker = null;
            return true;
        }
    }

    /**
     * The device field is written by CameraStateCallback.onOpened and read directly by
     * createCaptureRequestHolder.
     */
    class CameraDeviceInfo {
        private CameraSessionId sessionId;

        private CameraId cameraId;

        private CameraDevice device = null;

        private CameraDeviceInfo(final CameraSessionId id, final CameraId cameraId) {
            sessionId = id;
            this.cameraId = cameraId;
        }

        CameraSessionId getSessionId() {
            return sessionId;
        }

        CameraId getCameraId() {
            return cameraId;
        }

        CameraDevice getCameraDevice() {
            return device;
        }

        void updateCameraId(CameraId cameraId) {
            this.cameraId = cameraId;
        }

        void clearCameraDevice() {
            device = null;
        }
    }

    /**
     * The flags only ever go from false to true; a new instance from createCameraInfo is the only
     * reset. The methods are synchronized because flags are set from camera callback and image
     * reader threads.
     */
    class CameraErrorStatus {
        /**
         * Flag of camera device has been evicted or not.
         */
        private boolean mIsCameraEvicted = false;

        /**
         * Flag of camera device error has been occurred or not.
         */
        private boolean mIsCameraError = false;

        /**
         * Flag of any other errors has been occurred or not.
         */
        private boolean mIsOtherError = false;

        synchronized void setCameraEvicted() {
            mIsCameraEvicted = true;
        }

        synchronized void setCameraError() {
            mIsCameraError = true;
        }

        synchronized void setOtherError() {
            mIsOtherError = true;
        }

        /**
         * Checks any fatal errors has been occurred or not corresponding {@link CameraDevice}.
         *
         * @return errors are occurred -> true, no errors occurred -> false.
         * @see CameraStateCallback#onDisconnected(CameraDevice)
         * @see CameraStateCallback#onError(CameraDevice, int)
         */
        synchronized boolean isErrorCaused() {
            CamLog.i("Error caused by evicted:" + mIsCameraEvicted + " deviceError:" + mIsCameraError
                    + " otherError:" + mIsOtherError);
            return mIsCameraEvicted || mIsCameraError || mIsOtherError;
        }
    }

    /**
     * Readers come in current and past pairs. backup moves the current reader into the past slot
     * so a new one can be created, stop detaches listeners from whichever reader exists, and
     * releaseBackup closes the past one.
     */
    class CaptureSessionInfo {
        CameraCaptureSession captureSession = null;

        OutputConfiguration outputConfiguration;

        ImageReader jpegCaptureImageReader;

        ImageReader pastJpegCaptureImageReader;

        ImageReader rawCaptureImageReader;

        ImageReader pastRawCaptureImageReader;

        ImageReader yuvImageReader;

        ImageReader pastYuvImageReader;

        CameraCaptureSession pastCaptureSession = null;

        /**
         * One-shot listeners waiting for the next YUV frame. Each frame serves and removes every
         * listener queued when it arrives.
         */
        Deque<YuvImageAvailableListener> mYuvListenerQueue = new LinkedList<>();

        private final Object mYuvListenerLock = new Object();

        private final Object mPreviewFrameProviderLock = new Object();

        PreviewFrameReceiver previewFrameReceiver;

        PreviewFrameProvider previewFrameProvider;

        /**
         * A single histogram listener per session info. It is returned by
         * getHistogramImageAvailableListener and matched by type when a request fails.
         */
        private YuvHistogramImageAvailableListener mYuvHistogramImageAvailableListener = new
                YuvHistogramImageAvailableListener();

        void createOutputConfiguration(Surface surface) {
            outputConfiguration = new OutputConfiguration(surface);
        }

        void createOutputConfiguration(Size size) {
            // The Size form with SurfaceHolder.class is the Camera2 way to configure an output
            // whose surface is supplied later.
            outputConfiguration = new OutputConfiguration(size, SurfaceHolder.class);
        }

        void preparePreviewFrameListener() {
            // Creates a new receiver and provider on every call. A request held by an earlier
            // receiver is not carried over.
            previewFrameReceiver = new PreviewFrameReceiver();
            previewFrameProvider = new PreviewFrameProviderImpl();
        }

        void releasePreviewFrameListener() {
            // The receiver's request is cleared first, which also removes any callback already
            // posted to its handler. Both objects are then dropped under the provider lock.
            synchronized (mPreviewFrameProviderLock) {
                if (previewFrameProvider != null) {
                    if (previewFrameReceiver != null) {
                        previewFrameReceiver.registerRequest(null);
                    }
                    previewFrameReceiver = null;
                    previewFrameProvider = null;
                }
            }
        }
        void prepareCaptureImageReader(int width, int height, boolean useRaw) {
            // RAW capture
            if (rawCaptureImageReader != null
                    && (rawCaptureImageReader.getWidth() != width
                    || rawCaptureImageReader.getHeight() != height)) {
                // A RAW reader whose size differs from the requested width and height is closed.
                // That close also quits the source adapter thread, which is started again at the
                // end of this method.
                releaseRawCaptureImageReader();
            }
            // A RAW reader is made only when the platform supports RAW for this camera, the caller
            // asks for it and none exists yet.
            if (PlatformCapability.isRawCaptureSupported(getCameraInfo().cameraId) && useRaw && rawCaptureImageReader == null) {
                List<Rect> rawSizes = PlatformCapability.getSupportedRawPictureSizes(getCameraInfo().cameraId);
                Rect maxRawSize = null;
                // Picks the widest supported RAW size whose AspectRatio equals the one for the
                // requested size. For a 4000x3000 request, if 4032x3024 and 3264x2448 both rate as
                // that ratio, 4032x3024 wins because it is wider.
                for (Rect rawSize : rawSizes) {
                    AspectRatio rawAspect = AspectRatio.getAspectRatio(rawSize.width(), rawSize.height());
                    AspectRatio aspect = AspectRatio.getAspectRatio(width, height);
                    if (rawAspect == aspect && (maxRawSize == null || rawSize.width() > maxRawSize.width())) {
                        maxRawSize = rawSize;
                    }
                }
                // With no RAW size of the requested ratio, the widest FOUR_TO_THREE size is used.
                // If there is none of that either, no RAW reader is created.
                if (maxRawSize == null) {
                    for (Rect rawSize : rawSizes) {
                        AspectRatio rawAspect = AspectRatio.getAspectRatio(rawSize.width(), rawSize.height());
                        AspectRatio aspect = AspectRatio.FOUR_TO_THREE;
                        if (rawAspect == aspect && (maxRawSize == null || rawSize.width() > maxRawSize.width())) {
                            maxRawSize = rawSize;
                        }
                    }
                }
                if (maxRawSize != null) {
                    // The RAW reader can hold up to 24 images at once, and its listener runs on
                    // the RAW reader thread.
                    rawCaptureImageReader = ImageReader.newInstance(maxRawSize.width(), maxRawSize.height(),
                            ImageFormat.RAW_SENSOR, 24);
                    rawCaptureImageReader.setOnImageAvailableListener(
                            new RawCaptureImageAvailableListener(), mRawImageReaderHandler);
                }
            }
            if (jpegCaptureImageReader != null && (jpegCaptureImageReader.getWidth() != width
                    || jpegCaptureImageReader.getHeight() != height)) {
                releaseJpegCaptureImageReader();
            }
            if (jpegCaptureImageReader == null) {
                // The JPEG reader is made at exactly the requested size and can hold up to 60
                // images before acquireNextImage throws.
                jpegCaptureImageReader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 60);
                jpegCaptureImageReader.setOnImageAvailableListener(
                        new JpegCaptureImageAvailableListener(), mJpegImageReaderHandler);
            }
            // Restarts the conversion thread if a release or stop call quit it, so check() can
            // post ImageConvertTasks again.
            if (mSourceAdapterThread == null) {
                mSourceAdapterThread = new HandlerThread("sourceAdapter");
                mSourceAdapterThread.start();
                mSourceAdapterHandler = new Handler(mSourceAdapterThread.getLooper());
            }
        }

        void stopJpegCaptureImageReaderListening() {
            // Quits the source adapter thread first, so pending conversions are removed before
            // listening stops. The past reader is touched only when no current reader exists.
            quitSourceAdapterThread();
            if (jpegCaptureImageReader != null) {
                jpegCaptureImageReader.setOnImageAvailableListener(null, null);
            } else if (pastJpegCaptureImageReader != null) {
                pastJpegCaptureImageReader.setOnImageAvailableListener(null, null);
            }
        }

        void backupJpegCaptureImageReader() {
            // After this the current slot is empty, so the next prepareCaptureImageReader creates
            // a new JPEG reader while the old one stays open in the past slot.
            if (jpegCaptureImageReader != null) {
                pastJpegCaptureImageReader = jpegCaptureImageReader;
                jpegCaptureImageReader = null;
            }
        }

        void releaseBackupJpegCaptureImageReader() {
            if (pastJpegCaptureImageReader != null) {
                pastJpegCaptureImageReader.close();
                pastJpegCaptureImageReader = null;
            }
        }

        void stopRawCaptureImageReaderListening() {
            quitSourceAdapterThread();
            if (rawCaptureImageReader != null) {
                rawCaptureImageReader.setOnImageAvailableListener(null, null);
            } else if (pastRawCaptureImageReader != null) {
                pastRawCaptureImageReader.setOnImageAvailableListener(null, null);
            }

        }

        void backupRawCaptureImageReader() {
            if (rawCaptureImageReader != null) {
                pastRawCaptureImageReader = rawCaptureImageReader;
                rawCaptureImageReader = null;
            }
        }

        void releaseBackupRawCaptureImageReader() {
            if (pastRawCaptureImageReader != null) {
                pastRawCaptureImageReader.close();
                pastRawCaptureImageReader = null;
            }
        }

        void stopYuvImageReaderListening() {
            synchronized (mYuvListenerLock) {
                releaseYuvImageAvailableListener();
                if (yuvImageReader != null) {
                    yuvImageReader.setOnImageAvailableListener(null, null);
                } else if (pastYuvImageReader != null) {
                    pastYuvImageReader.setOnImageAvailableListener(null, null);
                }
            }
        }

        void backupYuvImageReader() {
            synchronized (mYuvListenerLock) {
                if (yuvImageReader != null) {
                    pastYuvImageReader = yuvImageReader;
                    yuvImageReader = null;
                }
            }
        }

        void releaseBackupYuvImageReader() {
            synchronized (mYuvListenerLock) {
                if (pastYuvImageReader != null) {
                    pastYuvImageReader.close();
                    pastYuvImageReader = null;
                }
            }
        }

        synchronized void releaseJpegCaptureImageReader() {
            // synchronized on this CaptureSessionInfo, like the RAW release. The listener is
            // removed before close so no callback runs on a closed reader.
            quitSourceAdapterThread();
            if (jpegCaptureImageReader != null) {
                jpegCaptureImageReader.setOnImageAvailableListener(null, null);
                jpegCaptureImageReader.close();
                jpegCaptureImageReader = null;
            }
        }

        synchronized void releaseRawCaptureImageReader() {
            quitSourceAdapterThread();
            if (rawCaptureImageReader != null) {
                rawCaptureImageReader.setOnImageAvailableListener(null, null);
                rawCaptureImageReader.close();
                rawCaptureImageReader = null;
            }
        }

        /**
         * Pending ImageConvertTasks are dropped, the loop is asked to quit after its current task,
         * and the thread is joined for up to four seconds. An interrupt leaves both references in
         * place, so a later call tries again.
         */
        private void quitSourceAdapterThread() {
            if (mSourceAdapterThread != null) {
                mSourceAdapterHandler.removeCallbacksAndMessages(null);
                mSourceAdapterThread.quitSafely();
                try {
                    mSourceAdapterThread.join(SOURCE_ADAPTER_THREAD_JOIN_TIMEOUT_MILLIS);
                    mSourceAdapterThread = null;
                    mSourceAdapterHandler = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        void prepareYuvImageReader(int width, int height) {
            // A reader of the same size is reused. Otherwise it is released, which also clears
            // every waiting YUV listener, and a new reader with two buffers is made.
            if (yuvImageReader != null) {
                if (yuvImageReader.getHeight() == height && yuvImageReader.getWidth() == width) {
                    CamLog.d("mCaptureImageReader has bean already created");
                    return;
                } else {
                    releaseYuvImageReader();
                }
            }
            yuvImageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 2);
            yuvImageReader.setOnImageAvailableListener(new OnYuvImageAvailableListener(),
                    mYuvImageReaderHandler);
        }

        private class OnYuvImageAvailableListener implements ImageReader.OnImageAvailableListener {
            @Override
            public void onImageAvailable(ImageReader reader) {
                synchronized (mYuvListenerLock) {
                    // acquireLatestImage jumps to the newest frame and frees older ones, so with
                    // only two buffers the listeners always get the most recent preview frame.
                    Image image = reader.acquireLatestImage();
                    if (image == null) {
                        CamLog.w("onImageAvailable() image is null");
                        return;
                    }
                    // Serves exactly the listeners queued when the frame arrived, removing each as
                    // it is called, so a listener that wants another frame must be queued again.
                    // The image is closed after all of them return, so each listener must copy
                    // what it needs before returning.
                    int count = mYuvListenerQueue.size();
                    for (int i = 0; i < count; i++) {
                        YuvImageAvailableListener listener = dequeueYuvAvailableListener();
                        if (listener != null) {
                            listener.onImageAvailable(image);
                        }
                    }
                    image.close();
                }
            }
        }

        public void addYuvImageAvailableListener(YuvImageAvailableListener listener) {
            synchronized (mYuvListenerLock) {
                mYuvListenerQueue.add(listener);
            }
        }

        public void releaseYuvImageAvailableListener() {
            synchronized (mYuvListenerLock) {
                mYuvListenerQueue.clear();
            }
        }

        public void releaseYuvThumbnailImageAvailableListener() {
            synchronized (mYuvListenerLock) {
                Iterator<YuvImageAvailableListener> iterator = mYuvListenerQueue.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() instanceof YuvThumbnailImageAvailableListener) {
                        // Used when a thumbnail request fails, so its listeners do not stay in the
                        // queue.
                        iterator.remove();
                    }
                }
            }
        }

        public void releaseYuvHistogramImageAvailableListener() {
            synchronized (mYuvListenerLock) {
                Iterator<YuvImageAvailableListener> iterator = mYuvListenerQueue.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() instanceof YuvHistogramImageAvailableListener) {
                        iterator.remove();
                    }
                }
            }
        }

        public YuvImageAvailableListener dequeueYuvAvailableListener() {
            synchronized (mYuvListenerLock) {
                return mYuvListenerQueue.pollFirst();
            }
        }

        void releaseYuvImageReader() {
            synchronized (mYuvListenerLock) {
                releaseYuvImageAvailableListener();
                if (yuvImageReader != null) {
                    yuvImageReader.setOnImageAvailableListener(null, null);
                    yuvImageReader.close();
                    yuvImageReader = null;
                }
            }
        }

        public void addThumbnailListener(int requestId, int orientation) {
            // The listener binds to the calling thread's Looper, so this must be called on a
            // thread that has one; otherwise its constructor throws.
            addYuvImageAvailableListener(new YuvThumbnailImageAvailableListener(requestId, orientation));
        }

        public void addPreviewFrameListener() {
            // Queues the current receiver for a single frame. registerRequest calls this again for
            // each new request.
            addYuvImageAvailableListener(previewFrameReceiver);
        }

        private class YuvThumbnailImageAvailableListener implements YuvImageAvailableListener {
            private int mRequestId;

            private byte[] mOutput;

            private int mImageWidth;

            private int mImageHeight;

            private final int mOrientation;

            private Handler mHandler;

            public YuvThumbnailImageAvailableListener(int requestId, int orientation) {
                mRequestId = requestId;
                mOrientation = orientation;
                Looper looper = Looper.myLooper();
                if (looper == null) {
                    throw new RuntimeException(
                            "Can't create handler inside thread " +
                                    Thread.currentThread() +
                                    " that has not called Looper.prepare()");
                }
                // The thumbnail is posted back to the thread that created the listener, not the
                // YUV reader thread it is built on.
                mHandler = new Handler(looper);
            }

            @Override
            public void onImageAvailable(Image image) {
                if (image == null) {
                    CamLog.w("image is null");
                    return;
                }
                // The NV21 buffer is reused while the frame size stays the same. 4:2:0 takes 1.5
                // bytes per pixel, so a 1920x1080 frame needs 1920*1080*3/2 = 3,110,400 bytes.
                if (mImageWidth != image.getWidth() || mImageHeight != image.getHeight()) {
                    mImageWidth = image.getWidth();
                    mImageHeight = image.getHeight();
                    mOutput = new byte[mImageWidth * mImageHeight * 3 / 2];
                }
                Pair<ByteBuffer, Rect> yuv = acquireYuvByteBuffer(image, mOutput);
                if (yuv == null) {
                    CamLog.w("Acquired YUV byte buffer is null");
                    return;
                }
                int width = yuv.second.width();
                int height = yuv.second.height();
                ByteBuffer byteBuffer = yuv.first;
                // The buffer is treated as NV21 and turned into an RGB bitmap by the renderscript
                // Toolkit. ThumbnailUtils then center-crops and scales it to 96x96, and it is
                // rotated by the orientation given at creation.
                YuvImage yuvImage = new YuvImage(byteBuffer.array(), ImageFormat.NV21, width, height, null);
                Bitmap thumbnail = ThumbnailUtil.rotateThumbnail(
                        ThumbnailUtils.extractThumbnail(Toolkit.INSTANCE.yuvToRgbBitmap(yuvImage.getYuvData(),
                                width, height, YuvFormat.NV21), 96, 96), mOrientation);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getCameraDeviceHandlerCallback().onTemporaryThumbnailPrepared(mRequestId, thumbnail);
                    }
                });
            }
        }

        private class YuvHistogramImageAvailableListener implements YuvImageAvailableListener {
            /**
             * Number of histogram bins passed to the converter and to the HistogramResult.
             */
            private static final int HISTOGRAM_RESOLUTION = 64;

            @Override
            public void onImageAvailable(final Image image) {
                long startTime = System.currentTimeMillis();
                // Only the Y plane is read, so the histogram counts luminance. The total passed on
                // is width*height, for example 1920*1080 = 2,073,600 pixels.
                final int width = image.getWidth();
                final int height = image.getHeight();
                final int[] histogramArray = new int[HISTOGRAM_RESOLUTION];
                Arrays.fill(histogramArray, 0);
                Image.Plane yPlane = image.getPlanes()[0];
                if (CamLog.VERBOSE) {
                    CamLog.d("Start convert");
                }
                ImageConverter.getHistogramData(histogramArray, width, height, yPlane.getBuffer(),
                        yPlane.getRowStride(), yPlane.getPixelStride());
                if (CamLog.VERBOSE) {
                    CamLog.d("Finished convert.");
                }
                // Posted to the device thread because this listener runs on the YUV reader thread.
                getDeviceThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getCameraDeviceHandlerCallback().onHistogramChanged(
                                new CaptureResultNotifier.HistogramResult(histogramArray, HISTOGRAM_RESOLUTION,
                                        width * height));
                    }
                });

                // Removing before posting keeps at most one pending request, so frames are asked
                // for no more often than every 200 ms. No new frame is asked for when the feature
                // is off or the platform has its own histogram.
                getDeviceThreadHandler().removeCallbacks(mRequestHistogramTask);
                if (isHistogramEnabled() && !PlatformCapability.isHistogramSupported(getCameraInfo().cameraId)) {
                    getDeviceThreadHandler().postDelayed(mRequestHistogramTask,
                            GET_HISTOGRAM_FRAME_INTERVAL_MILLIS);
                }
                if (CamLog.VERBOSE) {
                    long duration = System.currentTimeMillis() - startTime;
                    CamLog.d("Duration = " + duration);
                }
            }
        }

        public YuvImageAvailableListener getHistogramImageAvailableListener() {
            return mYuvHistogramImageAvailableListener;
        }

        void clearAll() {
            // Closes all current readers, which also quits the source adapter thread, and drops
            // the session references. Past readers are not closed here and need their own release
            // calls.
            releaseJpegCaptureImageReader();
            releaseRawCaptureImageReader();
            releaseYuvImageReader();
            outputConfiguration = null;
            pastCaptureSession = null;
            captureSession = null;
        }

        void discardFreeBuffersForCaptureReader() {
            // discardFreeBuffers frees buffers the reader holds that no acquired image uses,
            // without closing the reader.
            if(jpegCaptureImageReader != null) {
                jpegCaptureImageReader.discardFreeBuffers();
            }
            if(rawCaptureImageReader != null) {
                rawCaptureImageReader.discardFreeBuffers();
            }
        }

        void resetCaptureImageAvailableListener() {
            // Attaches fresh listeners on the format threads after a stop call detached them.
            if(jpegCaptureImageReader != null) {
                jpegCaptureImageReader.setOnImageAvailableListener(
                        new JpegCaptureImageAvailableListener(), mJpegImageReaderHandler);
            }
            if(rawCaptureImageReader != null) {
                rawCaptureImageReader.setOnImageAvailableListener(
                        new RawCaptureImageAvailableListener(), mRawImageReaderHandler);
            }
        }

        private class JpegCaptureImageAvailableListener implements ImageReader.OnImageAvailableListener {
            @Override
            public void onImageAvailable(ImageReader reader) {
                try {
                    if (CamLog.DEBUG) {
                        CamLog.d("JpegCaptureImageAvailableListener.onImageAvailable");
                    }
                    long prev = SystemClock.uptimeMillis();
                    // acquireNextImage takes images in arrival order, unlike the YUV reader, so no
                    // JPEG is skipped. It throws IllegalStateException once 60 images are held
                    // without being closed.
                    final Image image = reader.acquireNextImage();
                    if (image == null) {
                        CamLog.w("onJpegImageAvailable image is null");
                        return;
                    }
                    if (CamLog.DEBUG) {
                        long acquireDuration = SystemClock.uptimeMillis() - prev;
                        CamLog.d("JpegCaptureImageAvailableListener acquireNextImage duration: "
                                + acquireDuration + "[ms]");
                    }
                    // The match to an adapter happens on the device thread, where the capture
                    // process queue is kept.
                    runOnDeviceThread(new Runnable() {

                        @Override
                        public void run() {
                            CaptureProcessAdapter adapter = null;
                            // When the head adapter is a burst, every image goes to it. Otherwise
                            // the first adapter with no JPEG waiting gets the image: for a queue
                            // [A holding one JPEG, B holding none], B gets it, and if all hold
                            // one, A at the head does.
                            if (!mCaptureProcessQueue.isEmpty()) {
                                adapter = mCaptureProcessQueue.peekFirst();
                                if (adapter.getSnapshotRequest().fileType != SavingTaskManager.SavedFileType.BURST) {
                                    for (CaptureProcessAdapter iteratedAdapter : mCaptureProcessQueue) {
                                        if (iteratedAdapter.mJpegImageQueue.size() == 0) {
                                            adapter = iteratedAdapter;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (adapter != null) {
                                // The sensor timestamp in nanoseconds is cut to milliseconds and
                                // shifted by the gap between elapsedRealtime and uptimeMillis
                                // (time spent in deep sleep). For 5,000,000,000 ns and a 100 ms
                                // gap, 4,900 is logged.
                                long imageTime = image.getTimestamp() / (1000 * 1000);
                                long diff = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
                                PerfLog.IMAGE_CAPTURED.transit(imageTime - diff);
                                adapter.onImageAvailable(image);
                            } else {
                                // With no capture process queued, the image is closed at once so
                                // it does not hold one of the reader's buffers.
                                image.close();
                            }
                        }
                    });
                } catch (IllegalStateException e) {
                    // On failure listening stops, the device error flag is set and the machine
                    // gets EVENT_ERROR with the exception's hashCode as its code.
                    CamLog.e("onJpegImageAvailable is failed.", e);
                    if (jpegCaptureImageReader != null) {
                        jpegCaptureImageReader.setOnImageAvailableListener(null, null);
                    }
                    mCameraErrorStatus.setCameraError();
                    mDeviceStateMachine.sendEvent(
                            DeviceTransitterEvent.EVENT_ERROR, "abort capture.", e.hashCode());
                }
            }
        }

        private class RawCaptureImageAvailableListener implements ImageReader.OnImageAvailableListener {
            @Override
            public void onImageAvailable(ImageReader reader) {
                try {
                    if (CamLog.DEBUG) {
                        CamLog.d("RawCaptureImageAvailableListener.onImageAvailable");
                    }
                    long prev = SystemClock.uptimeMillis();
                    final Image image = reader.acquireNextImage();
                    if (image == null) {
                        CamLog.w("onRawImageAvailable image is null");
                        return;
                    }
                    if (CamLog.DEBUG) {
                        long acquireDuration = SystemClock.uptimeMillis() - prev;
                        CamLog.d("RawCaptureImageAvailableListener acquireNextImage duration: "
                                + acquireDuration + "[ms]");
                    }
                    runOnDeviceThread(new Runnable() {

                        @Override
                        public void run() {
                            // Same matching as the JPEG listener, except that non-burst adapters
                            // are chosen by an empty RAW queue.
                            CaptureProcessAdapter adapter = null;
                            if (!mCaptureProcessQueue.isEmpty()) {
                                adapter = mCaptureProcessQueue.peekFirst();
                                if (adapter.getSnapshotRequest().fileType != SavingTaskManager.SavedFileType.BURST) {
                                    for (CaptureProcessAdapter iteratedAdapter : mCaptureProcessQueue) {
                                        if (iteratedAdapter.mRawImageQueue.size() == 0) {
                                            adapter = iteratedAdapter;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (adapter != null) {
                                long imageTime = image.getTimestamp() / (1000 * 1000);
                                long diff = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
                                PerfLog.IMAGE_CAPTURED.transit(imageTime - diff);
                                adapter.onImageAvailable(image);
                            } else {
                                image.close();
                            }
                        }
                    });
                } catch (IllegalStateException e) {
                    // On failure listening stops and EVENT_ERROR is sent with the exception's
                    // hashCode; the error status flags are not touched here.
                    CamLog.e("onRawImageAvailable is failed.", e);
                    if (rawCaptureImageReader != null) {
                        rawCaptureImageReader.setOnImageAvailableListener(null, null);
                    }
                    mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ERROR, "abort capture.",
                            e.hashCode());
                }

            }
        }

        /**
         * Exposes preview frames through the receiver. Register replaces any earlier request, and
         * unregister clears only when the given callback is the current one. Both return quietly
         * once the receiver has been released.
         */
        private class PreviewFrameProviderImpl implements PreviewFrameProvider {
            @Override
            public synchronized void registerPreviewFrameCallback(
                    PreviewFrameProvider.OnPreviewFrameCallback callback, Handler handler) {
                if (previewFrameReceiver == null) {
                    return;
                }
                previewFrameReceiver.registerRequest(new PreviewFrameRequest(callback, handler));
            }

            @Override
            public synchronized void unregisterPreviewFrameCallback(
                    PreviewFrameProvider.OnPreviewFrameCallback callback) {
                if (previewFrameReceiver == null) {
                    return;
                }
                if (previewFrameReceiver.hasCallback(callback)) {
                    previewFrameReceiver.registerRequest(null);
                }
            }
        }

        private class PreviewFrameRequest {
            protected final PreviewFrameProvider.OnPreviewFrameCallback callback;
            protected final Handler handler;

            PreviewFrameRequest(PreviewFrameProvider.OnPreviewFrameCallback callback, Handler handler) {
                this.callback = callback;
                this.handler = handler;
            }
        }

        /**
         * Holds at most one request. A registered request stays after a frame is delivered, but
         * the receiver only gets another frame after registerRequest queues it again.
         */
        private final class PreviewFrameReceiver implements YuvImageAvailableListener {
            private PreviewFrameRequest mCaptureImageRequest = null;

            private Runnable mCallbackTask;

            private byte[] mOutput;

            private int mImageWidth;

            private int mImageHeight;

            private synchronized boolean hasCallback(PreviewFrameProvider.OnPreviewFrameCallback
                                                             callback) {
                return mCaptureImageRequest != null && mCaptureImageRequest.callback == callback;
            }

            private void registerRequest(PreviewFrameRequest request) {
                synchronized (this) {
                    // Clearing the request also removes a callback already posted on the old
                    // handler, so no frame is delivered after unregistering.
                    if (request == null && mCallbackTask != null && mCaptureImageRequest != null) {
                        mCaptureImageRequest.handler.removeCallbacks(mCallbackTask);
                        mCallbackTask = null;
                    }
                    mCaptureImageRequest = request;
                }
                // The receiver is queued for the next frame even when the request is null;
                // onImageAvailable then does nothing with that frame.
                addPreviewFrameListener();
            }

            @Override
            public void onImageAvailable(final Image image) {
                synchronized (this) {
                    if (image == null) {
                        CamLog.w("onImageAvailable() image is null");
                        return;
                    }
                    // Only YUV_420_888 frames are converted, and only while a request is present.
                    if (mCaptureImageRequest != null && image.getFormat() == ImageFormat.YUV_420_888) {
                        if (mImageWidth != image.getWidth() || mImageHeight != image.getHeight()) {
                            mImageWidth = image.getWidth();
                            mImageHeight = image.getHeight();
                            mOutput = new byte[mImageWidth * mImageHeight * 3 / 2];
                        }
                        final Pair<ByteBuffer, Rect> result = acquireYuvByteBuffer(image, mOutput);
                        // The request is captured now, so a later registerRequest cannot change
                        // who receives this frame. The callback gets the receiver's reused NV21
                        // array, which the next frame of the same size overwrites.
                        final PreviewFrameRequest request = mCaptureImageRequest;
                        mCallbackTask = new Runnable() {

                            @Override
                            public void run() {
                                if (request != null) {
                                    request.callback.onReceived(result.first, ImageFormat.NV21,
                                            result.second);
                                }
                            }
                        };
                        request.handler.post(mCallbackTask);
                    }
                }
            }
        }
    }

    /**
     * Converts a three-plane YUV_420_888 image into output as NV21 and returns it wrapped,
     * together with a rectangle covering the whole frame. output must hold at least
     * width*height*3/2 bytes. Other plane counts yield null.
     */
    private static Pair<ByteBuffer, Rect> acquireYuvByteBuffer(final Image image, final byte[]
            output) {
        Image.Plane[] planes = image.getPlanes();
        if (planes != null && planes.length == 3) {
            int width = image.getWidth();
            int height = image.getHeight();
            // 4:2:0 chroma planes are half size in each direction, so odd sizes are refused; for
            // 641x480, 641 % 2 = 1 and null is returned.
            if (width % 2 != 0 || height % 2 != 0) {
                CamLog.w("YUV_420_888 image is invalid. Width(" + width + ") or/are Height(" +
                        height + ") is/are invalid.");
                return null;
            }
            Image.Plane yPlane = planes[0];
            Image.Plane uPlane = planes[1];
            Image.Plane vPlane = planes[2];

            ImageConverter.convertFromYuv420_888ToNv21(output, width, height, yPlane.getBuffer(), yPlane
                            .getRowStride(), yPlane.getPixelStride(), uPlane.getBuffer(),
                    uPlane.getRowStride(), uPlane.getPixelStride(), vPlane.getBuffer(), vPlane.getRowStride(),
                    vPlane.getPixelStride());
            ByteBuffer byteBuffer = ByteBuffer.wrap(output);
            byteBuffer.rewind();
            return new Pair<>(byteBuffer, new Rect(0, 0, width, height));
        } else {
            CamLog.w("YUV_420_888 image is invalid. Planes are invalid.");
        }
        return null;
    }

    /**
     * Per-request capture callback that passes every Camera2 capture event to the checker set. Its
     * three notification flags fire once and are then cleared, so each request that wants them
     * needs a fresh instance.
     */
    class CaptureSessionCallback extends CameraCaptureSession.CaptureCallback {

        private boolean mIsPreviewStartNotificationRequired;

        private boolean mIsRecordStartNotificationRequired;

        private boolean mIsCaptureResultNotificationRequired;

        private FramedropProfiler mProfiler;

        /**
         * The shorter constructors fill missing flags with false and the profiler with null.
         */
        private CaptureSessionCallback() {
            this(false);
        }

        private CaptureSessionCallback(boolean isStartPreviewRequired) {
            this(isStartPreviewRequired, false);
        }

        private CaptureSessionCallback(boolean isStartPreviewRequired,
                                       boolean isRecordStartNotificationRequired) {
            this(isStartPreviewRequired, isRecordStartNotificationRequired, false, null);
        }

        private CaptureSessionCallback(boolean isStartPreviewRequired, boolean
                isRecordStartNotificationRequired, boolean isCaptureResultRequired,
                                       FramedropProfiler profiler) {
            mIsPreviewStartNotificationRequired = isStartPreviewRequired;
            mIsRecordStartNotificationRequired = isRecordStartNotificationRequired;
            mIsCaptureResultNotificationRequired = isCaptureResultRequired;
            mProfiler = profiler;
        }

        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request,
                                     long timestamp, long frameNumber) {
            // Every checker sees every started request while the lock is held, so a slow checker
            // holds up set and remove calls on other threads.
            synchronized (mCaptureResultCheckerLock) {
                for (CaptureResultCheckerBase checker : mCaptureResultCheckerSet) {
                    checker.checkOnStarted(request);
                }
            }

            // The record-start event and the handler notice are sent only for the first started
            // frame.
            if (mIsRecordStartNotificationRequired) {
                mIsRecordStartNotificationRequired = false;
                mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_CAPTURE_STARTED);
                getCameraDeviceHandlerCallback().onCaptureStarted(mCameraDeviceInfo.getSessionId(),
                        session, request, timestamp, frameNumber);
            }
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
                                        CaptureResult partialResult) {
            synchronized (mCaptureResultCheckerLock) {
                for (CaptureResultCheckerBase checker : mCaptureResultCheckerSet) {
                    checker.checkOnPartial(request, partialResult);
                }
            }
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                       TotalCaptureResult result) {
            // The preview-started notice and its PerfLog mark fire only on the first completed
            // result.
            if (mIsPreviewStartNotificationRequired) {
                PerfLog.START_PREVIEW.transit();
                mIsPreviewStartNotificationRequired = false;
                getCameraDeviceHandlerCallback().onPreviewStarted(mCameraDeviceInfo.getSessionId());
            }
            // EVENT_ON_CAPTURE_COMPLETED is sent once, for the first result whose intelligent
            // active state tag reads 2. Results without that tag never trigger it.
            if (mIsCaptureResultNotificationRequired) {
                Integer intelligentState = result.get(SONYMOBILE_CONTROL_INTELLIGENT_ACTIVE_STATE);
                if (intelligentState != null && intelligentState == 2) {
                    mIsCaptureResultNotificationRequired = false;
                    mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_CAPTURE_COMPLETED, result);
                }
            }
            if (mProfiler != null) {
                // The profiler receives the sensor timestamp of every completed result.
                mProfiler.add(result.get(CaptureResult.SENSOR_TIMESTAMP));
            }

            synchronized (mCaptureResultCheckerLock) {
                // A crop checker made by setCropRegionChecker joins the set here, before the
                // checkers run below, so it already sees this result.
                if (mCropRegionChecker != null && !mCaptureResultCheckerSet.contains(mCropRegionChecker)) {
                    mCaptureResultCheckerSet.add(mCropRegionChecker);
                }
            }
            // The result is stored before the checkers run so they find it through the holder.
            mCaptureResultHolder.add(result);

            if (CamLog.VERBOSE) {
                if (mCaptureResultHolder != null) {
                    mCaptureResultHolder.dumpLatest();
                }
            }
            synchronized (mCaptureResultCheckerLock) {
                for (CaptureResultCheckerBase checker : mCaptureResultCheckerSet) {
                    checker.checkOnCompleted(request, mCaptureResultHolder);
                }
            }
            synchronized (mCaptureResultCheckerLock) {
                // The pose rotation checker is also given the holder directly with a null request,
                // and the session parameter checker likewise with the real request. Each call
                // takes the checker lock.
                if (isPoseRotationRunning()) {
                    mPoseRotationResultChecker.checkOnCompleted(null, mCaptureResultHolder);
                }
            }
            synchronized (mCaptureResultCheckerLock) {
                if (mSessionParameterResultChecker != null) {
                    mSessionParameterResultChecker.checkOnCompleted(request, mCaptureResultHolder);
                }
            }
            // Last of all, the handler receives the full result for the current session.
            getCameraDeviceHandlerCallback().onCaptureCompleted(mCameraDeviceInfo.getSessionId(),
                    session, request, result);
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request,
                                    CaptureFailure failure) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked sessionId:" + mCameraDeviceInfo.getSessionId()
                        + " captureSession:" + session.hashCode()
                        + " reason:" + failure.getReason());
            }
            synchronized (mCaptureResultCheckerLock) {
                for (CaptureResultCheckerBase checker : mCaptureResultCheckerSet) {
                    checker.checkOnFailed(request, failure);
                }
            }
            // The request tag decides the cleanup. A shutter callback tag reports the snapshot
            // failure, while a thumbnail or histogram listener tag drops every queued listener of
            // that type.
            if (request.getTag() instanceof ShutterStateCallback) {
                getCameraDeviceHandlerCallback().onSnapshotRequestFailed();
            } else if (request.getTag()
                    instanceof CaptureSessionInfo.YuvThumbnailImageAvailableListener) {
                mCaptureSessionInfo.releaseYuvThumbnailImageAvailableListener();
            } else if (request.getTag()
                    instanceof CaptureSessionInfo.YuvHistogramImageAvailableListener) {
                mCaptureSessionInfo.releaseYuvHistogramImageAvailableListener();
            }
        }

        @Override
        public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request,
                                        Surface target, long frameNumber) {
            synchronized (mCaptureResultCheckerLock) {
                for (CaptureResultCheckerBase checker : mCaptureResultCheckerSet) {
                    // Lost buffers are only passed on to the checkers.
                    checker.checkOnBufferLost(request, target, frameNumber);
                }
            }
        }
    }

    class ConfigStateCallback extends CameraCaptureSession.StateCallback {

        private ConfigStateCallback() {
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            if (CamLog.DEBUG)
                CamLog.d("CameraCaptureSession#onConfigured [IN]");
            PerfLog.ON_CONFIGURED.begin();
            // A successful configure hands the new session to the machine inside the event, with
            // PerfLog timing around it.
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_CAPTURE_SESSION_CONFIGURED,
                    session);
            PerfLog.ON_CONFIGURED.end();
            if (CamLog.DEBUG)
                CamLog.d("CameraCaptureSession#onConfigured [OUT]");
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            if (CamLog.DEBUG)
                CamLog.d("CameraCaptureSession#onConfigureFailed [IN]");
            // A failed configure sends the same event as success, but with a null session. new
            // Object[]{null} passes one null argument, whereas a bare null would make the whole
            // varargs array null.
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_CAPTURE_SESSION_CONFIGURED, new Object[]{null});
            if (CamLog.DEBUG)
                CamLog.d("CameraCaptureSession#onConfigureFailed [OUT]");
        }

        @Override
        public void onClosed(CameraCaptureSession session) {
            if (CamLog.DEBUG)
                CamLog.d("CameraCaptureSession#onClosed [IN]");
            if (CamLog.DEBUG)
                CamLog.d("CameraCaptureSession#onClosed [OUT]");
        }

        @Override
        public void onReady(CameraCaptureSession session) {
            if (CamLog.DEBUG)
                CamLog.d("CameraCaptureSession#onReady [IN]");
            // Requires createCaptureSessionInfo to have run, since the session info is
            // dereferenced. Readiness is reported only once a session has been stored there.
            if (getCaptureSessionInfo().captureSession != null) {
                mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_CAPTURE_SESSION_READY);
            }
            if (CamLog.DEBUG)
                CamLog.d("CameraCaptureSession#onReady [OUT]");
        }
    }

    class CameraStateCallback extends CameraDevice.StateCallback {

        @Override
        public void onOpened(CameraDevice camera) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked sessionId:" + mCameraDeviceInfo.getSessionId());
            }
            PerfLog.ON_OPENED.begin();
            // The device is stored before the event is sent, so the machine can reach it through
            // getCameraInfo() while handling it.
            mCameraDeviceInfo.device = camera;
            if (CamLog.DEBUG)
                CamLog.d("CameraDevice#onOpened [IN]");
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_CAMERA_DEVICE_OPENED);
            PerfLog.ON_OPENED.end();
            if (CamLog.DEBUG)
                CamLog.d("CameraDevice#onOpened [OUT]");
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            CamLog.e("CameraStateCallback.onDisconnected() : SessionID = "
                    + mCameraDeviceInfo.getSessionId());
            if (CamLog.DEBUG)
                CamLog.d("CameraDevice#onDisconnected [IN]");
            // Eviction is recorded at once on the callback thread, before the queue check below
            // runs on the device thread.
            mCameraErrorStatus.setCameraEvicted();
            runOnDeviceThread(new Runnable() {

                @Override
                public void run() {
                    boolean isBurstShooting = false;
                    // Only the newest capture process decides. If it is a burst, an extra
                    // EVENT_ERROR carrying ERROR_CAMERA_SERVICE is sent. In every case the handler
                    // is told, with that burst flag.
                    if (!mCaptureProcessQueue.isEmpty()) {
                        isBurstShooting = mCaptureProcessQueue.peekLast().mSnapshotRequest.fileType
                                == SavingTaskManager.SavedFileType.BURST;
                        if (isBurstShooting) {
                            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ERROR,
                                    "onDisconnected is called. "
                                            + "Error:" + ERROR_CAMERA_SERVICE + " (CameraStateCallback"
                                            + ".ERROR_CAMERA_SERVICE). SessionID = "
                                            + mCameraDeviceInfo.getSessionId() , ERROR_CAMERA_SERVICE);
                        }
                    }
                    getCameraDeviceHandlerCallback().onDisconnected(
                            mCameraDeviceInfo.getSessionId(), isBurstShooting);
                }
            });
            if (CamLog.DEBUG)
                CamLog.d("CameraDevice#onDisconnected [OUT]");
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            if (CamLog.DEBUG)
                CamLog.d("CameraDevice#onError [IN]");

            String errorMessage;
            // Each known StateCallback code gets a message naming it, and any other code is
            // labelled UNKNOWN. The event always carries the raw code.
            switch (error) {
                case ERROR_CAMERA_IN_USE:
                    errorMessage = "onError is called. Error:" + error
                            + " (CameraStateCallback.ERROR_CAMERA_IN_USE). SessionID = "
                            + mCameraDeviceInfo.getSessionId();
                    break;
                case ERROR_MAX_CAMERAS_IN_USE:
                    errorMessage = "onError is called. Error:" + error
                            + " (CameraStateCallback.ERROR_MAX_CAMERAS_IN_USE). SessionID = "
                            + mCameraDeviceInfo.getSessionId();
                    break;
                case ERROR_CAMERA_DISABLED:
                    errorMessage = "onError is called. Error:" + error
                            + " (CameraStateCallback.ERROR_CAMERA_DISABLED). SessionID = "
                            + mCameraDeviceInfo.getSessionId();
                    break;
                case ERROR_CAMERA_DEVICE:
                    errorMessage = "onError is called. Error:" + error
                            + " (CameraStateCallback.ERROR_CAMERA_DEVICE). SessionID = "
                            + mCameraDeviceInfo.getSessionId();
                    break;
                case ERROR_CAMERA_SERVICE:
                    errorMessage = "onError is called. Error:" + error
                            + " (CameraStateCallback.ERROR_CAMERA_SERVICE). SessionID = "
                            + mCameraDeviceInfo.getSessionId();
                    break;
                default:
                    errorMessage = "onError is called. Error:" + error
                            + " (UNKNOWN). SessionID = " + mCameraDeviceInfo.getSessionId();
                    break;
            }

            mCameraErrorStatus.setCameraError();
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ERROR, errorMessage, error);
            if (CamLog.DEBUG)
                CamLog.d("CameraDevice#onError [OUT]");
        }

        @Override
        public void onClosed(CameraDevice camera) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked sessionId:" + mCameraDeviceInfo.getSessionId());
            }
            if (CamLog.DEBUG) {
                CamLog.d("CameraDevice#onClosed [IN]");
            }
            // Sends the closed event with the session id of the device that was opened, from the
            // stored CameraDeviceInfo.
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_CAMERA_DEVICE_CLOSED,
                    mCameraDeviceInfo.getSessionId());
            if (CamLog.DEBUG) {
                CamLog.d("CameraDevice#onClosed [OUT]");
            }
        }
    }

    /**
     * One still or burst capture. As a ShutterStateCallback it gets shutter progress and queues
     * one SnapshotMetaInfo per frame, and it queues the JPEG or RAW images sent to it, pairing
     * them in check(). Once abort sets mIsAborted, the start, processing and finish callbacks are
     * ignored.
     */
    class CaptureProcessAdapter implements ShutterStateCallback {

        /**
         * Images wait in these queues until a matching meta entry exists; abort closes them.
         */
        private final Deque<Image> mJpegImageQueue = new LinkedList<Image>();

        private final Deque<Image> mRawImageQueue = new LinkedList<Image>();

        private final Deque<SnapshotMetaInfo> mMetaQueue = new LinkedList<SnapshotMetaInfo>();

        private final SnapshotRequest mSnapshotRequest;

        private SnapshotMetaInfo mLastMetaInfo;

        private boolean mIsAborted = false;

        private CameraCharacteristics mCharacteristics = null;

        CaptureProcessAdapter(SnapshotRequest request, boolean needCheckAfSuccess) {
            mSnapshotRequest = request;
            boolean isConfiguredBurst = (mSnapshotRequest.fileType == SavingTaskManager.SavedFileType.BURST);
            // Frame-capture progress is used only for non-burst requests, and only when that
            // result tag exists.
            boolean useFrameCaptureProgress = isConfiguredBurst == false && mIsAvailableResFrameCaptureProgress;
            synchronized (mCaptureResultCheckerLock) {
                // Each new adapter replaces mSnapshotResultChecker and adds its own checker to the
                // set.
                mSnapshotResultChecker = new SnapshotResultChecker(getDeviceThreadHandler(),
                        request.captureNum, useFrameCaptureProgress, needCheckAfSuccess, isConfiguredBurst);
                mCaptureResultCheckerSet.add(mSnapshotResultChecker);
            }
            // HDR bursts also watch the remaining queueing count, but only when that result tag
            // exists.
            if (request.fileType == SavingTaskManager.SavedFileType.BURST
                    && request.burstType == DriveMode.BurstType.HDR
                    && mIsAvailableBurstQueueingCount) {
                setBurstQueueingCountChecker();
            }
            try {
                // Characteristics of the lens camera are passed to the DNG writer. On
                // CameraAccessException they stay null and the stack trace is printed.
                mCharacteristics = mCameraManager.getCameraCharacteristics(getCameraInfo().getCameraId()
                        .getCameraInfo().getLensCameraId());
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        public SnapshotRequest getSnapshotRequest() {
            return mSnapshotRequest;
        }

        @Override
        public void onShutterProcessStart() {
            if (mIsAborted) {
                CamLog.d("CaptureProcessAdapter is aborted. So, ignore ShutterProcess.");
                return;
            }
            if (CamLog.DEBUG) {
                CamLog.d("CaptureProcessAdapter.onShutterProcessStart captureNum: " + mSnapshotRequest.captureNum);
            }
            PerfLog.ON_SHUTTER_PROGRESS_START.transit();
            getCameraDeviceHandlerCallback().onShutterStart(mSnapshotRequest);
        }

        @Override
        public void onShutterProcessing(int requestId, int index, boolean afSuccess,
                                        TotalCaptureResult totalCaptureResult) {
            if (mIsAborted) {
                CamLog.d("CaptureProcessAdapter is aborted. So, ignore ShutterProcess.");
                return;
            }
            if (CamLog.DEBUG) {
                CamLog.d("CaptureProcessAdapter.onShutterProcessing index: " + index);
            }
            CaptureResult captureResult;
            // Uses the physical camera's result for the open lens when the physical map has an
            // entry for it, otherwise the logical result. The exception below fires only when that
            // entry maps to null.
            String openLensId = getCameraInfo().getCameraId().getCameraInfo().getLensCameraId();
            if (totalCaptureResult.getPhysicalCameraTotalResults().containsKey(openLensId)) {
                captureResult = totalCaptureResult.getPhysicalCameraTotalResults().get(openLensId);
            } else {
                captureResult = totalCaptureResult;
            }
            if (captureResult == null) {
                throw new IllegalStateException("No TotalCaptureResult for captureId: " + requestId);
            }
            // Every frame gets a meta entry. For bursts the progress is reported and check() runs
            // at once, while a single shot is paired when its image arrives or in
            // onShutterProcessFinish.
            SnapshotMetaInfo metaInfo = new SnapshotMetaInfo(mSnapshotRequest, index, afSuccess, captureResult);
            mMetaQueue.add(metaInfo);
            mLastMetaInfo = metaInfo;
            if (metaInfo.isBurst()) {
                getCameraDeviceHandlerCallback().onShutterProgress(requestId,
                        metaInfo.snapshotRequest.captureNum,
                        metaInfo.progress,
                        metaInfo.isAfSuccess,
                        metaInfo.snapshotRequest);
                check();
            }
        }

        /**
         * NOTE:
         * This callback does NOT assure imageAvailable callback has been done.
         */
        @Override
        public void onShutterProcessFinish(int requestId, int captureNum) {
            if (mIsAborted) {
                CamLog.d("CaptureProcessAdapter is aborted. So, ignore ShutterProcess.");
                return;
            }
            if (CamLog.DEBUG) {
                CamLog.d("CaptureProcessAdapter.onShutterProcessFinish captureNum: " + captureNum);
            }
            PerfLog.ON_SHUTTER_PROGRESS_FINISH.transit();
            // With no frame seen, the checker is removed and the process ends without any
            // EVENT_ON_EXPOSURE_DONE.
            if (mLastMetaInfo == null) {
                removeSnapshotResultChecker();
                onCaptureProcessFinished(this);
                return;
            }
            // endOfCapture marks the last meta entry final, which lets check() end a burst, and
            // reports whether every frame arrived. A 30-frame burst stopped after 12 gives false,
            // so onShutterBurstCancel is sent.
            boolean isLastFrame = mLastMetaInfo.endOfCapture(captureNum);

            if (mLastMetaInfo.isBurst()) {
                if (isLastFrame == false) {
                    getCameraDeviceHandlerCallback().onShutterBurstCancel(requestId,
                            captureNum,
                            mLastMetaInfo.progress,
                            mLastMetaInfo.isAfSuccess,
                            mLastMetaInfo.snapshotRequest);
                }
            }

            mDeviceStateMachine.sendEvent(
                    DeviceTransitterEvent.EVENT_ON_EXPOSURE_DONE, requestId,
                    captureNum, mLastMetaInfo.isAfSuccess, mSnapshotRequest);
            // check() may convert the final entry now. The process ends here only if no meta
            // remains; otherwise check() ends it when the image arrives.
            check();
            if (mMetaQueue.isEmpty()) {
                onCaptureProcessFinished(this);
            }
        }

        @Override
        public void onShutterProcessFail(final int requestId) {
            // A failure removes the snapshot checker and ends the process before the machine is
            // told.
            synchronized (mCaptureResultCheckerLock) {
                mCaptureResultCheckerSet.remove(mSnapshotResultChecker);
                mSnapshotResultChecker = null;
            }
            onCaptureProcessFinished(this);
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_ON_SHUTTER_PROCESS_FAIL, mSnapshotRequest);
        }

        @Override
        public void onBurstShutterDone() {
            getCameraDeviceHandlerCallback().onBurstShutterDone();
        }

        private void onCaptureProcessStarted(final int requestId) {
            // Reports the request as started along with the id the camera assigned to it.
            mCameraDeviceHandlerCallback.onSnapshotRequestDone(requestId, mSnapshotRequest);
        }

        private void onImageAvailable(final Image image) {
            if (CamLog.DEBUG) {
                CamLog.d("CaptureProcessAdapter.onImageAvailable");
            }
            // Images are sorted by format; RAW_SENSOR and JPEG are the two formats the readers
            // here produce.
            if (image.getFormat() == ImageFormat.JPEG) {
                mJpegImageQueue.add(image);
            }
            if (image.getFormat() == ImageFormat.RAW_SENSOR) {
                mRawImageQueue.add(image);
            }
            check();
        }

        private void check() {
            // Needs at least one image and one meta entry. A burst entry converts only when a
            // later entry exists or it is final, and only a final one ends the process: [m1] with
            // a JPEG waits, then [m1, m2] converts m1 and stays open. A single shot converts at
            // once and always ends.
            if ((!mJpegImageQueue.isEmpty() || !mRawImageQueue.isEmpty()) && !mMetaQueue.isEmpty()) {
                boolean shouldConvert = false;
                boolean isFinished = true;
                List<Image> images = new ArrayList<>();

                if (mMetaQueue.getFirst().isBurst()) {
                    if (mMetaQueue.size() > 1 || mMetaQueue.getFirst().isFinal) {
                        shouldConvert = true;
                        isFinished = mMetaQueue.getFirst().isFinal;
                    }
                } else {
                    shouldConvert = true;
                }

                if (shouldConvert) {
                    SnapshotMetaInfo metaInfo = null;
                    // RAW_JPEG needs one image of each type, RAW only a RAW image, and any other
                    // format only a JPEG. Without them nothing is taken from the queues and the
                    // next call tries again. For RAW_JPEG the list order is RAW, then JPEG.
                    if (mSnapshotRequest.photoFormat == PhotoFormat.RAW_JPEG) {
                        if (!mJpegImageQueue.isEmpty() && !mRawImageQueue.isEmpty()) {
                            images.add(mRawImageQueue.poll());
                            images.add(mJpegImageQueue.poll());
                            metaInfo = mMetaQueue.poll();
                        }
                    } else if (mSnapshotRequest.photoFormat == PhotoFormat.RAW) {
                        if (!mRawImageQueue.isEmpty()) {
                            images.add(mRawImageQueue.poll());
                            metaInfo = mMetaQueue.poll();
                        }
                    } else {
                        if (!mJpegImageQueue.isEmpty()) {
                            images.add(mJpegImageQueue.poll());
                            metaInfo = mMetaQueue.poll();
                        }
                    }
                    // When the source adapter thread is gone, the images are closed and dropped.
                    // The meta entry is still consumed, and the process can still end.
                    if (metaInfo != null && mSourceAdapterHandler != null) {
                        mSourceAdapterHandler.post(new ImageConvertTask(images, metaInfo, mCharacteristics));
                        if (isFinished) {
                            onCaptureProcessFinished(this);
                        }
                    } else if (metaInfo != null) {
                        for (Image image : images) {
                            image.close();
                        }
                        if (isFinished) {
                            onCaptureProcessFinished(this);
                        }
                    }
                }
            }
        }

        /**
         * Runs on the source adapter thread and turns one frame's images into ImageDataInfo. RAW
         * becomes DNG bytes. A JPEG is passed along with its Image and is not closed here.
         */
        private class ImageConvertTask implements Runnable {

            private List<Image> mImageList;

            private SnapshotMetaInfo mMetaInfo;

            private String mDateTime, mSubSecTime;

            private CameraCharacteristics mCameraCharacteristics;

            ImageConvertTask(List<Image> imageList, SnapshotMetaInfo metaInfo, CameraCharacteristics
                    characteristics) {
                mImageList = imageList;
                mMetaInfo = metaInfo;
                mCameraCharacteristics = characteristics;
            }

            @Override
            public void run() {
                List<ImageDataInfo> imageData = new ArrayList<>();
                for (Image image : mImageList) {
                    if (image.getFormat() == ImageFormat.RAW_SENSOR) {
                        // When a JPEG shares the frame, its EXIF original date and sub-second time
                        // are read first and handed to DngCreator. They stay null for RAW alone.
                        if (mImageList.size() > 1) {
                            for (Image tmpImage : mImageList) {
                                if (tmpImage.getFormat() == ImageFormat.JPEG) {
                                    getTimestamps(tmpImage);
                                    break;
                                }
                            }
                        }
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        long start = SystemClock.elapsedRealtime();
                        DngCreator dngCreator = new DngCreator(mCameraCharacteristics, mMetaInfo.captureResult,
                                mDateTime, mSubSecTime);
                        long dngCreate = SystemClock.elapsedRealtime();
                        // The request orientation is converted to an EXIF orientation value for
                        // the DNG.
                        dngCreator.setOrientation(ExifOption.getExifOrientation(mMetaInfo.snapshotRequest.orientation));
                        // A GPS location is written only when the capture result carries one.
                        Location location = mMetaInfo.captureResult.get(CaptureResult.JPEG_GPS_LOCATION);
                        if (location != null) {
                            dngCreator.setLocation(location);
                        }
                        long writeImage = 0, wrap = 0;
                        int size = 0;
                        try {
                            // The DNG is written to memory and then wrapped whole, so the size
                            // logged is the full file length.
                            dngCreator.writeImage(outputStream, image);
                            writeImage = SystemClock.elapsedRealtime();
                            ByteBuffer byteBuffer = ByteBuffer.wrap(outputStream.toByteArray());
                            wrap = SystemClock.elapsedRealtime();
                            size = byteBuffer.limit();
                            imageData.add(new ImageDataInfo(null, byteBuffer, ImageFormat.RAW_SENSOR));
                        } catch (IOException e) {
                            CamLog.e("Cannot convert raw image to ByteBuffer because of IOException.", e);
                        } catch (OutOfMemoryError e) {
                            CamLog.e("Cannot convert raw image to ByteBuffer because of OutOfMemoryError.", e);
                            // OutOfMemoryError is also reported to the handler with code 4. Either
                            // failure leaves the RAW entry out of the results.
                            getCameraDeviceHandlerCallback().onError(mCameraDeviceInfo.getSessionId(), 4);
                        } finally {
                            // The RAW image and the creator are closed on every path. The logged
                            // timings are offsets from the start of this image.
                            image.close();
                            dngCreator.close();
                            CamLog.d("ImageConvert Performance: DngCreator create: " + (dngCreate - start) + ", writeImage: "
                                    + (writeImage - start) + ", ByteBuffer wrap: " + (wrap - start)
                                    + ", ByteBuffer size: " + size);
                        }
                    } else {
                        // A JPEG is a single plane, so plane 0 holds the whole file.
                        ByteBuffer jpegByteBuffer = image.getPlanes()[0].getBuffer();
                        imageData.add(new ImageDataInfo(image, jpegByteBuffer, ImageFormat.JPEG));
                    }
                }
                // The event is sent only when at least one image was produced. If the only RAW
                // image failed, nothing is sent for this frame.
                if (!imageData.isEmpty()) {
                    mDeviceStateMachine.sendEvent(
                            DeviceTransitterEvent.EVENT_ON_TAKE_PICTURE_DONE, imageData, mMetaInfo.snapshotRequest);
                }
            }

            /**
             * Reads EXIF through a stream over the JPEG buffer. The rewind in finally puts the
             * buffer back at position 0, so the JPEG can still be saved in full later. On
             * IOException both fields stay unset.
             */
            private void getTimestamps(Image image) {
                long start = SystemClock.elapsedRealtime();
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                InputStream inputStream = new ByteBufferInputStream(buffer);
                long streamCreated = SystemClock.elapsedRealtime();
                long exifRead = 0;
                try {
                    ExifInterface exif = new ExifInterface(inputStream);
                    exifRead = SystemClock.elapsedRealtime();
                    mDateTime = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
                    mSubSecTime = exif.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    buffer.rewind();
                }
                long end = SystemClock.elapsedRealtime();
                CamLog.d((streamCreated - start) + "," + (exifRead - start) + "," + (end - start));
            }

            /**
             * Reads a ByteBuffer from its current position onward. read() masks with 0xFF to
             * return 0 to 255 as InputStream requires, and returns -1 once nothing remains.
             */
            class ByteBufferInputStream extends InputStream {
                private final ByteBuffer mBuf;

                public ByteBufferInputStream(ByteBuffer buf) {
                    mBuf = buf;
                }

                @Override
                public int read() {
                    if (!mBuf.hasRemaining()) {
                        return -1;
                    }
                    return mBuf.get() & 0xFF;
                }

                @Override
                public int read(byte[] bytes, int off, int len) {
                    if (!mBuf.hasRemaining()) {
                        return -1;
                    }

                    // A request for more than remains is cut short; len 4096 with 1000 bytes left
                    // reads and returns 1000.
                    len = Math.min(len, mBuf.remaining());
                    mBuf.get(bytes, off, len);
                    return len;
                }

                @Override
                public int available() throws IOException {
                    return mBuf.remaining();
                }
            }
        }

        /**
         * Per-frame shutter data. progress is the frame index, and isFinal is set only by
         * endOfCapture.
         */
        private class SnapshotMetaInfo {

            SnapshotRequest snapshotRequest;

            int progress;

            boolean isAfSuccess;

            boolean isFinal;

            CaptureResult captureResult;

            SnapshotMetaInfo(SnapshotRequest request, int index, boolean check,
                             CaptureResult captureResult) {
                snapshotRequest = request;
                progress = index;
                isAfSuccess = check;
                this.captureResult = captureResult;
            }

            boolean isBurst() {
                return snapshotRequest.fileType == SavingTaskManager.SavedFileType.BURST;
            }

            boolean endOfCapture(int captureNum) {
                // Always marks the entry final, even when fewer frames than requested arrived.
                isFinal = true;
                return snapshotRequest.captureNum == captureNum;
            }
        }

        public void shutdown() {
            // Passes this adapter to the snapshot checker's shutdown. With no meta pending, the
            // process ends now.
            synchronized (mCaptureResultCheckerLock) {
                if (mSnapshotResultChecker != null) {
                    mSnapshotResultChecker.shutdown(this);
                    if (mMetaQueue.isEmpty()) {
                        onCaptureProcessFinished(this);
                    }
                }
            }
            // Only the first shutdown of a non-NORMAL burst is timed. The stamp stays until the
            // queueing-count callback reports it and clears it.
            if (mFirstBurstShutdownTime == 0
                    && mSnapshotRequest.fileType == SavingTaskManager.SavedFileType.BURST
                    && mSnapshotRequest.burstType != DriveMode.BurstType.NORMAL) {
                mFirstBurstShutdownTime = System.currentTimeMillis();
            }
        }

        public void abort() {
            // The flag is set first so later shutter callbacks are ignored. Then every held image
            // is closed and all meta entries are dropped.
            mIsAborted = true;
            Image jpegImage = mJpegImageQueue.poll();
            while (jpegImage != null) {
                jpegImage.close();
                jpegImage = mJpegImageQueue.poll();
            }
            Image rawImage = mRawImageQueue.poll();
            while(rawImage != null) {
                rawImage.close();
                rawImage = mRawImageQueue.poll();
            }
            mMetaQueue.clear();
        }
    }

    private class PreCaptureCallback implements CaptureResultNotifier.PreCaptureCallback {

        @Override
        public void onPreCaptureDone(final CameraSessionId sessionId,
                                     final SnapshotRequest request, final CaptureStartPoint startPoint,
                                     final int captureId) {
            mDeviceStateMachine.sendEvent(
                    DeviceTransitterEvent.EVENT_ON_PRE_CAPTURE_DONE,
                    request, startPoint, captureId);
        }
    }

    /**
     * A failed prepare goes straight to EVENT_ON_BURST_CAPTURE_DONE with false, skipping the
     * prepare-done step. Success sends EVENT_ON_PREPARE_BURST_DONE with true.
     */
    private class PrepareBurstCallback implements CaptureResultNotifier.PrepareBurstCallback {

        @Override
        public void onPrepareBurstDone(final CameraSessionId sessionId, final boolean isPrepared) {
            if (!isPrepared) {
                mDeviceStateMachine.sendEvent(
                        DeviceTransitterEvent.EVENT_ON_BURST_CAPTURE_DONE, false);
            } else {
                mDeviceStateMachine.sendEvent(
                        DeviceTransitterEvent.EVENT_ON_PREPARE_BURST_DONE, true);
            }
        }
    }

    private class AutoFocusResultCallback implements CaptureResultNotifier.AutoFocusResultCallback {

        @Override
        public void onAutoFocusLockRequested(final CameraSessionId sessionId, final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke: requestId=" + requestId);
            }
            mDeviceStateMachine.sendEvent(
                    DeviceTransitterEvent.EVENT_ON_AUTO_FOCUS_REQUESTED, requestId);
        }

        @Override
        public void onAutoFocusDone(final CameraSessionId sessionId, final int requestId,
                                    final boolean isFocused) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke: requestId=" + requestId + ", afSuccess ? " + isFocused);
            }
            mDeviceStateMachine.sendEvent(
                    DeviceTransitterEvent.EVENT_ON_AUTO_FOCUS_DONE, requestId, isFocused);
        }

        @Override
        public void onAutoFocusCanceled(final CameraSessionId sessionId) {
            mDeviceStateMachine.sendEvent(
                    DeviceTransitterEvent.EVENT_ON_AUTO_FOCUS_CANCELED);
        }
    }

    private class PreparePrepareSnapshotCallback implements PrepareSnapshotCallback {

        @Override
        public void onPrepareSnapshotDone(CameraSessionId sessionId,
                                          boolean isExposureLocked, boolean isWhiteBalanceLocked,
                                          CaptureStartPoint point, int requestId, int shutterSpeed) {
            mDeviceStateMachine.sendEvent(
                    DeviceTransitterEvent.EVENT_ON_PREPARE_SNAPSHOT_DONE,
                    isExposureLocked, isWhiteBalanceLocked, point, requestId, shutterSpeed);
        }

        @Override
        public void onPrepareSnapshotCancelled(CameraSessionId sessionId) {
            mDeviceStateMachine.sendEvent(DeviceTransitterEvent.EVENT_PREPARE_SNAPSHOT_CANCELED);
        }
    }

    /**
     * Mirrors PrepareBurstCallback. If the prepare had succeeded, the cancel ends the burst with
     * EVENT_ON_BURST_CAPTURE_DONE and true; otherwise it ends the prepare with
     * EVENT_ON_PREPARE_BURST_DONE and false.
     */
    private class CancelBurstCallback implements CaptureResultNotifier.CancelBurstCallback {
        private final boolean mIsPrepareSucceeded;

        private CancelBurstCallback(final boolean isPrepareSucceeded) {
            mIsPrepareSucceeded = isPrepareSucceeded;
        }

        @Override
        public void onCancelBurstDone(final CameraSessionId sessionId) {
            if (mIsPrepareSucceeded) {
                mDeviceStateMachine.sendEvent(
                        DeviceTransitterEvent.EVENT_ON_BURST_CAPTURE_DONE, true);
            } else {
                mDeviceStateMachine.sendEvent(
                        DeviceTransitterEvent.EVENT_ON_PREPARE_BURST_DONE, false);
            }
        }
    }

    private class BurstQueueingCountChangedCallback
            implements CaptureResultNotifier.BurstQueueingCountChangedCallback {
        @Override
        public void onBurstQueueingCountChanged(final int count) {
            // Every count change reaches the handler; only 0 triggers the cleanup below.
            getCameraDeviceHandlerCallback().onBurstQueueingCountChanged(count);
            if (count == 0) {
                runOnDeviceThread(new Runnable() {
                    @Override
                    public void run() {
                        // The checker is removed and the burst time reported only when no capture
                        // process remains. For a first shutdown at 10,000 ms and this at 13,500
                        // ms, 3,500 is sent. The stamp and the remote invalid count then go back
                        // to 0.
                        if (mCaptureProcessQueue.isEmpty()) {
                            removeBurstQueueingCountChecker();
                            long curTime = System.currentTimeMillis();
                            new IddBurstPerformanceEvent()
                                    .processDurationTime((int) (curTime - mFirstBurstShutdownTime))
                                    .invalidCount(IddBurstPerformanceEvent.Context
                                            .getRemoteOperationInvalidCount())
                                    .send();
                            mFirstBurstShutdownTime = 0;
                            IddBurstPerformanceEvent.Context.setRemoteOperationInvalidCount(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * First-in, first-out queue of still requests plus the focus and template settings they share.
     */
    class SnapshotRequestInfo {
        boolean isManualFocus;

        int captureTemplate;

        private LinkedList<SnapshotRequest> snapshotRequestQueue = new LinkedList<>();

        private SnapshotRequestInfo(boolean isManualFocus, int captureTemplate) {
            this.isManualFocus = isManualFocus;
            this.captureTemplate = captureTemplate;
        }

        void addSnapshotRequest(SnapshotRequest snapshotRequest) {
            snapshotRequestQueue.add(snapshotRequest);
        }

        void clearSnapshotRequestQueue() {
            snapshotRequestQueue.clear();
        }

        SnapshotRequest pollSnapshotRequest() {
            // Returns null when the queue is empty.
            CamLog.i("current request queue count = " + snapshotRequestQueue.size());
            return snapshotRequestQueue.poll();
        }

        boolean hasSnapshotRequest() {
            return !snapshotRequestQueue.isEmpty();
        }
    }

    /**
     * Surfaces are accepted only for the session currently recorded in mCameraDeviceInfo.
     */
    class SurfaceInfo {
        // Drawing surface
        private Surface previewSurface = null;

        private Surface recordingSurface = null;

        Surface getPreviewSurface() {
            return previewSurface;
        }

        Surface getRecordingSurface() {
            return recordingSurface;
        }

        boolean setPreviewSurface(CameraSessionId id, Surface surface) {
            // The surface is taken only when the id's string form matches the current session's,
            // so surfaces meant for an older session are ignored. A null id is refused.
            if (id != null && id.toString().equals(mCameraDeviceInfo.sessionId.toString())) {
                previewSurface = surface;
                return true;
            } else {
                if (CamLog.DEBUG) {
                    CamLog.d("failed set surface. current session ID=" + mCameraDeviceInfo.sessionId
                            + ", notified session ID=" + id);
                }
                return false;
            }
        }

        boolean setRecordingSurface(CameraSessionId id, Surface surface) {
            if (id != null && id.toString().equals(mCameraDeviceInfo.sessionId.toString())) {
                recordingSurface = surface;
                return true;
            } else {
                if (CamLog.DEBUG) {
                    CamLog.d("failed set surface. current session ID=" + mCameraDeviceInfo.sessionId
                            + ", notified session ID=" + id);
                }
                return false;
            }
        }
    }

    /**
     * Passes each preview value straight to the handler.
     */
    private class OnPreviewResultCallback implements CaptureResultNotifier.PreviewResultCallback {

        @Override
        public void onSsIsoEvReceived(long shutterSpeedNs, int iso, int ev) {
            getCameraDeviceHandlerCallback().onSsIsoEvReceived(shutterSpeedNs, iso, ev);
        }

        @Override
        public void onApertureReceived(float aperture) {
            getCameraDeviceHandlerCallback().onApertureReceived(aperture);
        }

        @Override
        public void onSceneModeChanged(SceneRecognitionResult result) {
            getCameraDeviceHandlerCallback().onSceneModeChanged(result);
        }

        @Override
        public void onAutoHdrResultChanged(boolean isActive) {
            getCameraDeviceHandlerCallback().onAutoHdrResultChanged(isActive);
        }
    }

    private class OnFocusDistanceCallback implements CaptureResultNotifier.FocusDistanceCallback {

        @Override
        public void onFocusDistanceChanged(float distance) {
            getCameraDeviceHandlerCallback().onFocusDistanceChanged(distance);
        }
    }

    private class OnFocusMagnificationResultCallback implements CaptureResultNotifier.FocusMagnificationResultCallback {
        @Override
        public void onFocusMagnificationResultChanged(CaptureResultNotifier.FocusMagnificationResult result){
            getCameraDeviceHandlerCallback().onFocusMagnificationResultChanged(result);
        }
    }

    private class OnFaceDetectionCallback implements CaptureResultNotifier.FaceDetectionCallback {
        @Override
        public void onFaceDetection(final FaceDetectionResult result, boolean smileDetected, boolean blinkDetected,
                                    boolean recognized) {
            // Results arriving after the checker was removed are dropped. The lock keeps this test
            // in step with removeFaceDetectionResultChecker.
            synchronized (mCaptureResultCheckerLock) {
                if (mFaceDetectionResultChecker == null) {
                    if (CamLog.DEBUG) {
                        CamLog.d("Face detection is stopped.");
                    }
                    return;
                }
            }
            // The handler is also told whether the recorder is running right now.
            boolean recording = mVideoRecorder != null && mVideoRecorder.isRecording();
            getCameraDeviceHandlerCallback().onFaceDetected(
                    result, smileDetected, blinkDetected, recording, recognized);
        }
    }

    private class OnObjectTrackingCallback implements CaptureResultNotifier.ObjectTrackingCallback {
        @Override
        public void onObjectTracked(final ObjectTrackingResult result, boolean isTouched) {
            // Same guard as face detection, so results after removeObjectTrackingResultChecker are
            // dropped.
            synchronized (mCaptureResultCheckerLock) {
                if (mObjectTrackingResultChecker == null) {
                    if (CamLog.DEBUG) {
                        CamLog.d("ObjectTacking is stopped.");
                    }
                    return;
                }
            }
            getCameraDeviceHandlerCallback().onObjectTracked(result, isTouched);
        }
    }

    private class OnPoseRotationCallback implements CaptureResultNotifier.PoseRotationCallback {
        @Override
        public void onPoseRotationChanged(final PoseRotationResult result) {
            // Same guard, so pose results after removal do not reach the handler.
            synchronized (mCaptureResultCheckerLock) {
                if (mPoseRotationResultChecker == null) {
                    if (CamLog.DEBUG) {
                        CamLog.d("poseRotation is stopped.");
                    }
                    return;
                }
            }
            getCameraDeviceHandlerCallback().onPoseRotationResultChanged(result);
        }
    }

    private class OnFusionResultChangedCallback implements CaptureResultNotifier.FusionResultCallback {

        @Override
        public void onFusionResultChanged(CaptureResultNotifier.FusionResult result) {
            getCameraDeviceHandlerCallback().onFusionResultChanged(result);
        }
    }

    private class OnBokehResultChangedCallback implements CaptureResultNotifier.BokehResultCallback {

        @Override
        public void onBokehResultChanged(CaptureResultNotifier.BokehResult result) {
            getCameraDeviceHandlerCallback().onBokehResultChanged(result);
        }
    }

    private class OnAutoFlashResultChangedCallback implements CaptureResultNotifier.AutoFlashResultCallback {

        @Override
        public void onAutoFlashResultChanged(boolean isAutoFlash) {
            getCameraDeviceHandlerCallback().onAutoFlashResultChanged(isAutoFlash);
        }
    }

    private class OnAeAwbLockStateCallback implements CaptureResultNotifier.AeAwbLockStateCallback {

        @Override
        public void onAeAwbLockStateChanged(boolean isAeLocked, boolean isAwbLocked) {
            getCameraDeviceHandlerCallback().onAeAwbLockStateChanged(isAeLocked, isAwbLocked);
        }
    }

    private class LowLightStateCallback implements CaptureResultNotifier.LowLightStateCallback {

        @Override
        public void onLowLightStateChanged(boolean isLowLight) {
            getCameraDeviceHandlerCallback().onLowLightStateChanged(isLowLight);
        }
    }

    private class FocusRegionChangedCallback implements
            CaptureResultNotifier.FocusRegionChangedCallback {

        @Override
        public void onFocusAreaUpdate(boolean isAfSuccess, MeteringRectangle[] regions) {
            getCameraDeviceHandlerCallback().onFocusAreaUpdated(isAfSuccess, regions);
        }

        @Override
        public void onFocusStateChanged(boolean isLocked) {
            getCameraDeviceHandlerCallback().onFocusStateChanged(isLocked);
        }
    }

    private class OnWbStatusResultChangedCallback implements CaptureResultNotifier.WbStateChangedCallback {

        @Override
        public void onStatusChanged(CaptureResultNotifier.WbCustomStatusResult result) {
            getCameraDeviceHandlerCallback().onWbStatusChanged(result);
        }
    }

    private class HistogramResultCallback implements CaptureResultNotifier.HistogramResultCallback {

        @Override
        public void onHistogramChanged(CaptureResultNotifier.HistogramResult result) {
            getCameraDeviceHandlerCallback().onHistogramChanged(result);
        }
    }

    private class OnSessionParameterChangedCallback implements CaptureResultNotifier.SessionParameterChangedCallback {
        @Override
        public void onSessionParameterChangingStarted() {
            getCameraDeviceHandlerCallback().onSessionParameterChangingStarted();
        }

        @Override
        public void onSessionParameterChanged() {
            getCameraDeviceHandlerCallback().onSessionParameterChanged();
        }
    }

    private class OnCropRegionCallback implements CaptureResultNotifier.CropRegionCallback {
        @Override
        public void onCropRegionReady() {
            getCameraDeviceHandlerCallback().onCropRegionReady();
        }

        @Override
        public void onCropRegionChanged(Rect newRegion) {
            getCameraDeviceHandlerCallback().onCropRegionChanged(newRegion);
        }
    }

    /**
     * Listener for images delivered by the YUV preview image reader.
     */
    public interface YuvImageAvailableListener {
        /**
         * Called when Image is updated.
         * @param image the acquired image
         */
        void onImageAvailable(Image image);
    }

    public FramedropProfiler getFramedropProfiler(RecordingProfile recordingProfile, boolean needCheck) {
        // needCheck true creates a new profiler, built with the recording profile and 10. false
        // returns the current one, which may be null.
        if (needCheck) {
            mFramedropProfiler = new FramedropProfiler(recordingProfile, 10);
        }
        return mFramedropProfiler;
    }

    public void dumpFramedropProfiler() {
        if (mFramedropProfiler == null) {
            return;
        }
        // The field is cleared before dumping, so each profiler is dumped only once.
        final FramedropProfiler profiler = mFramedropProfiler;
        mFramedropProfiler = null;
        profiler.dump();
    }

    public RecorderListener getRecorderListener() {
        return mRecorderListener;
    }

    public void setSavingRequestBuilder() {
        // Copies the last stored video request into the recorder listener, to be passed on by
        // onRecordFinished.
        mRecorderListener.setSavingRequestBuilder(mLastVideoSavingRequest);
    }

    public void setVideoRecorder(RecorderController video) {
        mVideoRecorder = video;
    }

    public RecorderController getVideoRecorder() {
        return mVideoRecorder;
    }

    public void releaseRecorder() {
        // Releases and forgets the recorder; a second call does nothing.
        if (mVideoRecorder != null) {
            mVideoRecorder.release();
            mVideoRecorder = null;
        }
    }

    /**
     * Setter for last taken video request.
     * @param builder request builder
     */
    public void setLastVideoSavingRequest(VideoSavingRequestBuilder builder) {
        mLastVideoSavingRequest = builder;
    }

    /**
     * Getter for last taken video request.
     * @return the last video saving request
     */
    public VideoSavingRequestBuilder getLastVideoSavingRequest() {
        return mLastVideoSavingRequest;
    }

    public boolean isPoseRotationRunning() {
        return mIsPoseRotationRunning;
    }

    public void setHighPerformanceMode(boolean isHighPerformanceMode) {
        // Publishes only on a real change, and publishes before the field is updated.
        if (mIsHighPerformanceMode == isHighPerformanceMode) {
            if (CamLog.DEBUG) {
                CamLog.d("current setting is already " + isHighPerformanceMode);
            }
            return;
        }
        if (CamLog.DEBUG) {
            CamLog.d("invoked high-performance mode : " + isHighPerformanceMode);
        }
        publishBurstShooting(isHighPerformanceMode);
        mIsHighPerformanceMode = isHighPerformanceMode;
    }

    public void publishBurstShooting(boolean burstShooting) {
        // Builds a new publisher for the current camera on every call, with ON or OFF chosen from
        // the flag.
        CameraId cameraId = getCameraInfo().cameraId;
        EachCameraStatusPublisher publisher = new EachCameraStatusPublisher(getApplicationContext(), cameraId);
        BurstShooting.Value value = (burstShooting) ? BurstShooting.Value.ON : BurstShooting.Value.OFF;
        publisher.put(new BurstShooting(value)).publish();
    }

    public boolean isHighPerformanceMode() {
        return mIsHighPerformanceMode;
    }

    public void setNeedStopObjectTracking(boolean isNeed) {
        mNeedStopObjectTracking = isNeed;
    }

    public boolean needStopObjectTracking() {
        return mNeedStopObjectTracking;
    }
}

package com.velnenor.photopro.view;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.LaunchConditionImpl;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.StorageStatusNotifier;
import com.velnenor.photopro.SystemEventNotifier;
import com.velnenor.photopro.configuration.parameters.Ev;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.configuration.parameters.ShutterSpeed;
import com.velnenor.photopro.idd.event.IddDeviceConnectedEvent;
import com.velnenor.photopro.idd.event.IddPhotoEvent;
import com.velnenor.photopro.idd.event.IddRecordingEvent;
import com.velnenor.photopro.idd.value.IddAccessaryType;
import com.velnenor.photopro.qrdetection.QrCodeScanner;
import com.velnenor.photopro.qrdetection.QrDetectionResult;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraProSettingChangedListener;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.subdisplay.UsbConnectionManager;
import com.velnenor.photopro.util.IncrementalId;
import com.velnenor.photopro.view.contentsview.ContentCache;
import com.velnenor.photopro.view.fragment.ExternalDisplayFragment;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogController;
import com.velnenor.photopro.view.tutorial.ContextualTutorialManager;
import com.velnenor.photopro.view.tutorial.TutorialController;
import com.velnenor.photopro.view.tutorial.TutorialType;
import com.velnenor.photopro.view.widget.FinderArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentController implements PreferenceManager.OnActivityResultListener {

    private static final String ACTION_ENDURANCE_MODE_CHANGE = "com.velnenor.thermalwarningui.intent.action.ENDURANCE_MODE_CHANGE";
    private static final String ACTION_ENDURANCE_TMP_MODE_CHANGE = "com.velnenor.thermalwarningui.intent.action.ENDURANCE_TMP_MODE_CHANGE";
    private static final float CORRECTION_TELE_ZOOM_RATIO = 0.001F;
    /**
     * Values sent under HPM_KEY_ACTIVATE with the endurance mode actions.
     */
    private static final int HPM_ACTIVATE = 1;
    private static final String HPM_CLASS_NAME = "com.velnenor.thermalwarningui.broadcastreceiver.EnduranceModeSettingsReceiver";
    private static final int HPM_DEACTIVATE = 0;
    private static final String HPM_KEY_ACTIVATE = "activate";
    private static final String HPM_PACKAGE_NAME = "com.velnenor.thermalwarningui";
    /**
     * Delay before the recording feedback is sent to a newly connected remote.
     */
    private static final int REMOCON_FEEDBACK_DELAY_TIME_MILLIS = 50;
    private static final String SETTING_HANDLE_THREAD_NAME = "FcSetting";
    private static final List<Pair> STATIC_SETTINGS_ON_CUSTOM_WB;
    private CameraStatusNotifier.AeAwbLockStateListener mAeAwbLockStateListener;
    private StorageStatusNotifier.StorageStateListener mStorageStateListener;
    private CameraStatusNotifier.SessionParameterChangingListener mSessionParameterChangingListener;
    private CameraStatusNotifier.AutoFlashListener mAutoFlashListener;
    private CameraStatusNotifier.LowLightStateListener mLowLightStateListener;
    private CameraStatusNotifier.AutoHdrListener mAutoHdrListener;
    private CameraStatusNotifier.FocusMagnificationResultListener mFocusMagnificationResultListener;
    private CameraStatusNotifier.FocusDistanceListener mFocusDistanceListener;
    private CameraStatusNotifier.ApertureDetectListener mApertureDetectListener;
    private CameraStatusNotifier.DetectSceneListener mDetectSceneListener;
    private CameraStatusNotifier.HistogramUpdateListener mHistogramUpdateListener;
    private CameraStatusNotifier.HandShutterDetectionListener mHandShutterDetectionListener;
    private CameraStatusNotifier.BurstQueueingCountUpdatedListener mBurstQueueingCountUpdatedListener;
    private CameraStatusNotifier.BokehResultListener mBokehResultListener;
    private CameraStatusNotifier.FaceDetectListener mFaceDetectListener;
    private CameraStatusNotifier.DeviceListener mDeviceListener;
    private CameraStatusNotifier.SsIsoEvDetectListener mSsIsoEvDetectListener;
    private CameraStatusNotifier.QrCodeDetectListener mQrCodeDetectListener;
    private FinderArea.OnFinderAreaTouchListener mFinderAreaTouchListener;
    private CameraStatusNotifier.CropRegionListener mCropRegionListener;
    private int mLastCaptureRequestId;
    private SystemEventNotifier.SystemEventListener mSystemEventListener;
    private Handler mSettingChangeHandler;
    private HandlerThread mSettingChangeHandlerThread;
    private CameraProSettingChangedListener mSettingChangedListener;
    private RecordingProfile mLastRecordingProfile;
    private RemoconManager mRemoconManager;
    /**
     * Written on the UI thread by the remote state callbacks, and read again by the delayed
     * recording feedback.
     */
    private boolean mIsRemoconConnected;
    private TimerForWaitingEnduranceModeActivate mWaitingEnduranceActivateTimer;
    private GoogleLensManager mGoogleLensManager;
    private ExternalDisplayFragment mExternalDisplayFragment;
    private UsbConnectionManager mUsbConnectionManager;
    /**
     * While true, the viewfinder surface is not passed to the camera.
     */
    private boolean mIsExtDispConnected ;
    private boolean mIsPendingDisplaySwitch;
    private QrDetectionResult mQrDetectionResult;
    private boolean mIsScreenTouched;
    private boolean mIsSnapshotSaving;
    private Point mLastFocusMagnificationSwipeDownPoint;
    private Point mLastFocusMagnificationMovePoint;
    private InstantViewer mInstantViewer;
    private boolean mIsBurstPostProcessing;
    private EventProcedure.EventSource mIsEventRunning;
    private final ManualOrientationLockController mOrientationLockController;

    private final ViewFinderFragment.SurfaceListener mSurfaceListener = new ViewFinderFragment.SurfaceListener() {
        @Override
        public void onSurfacePrepared(Surface surface, Size size) {
            // The camera renders to the external display while one is connected.
            if (!FragmentController.this.mIsExtDispConnected) {
                FragmentController.this.mCameraAccessor.setSurface(surface, size);
            }
        }

        @Override
        public void onSurfaceFinalized() {
            // The preview is stopped even while an external display is connected; only the surface
            // setup is skipped in that case.
            FragmentController.this.mCameraAccessor.stopPreview();
        }
    };
    private final UserEventAcceptableChecker mUserEventAcceptChecker = new UserEventAcceptableChecker();
    /**
     * Starts in INIT, which means the camera still has to be opened.
     */
    private CameraState mCameraState = CameraState.INIT;
    private final IncrementalId mRequestIdGenerator = new IncrementalId();
    private int mZoomStep = 0;
    private boolean mIsBackFromAnotherScreen = false;
    private boolean mIsZooming = false;
    /**
     * Its key codes are cleared on both disconnect and Bluetooth unavailability.
     */
    private BleRemoteKeyCallbackImpl mBleRemoteKeyCallback = new BleRemoteKeyCallbackImpl();
    private boolean mIsKeyEventHandlingReleased = false;
    private EnduranceMode mEnduranceModeState = EnduranceMode.DEACTIVATE;
    /**
     * Starts as NORMAL; CRITICAL and CRITICAL_ENDURANCE block full endurance activation when a
     * remote connects.
     */
    private SystemEventNotifier.ThermalStatus mLastThermalStatus = SystemEventNotifier.ThermalStatus.NORMAL;
    /**
     * While true, a connecting remote does not activate endurance mode.
     */
    private boolean mIsBatteryStatusCritical = false;
    private boolean mIsPreviewInitialized = false;
    private Rect mTouchedRect = null;
    private boolean mPrepareFocusMagnification = false;
    private boolean mPrepareSnapshotDone = false;
    /**
     * Scanning is delegated to the camera accessor, and dialog requests go through the
     * controller's message dialog handling.
     */
    private QrCodeScanner mQrCodeScanner = new QrCodeScanner() {
        @Override
        public void start() {
            FragmentController.this.mCameraAccessor.startQrScan();
        }

        @Override
        public void requestShowDialog(DialogId id) {
            FragmentController.this.showMessageDialog(id);
        }
    };
    private RemoconManager.AvailabilityCallback mBluetoothAvailableCallback = new RemoconManager.AvailabilityCallback() {
        @Override
        public void onBluetoothAvailable() {
            // Both callbacks are registered directly on the Bluetooth thread; the state callback
            // itself moves its work onto the UI thread.
            FragmentController.this.mRemoconManager.registerDeviceStateCallback(FragmentController.this.mRemoconStateCallback);
            FragmentController.this.mRemoconManager.registerKeyCallback(FragmentController.this.mBleRemoteKeyCallback);
        }

        @Override
        public void onBluetoothUnavailable() {
            // Runs on the UI thread because it changes the activity and the endurance state that
            // the other remote callbacks also touch there.
            FragmentController.this.mActivity.runOnUiThread(() -> {
                // Clearing the device state callback first means connection changes no longer
                // reach mRemoconStateCallback until onBluetoothAvailable registers it again.
                FragmentController.this.mRemoconManager.registerDeviceStateCallback(null);
                FragmentController.this.mRemoconManager.stop();
                // Endurance mode depends on the remote control, so it is released here.
                if (FragmentController.this.mEnduranceModeState == EnduranceMode.ACTIVATE) {
                    FragmentController.this.sendIntentChangeActivateStateToHpm(ACTION_ENDURANCE_MODE_CHANGE,
                            HPM_KEY_ACTIVATE, HPM_DEACTIVATE);
                    FragmentController.this.mEnduranceModeState = EnduranceMode.DEACTIVATE;
                } else if (FragmentController.this.mEnduranceModeState == EnduranceMode.TEMP_ACTIVATE) {
                    FragmentController.this.sendIntentChangeActivateStateToHpm(ACTION_ENDURANCE_TMP_MODE_CHANGE,
                            HPM_KEY_ACTIVATE, HPM_DEACTIVATE);
                    FragmentController.this.mEnduranceModeState = EnduranceMode.DEACTIVATE;
                }
                // The remote control setting is forced OFF because Bluetooth is gone, not merely
                // because the device disconnected.
                CameraProSetting.getInstance().set(CommonSettings.REMOTE_CONTROL, RemoteControl.OFF);
                FragmentController.this.mActivity.notifyRemoconConnected(false);
                // The activity is told about the connection change first, so the recomputed auto
                // power off duration reflects it, and the timer is then restarted with that
                // duration.
                FragmentController.this.mActivity.setupAutoPowerOffTimeOutDuration();
                FragmentController.this.mActivity.restartAutoPowerOffTimer();
                // Pending key codes are dropped so a key pressed before Bluetooth went away is not
                // handled later.
                FragmentController.this.mBleRemoteKeyCallback.clearKeyCode();
            });
        }
    };
    private RemoconManager.DeviceStateCallback mRemoconStateCallback = new RemoconManager.DeviceStateCallback() {
        @Override
        public void onConnected() {
            // UI work is posted to the UI thread because this callback arrives from the remote
            // manager.
            FragmentController.this.mActivity.runOnUiThread(() -> {
                FragmentController.this.mIsRemoconConnected = true;
                FragmentController.this.mCameraEventNotifier.onRemoteControlStateChanged(FragmentController.this.mIsRemoconConnected);
                FragmentController.this.mActivity.notifyRemoconConnected(true);
                FragmentController.this.mActivity.setupAutoPowerOffTimeOutDuration();
                FragmentController.this.mActivity.restartAutoPowerOffTimer();
                // Full endurance mode is requested only when the setting is on, it is not already
                // fully active, the remote manager is started, the thermal status is neither
                // CRITICAL nor CRITICAL_ENDURANCE and the battery is not critical.
                if (CameraProSetting.getInstance().get(CommonSettings.ENDURANCE_MODE).getBooleanValue()
                        && FragmentController.this.mEnduranceModeState != EnduranceMode.ACTIVATE
                        && FragmentController.this.mRemoconManager.isStarted()
                        && FragmentController.this.mLastThermalStatus != SystemEventNotifier.ThermalStatus.CRITICAL
                        && FragmentController.this.mLastThermalStatus
                        != SystemEventNotifier.ThermalStatus.CRITICAL_ENDURANCE
                        && !FragmentController.this.mIsBatteryStatusCritical) {
                    FragmentController.this.sendIntentChangeActivateStateToHpm(ACTION_ENDURANCE_MODE_CHANGE,
                            HPM_KEY_ACTIVATE, HPM_ACTIVATE);
                    if (FragmentController.this.mEnduranceModeState == EnduranceMode.TEMP_ACTIVATE) {
                        // The temporary activation is replaced by the full one.
                        FragmentController.this.mWaitingEnduranceActivateTimer.stop();
                        if (FragmentController.this.isMessageDialogOpened()) {
                            List<DialogId> list = new ArrayList<>();
                            list.add(DialogId.ENDURANCE_MODE_CONNECT_REMOTE_TO_CONTINUE);
                            if (FragmentController.this.mMessageDialogController.isCurrentDialogInList(list)) {
                                // The dismissal is reported to mUserEventAcceptChecker before the
                                // dialog is removed, and the next queued dialog is then shown in
                                // its place.
                                FragmentController.this.mUserEventAcceptChecker.occurEvent(FragmentController.this.getUserEventKind(list.get(0),
                                        false));
                                FragmentController.this.mMessageDialogController.removeDialogsInList(list);
                                FragmentController.this.mMessageDialogController.showDialogInList();
                            }
                        }
                        // The temporary mode is switched off only after the full activation intent
                        // has been sent, so there is no gap in which neither mode has been
                        // requested.
                        FragmentController.this.sendIntentChangeActivateStateToHpm(ACTION_ENDURANCE_TMP_MODE_CHANGE,
                                HPM_KEY_ACTIVATE, HPM_DEACTIVATE);
                    }
                    FragmentController.this.mEnduranceModeState = EnduranceMode.ACTIVATE;
                    FragmentController.this.mCameraEventNotifier.onEnduranceModeActivationChanged(true);
                }
                // Looper.myLooper() is the UI looper here because this runs inside runOnUiThread.
                // Recording and connection are checked again when the 50 ms delay ends, since the
                // remote may have disconnected or recording may have stopped in between.
                new Handler(Looper.myLooper()).postDelayed(() -> {
                    if (FragmentController.this.isInRecording() && FragmentController.this.mIsRemoconConnected) {
                        FragmentController.this.mRemoconManager.setRecFeedback(true);
                    }
                }, (long) REMOCON_FEEDBACK_DELAY_TIME_MILLIS);
            });
            // These accessory flags and the connected event run on the callback's own thread, so
            // they may happen before the UI-thread block above has run.
            IddPhotoEvent.Context.getEnv().setBtAccessaryConnected(true);
            IddRecordingEvent.Context.getEnv().setBtAccessaryConnected(true);
            new IddDeviceConnectedEvent().accessary(IddAccessaryType.BT_COMMANDER).send();
        }

        @Override
        public void onDisconnected() {
            // A plain disconnect only clears the connection flag and pending key codes; endurance
            // mode and the remote control setting are left as they are.
            FragmentController.this.mActivity.runOnUiThread(() -> {
                FragmentController.this.mIsRemoconConnected = false;
                FragmentController.this.mCameraEventNotifier.onRemoteControlStateChanged(FragmentController.this.mIsRemoconConnected);
                FragmentController.this.mBleRemoteKeyCallback.clearKeyCode();
            });
            IddPhotoEvent.Context.getEnv().setBtAccessaryConnected(false);
            IddRecordingEvent.Context.getEnv().setBtAccessaryConnected(false);
        }
    };
    private final PhotoProActivity mActivity;
    private final LaunchConditionImpl mLaunchCondition;
    private final Storage mStorage;
    private final CameraAccessor mCameraAccessor;
    private final SystemEventNotifier mSystemEventNotifier;
    private final MessageSettings mMessageSettings;
    private final MessageDialogController mMessageDialogController;
    private final StorageStatusNotifier mStorageStatusNotifier;
    private CameraOperatorImpl mCameraOperator;
    private ScreenLauncherImpl mScreenLauncher;
    private UserOperationListener mUserOperationNotifier;
    private EventProcedure mEventProcedure;
    private CameraEventListener mCameraEventNotifier;
    private ContentCache mContentCache;
    private SelftimerHandler mSelftimerHandler;
    private DisplayFlashController mDisplayFlashController;
    private MessageControllerImpl mRequestMessageListener;
    private boolean mIsDeviceInSecurityLock;
    private boolean mIsPaused;
    private ContextualTutorialManager mContextualTutorialManager;
    private GestureShutter mGestureShutter;

    public static boolean mIsEnduranceModeAvailable;

    private boolean mIsSelfieAccessorySupported = false;

    private static final String SELFIE_ACCESSORY_CONNECTED = "somc_selfie_accessary=true";
    private static final String SELFIE_ACCESSORY_DISCONNECTED = "somc_selfie_accessary=false";

    static {
        // Values are cast to Object so every entry has the same raw Pair type, whatever the
        // setting's value class.
        List<Pair> list = new ArrayList<>();
        // Settings which are applied together with a custom white balance.
        list.add(Pair.create(CameraSettings.METERING, (Object) Metering.SPOT));
        list.add(Pair.create(CameraSettings.EV, (Object) Ev.ZERO));
        list.add(Pair.create(CameraSettings.SHUTTER_SPEED, (Object) ShutterSpeed.AUTO));
        list.add(Pair.create(CameraSettings.ISO, (Object) Iso.ISO_AUTO));
        // Wrapped as unmodifiable so the shared static list cannot be changed by any caller.
        STATIC_SETTINGS_ON_CUSTOM_WB = Collections.unmodifiableList(list);

        // The flag is public, static and mutable, so it is shared by every instance.
        mIsEnduranceModeAvailable = false;
    }

    /**
     * Forwards each launch request to the controller. Camera settings are opened with false and
     * contextual tutorials are checked with true.
     */
    private class ScreenLauncherImpl implements ScreenLauncher {

        private final FragmentController mController;

        public ScreenLauncherImpl(FragmentController controller) {
            super();
            mController = controller;
        }

        @Override
        public void launchMemoryRecall() {
            mController.launchMemoryRecall();
        }

        @Override
        public void launchCameraSettings() {
            mController.launchCameraSettings(false);
        }

        @Override
        public void checkAndLaunchContextualTutorial(TutorialController.DisplayTrigger trigger) {
            mController.checkAndLaunchContextualTutorial(trigger, true);
        }

        @Override
        public void launchGoogleLensActivity() {
            mController.launchGoogleLensActivity();
        }

        @Override
        public void launchSettingInfoActivity(TutorialType type) {
            mController.launchSettingInfoActivity(type);
        }
    }

    /**
     * DEACTIVATE is the starting state. TEMP_ACTIVATE is replaced by ACTIVATE when a remote
     * connects, and both go back to DEACTIVATE when Bluetooth becomes unavailable. Each active
     * state is switched on and off with its own intent action.
     */
    private enum EnduranceMode {

        DEACTIVATE, ACTIVATE, TEMP_ACTIVATE;
    }

    /**
     * Camera lifecycle and capture states; a new controller starts in INIT.
     */
    private enum CameraState {
        /**
         * Needs open camera(Default state)
         */
        INIT,

        /**
         * Opening camera
         */
        OPENING,

        /**
         * Previewing
         */
        PREVIEWING,

        /**
         * Waiting prepare capture
         */
        WAITING_PREPARE_CAPTURE,

        /**
         * Waiting cancel prepare capture
         */
        WAITING_CANCEL_PREPARE_CAPTURE,

        /**
         * Waiting AF operation mode change
         */
        WAITING_AF_OM,

        /**
         * Previewing with AF on
         */
        PREVIEWING_WITH_AF_ON,

        /**
         * Waiting AF OFF
         */
        WAITING_CANCEL_AF_ON,

        /**
         * Capturing snapshot
         */
        SNAPSHOT_CAPTURING,

        /**
         * Capturing burst
         */
        BURST_CAPTURING,

        /**
         * Counting self timer
         */
        COUNTING_SELF_TIMER,

        /**
         * Recording video
         */
        RECORDING,

        /**
         * Pause recording video
         */
        PAUSE_RECORDING,

        /**
         * Waiting stop recording
         */
        WAITING_STOP_RECORD,

        /**
         * Changing bokeh effect
         */
        BOKEH_CHANGING,

        /**
         * Changing focus magnification
         */
        FOCUS_MAGNIFICATION_CHANGING,
    }

}

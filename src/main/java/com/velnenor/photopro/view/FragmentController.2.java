package com.velnenor.photopro.view;
import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.LaunchConditionImpl;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.StorageStatusNotifier;
import com.velnenor.photopro.SystemEventNotifier;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.configuration.parameters.ShutterSound;
import com.velnenor.photopro.qrdetection.QrCodeScanner;
import com.velnenor.photopro.qrdetection.QrDetectionResult;
import com.velnenor.photopro.qrdetection.WifiConnectionHelper;
import com.velnenor.photopro.recorder.AudioDeviceManager;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraProSettingResolver;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.setting.SettingsFactory;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.subdisplay.UsbConnectionManager;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CommonUtility;
import com.velnenor.photopro.util.KeyEventTranslator;
import com.velnenor.photopro.util.PermissionsUtil;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.contentsview.ContentCache;
import com.velnenor.photopro.view.fragment.BasicOperationFragment;
import com.velnenor.photopro.view.fragment.CommonOperationFragment;
import com.velnenor.photopro.view.fragment.ExternalDisplayFragment;
import com.velnenor.photopro.view.fragment.ManualLandOperationFragment;
import com.velnenor.photopro.view.fragment.ManualPortOperationFragment;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.hint.HintTextContent;
import com.velnenor.photopro.view.hint.HintTextThermalWarning;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogController;
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest;
import com.velnenor.photopro.view.setting.fragment.RemoconMenuFragment;
import com.velnenor.photopro.view.tutorial.ContextualTutorialManager;
import com.velnenor.photopro.view.tutorial.TutorialController;
import com.velnenor.photopro.view.tutorial.TutorialType;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.widget.FinderArea;

public class FragmentController implements PreferenceManager.OnActivityResultListener {

    /**
     * Shared by every instance because it is static. It is set in onResume only when endurance
     * mode is available and the launch is not one-shot, and it is cleared again in onPause.
     */
    public static boolean mIsEnduranceModeAvailable = false;

    private final PhotoProActivity mActivity;

    private final LaunchConditionImpl mLaunchCondition;

    private final Storage mStorage;

    private final CameraAccessor mCameraAccessor;

    private final SystemEventNotifier mSystemEventNotifier;

    private final MessageDialogController mMessageDialogController;

    private final MessageSettings mMessageSettings;

    private final StorageStatusNotifier mStorageStatusNotifier;

    private FinderArea.OnFinderAreaTouchListener mFinderAreaTouchListener;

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

    private QrDetectionResult mQrDetectionResult;

    private CameraStatusNotifier.QrCodeDetectListener mQrCodeDetectListener;

    private ContextualTutorialManager mContextualTutorialManager;

    private GestureShutter mGestureShutter;

    private GoogleLensManager mGoogleLensManager;

    private RemoconManager mRemoconManager;

    private TimerForWaitingEnduranceModeActivate mWaitingEnduranceActivateTimer;

    private UsbConnectionManager mUsbConnectionManager;

    private ExternalDisplayFragment mExternalDisplayFragment;

    private boolean mIsSelfieAccessorySupported;

    private EventProcedure.EventSource mIsEventRunning;

    private final ManualOrientationLockController mOrientationLockController;

    /**
     * This is a field initializer, so it runs before the constructor body and is already non-null
     * when QrDetectionResult is built from it.
     */
    private QrCodeScanner mQrCodeScanner = new QrCodeScanner() {
        @Override
        public void start() {
            mCameraAccessor.startQrScan();
        }

        @Override
        public void requestShowDialog(DialogId dialogId) {
            showMessageDialog(dialogId);
        }
    };

    /**
     * Listener for manual UI orientation changes.
     */
    private class ManualUiOrientationChangedListenerImpl
            implements ManualOrientationLockController.ManualUiOrientationChangedListener {
        @Override
        public void onOrientationChanged(ManualOrientationLockController.ManualUiOrientation orientation) {
            // Orientation changes are ignored outside manual operation modes, so no manual
            // fragment is swapped in for other capturing modes.
            if (CameraProSetting.getInstance().getCurrentCapturingMode().isManualOperationMode()) {
                if (CamLog.DEBUG) {
                    CamLog.d("Manual Ui orientation changed to " + orientation);
                }

                showManualFragment(orientation);

                // The lock controller is told about the new orientation only after the matching
                // fragment has been shown.
                ManualOrientationLockController.onManualFragmentStateChanged(orientation);

                // Update the position converter for the new UI orientation.
                setupPositionConverter(CameraProSetting.getInstance().createCameraSettingsHolder());
            }
        }
    }

    /**
     * Launches other screens through the controller.
     */
    private class ScreenLauncherImpl implements ScreenLauncher {
        private final FragmentController mController;

        public ScreenLauncherImpl(FragmentController fc) {
            mController = fc;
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
        public void launchSettingInfoActivity(TutorialType tutorial) {
            mController.launchSettingInfoActivity(tutorial);
        }
    }

    private class MessageDialogOnOpenListenerImpl implements MessageDialogController.MessageDialogOnOpenListener {
        @Override
        public void onOpen(final MessageDialogRequest request) {
            onDialogOpened(request.mDialogId);
        }
    }

    private class MessageDialogOnClickNegativeListenerImpl
            implements MessageDialogController.MessageDialogOnClickListener {
        @Override
        public void onClick(final MessageDialogRequest request) {
            switch (request.mDialogId) {
                case LOCATION_SERVICE_DISABLE_ON_LAUNCH:
                    updateLocation();
                    break;
                default:
                    break;
            }
        }
    }

    private class MessageDialogOnCancelListenerImpl implements MessageDialogController.MessageDialogOnCancelListener {
        @Override
        public void onCancel(final MessageDialogRequest request) {
            switch (request.mDialogId) {
                case LOCATION_SERVICE_DISABLE_ON_LAUNCH:
                    updateLocation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Notify when Google Lens availability changed.
     */
    private class GoogleLensAvailableChangeListenerImpl implements GoogleLensManager.AvailableChangeListener {
        @Override
        public void onChanged(boolean newAvailability) {
            mCameraEventNotifier.onGoogleLensAvailableChanged(newAvailability);
        }
    }

    /**
     * Construction order matters. mMessageSettings feeds the dialog controller,
     * mUserOperationNotifier feeds EventProcedure, mCameraOperator feeds GestureShutter, and
     * mContentCache feeds the external display fragment. Each must be assigned before it is passed
     * on.
     */
    public FragmentController(PhotoProActivity activity, LaunchConditionImpl launchCondition, Storage storage, CameraAccessor cameraAccessor, SystemEventNotifier systemEventNotifier, StorageStatusNotifier statusNotifier) {
        mActivity = activity;
        mLaunchCondition = launchCondition;
        mStorage = storage;
        mCameraAccessor = cameraAccessor;
        mSystemEventNotifier = systemEventNotifier;
        mMessageSettings = SettingsFactory.create(activity, mStorage).getMessageSettings();
        mMessageDialogController = new MessageDialogController(activity,
                mMessageSettings,
                new MessageDialogOnClickPositiveListenerImpl(),
                new MessageDialogOnClickNegativeListenerImpl(),
                new MessageDialogOnCancelListenerImpl(),
                new MessageDialogOnDismissListenerImpl(),
                new MessageDialogOnOpenListenerImpl());
        mStorageStatusNotifier = statusNotifier;
        mFinderAreaTouchListener = new OnFinderAreaTouchListenerImpl(this);
        mCameraOperator = new CameraOperatorImpl(this, mCameraAccessor, getFragmentManager());
        mScreenLauncher = new ScreenLauncherImpl(this);
        mUserOperationNotifier = new UserOperationNotifier(
                getFragmentManager(),
                ManualLandOperationFragment.class.getName(),
                ManualPortOperationFragment.class.getName(),
                BasicOperationFragment.class.getName(),
                CommonOperationFragment.class.getName()
                );
        mEventProcedure = new EventProcedure(this, mUserOperationNotifier,
                new KeyEventTranslator.KeyEventMonitorListener() {
                    @Override
                    public void onReleasedKeyEventHandling() {
                        // If key handling is released while an event source is still marked as
                        // running, the marker is cleared. A hardware key release is then reported
                        // so listeners do not stay in the pressed state.
                        if (mIsEventRunning != null) {
                            CamLog.d("mIsEventRunning is not null but keyEventHandling was released.");
                            mIsEventRunning = null;
                            if (mUserOperationNotifier != null) {
                                mUserOperationNotifier.onHardwareKeyReleased();
                            }
                        }
                    }
                }
        );
        mEventProcedure.getZoomJumpProcedure().registerJumpZoomListener(new EventProcedure.onJumpZoomListener() {
            @Override
            public void onJumpZoomStart() {
                // The camera key is disabled for the whole jump zoom. Start and end must stay
                // paired, or the key remains disabled.
                mCameraOperator.setCameraKeyEnabled(false);
            }

            @Override
            public void onJumpZoomEnd() {
                mCameraOperator.setCameraKeyEnabled(true);
            }
        });

        mCameraEventNotifier = new CameraEventNotifier(
                getFragmentManager(),
                ManualLandOperationFragment.class.getName(),
                ManualPortOperationFragment.class.getName(),
                BasicOperationFragment.class.getName(),
                CommonOperationFragment.class.getName(),
                ViewFinderFragment.class.getName(),
                ExternalDisplayFragment.class.getName());
        mContentCache = new ContentCache();

        mSelftimerHandler = new SelftimerHandler(this);

        mDisplayFlashController = new DisplayFlashController(activity);

        mRequestMessageListener = new MessageControllerImpl(this, getFragmentManager());

        setupInstantViewer();

        mIsDeviceInSecurityLock = activity.isDeviceInSecurityLock();

        mIsPaused = false;
        mQrDetectionResult = new QrDetectionResult(mActivity, mQrCodeScanner);
        mQrCodeDetectListener = new QrCodeDetectImpl(mQrDetectionResult);

        mContextualTutorialManager = new ContextualTutorialManager(SettingsFactory.create(activity, null));

        mGestureShutter = new GestureShutter(new GestureShutterCallbackImpl(this), mCameraOperator);

        mGoogleLensManager = new GoogleLensManager(mActivity, new GoogleLensAvailableChangeListenerImpl());

        mRemoconManager = ((PhotoProApplication) mActivity.getApplication()).getRemoconManager();
        mWaitingEnduranceActivateTimer = new TimerForWaitingEnduranceModeActivate();
        mUsbConnectionManager = new UsbConnectionManager(mActivity, new UsbResponseListenerImpl());

        mExternalDisplayFragment =
                new ExternalDisplayFragment(mActivity,
                        getFragmentManager(),
                        new ExternalDisplayCallBackImpl(this),
                        mStorage,
                        mContentCache
                );

        // Evaluated once, for the camera that is current at construction. Later camera switches do
        // not update it.
        mIsSelfieAccessorySupported =
                PlatformCapability.isSensitivityLimitSupported(CameraProSetting.getInstance().getCurrentCameraId());

        mOrientationLockController = new ManualOrientationLockController(activity, new ManualUiOrientationChangedListenerImpl());
    }

    /**
     * The event for activity's onCreate()
     */
    public void onCreate() {
        CameraProSettingResolver.onCreate(CameraProSetting.getInstance());
        // onResume also calls openCamera. The INIT guard in openCamera makes the second call
        // return early until onPause puts the state back to INIT.
        openCamera();
    }

    /**
     * The event for activity's onResume()
     */
    public void onResume() {
        mIsPaused = false;

        // These per-session flags are reset on every resume so nothing carries over from before
        // the pause.
        mIsBurstPostProcessing = false;
        mIsScreenTouched = false;
        mUserEventAcceptChecker.reset();
        mBleRemoteKeyCallback.setKeyEnabled(true);

        // Reset the GMS Matter support check flag.
        WifiConnectionHelper.setGmsMatterSupportChecked(false);

        mExternalDisplayFragment.enableExtDispConnection();

        // Reset the selfie accessory state and start detecting USB devices.
        if (mIsSelfieAccessorySupported) {
            AudioManager audioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
            // getSystemService may return null, so the parameter is only written when the service
            // exists.
            if (audioManager != null) {
                audioManager.setParameters("somc_selfie_accessary=false");
            }

            mUsbConnectionManager.startDetectDevice();
            mUsbConnectionManager.connectDevice();
        }

        // The settings are switched to the launch condition's mode and camera before the resolver
        // runs and before openCamera reads a settings snapshot.
        CameraProSetting.getInstance().changeCameraSetting(mLaunchCondition.getCapturingMode(), mLaunchCondition.getCameraId());

        // Hide the system UI.
        LayoutDependencyResolver.requestToRemoveSystemUi(mActivity.getWindow().getDecorView());

        CameraProSettingResolver.onResume(CameraProSetting.getInstance(), mIsBackFromAnotherScreen);

        // This only ever sets the flag. Clearing it is left to onPause.
        if (CommonUtility.isEnduranceModeAvailable(mActivity) && !mLaunchCondition.isOneShot()) {
            mIsEnduranceModeAvailable = true;
        }

        initGeoTagManager();

        openCamera();

        if (mLaunchCondition.isLaunchedByIntent()) {
            // The content cache is cleared only for intent launches. Other resumes keep cached
            // content.
            mContentCache.clear();
        }

        // Remote control is forced off when Bluetooth permissions are missing. That happens before
        // the check below, so the remote manager is never started without them.
        if (!PermissionsUtil.arePermissionsGranted(mActivity, RemoconMenuFragment.BLUETOOTH_PERMISSIONS)) {
            CameraProSetting.getInstance().set(CommonSettings.REMOTE_CONTROL, RemoteControl.OFF);
        }

        // One-shot launches never start the remote manager, even when the setting is on.
        if (CameraProSetting.getInstance().get(CommonSettings.REMOTE_CONTROL).getBooleanValue()
                && !mLaunchCondition.isOneShot()) {
            mRemoconManager.registerAvailbilityCallback(mBluetoothAvailableCallback);
            mRemoconManager.start();
        }

        mGoogleLensManager.onResume();

        ShutterSound shutterSound = CameraProSetting.getInstance().get(CommonSettings.SHUTTER_SOUND);
        mCameraAccessor.applyShutterSoundSetting(shutterSound.isShutterSoundEnabled(), shutterSound.isFocusSoundEnabled());

        getViewFinderFragment(getFragmentManager()).notifyCapturingModeChanged(mLaunchCondition.getCapturingMode());

        // The high-temperature caution dialog is requested on every non-one-shot resume, except
        // when PlatformCapability.isYodoBoard() is true.
        if (!mLaunchCondition.isOneShot() && !PlatformCapability.isYodoBoard()) {
            showMessageDialog(DialogId.HIGH_TEMP_CAUTION);
        }
   }

    private void openCamera() {
        // This guard only lets the camera be opened from INIT. A repeated call while OPENING or
        // later is a no-op.
        if (mCameraState != CameraState.INIT) {
            if (CamLog.DEBUG) {
                CamLog.d("CameraState is not Init : " + mCameraState);
            }
            return;
        }

        // This snapshot is taken now, so the posted runnable reports these settings even if the
        // settings change before it runs.
        final CameraSettingsHolder currentSettings = CameraProSetting.getInstance().createCameraSettingsHolder();

        mSettingChangeHandler.post(new Runnable() {
            @Override
            public void run() {
                postCameraSettingsChanged(currentSettings);
            }
        });

        // Note: Check in priority order (capture > record > no action).
        StartupAction startupAction = StartupAction.NONE;
        // A positive self-timer wins over video. For example, a self-timer of 3 in a video mode
        // gives CAPTURE. RECORD needs a video mode and a launch that is not Google Assistant
        // launch-only.
        if (mLaunchCondition.getGoogleAssistantSelfTimer() > 0) {
            startupAction = StartupAction.CAPTURE;
        } else if (!mLaunchCondition.isGoogleAssistantLaunchOnly() && mLaunchCondition.getCapturingMode().isVideo()) {
            startupAction = StartupAction.RECORD;
        }

        // The state leaves INIT before switching starts, so re-entry during the switch returns at
        // the guard.
        changeCameraStateTo(CameraState.OPENING);
        switchModeAndCamera(currentSettings, CallbackType.RESUME_PROCESS, startupAction);
    }

    /**
     * The event for activity's onPause().
     */
    public void onPause() {
        CameraProSetting.getInstance();
        // Each active endurance state sends its own change intent with "activate" set to 0 and
        // ends in DEACTIVATE. The temporary state also stops the waiting timer. Any other state
        // sends nothing.
        if (mEnduranceModeState == EnduranceMode.ACTIVATE) {
            // Set flag for HPM.
            sendIntentChangeActivateStateToHpm("com.velnenor.thermalwarningui.intent.action.ENDURANCE_MODE_CHANGE",
                    "activate", 0);
            mEnduranceModeState = EnduranceMode.DEACTIVATE;
        } else if (mEnduranceModeState == EnduranceMode.TEMP_ACTIVATE) {
            // Set flag for HPM.
            sendIntentChangeActivateStateToHpm("com.velnenor.thermalwarningui.intent.action.ENDURANCE_TMP_MODE_CHANGE",
                    "activate", 0);
            mWaitingEnduranceActivateTimer.stop();
            mEnduranceModeState = EnduranceMode.DEACTIVATE;
        }

        mIsEnduranceModeAvailable = false;
        mLastThermalStatus = SystemEventNotifier.ThermalStatus.NORMAL;
        mIsBatteryStatusCritical = false;
        mGoogleLensManager.onPause();
        // All remote callbacks are unregistered before stop() so none of them fire into a paused
        // controller.
        mRemoconManager.registerAvailbilityCallback(null);
        mRemoconManager.registerDeviceStateCallback(null);
        mRemoconManager.registerKeyCallback(null);
        mRemoconManager.stop();
        if (mIsSelfieAccessorySupported) {
            mUsbConnectionManager.stopDetectDevice();
            mUsbConnectionManager.releaseDevice();
        }
        mExternalDisplayFragment.disableExtDispConnection();
        mIsRemoconConnected = false;

        // The activity is told the remote is disconnected to match mIsRemoconConnected, and
        // pending remote key codes are dropped.
        mActivity.notifyRemoconConnected(false);
        mBleRemoteKeyCallback.clearKeyCode();
        mIsPaused = true;
        mIsBackFromAnotherScreen = false;
        // Any in-progress key handling and zoom are dropped, so no key or zoom state survives into
        // the next resume.
        mIsEventRunning = null;
        mEventProcedure.getKeyEventProcedure().clearKeyEventIfInHandling();
        mEventProcedure.getZoomJumpProcedure().stopZooming();
        mIsPreviewInitialized = false;
        mIsExtDispConnected = false;

        mTouchedRect = null;
        switchExtDispMessage();

        clearMessageDialog();

        cancelSelfTimer();

        mGestureShutter.stopGestureShutter();
        // AF lock, AE lock and the manual lock switch are all released so the next session starts
        // unlocked.
        changeAfLockState(AutoFocusLock.OFF, false);
        resetAel();
        requireViewModel(ManualControlViewModel.class).onLockSwitched(false, false);
        getViewFinderFragment(getFragmentManager()).hideBurstFrame();
        stopObjectTracking();

        // Magnification is only stopped when it is active.
        if (isFocusMagnifying()) {
            stopFocusMagnification();
        }

        showBlackScreen();

        mDisplayFlashController.enable(false);

        mCameraAccessor.registerPrepareCaptureCallback(null);

        // Returning to INIT is what lets openCamera run again on the next onResume.
        changeCameraStateTo(CameraState.INIT);

        // Focus distance updates are disabled while paused.
        mCameraOperator.setFocusDistanceListenerEnabled(false);

        if (isZooming()) {
            finishZoom();
        }
        AudioDeviceManager.getInstance().updateRecordingBaseAudioSource(false);
    }

    /**
     * Returns the UserEventKind associated with the given event source.
     * @param source The event source
     * @return The UserEventKind.
     */
    public UserEventKind getUserEventKind(EventProcedure.EventSource source) {
        // Any ButtonType counts as the capture button. Unknown sources, unknown key codes and key
        // actions other than DOWN or UP all fall through to NON_RELATION_EVENT_WITH_ACCEPTOR.
        if (source instanceof EventProcedure.ButtonType) {
            return UserEventKind.CAPTURE_BUTTON;
        } else if (source instanceof EventProcedure.KeyEventSource) {
            EventProcedure.KeyEventSource kEvent = (EventProcedure.KeyEventSource)source;
            // The key event source's hash code is its key code.
            switch (kEvent.hashCode()) {
                // Volume up and down map to the same kind. The same holds for camera/focus and for
                // zoom in/out.
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (kEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        return UserEventKind.VOLUME_KEY_DOWN;
                    } else if (kEvent.getAction() == KeyEvent.ACTION_UP) {
                        return UserEventKind.VOLUME_KEY_UP;
                    }
                    break;
                case KeyEvent.KEYCODE_CAMERA:
                case KeyEvent.KEYCODE_FOCUS:
                    if (kEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        return UserEventKind.CAMERA_KEY_DOWN;
                    } else if (kEvent.getAction() == KeyEvent.ACTION_UP) {
                        return UserEventKind.CAMERA_KEY_UP;
                    }
                    break;
                case KeyEvent.KEYCODE_ZOOM_IN:
                case KeyEvent.KEYCODE_ZOOM_OUT:
                    if (kEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        return UserEventKind.ZOOM_KEY_DOWN;
                    } else if (kEvent.getAction() == KeyEvent.ACTION_UP) {
                        return UserEventKind.ZOOM_KEY_UP;
                    }
                    break;
                default:
                    break;
            }
        }
        return UserEventKind.NON_RELATION_EVENT_WITH_ACCEPTOR;
    }

    /**
     * Returns the UserEventKind associated with the given dialog id and whether it was opened or closed.
     * @param dialogId The DialogId in question.
     * @param open True if the message dialog is open, false if is closed.
     * @return The UserEventKind.
     */
    public UserEventKind getUserEventKind(DialogId dialogId, boolean open) {
        // Fatal dialogs get their own open and close kinds so the accept checker can tell them
        // apart from ordinary dialogs.
        if (dialogId.isFatal()) {
            return open ? UserEventKind.FATAL_DIALOG_OPENED : UserEventKind.FATAL_DIALOG_CLOSED;
        }
        return open ? UserEventKind.DIALOG_OPENED : UserEventKind.DIALOG_CLOSED;
    }

    /**
     * Returns the UserEventKind associated with the given hint text content and whether it was opened or closed.
     * @param content The HintTextContent of the shown hint text.
     * @param open True if the hint text is open, false if is closed.
     * @return The UserEventKind.
     */
    public UserEventKind getUserEventKind(HintTextContent content, boolean open) {
        UserEventKind kind = UserEventKind.NON_RELATION_EVENT_WITH_ACCEPTOR;

        // Only thermal-warning hints produce a hint event kind. Every other content maps to
        // NON_RELATION_EVENT_WITH_ACCEPTOR.
        if (content instanceof HintTextThermalWarning) {
            kind = open ? UserEventKind.WARNING_HINT_TEXT_OPENED : UserEventKind.WARNING_HINT_TEXT_CLOSED;
        }

        return kind;
    }

    /**
     * Show hint-text which notify that auto power off timer is enable.
     */
    public void showAutoPowerOffHintText() {
        ViewFinderFragment viewFinderFragment = getViewFinderFragment(getFragmentManager());
        viewFinderFragment.showAutoPowerOffHintText();
    }

    /**
     * Hide hint-text which notify that auto power off timer is enable.
     */
    public void hideAutoPowerOffHintText() {
        ViewFinderFragment viewFinderFragment = getViewFinderFragment(getFragmentManager());
        viewFinderFragment.hideAutoPowerOffHintText();
    }

    /**
     * This method MUST be called whenever a message dialog has been opened.
     * @param dialogId The DialogId in question.
     */
    public void onDialogOpened(DialogId dialogId) {
        mUserEventAcceptChecker.occurEvent(getUserEventKind(dialogId, true));
    }

    /**
     * This method MUST be called whenever a message dialog has been closed.
     * @param dialogId The DialogId in question.
     */
    public void onDialogClosed(DialogId dialogId) {
        switch (dialogId) {
            // Closing any of these dialogs terminates the application, and no close event is
            // reported to the accept checker for them.
            case THERMAL_CRITICAL:
            case LOW_BATTERY_CRITICAL_ON_PHOTO:
            case LOW_BATTERY_CRITICAL_ON_RECORDING:
            case ENDURANCE_MODE_TURN_ON_ENDURANCE:
            case ENDURANCE_MODE_CONNECT_REMOTE:
            case ENDURANCE_MODE_CONNECT_REMOTE_TO_CONTINUE:
                // Only this dialog clears the remaining message dialogs before termination.
                if (DialogId.ENDURANCE_MODE_CONNECT_REMOTE_TO_CONTINUE == dialogId) {
                    clearMessageDialog();
                }
                mActivity.terminateApplication();
                break;
            default:
                mUserEventAcceptChecker.occurEvent(getUserEventKind(dialogId, false));
                break;
        }
    }

    /**
     * This method MUST be called whenever a hint text has been shown.
     * @param content The HintTextContent of the shown hint text.
     * @param layoutGravity the layout gravity of the hint text.
     */
    public void onHintTextShown(final HintTextContent content, final int layoutGravity) {
        // The accept checker is updated synchronously on the caller's thread. Only the fragment
        // notification is handed to the UI thread, and runOnUiThread runs it at once when the
        // caller is already on that thread.
        mUserEventAcceptChecker.occurEvent(getUserEventKind(content, true));
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCameraEventNotifier.onHintTextShown(content, layoutGravity);
            }
        });
    }
}

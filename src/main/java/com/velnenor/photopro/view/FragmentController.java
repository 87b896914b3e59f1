package com.velnenor.photopro.view;

import static com.velnenor.camera.bleremotecontrol.RemoconManager.BleRemoteKeyEvents.KEY_CODE_AF_ON;
import static com.velnenor.camera.bleremotecontrol.RemoconManager.BleRemoteKeyEvents.KEY_CODE_C1;
import static com.velnenor.camera.bleremotecontrol.RemoconManager.BleRemoteKeyEvents.KEY_CODE_FOCUS_MINUS;
import static com.velnenor.camera.bleremotecontrol.RemoconManager.BleRemoteKeyEvents.KEY_CODE_FOCUS_PLUS;
import static com.velnenor.camera.bleremotecontrol.RemoconManager.BleRemoteKeyEvents.KEY_CODE_REC;
import static com.velnenor.camera.bleremotecontrol.RemoconManager.BleRemoteKeyEvents.KEY_CODE_S1;
import static com.velnenor.camera.bleremotecontrol.RemoconManager.BleRemoteKeyEvents.KEY_CODE_S2;
import static com.velnenor.camera.bleremotecontrol.RemoconManager.BleRemoteKeyEvents.KEY_CODE_ZOOM_MINUS;
import static com.velnenor.camera.bleremotecontrol.RemoconManager.BleRemoteKeyEvents.KEY_CODE_ZOOM_PLUS;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.UserManager;
import android.preference.PreferenceManager.OnActivityResultListener;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Pair;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.velnenor.camera.bleremotecontrol.RemoconManager.BleRemoteKeyEvents;
import com.velnenor.camera.bleremotecontrol.RemoconManager.KeyCallback;
import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.BasicModeCameraSettingsActivity;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier.AutoHdrListener;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.ContextualTutorialActivity;
import com.velnenor.photopro.LaunchCondition;
import com.velnenor.photopro.LaunchConditionImpl;
import com.velnenor.photopro.LaunchTrigger;
import com.velnenor.photopro.ManualModeCameraSettingsActivity;
import com.velnenor.photopro.MemoryRecallActivity;
import com.velnenor.photopro.OrientationService;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.R;
import com.velnenor.photopro.SettingInfoActivity;
import com.velnenor.photopro.StorageStatusNotifier;
import com.velnenor.photopro.SystemEventNotifier.ThermalStatus;
import com.velnenor.photopro.SystemEventNotifier;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.AutoExposureLock;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DestinationToSave;
import com.velnenor.photopro.configuration.parameters.DisplayFlip;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.Ev;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.configuration.parameters.Mic;
import com.velnenor.photopro.configuration.parameters.ObjectTracking;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.RemoteButtonCustom;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.configuration.parameters.SCinetone;
import com.velnenor.photopro.configuration.parameters.ShutterSound;
import com.velnenor.photopro.configuration.parameters.ShutterSpeed;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.TouchCapture;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.configuration.parameters.TransferAndTagging;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.configuration.parameters.WbExtensionData;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.configuration.parameters.ZoomRatio;
import com.velnenor.photopro.configuration.parameters.ZoomStep;
import com.velnenor.photopro.controller.ChapterThumbnail;
import com.velnenor.photopro.controller.launcher.ApplicationLauncher;
import com.velnenor.photopro.controller.launcher.RequestCode;
import com.velnenor.photopro.controller.selftimerfeedback.LedLight;
import com.velnenor.photopro.controller.selftimerfeedback.SelfTimerFeedback;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CaptureResultNotifier;
import com.velnenor.photopro.device.PlatformDependencyResolver;
import com.velnenor.photopro.idd.event.IddAfOnEvent;
import com.velnenor.photopro.idd.event.IddBurstPerformanceEvent;
import com.velnenor.photopro.idd.event.IddCloseDialogEvent;
import com.velnenor.photopro.idd.event.IddCommandReceivedEvent;
import com.velnenor.photopro.idd.event.IddContext;
import com.velnenor.photopro.idd.event.IddDeviceConnectedEvent;
import com.velnenor.photopro.idd.event.IddLaunchEvent;
import com.velnenor.photopro.idd.event.IddPhotoEvent;
import com.velnenor.photopro.idd.event.IddRecordingEvent;
import com.velnenor.photopro.idd.event.IddSettingEvent;
import com.velnenor.photopro.idd.event.IddTouchAfEvent;
import com.velnenor.photopro.idd.value.IddAccessaryCommand;
import com.velnenor.photopro.idd.value.IddAccessaryFlip;
import com.velnenor.photopro.idd.value.IddAccessaryType;
import com.velnenor.photopro.idd.value.IddAddOnApp;
import com.velnenor.photopro.idd.value.IddSettingKey;
import com.velnenor.photopro.idd.value.IddTouchAfAction;
import com.velnenor.photopro.mediasaving.StoreDataResult;
import com.velnenor.photopro.mediasaving.location.GeotagManager;
import com.velnenor.photopro.qrdetection.QrCodeScanner;
import com.velnenor.photopro.qrdetection.QrDetectionResult;
import com.velnenor.photopro.qrdetection.WifiConnectionHelper;
import com.velnenor.photopro.recorder.AudioDeviceManager;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraProSettingChangedListener;
import com.velnenor.photopro.setting.CameraProSettingResolver;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.setting.SelfTimerInterface;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.setting.SettingsFactory;
import com.velnenor.photopro.sound.SoundPlayer;
import com.velnenor.photopro.storage.RequestFactory;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.subdisplay.UsbConnectionManager;
import com.velnenor.photopro.subdisplay.UsbResponseListener;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CommonUtility;
import com.velnenor.photopro.util.FaceDetectUtil;
import com.velnenor.photopro.util.IncrementalId;
import com.velnenor.photopro.util.KeyEventTranslator;
import com.velnenor.photopro.util.MaxVideoSize;
import com.velnenor.photopro.util.PerfLog;
import com.velnenor.photopro.util.PermissionsUtil;
import com.velnenor.photopro.util.PositionConverter;
import com.velnenor.photopro.util.capability.CameraSensorInfo;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.ManualOrientationLockController.ManualUiOrientation;
import com.velnenor.photopro.view.contentsview.ContentCache;
import com.velnenor.photopro.view.focus.FocusActionListener;
import com.velnenor.photopro.view.fragment.BasicOperationFragment;
import com.velnenor.photopro.view.fragment.CommonOperationFragment;
import com.velnenor.photopro.view.fragment.ExternalDisplayCallBack;
import com.velnenor.photopro.view.fragment.ExternalDisplayFragment;
import com.velnenor.photopro.view.fragment.ManualLandOperationFragment;
import com.velnenor.photopro.view.fragment.ManualPortOperationFragment;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.hint.HintTextContent;
import com.velnenor.photopro.view.hint.HintTextQrDetect;
import com.velnenor.photopro.view.hint.HintTextThermalWarning;
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogController;
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest;
import com.velnenor.photopro.view.setting.fragment.RemoconMenuFragment;
import com.velnenor.photopro.view.tutorial.ContextualTutorialManager;
import com.velnenor.photopro.view.tutorial.TutorialController;
import com.velnenor.photopro.view.tutorial.TutorialType;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;
import com.velnenor.photopro.view.viewmodel.ViewModelProviderExtensionsKt;
import com.velnenor.photopro.view.viewmodel.WbViewModel;
import com.velnenor.photopro.view.widget.FinderArea;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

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

    /** Static settings which are applied while custom WB is running. */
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

    /**
     * Runs while the endurance mode state is TEMP_ACTIVATE.
     */
    private TimerForWaitingEnduranceModeActivate mWaitingEnduranceActivateTimer;

    private GoogleLensManager mGoogleLensManager;

    private ExternalDisplayFragment mExternalDisplayFragment;

    private UsbConnectionManager mUsbConnectionManager;

    private boolean mIsExtDispConnected = false;

    /**
     * Set when an external display switch is deferred, either for the AF lock release or while the
     * camera is opening.
     */
    private boolean mIsPendingDisplaySwitch = false;

    private QrDetectionResult mQrDetectionResult;

    /**
     * While set, remote keys other than S1, S2, REC and the zoom keys are refused.
     */
    private boolean mIsScreenTouched;

    private boolean mIsSnapshotSaving;
    private Point mLastFocusMagnificationSwipeDownPoint;
    private Point mLastFocusMagnificationMovePoint;

    private InstantViewer mInstantViewer;

    private boolean mIsBurstPostProcessing;
    /**
     * Null while no event is running. A non-null value makes onKeyDown accept only S2 following a
     * held S1.
     */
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

  private final UserEventAcceptableChecker mUserEventAcceptChecker =
      new UserEventAcceptableChecker();

    /**
     * Starts at INIT and becomes OPENING when a non-resume switch is accepted.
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

    /**
     * This stays false until the first preview start and is never reset in this class.
     */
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

    /**
     * Shared by every instance because it is static. It is set in onResume only when endurance
     * mode is available and the launch is not one-shot, and it is cleared again in onPause.
     */
    public static boolean mIsEnduranceModeAvailable = false;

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
        public void launchSettingInfoActivity(TutorialType tutorial) {
            mController.launchSettingInfoActivity(tutorial);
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
     * Tracks where the controller is in the open, preview, focus, capture and record flow.
     */
    private static enum CameraState {
        INIT,
        OPENING,
        PREVIEWING,
        WAITING_PREPARE_CAPTURE,
        WAITING_CANCEL_PREPARE_CAPTURE,
        WAITING_AF_OM,
        PREVIEWING_WITH_AF_ON,
        WAITING_CANCEL_AF_ON,
        SNAPSHOT_CAPTURING,
        BURST_CAPTURING,
        COUNTING_SELF_TIMER,
        RECORDING,
        PAUSE_RECORDING,
        WAITING_STOP_RECORD,
        BOKEH_CHANGING,
        FOCUS_MAGNIFICATION_CHANGING
    }

    private class ManualUiOrientationChangedListenerImpl implements
            ManualOrientationLockController.ManualUiOrientationChangedListener {
        @Override
        public void onOrientationChanged(ManualOrientationLockController.ManualUiOrientation orientation) {
            // Orientation changes are ignored outside manual operation mode.
            if (!CameraProSetting.getInstance().getCurrentCapturingMode().isManualOperationMode()) {
                return;
            }
            if (CamLog.DEBUG) {
                CamLog.d("Manual Ui orientation changed to " + orientation);
            }
            // The order is fixed: the manual fragment is shown first, then the lock controller is
            // told, then the position converter is rebuilt from a fresh settings holder.
            showManualFragment(orientation);
            ManualOrientationLockController.onManualFragmentStateChanged(orientation);
            setupPositionConverter(CameraProSetting.getInstance().createCameraSettingsHolder());
        }
    }

    private class MessageDialogOnOpenListenerImpl implements
            MessageDialogController.MessageDialogOnOpenListener {
        @Override
        public void onOpen(MessageDialogRequest request) {
            // Opening is forwarded by dialog id only. The request options are not passed on.
            FragmentController.this.onDialogOpened(request.mDialogId);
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
        if (mLaunchCondition.isOneShotVideo()) {
            CameraProSetting.getInstance().updateVideoSizeByConfiguration(
                    mLaunchCondition.getVideoQualityConfigurations(), mStorage, getTargetStorage());
        }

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
        if (mLaunchCondition.getGoogleAssistantSelfTimer() > 0
                || mLaunchCondition.getExtraOperation() == LaunchCondition.ExtraOperation.LAUNCH_AND_CAPTURE) {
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

    private class OnHintTextShowListenerImpl implements ViewFinderFragment.OnHintTextShowListener {

        private final FragmentController mController;

        OnHintTextShowListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onHintTextShown(HintTextContent hintTextContent, int position) {
            mController.onHintTextShown(hintTextContent, position);
        }

        @Override
        public void onHintTextHidden(HintTextContent hintTextContent, int position) {
            mController.onHintTextHidden(hintTextContent, position);
        }
    }

    public void onHintTextHidden(HintTextContent hintTextContent, int position) {
        // The event is recorded at once. Listeners are notified later on the UI thread.
        mUserEventAcceptChecker.occurEvent(getUserEventKind(hintTextContent, false));
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCameraEventNotifier.onHintTextHidden(hintTextContent, position);
            }
        });
    }

    private boolean canEventAccept(EventProcedure.EventSource source) {
        if (source instanceof EventProcedure.KeyEventSource) {
            if (!mBleRemoteKeyCallback.canAcceptOtherEvent()) {
                return false;
            }
            // While a key event from one device is running, key events from any other device are
            // refused. Keys from the same device pass this check.
            if (mIsEventRunning != null && mIsEventRunning instanceof EventProcedure.KeyEventSource
                    && ((EventProcedure.KeyEventSource) mIsEventRunning).getDeviceId() != ((EventProcedure.KeyEventSource) source)
                    .getDeviceId()) {
                return false;
            }
        }
        // Every source, key or not, must be acceptable for its event kind, and nothing is accepted
        // while paused.
        return mUserEventAcceptChecker.isAcceptableEvent(getUserEventKind(source)) && !mIsPaused;
    }

    public void showBaseFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // viewfinder
        ViewFinderFragment vfFragment = getViewFinderFragment(fm);
        // The fragment is replaced only when not yet added, but listeners are set again on every
        // call.
        if (!vfFragment.isAdded()) {
            fragmentTransaction
                    .replace(R.id.preview_frame, vfFragment, ViewFinderFragment.class.getName());
        }
        vfFragment.setSurfaceListener(mSurfaceListener);
        vfFragment.setOnFinderAreaTouchListener(mFinderAreaTouchListener);
        vfFragment.setOnHintTextShowListener(new OnHintTextShowListenerImpl(this));
        vfFragment.setMessageController(mRequestMessageListener);

        CommonOperationFragment commonOperationFragment = getCommonOperationFragment(fm);
        if (!commonOperationFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_common_operation_frame,
                    commonOperationFragment, CommonOperationFragment.class.getName());
        }
        commonOperationFragment.setCameraOperator(mCameraOperator);
        commonOperationFragment.setScreenLauncher(mScreenLauncher);

        // Pending transactions run now, so the fragments are in place before the state returns to
        // INIT.
        fragmentTransaction.commit();
        fm.executePendingTransactions();
        changeCameraStateTo(CameraState.INIT);
    }

    public void initialize() {
        registerListeners();
        ViewFinderFragment fragment = getViewFinderFragment(getFragmentManager());
        fragment.setupFinderView();

        getBasicOperationFragment(false);
        getManualLandOperationFragment(false);
        getManualPortOperationFragment(false);
    }

    public void release() {
        unregisterListeners();
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        EventProcedure.KeyEventSource source = EventProcedure.KeyEventSource.from(
                event.getKeyCode(), event.getAction(), event.getDeviceId());
        // Unlike key down, long press and key up also require isEventAccepted for this source.
        if (canEventAccept(source) && isEventAccepted(source)) {
            return mEventProcedure.getKeyEventProcedure().sendKeyLongPress(event);
        }
        // Volume and camera keys are reported as handled even when refused, so the system does not
        // act on them, for example by changing the volume.
        return (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_CAMERA);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dial adjustment stops on every key down, even one refused below.
        requireViewModel(ManualControlViewModel.class).onStopAdjustingDial();
        EventProcedure.KeyEventSource source = EventProcedure.KeyEventSource.from(
                event.getKeyCode(), event.getAction(), event.getDeviceId());
        if (canEventAccept(source)) {
            return mEventProcedure.getKeyEventProcedure().sendKeyDown(event);
        }
        return (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_CAMERA);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        EventProcedure.KeyEventSource source = EventProcedure.KeyEventSource.from(
                event.getKeyCode(), event.getAction(), event.getDeviceId());
        if (canEventAccept(source) && isEventAccepted(source)) {
            // Event handling stops before the key up is forwarded.
            stopEventHandling(source);
            return mEventProcedure.getKeyEventProcedure().sendKeyUp(event);
        }
        return (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_CAMERA);
    }

    public void dispatchTouchEvent(MotionEvent event) {
        // getAction() is compared unmasked, so secondary-pointer downs and ups match neither
        // branch. The flag covers the first finger down until the final up or a cancel.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsScreenTouched = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsScreenTouched = false;
        }
    }

    public boolean requestCaptureReady() {
        if (isModalMenuOpened()) {
            return false;
        }
        if (mIsZooming) {
            return false;
        }
        // Even when storage is not writable, listeners still get onFocusPressed before the dialog
        // shows.
        if (!isStorageWritable()) {
            mUserOperationNotifier.onFocusPressed();
            showStorageUnWritableDialog();
            return false;
        }
        // A capture preparation already in progress counts as success without starting another.
        if (isCaptureReadyWorking()) {
            return true;
        }
        if (!isPreview()) {
            // Outside preview, only a running self-timer may request preparation.
            if (mCameraState != CameraState.COUNTING_SELF_TIMER) {
                return false;
            }
        }
        // During the self-timer, preparation runs once; after it is done, further requests are
        // refused.
        if (isSelftimerStarted()) {
            if (isPrepareSnapshotDone()) {
                return false;
            }
        }

        // The flag is reset before the new preparation, so its result sets it again.
        setPrepareSnapshotDone(false);
        FragmentManager fm = getFragmentManager();
        // Let's start auto focus!
        mCameraAccessor.registerPrepareCaptureCallback(new PrepareCaptureCallbackImpl(this));
        mCameraAccessor.prepareCapture(new AutoFocusCallbackImpl(this, fm));
        getViewFinderFragment(fm).onAutoFocusStarted();
        requireViewModel(ManualFinderOverlayViewModel.class).onFocusPressed();
        changeCameraStateToFocused();
        mUserOperationNotifier.onFocusPressed();
        return true;
    }

    public void handleWifiResult() {
        mQrDetectionResult.handleWifiResult();
    }

    public void updateUiOrientation(CapturingMode capturingMode) {
        // With AF-S, the UI orientation is left unchanged while waiting for the capture
        // preparation. Nothing is applied before leaving INIT.
        if (CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE) == FocusMode.AF_S &&
                mCameraState == CameraState.WAITING_PREPARE_CAPTURE) {
            return;
        }
        if (mCameraState == CameraState.INIT) {
            return;
        }
        List ui_orientation = new ArrayList<>();
        ui_orientation.add(Pair.create(CameraSettings.UI_ORIENTATION, getUiOrientation(capturingMode)));
        CameraSettingsHolder holder =
                CameraProSetting.getInstance().createCameraSettingsHolder(ui_orientation);
        ArrayList<String> ui_orientation_list = new ArrayList<>();
        ui_orientation_list.add(CameraSettings.UI_ORIENTATION.getName());
        mCameraAccessor.applyChangedSetting(ui_orientation_list, holder, null);
        notifyCameraSettingsChanged(ui_orientation_list, holder);
    }

    private int getUiOrientation(CapturingMode capturingMode) {
        OrientationService.LayoutOrientation layoutOrientation;
        if (capturingMode.isBasicLayoutMode()) {
            layoutOrientation = mActivity.getOrientationService().getLayoutOrientation();
        } else {
            ManualOrientationLockController.ManualUiOrientation manualUiOrientation =
                    ManualOrientationLockController.getCurrentOrientation();
            // If the manual orientation is not yet known, the default is used.
            if(manualUiOrientation == ManualOrientationLockController.ManualUiOrientation.UNKNOWN) {
                manualUiOrientation =
                        ManualOrientationLockController.getDefaultUiOrientation();
            }
            layoutOrientation =
                    manualUiOrientation == ManualOrientationLockController.ManualUiOrientation.HORIZON
                            ? OrientationService.LayoutOrientation.Landscape
                            : OrientationService.LayoutOrientation.Portrait;
        }
        // Portrait maps to 0, and landscape maps to 90.
        return (layoutOrientation == OrientationService.LayoutOrientation.Portrait) ? 0 : 90;
    }

    private void changeAfLockState(AutoFocusLock afLock, boolean isAfOnKeyEvent) {
        CameraProSetting setting = CameraProSetting.getInstance();
        // Compared before the set below overwrites the stored value.
        boolean needSendIddEvent =
                afLock != setting.get(CameraSettings.AUTO_FOCUS_LOCK);
        setting.set(CameraSettings.AUTO_FOCUS_LOCK, afLock);

        if (afLock == AutoFocusLock.ON) {
            // The camera lock and state change happen only for AF-on key events. Other callers
            // only store the setting and record the timing.
            if (isAfOnKeyEvent) {
                mCameraAccessor
                        .lockAutoFocus(new AutoFocusCallbackImpl(true, this, getFragmentManager()));
                changeCameraStateTo(CameraState.WAITING_AF_OM);
                getViewFinderFragment(getFragmentManager()).onAutoFocusStarted();
            }
            IddAfOnEvent.Context.setAfOnStartTime();
        } else {
            if (isAfOnKeyEvent) {
                mCameraAccessor.unlockAutoFocus();
                changeCameraStateTo(CameraState.WAITING_CANCEL_AF_ON);
                getViewFinderFragment(getFragmentManager()).onAutoFocusCanceled();
                if (mIsRemoconConnected) {
                    mRemoconManager.setAfStatusFeedback(false);
                }
            }
            IddAfOnEvent.Context.setAfOnEndTime();

            // An AF-on event is sent only when the lock actually changed to OFF.
            if (needSendIddEvent) {
                new IddAfOnEvent().lens(setting.getCurrentCameraId())
                        .focalLength(setting.get(CameraSettings.FOCAL_LENGTH).floatValue()).send();
            }
        }
    }

    private void changeAeLockState(AutoExposureLock aeLock) {
        CameraProSetting.getInstance().set(CameraSettings.AUTO_EXPOSURE_LOCK, aeLock);
    }

    private void prepareStartFocusMagnification() {
        CameraProSetting cameraProSetting = CameraProSetting.getInstance();
        // Preparation only happens when the focus magnification ratio is at least the current zoom
        // ratio. Otherwise nothing is locked and mPrepareFocusMagnification stays false.
        if (FocusMagnification.calcFocusMagnificationRatio(
                cameraProSetting.getCurrentCameraId(), mZoomStep) >= ZoomStep.getZoomRatio(mZoomStep)) {
            List distributes = Collections
                    .singletonList(Pair
                            .create(CameraSettings.AUTO_EXPOSURE_LOCK, AutoExposureLock.ON));
            CameraSettingsHolder changedSettings = CameraProSetting.getInstance()
                    .createCameraSettingsHolder(distributes);

            ArrayList<String> settingKeys = new ArrayList<>();
            settingKeys.add(CameraSettings.AUTO_EXPOSURE_LOCK.getName());
            // The AE lock ON is sent to the camera through a holder with that override only.
            // stopFocusMagnification re-sends the same key without the override.
            mCameraAccessor.applyChangedSetting(settingKeys, changedSettings, null);
            // AWB is locked only under auto white balance. Other modes are already fixed.
            if (cameraProSetting.get(CameraSettings.WHITE_BALANCE) ==
                    WhiteBalance.AUTO) {
                mCameraAccessor.lockAutoWhiteBalance();
            }
            // startFocusMagnification stops this detection, so it must run after this preparation.
            mCameraAccessor.startAeAwbLockStateDetection();
            mPrepareFocusMagnification = true;
        }
    }

    private void startFocusMagnification() {
        mCameraAccessor.stopAeAwbLockStateDetection();
        mPrepareFocusMagnification = false;
        float magnification = FocusMagnification.calcFocusMagnificationRatio(
                CameraProSetting.getInstance().getCurrentCameraId(), mZoomStep);
        mCameraOperator.setSetting(CameraSettings.FOCUS_MAGNIFICATION_RATIO, magnification);
        mCameraOperator.setSetting(CameraSettings.FOCUS_MAGNIFICATION, FocusMagnification.ON);
        mCameraAccessor.startFocusMagnificationResultMonitoring();
    }

    public void stopFocusMagnification() {
        mCameraAccessor.stopAeAwbLockStateDetection();
        mCameraAccessor.stopFocusMagnificationResultMonitoring();
        mPrepareFocusMagnification = false;
        // Built without overrides, so the AE lock forced ON during preparation is replaced by the
        // stored setting.
        CameraSettingsHolder changedAeLock = CameraProSetting.getInstance()
                .createCameraSettingsHolder();
        ArrayList<String> settingKeys = new ArrayList<>();
        settingKeys.add(CameraSettings.AUTO_EXPOSURE_LOCK.getName());
        mCameraAccessor.applyChangedSetting(settingKeys, changedAeLock, null);
        mCameraAccessor.unlockAutoWhiteBalance();
        mCameraOperator.setSetting(CameraSettings.FOCUS_MAGNIFICATION, FocusMagnification.OFF);
    }

    public boolean isFocusMagnifying() {
        // Reports magnifying as soon as preparation has begun, before FOCUS_MAGNIFICATION turns
        // ON.
        return mPrepareFocusMagnification ||
                CameraProSetting.getInstance().get(CameraSettings.FOCUS_MAGNIFICATION) == FocusMagnification.ON;
    }

    private void setFocusMagnificationPosition(Point touchPoint) {
        ViewFinderFragment fragment = getViewFinderFragment(getFragmentManager());
        Rect tapRectInView = fragment.getPosition(touchPoint);
        Rect tapRectInActiveArray =
                PositionConverter.getInstance().convertFromViewToActiveArray(tapRectInView);
        Point tapPoint = new Point(tapRectInActiveArray.centerX(), tapRectInActiveArray.centerY());
        Point point = alignFocusMagnificationPosition(tapPoint);
        CameraProSetting.getInstance().set(CameraSettings.FOCUS_MAGNIFICATION_POSITION, point);
    }

    private void onFocusMagnificationPositionSwiped(Point currentPoint, Point movePoint, Point downPoint) {
        // A new down point means a new swipe. The first delta is then measured from where the
        // finger went down, not from the previous gesture.
        if (!downPoint.equals(mLastFocusMagnificationSwipeDownPoint)) {
            mLastFocusMagnificationSwipeDownPoint = downPoint;
            mLastFocusMagnificationMovePoint = downPoint;
        }
        PositionConverter pc = PositionConverter.getInstance();
        // The converter maps rectangles, so a 2x2 box is built around the point and its centre is
        // read back in active-array coordinates.
        Rect rectA = new Rect(currentPoint.x - 1, currentPoint.y - 1, currentPoint.x + 1, currentPoint.y + 1);
        Rect currentRect = pc.convertFromViewToActiveArray(rectA);
        Point currentPos = new Point(currentRect.centerX(), currentRect.centerY());

        Rect rectB = new Rect(mLastFocusMagnificationMovePoint.x - 1, mLastFocusMagnificationMovePoint.y - 1, mLastFocusMagnificationMovePoint.x + 1, mLastFocusMagnificationMovePoint.y + 1);
        Rect moveRect = pc.convertFromViewToActiveArray(rectB);
        Point lastMovePos = new Point(moveRect.centerX(), moveRect.centerY());

        // The swipe moves the position by 30% of the finger delta in active-array units, in the
        // opposite direction to the finger. For example, a finger move of +100 in x shifts the
        // position by -30.
        final double SCALE = 0.3d;
        // The int cast truncates toward zero, so a delta under 4 units moves nothing. The last
        // move point is still updated afterwards, so that small step is not carried into the next
        // call.
        int diffX = (int) ((lastMovePos.x - currentPos.x) * SCALE);
        int diffY = (int) ((lastMovePos.y - currentPos.y) * SCALE);
        CameraProSetting setting = CameraProSetting.getInstance();
        Point curPos = setting.get(CameraSettings.FOCUS_MAGNIFICATION_POSITION);
        curPos = new Point(curPos.x + diffX, curPos.y + diffY);
        setting.set(CameraSettings.FOCUS_MAGNIFICATION_POSITION,
                alignFocusMagnificationPosition(curPos));
        // The next delta is measured from movePoint, not from currentPoint.
        mLastFocusMagnificationMovePoint = movePoint;
    }

    private Point alignFocusMagnificationPosition(Point position) {
        CameraProSetting setting = CameraProSetting.getInstance();
        float aspectRatio = setting.get(CameraSettings.ASPECT_RATIO).getRatio();
        PositionConverter converter = PositionConverter.getInstance();
        Rect previewRect = converter.getSurfaceRectInActiveArrayByAspectRatio(aspectRatio);

        // align the restricted area for focus magnify
        float magnification = FocusMagnification.calcFocusMagnificationRatio(
                setting.getCurrentCameraId(), mZoomStep) / ZoomStep.getZoomRatio(mZoomStep);
        // Half the preview size divided by the magnification, kept clear on each side so the
        // magnified window stays inside the preview. For example, a 4000-wide preview at
        // magnification 4 gives paddingX = 500. At magnification 1 the restricted area shrinks to
        // the preview centre.
        int paddingX = (int) (previewRect.width() / magnification / 2);
        int paddingY = (int) (previewRect.height() / magnification / 2);
        Rect restrictRect = new Rect(previewRect.left + paddingX, previewRect.top + paddingY, previewRect.right - paddingX, previewRect.bottom - paddingY);

        // align touch position to be inner restricted area
        int x = Math.max(restrictRect.left, Math.min(restrictRect.right, position.x));
        int y = Math.max(restrictRect.top, Math.min(restrictRect.bottom, position.y));
        return new Point(x, y);
    }

    public void requestCaptureCancel() {
        // Cancel requests are ignored while the self-timer runs.
        if (isSelftimerStarted()) {
            return;
        }
        // cancel capture immediately.
        mCameraAccessor.cancelCapture();
    }

    private void changeCameraStateToFocused() {
        // A running self-timer state is kept rather than replaced by WAITING_PREPARE_CAPTURE.
        if (mCameraState != CameraState.WAITING_PREPARE_CAPTURE
                && mCameraState != CameraState.COUNTING_SELF_TIMER) {
            changeCameraStateTo(CameraState.WAITING_PREPARE_CAPTURE);
        }
    }

    private void changeCameraStateToAfl() {
        if (mCameraState != CameraState.PREVIEWING_WITH_AF_ON) {
            changeCameraStateTo(CameraState.PREVIEWING_WITH_AF_ON);
        }
    }

    private void attachOperationFragment(CapturingMode mode) {
        if (mode.isManualOperationMode()) {
            ManualOrientationLockController.ManualUiOrientation uiOrientation =
                    mOrientationLockController.getOrientation();

            // The orientation sensor data has not been detected
            if (uiOrientation == ManualOrientationLockController.ManualUiOrientation.UNKNOWN) {
                if (CamLog.DEBUG) {
                    CamLog.d("Orientation has not been detected. Launch with default orientation");
                }
                uiOrientation = ManualOrientationLockController.getDefaultUiOrientation();
            }

            // Manual layout is changing to other orientation, but not completed yet.
            if (ManualOrientationLockController.getCurrentUiState() ==
                    ManualOrientationLockController.ManualUiState.CHANGING) {
                if (CamLog.DEBUG) {
                    CamLog.d("Manual Ui is changing.");
                }
                return;
            }

            // Already launched manual fragment with the orientation
            if (uiOrientation == ManualOrientationLockController.getCurrentOrientation()) {
                if (CamLog.DEBUG) {
                    CamLog.d("Already launched Manual fragment with orientation: " + uiOrientation);
                }
                return;
            }

            showManualFragment(uiOrientation);
            ManualOrientationLockController.onManualFragmentStateChanged(uiOrientation);
        } else {
            showBasicFragment();
            ManualOrientationLockController.onManualFragmentDetached();
        }
    }

    private void showBasicFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Attach auto operation
        BasicOperationFragment fragment = getBasicOperationFragment(true);
        if (fragment != null) {
            // A detached fragment is re-attached, and one never added is added. A fragment already
            // added and attached is left as is.
            if (fragment.isDetached()) {
                ft.attach(fragment);
            } else if (!fragment.isAdded()) {
                ft.add(R.id.fragment_auto_operation_frame,
                        fragment, BasicOperationFragment.class.getName());
            }
        }

        // Detach manual operation
        ManualLandOperationFragment manualLandFragment = getManualLandOperationFragment(false);
        if (manualLandFragment != null) {
            ft.detach(manualLandFragment);
        }

        ManualPortOperationFragment manualPortFragment = getManualPortOperationFragment(false);
        if (manualPortFragment != null) {
            ft.detach(manualPortFragment);
        }

        // Runs synchronously. State-loss is allowed, so this may run after the activity state is
        // saved.
        ft.commitNowAllowingStateLoss();
    }
    /**
     * These static listener classes hold the controller explicitly and forward each callback to
     * its handle method, so the handling logic stays in FragmentController.
     */
    private static class SystemEventListenerImpl implements SystemEventNotifier.SystemEventListener {

        private final FragmentController mController;

        SystemEventListenerImpl(FragmentController controller) {
            this.mController = controller;
        }

        @Override
        public void onBatteryStateChanged(SystemEventNotifier.BatteryStatus status) {
            mController.handleBatteryStateChanged(status);
        }

        @Override
        public void onBatteryLevelChanged(int batteryLevel) {
            mController.handleBatteryLevelChanged(batteryLevel);
        }

        @Override
        public void onThermalStateChanged(SystemEventNotifier.ThermalStatus thermalStatus) {
            mController.handleThermalStateChanged(thermalStatus);
        }

        @Override
        public void onPowerConnectionChanged(boolean isConnected) {
            mController.handlePowerConnectionStateChanged(isConnected);
        }

        @Override
        public void onTempEnduranceModeActivated() {
            mController.tempEnduranceModeActivated();
        }
    }

    private static class SsIsoEvDetectListenerImpl implements CameraStatusNotifier.SsIsoEvDetectListener {

        private final FragmentController mController;

        SsIsoEvDetectListenerImpl(FragmentController controller) {
            this.mController = controller;
        }

        @Override
        public void onSsIsoEvDetected(long shutterSpeed, int isoValue, int evValue) {
            mController.mCameraEventNotifier.onSsIsoEvDetected(shutterSpeed, isoValue, evValue);
            // The ISO value is mapped to its enum name before being stored for the photo event.
            IddPhotoEvent.Context.getEnv().setIso(Iso.getIsoFromIsoValue(isoValue).name());
        }
    }

    private static class SessionParameterChangingListenerImpl
            implements CameraStatusNotifier.SessionParameterChangingListener {

        private final FragmentController mController;

        public SessionParameterChangingListenerImpl(FragmentController controller) {
            this.mController = controller;
        }

        @Override
        public void onSessionParameterChangingStarted() {
            // Nothing to do
        }

        @Override
        public void onSessionParameterChangingCompleted() {
            // Finishing a session parameter change always returns to PREVIEWING, whatever the
            // state was before.
            mController.changeCameraStateTo(CameraState.PREVIEWING);
        }
    }

    private static class LowLightStateListenerImpl implements CameraStatusNotifier.LowLightStateListener {

        private final FragmentController mController;

        LowLightStateListenerImpl(FragmentController controller) {
            this.mController = controller;
        }

        @Override
        public void onLowLightStateChanged(boolean isLowLight) {
            mController.mCameraEventNotifier.onLowLightStateChanged(isLowLight);
            IddPhotoEvent.Context.getEnv().setNightAvailable(isLowLight);
        }
    }

    private static class CropRegionListenerImpl implements CameraStatusNotifier.CropRegionListener {
        /**
         * This listener keeps no controller reference. It only pushes the crop region into the
         * shared PositionConverter, which later coordinate conversions use.
         */
        @Override
        public void onCropRegionChanged(Rect cropRegion) {
            PositionConverter.getInstance().setCropRegion(cropRegion);
        }
    }

    /**
     * When no fragment carries the tag, a new, unattached instance is returned and it is not added
     * here. The same holds for getCommonOperationFragment.
     */
    private ViewFinderFragment getViewFinderFragment(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(ViewFinderFragment.class.getName());
        return (ViewFinderFragment) (fragment != null ? fragment : ViewFinderFragment.newInstance());
    }

    private void showManualFragment(ManualOrientationLockController.ManualUiOrientation orientation) {
        if (CamLog.DEBUG) CamLog.d("Change Manual control Ui Orientation to " + orientation);
        // The fragment for the requested orientation is shown, the other orientation's fragment is
        // detached, and the basic fragment is detached, all in one transaction. A detached
        // fragment is re-attached rather than added again, and one that is already added is left
        // alone, so the same tag is never added twice.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        if (orientation == ManualOrientationLockController.ManualUiOrientation.HORIZON) {
            ManualLandOperationFragment initialFragment = getManualLandOperationFragment(true);
            if (initialFragment.isDetached()) {
                transaction.attach(initialFragment);
            } else {
                if (!initialFragment.isAdded()) {
                    transaction.add(R.id.fragment_manual_operation_frame_land,
                            initialFragment, ManualLandOperationFragment.class.getName());
                }
            }
            ManualPortOperationFragment detachFragment = getManualPortOperationFragment(false);
            if (detachFragment != null) {
                transaction.detach(detachFragment);
            }
        } else {
            ManualPortOperationFragment initialFragment = getManualPortOperationFragment(true);
            if (initialFragment.isDetached()) {
                transaction.attach(initialFragment);
            } else {
                if (!initialFragment.isAdded()) {
                    transaction.add(R.id.fragment_manual_operation_frame_port,
                            initialFragment, ManualPortOperationFragment.class.getName());
                }
            }
            ManualLandOperationFragment detachFragment = getManualLandOperationFragment(false);
            if (detachFragment != null) {
                transaction.detach(detachFragment);
            }
        }
        BasicOperationFragment detachFragment = getBasicOperationFragment(false);
        if (detachFragment != null) {
            transaction.detach(detachFragment);
        }
        // The commit runs synchronously, so the fragments are attached or detached when this
        // method returns. It is also allowed after the state has been saved, at the cost of the
        // change not being kept in the saved state.
        transaction.commitNowAllowingStateLoss();
    }

    private ManualLandOperationFragment getManualLandOperationFragment(boolean createIfNeeded) {
        ManualLandOperationFragment fragment =
                (ManualLandOperationFragment) getFragmentManager().findFragmentByTag(
                        ManualLandOperationFragment.class.getName());
        if (fragment == null && createIfNeeded) {
            fragment = ManualLandOperationFragment.newInstance();
        }
        // Collaborators are set on every lookup, not only on creation, so a fragment found by tag,
        // for example one the FragmentManager restored, still gets this controller's current
        // instances. With createIfNeeded false and no fragment under the tag, null is returned.
        if (fragment != null) {
            fragment.setMessageController(mRequestMessageListener);
            fragment.setCameraOperator(mCameraOperator);
            fragment.setScreenLauncher(mScreenLauncher);
            fragment.setStorage(mStorage);
            fragment.setContentCache(mContentCache);
        }
        return fragment;
    }

    private ManualPortOperationFragment getManualPortOperationFragment(boolean createIfNeeded) {
        ManualPortOperationFragment fragment =
                (ManualPortOperationFragment) getFragmentManager().findFragmentByTag(
                        ManualPortOperationFragment.class.getName());
        if (fragment == null && createIfNeeded) {
            fragment = ManualPortOperationFragment.newInstance();
        }
        if (fragment != null) {
            fragment.setMessageController(mRequestMessageListener);
            fragment.setCameraOperator(mCameraOperator);
            fragment.setScreenLauncher(mScreenLauncher);
            fragment.setStorage(mStorage);
            fragment.setContentCache(mContentCache);
        }
        return fragment;
    }

    private BasicOperationFragment getBasicOperationFragment(boolean createIfNeeded) {
        BasicOperationFragment fragment =
                (BasicOperationFragment) getFragmentManager().findFragmentByTag(
                        BasicOperationFragment.class.getName());
        if (fragment == null && createIfNeeded) {
            fragment = BasicOperationFragment.newInstance();
        }
        if (fragment != null) {
            fragment.setCameraOperator(mCameraOperator);
            fragment.setScreenLauncher(mScreenLauncher);
            fragment.setSystemEventNotifier(mSystemEventNotifier);
            fragment.setMessageController(mRequestMessageListener);
            fragment.setStorage(mStorage);
            fragment.setContentCache(mContentCache);
        }
        return fragment;
    }

    private CommonOperationFragment getCommonOperationFragment(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(CommonOperationFragment.class.getName());
        return (CommonOperationFragment) (fragment != null ? fragment : CommonOperationFragment.newInstance());
    }

    /**
     * Each listener object is created once and kept across unregister calls. A later registration
     * hands the same instances back to the accessor and notifiers.
     */
    private void registerListeners() {
        if (mBokehResultListener == null) {
            mBokehResultListener = new BokehResultListenerImpl(this);
        }
        mCameraAccessor.setBokehResultListener(mBokehResultListener);
        if (mSessionParameterChangingListener == null) {
            mSessionParameterChangingListener = new SessionParameterChangingListenerImpl(this);
        }
        mCameraAccessor.setSessionParameterChangingListener(mSessionParameterChangingListener);

        if (mDetectSceneListener == null) {
            mDetectSceneListener = new DetectSceneListenerImpl(this);
        }
        mCameraAccessor.setDetectSceneListener(mDetectSceneListener);

        if (mDeviceListener == null) {
            mDeviceListener = new DeviceListenerImpl(this);
        }
        mCameraAccessor.setDeviceListener(mDeviceListener);

        if (mFaceDetectListener == null) {
            mFaceDetectListener = new FaceDetectListenerImpl(this);
        }
        mCameraAccessor.setFaceDetectListener(mFaceDetectListener);

        if (mSsIsoEvDetectListener == null) {
            mSsIsoEvDetectListener = new SsIsoEvDetectListenerImpl(this);
        }
        mCameraAccessor.setSsIsoEvDetectListener(mSsIsoEvDetectListener);

        if (mApertureDetectListener == null) {
            mApertureDetectListener = new ApertureDetectListenerImpl(this);
        }
        mCameraAccessor.setApertureDetectListener(mApertureDetectListener);

        if (mHistogramUpdateListener == null) {
            mHistogramUpdateListener = new HistogramUpdateListenerImpl(this);
        }
        mCameraAccessor.setHistogramUpdateListener(mHistogramUpdateListener);

        if (mLowLightStateListener == null) {
            mLowLightStateListener = new LowLightStateListenerImpl(this);
        }
        mCameraAccessor.setLowLightStateListener(mLowLightStateListener);

        if (mAutoFlashListener == null) {
            mAutoFlashListener = new AutoFlashListenerImpl(this);
        }
        mCameraAccessor.setAutoFlashListener(mAutoFlashListener);

        // The auto-HDR listener is set only when the current camera reports the still-HDR capture
        // result key. On other cameras it is never handed to the accessor.
        if (PlatformCapability.isCaptureResultKeyAvailable(CameraProSetting.getInstance().getCurrentCameraId(),
                SomcCaptureResultKeys.SONYMOBILE_CONTROL_STILL_HDR_STATE)) {
            if (mAutoHdrListener == null) {
                mAutoHdrListener = new AutoHdrListenerImpl(this);
            }
            mCameraAccessor.setAutoHdrListener(mAutoHdrListener);
        }

        if (mCropRegionListener == null) {
            mCropRegionListener = new CropRegionListenerImpl();
        }
        mCameraAccessor.setCropRegionListener(mCropRegionListener);

        // The QR result object is passed only when the listener is first created. A later
        // reassignment of mQrDetectionResult does not reach a listener that already exists.
        if (mQrCodeDetectListener == null) {
            mQrCodeDetectListener = new QrCodeDetectImpl(mQrDetectionResult);
        }
        mCameraAccessor.setQrDetectListener(mQrCodeDetectListener);

        if (mHandShutterDetectionListener == null) {
            mHandShutterDetectionListener = new HandShutterSignsDetectionListenerImpl(this);
        }
        mCameraAccessor.setHandShutterDetectionListener(mHandShutterDetectionListener);

        if (mBurstQueueingCountUpdatedListener == null) {
            mBurstQueueingCountUpdatedListener = new BurstQueueingCountUpdatedListenerImpl(this);
        }
        mCameraAccessor.setBurstQueueingCountUpdatedListener(mBurstQueueingCountUpdatedListener);

        if (mFocusMagnificationResultListener == null) {
            mFocusMagnificationResultListener = new FocusMagnificationResultListenerImpl(this);
        }
        mCameraAccessor.setFocusMagnificationResultListener(mFocusMagnificationResultListener);

        if (mAeAwbLockStateListener == null) {
            mAeAwbLockStateListener = new AeAwbLockStateListenerImpl(this);
        }
        mCameraAccessor.setAeAwbLockStateListener(mAeAwbLockStateListener);

        if (mStorageStateListener == null) {
            mStorageStateListener = new StorageStateListenerImpl(this);
        }
        mStorageStatusNotifier.registerStorageStateListener(mStorageStateListener);

        if (mSystemEventListener == null) {
            mSystemEventListener = new SystemEventListenerImpl(this);
        }
        mSystemEventNotifier.registerSystemEventListener(mSystemEventListener);

        // Setting-change callbacks are delivered on the "FcSetting" thread, not the main thread,
        // so the listener must not touch views directly. The thread is created only when no
        // handler exists, so repeated registration reuses one thread.
        if (mSettingChangeHandler == null) {
            mSettingChangeHandlerThread = new HandlerThread("FcSetting");
            mSettingChangeHandlerThread.start();
            mSettingChangeHandler = new Handler(mSettingChangeHandlerThread.getLooper());
        }
        if (mSettingChangedListener == null) {
            mSettingChangedListener = new SettingChangedListenerImpl();
        }
        CameraProSetting.getInstance().registerSettingChangedListener(mSettingChangedListener, mSettingChangeHandler);
    }

    private void unregisterListeners() {
        mCameraAccessor.setBokehResultListener(null);
        mCameraAccessor.setSessionParameterChangingListener(null);
        mCameraAccessor.setDetectSceneListener(null);
        mCameraAccessor.setDeviceListener(null);
        mCameraAccessor.setFaceDetectListener(null);
        mCameraAccessor.setSsIsoEvDetectListener(null);
        mCameraAccessor.setApertureDetectListener(null);
        mCameraAccessor.setHistogramUpdateListener(null);
        mCameraAccessor.setLowLightStateListener(null);
        mCameraAccessor.setAutoFlashListener(null);
        mCameraAccessor.setCropRegionListener(null);
        mCameraAccessor.setHandShutterDetectionListener(null);
        mCameraAccessor.setFocusMagnificationResultListener(null);
        mCameraAccessor.setAeAwbLockStateListener(null);
        if (mSystemEventListener != null) {
            mSystemEventNotifier.unregisterSystemEventListener(mSystemEventListener);
        }
        if (mStorageStateListener != null) {
            mStorageStatusNotifier.unregisterSystemEventListener();
        }
        if (mSettingChangedListener != null) {
            CameraProSetting.getInstance().unregisterSettingChangedListener(mSettingChangedListener);
            // The setting listener is unregistered before the queue is cleared, so no new callback
            // is posted after the clear. The handler is set to null so the next
            // registerListeners() starts a fresh thread, because a quit looper cannot be reused.
            if (mSettingChangeHandler != null) {
                mSettingChangeHandler.removeCallbacksAndMessages(null);
                mSettingChangeHandlerThread.quit();
                mSettingChangeHandler = null;
            }
        }
    }

    private RecordingProfile createRecordingProfile(CameraSettingsHolder holder) {
        VideoSize size = holder.getVideoSize();
        VideoHdr hdr = holder.getVideoHdr();
        VideoStabilizer stabilizer = holder.getVideoStabilizer();
        SlowMotion slowMotion = holder.getSlowMotion();
        VideoCodec codec = holder.getVideoCodec();

        // The built profile is also kept in mLastRecordingProfile, so the last one built stays
        // available after this call.
        mLastRecordingProfile = new RecordingProfile.Builder()
                .videoSize(size)
                .videoHdr(hdr)
                .videoStabilizer(stabilizer)
                .slowMotion(slowMotion)
                .videoCodec(codec)
                .build();

        return mLastRecordingProfile;
    }

    /**
     * Handles the change of battery state.
     *
     * @param state the state of battery.
     */
    private void handleBatteryStateChanged(SystemEventNotifier.BatteryStatus state) {
        switch (state) {
            case WARNING:
                showMessageDialog(DialogId.LOW_BATTERY_WARNING);
                break;
            case CRITICAL:
                // The critical flag is set here and nowhere in this class is it cleared.
                mIsBatteryStatusCritical = true;
                // The dialog is picked before stopRecording() runs, because isInRecording() may no
                // longer report recording once stopping has begun, and the recording variant of
                // the warning would then be lost.
                if (isInRecording()) {
                    showMessageDialog(DialogId.LOW_BATTERY_CRITICAL_ON_RECORDING);
                } else {
                    showMessageDialog(DialogId.LOW_BATTERY_CRITICAL_ON_PHOTO);
                }
                // The order is recording, then preview, then camera, so the recording is stopped
                // while the camera it writes from is still open.
                stopRecording();
                mCameraAccessor.stopPreview();
                mCameraAccessor.closeCamera();
                break;
            default:
                break;
        }
    }

    private void handleBatteryLevelChanged(int batteryLevel) {
        requireViewModel(ManualFinderOverlayViewModel.class).onBatteryLevelChanged(batteryLevel);
        mExternalDisplayFragment.notifyBatteryStatus(batteryLevel);
    }

    private void handleThermalStateChanged(SystemEventNotifier.ThermalStatus status) {
        // The status is stored first, so the power-saving check below sees the latest value even
        // after the critical branch has run.
        mLastThermalStatus = status;
        if ((status == SystemEventNotifier.ThermalStatus.CRITICAL)
                || (status == SystemEventNotifier.ThermalStatus.CRITICAL_ENDURANCE)) {
            CamLog.d("invoked: critical");
            showBlackScreen();
            getViewFinderFragment(getFragmentManager()).setRectanglesVisibility(View.INVISIBLE);
            // Only CRITICAL goes through the endurance-mode choice. CRITICAL_ENDURANCE always
            // shows THERMAL_CRITICAL. With remote control on, endurance available and no temporary
            // activation, the dialog asks to turn endurance on when the setting is off, and to
            // connect the remote when the state is DEACTIVATE. Every other case shows
            // THERMAL_CRITICAL.
            if (status == SystemEventNotifier.ThermalStatus.CRITICAL) {
                if (CameraProSetting.getInstance().get(CommonSettings.REMOTE_CONTROL).getBooleanValue()
                    && mIsEnduranceModeAvailable) {
                    if ((mEnduranceModeState != EnduranceMode.TEMP_ACTIVATE)) {
                        if (!CameraProSetting.getInstance().get(CommonSettings.ENDURANCE_MODE).getBooleanValue()) {
                            showMessageDialog(DialogId.ENDURANCE_MODE_TURN_ON_ENDURANCE);
                        } else {
                            if (mEnduranceModeState == EnduranceMode.DEACTIVATE) {
                                showMessageDialog(DialogId.ENDURANCE_MODE_CONNECT_REMOTE);
                            } else {
                                showMessageDialog(DialogId.THERMAL_CRITICAL);
                            }
                        }
                    } else {
                        showMessageDialog(DialogId.THERMAL_CRITICAL);
                    }
                } else {
                    showMessageDialog(DialogId.THERMAL_CRITICAL);
                }
            } else {
                showMessageDialog(DialogId.THERMAL_CRITICAL);
            }
            // Only an active or paused recording is stopped. Preview is stopped and the camera
            // closed in every critical case.
            if ((mCameraState == CameraState.PAUSE_RECORDING) || (mCameraState == CameraState.RECORDING)) {
                stopRecording();
            }
            mCameraAccessor.stopPreview();
            mCameraAccessor.closeCamera();
            // A temporary endurance activation ends with the camera. The timer is stopped, the
            // deactivation intent is sent with value 0, and the state drops to DEACTIVATE, so a
            // later CRITICAL takes the endurance-dialog path again.
            if (mEnduranceModeState == EnduranceMode.TEMP_ACTIVATE) {
                mWaitingEnduranceActivateTimer.stop();
                sendIntentChangeActivateStateToHpm(
                        "com.velnenor.thermalwarningui.intent.action.ENDURANCE_TMP_MODE_CHANGE",
                        "activate", 0);
                mEnduranceModeState = EnduranceMode.DEACTIVATE;
            }
        }

        // This step runs for every status, critical ones included. WARNING turns power saving on,
        // stopping object tracking first if it can run. WARNING_EXTRA turns power saving off. Any
        // other status leaves power saving as it is.
        if (CameraProSetting.getInstance().getCurrentCapturingMode().isBasicLayoutMode()) {
            if (mLastThermalStatus == SystemEventNotifier.ThermalStatus.WARNING) {
                if (canObjectTracking()) {
                    stopObjectTracking();
                }
                mCameraOperator.setPowerSavingMode(true);
            } else if (mLastThermalStatus == SystemEventNotifier.ThermalStatus.WARNING_EXTRA) {
                mCameraOperator.setPowerSavingMode(false);
            }
        }

        // The external display and the event notifier get every status, whichever branch ran
        // above.
        mExternalDisplayFragment.setThermalState(status);
        mCameraEventNotifier.onThermalStateChanged(status);
    }

    private void handlePowerConnectionStateChanged(boolean isConnected) {
        notifyPowerConnectionStatus(isConnected);
    }

    /**
     * Only acts from DEACTIVATE and while the battery is not critical. Repeated calls are no-ops,
     * so the dialog and the timer start once per activation.
     */
    private void tempEnduranceModeActivated() {
        if (!(mEnduranceModeState == EnduranceMode.DEACTIVATE) || mIsBatteryStatusCritical) {
            return;
        }

        mEnduranceModeState = EnduranceMode.TEMP_ACTIVATE;
        showMessageDialog(DialogId.ENDURANCE_MODE_CONNECT_REMOTE_TO_CONTINUE);
        mWaitingEnduranceActivateTimer.start();
    }

    private void notifyPowerConnectionStatus(boolean isConnected) {
        ManualFinderOverlayViewModel viewModel = requireViewModel(ManualFinderOverlayViewModel.class);
        viewModel.onPowerConnectionStatus(isConnected);
    }

    /**
     * Exactly one screen is blacked out, chosen by whether an external display is connected.
     */
    private void showBlackScreen() {
        if (mIsExtDispConnected) {
            mExternalDisplayFragment.showBlackScreen();
        } else {
            ViewFinderFragment viewFinderFragment = getViewFinderFragment(getFragmentManager());
            viewFinderFragment.showBlackScreen();
        }
    }

    private void hideBlackScreen() {
        if (mIsExtDispConnected) {
            mExternalDisplayFragment.hideBlackScreen();
        } else {
            ViewFinderFragment viewFinderFragment = getViewFinderFragment(getFragmentManager());
            viewFinderFragment.hideBlackScreen();
        }
    }

    private void switchExtDispMessage() {
        ViewFinderFragment viewFinderFragment = getViewFinderFragment(getFragmentManager());
        viewFinderFragment.switchExtDispMessage(mIsExtDispConnected);
    }

    private void switchSurfaceForExternalDisplay() {
        if (CamLog.DEBUG) CamLog.d("invoke");

        CameraSettingsHolder cameraSettingsHolder = CameraProSetting.getInstance().createCameraSettingsHolder();

        // A running self-timer is cancelled first, so the countdown cannot fire a capture during
        // the surface switch.
        if (mCameraState == CameraState.COUNTING_SELF_TIMER) {
            toggleSelfTimer();
        }

        changeAeLockState(AutoExposureLock.OFF);

        // The switch is deferred until the AF lock has been released.
        if (cameraSettingsHolder.getAutoFocusLock() == AutoFocusLock.ON) {
            changeAfLockState(AutoFocusLock.OFF, true);
            mIsPendingDisplaySwitch = true;
            return;
        }

        // A switch that arrives while opening is deferred only once. If mIsPendingDisplaySwitch is
        // already set, the switch carries on even in OPENING.
        if (mCameraState == CameraState.OPENING && !mIsPendingDisplaySwitch) {
            mIsPendingDisplaySwitch = true;
            return;
        }

        if (CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE).getLayoutMode().isManualOperationMode()) {
            getManualLandOperationFragment(false);
        }

        // The screen is blacked out and capture cancelled before the state goes to OPENING and the
        // surfaces are switched.
        showBlackScreen();
        switchExtDispMessage();
        stopObjectTracking();
        requestCaptureCancel();
        changeCameraStateTo(CameraState.OPENING);
        ArrayList<String> surfaces = new ArrayList<>();
        mCameraAccessor.prepareSurfaceSwitch(new SurfaceSwitchCallbackImpl(surfaces, cameraSettingsHolder, true));
    }

    private void requestHideSurface() {
        ViewFinderFragment viewFinderFragment = getViewFinderFragment(getFragmentManager());
        viewFinderFragment.hideSurface();
    }

    /**
     * The external display surface is resized only while it is connected. The main finder is
     * always resized, without a transition.
     */
    private void requestResizeSurface(CameraSettingsHolder setting) {
        ViewFinderFragment viewFinderFragment = getViewFinderFragment(getFragmentManager());
        boolean isTransition = false;
        viewFinderFragment.resizeSurface(setting, isTransition);

        if (mIsExtDispConnected) {
            mExternalDisplayFragment.resizeSurface(setting);
        }
    }

    /**
     * The preview size is turned to portrait before the surface rect is derived. For example, a
     * 1920x1080 preview becomes 1080x1920, giving an aspect of 1080/1920 = 0.5625.
     */
    private void setupPositionConverter(CameraSettingsHolder setting) {
        getViewFinderFragment(getFragmentManager());
        Rect previewSize = toPortraitRect(setting.getPreviewSize());
        Rect surfaceRectOnDisplay = LayoutDependencyResolver.getSurfaceViewRectOnDisplay(mActivity,
                (float)previewSize.width() / previewSize.height());
        Rect activeRect = PlatformCapability.getActiveArraySize(setting.getCameraId());
        PositionConverter.getInstance().init(isFront(), surfaceRectOnDisplay, previewSize, activeRect);
        PositionConverter.getInstance().setPreviewSize(previewSize.width(), previewSize.height());
    }

    /**
     * Swaps width and height and places the rect at the origin, so any offset in the input is
     * dropped.
     */
    private Rect toPortraitRect(Rect previewSize) {
        return new Rect(0, 0, previewSize.height(), previewSize.width());
    }

    /**
     * The position converter is set up on the calling thread before the UI work is posted.
     * Listener updates then run on the UI thread.
     */
    private void postCameraSettingsChanged(CameraSettingsHolder setting) {
        if (CamLog.DEBUG) CamLog.d("invoked");

        setupPositionConverter(setting);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mZoomStep = ZoomStep.getZoomStep(setting.getZoomRatio());
                attachOperationFragment(setting.getCapturingMode());
                mCameraEventNotifier.onCameraSettingsChanged(setting);
                mCameraEventNotifier.onRemoteControlStateChanged(mIsRemoconConnected);
                // Only ACTIVATE reports true. TEMP_ACTIVATE is reported as inactive.
                if (mEnduranceModeState == EnduranceMode.ACTIVATE) {
                    mCameraEventNotifier.onEnduranceModeActivationChanged(true);
                } else {
                    mCameraEventNotifier.onEnduranceModeActivationChanged(false);
                }
                mCameraEventNotifier.onGoogleLensAvailableChanged(mGoogleLensManager.isAvailable());
                checkAndLaunchContextualTutorial(TutorialController.DisplayTrigger.CHANGE_MODE, false);
            }
        });
    }

    private void switchFaceDetection() {

        CameraProSetting cameraProSetting = CameraProSetting.getInstance();
        CapturingMode mode = cameraProSetting.get(CommonSettings.CAPTURING_MODE);
        FaceDetection current = cameraProSetting.get(CameraSettings.FACE_DETECTION);

        // The front camera ignores the FACE_DETECTION setting and always uses FACE_DETECTION,
        // except for video at 4K UHD 60fps, where it is stopped.
        if (isFront()) {
            VideoSize videoSize = cameraProSetting.get(CameraSettings.VIDEO_SIZE);
            if (mode.isVideo() && (videoSize == VideoSize.FOUR_K_UHD_60FPS)) {
                mCameraAccessor.stopFaceDetection();
            } else {
                mCameraAccessor.startFaceDetection(FaceDetection.FACE_DETECTION);
            }
        } else {
            if (mode.isVideo()) {

                if (isFaceDetectionAvailable(mode, cameraProSetting.get(CameraSettings.VIDEO_HDR))) {
                    mCameraAccessor.startFaceDetection(current);
                } else {
                    mCameraAccessor.stopFaceDetection();
                }
            } else {
                // For rear photo modes, detection stops when the setting is OFF or the focus area
                // is CENTER.
                FocusArea focusArea = cameraProSetting.get(CameraSettings.FOCUS_AREA);
                if (current.getCurrent() == FaceDetection.OFF || focusArea == FocusArea.CENTER) {
                    mCameraAccessor.stopFaceDetection();
                } else {
                    mCameraAccessor.startFaceDetection(current);
                }
            }
        }
    }

    /**
     * Slow motion never allows face detection. On video with platform support, it is allowed when
     * the setting is not OFF or the camera is front. Without that support, only HDR_ON blocks it.
     * Non-video modes always return true.
     */
    private boolean isFaceDetectionAvailable(CapturingMode mode, VideoHdr videoHdr) {
        CapturingMode layoutMode = mode.getLayoutMode();
        if (layoutMode == CapturingMode.SLOW_MOTION) {
            return false;
        }

        if (layoutMode.isVideo()) {
            if (PlatformCapability.isVideoFaceEyeDetectionAndObjectTrackingSupported()) {
                return CameraProSetting.getInstance().get(CameraSettings.FACE_DETECTION).getCurrent() != FaceDetection.OFF ||
                    isFront();
            } else {
                if (videoHdr == VideoHdr.HDR_ON) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only one event source may hold handling at a time. The first source claims it and sends the
     * held notification. A source with hash code 27 may take over from one with hash code 80
     * without a second held notification. Any other overlap is refused and returns false.
     */
    boolean startEventHandling(EventProcedure.EventSource source) {
        if (mIsEventRunning == null) {
            mIsEventRunning = source;
            mUserOperationNotifier.onHardwareKeyHeld(source);
            return true;
        }

        if (mIsEventRunning.hashCode() == 80 && source.hashCode() == 27) {
            mIsEventRunning = source;
            return true;
        }

        return false;
    }

    /**
     * Releasing the holder with hash code 27 does not end handling. Ownership passes back to a key
     * source with hash code 80 on the same device, so the released notification is only sent once
     * that source also ends. Releasing 80 while 27 holds ends handling at once. A release from any
     * other source is ignored.
     */
    private void stopEventHandling(EventProcedure.EventSource source) {

        if (mIsEventRunning == null) {
            return;
        }

        if (mIsEventRunning.equals(source)) {
            if (source.hashCode() == 27) {
                mIsEventRunning = EventProcedure.KeyEventSource.from(80, 0,
                        ((EventProcedure.KeyEventSource)source).getDeviceId());
            } else {
                mIsEventRunning = null;
                mUserOperationNotifier.onHardwareKeyReleased();
            }
        } else if (mIsEventRunning.hashCode() == 27 && source.hashCode() == 80) {
            mIsEventRunning = null;
            mUserOperationNotifier.onHardwareKeyReleased();
        }
    }

    /**
     * Mirrors the takeover rules above, so events from a source with hash code 80 are still
     * accepted while 27 holds handling.
     */
    private boolean isEventAccepted(EventProcedure.EventSource source) {
        if (mIsEventRunning == null) {
            return true;
        }

        if (mIsEventRunning.equals(source)) {
            return true;
        }

        if (source.hashCode() == 80 && mIsEventRunning.hashCode() == 27) {
            return true;
        }
        return false;
    }

    /**
     * False when nothing holds handling, even though isEventAccepted returns true in that case.
     */
    private boolean isStartEventHandling(EventProcedure.EventSource source) {
        if (mIsEventRunning == null) {
            return false;
        }

        return mIsEventRunning.equals(source);
    }

    // InstantViewer

    private void setupInstantViewer() {
        // The viewer is inflated once and reused. It is only added to the window again when it has
        // been detached, so repeated calls do not stack views.
        if (mInstantViewer != null && mInstantViewer.getParent() != null) {
            return;
        }

        if (mInstantViewer == null) {
            mInstantViewer = (InstantViewer)LayoutInflater.from(mActivity).inflate(R.layout.instant_viewer, null);
            mInstantViewer.setup();
        }

        mActivity.getWindow().addContentView(mInstantViewer,
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT
                )
        );
    }

    private boolean prepareInstantViewer(Uri uri) {
        return mInstantViewer.setAlbumBitmap(uri);
    }

    private void showInstantViewer(Uri uri, String mimeType, int lastFrontOrientation, int orientation) {
        Uri closeThumbnailUri = uri;
        // When an album bitmap is already being set, no close-thumbnail URI is passed.
        if (mInstantViewer.isAlbumBitmapSetting()) {
            closeThumbnailUri = null;
        }
        mInstantViewer.open(closeThumbnailUri, mimeType, 0, lastFrontOrientation, isFront(), new ReviewWindowListenerImpl(), orientation);
    }

    private boolean isFront() {
        return CameraProSetting.getInstance().get(CommonSettings.CAMERA_ID).isFront();
    }


    void requestCapture() {
        if (!isStorageWritable()) {
            return;
        }

        // COUNTING_SELF_TIMER is let through so the capture can still be taken while the
        // self-timer is counting.
        if (!isPreview() && !isCaptureReadyWorking() && !(mCameraState == CameraState.COUNTING_SELF_TIMER)) {
            return;
        }

        if (isModalMenuOpened()) {
            return;
        }

        CameraProSetting cameraProSetting = CameraProSetting.getInstance();

        boolean isBurst = cameraProSetting.get(CameraSettings.DRIVE_MODE).isBurstMode();
        // Single shots only. When saving to the SD card while a previous snapshot is still being
        // saved and the memory check fails, the saving text is shown and the request is dropped.
        if (!isBurst && cameraProSetting.get(CommonSettings.SAVE_DESTINATION).getType() == Storage.StorageType.EXTERNAL_CARD
                && mIsSnapshotSaving && !CommonUtility.isEnoughMemory(0.7F)) {
            ManualFinderOverlayViewModel manualFinderOverlayViewModel = requireViewModel(ManualFinderOverlayViewModel.class);
            manualFinderOverlayViewModel.setSavingProcessTextVisible(true);
            return;
        }

        if (mIsZooming) {
            return;
        }

        // The request ID is drawn only after every gate has passed, so rejected presses consume no
        // IDs.
        int nextRequestId = mRequestIdGenerator.getNext();

        TransferAndTagging transferAndTagging = cameraProSetting.get(CommonSettings.TRANSFER_AND_TAGGING);
        CameraAccessor.RequestCaptureParam requestCaptureParam =
                new CameraAccessor.RequestCaptureParam(nextRequestId, transferAndTagging.getBooleanValue());
        mCameraAccessor.startCapture(requestCaptureParam, new CaptureCallbackImpl(this));
        mCameraEventNotifier.onSnapshotRequested(nextRequestId);
        changeCameraStateTo(CameraState.SNAPSHOT_CAPTURING);

        if (mIsRemoconConnected) {
            mRemoconManager.setShutterFeedback(true);
        }
    }

    void requestBurstCapture() {
        // Unlike requestCapture, a counting self-timer does not admit a burst.
        if (!isPreview() && !isCaptureReadyWorking()) {
            return;
        }

        if (isModalMenuOpened()) {
            return;
        }

        if (mIsZooming) {
            return;
        }

        if (!isStorageWritable()) {
            return;
        }

        CameraProSetting cameraProSetting = CameraProSetting.getInstance();
        // When the shutter speed does not allow burst, this falls back to a single capture, unless
        // burst post-processing is running, in which case only a hint is shown. requestCapture
        // applies its own gates, so the fallback may still do nothing.
        if (!cameraProSetting.get(CameraSettings.SHUTTER_SPEED).isBurstAvailable()) {
            if (mIsBurstPostProcessing) {
                ViewFinderFragment viewFinderFragment = getViewFinderFragment(getFragmentManager());
                viewFinderFragment.showHintText(new HintTextTimedOutMessage(HintTextTimedOutMessage.MessageType.CANNOT_BURST_DUE_TO_SHUTTER_SPEED));
            } else {
                requestCapture();
            }
            return;
        }

        // With bokeh on and no bokeh burst support, one single capture is taken and the hint
        // explains why the burst was not taken.
        if (cameraProSetting.get(CameraSettings.BOKEH) == Bokeh.ON && !PlatformCapability.isBokehBurstSupported(cameraProSetting.getCurrentCameraId())) {
            requestCapture();
            ViewFinderFragment viewFinderFragment = getViewFinderFragment(getFragmentManager());
            viewFinderFragment.showHintText(new HintTextTimedOutMessage(HintTextTimedOutMessage.MessageType.CANNOT_BURST_DUE_TO_BOKEH_MODE));
            return;
        }
        int nextRequestId = mRequestIdGenerator.getNext();

        TransferAndTagging transferAndTagging = CameraProSetting.getInstance().get(CommonSettings.TRANSFER_AND_TAGGING);
        CameraAccessor.RequestCaptureParam requestCaptureParam =
                new CameraAccessor.RequestCaptureParam(nextRequestId, transferAndTagging.getBooleanValue());
        mCameraAccessor.startBurstCaptures(requestCaptureParam, new CaptureCallbackImpl(this));

        mCameraEventNotifier.onBurstCaptureRequested(nextRequestId);
        changeCameraStateTo(CameraState.BURST_CAPTURING);

        if (mIsRemoconConnected) {
            mRemoconManager.setShutterFeedback(true);
        }
    }

    /**
     * A second press while counting cancels the timer. A start needs a prepared capture, no modal
     * menu and no zoom in progress.
     */
    void toggleSelfTimer() {
        if (mCameraState == CameraState.COUNTING_SELF_TIMER) {
            cancelSelfTimer();

        } else if (isCapturePrepared() && !isModalMenuOpened() && !mIsZooming) {
            if (!isStorageWritable()) {
                showStorageUnWritableDialog();
                return;
            }
            changeCameraStateTo(CameraState.COUNTING_SELF_TIMER);

            // In AF-S and MF the timer starts only once the snapshot preparation is done.
            FocusMode focusMode = CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE);
            // In AF-S and MF the state becomes COUNTING_SELF_TIMER even when the preparation is
            // not yet done. The timer itself is then started later by startSelfTimer, which checks
            // that state.
            if ((focusMode == FocusMode.AF_S) || (focusMode == FocusMode.MF)) {
                if (isPrepareSnapshotDone()) {
                    SelfTimerInterface selfTimerInterface = CameraProSetting.getInstance().get(CameraSettings.DRIVE_MODE);
                    mSelftimerHandler.start(selfTimerInterface);
                }
            } else {
                SelfTimerInterface selfTimerInterface = CameraProSetting.getInstance().get(CameraSettings.DRIVE_MODE);
                mSelftimerHandler.start(selfTimerInterface);
            }

            // Also called on cancel, so listeners get the same notification for start and cancel.
            mUserOperationNotifier.onShutterPressedDuringSelftimer();
        }
    }

    /**
     * Has no effect unless counting. The state returns to preview before the pending capture is
     * cancelled.
     */
    private void cancelSelfTimer() {
        if (mCameraState != CameraState.COUNTING_SELF_TIMER) {
            return;
        }

        mSelftimerHandler.cancel();
        mUserOperationNotifier.onShutterPressedDuringSelftimer();
        changeStateToPreview();
        requestCaptureCancel();
    }

    private void launchGoogleLensActivity() {
        if (!mGoogleLensManager.isAvailable()) {
            return;
        }

        ActivityOptions.makeCustomAnimation(mActivity, 0, 0);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.velnenor.photopro", "com.velnenor.photopro.GoogleLensActivity");
        // Under the security lock, an unlock dialog is shown and given the intent instead of
        // starting the activity. The launch event is only sent when the activity was actually
        // started.
        if (mActivity.isDeviceInSecurityLock()) {
            showMessageDialog(DialogId.UNLOCK_REQUEST_FOR_OPENING_ADD_ON_APP, intent, Integer.valueOf(29));
        } else if (CommonUtility.isActivityAvailable(mActivity, intent)) {
            mActivity.startActivityForResult(intent, 19);
            IddContext.INSTANCE.launchedBy(LaunchTrigger.ADDONS);
            IddLaunchEvent.Context.addOnAppName(IddAddOnApp.GOOGLE_LENS);
            new IddLaunchEvent().send();
        }
    }

    private boolean isSelftimerStarted() {
        return mCameraState == CameraState.COUNTING_SELF_TIMER;
    }

    /**
     * Has no effect unless toggleSelfTimer has already put the state into COUNTING_SELF_TIMER, so
     * a late preparation callback cannot start a cancelled timer.
     */
    private void startSelfTimer() {
        if (CamLog.DEBUG) CamLog.d("invoke");

        if (!isSelftimerStarted()) {
            CamLog.d("not selfTimerStart = " + mCameraState);
            return;
        }

        SelfTimerInterface selfTimerInterface = CameraProSetting.getInstance().get(CameraSettings.DRIVE_MODE);
        mSelftimerHandler.start(selfTimerInterface);
    }

    void handleViewFinderTouch(Point point) {
        ViewFinderFragment viewFinderFragment = getViewFinderFragment(getFragmentManager());
        mUserOperationNotifier.onFinderPointed(point, viewFinderFragment.isTouchPositionOnPreciseFocusArea(point), canObjectTracking());
    }

    void handleViewFinderDoubleClick(Point point) {
        ViewFinderFragment viewFinderFragment = getViewFinderFragment(getFragmentManager());
        mUserOperationNotifier.onFinderDoubleClick(point, viewFinderFragment.isTouchPositionOnPreciseFocusArea(point));
    }

    void handleViewFinderSwipe(Point startPoint, Point endPoint, Point size) {
        mUserOperationNotifier.onFinderSwipe(startPoint, endPoint, size);
    }

    void requestClearFocus() {
        mCameraAccessor.clearFocus();
    }

    private Storage.StorageType getCurrentStorage() {
        CameraProSetting cameraProSetting = CameraProSetting.getInstance();
        return cameraProSetting.get(CommonSettings.SAVE_DESTINATION).getType();
    }

    private boolean isStorageSdCard() {
        return getCurrentStorage() == Storage.StorageType.EXTERNAL_CARD;
    }

    /**
     * Strict: only AVAILABLE counts as writable.
     */
    boolean isStorageWritable() {
        Storage.StorageType targetStorage = getTargetStorage();
        Storage.StorageState currentState = mStorage.getCurrentState(targetStorage);
        return currentState == Storage.StorageState.AVAILABLE;
    }

    /**
     * Looser than isStorageWritable: only REMOVED, UNAVAILABLE and READ_ONLY count as absent.
     */
    private boolean isStorageExisted() {
        Storage.StorageType targetStorage = getTargetStorage();
        Storage.StorageState currentState = mStorage.getCurrentState(targetStorage);
        return !(currentState == Storage.StorageState.REMOVED
                || currentState == Storage.StorageState.UNAVAILABLE
                || currentState == Storage.StorageState.READ_ONLY
        );

    }

    private class ReviewWindowListenerImpl implements ReviewWindowListener {

        @Override
        public void onReviewWindowOpen() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
        }

        @Override
        public void onReviewWindowClose() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
        }
    }

    private <T extends ViewModel> T requireViewModel(Class<T> model) {
        ViewModelProvider viewModelProvider = ViewModelProviderExtensionsKt
            .getViewModelProvider(mActivity);
        return viewModelProvider.get(model);
    }

    /**
     * Forwards recording progress to the controller's event listener. It keeps a reference to the
     * controller and reads mCameraEventNotifier only when progress arrives.
     */
    private static class RecordingProgressImpl implements CameraStatusNotifier.RecordingProgressListener {

        private final FragmentController mController;

        RecordingProgressImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onRecordingProgress(final int mStorageSpaceSeconds) {
            mController.mCameraEventNotifier.onRecordingProgress(mStorageSpaceSeconds);
        }
    }

    /**
     * Picks where the next capture is written. A one-shot launch decides by itself, ahead of every
     * setting-based rule.
     */
    private Storage.StorageType getTargetStorage() {
        CameraProSetting setting = CameraProSetting.getInstance();
        boolean isVideo = setting.get(CommonSettings.CAPTURING_MODE).isVideo();
        if (mLaunchCondition.isOneShot()) {
            return mLaunchCondition.getStorageTypeForOneshot();
        }
        // Non-JPEG photos on Nagara boards, transfer-and-tagging and burst shots go to internal storage.
        if (!isVideo && ((setting.get(CameraSettings.PHOTO_FORMAT) != PhotoFormat.JPEG
                && PlatformCapability.isNagaraBoard())
                || setting.get(CommonSettings.TRANSFER_AND_TAGGING) == TransferAndTagging.ON
                || setting.get(CameraSettings.DRIVE_MODE).isBurstMode())) {
            return Storage.StorageType.INTERNAL;
        }
        // Video, and photos that hit none of the rules above, use the current storage.
        return getCurrentStorage();
    }

    /**
     * If storage exists but cannot be written, it is treated as full. If no storage exists, the
     * dialog proposes switching to internal storage.
     */
    void showStorageUnWritableDialog() {
        if (isStorageExisted()) {
            showMessageDialog(DialogId.MEMORY_FULL);
        } else {
            showMessageDialog(DialogId.MEMORY_UNAVAILABLE_PROPOSE_CHANGE_TO_INTERNAL);
        }
    }

    /**
     * Starts tracking from a touch. The view-finder side is started and made visible before the
     * camera request is sent.
     */
    private void startObjectTracking(Point touchedPosition) {
        ViewFinderFragment viewFinder = getViewFinderFragment(getFragmentManager());
        viewFinder.startObjectTracking();
        viewFinder.setRectanglesVisibility(View.VISIBLE);

        CameraProSetting setting = CameraProSetting.getInstance();
        // On platforms that draw the focus frame, FOCUS_AREA is sent to the camera as MULTI while
        // tracking runs. stopObjectTracking sends the value read from the settings again.
        if (PlatformCapability.isFocusFramePlatformDrawingSupported(setting.getCurrentCameraId())) {
            List<Pair> changedSettings = new ArrayList<>();
            changedSettings.add(Pair.create(
                    CameraSettings.FOCUS_AREA, FocusArea.MULTI));
            CameraSettingsHolder holder = setting.createCameraSettingsHolder(changedSettings);
            List<String> changedSettingNames = new ArrayList<>();
            changedSettingNames.add(CameraSettings.FOCUS_AREA.getName());
            mCameraAccessor.applyChangedSetting(changedSettingNames, holder, null);
        }

        Rect position = viewFinder.getPosition(touchedPosition);
        mCameraAccessor.startObjectTracking(
                position,
                setting.get(CameraSettings.FOCUS_MODE),
                new ObjectTrackingCallbackImpl(this, getFragmentManager()));
    }

    /**
     * Steps run in reverse order of startObjectTracking. The view stops first, then FOCUS_AREA is
     * re-applied, then the camera stops tracking.
     */
    private void stopObjectTracking() {
        getViewFinderFragment(getFragmentManager()).stopObjectTracking();

        CameraProSetting setting = CameraProSetting.getInstance();
        if (PlatformCapability.isFocusFramePlatformDrawingSupported(setting.getCurrentCameraId())) {

            FocusArea focusArea = setting.get(CameraSettings.FOCUS_AREA);
            List<Pair> changedSettings = new ArrayList<>();
            changedSettings.add(Pair.create(CameraSettings.FOCUS_AREA, focusArea));
            CameraSettingsHolder holder = setting.createCameraSettingsHolder(changedSettings);

            List<String> changedSettingNames = new ArrayList<>();
            changedSettingNames.add(CameraSettings.FOCUS_AREA.getName());
            mCameraAccessor.applyChangedSetting(changedSettingNames, holder, null);
        }
        mCameraAccessor.stopObjectTracking();
    }

    private void resetAel() {
        CameraProSetting setting = CameraProSetting.getInstance();
        setting.set(CameraSettings.AUTO_EXPOSURE_LOCK, AutoExposureLock.OFF);
    }

    /**
     * Rectangles are hidden first and shown again only when the touch is passed to the camera.
     * Every early return leaves them invisible.
     */
    private void setTouchedPosition(Point touchedPosition) {
        ViewFinderFragment viewFinder = getViewFinderFragment(getFragmentManager());
        viewFinder.setFocusPosition(touchedPosition);
        viewFinder.setRectanglesVisibility(View.INVISIBLE);

        CameraProSetting setting = CameraProSetting.getInstance();

        // ignore touch if Smile Capture or Gesture Shutter is on
        if (setting.get(CameraSettings.SMILE_CAPTURE).isSmileCaptureOn()
                || setting.get(CameraSettings.HAND_SHUTTER).isGestureShutterOn()) {
            return;
        }

        // reject touch if focus mode is not AF, touch intention is not focus and exposure,
        // and touch capture is not on
        if (!setting.get(CameraSettings.FOCUS_MODE).isAf()
                && setting.get(CameraSettings.TOUCH_INTENTION) != TouchIntention.FOCUS_AND_EXPOSURE
                && setting.get(CameraSettings.TOUCH_CAPTURE) != TouchCapture.ON) {
            getViewFinderFragment(getFragmentManager()).notifyTouchFocusRejected();
            return;
        }

        // AF and AE flags are worked out separately. A touch can be accepted for touch capture
        // alone with both flags false.
        boolean isAfMode = setting.get(CameraSettings.FOCUS_MODE).isAf();
        boolean isAeMode = setting.get(CameraSettings.TOUCH_INTENTION) == TouchIntention.FOCUS_AND_EXPOSURE;
        mTouchedRect = viewFinder.getPosition(touchedPosition);
        mCameraAccessor.setFocusPosition(
                viewFinder.getPosition(touchedPosition),
                isAfMode,
                isAeMode,
                setting.get(CameraSettings.METERING),
                setting.get(CameraSettings.FOCUS_AREA),
                null);
        viewFinder.setRectanglesVisibility(View.VISIBLE);
    }

    private FragmentManager getFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    /**
     * Only a custom white-balance submenu counts as modal here.
     */
    private boolean isModalMenuOpened() {
        WbViewModel whiteBalanceViewModel = requireViewModel(WbViewModel.class);
        return whiteBalanceViewModel.getWbSubmenuType().getValue().isCustomMenu();
    }

    /**
     * With an Fn button the whole Fn menu is relaunched. Without one only the Fn submenu is, and
     * relaunchFromOsd is passed through.
     */
    private void relaunchFnMenu(boolean isFnButtonExist, boolean relaunchFromOsd) {
        if (isFnButtonExist) {
            FnViewModel fnViewModel = requireViewModel(FnViewModel.class);
            fnViewModel.relaunchFnMenu();
        } else {
            SubmenuTransactionModel submenuTransaction = requireViewModel(SubmenuTransactionModel.class);
            submenuTransaction.relaunchFnSubmenu(relaunchFromOsd);
        }
    }

    private void clearRelaunchFnMenu() {
        FnViewModel fnViewModel = requireViewModel(FnViewModel.class);
        fnViewModel.clearRelaunchFnItem();

        SubmenuTransactionModel submenuTransactionModel = requireViewModel(SubmenuTransactionModel.class);
        submenuTransactionModel.clearRelaunchFnSubmenu();
    }

    /**
     * The unwritable-storage dialog appears in any state. The camera is only prepared from
     * PREVIEWING.
     */
    void prepareRecording() {
        if (!isStorageWritable()) {
            showStorageUnWritableDialog();
            return;
        }
        if (mCameraState == CameraState.PREVIEWING) {
            mCameraAccessor.prepareRecording();
        }
    }

    void startRecording() {
        // No dialog here: an unwritable storage stops the start silently, and prepareRecording is
        // where the user is told.
        if (!isStorageWritable()) {
            return;
        }
        // Avoid unintended recording behavior. Do not re-record during stopRecording()
        if (mCameraState != CameraState.PREVIEWING) {
            return;
        }
        CameraAccessor.RequestRecordingParam.Builder builder = new CameraAccessor.RequestRecordingParam.Builder();

        VideoSize option = CameraProSetting.getInstance().get(CameraSettings.VIDEO_SIZE);
        SlowMotion slowMotion = CameraProSetting.getInstance().get(CameraSettings.SLOW_MOTION);
        if (CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE).getLayoutMode()
                == CapturingMode.SLOW_MOTION) {
            builder.setSlowMotion(true);
        }
        Storage.StorageType storageType = CameraProSetting.getInstance().get(
                CommonSettings.SAVE_DESTINATION).getType();
        MaxVideoSize maxVideoSize = MaxVideoSize.create(CameraProSetting.getInstance().getConfiguration(),
                mLastRecordingProfile, mStorage, storageType);
        // mLastRecordingProfile is dereferenced, so it must be set before recording starts.
        String mimeType = mLastRecordingProfile.getMime();
        String extension = mLastRecordingProfile.getExtension();
        long maxFileSize = maxVideoSize.getMaxFileSize();
        long maxDuration = maxVideoSize.getMaxDuration();
        // One request id ties the notifier event and the recording callback together. The id is
        // announced and callbacks are registered before startRecording, so early results find a
        // listener.
        int requestId = mRequestIdGenerator.getNext();
        mCameraEventNotifier.onRecordRequested(requestId);
        mCameraAccessor.registerRecordingCallback(new RecordingCallbackImpl(this, requestId));
        mCameraAccessor.setRecordingProgressListener(new RecordingProgressImpl(this));
        CameraAccessor.RequestRecordingParam param = builder
                .setProfile(mLastRecordingProfile)
                .setVideoRect(option.getVideoRect())
                .setMimeType(mimeType)
                .setFileExtension(extension)
                .setMaxFileSizeBytes(maxFileSize)
                .setMaxDurationMills(maxDuration)
                .setRequestId(requestId)
                .setAudioDeviceInfo(getAudioDeviceInfo())
                .build();
        // Audio source is switched to recording before the camera starts. stopRecording switches
        // it back after the stop request.
        AudioDeviceManager.getInstance().updateRecordingBaseAudioSource(true);
        mCameraAccessor.startRecording(param);
        // State becomes RECORDING only after the request is issued. A second call then fails the
        // PREVIEWING check above.
        changeCameraStateTo(CameraState.RECORDING);
    }

    void stopRecording() {
        if (isInRecording()) {
            mCameraAccessor.stopRecording();
            // WAITING_STOP_RECORD blocks startRecording until the state returns to PREVIEWING.
            changeCameraStateTo(CameraState.WAITING_STOP_RECORD);
            mActivity.enableAutoPowerOffTimer();
            AudioDeviceManager.getInstance().updateRecordingBaseAudioSource(false);
        }
    }

    /**
     * A connected external mic takes priority over the MIC setting. Any mic value other than LR or
     * REAR yields null.
     */
    private AudioDeviceInfo getAudioDeviceInfo() {
        Map<AudioDeviceManager.AudioDeviceType, AudioDeviceInfo> audioDeviceInfos =
                AudioDeviceManager.getInstance().getAudioDeviceInfos();
        if (AudioDeviceManager.getInstance().isExternalMicConnected()) {
            return audioDeviceInfos.get(AudioDeviceManager.AudioDeviceType.EXTERNAL_MIC);
        }
        Mic mic = CameraProSetting.getInstance().get(CameraSettings.MIC);
        if (mic == Mic.LR) {
            return audioDeviceInfos.get(AudioDeviceManager.AudioDeviceType.LR);
        } else if (mic == Mic.REAR) {
            return audioDeviceInfos.get(AudioDeviceManager.AudioDeviceType.REAR);
        }
        return null;
    }

    /**
     * Order matters: the base ratio and hybrid zoom are stored in the settings before ZOOM_RATIO
     * is applied and notified.
     */
    public void setZoomStep(int zoomStep) {
        CameraProSetting setting = CameraProSetting.getInstance();
        CameraInfo.CameraId cameraId = setting.getCurrentCameraId();
        CapturingMode capturingMode = setting.getCurrentCapturingMode();
        VideoSize videoSizeOption = setting.get(CameraSettings.VIDEO_SIZE);
        VideoMfHdr mfHdr = setting.get(CameraSettings.VIDEO_MF_HDR);
        boolean isHighSpeedMovie = capturingMode.isSlowMotion() || videoSizeOption.isHfrVideo();
        List<String> changedSettingNames = new ArrayList<>();
        // In manual operation modes the magnification point is re-centred on the active array,
        // e.g. a 4000x3000 array gives (2000, 1500).
        if (setting.get(CommonSettings.CAPTURING_MODE).isManualOperationMode()) {
            Rect zoomArea = PlatformCapability.getActiveArraySize(cameraId);
            setting.set(CameraSettings.FOCUS_MAGNIFICATION_POSITION,
                    new Point(zoomArea.centerX(), zoomArea.centerY()));
        }
        // Step 1: Set base zoom ratio
        if (PlatformCapability.isZoomRatioControlSupported()
                && cameraId != CameraInfo.CameraId.BACK
                && PlatformCapability.isOpticalZoomSupported(cameraId, isHighSpeedMovie, mfHdr)) {
            float zoomRatio = ZoomRatio.getBaseZoomRatio(
                    cameraId, zoomStep, isHighSpeedMovie, mfHdr);
            setting.set(CameraSettings.BASE_ZOOM_RATIO, zoomRatio);
        }

        List<Pair> changedSettings = new ArrayList<>();

        // Step 2: Check Hybrid zoom
        if (PlatformCapability.isHybridZoomSupported(cameraId)) {
            HybridZoom hybridZoom = HybridZoom.OFF;
            // Hybrid zoom is AUTO only inside the hybrid range and off for high-speed movie or MF
            // HDR. Its name is listed only when it actually changes.
            if (ZoomRatio.isInHybridZoomRange(cameraId, ZoomStep.getZoomRatio(zoomStep))
                    && !isHighSpeedMovie && !mfHdr.getBooleanValue()) {
                hybridZoom = HybridZoom.AUTO;
            }
            if (hybridZoom != setting.get(CameraSettings.HYBRID_ZOOM)) {
                setting.set(CameraSettings.HYBRID_ZOOM, hybridZoom);
                changedSettingNames.add(CameraSettings.HYBRID_ZOOM.getName());
            }
        }

        // Step3: Set zoom ratio
        changedSettingNames.add(CameraSettings.ZOOM_RATIO.getName());
        changedSettings.add(Pair.create(
                CameraSettings.ZOOM_RATIO, ZoomStep.getZoomRatio(zoomStep)));

        CameraSettingsHolder settingsHolder = setting
                .createCameraSettingsHolder(changedSettings);
        mCameraAccessor.applyChangedSetting(changedSettingNames, settingsHolder, null);
        notifyCameraSettingsChanged(changedSettingNames, settingsHolder);
    }

    private void notifyCameraSettingsChanged(List<String> changedSettingNames,
            CameraSettingsHolder changedSettings) {
        // Save system zoom step for zooming operation.
        if (changedSettingNames.contains(CameraSettings.ZOOM_RATIO.getName())) {
            // mZoomStep is derived back from the ratio in the holder, not taken from the step
            // passed in.
            mZoomStep = ZoomStep.getZoomStep(changedSettings.getZoomRatio());
        }
        mCameraEventNotifier.onCameraSettingsChanged(changedSettings, changedSettingNames);
    }

    public int getZoomStep() {
        return mZoomStep;
    }

    /**
     * Zoom is only possible once capture is prepared or while recording. Burst post-processing, a
     * custom WB menu or AF lock block it.
     */
    private boolean isZoomAccepted() {
        if (isCapturePrepared() || isInRecording()) {
            if (mIsBurstPostProcessing) {
                return false;
            }
            if (isModalMenuOpened()) {
                return false;
            }
            CameraProSetting settings = CameraProSetting.getInstance();
            // While a snapshot is saving, only BACK and FRONT cameras outside burst drive mode may
            // zoom.
            if (mIsSnapshotSaving) {
                if ((settings.getCurrentCameraId() != CameraInfo.CameraId.BACK) &&
                    (settings.getCurrentCameraId() != CameraInfo.CameraId.FRONT)) {
                    return false;
                } else if (settings.get(CameraSettings.DRIVE_MODE).isBurstMode()) {
                    return false;
                }
            }
            if ((settings.get(CameraSettings.AUTO_FOCUS_LOCK) == AutoFocusLock.ON)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The front camera and bokeh never zoom. Non-RAW formats always can, and RAW only where
     * optical zoom is supported.
     */
    private boolean isZoomSupported() {
        if (isFront()) {
            return false;
        }

        CameraProSetting setting = CameraProSetting.getInstance();

        // not allowed if bokeh is on.
        if (Bokeh.ON == setting.get(CameraSettings.BOKEH)) {
            return false;
        }

        CapturingMode capturingMode = setting.getCurrentCapturingMode();
        VideoSize videoSizeOption = setting.get(CameraSettings.VIDEO_SIZE);
        boolean isHighSpeedMovie = capturingMode.isSlowMotion() || videoSizeOption.isHfrVideo();
        return PhotoFormat.RAW != setting.get(CameraSettings.PHOTO_FORMAT)
                ? true
                : PlatformCapability.isOpticalZoomSupported(setting.getCurrentCameraId(),
                        isHighSpeedMovie, setting.get(CameraSettings.VIDEO_MF_HDR));
    }

    private void notifyZoomRejected() {
        ViewFinderFragment viewFinder = getViewFinderFragment(getFragmentManager());
        boolean isBokeOn = Bokeh.ON == CameraProSetting.getInstance().get(
                CameraSettings.BOKEH);
        viewFinder.notifyZoomOperationRejected(isBokeOn);
    }

    /**
     * Returns true only when zooming starts. A non-accepted zoom fails silently, while an
     * unsupported one tells the user.
     */
    public boolean prepareZoom() {
        if (!isZoomAccepted()) {
            return false;
        }
        if (!isZoomSupported()) {
            notifyZoomRejected();
            return false;
        }
        if (isFocusMagnifying()) {
            // disable zooming when focus magnification is active.
            stopFocusMagnification();
            return false;
        }
        mIsZooming = true;
        mCameraEventNotifier.onZoomStateChanged(mIsZooming);
        return true;
    }

    /**
     * Resets and notifies even if prepareZoom never returned true.
     */
    public void finishZoom() {
        mIsZooming = false;
        mCameraEventNotifier.onZoomStateChanged(mIsZooming);
    }

    /**
     * Besides building the holder, this re-centres FOCUS_MAGNIFICATION_POSITION in the settings.
     * The holder itself is not applied here.
     */
    private CameraSettingsHolder getSettingsWithZoomRatioReset() {
        /**
         * Set new zoom center (focus position) as the center of display.
         * And set new zoom level (i.e. zoom ratio) as the current base zoom ratio.
         */
        CameraProSetting setting = CameraProSetting.getInstance();
        float baseZoomRatio = setting.get(CameraSettings.BASE_ZOOM_RATIO);
        Rect cameraFov = PlatformCapability.getActiveArraySize(setting.getCurrentCameraId());
        setting.set(CameraSettings.FOCUS_MAGNIFICATION_POSITION,
                new Point(cameraFov.centerX(), cameraFov.centerY()));
        // The base ratio is snapped to the step grid by converting it to a step and back.
        int prevZoomStep = ZoomStep.getZoomStep(baseZoomRatio);

        List<Pair> changedSettings = new ArrayList<>();
        changedSettings.add(Pair.create(
                CameraSettings.ZOOM_RATIO, ZoomStep.getZoomRatio(prevZoomStep)));
        return setting.createCameraSettingsHolder(changedSettings);
    }

    /**
     * Goes through setZoomStep so the reset ratio is applied to the camera and reported to
     * listeners.
     */
    private void resetZoomRatio() {
        CameraProSetting setting = CameraProSetting.getInstance();
        float baseZoomRatio = setting.get(CameraSettings.BASE_ZOOM_RATIO);
        int prevZoomStep = ZoomStep.getZoomStep(baseZoomRatio);
        setZoomStep(prevZoomStep);
    }

    /**
     * The distance is stored, applied alone to the camera, and any touch focus shown on the view
     * finder is cleared.
     */
    public void setFocusDistance(float focusDistance) {
        CameraProSetting setting = CameraProSetting.getInstance();
        setting.set(CameraSettings.FOCUS_DISTANCE, focusDistance);
        List<String> changedSettingNames =
                Collections.singletonList(CameraSettings.FOCUS_DISTANCE.getName());
        List<Pair> changedSettings =
                Collections.<Pair>singletonList(
                        Pair.create(
                                CameraSettings.FOCUS_DISTANCE,
                                focusDistance));
        CameraSettingsHolder settingsHolder = setting
                .createCameraSettingsHolder(changedSettings);
        mCameraAccessor.applyChangedSetting(changedSettingNames, settingsHolder, null);
        ViewFinderFragment viewFinder = getViewFinderFragment(getFragmentManager());
        viewFinder.clearTouchFocus();
    }

    private void handleChangeToReady(CameraSettingsHolder settings) {
        changeStateToPreview();
        switchFaceDetection();

        // Focus is reset only for photo modes; video keeps its focus state.
        if (!settings.getCapturingMode().isVideo()) {
            ViewFinderFragment viewFinder = getViewFinderFragment(getFragmentManager());
            viewFinder.resetFocus();
        }
    }

    private void updateVideoHdrCondition(CameraSettingsHolder holder, boolean showCaution) {
        VideoHdr videoHdr = holder.getVideoHdr();
        if (CamLog.VERBOSE) {
            CamLog.d("updateVideoHdrCondition : " + videoHdr);
        }
        // The caution is only considered for video modes that are not slow motion and not a
        // one-shot video launch.
        if (PlatformCapability.isVideoHdrSupported(holder.getCameraId())
                && holder.getCapturingMode().isVideo()
                && holder.getCapturingMode().getLayoutMode() != CapturingMode.SLOW_MOTION
                && !mLaunchCondition.isOneShotVideo()) {
            VideoHdr[] options = CameraProSetting
                    .getInstance()
                    .getOptions(holder.getCapturingMode(), holder.getCameraId(),
                            CameraSettings.VIDEO_HDR);
            // A null option list counts as a single option, so no caution is shown when HDR cannot
            // be turned off.
            boolean hasMultipleOptions = options != null && options.length > 1;
            if (videoHdr == VideoHdr.HDR_ON && hasMultipleOptions && showCaution
                    && !mMessageDialogController.isOpened()) {
                showMessageDialog(DialogId.VIDEO_HDR_CAUTION);
            }
        }
    }

    private void changeStateToPreview() {
        changeStateToPreview(false);
    }

    private void changeStateToPreview(boolean force) {
        // Without force, a pending cancel of prepare-capture keeps its state. The target state
        // follows AF lock: OFF gives PREVIEWING, anything else PREVIEWING_WITH_AF_ON.
        if (force || mCameraState != CameraState.WAITING_CANCEL_PREPARE_CAPTURE) {
            updateUiOrientation(CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE));
            if (CameraProSetting.getInstance().get(CameraSettings.AUTO_FOCUS_LOCK) == AutoFocusLock.OFF) {
                changeCameraStateTo(CameraState.PREVIEWING);
            } else {
                changeCameraStateTo(CameraState.PREVIEWING_WITH_AF_ON);
            }
        }
    }

  private enum StartupAction {
    NONE, CAPTURE, RECORD,
  }

    /**
     * Passed to switchModeAndCamera to tell which path started the switch. setLens uses
     * LENS_CHANGE.
     */
    private enum CallbackType {
        RESUME_PROCESS,
        MODE_CHANGE,
        LENS_CHANGE,
        SIZE_CHANGE
    }

  /**
   * Synchronized so the state change and its listener notifications stay together when called from
   * different threads. mCameraState is updated before the switch, so even states that hit the
   * default branch are recorded, just without notifying anyone.
   */
  private synchronized void changeCameraStateTo(CameraState nextState) {
    CamLog.d("CameraStatus change: " + mCameraState + " -> " + nextState);
    CameraState prevState = mCameraState;
    mCameraState = nextState;
    CameraProSetting cameraProSetting = CameraProSetting.getInstance();
    CameraEventListener.CameraEvent event;
    switch (nextState) {
      case INIT:
        event = CameraEventListener.CameraEvent.INIT;
        break;
      case OPENING:
        event = CameraEventListener.CameraEvent.OPEN_STARTED;
        // A new camera open clears any pending snapshot-saving flag.
        mIsSnapshotSaving = false;
        break;
      case PREVIEWING:
        event = CameraEventListener.CameraEvent.PREVIEW_STARTED;
        hideBlackScreen();
        // The gesture shutter only runs for a front camera with hand shutter ON. Bokeh ON keeps it
        // stopped even then.
        if (cameraProSetting.get(CommonSettings.CAMERA_ID).isFront()
            && cameraProSetting.get(CameraSettings.HAND_SHUTTER) == HandShutter.ON) {
          if (cameraProSetting.get(CameraSettings.BOKEH) == Bokeh.ON) {
            mGestureShutter.stopGestureShutter();
          } else {
            mGestureShutter.startGestureShutter();
          }
        }
        // A display switch requested while the preview was down is applied here, once the preview
        // is running. The flag is then cleared so it is applied only once.
        if (mIsPendingDisplaySwitch) {
          switchSurfaceForExternalDisplay();
        }
        mIsPendingDisplaySwitch = false;
        break;
      case WAITING_PREPARE_CAPTURE:
        event = CameraEventListener.CameraEvent.CAPTURE_PREPARED;
        break;
      case WAITING_AF_OM:
      case WAITING_CANCEL_AF_ON:
        event = CameraEventListener.CameraEvent.AF_ON_SWITCH_STARTED;
        break;
      case PREVIEWING_WITH_AF_ON:
        event = CameraEventListener.CameraEvent.AF_ON_SWITCHED;
        break;
      case SNAPSHOT_CAPTURING:
        event = CameraEventListener.CameraEvent.CAPTURE_STARTED;
        break;
      case BURST_CAPTURING:
        event = CameraEventListener.CameraEvent.BURST_STARTED;
        break;
      case COUNTING_SELF_TIMER:
        event = CameraEventListener.CameraEvent.SELFTIMER_STARTED;
        // The countdown already triggers a capture, so gestures are stopped for its duration.
        mGestureShutter.stopGestureShutter();
        break;
      case BOKEH_CHANGING:
        event = CameraEventListener.CameraEvent.BOKEH_SWITCH_STARTED;
        showBlackScreen();
        break;
      case WAITING_STOP_RECORD:
        event = CameraEventListener.CameraEvent.RECORDING_STOPPED;
        break;
      case RECORDING:
        // Entering RECORDING from PAUSE_RECORDING reports a resume, not a new recording.
        if (prevState == CameraState.PAUSE_RECORDING) {
          event = CameraEventListener.CameraEvent.RECORDING_RESUMED;
          break;
        }
        event = CameraEventListener.CameraEvent.RECORDING_STARTED;
        break;
      case PAUSE_RECORDING:
        event = CameraEventListener.CameraEvent.RECORDING_PAUSED;
        break;
      case FOCUS_MAGNIFICATION_CHANGING:
        hideBlackScreen();
        event = CameraEventListener.CameraEvent.FOCUS_MAGNIFICATION_SWITCH_STARTED;
        break;
      // WAITING_CANCEL_PREPARE_CAPTURE reaches this branch, so listeners and the orientation lock
      // controller see no event for it.
      default:
        // States without a notified event.
        return;
    }
    mCameraEventNotifier.onCameraEvent(event);
    mOrientationLockController.onCameraEvent(event);
  }

  boolean isResetDefaultLens(
      CameraId nextCameraId,
      CapturingMode currentMode,
      CapturingMode nextMode) {

    // A switch between basic and non-basic layout resets the lens for front cameras, for leaving a
    // video mode, and, where seamless photo zoom is supported, whenever basic photo is on either
    // side.
    if (currentMode.isBasicLayoutMode() != nextMode.isBasicLayoutMode()) {
      return nextCameraId.isFront() || currentMode.isVideo()
          || (currentMode.isBasicPhoto() || nextMode.isBasicPhoto())
              && PlatformCapability.isPhotoSeamlessZoomSupported();
    }

    if (!currentMode.isBasicLayoutMode()) {
      return false;
    }

    if (currentMode.isSlowMotion()) {
      if (nextMode.isVideo()) {
        CameraProSetting proSetting = CameraProSetting.getInstance();
        VideoSize nextVideoSize = proSetting.get(nextMode, nextCameraId, CameraSettings.VIDEO_SIZE);
        // Leaving slow motion for video resets the lens unless the next size is HFR or 4K 60fps,
        // which stay on a physical lens.
        return !nextVideoSize.isHfrVideo()
               && nextVideoSize != VideoSize.FOUR_K_UHD_60FPS;
      } else {
        return true;
      }
    } else if (nextMode.isSlowMotion()) {
      // Entering slow motion from a video mode keeps a physical lens. Any other source mode resets
      // the lens.
      return !currentMode.isVideo() || !nextCameraId.isPhysicalCameraId();
    } else {
      return !nextCameraId.isFront();
    }
  }

  /**
   * Get whether camera is previewing.
   *
   * @return true if camera is previewing
   */
  boolean isPreview() {
    // AF-on preview counts as previewing too.
    return CameraState.PREVIEWING == mCameraState
           || CameraState.PREVIEWING_WITH_AF_ON == mCameraState;
  }

  public boolean isZooming() {
    return mIsZooming;
  }

  /**
   * Get whether capture preparation or single capture is in progress.
   *
   * @return true if capture preparation or single capture is in progress.
   */
  boolean isCaptureReadyWorking() {
    return CameraState.WAITING_PREPARE_CAPTURE == mCameraState
        || CameraState.SNAPSHOT_CAPTURING == mCameraState;
  }

  boolean isCapturePrepared() {
    return isPreview() || CameraState.WAITING_PREPARE_CAPTURE == mCameraState;
  }

  /**
   * Get whether focus search action is working now.
   *
   * @return true focus search action is working
   */
  boolean isInFocusSearch() {
    return CameraState.WAITING_AF_OM == mCameraState;
  }

  /**
   * Get whether single capture action is working now.
   *
   * @return true capture action is working
   */
  boolean isInSingleCapture() {
    return CameraState.SNAPSHOT_CAPTURING == mCameraState;
  }

  /**
   * Get whether burst capture is working now.
   *
   * @return true if burst capture is performing
   */
  public boolean isInBurstCapture() {
    return CameraState.BURST_CAPTURING == mCameraState;
  }

  /**
   * Get whether capture accepted.
   *
   * @return true capture action can start.
   */
  boolean canCaptureAccepted() {
    // Capture needs writable storage. It is also accepted during preparation, a snapshot, a burst
    // or a self-timer countdown, not only while idle in preview.
    return isStorageWritable()
           && (isPreview()
               || isCaptureReadyWorking()
               || CameraState.BURST_CAPTURING == mCameraState
               || CameraState.COUNTING_SELF_TIMER == mCameraState);
  }

  public boolean isInRecording() {
    return mCameraState == CameraState.RECORDING || mCameraState == CameraState.PAUSE_RECORDING;
  }

  private VideoMfHdr getNextVideoMfHdr(VideoMfHdr videoMfHdr, CameraId cameraId,
                                       VideoSize nextVideoSize,
                                       VideoHdr videoHdr,
                                       SlowMotion slowMotion,
                                       SCinetone sCinetone) {
    int frameRate = RecordingProfile.getVideoFrameRate(nextVideoSize, videoHdr, slowMotion);
    if (!PlatformCapability.isMultiFrameHdrModeSupported(cameraId, nextVideoSize, frameRate)
        || sCinetone == SCinetone.ON) {
      // When MF HDR cannot be used, ON is parked as DUMMY_OFF. The else branch turns DUMMY_OFF
      // back into ON, so the user's ON choice survives a round trip through an unsupported size.
      // An explicit OFF is never touched.
      return videoMfHdr == VideoMfHdr.MF_HDR_ON
          ? VideoMfHdr.DUMMY_OFF
          : videoMfHdr;
    } else {
      return videoMfHdr == VideoMfHdr.DUMMY_OFF
          ? VideoMfHdr.MF_HDR_ON
          : videoMfHdr;
    }
  }

  private float getBaseZoomRatioAfterLensChanged(
      CameraId prevCameraId, CameraId nextCameraId, float prevBaseZoomRatio,
      float prevZoomRatio, HybridZoom nextHybridZoom) {

    // Hybrid zoom AUTO always starts at the lowest ratio of the next camera's hybrid range,
    // whatever lens came before.
    if (nextHybridZoom == HybridZoom.AUTO) {
      return PlatformCapability.getHybridZoomRatioRange(nextCameraId).getLower();
    }

    if (nextCameraId == CameraId.TELE_PHYSICAL) {
      if (prevCameraId == CameraId.BACK) {
        List<Float> switchZoomRatios = PlatformCapability.getSwitchPointZoomRatio(
            nextCameraId, false, VideoMfHdr.MF_HDR_OFF);
        // The 0.001 margin makes a ratio that sits exactly on the switch point, give or take float
        // rounding, count as reaching it.
        if (switchZoomRatios.size() > 1
            && (prevZoomRatio + CORRECTION_TELE_ZOOM_RATIO)
               > PlatformCapability.getSwitchPointZoomRatio(
              CameraId.TELE, false, VideoMfHdr.MF_HDR_OFF).get(1)) {
          return switchZoomRatios.get(1);
        }
      } else if (prevCameraId == CameraId.TELE_PHYSICAL) {
        // Staying on the tele physical lens keeps the current base ratio. Every other case falls
        // back to 1.0.
        return prevBaseZoomRatio;
      }
    }

    return 1.0f;
  }

  private Float getZoomRatioFromPhysicalCameraId(
      CameraId cameraId, float prevZoomRatio,
      boolean hfrOn, boolean nextHfrEnable,
      VideoMfHdr videoMfHdr) {

    if (cameraId == CameraId.ULTRA_WIDE_PHYSICAL) {
      return PlatformCapability.getSwitchPointZoomRatio(
        CameraId.ULTRA_WIDE, nextHfrEnable, videoMfHdr).get(0);
    } else if (cameraId == CameraId.WIDE_PHYSICAL) {
      // Moving from the wide lens to BACK resumes at switch point 1 only if the old ratio was in
      // the hybrid range and neither HFR nor MF HDR is on next. The previous HFR state picks point
      // 0 instead.
      if (ZoomRatio.isInHybridZoomRange(cameraId, prevZoomRatio)
          && !nextHfrEnable
          && !videoMfHdr.getBooleanValue()) {
        if (hfrOn) {
          return PlatformCapability.getSwitchPointZoomRatio(
              CameraId.WIDE, nextHfrEnable, videoMfHdr).get(0);
        } else {
          return PlatformCapability.getSwitchPointZoomRatio(
              CameraId.WIDE, nextHfrEnable, videoMfHdr).get(1);
        }
      } else {
        return PlatformCapability.getSwitchPointZoomRatio(
            CameraId.WIDE, nextHfrEnable, videoMfHdr).get(0);
      }
    } else if (cameraId == CameraId.TELE_PHYSICAL) {
      // Same float margin as above. A ratio just under tele switch point 1 maps to the tele start
      // ratio, point 0.
      if (prevZoomRatio + CORRECTION_TELE_ZOOM_RATIO
          < PlatformCapability.getSwitchPointZoomRatio(
          CameraId.TELE_PHYSICAL, nextHfrEnable, videoMfHdr).get(1)) {
        return PlatformCapability.getSwitchPointZoomRatio(
            CameraId.TELE, nextHfrEnable, videoMfHdr).get(0);
      } else {
        return PlatformCapability.getSwitchPointZoomRatio(
            CameraId.TELE, nextHfrEnable, videoMfHdr).get(1);
      }
    }
    // For camera ids without a physical mapping, the current zoom step's ratio is kept.
    return ZoomStep.getZoomRatio(mZoomStep);
  }

  /**
   * Defaults to the wide physical lens when no supported lens threshold is reached.
   */
  private CameraId getPhysicalCameraIdFromZoomRatio(float zoomRatio) {
    CameraId cameraId = CameraId.WIDE_PHYSICAL;
    final List<Pair<CameraId, Float>> physicalCapabilities = new ArrayList<>();
    if (PlatformCapability.isCameraSupported(CameraId.ULTRA_WIDE)) {
      physicalCapabilities.add(
          Pair.create(
              CameraId.ULTRA_WIDE_PHYSICAL,
              PlatformCapability.getSwitchPointZoomRatio(
                  CameraId.ULTRA_WIDE, false, VideoMfHdr.MF_HDR_OFF).get(0)));
    }
    if (PlatformCapability.isCameraSupported(CameraId.WIDE)) {
      physicalCapabilities.add(
          Pair.create(
              CameraId.WIDE_PHYSICAL,
              PlatformCapability.getSwitchPointZoomRatio(
                  CameraId.WIDE, false, VideoMfHdr.MF_HDR_OFF).get(0)));
    }
    if (PlatformCapability.isCameraSupported(CameraId.TELE)) {
      physicalCapabilities.add(
          Pair.create(
              CameraId.TELE_PHYSICAL,
              PlatformCapability.getSwitchPointZoomRatio(
                  CameraId.TELE, false, VideoMfHdr.MF_HDR_OFF).get(0)));
    }

    // Picks the last lens whose threshold the ratio reaches. This relies on the list being built
    // in ascending order: ultra-wide, wide, tele. For example, with thresholds 0.6, 1.0 and 3.0, a
    // ratio of 2.0 selects WIDE_PHYSICAL.
    for (Pair<CameraId, Float> pair : physicalCapabilities) {
      if (zoomRatio >= pair.second) {
        cameraId = pair.first;
      }
    }
    return cameraId;
  }

  private void setVideoSize(VideoSize videoSize) {
    CameraProSetting cameraProSetting = CameraProSetting.getInstance();

    CapturingMode currentMode = cameraProSetting.getCurrentCapturingMode();

    stopObjectTracking();

    Rect currentPreviewSize = cameraProSetting.get(CameraSettings.PREVIEW_SIZE);
    CameraId prevCameraId = cameraProSetting.getCurrentCameraId();
    HybridZoom prevHybridZoom = cameraProSetting.get(CameraSettings.HYBRID_ZOOM);

    CameraId nextCameraId;
    HybridZoom nextHybridZoom;

    // Slow motion and front cameras keep their lens, so only the size is stored and no camera
    // switch happens here.
    if (currentMode.isSlowMotion() || prevCameraId.isFront()) {
      nextCameraId = prevCameraId;
      nextHybridZoom = prevHybridZoom;

      cameraProSetting.set(CameraSettings.VIDEO_SIZE, videoSize);
    } else {
      float prevBaseZoomRatio = cameraProSetting.get(CameraSettings.BASE_ZOOM_RATIO);
      float prevZoomRatio = ZoomStep.getZoomRatio(getZoomStep());
      VideoSize prevVideoSize = cameraProSetting.get(CameraSettings.VIDEO_SIZE);

      // 4K 60fps and HFR sizes need a physical lens, chosen from the current zoom if not already
      // physical. Every other size uses the logical BACK camera.
      if (videoSize.is4K60FpsVideo() || videoSize.isHfrVideo()) {
        nextCameraId = prevCameraId.isPhysicalCameraId()
            ? prevCameraId
            : getPhysicalCameraIdFromZoomRatio(prevZoomRatio);
      } else {
        nextCameraId = CameraId.BACK;
      }

      if (prevCameraId != nextCameraId) {
        cameraProSetting.changeCameraSetting(currentMode, nextCameraId);
      }
      // HFR sizes force hybrid zoom OFF.
      nextHybridZoom = videoSize.isHfrVideo() ? HybridZoom.OFF : prevHybridZoom;

      // Rollback applies only when neither the lens nor hybrid zoom changes.
      boolean doRollback = prevCameraId == nextCameraId
          && prevHybridZoom == nextHybridZoom;
      cameraProSetting.set(CameraSettings.VIDEO_SIZE, videoSize, doRollback);
      cameraProSetting.set(CameraSettings.HYBRID_ZOOM, nextHybridZoom, doRollback);

      float nextBaseZoomRatio = getBaseZoomRatioAfterLensChanged(prevCameraId,
          nextCameraId, prevBaseZoomRatio, prevZoomRatio, nextHybridZoom);

      cameraProSetting.set(CameraSettings.BASE_ZOOM_RATIO, nextBaseZoomRatio, doRollback);

      // A physical lens starts at its base ratio. BACK derives its ratio from the previous
      // physical lens, or keeps the old ratio if it was already logical.
      float zoomRatio = nextBaseZoomRatio;
      if (nextCameraId == CameraId.BACK) {
        if (prevCameraId.isPhysicalCameraId()) {
          VideoMfHdr videoMfHdr = cameraProSetting.get(CameraSettings.VIDEO_MF_HDR);
          zoomRatio = getZoomRatioFromPhysicalCameraId(
              prevCameraId, prevZoomRatio, prevVideoSize.isHfrVideo(),
              videoSize.isHfrVideo(), videoMfHdr);
        } else {
          zoomRatio = prevZoomRatio;
        }
      }

      if (prevCameraId != nextCameraId || prevHybridZoom != nextHybridZoom) {
        final CameraSettingsHolder holder = cameraProSetting.createCameraSettingsHolder(
            Collections.singletonList(Pair.create(CameraSettings.ZOOM_RATIO, zoomRatio)));
        // The state moves to OPENING before the asynchronous switch is requested.
        changeCameraStateTo(CameraState.OPENING);
        switchModeAndCamera(holder, CallbackType.SIZE_CHANGE, null);
      }
      // The zoom step follows the ratio chosen above, even while the switch is still in progress.
      mZoomStep = ZoomStep.getZoomStep(zoomRatio);
    }
    // If the lens or hybrid zoom changed, the switch above already reopens the camera.
    if (prevCameraId != nextCameraId || prevHybridZoom != nextHybridZoom) {
      // do nothing
    } else {
      Rect nextPreviewSize = cameraProSetting.get(CameraSettings.PREVIEW_SIZE);
      // The camera is reopened only when the stored preview size object is a different one after
      // the size change.
      if (currentPreviewSize != nextPreviewSize) {
        changeCameraStateTo(CameraState.OPENING);
      }
      mUserEventAcceptChecker.occurEvent(UserEventKind.CHANGE_CAMERA_SETTING);
      switchFaceDetection();
    }
  }

  private void switchModeAndCamera(
      final CameraSettingsHolder settings,
      CallbackType callbackType,
      StartupAction startupAction) {

    // A recording profile is built only for video modes. Photo modes pass null.
    final RecordingProfile profile =
        settings.getCapturingMode().isVideo() ? createRecordingProfile(settings) : null;

    mCameraAccessor.setRecordingProfile(profile);

    // Gestures are stopped for the switch. changeCameraStateTo(PREVIEWING) starts them again for a
    // front camera with hand shutter on.
    mGestureShutter.stopGestureShutter();
    mCameraAccessor.switchModeAndCamera(
        settings,
        new ModeAndCameraSwitchCallbackImpl(this, settings, callbackType, startupAction));
  }

  private void clearTouchFocus() {
    ViewFinderFragment vfFragment = getViewFinderFragment(getFragmentManager());
    vfFragment.clearTouchFocus();
  }

  /**
   * Launch the camera settings menu.
   *
   * @param valueSelect if specify which value is selected when camera settings menu is opened.
   */
  public void launchCameraSettings(boolean valueSelect) {

    // Only the action of the launching intent is carried over. Extras needed by the settings
    // screen are copied one by one below.
    final Intent cameraSettingsIntent = new Intent(mActivity.getIntent().getAction());
    CameraProSetting cameraProSetting = CameraProSetting.getInstance();
    CapturingMode currentCapturingMode = cameraProSetting.getCurrentCapturingMode();
    if (currentCapturingMode.isManualOperationMode()) {
      cameraSettingsIntent.setClass(
          mActivity, ManualModeCameraSettingsActivity.class);
    } else {
      cameraSettingsIntent.setClass(
          mActivity, BasicModeCameraSettingsActivity.class);
    }

    cameraSettingsIntent.putExtra(
        "extra_capturing_mode", currentCapturingMode.toString());
    cameraSettingsIntent.putExtra(
        "OneShotMode", mLaunchCondition.getOneShotMode().toString());
    cameraSettingsIntent.putExtra("DeviceInSecurityLock", mIsDeviceInSecurityLock);

    cameraSettingsIntent.putExtra("shouldNotRemainRecentTask",
        mLaunchCondition.shouldNotRemainRecentTask());
    cameraSettingsIntent.putExtra("valueSelect", Boolean.valueOf(valueSelect));
    cameraSettingsIntent.setData(mLaunchCondition.getExtraOutput());

    String action = cameraSettingsIntent.getAction();
    if (MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
      // -1 is passed where the caller gave no limit or quality.
      cameraSettingsIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,
          mActivity.getIntent().getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, -1L));
      cameraSettingsIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,
          mActivity.getIntent().getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, -1));
      cameraSettingsIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
          mActivity.getIntent().getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, -1));
    }

    if (mActivity.isAllowToUseLocation()) {
      cameraSettingsIntent.putExtra("allowUseLocation", true);
    } else {
      cameraSettingsIntent.putExtra("allowUseLocation", false);
    }

    // Slow motion sends no camera id or base zoom ratio.
    if (!currentCapturingMode.isSlowMotion()) {
      CameraId cameraId = cameraProSetting.getCurrentCameraId();
      cameraSettingsIntent.putExtra("extra_camera_id", cameraId.toString());

      VideoSize videoSize = cameraProSetting.get(CameraSettings.VIDEO_SIZE);
      VideoMfHdr videoMfHdr = cameraProSetting.get(CameraSettings.VIDEO_MF_HDR);
      boolean hfrOn = videoSize.isHfrVideo();
      float baseZoomRatio =
          ZoomRatio.getBaseZoomRatio(cameraId, mZoomStep, hfrOn, videoMfHdr);
      cameraSettingsIntent.putExtra("extra_base_zoom_ratio", baseZoomRatio);
    }

    // Bokeh is switched off before the settings screen opens.
    if (cameraProSetting.get(CameraSettings.BOKEH) == Bokeh.ON) {
      cameraProSetting.set(CameraSettings.BOKEH, Bokeh.OFF);
    }

    mActivity.startActivityForResult(
        cameraSettingsIntent, 22, this);
  }

  public void launchSettingInfoActivity(TutorialType tutorialType) {
    Intent intent = new Intent(mActivity, SettingInfoActivity.class);
    intent.putExtra("key_tutorial_type", tutorialType);
    mActivity.startActivityForResult(intent, RequestCode.REQUEST_CODE_SETTING_INFO, this);
  }

  private void launchMemoryRecall() {
    final Intent memoryRecallIntent = new Intent(mActivity.getIntent().getAction());

    memoryRecallIntent.setClass(mActivity, MemoryRecallActivity.class);
    memoryRecallIntent.putExtra("isSaveMemoryRecall", false);

    mActivity.startActivityForResult(
        memoryRecallIntent, 27, this);
  }

  private void checkAndLaunchContextualTutorial(
      TutorialController.DisplayTrigger trigger, boolean forceLaunch) {
    // Tutorials are never shown for assistant or one-shot launches. Basic layout modes show them
    // only when forced.
    if (mLaunchCondition.isGoogleAssistantLaunch()) {
      return;
    }
    if (mLaunchCondition.isOneShot()) {
      return;
    }
    CapturingMode capturingMode =
        CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE);
    if (!forceLaunch && capturingMode.isBasicLayoutMode()) {
      return;
    }
    List<TutorialType> canShowContent =
        mContextualTutorialManager.getCanShowContent(trigger);
    if (canShowContent.isEmpty()) {
      return;
    }
    final Intent intent = new Intent(mActivity.getIntent().getAction());
    intent.setClass(mActivity, ContextualTutorialActivity.class);
    intent.putExtra("contextual_tutorial_orientation_key",
        capturingMode.isBasicLayoutMode());
    // Copied into an ArrayList because putExtra accepts it as Serializable, which a plain List is
    // not.
    ArrayList<TutorialType> contentList = new ArrayList<TutorialType>(canShowContent);
    intent.putExtra("key_contextual_tutorial_type", contentList);
    mActivity.startActivityForResult(intent, RequestCode.REQUEST_CONTEXTUAL_TUTORIAL, this);
  }

    private class UsbResponseListenerImpl implements UsbResponseListener {
        @Override
        public void onDataReceived(String data) {
            if (CamLog.DEBUG) {
                CamLog.d("onDataReceived data: " + data);
            }

            // Flip commands count only while an external display is connected and the data matches
            // the flip command exactly; any other data is logged and ignored.
            if (mIsExtDispConnected && data.equals(mUsbConnectionManager.getDISPLAY_FLIP())) {
                // Get current flip
                DisplayFlip prev = CameraProSetting.getInstance().get(CommonSettings.DISP_FLIP);
                DisplayFlip next = null;

                // Each command advances one step in a fixed four-state cycle: ORIGINAL -> VERTICAL
                // -> HV -> HORIZONTAL -> ORIGINAL. Any other value leaves next null, so nothing is
                // sent or stored.
                switch (prev) {
                case ORIGINAL:
                    next = DisplayFlip.VERTICAL;
                    break;
                case HORIZONTAL:
                    next = DisplayFlip.ORIGINAL;
                    break;
                case VERTICAL:
                    next = DisplayFlip.HV;
                    break;
                case HV:
                    next = DisplayFlip.HORIZONTAL;
                    break;
                default:
                    break;
                }

                if (next != null) {
                    if (CamLog.DEBUG) {
                        CamLog.d("Flip external display: prev: " + prev + " next: " + next);
                    }
                    // The before/after event is sent while the stored setting still holds prev,
                    // and only then is next written.
                    new IddSettingEvent().setting(IddSettingKey.ACCESSARY_FLIP)
                            .before(new IddAccessaryFlip(prev))
                            .after(new IddAccessaryFlip(next))
                            .send();

                    IddRecordingEvent.Context.getSet().setAccessaryFlip(new IddAccessaryFlip(next));
                    IddPhotoEvent.Context.getSet().setAccessaryFlip(new IddAccessaryFlip(next));

                    CameraProSetting.getInstance().set(CommonSettings.DISP_FLIP, next);
                }
            }

        }

        @Override
        public void onUsbConnected() {
            if (CamLog.DEBUG) {
                CamLog.d("onUsbConnected");
            }

            AudioManager audioManager = (AudioManager) mActivity
                    .getSystemService(android.content.Context.AUDIO_SERVICE);

            if (audioManager != null) {
                // The audio flag mirrors the connection state and is turned off again in
                // onUsbDisconnected. It is skipped when the audio service is unavailable.
                audioManager.setParameters("somc_selfie_accessary=true");
            }

            IddRecordingEvent.Context.getEnv().setDisplayAccessaryConnected(true);
            IddPhotoEvent.Context.getEnv().setDisplayAccessaryConnected(true);
            mExternalDisplayFragment.setUsbConnectionStatus(true);
            // The connected event is sent only on connect; disconnect updates state without an
            // event.
            new IddDeviceConnectedEvent().accessary(IddAccessaryType.EXTERNAL_DISPLAY).send();
        }

        @Override
        public void onUsbDisconnected() {
            if (CamLog.DEBUG) {
                CamLog.d("onUsbDisconnected");
            }

            AudioManager audioManager = (AudioManager) mActivity
                    .getSystemService(android.content.Context.AUDIO_SERVICE);

            if (audioManager != null) {
                audioManager.setParameters("somc_selfie_accessary=false");
            }

            IddRecordingEvent.Context.getEnv().setDisplayAccessaryConnected(false);
            IddPhotoEvent.Context.getEnv().setDisplayAccessaryConnected(false);
            mExternalDisplayFragment.setUsbConnectionStatus(false);
        }

        @Override
        public void onDissmissKeyguardRequested() {
            if (CamLog.DEBUG) {
                CamLog.d("onDissmissKeyguardRequested");
            }
            showMessageDialog(DialogId.UNLOCK_REQUEST_FOR_SELFIE_ACCESSORY);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (CamLog.VERBOSE) {
            CamLog.d("onActivityResult: requestCode: "
                    + requestCode + ", resultCode: " + resultCode);
        }
        // Stays -1 unless a successful result from request 22 carries an orientation extra.
        int orientation = -1;
        switch (requestCode) {
        case RequestCode.REQUEST_SETTINGS:
            // A null intent consumes the result without running the setup wizard check or
            // restarting the auto power-off timer below.
            if (data == null) {
                CamLog.d("null intent was received unexpectedly");
                return true;
            }

            if (resultCode == Activity.RESULT_OK) {
                mIsBackFromAnotherScreen = true;
                CapturingMode mode = CapturingMode.convertFrom(
                        data.getStringExtra("extra_capturing_mode"),
                        CapturingMode.getDefaultValue());
                String str = data.getStringExtra("extra_camera_id");
                // A missing or unrecognized camera id name falls back to WIDE instead of failing.
                CameraId id = CameraId.WIDE;
                if (str != null) {
                    try {
                        id  = CameraId.valueOf(str);
                    } catch (IllegalArgumentException e) {
                        CamLog.w("CameraId[" + str + "] is not supported.");
                    }
                }
                boolean resetRequested = data.getBooleanExtra("ResetSettings", false);
                if (CamLog.DEBUG) {
                    CamLog.d("resetRequested: " + resetRequested);
                }
                if (!resetRequested) {
                    mLaunchCondition.setCapturingModeAndCameraId(mode, id);
                } else {
                    mLaunchCondition.setCapturingModeAndCameraId(
                            CapturingMode.getDefaultValue(),
                            CapturingMode.getDefaultValue().getDefaultCameraId());
                    mCameraEventNotifier.onCameraSettingsReset();
                }

                orientation = data.getIntExtra(
                        "TutorialOrientation", orientation);
                if (CamLog.DEBUG) {
                    CamLog.d("Extra orientation: " + orientation);
                }
            }
            // Runs for every non-null result of request 22, including cancelled ones.
            mActivity.setupWizardRequestIfNeeded(orientation);
            mActivity.setupAutoPowerOffTimeOutDuration();
            mActivity.restartAutoPowerOffTimer();
            return true;
        case RequestCode.REQUEST_CODE_SETTING_INFO:
            // With RESULT_OK this branch reads extras from data without a null check.
            if (resultCode == Activity.RESULT_OK) {
                mIsBackFromAnotherScreen = true;
                CapturingMode mode = CapturingMode.convertFrom(
                        data.getStringExtra("capturing_mode"),
                        CapturingMode.getDefaultValue());
                String str = data.getStringExtra("camera_id");
                CameraId id = CameraId.WIDE;
                if (str != null) {
                    try {
                        id  = CameraId.valueOf(str);
                    } catch (IllegalArgumentException e) {
                        CamLog.w("CameraId[" + str + "] is not supported.");
                    }
                }
                mLaunchCondition.setCapturingModeAndCameraId(mode, id);

                ManualUiOrientation cur = ManualOrientationLockController.getCurrentOrientation();
                // An UNKNOWN current orientation falls back to the default, so the Fn menu always
                // relaunches with a concrete portrait or landscape choice.
                ManualUiOrientation newManualUiOrientation = cur == ManualUiOrientation.UNKNOWN
                        ? ManualOrientationLockController.getDefaultUiOrientation()
                        : cur;
                relaunchFnMenu(mode.isBasicLayoutMode(), newManualUiOrientation.isPortrait());
            } else {
                clearRelaunchFnMenu();
            }
            mActivity.setupAutoPowerOffTimeOutDuration();
            mActivity.restartAutoPowerOffTimer();
            return true;
        case RequestCode.REQUEST_MEMORY_RECALL:
            if (resultCode == Activity.RESULT_OK) {
                mIsBackFromAnotherScreen = true;
            }
            // The launch condition is re-synced from the current primary key whatever the result
            // code.
            Pair primaryKey = CameraProSetting.getInstance().getCurrentPrimaryKey();
            mLaunchCondition.setCapturingModeAndCameraId((CapturingMode) primaryKey.first,
                    (CameraId) primaryKey.second);
            return true;
        case RequestCode.REQUEST_CONTEXTUAL_TUTORIAL:
            mIsBackFromAnotherScreen = true;
            return true;
        // Consumed with no side effects. Returning true here keeps other listeners from handling
        // it.
        case RequestCode.SETUP_WIZARD:
            return true;
        default:
            break;
        }
        // false means the request code is not handled here.
        return false;
    }

    /**
     * The tutorial is never shown for one-shot or assistant launches, and only for front cameras.
     * Video picks the eye-guide tutorial and other modes pick the hand-shutter one, unless that
     * message was set to never show.
     */
    private boolean isTutorialNeededToBeShownForCurrentMode() {
        if (mLaunchCondition.isOneShot() || mLaunchCondition.isGoogleAssistantLaunch()) {
            return false;
        }
        CapturingMode mode = CameraProSetting.getInstance().getCurrentPrimaryKey().first;
        CameraId cameraId = CameraProSetting.getInstance().getCurrentPrimaryKey().second;

        boolean shouldShow = false;
        if (cameraId.isFront()) {
            if (mode.isVideo()) {
                shouldShow = !mMessageSettings.isNeverShow(MessageType.TUTORIAL_EYE_GUIDE);
            } else {
                shouldShow = !mMessageSettings.isNeverShow(MessageType.TUTORIAL_HAND_SHUTTER);
            }
        }
        return shouldShow;
    }

    /**
     * Shown only for slow-motion layouts saving to an external card that is currently available.
     */
    private void showHiSpeedSdCardRecommendDialogOnModeChange() {
        if (!isNeedToShowHiSpeedSdCardRecommendation()) {
            return;
        }

        CapturingMode mode = CameraProSetting.getInstance().getCurrentPrimaryKey().first;
        if ((mode.getLayoutMode() == CapturingMode.SLOW_MOTION)) {
            showMessageDialog(DialogId.HIGH_SPEED_SD_RECOMMENDATION_ON_MODE_CHANGE);
        }
    }

    private boolean isNeedToShowHiSpeedSdCardRecommendation() {
        DestinationToSave dest = CameraProSetting.getInstance().get(CommonSettings.SAVE_DESTINATION);

        if (dest.getType() != Storage.StorageType.EXTERNAL_CARD) {
            return false;
        }

        return mStorage.getCurrentState(dest.getType()) == Storage.StorageState.AVAILABLE;
    }

    private void updateLocation() {

        // Turns geotagging off in both the manager and the stored setting, so the two stay in
        // step.
        mActivity.getGeoTagManager().updateLocation(Geotag.OFF);

        CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.OFF);
    }

    private void exitByError() {
        // After a device error the whole process is ended. Otherwise the activity finishes only
        // while not paused.
        if (PlatformCapability.hasDeviceError()) {
            if (mActivity != null) {
                mActivity.finishAndKillProcess();
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else if (mActivity != null && !mIsPaused) {
            mActivity.finish();
        }
    }

    public boolean isMessageDialogOpened() {
        return mMessageDialogController.isOpened();
    }

    private void clearMessageDialog() {
        mMessageDialogController.clear();
    }

    /**
     * Convenience overload with no message list.
     */
    private void showMessageDialog(DialogId dialogId, Object... options) {
        showMessageDialog(dialogId, null, options);
    }

    private void showMessageDialog(final DialogId dialogId, final String messageList,
            final Object... options) {

        if (CamLog.VERBOSE) {
            CamLog.d("showMessageDialog() E : " + dialogId);
        }

        // Requests made while paused are dropped, not queued.
        if (mIsPaused) {
            return;
        }

        MessageDialogRequest request = new MessageDialogRequest();
        request.mDialogId = dialogId;
        request.mMessageList = messageList;
        request.mOptions = options;

        mMessageDialogController.request(request);
    }

    /**
     * Checks run cheapest-first. Tracking needs the setting on, a back camera, no ultra-low-power
     * mode where power saving is supported, and an AF focus mode.
     */
    private boolean canObjectTracking() {

        if (CameraProSetting.getInstance().get(CameraSettings.OBJECT_TRACKING) == ObjectTracking.OFF) {
            return false;
        }

        // Object tracking works with the back camera only.
        if (CameraProSetting.getInstance().getCurrentCameraId().isFront()) {
            return false;
        }

        if (PlatformCapability.isPowerSavingSupported(
                CameraProSetting.getInstance().getCurrentCameraId())
                && mActivity.isUltraLowPowerMode()) {
            return false;
        }

        boolean shouldRun = CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE).isAf();

        return shouldRun;
    }

    /**
     * Only a newer request id advances the state. Strict < keeps a repeated or late callback from
     * reopening a save that is already done.
     */
    private void handleCaptureRequestDone(int requestId) {
        if (mLastCaptureRequestId < requestId) {
            mIsSnapshotSaving = true;
            mLastCaptureRequestId = requestId;
        }
    }

    private void handleExposureDone(int requestId) {
        if (mLastCaptureRequestId < requestId) {
            mIsSnapshotSaving = true;
            mLastCaptureRequestId = requestId;
        }
    }

    /**
     * <= lets the store finish for the latest id clear the saving flag. Example: last id 5,
     * capture done for 6 sets saving with last 6. Store finished for 6 clears it, and a late store
     * finished for 5 is ignored.
     */
    private void handleStoreFinished(int requestId) {
        if (mLastCaptureRequestId <= requestId) {
            mIsSnapshotSaving = false;
            mLastCaptureRequestId = requestId;
            requireViewModel(ManualFinderOverlayViewModel.class).setSavingProcessTextVisible(false);
        }
    }

    /** A stored one-shot capture goes back to its caller with the saved or given Uri. */
    private void returnOneShotResult(StoreDataResult result) {
        if (mLaunchCondition.isOneShot() && result.isSuccess()) {
            mActivity.setResult(Activity.RESULT_OK, new Intent().setData(result.getUri()));
            mActivity.terminateApplication();
        }
    }

    private static class WbCustomStateChangedCallbackImpl implements CameraAccessor.WbCustomStateChangedCallback {
        private final FragmentController mController;

        WbCustomStateChangedCallbackImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onWbCustomStateChanged(CaptureResultNotifier.WbCustomStatus status, int[] rgain,
                float temperature,
                float gm,
                String wbType) {

            // gm is constrained for the current camera before either branch, so success and
            // failure both report the constrained value.
            float newCustomGm = WhiteBalance.constrainCustomGmFloatValue(
                    CameraProSetting.getInstance().getCurrentCameraId(), gm);

            switch (status) {
            case CONVERGED:
                // update rgain
                WhiteBalance newWb;

                // A wbType matching neither CUSTOM1 nor CUSTOM2 is stored as CUSTOM3.
                if (WhiteBalance.CUSTOM1.getValue().equals(wbType)) {
                    newWb = WhiteBalance.CUSTOM1;
                } else if (WhiteBalance.CUSTOM2.getValue().equals(wbType)) {
                    newWb = WhiteBalance.CUSTOM2;
                } else {
                    // default is custom3
                    newWb = WhiteBalance.CUSTOM3;
                }

                CameraProSetting setting = CameraProSetting.getInstance();

                // extension data
                WbExtensionData extData = new WbExtensionData(setting.get(CameraSettings.WB_EXTENSION_DATA));
                extData.setCustomRatio(newWb.getValue(), rgain);

                // Cloned so the shared initial constant is never changed. Only index 1 is replaced
                // by the custom gm.
                float[] abgm = WhiteBalance.INITIAL_AB_GM_VALUE.clone();
                abgm[1] = newCustomGm;
                extData.setAbGmValue(newWb.getValue(), abgm);
                extData.setTemperature(newWb.getValue(), temperature);
                extData.setCustomGm(newWb.getValue(), newCustomGm);

                List<Pair> settings = new ArrayList<Pair>();
                settings.add(Pair.create(
                        CameraSettings.WHITE_BALANCE,
                        newWb));
                settings.add(Pair.create(
                        CameraSettings.WB_EXTENSION_DATA,
                        extData));

                CameraSettingsHolder holder = setting.createCameraSettingsHolder(settings);
                List<String> keys = new ArrayList<String>();

                // Only the white balance key is listed as changed, although the holder also
                // carries the extension data.
                keys.add(CameraSettings.WHITE_BALANCE.getName());

                // The custom measurement is stopped before the converged result is applied.
                mController.mCameraAccessor.stopWbCustom();

                mController.mCameraAccessor.applyChangedSetting(keys, holder, null);

                // 1 reports success and -1 reports failure. Other statuses produce no callback.
                mController.mCameraEventNotifier.onWbCustomFinished(
                        1,
                        rgain,
                        temperature,
                        newCustomGm,
                        wbType);

                break;
            case FAILED:
                mController.mCameraEventNotifier.onWbCustomFinished(
                        -1,
                        rgain,
                        temperature,
                        newCustomGm,
                        wbType);
                break;
            default:
                break;
            }
        }
    }

    private void setPrepareSnapshotDone(boolean pDone) {
        CamLog.d("isPrepareSnapshotDone = " + pDone);
        mPrepareSnapshotDone = pDone;
    }

    private boolean isPrepareSnapshotDone() {
        return mPrepareSnapshotDone;
    }

    private void initGeoTagManager() {
        GeotagManager geoTagManager = mActivity.getGeoTagManager();

        if (geoTagManager != null) {
            // A pending permission grant turns geotagging on once, and the flag is then cleared so
            // it is not applied again.
            if (geoTagManager.isGeoTagPermissionGranted()) {
                CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.ON);
                geoTagManager.setIsGeoTagPermissionGranted(false);
            }
            geoTagManager.initGeotag(mActivity, mActivity.isAllowToUseLocation());
            geoTagManager.notifyStatus();
        }
    }

    private class TimerForWaitingEnduranceModeActivate {

        /**
         * 30 * 1000 = 30000 ms.
         */
        private static final int ENDURANCE_MODE_ACTIVATE_TIMEOUT_MS = 30 * 1000;

        private Timer mTimer;

        /**
         * A cancelled Timer cannot be rescheduled, so it is dropped and start() creates a new one.
         */
        private void stop() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
        }

        /**
         * Does nothing while a timer exists. After the task fires, mTimer stays set, so start()
         * only schedules again after stop().
         */
        private void start() {
            if (mTimer == null) {
                mTimer = new Timer();
                mTimer.schedule(new TimeoutTask(), ENDURANCE_MODE_ACTIVATE_TIMEOUT_MS);
            }
        }

        /**
         * Runs on the Timer's background thread, not the UI thread.
         */
        private class TimeoutTask extends TimerTask {
            @Override
            public void run() {
                mActivity.runOnUiThread(() -> {
                    // A temporary activation is reverted by broadcasting state 0 before the app is
                    // terminated.
                    if (mEnduranceModeState == EnduranceMode.TEMP_ACTIVATE) {
                        sendIntentChangeActivateStateToHpm(
                                "com.velnenor.thermalwarningui.intent.action.ENDURANCE_TMP_MODE_CHANGE",
                                "activate",
                                0);
                        mEnduranceModeState = EnduranceMode.DEACTIVATE;
                    }
                    mMessageDialogController.clear();
                    mActivity.terminateApplication();
                });
            }
        }
    }

    /**
     * The broadcast is explicit, targeting one receiver class by package and class name.
     */
    private void sendIntentChangeActivateStateToHpm(String action, String key, int newModeState) {
        Intent intent = new Intent(action);
        intent.setClassName(
                "com.velnenor.thermalwarningui",
                "com.velnenor.thermalwarningui.broadcastreceiver.EnduranceModeSettingsReceiver");
        intent.putExtra(key, newModeState);
        mActivity.sendBroadcast(intent);
        // The hint and the event state follow only the persistent mode action. The temporary mode
        // action only broadcasts.
        if (newModeState == 1 &&
                action.equals("com.velnenor.thermalwarningui.intent.action.ENDURANCE_MODE_CHANGE")) {
            getViewFinderFragment(getFragmentManager()).showHintText(
                    new HintTextTimedOutMessage(HintTextTimedOutMessage.MessageType.ENDURANCE_MODE_ACTIVATE));
            IddPhotoEvent.Context.getEnv().setEnduranceModeActivated(true);
            IddRecordingEvent.Context.getEnv().setEnduranceModeActivated(true);
        } else if (newModeState == 0 &&
                action.equals("com.velnenor.thermalwarningui.intent.action.ENDURANCE_MODE_CHANGE")) {
            IddPhotoEvent.Context.getEnv().setEnduranceModeActivated(false);
            IddRecordingEvent.Context.getEnv().setEnduranceModeActivated(false);
        }
    }

    private boolean isAddWifiConfigAllowed() {
        UserManager userManager = mActivity.getSystemService(UserManager.class);
        Bundle restrictions = userManager.getUserRestrictions();
        // Allowed unless the restriction is present and true. A missing key reads as false.
        return !restrictions.getBoolean(UserManager.DISALLOW_ADD_WIFI_CONFIG);
    }

    /**
     * Runs once the preview restarts after a surface switch, to undo the black screen shown before
     * the switch began.
     */
    private class SurfaceSwitchDoneTask implements CameraAccessor.PreviewCallback {

        @Override
        public void onPreviewStarted() {
            // The preview callback may arrive off the UI thread, so face detection and the views
            // are updated on the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchFaceDetection();
                    restoreViews();
                }
            });
        }

        private void restoreViews() {
            // Hides the black screen that onCameraSettingChanged shows before
            // prepareSurfaceSwitch, so the old surface is never shown at the wrong size.
            hideBlackScreen();

            getViewFinderFragment(getFragmentManager()).layoutOverlay();
            getViewFinderFragment(mActivity.getSupportFragmentManager()).onPreviewStarted();

            // restore UI state etc..
            changeStateToPreview();
            // Reported only after the state is back to preview, so user input is accepted again
            // once the new surface is live.
            mUserEventAcceptChecker.occurEvent(UserEventKind.CAMERA_SETTING_CHANGED);
        }

    }

    /**
     * Carries one setting change through a surface switch; the key list and holder must describe
     * the same change that was already sent to the views.
     */
    private class SurfaceSwitchCallbackImpl implements CameraAccessor.SurfaceSwitchCallback {

        private final List<String> mChangedKeyNames;
        private final CameraSettingsHolder mSettingsHolder;
        private final boolean mIsTriggerExternalDisplay;

        private SurfaceSwitchCallbackImpl(List<String> changedKeyNames, CameraSettingsHolder settingsHolder,
                                           boolean isTriggerExternalDisplay) {
            mChangedKeyNames = changedKeyNames;
            mSettingsHolder = settingsHolder;
            mIsTriggerExternalDisplay = isTriggerExternalDisplay;
        }

        @Override
        public void onPrepared() {
            // A full session restart drops the current zoom, so the stored zoom step is applied
            // again; otherwise only the changed keys are applied to the running session.
            if (mIsTriggerExternalDisplay || mIsExtDispConnected) {
                // Restart the preview session when triggered by or connected to an external display.
                mCameraAccessor.restartPreviewSession(mSettingsHolder,
                        new SurfaceSwitchDoneTask());
                // Re-apply current zoom step.
                setZoomStep(mZoomStep);
            } else {
                mCameraAccessor.applyChangedSetting(mChangedKeyNames, mSettingsHolder,
                        new SurfaceSwitchDoneTask());
            }
            // These run as soon as the switch is prepared, before SurfaceSwitchDoneTask fires, so
            // the coordinate mapping and surface size already match the new holder.
            setupPositionConverter(mSettingsHolder);
            requestResizeSurface(mSettingsHolder);
        }

    }

    /**
     * Static with an explicit controller reference; it reaches the controller's private fields
     * directly.
     */
    private static class StorageStateListenerImpl implements StorageStatusNotifier.StorageStateListener {

        private final FragmentController mController;
        /**
         * Dialogs cleared when storage becomes AVAILABLE. MEMORY_FULL_IN_BURST_MODE and
         * MEMORY_SD_UNAVAILABLE_FOR_CORRUPT are not listed, so they stay up after recovery.
         */
        private static final List<DialogId> STORAGE_DIALOG_LIST = Arrays.asList(
                DialogId.MEMORY_FULL_PROPOSE_CHANGE_TO_INTERNAL,
                DialogId.MEMORY_UNAVAILABLE_PROPOSE_CHANGE_TO_INTERNAL,
                DialogId.MEMORY_FULL,
                DialogId.MEMORY_SD_UNAVAILABLE,
                DialogId.MEMORY_FULL_PROPOSE_CHANGE_TO_SD,
                DialogId.MEMORY_INTERNAL_UNAVAILABLE,
                DialogId.MEMORY_UNAVAILABLE_PROPOSE_CHANGE_TO_SD);

        StorageStateListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onStorageStateChanged(Storage.StorageType type, Storage.StorageState state, boolean isChangeable,
                                          boolean isBurstMode) {
            if (CamLog.VERBOSE) {
                CamLog.d("onStorageStateChanged: StorageType = " + type + ", StorageState = "
                        + state + ", isChangeable = " + isChangeable);
            }

            // Any state other than AVAILABLE, including FULL and READ_ONLY, stops face detection.
            if (state != Storage.StorageState.AVAILABLE) {
                mController.getViewFinderFragment(mController.getFragmentManager());
                mController.mCameraAccessor.stopFaceDetection();
            }

            // The gesture shutter follows writability, not AVAILABLE alone.
            mController.mGestureShutter.setEnabled(state.isWritable());
            mController.mCameraEventNotifier.onStorageStateChanged(type, state);

            switch (state) {
                case AVAILABLE:
                    mController.mMessageDialogController.removeDialogsInList(STORAGE_DIALOG_LIST);
                    break;
                case FULL:
                    // Burst mode takes precedence: a full card during burst always gets the burst
                    // dialog, even when another storage is available.
                    if (isBurstMode) {
                        mController.showMessageDialog(DialogId.MEMORY_FULL_IN_BURST_MODE);
                    } else if (isChangeable) {
                        switch (type) {
                            case EXTERNAL_CARD:
                                mController.showMessageDialog(
                                        DialogId.MEMORY_FULL_PROPOSE_CHANGE_TO_INTERNAL);
                                break;
                            case INTERNAL:
                                mController.showMessageDialog(DialogId.MEMORY_FULL_PROPOSE_CHANGE_TO_SD);
                                break;
                            default:
                                break;
                        }
                    } else {
                        mController.showMessageDialog(DialogId.MEMORY_FULL);
                    }
                    break;
                case UNAVAILABLE:
                case REMOVED:
                case READ_ONLY:
                    if (isChangeable) {
                        switch (type) {
                            case EXTERNAL_CARD:
                                mController.showMessageDialog(
                                        DialogId.MEMORY_UNAVAILABLE_PROPOSE_CHANGE_TO_INTERNAL);
                                break;
                            case INTERNAL:
                                mController.showMessageDialog(
                                        DialogId.MEMORY_UNAVAILABLE_PROPOSE_CHANGE_TO_SD);
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (type) {
                            case EXTERNAL_CARD:
                                mController.showMessageDialog(DialogId.MEMORY_SD_UNAVAILABLE);
                                break;
                            case INTERNAL:
                                mController.showMessageDialog(DialogId.MEMORY_INTERNAL_UNAVAILABLE);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                // Only a corrupt external card shows a dialog; corrupt internal storage shows
                // nothing.
                case CORRUPT:
                    switch (type) {
                        case EXTERNAL_CARD:
                            mController.showMessageDialog(DialogId.MEMORY_SD_UNAVAILABLE_FOR_CORRUPT);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onStorageSizeChanged(Storage.StorageType type, long remainSize) {
            CameraProSetting setting = CameraProSetting.getInstance();
            // Sizes for a storage that is not the current save destination are ignored, so the
            // display shows only the active target.
            if (setting.get(CommonSettings.SAVE_DESTINATION).getType() == type) {
                mController.mExternalDisplayFragment.setStorageSize(remainSize);
            }
        }

        @Override
        public void onRecordingFileSizeChanged(long recordingFileSize) {
            mController.mExternalDisplayFragment.setRecordingFileSize(recordingFileSize);
        }
    }

    private class SettingChangedListenerImpl implements CameraProSettingChangedListener {

        /**
         * Common settings are ignored while paused or before the accessor exists; nothing is
         * queued for later.
         */
        @Override
        public <T> void onCommonSettingChanged(CommonSettings.Key<T> key, T value) {
            if (mCameraAccessor == null || mIsPaused) {
                return;
            }
            if (CommonSettings.DISP_FLIP.equals(key)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The captured value is cast by key, so each branch relies on the key's
                        // declared type.
                        mExternalDisplayFragment.flipContent((DisplayFlip) value);
                    }
                });
            }
            if (CommonSettings.SHUTTER_SOUND.equals(key)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShutterSound shutterSound = (ShutterSound) value;
                        mCameraAccessor.applyShutterSoundSetting(
                                shutterSound.isShutterSoundEnabled(),
                                shutterSound.isFocusSoundEnabled());
                    }
                });
            }
            if (CommonSettings.GEOTAG.equals(key)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The geotag change reaches the event listener only in basic layout modes.
                        if (CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE)
                                .isBasicLayoutMode()) {
                            mCameraEventNotifier.onGeoSettingChanged(
                                    CameraProSetting.getInstance().get(CommonSettings.GEOTAG));
                        }
                    }
                });
            }
            if (CommonSettings.SAVE_DESTINATION.equals(key)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Storage.StorageType type = CameraProSetting.getInstance()
                                .get(CommonSettings.SAVE_DESTINATION).getType();
                        mExternalDisplayFragment.setStorageSize(mStorage.getRemainStorage(type));
                    }
                });
            }
            // The holder is taken on the calling thread, before posting, so it reflects the
            // settings at the moment of the change.
            CameraSettingsHolder settings =
                    CameraProSetting.getInstance().createCameraSettingsHolder();
            // Every common setting change is forwarded as a one-key camera setting change as well,
            // even for keys handled above.
            final List<String> changedKeyNames = new ArrayList<>();
            changedKeyNames.add(key.getName());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyCameraSettingsChanged(changedKeyNames, settings);
                    mUserEventAcceptChecker.occurEvent(UserEventKind.CAMERA_SETTING_CHANGED);
                }
            });
        }

        @Override
        public void onCameraSettingChanged(CapturingMode mode, CameraInfo.CameraId cameraId,
                                           List<String> changedKeyNames) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke: " + mode + "-" + cameraId + ":" + changedKeyNames.toString());
            }
            if (mCameraAccessor == null || mIsPaused) {
                return;
            }
            final CameraProSetting proSetting = CameraProSetting.getInstance();
            final CameraSettingsHolder settings = proSetting.createCameraSettingsHolder();
            // Changes for a mode or camera that is not current are dropped; they apply when that
            // mode opens.
            if ((settings.getCapturingMode() == mode) && (settings.getCameraId() == cameraId)) {
                // ZoomRatio is maintained in instance variable. So it does not need to handle about this.
                if (changedKeyNames.contains(CameraSettings.ZOOM_RATIO.getName())) {
                    changedKeyNames.remove((CameraSettings.ZOOM_RATIO.getName()));
                }
                Runnable settingsApplier = new Runnable() {
                    @Override
                    public void run() {
                        // With MF HDR toggled and the requested zoom in the hybrid zoom range, HDR
                        // on forces hybrid zoom OFF and HDR off restores AUTO. Both the stored
                        // setting and the request holder are updated so they agree.
                        if (changedKeyNames.contains(CameraSettings.VIDEO_MF_HDR.getName())) {
                            float userRequestZoomRatio = ZoomStep.getZoomRatio(getZoomStep());
                            final CameraInfo.CameraId cameraId = settings.getCameraId();
                            if (ZoomRatio.isInHybridZoomRange(cameraId, userRequestZoomRatio)) {
                                if (settings.getVideoMfHdr().getBooleanValue()) {
                                    proSetting.set(CameraSettings.HYBRID_ZOOM, HybridZoom.OFF);
                                    changedKeyNames.add(CameraSettings.HYBRID_ZOOM.getName());
                                    settings.updateSettingValue(CameraSettings.HYBRID_ZOOM, HybridZoom.OFF);

                                    // Without a tele camera the zoom limit under MF HDR may be
                                    // lower, so a higher requested ratio is clamped. For example,
                                    // a request of 8.0 with a maximum of 6.0 is sent as 6.0, and
                                    // ZOOM_RATIO is added back to the changed keys.
                                    if (!PlatformCapability.isCameraSupported(CameraInfo.CameraId.TELE)) {
                                        final float maxZoomRatio = CameraSensorInfo.getMaxZoomRatio(cameraId, true,
                                                proSetting.get(CameraSettings.BASE_ZOOM_RATIO), true, false,
                                                settings.getVideoMfHdr());

                                        if (userRequestZoomRatio > maxZoomRatio) {
                                            changedKeyNames.add(CameraSettings.ZOOM_RATIO.getName());
                                            settings.updateSettingValue(CameraSettings.ZOOM_RATIO, maxZoomRatio);
                                        }
                                    }
                                } else {
                                    proSetting.set(CameraSettings.HYBRID_ZOOM, HybridZoom.AUTO);
                                    changedKeyNames.add(CameraSettings.HYBRID_ZOOM.getName());
                                    settings.updateSettingValue(CameraSettings.HYBRID_ZOOM, HybridZoom.AUTO);
                                }
                            }
                        }

                        if (changedKeyNames.contains(CameraSettings.FOCUS_MODE.getName())) {
                            getViewFinderFragment(getFragmentManager()).onFocusModeChanged();
                        }

                        // Set recording profile when change video related settings
                        // and the other common settings.
                        if (settings.getCapturingMode().isVideo()) {
                            // The recording profile is rebuilt for any change in a video mode, not
                            // only for video keys.
                            mCameraAccessor.setRecordingProfile(createRecordingProfile(settings));
                            // update for keeping setting-value
                            if (changedKeyNames.contains(CameraSettings.VIDEO_HDR.getName())
                                    && (settings.getVideoHdr() == VideoHdr.HDR_ON)) {
                                updateVideoHdrCondition(settings, true);
                            }
                        }

                        // The zoom is reset for Bokeh, for a focal length change without zoom
                        // ratio control, and for 4K 60fps or high frame rate video sizes.
                        boolean shouldReset = false;
                        if (changedKeyNames.contains(CameraSettings.BOKEH.getName())) {
                            // Should reset zoom setting when Bokeh.
                            shouldReset = true;

                            // Keep following settings value when Bokeh.
                            if (changedKeyNames.contains(CameraSettings.DRIVE_MODE.getName())) {
                                // These write the holder's values back into the stored settings so
                                // they keep their values across the Bokeh change.
                                proSetting.set(CameraSettings.DRIVE_MODE, settings.getDriveMode());
                            }
                            if (changedKeyNames.contains(CameraSettings.HDR.getName())) {
                                proSetting.set(CameraSettings.HDR, settings.getHdr());
                            }
                            if (changedKeyNames.contains(CameraSettings.FLASH.getName())) {
                                proSetting.set(CameraSettings.FLASH, settings.getFlash());
                            }
                            if (changedKeyNames.contains(CameraSettings.SELF_TIMER.getName())) {
                                proSetting.set(CameraSettings.SELF_TIMER, settings.getSelfTimer());
                            }
                            if (changedKeyNames.contains(CameraSettings.LOW_LIGHT_MODE.getName())) {
                                proSetting.set(CameraSettings.LOW_LIGHT_MODE, settings.getLowLightMode());
                            }
                        }

                        if (changedKeyNames.contains(CameraSettings.HYBRID_ZOOM.getName())
                                && changedKeyNames.contains(CameraSettings.ISO.getName())) {
                            // Keep ISO setting value.
                            proSetting.set(CameraSettings.ISO, settings.getIso());
                        }
                        if (changedKeyNames.contains(CameraSettings.PRODUCT_SHOWCASE.getName())
                                && changedKeyNames.contains(CameraSettings.VIDEO_STABILIZER.getName())) {
                            // Keep video stabilizer setting value.
                            proSetting.set(CameraSettings.VIDEO_STABILIZER, settings.getVideoStabilizer());
                        }

                        if (changedKeyNames.contains(CameraSettings.FOCAL_LENGTH.getName())) {
                            // Reset zoom when focal length changes and zoom ratio control is not supported.
                            if (!PlatformCapability.isZoomRatioControlSupported()) {
                                shouldReset = true;
                            }
                        }
                        if (changedKeyNames.contains(CameraSettings.VIDEO_SIZE.getName())) {
                            // Reset zoom for 4K 60fps or high frame rate video.
                            if (settings.getVideoSize().is4K60FpsVideo()
                                    || settings.getVideoSize().isHfrVideo()) {
                                shouldReset = true;
                            }
                        }

                        CameraSettingsHolder requestSettings = settings;

                        // The reset replaces the whole request holder, and ZOOM_RATIO is added so
                        // the accessor applies the reset ratio.
                        if (shouldReset) {
                            // Use settings with zoom ratio reset.
                            requestSettings = getSettingsWithZoomRatioReset();
                            changedKeyNames.add(CameraSettings.ZOOM_RATIO.getName());
                        }
                        // A preview size change needs a new surface. The views are notified before
                        // the switch starts, and the black screen stays until
                        // SurfaceSwitchDoneTask restores the views.
                        if (changedKeyNames.contains(CameraSettings.PREVIEW_SIZE.getName())) {
                            // Preview size change needs a surface switch.
                            showBlackScreen();
                            // Re-enters the current state so the UI matches the new settings
                            // without a state change.
                            changeCameraStateTo(mCameraState);
                            notifyCameraSettingsChanged(changedKeyNames, requestSettings);
                            mCameraAccessor.prepareSurfaceSwitch(
                                    new SurfaceSwitchCallbackImpl(changedKeyNames,
                                            requestSettings, false));
                        } else {
                            // Without a surface switch the settings are applied first and the
                            // views are notified after, with no completion callback.
                            mCameraAccessor.applyChangedSetting(changedKeyNames, requestSettings,
                                    null);
                            notifyCameraSettingsChanged(changedKeyNames, requestSettings);
                            changeCameraStateTo(mCameraState);
                            mUserEventAcceptChecker.occurEvent(
                                    UserEventKind.CAMERA_SETTING_CHANGED);
                        }
                    }
                };
                mActivity.runOnUiThread(settingsApplier);
            } else {
                if (CamLog.DEBUG) {
                    CamLog.d("Not a current mode.");
                }
            }
        }

    }

    /**
     * Turns a detected QR string into a result hint on the viewfinder. Its own mQrDetectionResult
     * shadows the outer field, so these callbacks always use the instance passed to the
     * constructor.
     */
    private class QrCodeDetectImpl implements CameraStatusNotifier.QrCodeDetectListener {
        private final QrDetectionResult mQrDetectionResult;

        public QrCodeDetectImpl(QrDetectionResult result) {
            mQrDetectionResult = result;
        }
        @Override
        public void onDetected(String qrCode) {
            QrDetectionResult.ParsedResult parsedResult = WifiConnectionHelper.parseResult(mActivity, qrCode);
            mQrDetectionResult.setMParsedResult(parsedResult);
            mQrDetectionResult.notifyQrDetect();
            // Hints for every earlier result type are hidden first, so a new detection replaces
            // the previous result hint instead of stacking on it.
            ViewFinderFragment fragment = getViewFinderFragment(getFragmentManager());
            fragment.hideHintText(HintTextQrDetect
                    .createTag(HintTextQrDetect.MessageType.QR_DETECT_RESULT_URL));
            fragment.hideHintText(HintTextQrDetect
                    .createTag(HintTextQrDetect.MessageType.QR_DETECT_RESULT_WIFI));
            fragment.hideHintText(HintTextQrDetect
                    .createTag(HintTextQrDetect.MessageType.QR_DETECT_RESULT_OTHER));
            fragment.hideHintText(HintTextQrDetect
                    .createTag(HintTextQrDetect.MessageType.QR_DETECT_CANNOT_CONNECT_WIFI));
            if (parsedResult.getParsedResultType() == QrDetectionResult.ParsedResultType.URL) {
                String url = parsedResult.getUrl();
                if (url != null) {
                    if (url.contains("http://")) {
                        url = url.replace("http://", "");
                    } else if (url.contains("https://")) {
                        url = url.replace("https://", "");
                    }
                }
                HintTextQrDetect hint = new HintTextQrDetect(
                        HintTextQrDetect.MessageType.QR_DETECT_RESULT_URL);
                hint.setMessageString(url);
                hint.setLeftButtonListener((View view) -> {
                    fragment.clearHintText();
                });
                hint.setMessageListener((View view) -> {
                    mQrDetectionResult.handleResult();
                });
                fragment.showHintText(hint);
            } else if (parsedResult.isWifi()) {
                // When adding a Wi-Fi configuration is not allowed, the hint gets no message
                // listener, so tapping it only leaves the dismiss button to act on.
                if (!isAddWifiConfigAllowed()) {
                    HintTextQrDetect hint = new HintTextQrDetect(
                            HintTextQrDetect.MessageType.QR_DETECT_CANNOT_CONNECT_WIFI);
                    hint.setLeftButtonListener((View view) -> {
                        fragment.clearHintText();
                    });
                    fragment.showHintText(hint);
                } else {
                    HintTextQrDetect hint = new HintTextQrDetect(
                            HintTextQrDetect.MessageType.QR_DETECT_RESULT_WIFI);
                    hint.setMessageString(String.format(
                        mActivity.getResources().getString(R.string.photopro_strings_qrcode_detect_text_wifi_txt),
                            parsedResult.getSsid()));
                    hint.setLeftButtonListener((View view) -> {
                        fragment.clearHintText();
                    });
                    hint.setMessageListener((View view) -> {
                        mQrDetectionResult.handleResult();
                    });
                    fragment.showHintText(hint);
                }
            } else if (parsedResult.getParsedResultType() == QrDetectionResult.ParsedResultType.MATTER) {
                HintTextQrDetect hint = new HintTextQrDetect(
                        HintTextQrDetect.MessageType.QR_DETECT_CONNECT_MATTER);
                hint.setLeftButtonListener((View view) -> {
                    fragment.clearHintText();
                });
                hint.setMessageListener((View view) -> {
                    mQrDetectionResult.handleResult();
                });
                fragment.showHintText(hint);
            } else {
                // Result types not handled above only get a dismiss button; they never reach
                // handleResult().
                HintTextQrDetect hint = new HintTextQrDetect(
                        HintTextQrDetect.MessageType.QR_DETECT_RESULT_OTHER);
                hint.setLeftButtonListener((View view) -> {
                    fragment.clearHintText();
                });
                fragment.showHintText(hint);
            }
        }
    };


    /**
     * Static, so it reaches the controller only through the reference passed in. Cancel, cancelled
     * and done events drive the capture-preparation states.
     */
    private static class PrepareCaptureCallbackImpl implements CameraAccessor.PrepareCaptureCallback {
        private final FragmentController mController;

        PrepareCaptureCallbackImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onCancelPrepareSnapshot() {
            // The self-timer is cancelled and the done flag cleared before the camera cancel is
            // issued. The AF lock flag tells the camera whether the locked focus must be kept.
            mController.cancelSelfTimer();
            mController.setPrepareSnapshotDone(false);
            mController.mCameraAccessor.cancelPrepareCapture(
                    CameraProSetting.getInstance().get(CameraSettings.AUTO_FOCUS_LOCK)
                            == AutoFocusLock.ON);
            // The state stays here until onPrepareSnapshotCancelled() returns it to preview.
            mController.changeCameraStateTo(CameraState.WAITING_CANCEL_PREPARE_CAPTURE);
        }

        @Override
        public void onPrepareSnapshotCancelled() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            // Resets the focus, when the focus is not fixed by AE/AF lock.
            if (CameraProSetting.getInstance().get(CameraSettings.AUTO_FOCUS_LOCK)
                    != AutoFocusLock.ON) {
                // Focus is reset only when AF lock is off, so a locked focus survives a cancelled
                // preparation.
                ViewFinderFragment fragment = mController
                        .getViewFinderFragment(mController.getFragmentManager());
                fragment.resetFocus();
                fragment.onAutoFocusCanceled();
                mController.requireViewModel(ManualFinderOverlayViewModel.class).onFocusCanceled();
                if (mController.mIsRemoconConnected) {
                    mController.mRemoconManager.setAfStatusFeedback(false);
                }
            }
            // Preview is restored whether or not the focus was reset.
            mController.changeStateToPreview(true);
        }

        @Override
        public void onPrepareSnapshotDone() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // The done flag is set before the timer starts, because the countdown may end in a
            // capture request.
            mController.setPrepareSnapshotDone(true);
            mController.startSelfTimer();
        }
    }

    /**
     * Runs the self-timer countdown with torch blinking, countdown sounds and remote-control
     * feedback.
     */
    private static class SelftimerHandler {
        /**
         * The torch serves as the self-timer LED.
         */
        private final LedLight mLedLight = new LedLight() {

            @Override
            public void turnOn() {
                mFragmentController.mCameraAccessor.setTorch(true);
            }

            @Override
            public void turnOff() {
                mFragmentController.mCameraAccessor.setTorch(false);
            }
        };

        private final SelfTimerFeedback.SelfTimerFeedbackListener mListener
            = new SelfTimerFeedback.SelfTimerFeedbackListener() {

            @Override
            public void onCountDownFinished() {
                // On countdown end the remote display is reset to 0, then capture-ready is
                // requested before the capture itself.
                if (mFragmentController.mIsRemoconConnected) {
                    mFragmentController.mRemoconManager.setSelfTimerFeedback(0);
                }

                mFragmentController.requestCaptureReady();
                mFragmentController.requestCapture();
            }

            @Override
            public void onBlinkFinished() {
                // The flash setting is restored after blinking, since the blink drives the torch
                // through mLedLight.
                recoverFlash();
            }

            @Override
            public void onSoundTypeChange(long remainMillis) {
                // The remote only receives the 4-second mark. The cast applies before the
                // division, so 4000 ms is sent as 4.
                if (mFragmentController.mIsRemoconConnected && remainMillis == 4000) {
                    mFragmentController.mRemoconManager.setSelfTimerFeedback(
                            (int) remainMillis / 1000);
                }

                if (shouldPlaySelfTimerSound()) {
                    // 4000 ms selects the 4-second sound; every other remaining time plays the
                    // 1-second sound.
                    if (remainMillis == 4000) {
                        mFragmentController.mActivity.playSound(SoundPlayer.Type.SELF_TIMER_4SEC);
                    } else {
                        mFragmentController.mActivity.playSound(SoundPlayer.Type.SELF_TIMER_1SEC);
                    }
                }
            }
        };

        private final FragmentController mFragmentController;
        private SelfTimerFeedback mFeedback;

        private SelftimerHandler(FragmentController controller) {
            mFragmentController = controller;
        }

        public void start(SelfTimerInterface selfTimer) {
            // Only one countdown runs at a time. Restarting goes through cancel(), which also
            // resets the remote, stops sound and restores the flash.
            if (mFeedback != null) {
                cancel();
            }

            final CameraProSetting setting = CameraProSetting.getInstance();
            final CameraInfo.CameraId id = setting.get(CommonSettings.CAMERA_ID);
            final Flash flash = setting.get(CameraSettings.FLASH);
            // The LED blinks only when flash is not OFF and the rear camera is in use.
            mFeedback = new SelfTimerFeedback(
                    selfTimer.getDurationInMillisecond(),
                    mLedLight,
                    flash != Flash.OFF && !id.isFront(),
                    mListener);
            mFeedback.start(0);
            if (mFragmentController.mIsRemoconConnected) {
                // The remote gets whole seconds; integer division drops the rest, e.g. 10000 ms
                // gives 10 and 2500 ms gives 2.
                mFragmentController.mRemoconManager.setSelfTimerFeedback(
                        selfTimer.getDurationInMillisecond() / 1000);
            }
            // A null sound type means no start sound is played.
            if (selfTimer.getSoundType() != null && shouldPlaySelfTimerSound()) {
                mFragmentController.mActivity.playSound(selfTimer.getSoundType());
            }
        }

        /**
         * Can be called when no countdown is running: flash, remote and sound are reset anyway,
         * and mFeedback is only stopped when set.
         */
        public void cancel() {
            recoverFlash();
            if (mFragmentController.mIsRemoconConnected) {
                mFragmentController.mRemoconManager.setSelfTimerFeedback(0);
            }
            mFragmentController.mActivity.stopPlayingSound();
            if (mFeedback != null) {
                mFeedback.stop();
                mFeedback = null;
            }
        }

        private boolean shouldPlaySelfTimerSound() {
            return CameraProSetting.getInstance().get(CommonSettings.SHUTTER_SOUND)
                    .isSelfTimerEnabled();
        }

        /**
         * Reapplies the current FLASH setting so the flash returns to its configured state after
         * the torch was used for blinking. Only the FLASH name is passed as changed.
         */
        private void recoverFlash() {
            if (CameraProSetting.getInstance().getCurrentCameraId().isFront()) {
                // Don't have flash function on Front camera.
                return;
            }

            ArrayList<Pair> settings = new ArrayList<>();
            settings.add(Pair.create(CameraSettings.FLASH,
                    CameraProSetting.getInstance().get(CameraSettings.FLASH)));
            CameraSettingsHolder holder = CameraProSetting.getInstance()
                    .createCameraSettingsHolder(settings);
            ArrayList<String> names = new ArrayList<>();
            names.add(CameraSettings.FLASH.getName());
            mFragmentController.mCameraAccessor.applyChangedSetting(names, holder, null);
        }

        private ViewFinderFragment getViewFinderFragment() {
            return mFragmentController.getViewFinderFragment(
                    mFragmentController.mActivity.getSupportFragmentManager());
        }
    }

    private static class RecordingCallbackImpl implements CameraAccessor.RecordingCallback {

        private final FragmentController mController;

        /**
         * The id of the recording this callback belongs to; onStoreFinished() uses it to find this
         * recording's own store result.
         */
        private final int mRequestId;

        RecordingCallbackImpl(FragmentController controller, int requestId) {
            mController = controller;
            mRequestId = requestId;
        }

        @Override
        public void onRecordingStarted(boolean isSuccess) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked "
                        + " success= " + isSuccess);
            }

            // Auto power-off is disabled whether or not the start succeeded.
            disableAutoOffTimer();

            if (mController.mIsRemoconConnected) {
                mController.mRemoconManager.setRecFeedback(isSuccess);
            }
        }

        @Override
        public void onAddVideoChapter(ChapterThumbnail thumbnailInfo) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
        }

        @Override
        public void onRecordFinished(RequestFactory.VideoSavingRequestBuilder builder) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }

            // The request is finished and the state set back to PREVIEWING before listeners are
            // told the recording ended.
            mController.handleCaptureRequestDone(builder.getRequestId());
            mController.changeCameraStateTo(CameraState.PREVIEWING);
            mController.mCameraEventNotifier.onRecordFinished(builder.getRequestId());

            if (mController.mIsRemoconConnected) {
                mController.mRemoconManager.setRecFeedback(false);
            }
        }

        @Override
        public void onNotifyMaxDurationReached() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
            // A limit dialog is shown only when no other dialog is open, so a repeated
            // notification does not stack dialogs.
            if (!mController.mMessageDialogController.isOpened()) {
                mController.showMessageDialog(DialogId.MAX_DURATION_REACHED);
            }
        }

        @Override
        public void onNotifyMaxFileSizeReached() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
            if (!mController.mMessageDialogController.isOpened()) {
                mController.showMessageDialog(DialogId.MAX_FILESIZE_REACHED);
            }
        }

        @Override
        public void onRecordError(
                CameraAccessor.RecordingCallback.RecordingErrorCode errorCode, int errorNum) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }

            // Callbacks are unregistered before the dialog, so no further recording events arrive
            // for this recording.
            postRecording();

            // The SD card dialog is shown only on boards other than these two and only when saving
            // goes to an SD card; in every other case an in-use error is shown.
            if (!PlatformCapability.isNagaraBoard() && !PlatformCapability.isSagamiBoard()
                    && mController.isStorageSdCard()) {
                mController.showMessageDialog(DialogId.ERROR_CHECK_SD_CARD);
            } else {
                mController.showMessageDialog(DialogId.ERROR_IN_USE_BY_ANOTHER_APPLICATION);
            }
        }

        @Override
        public void onStartRecordingFailed() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
            postRecording();
            mController.showMessageDialog(DialogId.COULD_NOT_START_RECORDING);
        }

        @Override
        public void onChangeToReady() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
            postRecording();
            mController.changeCameraStateTo(CameraState.PREVIEWING);
        }

        @Override
        public void onStoreError() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
            postRecording();
        }

        @Override
        public void onStoreFinished(final StoreDataResult result) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked "
                        + "requestId = " + result.getRequestedId()
                        + " result : " + result.getResultCode()
                        + " path = " + result.getSavedFilePath());
            }

            // Photo results are ignored. Video results are handled on the UI thread. The
            // matching-id cleanup runs at once on the calling thread, so it may run before the
            // posted Runnable.
            if (!result.isPhotoSavingResult()) {
                mController.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mController.handleStoreFinished(result.getRequestedId());
                        mController.mCameraEventNotifier.onStoreFinished(result.getRequestedId(), result);
                        mController.returnOneShotResult(result);
                    }
                });
                if (result.getRequestedId() == mRequestId) {
                    postRecording();
                }
            }

        }

        /**
         * The null check covers an activity that was never set.
         */
        private void disableAutoOffTimer() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }

            if (mController.mActivity != null) {
                mController.mActivity.disableAutoPowerOffTimer();
            }
        }

        /**
         * Detaches this callback and the progress listener. Several terminal events call it, so it
         * may run more than once for one recording.
         */
        private void postRecording() {
            mController.mCameraAccessor.registerRecordingCallback(null);
            mController.mCameraAccessor.setRecordingProgressListener(null);
        }
    }

    /**
     * Forwards object-tracking results from the camera to the view finder fragment found through
     * the given manager.
     */
    private static class ObjectTrackingCallbackImpl implements CameraAccessor.ObjectTrackingCallback {

        private final FragmentController mController;

        private final FragmentManager mFragmentManager;

        ObjectTrackingCallbackImpl(FragmentController controller, FragmentManager fragmentManager) {
            mController = controller;
            mFragmentManager = fragmentManager;
        }

        @Override
        public void onObjectTracked(Rect rect, boolean isLost, boolean isTrackingFailed) {
            CameraProSetting cameraProSetting = CameraProSetting.getInstance();
            // Tracking updates are ignored once AF-S has locked while the platform draws the focus frame.
            if (isTrackingFailed && !isLost && cameraProSetting.get(CameraSettings.FOCUS_MODE) == FocusMode.AF_S
                    && PlatformCapability.isFocusFramePlatformDrawingSupported(cameraProSetting.getCurrentCameraId())) {
                if (CamLog.DEBUG) {
                    CamLog.e("Object tracked after AF Locked");
                }
                return;
            }
            if (CamLog.DEBUG) {
                CamLog.d("Rect = " + rect + " isLost = " + isLost);
            }
            // Lost notices never hit the early return above, so the finder is always told when
            // tracking ends.
            mController.getViewFinderFragment(mFragmentManager).onObjectTracked(rect, isLost);
        }
    }

    /**
     * Every finder-area gesture is first checked against canEventAccept and then sent to the
     * FINDER_AREA touch procedure. A null procedure means the gesture is dropped.
     */
    private static class OnFinderAreaTouchListenerImpl implements FinderArea.OnFinderAreaTouchListener {

        private final FragmentController mController;

        private OnFinderAreaTouchListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onCaptureAreaTouched() {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doTouchDown();
            }
            // The toast is cleared on every accepted touch-down, even when no procedure handled
            // it.
            mController.getViewFinderFragment(mController.getFragmentManager()).clearToast();
        }

        @Override
        public void onCaptureAreaStopped() {

        }

        @Override
        public void onCaptureAreaSingleTapUp(Point point) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doClick(point);
            }
        }

        @Override
        public void onCaptureAreaDoubleTapUp(Point point) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doDoubleClick(point);
            }
        }

        @Override
        public void onCaptureAreaLongPressed(Point point) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doLongClick(point);
            }
        }

        @Override
        public void onCaptureAreaMoved(Point from, Point to, Point delta) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doTouchAreaMove(from, to, delta);
            }
        }

        @Override
        public void onCaptureAreaReleased(Point point) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doTouchUp(point);
            }
        }

        @Override
        public void onCaptureAreaCanceled() {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doCancel();
            }
        }

        @Override
        public void onCaptureAreaIsReadyToScale() {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            // Without zoom support, the rejection is reported and the scale gesture never reaches
            // the procedure.
            if (!mController.isZoomSupported()) {
                mController.notifyZoomRejected();
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doTouchAreaScaleReady();
            }
        }

        @Override
        public void onCaptureAreaScaled(float scaleFactor) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doTouchAreaScaling(scaleFactor);
            }
        }

    }

    /**
     * One instance serves one switch request. Its callback type decides which steps each notice
     * performs, and its startup action is run once the camera reports ready.
     */
    private static class ModeAndCameraSwitchCallbackImpl implements CameraAccessor.ModeAndCameraSwitchCallback {

        private final CameraSettingsHolder mSettingsHolder;

        private final FragmentController mController;

        private final CallbackType mCallbackType;

        private final StartupAction mStartupAction;

        ModeAndCameraSwitchCallbackImpl(FragmentController controller,
                CameraSettingsHolder newSettings, CallbackType callbackType,
                StartupAction startupAction) {
            mController = controller;
            mCallbackType = callbackType;
            mSettingsHolder = newSettings;
            mStartupAction = startupAction;
        }

        @Override
        public void onRemainSavingMediaFound(final int count, final boolean isVideo) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // Saving progress is shown only while resuming. Other switch types keep the operation
            // frames visible.
            if (mCallbackType != CallbackType.RESUME_PROCESS) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mController.mActivity.findViewById(R.id.fragment_auto_operation_frame)
                            .setVisibility(View.GONE);
                    mController.mActivity.findViewById(R.id.fragment_manual_operation_frame_land)
                            .setVisibility(View.GONE);
                    mController.mActivity.findViewById(R.id.cover_frame).setVisibility(View.VISIBLE);
                    // The first notice starts the counter at 0 of count.
                    updateSavingProgressText(count, 0, isVideo);
                }
            });
        }

        @Override
        public void onRemainSavingProgress(final int count, final int current) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            if (mCallbackType != CallbackType.RESUME_PROCESS) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Progress updates always take the non-video path, so current and count are
                    // formatted into the text.
                    updateSavingProgressText(count, current, false);
                }
            });
        }

        @Override
        public void onSavingMediaCompleted() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mController.mActivity.findViewById(R.id.cover_frame).setVisibility(View.GONE);
                    mController.mActivity.findViewById(R.id.fragment_auto_operation_frame)
                            .setVisibility(View.VISIBLE);
                    mController.mActivity.findViewById(R.id.fragment_manual_operation_frame_land)
                            .setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * This does nothing if the text view is absent. The format gets current first, then count,
         * so 2 of 5 passes (2, 5).
         */
        private void updateSavingProgressText(final int count, final int current,
                final boolean isVideo) {
            TextView progressText = (TextView) mController.mActivity
                    .findViewById(R.id.saving_progress_tv);
            if (progressText != null) {
                if (isVideo) {
                    progressText.setText(R.string.photopro_strings_notification_text_saving_in_progress_txt);
                } else {
                    progressText
                            .setText(String
                                    .format(mController.mActivity.getResources().getString(
                                            R.string.photopro_strings_processing_continuous_hdr_txt),
                                            current, count));
                }
            }
        }

        @Override
        public void onAccepted() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // A resume resizes the surface at once. Other switch types first go to OPENING, clear
            // the face frame and cover the finder. Their resize comes later, from
            // onCameraDeviceClosed or onNewSettingsApplied.
            if (mCallbackType == CallbackType.RESUME_PROCESS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mController.requestResizeSurface(mSettingsHolder);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mController.changeCameraStateTo(CameraState.OPENING);
                        mController.getViewFinderFragment(mController.getFragmentManager())
                                .onFaceLost(false);
                        mController.showBlackScreen();
                    }
                });
            }
        }

        @Override
        public void onDenied() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            mController.showMessageDialog(DialogId.ERROR_USE_OF_CAMERA_RESTRICTED);
        }

        @Override
        public void onPreviewStopped() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
        }

        @Override
        public void onCameraDeviceClosed() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // Resume callbacks resize in onAccepted instead, so resizing here would do it twice.
            if (mCallbackType == CallbackType.RESUME_PROCESS) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mController.requestResizeSurface(mSettingsHolder);
                }
            });
        }

        @Override
        public void onNewSettingsApplied(boolean requireResize) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // Resume callbacks never report settings changes to the controller.
            if (mCallbackType == CallbackType.RESUME_PROCESS) {
                return;
            }

            if (requireResize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mController.requestResizeSurface(mSettingsHolder);
                    }
                });
            }

            // This goes to mSettingChangeHandler, not to the UI thread. This code does not order
            // it against the resize posted above.
            mController.mSettingChangeHandler.post(new Runnable() {
                @Override
                public void run() {
                    mController.postCameraSettingsChanged(mSettingsHolder);
                }
            });
        }

        @Override
        public void onResumeTimeout() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            mController.showMessageDialog(DialogId.ERROR_IN_USE_BY_ANOTHER_APPLICATION);
        }

        @Override
        public void onPreviewStarted() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // High-performance mode is requested for every layout that is not the basic
                    // one, and is turned off for the basic one.
                    boolean requestHighPerformanceMode = CameraProSetting.getInstance()
                            .get(CommonSettings.CAPTURING_MODE).getLayoutMode()
                            .isBasicLayoutMode() == false;
                    mController.mCameraAccessor
                            .requestHighPerformanceMode(requestHighPerformanceMode);
                    ViewFinderFragment viewFinderFragment = mController
                            .getViewFinderFragment(mController.getFragmentManager());

                    if (mCallbackType == CallbackType.RESUME_PROCESS) {
                        viewFinderFragment.inflateOverlayIfNeeded();
                        viewFinderFragment.inflateFocusRectanglesIfNeeded(
                                new FocusActionListenerImpl(mController, mController.mCameraAccessor),
                                new OnFocusRectangleTouchListenerImpl());

                        // While a self-timer is counting, the running count-down is kept instead
                        // of being replaced by one built from the drive mode.
                        if (mController.mCameraState != CameraState.COUNTING_SELF_TIMER) {
                            final DriveMode driveMode = CameraProSetting.getInstance().get(
                                    CameraSettings.DRIVE_MODE);
                            viewFinderFragment.prepareSelfTimerCountDown(driveMode);
                            mController.mExternalDisplayFragment.prepareSelfTimerCountDown(driveMode);
                        }
                        final IddLaunchEvent launchEvent = new IddLaunchEvent();
                        launchEvent.send();
                    }

                    // A mode change keeps the existing overlay layout. Resume, lens and size
                    // changes lay it out again.
                    if (mCallbackType != CallbackType.MODE_CHANGE) {
                        viewFinderFragment.layoutOverlay();
                    }

                    viewFinderFragment.onPreviewStarted();
                    mController.updateUiOrientation(CameraProSetting.getInstance().get(
                            CommonSettings.CAPTURING_MODE));
                    mController.hideBlackScreen();
                    // The external-display surface switch happens only on the first preview start.
                    // The flag is set even when no display is connected, so a display found later
                    // is not switched here.
                    if (!mController.mIsPreviewInitialized) {
                        if (mController.mIsExtDispConnected) {
                            mController.switchSurfaceForExternalDisplay();
                        }
                        mController.mIsPreviewInitialized = true;
                    }
                }
            });
        }

        @Override
        public void onChangeToReady() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            PerfLog.ON_CHANGE_TO_READY.transit();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SD card advice for slow motion appears only after a mode change, and
                    // only when no tutorial is pending for the mode.
                    if (mCallbackType == CallbackType.MODE_CHANGE
                            && mSettingsHolder.getCapturingMode().getLayoutMode() == CapturingMode.SLOW_MOTION
                            && !mController.isTutorialNeededToBeShownForCurrentMode()) {
                        mController.showHiSpeedSdCardRecommendDialogOnModeChange();
                    }
                    // After a switch, the last thermal status is sent again so the new mode starts
                    // from the current state.
                    if (mCallbackType != CallbackType.RESUME_PROCESS) {
                        mController.mCameraEventNotifier.onThermalStateChanged(mController.mLastThermalStatus);
                    }

                    mController.handleChangeToReady(mSettingsHolder);

                    // The video HDR condition is refreshed for video modes, except after a
                    // size-only change.
                    if (mSettingsHolder.getCapturingMode().isVideo()
                            && mCallbackType != CallbackType.SIZE_CHANGE) {
                        mController.updateVideoHdrCondition(mSettingsHolder, true);
                    }

                    // The startup capture runs only if capture is prepared, no modal menu is open
                    // and storage is writable. Otherwise the request is dropped here and nothing
                    // in this callback retries it.
                    if (mStartupAction == StartupAction.CAPTURE) {
                        mController.mLaunchCondition.clearExtraOperation();
                        if (mController.isCapturePrepared()
                                && !mController.isModalMenuOpened()
                                && mController.isStorageWritable()) {
                            SelfTimerInterface googleAssistantSelftimer = new SelfTimerInterface() {
                                @Override
                                public int getDurationInMillisecond() {
                                    return mController.mLaunchCondition
                                            .getGoogleAssistantSelfTimer();
                                }

                                @Override
                                public SoundPlayer.Type getSoundType() {
                                    // The sound is picked from the launch-condition duration:
                                    // under 4000 ms gives SELF_TIMER_3SEC, exactly 4000 gives
                                    // SELF_TIMER_4SEC, and anything above gives SELF_TIMER_1SEC.
                                    // For example, 2000 maps to 3SEC, 4000 to 4SEC and 10000 to
                                    // 1SEC. The duration is read again on every call.
                                    return getDurationInMillisecond() < 4000 ? SoundPlayer.Type.SELF_TIMER_3SEC
                                            : (getDurationInMillisecond() == 4000 ? SoundPlayer.Type.SELF_TIMER_4SEC
                                                    : SoundPlayer.Type.SELF_TIMER_1SEC);
                                }

                                @Override
                                public int getCountDownIconId() {
                                    // -1 is returned in place of a count-down icon resource id.
                                    return -1;
                                }
                            };
                            // Both fragments get the count-down before the state changes and the
                            // timer starts, so the count-down is in place when the first tick
                            // arrives.
                            mController.getViewFinderFragment(mController.getFragmentManager())
                                    .prepareSelfTimerCountDown(googleAssistantSelftimer);
                            mController.mExternalDisplayFragment
                                    .prepareSelfTimerCountDown(googleAssistantSelftimer);
                            // This state makes a later resume skip re-preparing the count-down
                            // from the drive mode.
                            mController
                                    .changeCameraStateTo(FragmentController.CameraState.COUNTING_SELF_TIMER);
                            mController.mSelftimerHandler.start(googleAssistantSelftimer);
                            mController.mUserOperationNotifier.onShutterPressedDuringSelftimer();
                        }
                    } else if (mStartupAction == StartupAction.RECORD) {
                        mController.startRecording();
                    }
                }
            });
        }

        /**
         * Activity.runOnUiThread runs the action at once when already on the UI thread and posts
         * it otherwise. Steps may therefore run before this callback returns.
         */
        private void runOnUiThread(Runnable action) {
            mController.mActivity.runOnUiThread(action);
        }

        private class OnFocusRectangleTouchListenerImpl implements View.OnTouchListener {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                int action = event.getAction();
                // getAction() is compared unmasked, so pointer down and up events for extra
                // fingers fall through to the default case and are not consumed. DOWN and MOVE
                // both clear touch focus and send a cancel event, so each move event sends another
                // one.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (CamLog.DEBUG) {
                            CamLog.d("onTouch ACTION_DOWN or ACTION_MOVE");
                        }
                        mController.clearTouchFocus();
                        new IddTouchAfEvent()
                        .action(IddTouchAfAction.PRESS_AGAIN_CANCEL)
                        .touchToAdjust(CameraProSetting.getInstance().get(
                                CameraSettings.TOUCH_INTENTION).toString()).send();
                        return true;

                    case MotionEvent.ACTION_UP:
                        if (CamLog.DEBUG) {
                            CamLog.d("onTouch ACTION_UP");
                        }
                        // Only the release clears focus on the camera side. DOWN and MOVE clear it
                        // through the controller.
                        mController.mCameraAccessor.clearFocus();
                        return true;

                    default:
                        return false;
                }
            }
        }

        private class FocusActionListenerImpl implements FocusActionListener {
            private final FragmentController mController;
            private final CameraAccessor mCameraAccessor;

            public FocusActionListenerImpl(FragmentController controller,
                    CameraAccessor cameraAccessor) {
                mController = controller;
                // The controller's own accessor is used, not the one passed in.
                mCameraAccessor = controller.mCameraAccessor;
            }

            @Override
            public void onTouched() {
            }

            @Override
            public void onReleased() {
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public void onLongPressed() {
            }

            @Override
            public void onTouchFocusCleared() {
                CameraProSetting setting = CameraProSetting.getInstance();
                FocusArea focusArea = setting.get(CameraSettings.FOCUS_AREA);
                Metering metering = setting.get(CameraSettings.METERING);
                // Clearing touch focus restores the focus area and metering held in settings. The
                // touched rectangle is reset only after the camera call.
                mController.mCameraAccessor.clearTouchFocus(focusArea, metering, isTouchAeEnabled());
                mController.mTouchedRect = null;
            }

            @Override
            public void onFaceSelected(Point point) {
                mCameraAccessor.selectFace(point);

                CameraProSetting setting = CameraProSetting.getInstance();
                // Metering is reapplied to the camera after a face is selected only when touch AE
                // is in effect.
                if (isTouchAeEnabled()) {
                    Metering metering = setting.get(CameraSettings.METERING);
                    ArrayList<Object> refreshSettingList = new ArrayList<>();
                    refreshSettingList.add(Pair.create(CameraSettings.METERING,
                            metering));

                    CameraSettingsHolder newSettingsHolder = CameraProSetting.getInstance()
                            .createCameraSettingsHolder();
                    ArrayList<String> items = new ArrayList<>();
                    items.add(CameraSettings.METERING.getName());
                    mCameraAccessor.applyChangedSetting(
                            items, newSettingsHolder, null);
                }
            }

            @Override
            public void onCancelButtonClicked() {
                mController.stopObjectTracking();
            }

            private boolean isTouchAeEnabled() {
                CameraProSetting setting = CameraProSetting.getInstance();
                TouchIntention touchIntention = setting.get(CameraSettings.TOUCH_INTENTION);
                CameraInfo.CameraId cameraId = setting.getCurrentCameraId();
                // Touch AE needs both the focus-and-exposure intention and platform support for
                // the current camera.
                return (touchIntention == TouchIntention.FOCUS_AND_EXPOSURE)
                        && PlatformCapability.isTouchAeSupported(cameraId);
            }
        }
    }

    private class MessageDialogOnDismissListenerImpl implements
            MessageDialogController.MessageDialogOnDismissListener {
        @Override
        public void onDismiss(MessageDialogRequest request) {
            // This switch only sends the close event for the listed dialogs. It is independent of
            // the switch below, so one dismissal can both send the event and take the close path.
            switch (request.mDialogId) {
                case UNLOCK_REQUEST_FOR_SELFIE_ACCESSORY:
                case VIDEO_HDR_RESTRICTION:
                case FLASH_UNABLE_FOR_LONG_EXPOSURE:
                case FLASH_UNABLE_FOR_CURRENT_LENS:
                case FLASH_UNABLE_FOR_CONTINUOUS_SHOOTING:
                case HDR_UNABLE_FOR_CONTINUOUS_SHOOTING:
                case PHOTOFORMAT_UNABLE_FOR_CURRENT_ASPECT_RATIO:
                case RESTRICT_JPEG_ONLY_TRANSFER_AND_TAGGING:
                case HDR_UNABLE_FOR_FILE_FORMAT:
                case FILE_FORMAT_UNABLE_FOR_HDR:
                case FLASHLIGHT_UNABLE_FOR_CURRENT_LENS:
                case ENDURANCE_MODE_TURN_ON_ENDURANCE:
                case ENDURANCE_MODE_CONNECT_REMOTE:
                case ENDURANCE_MODE_CONNECT_REMOTE_TO_CONTINUE:
                    new IddCloseDialogEvent(request.mDialogId).send();
                    break;
                default:
                    break;
            }

            // Only the first group sets the device error flag, and it is set before exitByError
            // runs. Both error groups exit and never reach onDialogClosed, so closing a fatal
            // dialog never resumes normal UI handling.
            switch (request.mDialogId) {
                case ERROR_IN_USE_BY_ANOTHER_APPLICATION:
                case ERROR_UNKNOWN:
                case ERROR_CHECK_SD_CARD:
                    PlatformCapability.setDeviceError(true);
                    exitByError();
                    break;

                case ERROR_USE_OF_CAMERA_RESTRICTED:
                case MEMORY_SHORTAGE_ON_ONE_SHOT_VIDEO:
                case COULD_NOT_SAVE_PHOTO:
                case COULD_NOT_START_RECORDING:
                    exitByError();
                    break;

                default:
                    onDialogClosed(request.mDialogId);
                    break;
            }
        }

    }

    private class MessageDialogOnClickPositiveListenerImpl implements
            MessageDialogController.MessageDialogOnClickListener {
        @Override
        public void onClick(MessageDialogRequest request) {
            switch (request.mDialogId) {
                case LOCATION_SERVICE_DISABLE_ON_LAUNCH:
                    // Geotag is switched on before the location settings screen is launched.
                    CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.ON);
                    ApplicationLauncher.launchLocationSourceSettings(mActivity);
                    break;
                case MEMORY_FULL_PROPOSE_CHANGE_TO_INTERNAL:
                case MEMORY_UNAVAILABLE_PROPOSE_CHANGE_TO_INTERNAL:
                case MEMORY_FULL_PROPOSE_CHANGE_TO_SD:
                case MEMORY_UNAVAILABLE_PROPOSE_CHANGE_TO_SD:
                case HIGH_SPEED_SD_RECOMMENDATION_ON_MODE_CHANGE:
                    launchCameraSettings(true);
                    break;
                case APPLICATION_NOTIFICATION_NETWORK:
                    mQrDetectionResult.handleWifiResult();
                    break;
                case CONNECT_WIFI_SETTING:
                    ApplicationLauncher.launchWifiSetting(mActivity);
                    break;
                case UNLOCK_REQUEST_FOR_OPENING_ADD_ON_APP:
                    // The request options must carry an Intent at index 0 and an Integer at index
                    // 1. A shorter array, other types or a null request code fail here with an
                    // exception.
                    final Intent intent = (Intent) request.mOptions[0];
                    final int requestCode = (Integer) request.mOptions[1];
                    // The add-on activity is started only from the close callback, after the
                    // camera device has been closed. The activity is then aborted.
                    mCameraAccessor.closeCamera(new CameraAccessor.CameraDeviceClosedCallback() {
                        @Override
                        public void onCameraDeviceClosed() {
                            mActivity.startActivityForResult(intent, requestCode);
                            mActivity.abort();
                        }
                    });
                    break;
                case UNLOCK_REQUEST_FOR_SELFIE_ACCESSORY:
                    KeyguardManager keyguardManager =
                        (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);
                    // The USB device is connected only when the keyguard is actually dismissed. On
                    // cancel or error nothing is connected, and the dialog is not shown again from
                    // here.
                    keyguardManager.requestDismissKeyguard(mActivity, new
                        KeyguardManager.KeyguardDismissCallback() {
                            @Override
                            public void onDismissSucceeded() {
                                mUsbConnectionManager.connectDevice();
                            }

                            @Override
                            public void onDismissCancelled() {
                                // do nothing;
                            }

                            @Override
                            public void onDismissError() {
                                // do nothing;
                            }
                        });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This is a static class, so it reaches the controller only through the stored reference. Hint
     * text calls look up the view finder fragment through the stored manager on every call.
     */
    private static class MessageControllerImpl implements MessageController {
        private final FragmentController mController;
        private final FragmentManager mManager;

        MessageControllerImpl(FragmentController controller, FragmentManager manager) {
            mController = controller;
            mManager = manager;
        }

        @Override
        public void showDialog(DialogId id, Object... options) {
            mController.showMessageDialog(id, options);
        }

        @Override
        public void showDialog(DialogId id, String messageList, Object... options) {
            mController.showMessageDialog(id, messageList, options);
        }

        @Override
        public void showHintText(HintTextContent content) {
            mController.getViewFinderFragment(mManager).showHintText(content);
        }

        @Override
        public void hideHintText(String targetTag) {
            mController.getViewFinderFragment(mManager).hideHintText(targetTag);
        }

        @Override
        public void rotateDialog() {
            int boundOrientation;
            // In basic layout mode, dialogs follow the device orientation service. In manual mode
            // they follow the manual UI orientation, reduced to Configuration portrait or
            // landscape. An UNKNOWN manual orientation falls back to the default UI orientation.
            if (CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE)
                .isBasicLayoutMode()) {
                boundOrientation = mController.mActivity.getOrientationService().getOrientation();
            } else {
                ManualOrientationLockController.ManualUiOrientation orientation =
                        ManualOrientationLockController.getCurrentOrientation();
                if (orientation == ManualOrientationLockController.ManualUiOrientation.UNKNOWN) {
                    orientation = ManualOrientationLockController.getDefaultUiOrientation();
                }
                boundOrientation = orientation.isPortrait() ? Configuration.ORIENTATION_PORTRAIT
                                                            : Configuration.ORIENTATION_LANDSCAPE;
            }
            mController.mMessageDialogController.setSensorOrientation(boundOrientation);
        }
    }

    private static class HistogramUpdateListenerImpl implements CameraStatusNotifier.HistogramUpdateListener {
        private final FragmentController mController;

        HistogramUpdateListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onHistogramChanged(CaptureResultNotifier.HistogramResult histogramResult) {
            ManualFinderOverlayViewModel manualFinderOverlayViewModel =
                    mController.requireViewModel(ManualFinderOverlayViewModel.class);
            manualFinderOverlayViewModel.onHistogramChangedEvent(histogramResult);
        }
    }

    private static class HandShutterSignsDetectionListenerImpl
                     implements CameraStatusNotifier.HandShutterDetectionListener {
        private final FragmentController mController;

        public HandShutterSignsDetectionListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onDetected(CameraStatusNotifier.HandDetectionResult handDetectResult) {
            // mGestureShutter must be set before the first detection is delivered.
            mController.mGestureShutter.onDetected(handDetectResult);
        }
    }

    private class GestureShutterCallbackImpl implements GestureShutter.GestureShutterHost {
        private FragmentController mController;

        private GestureShutterCallbackImpl(FragmentController controller) {
            mController = controller;
        }

        private SelfTimerInterface mSelfTimerInterface = new SelfTimerInterface() {
            @Override
            public SoundPlayer.Type getSoundType() {
                // Count down with no sound.
                return null;
            }

            @Override
            public int getDurationInMillisecond() {
                // The gesture countdown lasts 2000 - 500 = 1500 ms.
                return 2000 - 500;
            }

            @Override
            public int getCountDownIconId() {
                return R.drawable.photopro_handshutter_timer_hand_icn;
            }
        };

        @Override
        public GestureShutterView getGestureShutterView() {
            ViewFinderFragment viewFinderFragment = FragmentController.this
                    .getViewFinderFragment(FragmentController.this.getFragmentManager());
            GestureShutterView view = viewFinderFragment.getGestureShutterView();

            return view;
        }

        @Override
        public void showGestureShutterView() {
            ViewFinderFragment viewFinderFragment = FragmentController.this
                    .getViewFinderFragment(FragmentController.this.getFragmentManager());
            viewFinderFragment.showGestureShutterView();
        }

        @Override
        public void hideGestureShutterView() {
            ViewFinderFragment viewFinderFragment = FragmentController.this
                    .getViewFinderFragment(FragmentController.this.getFragmentManager());
            viewFinderFragment.hideGestureShutterView();
        }

        @Override
        public void startGestureShutterCountDown() {
            // Each guard returns before any side effect. If a dialog is open, storage is not
            // writable or the camera is not previewing, no countdown starts, the auto power off
            // timer is not restarted and the camera state is unchanged.
            if (mController.isMessageDialogOpened()) {
                return;
            }
            if (!mController.isStorageWritable()) {
                return;
            }
            if (!mController.isPreview()) {
                return;
            }

            // Starting a countdown counts as user activity for the auto power off timer.
            mController.mActivity.restartAutoPowerOffTimer();

            // A self-timer drive mode takes precedence over the gesture countdown.
            SelfTimerInterface selfTimerInterface = mSelfTimerInterface;
            DriveMode driveModeSelfTimerInterface = CameraProSetting.getInstance().get(
                    CameraSettings.DRIVE_MODE);
            // The drive mode value itself serves as the self-timer interface, replacing the
            // hand-icon countdown and its 1500 ms.
            if (driveModeSelfTimerInterface.isSelftimerMode()) {
                selfTimerInterface = driveModeSelfTimerInterface;
            }

            ViewFinderFragment viewFinderFragment = mController
                    .getViewFinderFragment(mController.getFragmentManager());
            // The view finder and the external display are both prepared with the same interface.
            // This happens before the handler starts and before the state moves to
            // COUNTING_SELF_TIMER. mExternalDisplayFragment must already be set at this point.
            viewFinderFragment.prepareSelfTimerCountDown(selfTimerInterface);
            ExternalDisplayFragment externalDisplayFragment = mController.mExternalDisplayFragment;
            externalDisplayFragment.prepareSelfTimerCountDown(selfTimerInterface);

            mController.mSelftimerHandler.start(selfTimerInterface);
            mController.changeCameraStateTo(CameraState.COUNTING_SELF_TIMER);
        }

        @Override
        public boolean canShowGestureShutterView() {
            // The gesture shutter view may always be shown. The countdown guards apply only when a
            // countdown starts.
            return true;
        }
    }

    private static class FocusMagnificationResultListenerImpl
            implements CameraStatusNotifier.FocusMagnificationResultListener {
        private final FragmentController mController;

        public FocusMagnificationResultListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onFocusMagnificationResultChanged(
                CaptureResultNotifier.FocusMagnificationResult magnificationResult) {
            CameraProSetting setting= CameraProSetting.getInstance();
            FocusMagnification magnification = setting.get(CameraSettings.FOCUS_MAGNIFICATION);
            float ratio = setting.get(CameraSettings.FOCUS_MAGNIFICATION_RATIO).floatValue();
            // Results are forwarded only while magnification is on and the reported ratio exactly
            // equals the stored ratio. A result for any other ratio is dropped. The comparison is
            // exact float equality.
            if (magnification.getBooleanValue()
                    && (ratio == magnificationResult.getFocusMagnificationRatio())) {
                ManualFinderOverlayViewModel manualFinderOverlayViewModel =
                        mController.requireViewModel(ManualFinderOverlayViewModel.class);
                manualFinderOverlayViewModel.onFocusMagnificationResultChanged(magnificationResult);
            }
        }
    }

    private static class FocusDistanceListenerImpl implements CameraStatusNotifier.FocusDistanceListener {
        @Override
        public void onFocusDistanceChanged(float distance) {
            CameraProSetting setting = CameraProSetting.getInstance();

            FocusMode focusMode = setting.get(CameraSettings.FOCUS_MODE);
            // Outside AF modes the stored focus distance is never updated from capture results.
            if (!focusMode.isAf()) {
                return;
            }

            // The float is boxed to a Float for this check. Float.equals compares bit patterns, so
            // 0.0f and -0.0f differ and NaN equals NaN.
            if (setting.get(CameraSettings.FOCUS_DISTANCE).equals(distance)) {
                // Do not update because it is same as the stored value.
                return;
            }

            setting.set(CameraSettings.FOCUS_DISTANCE, Float.valueOf(distance), false);
        }
    }

    private static class FaceDetectListenerImpl implements CameraStatusNotifier.FaceDetectListener {
        private final FragmentController mController;

        private Boolean mIsFaceDetectionIdSupported;

        FaceDetectListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onFaceDetectStarted() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
        }

        @Override
        public void onFaceDetected(CameraStatusNotifier.DetectedFace detectedFaces, boolean isSmileMode,
                boolean isAfLocked) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // Face ID support is decided once, on the first non-empty result, and stays undecided
            // while results are empty. Once it is false, every later result gets IDs assigned
            // here.
            if (mIsFaceDetectionIdSupported == null) {
                if (!detectedFaces.getFaceList().isEmpty()) {
                    mIsFaceDetectionIdSupported = FaceDetectUtil.hasValidFaceId(detectedFaces);
                }
            } else if (!mIsFaceDetectionIdSupported) {
                FaceDetectUtil.setUuidFaceDetectionResult(detectedFaces);
            }
            boolean isFaceDetected = !detectedFaces.getFaceList().isEmpty()
                    && (detectedFaces.getFaceList().size() > 0);
            CameraProSetting setting = CameraProSetting.getInstance();
            // While AF-S is locked and the platform draws the focus frame, face results are
            // dropped. The view finder gets neither a detection nor a loss in that case.
            if (isAfLocked && isFaceDetected
                    && setting.get(CameraSettings.FOCUS_MODE) == FocusMode.AF_S
                    && PlatformCapability.isFocusFramePlatformDrawingSupported(
                            setting.getCurrentCameraId())) {
                if (CamLog.DEBUG) {
                    CamLog.e("Face detected after AF Locked");
                }
                return;
            }
            ViewFinderFragment viewFinderFragment = mController
                    .getViewFinderFragment(mController.getFragmentManager());
            if (isFaceDetected) {
                // The second argument is true when object tracking is not possible.
                viewFinderFragment.onFaceDetected(detectedFaces, !mController.canObjectTracking(),
                        isSmileMode);
            } else {
                viewFinderFragment.onFaceLost(isSmileMode);
            }
        }

        @Override
        public void onFaceDetectStopped() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            ViewFinderFragment viewFinderFragment = mController.getViewFinderFragment(mController.getFragmentManager());
            // A stopped detection is reported to the view finder as a face loss with smile mode
            // off.
            viewFinderFragment.onFaceLost(false);
        }
    }

    private static class DeviceListenerImpl implements CameraStatusNotifier.DeviceListener {

        private final FragmentController mController;

        DeviceListenerImpl(FragmentController controller) {

            mController = controller;
        }

        @Override
        public void onDeviceError() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            // Called directly on the callback thread, not posted through runOnUiThread.
            mController.showMessageDialog(DialogId.ERROR_IN_USE_BY_ANOTHER_APPLICATION);
        }

    }

    private static class DetectSceneListenerImpl implements CameraStatusNotifier.DetectSceneListener {

        private final FragmentController mController;

        DetectSceneListenerImpl(FragmentController controller) {

            mController = controller;
        }

        @Override
        public void onDetectedSceneChanged(final CameraStatusNotifier.DetectedScene scene) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                // Validity is checked when the task runs on the UI thread, against the settings
                // current at that moment.
                if (isSceneRecognitionValid()) {
                    mController.mCameraEventNotifier.onDetectedSceneChanged(scene);
                } else {

                    // An invalid scene is still delivered, as a scene built from null, so the
                    // listener always gets an update instead of keeping the last scene.
                    mController.mCameraEventNotifier.onDetectedSceneChanged(
                            new CameraStatusNotifier.DetectedScene(null));
                }
            });
        }

        /**
         * Valid only in a scene recognition mode. In video, only FULL_HD with video HDR not HDR_ON
         * qualifies.
         */
        private boolean isSceneRecognitionValid() {

            CameraProSetting setting = CameraProSetting.getInstance();
            CapturingMode capturingMode = setting.get(CommonSettings.CAPTURING_MODE);
            if (capturingMode.isSceneRecognitionMode()) {
                if (capturingMode.isVideo()) {
                    VideoSize videoSize = setting.get(CameraSettings.VIDEO_SIZE);
                    VideoHdr videoHdr = setting.get(CameraSettings.VIDEO_HDR);
                    return VideoSize.FULL_HD == videoSize
                            && videoHdr != VideoHdr.HDR_ON;
                }
                return true;
            }
            return false;
        }
    }

    private static class CaptureCallbackImpl implements CameraAccessor.CaptureCallback {
        private final FragmentController mController;

        /**
         * Reset in onPrepareBurstDone and incremented on the callback thread. The posted runnable
         * uses the count taken when it was posted.
         */
        private int mBurstCount;

        CaptureCallbackImpl(FragmentController controller) {

            mController = controller;
        }

        @Override
        public void onSnapshotRequestDone(final int requestId, final Bitmap thumbnail) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke: requestId = " + requestId);
            }
            mController.mActivity.runOnUiThread(() -> {
                // Internal request handling runs before the listener is notified, in the same
                // UI-thread task.
                mController.handleCaptureRequestDone(requestId);
                mController.mCameraEventNotifier.onSnapshotRequestDone(requestId, thumbnail);
            });
        }

        @Override
        public void onShutterAction(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                mController.mCameraEventNotifier.onShutterAction(requestId);
            });
        }

        @Override
        public void onDiscardedSnapshotRequest(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
        }

        @Override
        public void onPrepareBurstDone(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mBurstCount = 0;
            mController.mActivity.runOnUiThread(() -> {
                mController.mCameraEventNotifier.onPrepareBurstDone(requestId);
            });
        }

        @Override
        public void onBurstShutterAction(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            final int burstCount = ++mBurstCount;
            mController.mActivity.runOnUiThread(() -> {
                mController.mCameraEventNotifier.onBurstShutterAction(requestId, burstCount);
            });
        }

        @Override
        public void onBurstShutterDone(final int requestId) {
            mController.mActivity.runOnUiThread(() -> {

                mController.mCameraEventNotifier.onBurstShutterDone(requestId);
            });
        }

        @Override
        public void onBurstCaptureDone(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                mController.handleCaptureRequestDone(requestId);
                mController.mCameraEventNotifier.onBurstCaptureDone(requestId);
            });
        }

        @Override
        public void onBurstCaptureRejected(final int requestId, final int reason) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                mController.mCameraEventNotifier.onBurstCaptureRejected(requestId);
            });
        }

        @Override
        public void onStoreFinished(final int requestId, final StoreDataResult result) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke requestId = " + result.getRequestedId());
            }
            mController.mActivity.runOnUiThread(() -> {
                // handleStoreFinished runs only for the last result of a saving group. The
                // listener is told about every result.
                if (result.isFinalInSavingGroup()) {
                    mController.handleStoreFinished(requestId);
                }
                mController.mCameraEventNotifier.onStoreFinished(requestId, result);
                mController.returnOneShotResult(result);
            });
        }

        @Override
        public void onStoreError(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            // The dialog is requested on the callback thread before posting. handleStoreFinished
            // runs for every error, with no group check.
            mController.showMessageDialog(DialogId.COULD_NOT_SAVE_PHOTO);
            mController.mActivity.runOnUiThread(() -> {
                mController.handleStoreFinished(requestId);
                mController.mCameraEventNotifier.onStoreError(requestId);

            });
        }

        @Override
        public void onExposureStarted(final int requestId, final int duration,
                final boolean isSoundDivided, final boolean isLongExposure) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke shutter duration = " + duration);
            }
            mController.mActivity.runOnUiThread(() -> {
                mController.mCameraEventNotifier
                        .onExposureStarted(requestId, duration, isSoundDivided, isLongExposure);
            });
        }

        @Override
        public void onExposureDone(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                mController.handleExposureDone(requestId);
                mController.mCameraEventNotifier.onExposureDone(requestId);
            });
        }

        @Override
        public void onChangeToReady() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                // The settings holder is built inside the UI-thread task, from the settings at run
                // time.
                mController.handleChangeToReady(
                        CameraProSetting.getInstance().createCameraSettingsHolder());
            });
        }

        @Override
        public void onPreCaptureRequested(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // Display flash calls here and in onCapturingFinished run on the callback thread.
            mController.mDisplayFlashController.show(
                    CameraProSetting.getInstance().getCurrentCameraId());
        }

        @Override
        public void onCapturingFinished(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mDisplayFlashController.enable(false);
            mController.mDisplayFlashController.hide();
            // Shutter feedback is cleared only while a remote is connected.
            if (mController.mIsRemoconConnected) {
                mController.mRemoconManager.setShutterFeedback(false);
            }
        }
    }

    private class ExternalDisplayCallBackImpl implements ExternalDisplayCallBack {

        private FragmentController mController;

        ExternalDisplayCallBackImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onExternalDisplayConnected() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A connect while paused is ignored. A disconnect below has no pause check, so
                    // the flag is always cleared.
                    if (mIsPaused) {
                        return;
                    }
                    if (CamLog.DEBUG) {
                        CamLog.d("External display connected");
                    }
                    mIsExtDispConnected = true;
                    // Surfaces are switched only after preview is initialized. Before that, only
                    // the flag is updated.
                    if (mController.mIsPreviewInitialized) {
                        mController.switchSurfaceForExternalDisplay();
                    }
                }
            });
        }

        @Override
        public void onExternalDisplayDisconnected() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CamLog.DEBUG) {
                        CamLog.d("External display disconnected");
                    }
                    mIsExtDispConnected = false;
                    if (mController.mIsPreviewInitialized) {
                        mController.switchSurfaceForExternalDisplay();
                    }
                }
            });
        }

        @Override
        public void onExternalDisplaySurfaceChanged(final Surface surface, final Size surfaceSize) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsPaused) {
                        return;
                    }
                    if (CamLog.DEBUG) {
                        CamLog.d("External display surface changed");
                    }
                    // A surface is forwarded only while the display is marked connected.
                    if (mIsExtDispConnected) {
                        mCameraAccessor.setSurface(surface, surfaceSize);
                    }
                }
            });
        }
    }

    /**
     * Forwards UI requests to the controller or the camera accessor, gating some of them on the
     * controller's camera state.
     */
    private static class CameraOperatorImpl implements CameraOperator {

        private final FragmentController mController;

        private final CameraAccessor mCameraAccessor;

        private final FragmentManager mFragmentManager;

        public CameraOperatorImpl(FragmentController controller, CameraAccessor cameraAccessor,
                FragmentManager fragmentManager) {
            mController = controller;
            mCameraAccessor = cameraAccessor;
            mFragmentManager = fragmentManager;
        }

        @Override
        public void setCameraKeyEnabled(final boolean enabled) {

            // The key state goes both to the user event checker and to the BLE remote key
            // callback.
            if (enabled) {
                mController.mUserEventAcceptChecker
                        .occurEvent(UserEventKind.ENABLE_CAMERA_KEY);
            } else {
                mController.mUserEventAcceptChecker.occurEvent(UserEventKind.DISABLE_CAMERA_KEY);
            }
            mController.mBleRemoteKeyCallback.setKeyEnabled(enabled);
        }

        @Override
        public boolean setLens(Pair<CameraInfo.CameraId, Float> lens, Float zoomRatio) {

            // Lens changes are accepted only in PREVIEWING. Otherwise this returns false and no
            // setting is touched.
            if (mController.mCameraState != CameraState.PREVIEWING) {
                return false;
            }

            CameraProSetting setting = CameraProSetting.getInstance();
            CapturingMode currentMode = setting.get(CommonSettings.CAPTURING_MODE);
            CameraInfo.CameraId currentId = setting.get(CommonSettings.CAMERA_ID);
            VideoSize currentVideoSize = setting.get(CameraSettings.VIDEO_SIZE);

            mController.stopObjectTracking();
            // Camera settings are switched to lens.first first, so VIDEO_SIZE and VIDEO_MF_HDR
            // below are read after the camera change.
            setting.changeCameraSetting(currentMode, lens.first);
            // lens.second is a base zoom ratio when zoom ratio control is supported and a focal
            // length otherwise. The same value is also passed to the hybrid zoom range check.
            if (PlatformCapability.isZoomRatioControlSupported()) {
                setting.set(CameraSettings.BASE_ZOOM_RATIO, lens.second);
            } else {
                setting.set(CameraSettings.FOCAL_LENGTH, lens.second);
            }
            VideoSize videoSize = setting.get(CameraSettings.VIDEO_SIZE);
            boolean isSpecialMode = (currentMode.isSlowMotion() || videoSize.isHfrVideo());
            VideoMfHdr videoMfhdr = setting.get(CameraSettings.VIDEO_MF_HDR);
            // Hybrid zoom is AUTO only inside the hybrid zoom range and outside slow motion and
            // HFR video, with MF HDR off. In every other case it is OFF.
            if (ZoomRatio.isInHybridZoomRange(lens.first, lens.second)
                    && !isSpecialMode
                    && !videoMfhdr.getBooleanValue()) {
                setting.set(CameraSettings.HYBRID_ZOOM, HybridZoom.AUTO);
            } else {
                setting.set(CameraSettings.HYBRID_ZOOM, HybridZoom.OFF);
            }

            // The requested zoomRatio is passed as an override in the holder rather than stored
            // through setting.set.
            CameraSettingsHolder newSettings =
                    setting.createCameraSettingsHolder(
                            Collections.singletonList(Pair.create(CameraSettings.ZOOM_RATIO,
                                    zoomRatio)));
            // The state moves to OPENING before the switch starts, so a second setLens returns
            // false until preview resumes.
            mController.changeCameraStateTo(CameraState.OPENING);
            mController.switchModeAndCamera(newSettings, CallbackType.LENS_CHANGE, null);

            return true;
        }

        @Override
        public <T> void setSetting(final SettingKey.Key<T> key, final T value) {
            CameraProSetting setting = CameraProSetting.getInstance();

            // A null value or one equal to the stored value does nothing: no event, no state
            // change, no side effects.
            if (value == null || value.equals(setting.get(key))) {
                return; // nothing to do
            }

            T currentValue = CameraProSetting.getInstance().get(key);

            // VIDEO_SIZE goes entirely through setVideoSize. None of the capture checks or state
            // changes below apply to it.
            if (key == CameraSettings.VIDEO_SIZE) {
                mController.setVideoSize((VideoSize) value);
                return;
            }

            if (key == CameraSettings.ISO) {
                boolean isCurrentAuto = (setting.get(CameraSettings.ISO) == Iso.ISO_AUTO);
                boolean isNewAuto = (value == Iso.ISO_AUTO);
                // True exactly when switching between auto and a manual ISO, for example ISO_AUTO
                // to a manual ISO. A change from one manual ISO to another keeps the AE lock.
                if (isCurrentAuto == !isNewAuto) {
                    mController.changeAeLockState(AutoExposureLock.OFF);
                }
            } else if (key == CameraSettings.PHOTO_FORMAT) {
                // Any format other than JPEG resets the zoom ratio.
                if (value != PhotoFormat.JPEG) {
                    mController.resetZoomRatio();
                }
            } else if (key == CameraSettings.FOCUS_MODE) {
                // A focus mode change always clears touch focus and releases AF lock if it is on.
                // Switching to MF also stops object tracking.
                ViewFinderFragment fragment = mController.getViewFinderFragment(mFragmentManager);
                fragment.clearTouchFocus();
                if (setting.get(CameraSettings.AUTO_FOCUS_LOCK) == AutoFocusLock.ON) {
                    mController.changeAfLockState(AutoFocusLock.OFF, true);
                }
                if (value == FocusMode.MF) {
                    mController.stopObjectTracking();
                }
            } else if (key == CameraSettings.METERING) {
                mController.changeAeLockState(AutoExposureLock.OFF);
            } else if (key == CameraSettings.ASPECT_RATIO) {
                // An aspect ratio change also stops the gesture shutter.
                mController.stopObjectTracking();
                mController.mGestureShutter.stopGestureShutter();
            } else if (key == CameraSettings.TOUCH_INTENTION) {
                mController.stopObjectTracking();
                mController.clearTouchFocus();
            } else if (key == CameraSettings.VIDEO_HDR) {
                mController.stopObjectTracking();
            } else if (key == CameraSettings.PRODUCT_SHOWCASE) {
                mController.stopObjectTracking();
            } else if (key == CameraSettings.VIDEO_MF_HDR) {
                mController.stopObjectTracking();
            } else if (key == CameraSettings.S_CINETONE) {
                mController.stopObjectTracking();
            }

            // Computed before setting.set, because the check substitutes the pending value for its
            // key and compares against the stored preview size.
            boolean isPreviewChange = isPreviewChangeSetting(key, value);
            // The key-specific steps above have already run when this returns. The value itself is
            // not stored and no CHANGE_CAMERA_SETTING event is raised.
            if (mController.isInSingleCapture()
                    || mController.isInBurstCapture()
                    || (mController.isCaptureReadyWorking() && isPreviewChange)) {
                return;
            }

            mController.mUserEventAcceptChecker.occurEvent(UserEventKind.CHANGE_CAMERA_SETTING);

            // BOKEH and FOCUS_MAGNIFICATION get their own states instead of OPENING, even when the
            // preview size would change. The state is set before the value is stored.
            if (CameraSettings.BOKEH.getName().equals(key.getName())) {
                mController.changeCameraStateTo(CameraState.BOKEH_CHANGING);
                mController.stopObjectTracking();
                mController.clearTouchFocus();
            } else if (CameraSettings.FOCUS_MAGNIFICATION.getName().equals(key.getName())) {
                mController.changeCameraStateTo(CameraState.FOCUS_MAGNIFICATION_CHANGING);
            } else if (isPreviewChange) {
                mController.changeCameraStateTo(CameraState.OPENING);
            }

            setting.set(key, value);

            // Runs after the value is stored. The face detection switch and the view finder
            // updates follow the store.
            if (CameraSettings.FOCUS_AREA.getName().equals(key.getName())) {
                mController.switchFaceDetection();
                ViewFinderFragment fragmentViewFinder =
                        mController.getViewFinderFragment(mFragmentManager);
                fragmentViewFinder.onFocusAreaChanged();
                fragmentViewFinder.clearTouchFocus();
                mController.stopObjectTracking();
            }
            if (CameraSettings.FACE_DETECTION.getName().equals(key.getName())
                    || CameraSettings.PRODUCT_SHOWCASE.getName().equals(key.getName())) {
                mController.switchFaceDetection();
                mController.getViewFinderFragment(mFragmentManager).clearTouchFocus();
            }
        }

        /**
         * True when the pending value would give a different preview size. The value is not stored
         * yet, so it stands in for its own key in the lookups below, and every other input comes
         * from the stored settings.
         */
        private <T> boolean isPreviewChangeSetting(final SettingKey.Key<T> key, final T value) {
            final CameraProSetting setting = CameraProSetting.getInstance();

            final CameraInfo.CameraId currentId = setting.get(CommonSettings.CAMERA_ID);
            final CapturingMode currentMode = setting.get(CommonSettings.CAPTURING_MODE);

            final VideoSize currentvideoSize = key == CameraSettings.VIDEO_SIZE
                    ? (VideoSize) value
                    : setting.get(CameraSettings.VIDEO_SIZE);
            final VideoHdr videoHdr = key == CameraSettings.VIDEO_HDR
                    ? (VideoHdr) value
                    : setting.get(CameraSettings.VIDEO_HDR);
            final FocusMagnification focusMagnification =
                    key == CameraSettings.FOCUS_MAGNIFICATION
                            ? (FocusMagnification) value :
                            setting.get(CameraSettings.FOCUS_MAGNIFICATION);
            // A pending ASPECT_RATIO has no resolution of its own, so it is mapped through
            // Resolution.getValueFromAspectRatio for the current mode and camera. A pending
            // RESOLUTION is used as is.
            final Resolution currentResolution = key == CameraSettings.RESOLUTION
                    ? (Resolution) value
                    : key == CameraSettings.ASPECT_RATIO
                            ? Resolution.getValueFromAspectRatio(
                                currentMode,
                                currentId,
                                (AspectRatio) value)
                            : setting.get(CameraSettings.RESOLUTION);

            Rect currentPreviewSize = setting.get(CameraSettings.PREVIEW_SIZE);
            Rect optimalPreviewSize = PlatformDependencyResolver.getOptimalPreviewSize(
                    currentId,
                    currentMode.isVideo()
                            ? currentvideoSize.getVideoRect()
                            : currentResolution.getPictureRect(),
                    currentMode.isVideo(),
                    videoHdr,
                    focusMagnification.getBooleanValue()
                    );

            // Rect equality compares the four edges, so only a real change in size or position
            // counts.
            return !Objects.equals(currentPreviewSize, optimalPreviewSize);
        }

        @Override
        public void setCapturingMode(CapturingMode newMode) {
            if (CamLog.DEBUG) {
                CamLog.d("nextCapturingMode:" + newMode);
            }

            // Mode changes are accepted only while plain previewing; in any other state the
            // request is dropped silently.
            if (mController.mCameraState != CameraState.PREVIEWING) {
                return;
            }
            CameraProSetting setting = CameraProSetting.getInstance();
            CapturingMode prevMode = setting.get(CommonSettings.CAPTURING_MODE);
            CameraInfo.CameraId prevCameraId = setting.get(CommonSettings.CAMERA_ID);
            CameraInfo.CameraId currentCameraId = setting.getCurrentCameraId();
            CameraInfo.CameraId nextCameraId = prevCameraId;
            VideoSize prevVideoSize = setting.get(CameraSettings.VIDEO_SIZE);

            // Record the mode being left only when entering slow motion from a non-slow-motion
            // mode, so a switch between two slow-motion modes keeps the earlier value.
            if (newMode.isSlowMotion() && !prevMode.isSlowMotion()) {
                setting.set(CommonSettings.LAST_CAPTURING_MODE, prevMode, false);
            }

            ViewFinderFragment fragment = mController.getViewFinderFragment(mFragmentManager);
            // Leaving MR clears touch focus both on screen and in the camera, so the next mode
            // does not start with the old focus area.
            if (prevMode == CapturingMode.MR) {
                fragment.clearTouchFocus();
                mCameraAccessor.clearFocus();
            }
            // Tracking is stopped before the mode and camera switch below, whether or not the lens
            // changes.
            mController.stopObjectTracking();
            if (mController.isResetDefaultLens(currentCameraId, prevMode, newMode)) {
                // Video to slow motion picks the physical camera that matches the current zoom
                // step instead of the mode's default camera.
                if (prevMode == CapturingMode.VIDEO && newMode == CapturingMode.SLOW_MOTION) {
                    // special case for switching from Video to Slowmotion
                    int zoomStep = mController.getZoomStep();
                    nextCameraId = mController.getPhysicalCameraIdFromZoomRatio(
                            ZoomStep.getZoomRatio(zoomStep));
                } else {
                    nextCameraId = newMode.getDefaultCameraId();
                }
            }
            // The mode and camera are switched first; the reads below with newMode and
            // nextCameraId depend on this having happened.
            setting.changeCameraSetting(newMode, nextCameraId);

            List<Pair> additionalStaticSettings = new ArrayList<>();
            // Zoom is carried over only between two video modes; in every other switch no zoom
            // ratio is added to the holder.
            if (prevMode.isVideo() && newMode.isVideo()) {
                float nextLogicalZoomRatio = ZoomStep.getZoomRatio(mController.getZoomStep());
                // The base zoom is read for the mode and camera being left, then adjusted for the
                // lens change below.
                float nextBaseZoomRatio = CameraProSetting.getInstance().
                        get(prevMode, currentCameraId, CameraSettings.BASE_ZOOM_RATIO);
                VideoSize nextVideoSize = CameraProSetting.getInstance().
                        get(newMode, nextCameraId, CameraSettings.VIDEO_SIZE);
                VideoMfHdr nextMfHdr = CameraProSetting.getInstance().
                        get(newMode, nextCameraId, CameraSettings.VIDEO_MF_HDR);
                // Each flag is true when that side runs at a high frame rate, either slow motion
                // or an HFR video size.
                boolean prev = prevMode.isSlowMotion()
                        || prevVideoSize.isHfrVideo();
                boolean next = newMode.isSlowMotion() || nextVideoSize.isHfrVideo();
                HybridZoom hybridZoom  = CameraProSetting.getInstance().
                        get(newMode, nextCameraId, CameraSettings.HYBRID_ZOOM);
                nextBaseZoomRatio = mController.getBaseZoomRatioAfterLensChanged(
                        currentCameraId, nextCameraId,
                        nextBaseZoomRatio, nextLogicalZoomRatio, hybridZoom);

                // BACK derives the logical zoom from the camera being left, TELE_PHYSICAL reuses
                // the base zoom ratio, and every other camera resets to 1.0.
                nextLogicalZoomRatio = (nextCameraId == CameraInfo.CameraId.BACK)
                        ? mController.getZoomRatioFromPhysicalCameraId(currentCameraId,
                        nextLogicalZoomRatio, prev, next, nextMfHdr)
                        : (nextCameraId == CameraInfo.CameraId.TELE_PHYSICAL)
                        ? nextBaseZoomRatio
                        : 1.0f;
                // The base zoom is stored in settings, while the zoom ratio goes only into the
                // holder built below.
                setSetting(CameraSettings.BASE_ZOOM_RATIO, nextBaseZoomRatio);
                additionalStaticSettings.add(Pair.create(
                        CameraSettings.ZOOM_RATIO, nextLogicalZoomRatio));
            }

            // The UI orientation is taken from the mode being left, not from newMode.
            additionalStaticSettings.add(Pair.create(CameraSettings.UI_ORIENTATION,
                    mController.getUiOrientation(prevMode)));
            WhiteBalance currentWhiteBalance = setting.get(CameraSettings.WHITE_BALANCE);
            WbExtensionData wbExtensionData = CameraProSetting.getInstance().
                    get(CameraSettings.WB_EXTENSION_DATA);
            // getAbGmValue yields amber-blue at index 0 and green-magenta at index 1 for the
            // current white balance value.
            additionalStaticSettings.add(Pair.create(CameraSettings.AMBER_BLUE,
                    wbExtensionData.getAbGmValue(currentWhiteBalance.getValue())[0]));
            additionalStaticSettings.add(Pair.create(CameraSettings.GREEN_MAGENTA,
                    wbExtensionData.getAbGmValue(currentWhiteBalance.getValue())[1]));

            CameraSettingsHolder holder = CameraProSetting.getInstance()
                    .createCameraSettingsHolder(additionalStaticSettings);
            mController.switchModeAndCamera(holder, CallbackType.MODE_CHANGE, null);

            mController.switchFaceDetection();

            // High-performance mode is requested for every mode except the basic layout ones.
            mCameraAccessor.requestHighPerformanceMode(!newMode.isBasicLayoutMode());

            fragment.notifyCapturingModeChanged(newMode);

            // Need to resize the SurfaceContainer when changing between Basic and non BasicModes
            if ((prevMode.isManualOperationMode() && newMode.isBasicLayoutMode())
                    || (prevMode.isBasicLayoutMode() && newMode.isManualOperationMode())) {
                fragment.resizeSurfaceContainer();
                fragment.adjustHintTextView();
                fragment.setRectanglesVisibility(View.VISIBLE);

                LayoutDependencyResolver.requestToRemoveSystemUi(
                        mController.mActivity.getWindow().getDecorView());
                // Moving to OPENING leaves PREVIEWING, so further setCapturingMode calls are
                // ignored until the state returns to PREVIEWING.
                mController.changeCameraStateTo(CameraState.OPENING);
                mController.showBlackScreen();
            }

            // Going from a manual mode to BASIC_PHOTO stops focus-distance updates and re-applies
            // the thermal state, unless ultra low power mode is already on.
            if (prevMode.isManualOperationMode() && newMode == CapturingMode.BASIC_PHOTO) {
                mController.mCameraOperator.setFocusDistanceListenerEnabled(false);

                if (!mController.mActivity.isUltraLowPowerMode()) {
                    // WARNING also switches the activity to ultra low power mode; WARNING_EXTRA is
                    // only reported.
                    if (mController.mActivity.isThermalWarningState()) {
                        mController.mCameraEventNotifier
                                .onThermalStateChanged(SystemEventNotifier.ThermalStatus.WARNING);
                        mController.mActivity.setUltraLowPowerMode(true);
                    } else if (mController.mActivity.isThermalWarningExtraState()) {
                        mController.mCameraEventNotifier
                                .onThermalStateChanged(SystemEventNotifier.ThermalStatus.WARNING_EXTRA);
                    }
                }
            } else if (newMode.isManualOperationMode()) {
                // In manual modes the focus-distance listener runs only while the focus mode is
                // AF.
                mController.mCameraOperator.setFocusDistanceListenerEnabled(
                        CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE).isAf());
            }
        }

        @Override
        public void changeWhiteBalance(WhiteBalance nextMode) {
            // Only the white balance key is applied; amber-blue and green-magenta are not re-sent
            // here.
            ArrayList<Pair> additionalSettings = new ArrayList<>();
            additionalSettings.add(Pair.create(CameraSettings.WHITE_BALANCE, nextMode));
            CameraSettingsHolder holder = CameraProSetting.getInstance()
                    .createCameraSettingsHolder(additionalSettings);

            ArrayList<String> settingsToApply = new ArrayList<>();
            settingsToApply.add(CameraSettings.WHITE_BALANCE.getName());
            mCameraAccessor.applyChangedSetting(settingsToApply, holder, null);
        }

        @Override
        public boolean isZoomSupported() {
            return mController.isZoomSupported();
        }

        @Override
        public void notifyZoomRejected() {
            mController.notifyZoomRejected();
        }

        @Override
        public void notifyZoomStart() {
            mController.prepareZoom();
        }

        @Override
        public void notifyZoomStop() {
            mController.finishZoom();
        }

        @Override
        public void changeZoomStep(int zoomStep) {
            mController.setZoomStep(zoomStep);
        }

        @Override
        public void jumpZoomStep(int zoomStepFrom, int zoomStepTo) {
            mController.mEventProcedure.getZoomJumpProcedure()
                    .onJumpZoom(zoomStepFrom, zoomStepTo);
        }

        @Override
        public void changeAbGm(float amberBlue, float greenMagenta) {
            ArrayList<Pair> additionalSettings = new ArrayList<>();
            additionalSettings.add(Pair.create(CameraSettings.AMBER_BLUE, amberBlue));
            additionalSettings.add(Pair.create(CameraSettings.GREEN_MAGENTA, greenMagenta));
            CameraSettingsHolder holder = CameraProSetting.getInstance()
                    .createCameraSettingsHolder(additionalSettings);

            ArrayList<String> settingsToApply = new ArrayList<>();
            settingsToApply.add(CameraSettings.AMBER_BLUE.getName());
            settingsToApply.add(CameraSettings.GREEN_MAGENTA.getName());
            mCameraAccessor.applyChangedSetting(settingsToApply, holder, null);
        }

        @Override
        public void prepareFetchCustomWb() {
            // apply the static custom WB settings to camera
            CameraSettingsHolder holder = CameraProSetting.getInstance().createCameraSettingsHolder(
                    STATIC_SETTINGS_ON_CUSTOM_WB);
            // Every key in the static list is applied, so the list and the applied names always
            // match.
            ArrayList<String> settingsToApply = new ArrayList<>();
            for (Pair pair : STATIC_SETTINGS_ON_CUSTOM_WB) {
                settingsToApply.add(((SettingKey.Key) pair.first).getName());
            }
            mCameraAccessor.applyChangedSetting(settingsToApply, holder, null);

            // Listeners are told custom WB started only after the static settings were sent to the
            // camera.
            mController.mCameraEventNotifier.onWbCustomStarted();
        }

        @Override
        public void fetchCustomWb() {
            mCameraAccessor.startWbCustom(new WbCustomStateChangedCallbackImpl(mController));
        }

        @Override
        public void changeAfLock(AutoFocusLock lock) {
            mController.changeAfLockState(lock, true);
        }

        @Override
        public void changeFocusDistance(float distance) {
            mController.setFocusDistance(distance);
        }

        @Override
        public void cancelSelfTimer() {
            mController.cancelSelfTimer();
        }

        @Override
        public void changeAeLock(AutoExposureLock lock) {
            mController.changeAeLockState(lock);
        }

        @Override
        public void finishCustomWb() {
            // Custom WB is stopped before the static settings are restored from a holder built
            // from the current settings.
            mCameraAccessor.stopWbCustom();

            CameraSettingsHolder holder = CameraProSetting.getInstance().createCameraSettingsHolder();
            ArrayList<String> settingsToApply = new ArrayList<>();
            for (Pair pair : STATIC_SETTINGS_ON_CUSTOM_WB) {
                boolean isTouchIntentionSet = holder.getTouchIntention()
                        == TouchIntention.FOCUS_AND_EXPOSURE;
                // If we should restore an updated metering to FocusArea we need to set it
                if (pair.first == CameraSettings.METERING
                        && isTouchIntentionSet
                        && mController.mTouchedRect != null) {
                    mCameraAccessor.setFocusPosition(mController.mTouchedRect, false, true,
                            holder.getMetering(), null, null);
                } else {
                    settingsToApply.add(((SettingKey.Key) pair.first).getName());
                }
            }
            mCameraAccessor.applyChangedSetting(settingsToApply, holder, null);
            // Finishing this way reports a zero status and no result values.
            mController.mCameraEventNotifier.onWbCustomFinished(0, null, null, null, null);
        }

        @Override
        public void changeFocusPosition(Point position) {
            mController.setTouchedPosition(position);
        }

        @Override
        public void startObjectTracking(Point position) {
            mController.startObjectTracking(position);
        }

        @Override
        public void stopObjectTracking() {
            mController.stopObjectTracking();
        }

        @Override
        public void clearTouchFocus() {
            mController.clearTouchFocus();
        }

        @Override
        public void requestCaptureReady() {
            mController.requestCaptureReady();
        }

        @Override
        public void toggleSelfTimer() {
            FocusMode mode = CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE);
            // AF_S and MF request capture readiness before toggling the timer; the result is not
            // checked, and other focus modes toggle directly.
            if (mode == FocusMode.AF_S
                    || mode == FocusMode.MF) {
                mController.requestCaptureReady();
            }

            mController.toggleSelfTimer();
        }

        @Override
        public void requestBurstCapture() {
            // Burst starts only when the capture-ready request was accepted.
            if (!mController.requestCaptureReady()) {
                return;
            }
            mController.requestBurstCapture();
        }

        @Override
        public void requestCaptureCancel() {
            mController.requestCaptureCancel();
        }

        @Override
        public void prepareRecording() {
            mController.prepareRecording();
        }

        @Override
        public void startRecording() {
            mController.startRecording();
        }

        @Override
        public void stopRecording() {
            mController.stopRecording();
        }

        @Override
        public void resumeRecording() {
            // Resume is ignored unless recording is paused, which keeps the state and the recorder
            // in step.
            if (mController.mCameraState != CameraState.PAUSE_RECORDING) {
                return;
            }
            mCameraAccessor.resumeRecording();
            mController.changeCameraStateTo(CameraState.RECORDING);
        }

        @Override
        public void pauseRecording() {
            // Pause is ignored unless recording is running.
            if (mController.mCameraState != CameraState.RECORDING) {
                return;
            }
            mCameraAccessor.pauseRecording();
            mController.changeCameraStateTo(CameraState.PAUSE_RECORDING);
        }

        @Override
        public void takeSnapshot() {
            // While recording or paused, a snapshot goes straight to the camera with a new request
            // id and skips all capture-ready checks below.
            if (mController.mCameraState == CameraState.RECORDING
                    || mController.mCameraState == CameraState.PAUSE_RECORDING) {
                int requestId = mController.mRequestIdGenerator.getNext();
                boolean needToSaveOriginal = TransferAndTagging.OFF.getBooleanValue();
                CameraAccessor.RequestCaptureParam param =
                        new CameraAccessor.RequestCaptureParam(requestId, needToSaveOriginal);
                mCameraAccessor.startCapture(param, new CaptureCallbackImpl(mController));
                mController.mCameraEventNotifier.onVideoSnapshotRequested(requestId);
                return;
            }

            // Still capture needs every check below to pass: capture accepted, a preview or
            // capture-ready or focus-search state, then an accepted capture-ready request.
            if (!mController.canCaptureAccepted()) {
                return;
            }

            boolean available = mController.isPreview()
                    || mController.isCaptureReadyWorking()
                    || mController.isInFocusSearch();

            if (!available) {
                return;
            }

            if (!mController.requestCaptureReady()) {
                return;
            }
            mController.requestCapture();
        }

        @Override
        public void setPowerSavingMode(boolean powerSaving) {
            // Power saving stops the gesture shutter before dropping to ultra low power; leaving
            // it only returns to low power mode.
            if (powerSaving) {
                mController.mGestureShutter.stopGestureShutter();
                mCameraAccessor.setUltraLowPowerMode();
            } else {
                mCameraAccessor.setLowPowerMode();
            }
        }

        @Override
        public void closeCamera(final Runnable runnable) {
            mCameraAccessor.closeCamera(new CameraAccessor.CameraDeviceClosedCallback() {
                @Override
                public void onCameraDeviceClosed() {
                    // A null runnable is allowed; the close still happens.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }

        @Override
        public void setFocusDistanceListenerEnabled(boolean enabled) {
            if (enabled) {
                // The listener is created once and reused on every later enable; disabling only
                // detaches it.
                if (mController.mFocusDistanceListener == null) {
                    mController.mFocusDistanceListener = new FocusDistanceListenerImpl();
                }
                mCameraAccessor.setFocusDistanceListener(mController.mFocusDistanceListener);
            } else {
                mCameraAccessor.setFocusDistanceListener(null);
            }
        }

        @Override
        public void startHandDetection() {
            mCameraAccessor.startHandDetection();
        }

        @Override
        public void stopHandDetection() {
            mCameraAccessor.stopHandDetection();
        }

        @Override
        public void setPoseRotationListener(CameraStatusNotifier.PoseRotationResultListener listener) {
            mCameraAccessor.setPoseRotationListener(listener);
        }

        @Override
        public void startMonitorPoseRotation() {
            mCameraAccessor.startMonitorPoseRotation();
        }

        @Override
        public void stopMonitorPoseRotation() {
            mCameraAccessor.stopMonitorPoseRotation();
        }

        @Override
        public void requestStartHistogramMonitoring() {
            mCameraAccessor.requestStartHistogramMonitoring();
        }

        @Override
        public void requestStopHistogramMonitoring() {
            mCameraAccessor.requestStopHistogramMonitoring();
        }

        @Override
        public void prepareStartFocusMagnification() {
            mController.prepareStartFocusMagnification();
        }

        @Override
        public boolean isFocusMagnifying() {
            return mController.isFocusMagnifying();
        }

        @Override
        public void stopFocusMagnification() {
            mController.stopFocusMagnification();
        }

        @Override
        public void startFocusMagnificationResultMonitoring() {
            mCameraAccessor.startFocusMagnificationResultMonitoring();
        }

        @Override
        public void stopFocusMagnificationResultMonitoring() {
            mCameraAccessor.stopFocusMagnificationResultMonitoring();
        }

        @Override
        public void setFocusMagnificationPosition(Point position) {
            mController.setFocusMagnificationPosition(position);
        }

        @Override
        public void onFocusMagnificationPositionSwiped(Point position, Point direction, Point status) {
            mController.onFocusMagnificationPositionSwiped(position, direction, status);
        }

        @Override
        public void startAeAwbLockStateDetection() {
            mCameraAccessor.startAeAwbLockStateDetection();
        }

        @Override
        public void stopAeAwbLockStateDetection() {
            mCameraAccessor.stopAeAwbLockStateDetection();
        }

        @Override
        public void startMonitorLowLightState() {
            mCameraAccessor.startMonitorLowLightState();
        }

        @Override
        public void stopMonitorLowLightState() {
            mCameraAccessor.stopMonitorLowLightState();
        }
    }

    private static class BokehResultListenerImpl implements
        CameraStatusNotifier.BokehResultListener {
        private final FragmentController mController;
        /**
         * Quality below this is reported as low; for example 49 is low and 50 is not.
         */
        private static final int BOKEH_MIN_ACCEPTABLE_QUALITY = 50;

        BokehResultListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onBokehResultChanged(int status, int quality) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke: status=" + status + ", quality=" + quality);
            }

            boolean isLowQuality =
                (quality < BOKEH_MIN_ACCEPTABLE_QUALITY);

            mController.mCameraEventNotifier.onBokehResultChanged(status, isLowQuality);
        }
    }

    private class BleRemoteKeyCallbackImpl implements KeyCallback {
        private RemoconManager.BleRemoteKeyEvents mCurrentKeyCode = null;
        private int mCurrentKeyLevel = 0;
        private boolean mIsKeyEnabled = true;

        @Override
        public void onKeyDown(final BleRemoteKeyEvents keyCode, final Integer keyLevel) {
            mActivity.restartAutoPowerOffTimer();
            // While idle, S2 alone is ignored; while busy, only S1 -> S2 goes on.
            if (mIsEventRunning == null && mCurrentKeyCode == null) {
                if (keyCode == KEY_CODE_S2) {
                    return;
                }
            } else if (!(mCurrentKeyCode == KEY_CODE_S1 && keyCode == KEY_CODE_S2)) {
                return;
            }
            // During burst post-processing, refused keys are only counted, including zoom keys
            // when zoom is not accepted. The press still goes on to the UI step below.
            if (mIsBurstPostProcessing) {
                IddBurstPerformanceEvent.Context
                    eventContext = IddBurstPerformanceEvent.Context;
                if (!isAcceptableKeyEvent(keyCode)) {
                    eventContext.setRemoteOperationInvalidCount(
                            eventContext.getRemoteOperationInvalidCount() + 1);
                } else if ((keyCode == KEY_CODE_ZOOM_MINUS || keyCode == KEY_CODE_ZOOM_PLUS)
                        && !isZoomAccepted()) {
                    eventContext.setRemoteOperationInvalidCount(
                            eventContext.getRemoteOperationInvalidCount() + 1);
                }
            }
            // The held key is recorded on the calling thread before posting, so the next onKeyDown
            // is gated on it straight away.
            mCurrentKeyCode = keyCode;
            // A missing level is stored as 0, the same value used when no key is held.
            mCurrentKeyLevel = keyLevel == null ? 0 : keyLevel;
            // Acceptance is checked again on the UI thread, against the settings in force when the
            // posted task runs.
            mActivity.runOnUiThread(() -> {
                mUserOperationNotifier.onRemoconKeyPressed();
                // -1 means no Android key event is synthesized; only REC, S1, S2 and the zoom keys
                // set both values.
                int keyCodeInt = -1;
                int keyActionInt = -1;
                switch (keyCode) {
                    case KEY_CODE_C1:
                        if (!isAcceptableKeyEvent(keyCode)) {
                            break;
                        }
                        final CameraProSetting settings = CameraProSetting.getInstance();
                        final RemoteButtonCustom remoteButtonCustom = settings.
                                get(CommonSettings.REMOTE_BUTTON_CUSTOM);
                        final CapturingMode mode = settings.get(CommonSettings.CAPTURING_MODE);
                        // C1's action depends on the REMOTE_BUTTON_CUSTOM setting. In most cases
                        // an active focus magnification is stopped first, and that press does
                        // nothing else.
                        if (remoteButtonCustom == RemoteButtonCustom.FOCAL_LENGTH) {
                            if (mCameraOperator.isFocusMagnifying()) {
                                mCameraOperator.stopFocusMagnification();
                            } else {
                                mCameraEventNotifier.onLensChangedByRemocon();
                            }
                            break;
                        }

                        if (remoteButtonCustom == RemoteButtonCustom.CAPTURING_MODE) {
                            if (mCameraOperator.isFocusMagnifying()) {
                                mCameraOperator.stopFocusMagnification();
                                break;
                            }

                            // Cycles I_AUTO, MANUAL_P, MANUAL_S, MANUAL_M, BASIC_PHOTO, then back
                            // to I_AUTO. VIDEO and SLOW_MOTION also go to I_AUTO, and any other
                            // mode is left as is.
                            switch (mode) {
                                case I_AUTO:
                                    mCameraOperator.setCapturingMode(CapturingMode.MANUAL_P);
                                    break;
                                case MANUAL_P:
                                    mCameraOperator.setCapturingMode(CapturingMode.MANUAL_S);
                                    break;
                                case MANUAL_S:
                                    mCameraOperator.setCapturingMode(CapturingMode.MANUAL_M);
                                    break;
                                case MANUAL_M:
                                    mCameraOperator.setCapturingMode(CapturingMode.BASIC_PHOTO);
                                    break;
                                case BASIC_PHOTO:
                                case VIDEO:
                                case SLOW_MOTION:
                                    mCameraOperator.setCapturingMode(CapturingMode.I_AUTO);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }

                        if (remoteButtonCustom == RemoteButtonCustom.PHOTO_VIDEO) {
                            mCameraEventNotifier.onToggleCapturingMode();
                            break;
                        }

                        if (remoteButtonCustom == RemoteButtonCustom.FRONT) {
                            mCameraEventNotifier.onToggleFacing();
                            break;
                        }

                        if (remoteButtonCustom == RemoteButtonCustom.FOCUS_MODE) {
                            if (mCameraOperator.isFocusMagnifying()) {
                                mCameraOperator.stopFocusMagnification();
                                break;
                            }
                            final FocusMode focusMode =
                                    CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE);
                            // During a thermal warning the mode still changes, but no hint is
                            // shown.
                            final boolean isHighTempWaring =
                                    mLastThermalStatus == ThermalStatus.WARNING
                                    || mLastThermalStatus == ThermalStatus.WARNING_EXTRA;
                            ViewFinderFragment fragment =
                                    getViewFinderFragment(getFragmentManager());
                            // All three focus-mode hints are hidden first, so at most one is ever
                            // shown.
                            fragment.hideHintText(HintTextTimedOutMessage
                                    .createTag(HintTextTimedOutMessage.MessageType.REMOCON_CUSTOM_AF_C));
                            fragment.hideHintText(HintTextTimedOutMessage
                                    .createTag(HintTextTimedOutMessage.MessageType.REMOCON_CUSTOM_MF));
                            fragment.hideHintText(HintTextTimedOutMessage
                                    .createTag(HintTextTimedOutMessage.MessageType.REMOCON_CUSTOM_AF_S));

                            // AF_S goes to AF_C and MF goes to AF_S. AF_C goes to MF in manual
                            // modes and to AF_S in auto photo mode; in any other mode it stays
                            // unchanged.
                            if (focusMode == FocusMode.AF_S) {
                                mCameraOperator
                                        .setSetting(CameraSettings.FOCUS_MODE, FocusMode.AF_C);
                                if (!isHighTempWaring) {
                                    fragment.showHintText(new HintTextTimedOutMessage(
                                            HintTextTimedOutMessage.MessageType.REMOCON_CUSTOM_AF_C));
                                }
                            } else if (focusMode == FocusMode.AF_C) {
                                if (mode.isManual()) {
                                    mCameraOperator
                                            .setSetting(CameraSettings.FOCUS_MODE, FocusMode.MF);
                                    if (!isHighTempWaring) {
                                        fragment.showHintText(new HintTextTimedOutMessage(
                                                HintTextTimedOutMessage.MessageType.REMOCON_CUSTOM_MF));
                                    }
                                } else if (mode.isAutoPhotoMode()) {
                                    mCameraOperator
                                            .setSetting(CameraSettings.FOCUS_MODE, FocusMode.AF_S);
                                    if (!isHighTempWaring) {
                                        fragment.showHintText(new HintTextTimedOutMessage(
                                                HintTextTimedOutMessage.MessageType.REMOCON_CUSTOM_AF_S));
                                    }
                                }
                            } else if (focusMode == FocusMode.MF) {
                                mCameraOperator
                                        .setSetting(CameraSettings.FOCUS_MODE, FocusMode.AF_S);
                                if (!isHighTempWaring) {
                                    fragment.showHintText(new HintTextTimedOutMessage(
                                            HintTextTimedOutMessage.MessageType.REMOCON_CUSTOM_AF_S));
                                }
                            }
                        }
                        break;
                    case KEY_CODE_REC:
                        if (isAcceptableKeyEvent(keyCode)) {
                            keyActionInt = KeyEvent.ACTION_DOWN;
                            keyCodeInt = KeyEvent.KEYCODE_ENTER;
                        }
                        break;
                    case KEY_CODE_S1:
                        if (isAcceptableKeyEvent(keyCode)) {
                            keyActionInt = KeyEvent.ACTION_DOWN;
                            keyCodeInt = KeyEvent.KEYCODE_FOCUS;
                        }
                        break;
                    case KEY_CODE_S2:
                        if (isAcceptableKeyEvent(keyCode)) {
                            keyActionInt = KeyEvent.ACTION_DOWN;
                            keyCodeInt = KeyEvent.KEYCODE_CAMERA;
                        } else {
                            // A refused S2 while recording is turned into a still capture during
                            // recording.
                            if (isInRecording()) {
                                mCameraEventNotifier.onCaptureInRecording();
                            }
                        }
                        break;
                    case KEY_CODE_AF_ON:
                        if (isAcceptableKeyEvent(keyCode)) {
                            mCameraEventNotifier.onAfOnStateChangedByRemocon();
                        }
                        break;
                    case KEY_CODE_FOCUS_MINUS:
                        if (isAcceptableKeyEvent(keyCode)) {
                            mCameraEventNotifier.onFocusChangedByRemocon(false, true);
                        }
                        break;
                    case KEY_CODE_FOCUS_PLUS:
                        if (isAcceptableKeyEvent(keyCode)) {
                            mCameraEventNotifier.onFocusChangedByRemocon(true, true);
                        }
                        break;
                    case KEY_CODE_ZOOM_MINUS:
                        if (isAcceptableKeyEvent(keyCode)) {
                            keyActionInt = KeyEvent.ACTION_DOWN;
                            keyCodeInt = KeyEvent.KEYCODE_ZOOM_OUT;
                        }
                        break;
                    case KEY_CODE_ZOOM_PLUS:
                        if (isAcceptableKeyEvent(keyCode)) {
                            keyActionInt = KeyEvent.ACTION_DOWN;
                            keyCodeInt = KeyEvent.KEYCODE_ZOOM_IN;
                        }
                        break;
                    default:
                        keyCodeInt = -1;
                        keyActionInt = -1;
                        break;
                }
                if (keyActionInt != -1 && keyCodeInt != -1) {
                    KeyEvent keyEvent = new KeyEvent(keyActionInt, keyCodeInt);
                    // Remote keys are mapped to standard Android key codes so the activity's
                    // normal key handling performs the capture, record and zoom.
                    mActivity.onKeyDown(keyCodeInt, keyEvent);
                }

            });
        }

        @Override
        public void onKeyUp(final BleRemoteKeyEvents keyCode, final Integer keyLevel) {
            mActivity.restartAutoPowerOffTimer();
            // Releasing S2 while a key is tracked falls back to S1, because the shutter is still
            // half-pressed; any other release clears the tracked key and its level.
            if (keyCode == KEY_CODE_S2 && mCurrentKeyCode != null) {
                mCurrentKeyCode = KEY_CODE_S1;
            } else {
                mCurrentKeyCode = null;
                mCurrentKeyLevel = 0;
            }
            mActivity.runOnUiThread(() -> {
                int keyCodeInt;
                int keyActionInt;
                // Key-up runs no acceptance check, so the up event for a mapped key is forwarded
                // even when its down was refused.
                switch (keyCode) {
                    case KEY_CODE_REC:
                        new IddCommandReceivedEvent().command(IddAccessaryCommand.RECORD).send();
                        keyCodeInt = KeyEvent.KEYCODE_ENTER;
                        keyActionInt = KeyEvent.ACTION_UP;
                        break;
                    case KEY_CODE_S1:
                        new IddCommandReceivedEvent().command(IddAccessaryCommand.S1).send();
                        keyCodeInt = KeyEvent.KEYCODE_FOCUS;
                        keyActionInt = KeyEvent.ACTION_UP;
                        break;
                    case KEY_CODE_S2:
                        new IddCommandReceivedEvent().command(IddAccessaryCommand.S2).send();
                        keyCodeInt = KeyEvent.KEYCODE_CAMERA;
                        keyActionInt = KeyEvent.ACTION_UP;
                        break;
                    case KEY_CODE_C1:
                        new IddCommandReceivedEvent().command(IddAccessaryCommand.C1).send();
                        keyCodeInt = -1;
                        keyActionInt = -1;
                        break;
                    case KEY_CODE_AF_ON:
                        new IddCommandReceivedEvent().command(IddAccessaryCommand.AF_ON).send();
                        keyCodeInt = -1;
                        keyActionInt = -1;
                        break;
                    case KEY_CODE_FOCUS_MINUS:
                        // A false second argument ends the focus change that the matching key-down
                        // started with true.
                        mCameraEventNotifier.onFocusChangedByRemocon(false, false);
                        new IddCommandReceivedEvent().command(
                                IddAccessaryCommand.FOCUS_MINUS).send();
                        keyCodeInt = -1;
                        keyActionInt = -1;
                        break;
                    case KEY_CODE_FOCUS_PLUS:
                        mCameraEventNotifier.onFocusChangedByRemocon(true, false);
                        new IddCommandReceivedEvent().command(IddAccessaryCommand.FOCUS_PLUS)
                                .send();
                        keyCodeInt = -1;
                        keyActionInt = -1;
                        break;
                    case KEY_CODE_ZOOM_MINUS:
                        new IddCommandReceivedEvent().command(IddAccessaryCommand.ZOOM_MINUS)
                                .send();
                        keyCodeInt = KeyEvent.KEYCODE_ZOOM_OUT;
                        keyActionInt = KeyEvent.ACTION_UP;
                        break;
                    case KEY_CODE_ZOOM_PLUS:
                        new IddCommandReceivedEvent().command(IddAccessaryCommand.ZOOM_PLUS)
                                .send();
                        keyCodeInt = KeyEvent.KEYCODE_ZOOM_IN;
                        keyActionInt = KeyEvent.ACTION_UP;
                        break;
                    default:
                        keyCodeInt = -1;
                        keyActionInt = -1;
                        break;
                }
                if (keyActionInt != -1 && keyCodeInt != -1) {
                    final KeyEvent keyEvent = new KeyEvent(keyActionInt, keyCodeInt);
                    mActivity.onKeyUp(keyCodeInt, keyEvent);
                }
            });
        }

        /**
         * Decides if a remote key may act now. S1 and S2 work only outside video modes with no
         * message dialog, and REC only in video. Both checks come before the screen-touch test, so
         * touching never blocks them. Zoom keys pass straight to true.
         */
        private boolean isAcceptableKeyEvent(final BleRemoteKeyEvents keyCode) {
            final CameraProSetting settings = CameraProSetting.getInstance();
            final CapturingMode mode = settings.getCurrentCapturingMode();
            final CameraInfo.CameraId id = settings.getCurrentCameraId();
            final boolean isSlowHfrMode = mode.isSlowMotion()
                    || settings.get(CameraSettings.VIDEO_SIZE).isHfrVideo();
            final VideoMfHdr hdr = settings.get(CameraSettings.VIDEO_MF_HDR);
            final RemoteButtonCustom remoteButtonCustom = settings.
                    get(CommonSettings.REMOTE_BUTTON_CUSTOM);
            if (keyCode == KEY_CODE_S1 || keyCode == KEY_CODE_S2) {
                return !mode.isVideo() && !isMessageDialogOpened();
            }
            if (keyCode == KEY_CODE_REC) {
                return mode.isVideo();
            } else if (mIsScreenTouched) {
                return false;
            } else if (keyCode != KEY_CODE_ZOOM_PLUS && keyCode != KEY_CODE_ZOOM_MINUS) {
                // Zoom keys need no further checks here.
                if (keyCode == KEY_CODE_C1 && remoteButtonCustom == RemoteButtonCustom.FRONT &&
                        mode.isSlowMotion()) {
                    return false;
                }
                // Outside preview, the only key allowed on is C1 set to FOCAL_LENGTH while
                // recording, and only in a seamless-zoom mode or on TELE_PHYSICAL with optical
                // zoom supported.
                if (!isPreview()
                        && (keyCode != KEY_CODE_C1
                        || remoteButtonCustom != RemoteButtonCustom.FOCAL_LENGTH
                        || !isInRecording()
                        || (!(mode.isSeamlessZoom()
                        || (id == CameraInfo.CameraId.TELE_PHYSICAL
                        && PlatformCapability.isOpticalZoomSupported(id, isSlowHfrMode, hdr)))))) {
                    return false;
                }
                if (!mIsKeyEnabled) {
                    return false;
                }
                if (mIsZooming) {
                    return false;
                }
                if (isModalMenuOpened()) {
                    return false;
                }
                // While a snapshot is saving, keys are refused unless burst post-processing is
                // running. Even then only AF_ON, the focus keys and C1 set to FOCUS_MODE get
                // through.
                if (mIsSnapshotSaving) {
                    if (!mIsBurstPostProcessing) {
                        return false;
                    }
                    if (keyCode == KEY_CODE_C1) {
                        if (remoteButtonCustom != RemoteButtonCustom.FOCUS_MODE) {
                            return false;
                        }
                    } else if (keyCode != KEY_CODE_AF_ON
                            && keyCode != KEY_CODE_FOCUS_MINUS
                            && keyCode != KEY_CODE_FOCUS_PLUS) {
                        return false;
                    }
                }
                if (isMessageDialogOpened()) {
                    return false;
                }
                // The focus keys work only in MF and AF_ON works only outside MF. The two checks
                // are mutually exclusive, so these keys never overlap.
                if (settings.get(CameraSettings.FOCUS_MODE) != FocusMode.MF
                        && (keyCode == KEY_CODE_FOCUS_MINUS || keyCode == KEY_CODE_FOCUS_PLUS)) {
                    return false;
                }
                if (settings.get(CameraSettings.FOCUS_MODE) == FocusMode.MF
                        && keyCode == KEY_CODE_AF_ON) {
                    return false;
                }
                // An auto focus lock blocks every key in this branch except AF_ON, which must stay
                // usable.
                if (keyCode != KEY_CODE_AF_ON
                        && settings.get(CameraSettings.AUTO_FOCUS_LOCK) == AutoFocusLock.ON) {
                    return false;
                }
                // AF_ON is also limited to manual capturing modes.
                if (keyCode == KEY_CODE_AF_ON && !mode.isManual()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Sends releases for whatever key is still held. A held S2 implies a held S1, so S2 is
         * released first and S1 second, the reverse of the press order. Resetting afterwards
         * leaves no held key behind, whatever onKeyUp set.
         */
        private void clearKeyCode() {
            if (mCurrentKeyCode != null) {
                if (mCurrentKeyCode == KEY_CODE_S2) {
                    onKeyUp(KEY_CODE_S2, mCurrentKeyLevel);
                    onKeyUp(KEY_CODE_S1, mCurrentKeyLevel);
                } else {
                    onKeyUp(mCurrentKeyCode, mCurrentKeyLevel);
                }
                mCurrentKeyCode = null;
                mCurrentKeyLevel = 0;
            }
        }

        /**
         * True when no key is held, or when the held key is S1, S2, REC or a zoom key. A held C1,
         * AF_ON or focus key blocks other events.
         */
        private boolean canAcceptOtherEvent() {
            if (mCurrentKeyCode == null) {
                return true;
            } else {
                switch (mCurrentKeyCode) {
                    case KEY_CODE_S1:
                    case KEY_CODE_S2:
                    case KEY_CODE_REC:
                    case KEY_CODE_ZOOM_PLUS:
                    case KEY_CODE_ZOOM_MINUS:
                        return true;
                    default:
                        return false;
                }
            }
        }

        /**
         * Only affects keys that reach the general checks, so S1, S2, REC and the zoom keys ignore
         * it.
         */
        private void setKeyEnabled(final boolean isEnabled) {
            mIsKeyEnabled = isEnabled;
        }
    }

    private static class BurstQueueingCountUpdatedListenerImpl implements
            CameraStatusNotifier.BurstQueueingCountUpdatedListener {
        private final FragmentController mController;

        public BurstQueueingCountUpdatedListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onBurstQueueingCountUpdated(final int queueingCount) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke: queueingCount =" + queueingCount);
            }

            // The flag is updated on the calling thread before the UI thread is notified, and
            // stays true while any queued item remains.
            mController.mIsBurstPostProcessing = queueingCount > 0;

            // Listener notification is moved to the UI thread.
            mController.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mController.mCameraEventNotifier.onBurstQueueingCountUpdated(queueingCount);
                }
            });
        }
    }

    /**
     * Forwards auto HDR changes to the controller's camera event notifier.
     */
    private class AutoHdrListenerImpl implements AutoHdrListener {

        private final FragmentController mController;

        AutoHdrListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onAutoHdrChanged(boolean isEnable) {
            // The notifier field is read at call time, so a notifier assigned later still receives
            // the change.
            mController.mCameraEventNotifier.onAutoHdrChanged(isEnable);
        }
    }

    /**
     * Holds the controller explicitly because the nested class is static.
     */
    private static class AeAwbLockStateListenerImpl
            implements CameraStatusNotifier.AeAwbLockStateListener {
        private final FragmentController mController;

        public AeAwbLockStateListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onAeAwbLockStateChanged(boolean isAeLocked, boolean isAwbLocked) {
            CameraProSetting setting = CameraProSetting.getInstance();
            // When white balance is AUTO, focus magnification waits for both the AE and AWB locks.
            // With any other white balance, the AE lock alone starts it.
            if (WhiteBalance.AUTO == setting.get(CameraSettings.WHITE_BALANCE)) {
                if (isAeLocked && isAwbLocked) {
                    mController.startFocusMagnification();
                }
            } else {
                if (isAeLocked) {
                    mController.startFocusMagnification();
                }
            }
        }

    }

    private static class AutoFlashListenerImpl implements CameraStatusNotifier.AutoFlashListener {
        private final FragmentController mController;

        AutoFlashListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onAutoFlashChanged(boolean isFlashNecessary) {
            mController.mCameraEventNotifier.onAutoFlashChanged(isFlashNecessary);
        }
    }

    private static class ApertureDetectListenerImpl
            implements CameraStatusNotifier.ApertureDetectListener {
        private final FragmentController mController;

        ApertureDetectListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onApertureDetected(float fNumber) {
            mController.mCameraEventNotifier.onApertureDetected(fNumber);
        }
    }

    private static class AutoFocusCallbackImpl implements CameraAccessor.AutoFocusCallback {
        private final FragmentController mController;
        private final FragmentManager mFragmentManager;
        private final boolean mIsAfOnRequest;

        AutoFocusCallbackImpl(FragmentController controller, FragmentManager fragmentManager) {
            mController = controller;
            mFragmentManager = fragmentManager;
            mIsAfOnRequest = false;
        }

        /**
         * Pass true to move the controller into the AF-lock state once auto focus finishes. The
         * other constructor never does this.
         */
        AutoFocusCallbackImpl(boolean isAfOnRequest, FragmentController controller,
                              FragmentManager fragmentManager) {
            mController = controller;
            mFragmentManager = fragmentManager;
            mIsAfOnRequest = isAfOnRequest;
        }

        @Override
        public void onAutoFocusDone(int status, boolean succeeded, int argb) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            // Remote AF feedback is sent only while a remote is connected.
            if (mController.mIsRemoconConnected) {
                mController.mRemoconManager.setAfStatusFeedback(succeeded);
            }

            // Enable the display flash only for a non-zero colour.
            mController.mDisplayFlashController.enable(argb != 0);

            // Only the RGB channels are passed on and alpha is dropped. For example, argb
            // 0x80FF0000 gives (255, 0, 0).
            mController.mDisplayFlashController.setColor(Color.red(argb), Color.green(argb),
                    Color.blue(argb));
            mController.getViewFinderFragment(mFragmentManager).onAutoFocusDone(succeeded);
            mController.requireViewModel(ManualFinderOverlayViewModel.class)
                    .onFocusStateLocked(succeeded);

            if (mIsAfOnRequest) {
                // The switch to the AF-lock state is posted to the activity's UI thread rather
                // than run on the thread that delivers this callback.
                mController.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mController.changeCameraStateToAfl();
                    }
                });
            }
        }

        @Override
        public void onFocusAreaUpdated(boolean locked, Rect[] areas) {
            if (CamLog.VERBOSE) {
                CamLog.d("invoke");
            }
            if (mController.mIsRemoconConnected) {
                CameraProSetting setting = CameraProSetting.getInstance();
                // Focus area updates drive the remote's AF feedback only under AF_C and only in
                // these three states. In all other cases the remote hears about focus only from
                // onAutoFocusDone or onAutoFocusCanceled.
                if (setting.get(CameraSettings.FOCUS_MODE) == FocusMode.AF_C &&
                        (mController.mCameraState == CameraState.WAITING_AF_OM ||
                        mController.mCameraState == CameraState.PREVIEWING_WITH_AF_ON ||
                        mController.mCameraState == CameraState.WAITING_PREPARE_CAPTURE)) {
                    mController.mRemoconManager.setAfStatusFeedback(locked);
                }
            }
            mController.getViewFinderFragment(mFragmentManager).setMultiAutoFocusArea(locked, areas);
            mController.requireViewModel(ManualFinderOverlayViewModel.class)
                    .onFocusAreaUpdated(locked);
        }

        @Override
        public void onAutoFocusCanceled() {
            if (CamLog.VERBOSE) {
                CamLog.d("invoke");
            }
            mController.mDisplayFlashController.enable(false);
            ViewFinderFragment vfFragment = mController.getViewFinderFragment(mFragmentManager);
            vfFragment.resetFocus();
            vfFragment.onAutoFocusCanceled();
            mController.requireViewModel(ManualFinderOverlayViewModel.class).onFocusCanceled();

            // The remote is told focus failed, so its indicator does not keep showing an earlier
            // success.
            if (mController.mIsRemoconConnected) {
                mController.mRemoconManager.setAfStatusFeedback(false);
            }
            // A cancel always ends back in preview, after the flash, focus UI and remote feedback
            // have been cleared.
            mController.changeStateToPreview();
        }
    }
}

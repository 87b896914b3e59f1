/*
 * Base settings screen for the camera's settings activities. It takes the capturing mode and
 * camera id to edit from the launching intent, or from the shared CameraProSetting singleton, and
 * switches that singleton to them while the screen is in front. On pause it switches the singleton
 * back to the mode and id held in mResultIntent and then applies the changes. A click on a list
 * item goes through a lock-screen check and a restriction check, then a dispatch on the item's
 * layout type that opens a dialog, fragment or activity. Chosen values come back through the
 * listener callbacks to onSettingValueChanged, which writes them, adjusts dependent settings,
 * records a usage event and calls the subclass's updateSetting; onDismiss handles message-dialog
 * answers.
 */
package com.velnenor.photopro;

import android.app.Activity;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.photopro.calibration.ui.SpiritLevelCalibrationActivity;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DestinationToSave;
import com.velnenor.photopro.configuration.parameters.DispCustom;
import com.velnenor.photopro.configuration.parameters.DispCustomExtensionData;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.configuration.parameters.HorizontalLevelCalibration;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.IntroductionToFeatures;
import com.velnenor.photopro.configuration.parameters.Mic;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.PrivacyPolicy;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.configuration.parameters.ResetSettings;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.configuration.parameters.Tips;
import com.velnenor.photopro.configuration.parameters.TransferAndTagging;
import com.velnenor.photopro.configuration.parameters.Tutorial;
import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.WindNoiseReduction;
import com.velnenor.photopro.configuration.parameters.ZoomRatio;
import com.velnenor.photopro.controller.OrientationController;
import com.velnenor.photopro.controller.launcher.ApplicationLauncher;
import com.velnenor.photopro.controller.launcher.RequestCode;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.idd.event.IddCloseDialogEvent;
import com.velnenor.photopro.idd.event.IddContext;
import com.velnenor.photopro.idd.event.IddLongTimeUsageGuideShowedEvent;
import com.velnenor.photopro.idd.event.IddSettingEvent;
import com.velnenor.photopro.idd.value.IddMic;
import com.velnenor.photopro.idd.value.IddShowFrom;
import com.velnenor.photopro.idd.value.IddUserControl;
import com.velnenor.photopro.mediasaving.location.GeotagManager;
import com.velnenor.photopro.observer.CameraKeyStatusObserver;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.setting.SettingAppearance;
import com.velnenor.photopro.setting.SettingAppearanceChecker;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.setting.SettingsFactory;
import com.velnenor.photopro.setting.StoredSettings;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.ActivityExtensionsKt;
import com.velnenor.photopro.util.BackgroundWorker;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CommonUtility;
import com.velnenor.photopro.util.KeyEventTranslator;
import com.velnenor.photopro.util.PermissionsUtil;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest;
import com.velnenor.photopro.view.setting.fragment.CameraSettingsDetailFragment;
import com.velnenor.photopro.view.setting.fragment.CameraSettingsDialogFragment;
import com.velnenor.photopro.view.setting.fragment.ManualModeCameraSettingsFunctionCustomFragment;
import com.velnenor.photopro.view.setting.fragment.RemoconMenuFragment;
import com.velnenor.photopro.view.setting.fragment.SettingMessageDialogFragment;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class to manage the various kinds of Camera setting.
 * - CapturingMode / CameraId
 * - BasicLayout / FunctionLayout
 */
public abstract class CameraSettingsActivity extends AppCompatActivity implements
        CameraSettingsDetailFragment.OnDetailChangedListener,
        CameraSettingsDialogFragment.OnItemSelectedListener,
        SettingMessageDialogFragment.OnMessageDialogDismissListener,
        SettingMessageDialogFragment.OnMessageDialogCheckConfirmedListener,
        ManualModeCameraSettingsFunctionCustomFragment.OnItemDraggingListener {

    /**
     * Used in both directions: the launching intent may carry the mode to edit, and mResultIntent
     * always carries the mode the caller should use afterwards. The value is CapturingMode's
     * string form, parsed back with convertFrom and a BASIC_PHOTO fallback.
     */
    public static final String EXTRA_CAPTURING_MODE = "extra_capturing_mode";
    /**
     * Same two-way use as the capturing-mode extra, holding CameraId's string form; it is parsed
     * with convertFrom and falls back to BACK.
     */
    public static final String EXTRA_CAMERA_ID = "extra_camera_id";
    /**
     * Read by isDeviceInSecureLock; when the launcher sets it to true, turning the screen off
     * finishes this activity.
     */
    public static final String EXTRA_IN_SECURE = "DeviceInSecurityLock";
    /**
     * Read by shouldNotRemainRecentTask; when true, screen-off finishes the child activities with
     * request codes 12, 13 and 21 and then this activity.
     */
    public static final String EXTRA_SHOULD_NOT_REMAIN_RECENT = "shouldNotRemainRecentTask";

    /**
     * Written as true on every onSaveInstanceState, so a recreated activity can tell it is being
     * restored. onCreate then skips adding the root fragment, which the FragmentManager restores
     * by itself.
     */
    private static final String STATE_IS_SAVED = "isSaved";
    /**
     * The last clicked item is stored under this key so that a keyguard dismissal still pending
     * when the activity is recreated can replay the click.
     */
    private static final String STATE_LAST_SELECTED_ITEM_KEY = "LastCameraSettingItem";
    /**
     * Defaults to true when the extra is absent; the value is passed to GeotagManager.initGeotag
     * on create and again in reInitGeoTag.
     */
    public static final String EXTRA_VALUE_ALLOW_USE_LOCATION = "allowUseLocation";
    /**
     * Read only on first creation and handed to createCameraSettingsFragment when the root
     * fragment is built.
     */
    public static final String EXTRA_VALUE_SELECT_IMMEDIATELY = "valueSelect";

    /**
     * Mode whose settings are shown. It starts from the intent or the singleton and is replaced by
     * the singleton's current mode after a reset.
     */
    protected CapturingMode mCapturingMode;
    /**
     * Camera whose settings are shown; onSettingValueChanged can move it to a physical camera when
     * a rear video size is chosen.
     */
    protected CameraId mCameraId;
    /**
     * Taken from the application in prepareUserSettingsIfNeed. onResume registers the ready-state
     * listener on it and onPause removes it.
     */
    protected Storage mStorage;
    /**
     * Source of the per-message never-show flags used before any message dialog is shown; rebuilt
     * after a settings reset.
     */
    private StoredSettings mStoredSettings;

    /**
     * Worker thread that saves the never-show check box state away from the main thread; it is
     * quit in onDestroy.
     */
    private BackgroundWorker mBackgroundWorker;
    /**
     * Result returned to the caller. It starts as RESULT_CANCELED and becomes RESULT_OK on back,
     * on a shutter or focus key, on a reset, on feature-list result code 2 and on a successful
     * calibration. onPause also reads its mode and camera id to restore the singleton.
     */
    protected Intent mResultIntent = new Intent();

    /**
     * Remembered on every click so requestDismissKeyguard's success or error callback can replay
     * it; also saved across recreation.
     */
    protected CameraSettingItem mLastClickedCameraSettingItem;

    private boolean mIsAllowToUseLocation;
    private GeotagManager mGeotagManager;
    /**
     * When true, the next COMPLETED ready state for the external card clears it and, if the card
     * is writable, selects SDCARD as the save destination.
     */
    private boolean mIsSdPermissionFinished;
    private ScreenOffReceiver mScreenOffReceiver;
    private BluetoothStateChangedReceiver mBluetoothStateChangedReceiver;
    /**
     * Set just before the system location settings are launched from the location dialog. onResume
     * consumes it once to sync the geotag setting with whether location is now on.
     */
    private boolean mIsLocationSystemSettingsLaunched;

    /**
     * Posts work to the main thread's queue so it runs after the current callback or lifecycle
     * method has returned.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private StorageReadyStateAdapter mStorageReadyStateAdapter = new StorageReadyStateAdapter();

    /**
     * Set to true only after a confirmed reset. From then on isResetRequested returns true, and
     * onPause, onBackPressed and onKeyDown skip CameraProSetting.apply().
     */
    static public final String EXTRA_RESET_SETTINGS = "ResetSettings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (CamLog.DEBUG) {
            CamLog.d("onCreate E");
        }
        super.onCreate(savedInstanceState);

        // Without a prepared singleton nothing can be read, so the activity closes at once. The
        // fields that onDestroy releases are still null here, and its null checks skip them.
        if (!CameraProSetting.getInstance().isPrepared()) {
            finish();
            return;
        }

        boolean isSaved = false;
        if (savedInstanceState != null) {
            isSaved = savedInstanceState.getBoolean(STATE_IS_SAVED, false);
            // Restored so a keyguard dismissal requested before recreation can be requested again
            // below.
            mIsRequestDismissKeyguard = savedInstanceState.getBoolean(STATE_IS_DISMISS_KEYGUARD, false);
            mLastClickedCameraSettingItem = savedInstanceState
                    .getSerializable(STATE_LAST_SELECTED_ITEM_KEY, CameraSettingItem.class);
            // Both a remembered item and a pending dismissal are needed; the request's callbacks
            // then replay the click on that item.
            if (mLastClickedCameraSettingItem != null && mIsRequestDismissKeyguard) {
                requestDismissKeyguard();
            }
        }

        // The intent extras win. Without them the mode falls back to the stored CAPTURING_MODE
        // setting and the camera to the singleton's current camera id.
        mCapturingMode = getCapturingMode(getIntent());
        mCameraId = getCameraId(getIntent());
        // Captured before changeCameraSetting below, so the result holds the caller's mode and
        // camera. If nothing changes them, onPause restores exactly these.
        mResultIntent.putExtra(EXTRA_CAPTURING_MODE,
                CameraProSetting.getInstance().getCurrentCapturingMode().toString());
        mResultIntent.putExtra(EXTRA_CAMERA_ID,
                CameraProSetting.getInstance().getCurrentCameraId().toString());

        // On first creation mStorage and mStoredSettings are null, so this fills them; with false
        // it never rebuilds them once set.
        prepareUserSettingsIfNeed(false);

        mGeotagManager = new GeotagManager(this);
        mGeotagManager.assignResource();

        setUpSettingsItemBuilder();

        mIsAllowToUseLocation =
                getIntent().getBooleanExtra(EXTRA_VALUE_ALLOW_USE_LOCATION, true);
        mBackgroundWorker = new BackgroundWorker("CameraSettingsActivity");
        // The caller sees a cancel unless one of the exits sets RESULT_OK on the same intent.
        setResult(Activity.RESULT_CANCELED, mResultIntent);

        // From here until onPause, reads and writes on the singleton target the edited mode and
        // camera rather than the caller's.
        CameraProSetting.getInstance().changeCameraSetting(mCapturingMode, mCameraId);

        mGeotagManager.initGeotag(this, mIsAllowToUseLocation);

        // After recreation the FragmentManager restores the existing fragments, so adding a new
        // root here would replace the restored one.
        if (!isSaved) {
            boolean selectImmediately = getIntent().getBooleanExtra(EXTRA_VALUE_SELECT_IMMEDIATELY, false);
            launchCameraSettingsFragment(selectImmediately);
        }

        // Registered in onResume and unregistered in onDestroy.
        mScreenOffReceiver = new ScreenOffReceiver();

        // SCREEN_ORIENTATION_SENSOR values are ignored, and while a function-custom item is being
        // dragged the orientation is held. onItemDragging applies the controller's latest value
        // once the drag ends.
        mOrientationController.getRequestedOrientation().observe(this, (orientation) -> {
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR && !mIsItemDragging) {
                setRequestedOrientation(orientation);
            }
        });

        // The observer is bound to this activity's lifecycle and refreshes the list through
        // updateSetting whenever it runs the callback.
        getLifecycle().addObserver(new CameraKeyStatusObserver(
                getApplicationContext(),
                () -> {
                    updateSetting();
                    return null;
                }
        ));

        if (CamLog.DEBUG) {
            CamLog.d("onCreate X");
        }
    }

    @Override
    protected void onStart() {
        if (CamLog.DEBUG) {
            CamLog.d("onStart E");
        }
        super.onStart();
        if (CamLog.DEBUG) {
            CamLog.d("onStart X");
        }
    }

    @Override
    protected void onResume() {
        if (CamLog.DEBUG) {
            CamLog.d("onResume E: capturingMode:" + mCapturingMode);
        }
        super.onResume();
        // Paired with unregisterFrom in onDestroy; while registered, screen-off may close this
        // screen and the activities it started.
        mScreenOffReceiver.registerTo(this);
        // onPause switched the singleton back to the caller's mode and camera, so every resume
        // switches it to the edited pair again.
        CameraProSetting.getInstance().changeCameraSetting(mCapturingMode, mCameraId);

        IddContext.INSTANCE.mode(mCapturingMode);

        boolean disabledRemoconSettings = false;

        // Remote control stays on only while Bluetooth is enabled and
        // RemoconMenuFragment.BLUETOOTH_PERMISSIONS are granted; otherwise it is forced OFF and a
        // refresh is queued.
        if (CameraProSetting.getInstance().get(CommonSettings.REMOTE_CONTROL) != RemoteControl.OFF) {
            boolean isBluetoothEnable = BluetoothAdapter.getDefaultAdapter().isEnabled();
            boolean isLocationOn = PermissionsUtil.arePermissionsGranted(this,
                    RemoconMenuFragment.BLUETOOTH_PERMISSIONS);
            if (!isBluetoothEnable || !isLocationOn) {
                CameraProSetting.getInstance().set(CommonSettings.REMOTE_CONTROL, RemoteControl.OFF);
                disabledRemoconSettings = true;
            }
        }

        // The Bluetooth listener exists only while remote control is on and the mode is not
        // one-shot. onPause unregisters it and clears the field, so each resume registers a fresh
        // one.
        if (CameraProSetting.getInstance().get(CommonSettings.REMOTE_CONTROL).getBooleanValue()
                && !mCapturingMode.isOneShot()) {
            mBluetoothStateChangedReceiver = new BluetoothStateChangedReceiver();
            registerReceiver(mBluetoothStateChangedReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }

        // After returning from the system location settings, the geotag setting follows whether
        // location is now enabled. A change is recorded as a menu event and queues a refresh
        // through the same flag.
        if (mIsLocationSystemSettingsLaunched) {
            mIsLocationSystemSettingsLaunched = false;
            Geotag preLocationSetting = CameraProSetting.getInstance().get(CommonSettings.GEOTAG);
            if (GeotagManager.isGeoTagEnabled(Geotag.ON, this)) {
                CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.ON);
            } else {
                CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.OFF);
            }
            Geotag location = CameraProSetting.getInstance().get(CommonSettings.GEOTAG);
            if (preLocationSetting != location) {
                new IddSettingEvent().changeLocation(IddUserControl.MENU)
                        .setting(CommonSettings.GEOTAG, preLocationSetting, location).send();
                disabledRemoconSettings = true;
            }
        }

        // Posted so the subclass rebuilds the list after onResume has finished.
        if (disabledRemoconSettings) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSetting();
                }
            });
        }

        // Paired with the removal in onPause, so storage readiness only drives updates while the
        // screen is in front.
        mStorage.addStorageReadyStateListener(mStorageReadyStateAdapter);
        // The navigation bar's visibility is set from whether the activity is currently laid out
        // in portrait.
        ActivityExtensionsKt.setNavigationBarVisibility(this, ActivityExtensionsKt.isActivityPortrait(this));

        if (CamLog.DEBUG) {
            CamLog.d("onResume X");
        }
    }

    @Override
    protected void onPause() {
        if (CamLog.DEBUG) {
            CamLog.d("onPause E");
        }
        super.onPause();

        // The singleton goes back to the mode and camera in mResultIntent, so the caller resumes
        // with them. That is the caller's original pair unless a reset or a video-size change
        // rewrote the extras; unparseable extras fall back to BASIC_PHOTO and BACK.
        CameraProSetting.getInstance().changeCameraSetting(
                CapturingMode.convertFrom(mResultIntent.getStringExtra(EXTRA_CAPTURING_MODE),
                        CapturingMode.BASIC_PHOTO),
                CameraId.convertFrom(mResultIntent.getStringExtra(EXTRA_CAMERA_ID),
                        CameraId.BACK));
        // apply() runs after switching back. It is skipped once a reset is requested, because the
        // reset path has already rebuilt the settings.
        if (!isResetRequested()) {
            CameraProSetting.getInstance().apply();
        }

        // Unregistered only when onResume registered it; nulling the field lets the next onResume
        // register a new instance.
        if (mBluetoothStateChangedReceiver != null) {
            unregisterReceiver(mBluetoothStateChangedReceiver);
            mBluetoothStateChangedReceiver = null;
        }

        mStorage.removeStorageReadyStateListener(mStorageReadyStateAdapter);

        if (CamLog.DEBUG) {
            CamLog.d("onPause X");
        }
    }

    @Override
    protected void onStop() {
        if (CamLog.DEBUG) {
            CamLog.d("onStop E");
        }
        super.onStop();
        if (CamLog.DEBUG) {
            CamLog.d("onStop X");
        }
    }

    @Override
    protected void onDestroy() {
        if (CamLog.DEBUG) {
            CamLog.d("onDestroy E");
        }
        super.onDestroy();

        // Each release is guarded because onCreate can finish early, before these objects exist.
        if (mScreenOffReceiver != null) {
            mScreenOffReceiver.unregisterFrom(this);
            mScreenOffReceiver = null;
        }

        if (mGeotagManager != null) {
            mGeotagManager.releaseResource();
            mGeotagManager.release();
            mGeotagManager = null;
        }

        // quit() can throw InterruptedException; it is only logged, since the activity is already
        // going away.
        try {
            if (mBackgroundWorker != null) {
                mBackgroundWorker.quit();
            }
        } catch (InterruptedException e) {
            CamLog.w("failed to quit worker thread.", e);
        }

        if (CamLog.DEBUG) {
            CamLog.d("onDestroy X");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button behaves exactly like back, including the apply and RESULT_OK
        // below.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (CamLog.DEBUG) {
            CamLog.d("onBackPressed E");
        }
        // An empty back stack means this press closes the activity, so settings are applied now.
        // With a detail fragment on the stack the press only pops it and apply waits for onPause.
        if (!isResetRequested() && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            CameraProSetting.getInstance().apply();
        }

        // RESULT_OK is set even when the press only pops a fragment; the caller receives it
        // whenever the activity finishes later.
        setResult(Activity.RESULT_OK, mResultIntent);
        super.onBackPressed();
        if (CamLog.DEBUG) {
            CamLog.d("onBackPressed X");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shutter and focus keys close settings at once so the user can shoot; the event is
        // consumed so it is not handled again here.
        switch (KeyEventTranslator.translateKeyCode(keyCode)) {
            case SHUTTER:
            case FOCUS:
            case FOCUS_AND_SHUTTER_DOWN_KEY:
            case FOCUS_AND_SHUTTER_UP_KEY:
                if (!isResetRequested()) {
                    CameraProSetting.getInstance().apply();
                }
                setResult(Activity.RESULT_OK, mResultIntent);
                finish();
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (CamLog.DEBUG) {
            CamLog.d("onSaveInstanceState E");
        }
        outState.putBoolean(STATE_IS_SAVED, true);
        // The pending-dismiss flag and the last item are saved together; onCreate needs both to
        // request the unlock again.
        outState.putBoolean(STATE_IS_DISMISS_KEYGUARD, mIsRequestDismissKeyguard);
        if (mLastClickedCameraSettingItem != null ) {
            outState.putSerializable(STATE_LAST_SELECTED_ITEM_KEY, mLastClickedCameraSettingItem);
        }
        super.onSaveInstanceState(outState);
        if (CamLog.DEBUG) {
            CamLog.d("onSaveInstanceState X");
        }
    }

    /**
     * Marks the setup wizard and feature list as started from settings.
     */
    static public final String EXTRA_TUTORIAL = "Tutorial";
    /**
     * Holds the ordinal of mOrientationService's layout orientation; it is sent to the setup
     * wizard and put in the reset result.
     */
    static public final String EXTRA_TUTORIAL_ORIENTATION = "TutorialOrientation";
    /**
     * Read from the launching intent, defaulting to 1.0, when a 4K 60 fps or high-frame-rate video
     * size is chosen to pick the physical camera.
     */
    static public final String EXTRA_BASE_ZOOM_RATIO = "extra_base_zoom_ratio";
    /**
     * The value must be empty or the exact name of a LaunchCondition.OneShotMode constant; see
     * getOneShotMode.
     */
    public final static String EXTRA_ONESHOT_MODE = "OneShotMode";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (CamLog.DEBUG) {
            CamLog.d("onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);
        }

        switch (requestCode) {
            // Granted permissions re-run geotag setup on a later loop turn, which may still show
            // the location-disabled dialog. A refusal turns geotag off in both the manager and the
            // setting and refreshes at once.
            case RequestCode.REQUEST_OPTIONAL_PERMISSIONS:
                if (resultCode == Activity.RESULT_OK) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reInitGeoTag();
                        }
                    });
                } else {
                    mGeotagManager.updateLocation(Geotag.OFF);
                    CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.OFF);
                    updateSetting();
                }
                break;
            case RequestCode.REQUEST_FEATURE_LIST:
                // A result code of 2 from the feature list also closes settings, returning
                // RESULT_OK to this activity's caller.
                if (resultCode == 2) {
                    setResult(Activity.RESULT_OK, mResultIntent);
                    finish();
                }
                break;
            case RequestCode.REQUEST_SPIRIT_LEVEL_CALIBRATION:
                if (resultCode == Activity.RESULT_OK) {
                    // The measured offset is stored under LEVEL_CALIBRATION_OFFSET, defaulting to
                    // 0.0 when the extra is missing, and settings then close.
                    float offset = data.getFloatExtra("EXTRA_CALIBRATION_OFFSET", 0.0f);
                    CameraProSetting.getInstance().set(CommonSettings.LEVEL_CALIBRATION_OFFSET, offset);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onDismiss(MessageDialogRequest mdr, int which) {
        // Every dialog id that can be dismissed here must appear in a case; the default branch
        // throws a RuntimeException.
        switch (mdr.mDialogId) {
            case RESET_CONFIRMATION:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    new IddSettingEvent().changeLocation(IddUserControl.MENU)
                            .setting(CommonSettings.RESET_SETTINGS, ResetSettings.DUMMY_OFF, ResetSettings.DUMMY_ON).send();
                    // Stored settings are cleared and the singleton reset first.
                    // prepareUserSettingsIfNeed(true) then rebuilds storage, stored settings and
                    // the singleton's prepared state.
                    mStoredSettings.clearAllSettings(mStorage);
                    CameraProSetting cameraProSetting = CameraProSetting.getInstance();
                    cameraProSetting.resetCameraSetting();

                    prepareUserSettingsIfNeed(true);

                    // Both flags compare the edited pair with the singleton's pair after the
                    // reset, before the fields are overwritten.
                    boolean capturingModeChanged = (mCapturingMode != cameraProSetting.getCurrentCapturingMode());
                    boolean cameraIdChanged = (mCameraId != cameraProSetting.getCurrentCameraId());

                    if (capturingModeChanged) {
                        mCapturingMode = cameraProSetting.getCurrentCapturingMode();
                    }
                    if (cameraIdChanged) {
                        mCameraId = cameraProSetting.getCurrentCameraId();
                    }
                    mCapturingMode = cameraProSetting.getCurrentCapturingMode();
                    mCameraId = cameraProSetting.getCurrentCameraId();
                    // The result now names the post-reset mode, camera and layout orientation and
                    // sets the reset flag. From here onPause skips apply() and switches the
                    // singleton to this pair.
                    mResultIntent.putExtra(EXTRA_CAPTURING_MODE, mCapturingMode.toString());
                    mResultIntent.putExtra(EXTRA_CAMERA_ID, mCameraId.toString());
                    mResultIntent.putExtra(EXTRA_TUTORIAL_ORIENTATION,
                            mOrientationService.getLayoutOrientation().ordinal());
                    mResultIntent.putExtra(EXTRA_RESET_SETTINGS, true);
                    setResult(Activity.RESULT_OK, mResultIntent);
                    // The list is refreshed only when the edited mode and camera survived the
                    // reset; either way the activity finishes right after.
                    if (!capturingModeChanged && !cameraIdChanged) {
                        updateSetting();
                    }
                    finish();
                }
                break;

            case FOURK_HIGH_SPEED_SD_RECOMMENDATION_ON_VIDEOSIZE_CHANGE:
                // Accepting the recommendation moves saving to internal storage. The event records
                // the destination that was active before the switch.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    new IddSettingEvent().changeLocation(IddUserControl.MENU)
                            .setting(CommonSettings.SAVE_DESTINATION,
                                    CameraProSetting.getInstance().get(CommonSettings.SAVE_DESTINATION),
                                    DestinationToSave.EMMC).send();
                    CameraProSetting.getInstance().set(CommonSettings.SAVE_DESTINATION, DestinationToSave.EMMC);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateSetting();
                        }
                    });
                }
                break;

            case PERSONAL_DATA:
                // Neutral and positive both lead on to the privacy policy dialog; other buttons
                // just close.
                if (which == DialogInterface.BUTTON_NEUTRAL || which == DialogInterface.BUTTON_POSITIVE) {
                    showPrivacyPolicyInformation();
                }
                break;

            case PRIVACY_POLICY:
                // Only accept and decline answers are handled.
                if (which != DialogInterface.BUTTON_POSITIVE && which != DialogInterface.BUTTON_NEGATIVE) {
                    return;
                }
                KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
                // On a locked device the answer is not stored; the unlock request replays the last
                // clicked item once it succeeds.
                if (keyguardManager.isDeviceLocked()) {
                    requestDismissKeyguard();
                    return;
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    CameraProSetting.getInstance().set(CommonSettings.PRIVACY_POLICY, PrivacyPolicy.ACCEPT);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    CameraProSetting.getInstance().set(CommonSettings.PRIVACY_POLICY, PrivacyPolicy.DECLINE);
                }
                break;

            case LOCATION_SERVICE_DISABLE_ON_CONTEXTUAL_SETTINGS:
            {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The flag is set before launching, so onResume can sync the geotag setting
                    // when the user comes back.
                    mIsLocationSystemSettingsLaunched = true;
                    ApplicationLauncher.launchLocationSourceSettings(this);
                } else {
                    // Declining turns geotag off in the manager and the setting; the refresh is
                    // posted to run after the dialog finishes closing.
                    mGeotagManager.updateLocation(Geotag.OFF);
                    CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.OFF);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateSetting();
                        }
                    });
                }
                break;
            }
            case UNLOCK_REQUEST_FOR_OPENING_OPTION_MENU:
            {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // A successful unlock, or an unlock error, replays the item that triggered
                    // this dialog through requestDismissKeyguard's callbacks.
                    requestDismissKeyguard();
                }
                break;
            }
            case REMOTE_CONTROL_CTA:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Accepting the consent stores never-show so later clicks skip the dialog,
                    // then opens the remote-control menu that matches the layout.
                    mStoredSettings.getMessageSettings().setNeverShow(MessageType.REMOCON_CTA_DATA_CONSENT, true);
                    mStoredSettings.getMessageSettings().save();

                    if (mCapturingMode.isBasicLayoutMode()) {
                        startActivity(new Intent(CameraSettingsActivity.this,
                                BasicRemoconMenuActivity.class));
                    } else {
                        startActivity(new Intent(CameraSettingsActivity.this,
                                RemoconMenuActivity.class));
                    }
                }
                break;
            case MIC_RESTRICTION:
            case HDR_CONTINUOUS_SHOOTING_RESTRICTION:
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
                // With no break, these dialogs record a close event and then fall through to the
                // no-action branch below.
                new IddCloseDialogEvent(mdr.mDialogId).send();
            // These dialogs only inform; dismissing them changes nothing.
            case FOURK_HIGH_SPEED_SD_RECOMMENDATION_ON_DESTINATION_CHANGE:
            case RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION:
            case RESTRICT_SETTING_VALUE_ON_CURRENT_VIDEO_SIZE:
            case RESTRICT_SETTING_MULTI_FRAME_HDR:
            case RESTRICT_SETTING_BOKEH_EFFECT:
            case RESTRICT_PHOTO_RESOLUTION:
            case RESTRICT_PHOTOFORMAT_PHOTO_RESOLUTION:
            case HIGH_SPEED_SD_RECOMMENDATION_ON_SETTING_CHANGE:
            case BURST_HIGH_UNNABLE_FOR_CURRENT_LENS:
            case PHOTOFORMAT_UNABLE_FOR_CONTINUOUS_SHOOTING:
            case CONTINUOUS_SHOOTING_UNNABLE_FOR_CURRENT_PHOTOFORMAT:
            case SOFTWARE_LICENSE:
            case ACCESSIBILITY_COMPLIANCE:
            case RESTRICT_CONTINUOUS_UNAVAILABLE_TRANSFER_AND_TAGGING:
            case CONTINUOUS_SHOOTING_UNNABLE_FOR_CURRENT_SUPER_RESOLUTION_ZOOM:
            case LENS_CORRECTION_ONLY_ON_SUPER_WIDE:
            case RESTRICT_SETTING_VALUE_WHEN_MULTI_FRAME_HDR:
            case S_CINETONE_RESTRICTION:
            case PRODUCT_SHOWCASE_RESTRICTION:
            case VIDEO_STABILIZATION_DISABLE_WITH_PRODUCT_SHOWCASE:
            case LOW_LIGHT_MODE_UNABLE_FOR_CURRENT_SHOOTING_MODE:
            case LOW_LIGHT_MODE_UNABLE_FOR_CONTINUOUS_SHOOTING:
            case LOW_LIGHT_MODE_UNABLE_FOR_PHOTO_FORMAT:
            case RESTRICT_SETTING_VALUE_BY_OTHER_APP:
                if (CamLog.VERBOSE) {
                    CamLog.v("No handle " + mdr.mDialogId.toString());
                }
                break;
            default:
                // Any dialog id not listed above makes this throw, so a new DialogId shown from
                // this activity needs its own case.
                CamLog.w("Please handle " + mdr.mDialogId.toString());
                throw new RuntimeException("There is unhandled Dialog. " + mdr.mDialogId.toString());
        }
    }

    @Override
    public void onCheckConfirmed(final DialogId dialogId, final boolean isChecked) {
        // The settings object is fetched on the main thread; only the flag change and save run on
        // the worker thread, in posting order.
        final MessageSettings messageSettings = mStoredSettings.getMessageSettings();
        mBackgroundWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                messageSettings.setNeverShow(dialogId.getMessageType(), isChecked);
                messageSettings.save();
            }
        });
    }

    /**
     * True from the moment an unlock is requested until a keyguard callback handles it. Success
     * and error each replay the last click at most once, and cancel only clears the flag.
     */
    private boolean mIsRequestDismissKeyguard;
    /**
     * Saved and restored with the flag above across recreation.
     */
    private static final String STATE_IS_DISMISS_KEYGUARD = "isDismissKeyguard";

    protected void onListItemClick(final CameraSettingItem item) {
        if (CamLog.DEBUG) {
            CamLog.d("onClick: " + item.getKey().toString());
        }
        mLastClickedCameraSettingItem = item;
        // On a locked device some items need an unlock first; on an unlocked device this whole
        // block is skipped.
        final KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        if (keyguardManager.isDeviceLocked()) {
            boolean needRestriction = false;

            if (CommonSettings.SAVE_DESTINATION.equals(item.getKey())) {
                List<CameraSettingItem.CameraSettingValueItem> valueItemList = item.getOptions();

                // Unlocking is required unless some option is neither enabled nor selected.
                needRestriction = true;
                // For example, with options internal ENABLED and selected plus SD card disabled
                // and not selected, the SD card option ends the loop with no restriction, so the
                // item opens while locked. If every option is enabled, the restriction stays and
                // an unlock is asked for.
                for (CameraSettingItem.CameraSettingValueItem valueItem : valueItemList) {
                    if (valueItem.getAppearance() != SettingAppearance.ENABLED && !valueItem.isSelected()) {
                        needRestriction = false;
                        break;
                    }
                }
            } else if (CommonSettings.RESET_SETTINGS.equals(item.getKey())
                    || CommonSettings.TIPS.equals(item.getKey())
                    || CommonSettings.ACCESSIBILITY.equals(item.getKey())
                    || CommonSettings.GEOTAG.equals(item.getKey())
                    || CommonSettings.PRIVACY_POLICY.equals(item.getKey())
                    || CameraSettings.WIND_NOISE_REDUCTION.equals(item.getKey())
                    || CommonSettings.REMOTE_CONTROL.equals(item.getKey())
                    || CameraSettings.RECOMMENDED_SETTINGS.equals(item.getKey())
            ) {
                needRestriction = true;
            }
            if (needRestriction) {
                MessageDialogRequest mdr = new MessageDialogRequest();
                mdr.mDialogId = DialogId.UNLOCK_REQUEST_FOR_OPENING_OPTION_MENU;
                // The explanation dialog returns false when it is set to never show or cannot be
                // added; the unlock is then requested directly. The click stops here either way
                // and is replayed after unlock.
                if (!showSettingMessageDialog(mdr)) {
                    requestDismissKeyguard();
                }
                return;
            }
        }

        // A restricted item with a dialog id shows why it is restricted instead of opening.
        // Restricted items without an id go on to open normally.
        if (item.isRestricted() && item.getRestrictMessageDialogId() != DialogId.DLG_INVALID) {
            MessageDialogRequest mdr = new MessageDialogRequest();
            mdr.mDialogId = item.getRestrictMessageDialogId();
            showSettingMessageDialog(mdr);
            return;
        }

        // Clicks are ignored while a value dialog or message dialog is up, so two dialogs never
        // stack.
        if (isDialogShowing()) {
            return;
        }

        // The action runs on a later main-loop turn, after the click handler has returned.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (item.getSettingLayoutType()) {
                    case VALUES:
                        showValueSelectDialog(item);
                        break;
                    case VALUES_DETAIL:
                    case SWITCH_DETAIL:
                        // Both detail layout types use the subclass's detail fragment, pushed onto
                        // the back stack.
                        showDetail(item);
                        break;
                    case VALUES_IMAGE_DETAIL:
                        showImageDetail(item);
                        break;
                    case MEMORY_RECALL:
                        showMemoryRecall();
                        break;
                    case SWITCH:
                        toggleSwitch(item);
                        break;
                    case FUNCTION_CUSTOM:
                        showFunctionCustom(item);
                        break;
                    // Items without a special layout are told apart by key; a key not matched
                    // below does nothing.
                    default:
                        if (item.getKey() == CommonSettings.RESET_SETTINGS) {
                            showResetDataConfirmation();
                        } else if (item.getKey() == CommonSettings.ACCESSIBILITY) {
                            showAccessibilityCompliance();
                        } else if (item.getKey() == CameraSettings.WIND_NOISE_REDUCTION) {
                            ApplicationLauncher.launchAudioSettings(CameraSettingsActivity.this);
                            new IddSettingEvent().changeLocation(IddUserControl.MENU)
                                    .setting(CameraSettings.WIND_NOISE_REDUCTION, WindNoiseReduction.DUMMY_OFF, WindNoiseReduction.DUMMY_ON).send();
                        } else if (item.getKey() == CommonSettings.HORIZONTAL_LEVEL_METER) {
                            Intent intent = new Intent(CameraSettingsActivity.this, SpiritLevelCalibrationActivity.class);
                            startActivityForResult(intent, RequestCode.REQUEST_SPIRIT_LEVEL_CALIBRATION);
                            new IddSettingEvent().changeLocation(IddUserControl.MENU)
                                    .setting(CommonSettings.HORIZONTAL_LEVEL_METER, HorizontalLevelCalibration.DUMMY_OFF, HorizontalLevelCalibration.DUMMY_ON).send();
                        } else if (item.getKey() == CommonSettings.TUTORIAL) {
                            Intent intent = new Intent(CameraSettingsActivity.this, SetupWizardActivity.class);
                            intent.putExtra(EXTRA_TUTORIAL, true);
                            intent.putExtra(EXTRA_TUTORIAL_ORIENTATION, mOrientationService.getLayoutOrientation().ordinal());
                            startActivity(intent);
                            new IddSettingEvent().changeLocation(IddUserControl.MENU)
                                    .setting(CommonSettings.TUTORIAL, Tutorial.DUMMY_OFF, Tutorial.DUMMY_ON).send();
                        } else if (item.getKey() == CommonSettings.TIPS) {
                            // The tips page opens in any app that handles ACTION_VIEW. With none
                            // installed nothing opens, but the tips event is still recorded.
                            Uri uri = Uri.parse(getString(R.string.photopro_strings_tips_photography_url));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No handle.
                            }
                            new IddSettingEvent().changeLocation(IddUserControl.MENU)
                                    .setting(CommonSettings.TIPS, Tips.DUMMY_OFF, Tips.DUMMY_ON).send();
                        } else if (item.getKey() == CommonSettings.INTRODUCTION_TO_FEATURES) {
                            showFeatureIntroductionActivity();
                            new IddSettingEvent().changeLocation(IddUserControl.MENU)
                                    .setting(CommonSettings.INTRODUCTION_TO_FEATURES, IntroductionToFeatures.DUMMY_OFF, IntroductionToFeatures.DUMMY_ON).send();
                        } else if (item.getKey() == CommonSettings.SOFTWARE_LICENSE) {
                            showSoftwareLicenseInformation();
                        } else if (item.getKey() == CommonSettings.PRIVACY_POLICY) {
                            showPrivacyPolicyInformation();
                        } else if (item.getKey() == CommonSettings.REMOTE_CONTROL) {
                            // The consent dialog appears only when not set to never show and the
                            // CTA package is installed; accepting it is handled in onDismiss.
                            boolean isDataConsentRequired = !mStoredSettings.getMessageSettings().isNeverShow(MessageType.REMOCON_CTA_DATA_CONSENT);
                            if (isDataConsentRequired && CommonUtility.isCtaPackageInstalled(getApplicationContext())) {
                                MessageDialogRequest messageDialogRequest = new MessageDialogRequest();
                                messageDialogRequest.mDialogId = DialogId.REMOTE_CONTROL_CTA;
                                showSettingMessageDialog(messageDialogRequest);
                            } else {
                                if (mCapturingMode.isBasicLayoutMode()) {
                                    Intent intent = new Intent(CameraSettingsActivity.this,
                                            BasicRemoconMenuActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(CameraSettingsActivity.this,
                                            RemoconMenuActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else if (item.getKey() == CameraSettings.RECOMMENDED_SETTINGS) {
                            CameraProSetting setting = CameraProSetting.getInstance();
                            Intent intent = new Intent(CameraSettingsActivity.this, RecommendedSettingsActivity.class);
                            // The recommended-settings screen gets the singleton's current pair,
                            // which here is the edited mode and camera set in onCreate or
                            // onResume.
                            intent.putExtra(EXTRA_CAPTURING_MODE, setting.getCurrentCapturingMode().toString());
                            intent.putExtra(EXTRA_CAMERA_ID, setting.getCurrentCameraId().toString());
                            startActivityForResult(intent, RequestCode.REQUEST_RECOMMENDED_SETTINGS);
                            new IddLongTimeUsageGuideShowedEvent()
                                    .from(IddShowFrom.MENU)
                                    .send();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onItemSelected(final SettingKey.Key key, final UserSettingValue selectedValue, final SettingAppearance appearance) {
        // The callback only posts; the change is handled on a later main-loop turn, after the
        // dialog's own callback has returned.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSettingValueChanged(key, selectedValue, appearance);
            }
        });
    }

    @Override
    public void onValueChanged(final SettingKey.Key key, final UserSettingValue value, final SettingAppearance appearance) {
        // Detail fragments report changes the same posted way as the value dialog.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSettingValueChanged(key, value, appearance);
            }
        });
    }

    /**
     * Set from the function-custom fragment; while true, orientation requests from the controller
     * are not applied.
     */
    private boolean mIsItemDragging = false;

    @Override
    public void onItemDragging(boolean isDragging) {
        // When the drag ends, the controller's latest requested orientation is applied, including
        // any held back during the drag.
        mIsItemDragging = isDragging;
        if (!mIsItemDragging) {
            setRequestedOrientation(mOrientationController.getRequestedOrientation().getValue());
        }
    }

    private void reInitGeoTag() {
        // Three outcomes: setup succeeds and location is on, so geotag turns ON and a change from
        // OFF is recorded. Setup succeeds but location is off, so the location dialog is shown.
        // Setup fails, so geotag turns OFF.
        if (mGeotagManager.initGeotag(this, mIsAllowToUseLocation)) {
            if (!GeotagManager.isGeoTagEnabled(Geotag.ON, this)) {
                MessageDialogRequest mdr = new MessageDialogRequest();
                mdr.mDialogId = DialogId.LOCATION_SERVICE_DISABLE_ON_CONTEXTUAL_SETTINGS;
                showSettingMessageDialog(mdr);
            } else {
                CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.ON);
                new IddSettingEvent().changeLocation(IddUserControl.MENU)
                        .setting(CommonSettings.GEOTAG, Geotag.OFF, Geotag.ON).send();
                updateSetting();
            }
        } else {
            mGeotagManager.updateLocation(Geotag.OFF);
            CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.OFF);
            updateSetting();
        }
    }

    public void showPersonDataInformation() {
        if (CamLog.DEBUG) {
            CamLog.d("showPersonDataInformation");
        }
        MessageDialogRequest mdr = new MessageDialogRequest();
        mdr.mDialogId = DialogId.PERSONAL_DATA;
        showSettingMessageDialog(mdr);
    }

    private void showPrivacyPolicyInformation() {
        if (CamLog.DEBUG) {
            CamLog.d("showPrivacyPolicyInformation");
        }
        MessageDialogRequest mdr = new MessageDialogRequest();
        mdr.mDialogId = DialogId.PRIVACY_POLICY;
        showSettingMessageDialog(mdr);
    }

    private void showResetDataConfirmation() {
        if (CamLog.DEBUG) {
            CamLog.d("showResetDataConfirmation");
        }
        MessageDialogRequest mdr = new MessageDialogRequest();
        mdr.mDialogId = DialogId.RESET_CONFIRMATION;
        showSettingMessageDialog(mdr);
    }

    private void showAccessibilityCompliance() {
        if (CamLog.DEBUG) {
            CamLog.d("showAccessibilityCompliance");
        }
        MessageDialogRequest mdr = new MessageDialogRequest();
        mdr.mDialogId = DialogId.ACCESSIBILITY_COMPLIANCE;
        showSettingMessageDialog(mdr);
    }

    private void showSoftwareLicenseInformation() {
        if (CamLog.DEBUG) {
            CamLog.d("showSoftwareLicenseInformation");
        }
        MessageDialogRequest mdr = new MessageDialogRequest();
        mdr.mDialogId = DialogId.SOFTWARE_LICENSE;
        showSettingMessageDialog(mdr);
    }

    private void showFeatureIntroductionActivity() {
        Intent intent = new Intent(this, FeatureListActivity.class);
        intent.putExtra(EXTRA_TUTORIAL, true);
        startActivity(intent);
    }

    /**
     * True only after a confirmed reset has set the flag in mResultIntent.
     */
    private boolean isResetRequested() {
        return mResultIntent.getBooleanExtra(EXTRA_RESET_SETTINGS, false);
    }

    public void showValueDisabledDialog(UserSettingValue value) {
        SettingAppearanceChecker appearanceChecker = new SettingAppearanceChecker(CameraProSetting.getInstance());
        // The checker maps the value to the dialog explaining its restriction; DLG_INVALID means
        // there is nothing to show.
        DialogId dialogId = appearanceChecker.getValueRestrictionDialogId(value);
        if (dialogId != DialogId.DLG_INVALID) {
            MessageDialogRequest mdr = new MessageDialogRequest();
            mdr.mDialogId = dialogId;
            showSettingMessageDialog(mdr);
        }
    }

    protected <T> void onSettingValueChanged(SettingKey.Key<T> key,
                                             T value,
                                             SettingAppearance appearance) {
        if (CamLog.DEBUG) {
            CamLog.d("onSettingValueChanged: key: " + key + ", value: " + value +
                    ", appearance: " + appearance);
        }
        // The old value is read before any write, for the no-change check and for the before and
        // after values of the usage events.
        T oldValue = CameraProSetting.getInstance().get(key);
        if (CommonSettings.GEOTAG.equals(key)) {
            Geotag geo = (Geotag) value;
            // An unsettable geotag value shows the location dialog and ends here, even if the
            // value equals the current one.
            if (!mGeotagManager.canSetGeotag(geo, this, R.style.Theme_CameraSettings)) {
                MessageDialogRequest mdr = new MessageDialogRequest();
                mdr.mDialogId = DialogId.LOCATION_SERVICE_DISABLE_ON_CONTEXTUAL_SETTINGS;
                showSettingMessageDialog(mdr);
                return;
            }
        }

        // Values are compared with ==, so only the identical object counts as unchanged; nothing
        // is written or recorded then.
        if (oldValue == value) {
            CamLog.d("not changed value: " + key + "/" + value);
            return;
        }

        // Only ENABLED values are written. DISABLED_WITH_DIALOG_MESSAGE shows the reason, and any
        // other appearance is ignored.
        switch (appearance) {
            case DISABLED_WITH_DIALOG_MESSAGE:
                showValueDisabledDialog((UserSettingValue)value);
                break;

            case ENABLED:
                CameraProSetting cameraProSetting = CameraProSetting.getInstance();

                if (CameraSettings.VIDEO_SIZE.equals(key)) {
                    VideoSize videoSize = (VideoSize)value;

                    // Only rear cameras outside slow motion have their camera and zoom rechosen on
                    // a video-size change.
                    if (!mCameraId.isFront() && !mCapturingMode.isSlowMotion()) {
                        // Defaults for sizes that are neither 4K 60 fps nor high frame rate: the
                        // logical rear camera, hybrid zoom off, and a base zoom of 1.0.
                        HybridZoom nextHybridZoom = HybridZoom.OFF;
                        CameraId nextCameraId = CameraId.BACK;
                        float nextZoomRatio = 1.0f;

                        // For 4K 60 fps or high-frame-rate sizes, the camera and zoom come from
                        // the launching intent, not from the possibly changed mCameraId field.
                        if (videoSize.is4K60FpsVideo() || videoSize.isHfrVideo()) {
                            CameraId currentCameraId = this.getCameraId(getIntent());
                            float currentZoomRatio =
                                    getIntent().getFloatExtra(EXTRA_BASE_ZOOM_RATIO, 1.0f);
                            nextCameraId = getPhysicalCameraIdFromZoomRatio(
                                    currentCameraId, currentZoomRatio);
                            // Hybrid zoom is set to AUTO, keeping the current zoom, only for 4K 60
                            // fps with multi-frame HDR off and a zoom inside the hybrid range.
                            if (!cameraProSetting.get(CameraSettings.VIDEO_MF_HDR).getBooleanValue()) {
                                if (ZoomRatio.isInHybridZoomRange(currentCameraId, currentZoomRatio)) {
                                    if (videoSize.is4K60FpsVideo()) {
                                        nextHybridZoom = HybridZoom.AUTO;
                                        nextZoomRatio = currentZoomRatio;
                                    }
                                }
                            }
                            // For example, suppose TELE_PHYSICAL's switch points are 3.5 and 5.0
                            // and TELE's second one is 4.0, starting on BACK. A zoom of 3.8 is
                            // below 4.0 and snaps to 3.5, while 4.5 snaps to 5.0. Starting on
                            // TELE_PHYSICAL keeps the zoom as it is.
                            if (nextCameraId == CameraId.TELE_PHYSICAL) {
                                List<Float> switchPointZoomRatio = PlatformCapability.getSwitchPointZoomRatio(nextCameraId, false, VideoMfHdr.MF_HDR_OFF);
                                if (currentCameraId == CameraId.BACK) {
                                    if (switchPointZoomRatio.size() > 1) {
                                        List<Float> switchPointZoomRatioBack = PlatformCapability.getSwitchPointZoomRatio(CameraId.TELE, false, VideoMfHdr.MF_HDR_OFF);
                                        nextZoomRatio = currentZoomRatio < switchPointZoomRatioBack.get(1) ? switchPointZoomRatio.get(0) : switchPointZoomRatio.get(1);
                                    }
                                } else if (currentCameraId == CameraId.TELE_PHYSICAL) {
                                    nextZoomRatio = currentZoomRatio;
                                }
                            }
                        }
                        // A new camera is written to the field, the result extra and the
                        // singleton, so the caller opens it and later reads target that camera.
                        if (mCameraId != nextCameraId) {
                            mCameraId = nextCameraId;
                            mResultIntent.putExtra(EXTRA_CAMERA_ID, mCameraId.toString());
                            cameraProSetting.changeCameraSetting(mCapturingMode, mCameraId);
                        }
                        // Hybrid zoom and base zoom are written on every qualifying change, even
                        // when they equal the current values.
                        cameraProSetting.set(CameraSettings.HYBRID_ZOOM, nextHybridZoom);
                        cameraProSetting.set(CameraSettings.BASE_ZOOM_RATIO, nextZoomRatio);
                    }
                }
                cameraProSetting.set(key, value);
                // Picking a 4K size may show the high-speed card recommendation, depending on
                // destination, board and card state.
                if (CameraSettings.VIDEO_SIZE.equals(key) && ((VideoSize) value).is4KVideo()) {
                    showHiSpeedSdCardRecommendDialogOnVideoSizeChange();
                }
                if (CommonSettings.SAVE_DESTINATION.equals(key)) {
                    // A recommendation appears only when moving away from internal storage to an
                    // available external card on that board. It uses the 4K dialog when a 4K size
                    // is set and the general one in slow-motion layout.
                    if (oldValue == DestinationToSave.EMMC && isNeedToShowHiSpeedSdCardRecommendation()) {
                        if ((cameraProSetting.get(CameraSettings.VIDEO_SIZE)).is4KVideo()
                                && PlatformCapability.isNagaraBoard()) {
                            MessageDialogRequest mdr = new MessageDialogRequest();
                            mdr.mDialogId = DialogId.FOURK_HIGH_SPEED_SD_RECOMMENDATION_ON_DESTINATION_CHANGE;
                            showSettingMessageDialog(mdr);
                        } else if (mCapturingMode.getLayoutMode() == CapturingMode.SLOW_MOTION) {
                            if (PlatformCapability.isNagaraBoard()) {
                                MessageDialogRequest mdr = new MessageDialogRequest();
                                mdr.mDialogId = DialogId.HIGH_SPEED_SD_RECOMMENDATION_ON_SETTING_CHANGE;
                                showSettingMessageDialog(mdr);
                            }
                        }
                    }
                } else if (CommonSettings.TRANSFER_AND_TAGGING.equals(key)) {
                    TransferAndTagging transferAndTagging = (TransferAndTagging) value;
                    // Turning transfer and tagging ON forces RAW or RAW plus JPEG to JPEG and any
                    // burst drive mode to single photo.
                    if (transferAndTagging == TransferAndTagging.ON) {
                        PhotoFormat photoFormat = CameraProSetting.getInstance().get(CameraSettings.PHOTO_FORMAT);
                        if (photoFormat == PhotoFormat.RAW || photoFormat == PhotoFormat.RAW_JPEG) {
                            CameraProSetting.getInstance().set(CameraSettings.PHOTO_FORMAT, PhotoFormat.JPEG);
                        }
                        DriveMode driveMode = CameraProSetting.getInstance().get(CameraSettings.DRIVE_MODE);
                        if (driveMode.isBurstMode()) {
                            CameraProSetting.getInstance().set(CameraSettings.DRIVE_MODE, DriveMode.TAKE_PHOTO);
                        }
                    }
                } else if (CommonSettings.DISP_CUSTOM.equals(key)) {
                    // The chosen display item's checked state is flipped in a copy of the
                    // extension data, which is written back. The DISP_CUSTOM value itself was also
                    // stored above.
                    DispCustomExtensionData data = new DispCustomExtensionData(cameraProSetting.get(CommonSettings.DISP_CUSTOM_EXTENSION_DATA));
                    DispCustom value1 = (DispCustom) value;
                    data.set(value1, !data.isChecked(value1));
                    cameraProSetting.set(CommonSettings.DISP_CUSTOM_EXTENSION_DATA, data);
                }
                // The list is refreshed before the events are recorded, so dependent changes made
                // by set are shown.
                updateSetting();
                // Each listed key records one menu event with its before and after values; keys
                // not listed here and not handled below record nothing.
                if (CameraSettings.SUPER_RESOLUTION_ZOOM.equals(key)
                        || CameraSettings.DRIVE_MODE.equals(key)
                        || CameraSettings.FLASH.equals(key)
                        || CameraSettings.DISPLAY_FLASH.equals(key)
                        || CameraSettings.PHOTO_LIGHT.equals(key)
                        || CommonSettings.QUICK_LAUNCH.equals(key)
                        || CommonSettings.LAUNCH_SHOOTING_MODE.equals(key)
                        || CommonSettings.MODE_DIAL_GUIDE.equals(key)
                        || CommonSettings.TRANSFER_AND_TAGGING.equals(key)
                        || CameraSettings.QR_CODE_DETECTION.equals(key)
                        || CameraSettings.VIDEO_HDR.equals(key)
                        || CameraSettings.VIDEO_MF_HDR.equals(key)
                        || CameraSettings.VIDEO_SIZE.equals(key)
                        || CameraSettings.VIDEO_STABILIZER.equals(key)
                        || CameraSettings.VIDEO_CODEC.equals(key)
                        || CameraSettings.TOUCH_INTENTION.equals(key)
                        || CommonSettings.SHUTTER_SOUND.equals(key)
                        || CameraSettings.FACE_DETECTION.equals(key)
                        || CameraSettings.FOCUS_FRAME_COLOR.equals(key)
                        || CameraSettings.FOCUS_MODE.equals(key)
                        || CommonSettings.GRID_LINE.equals(key)
                        || CameraSettings.BACK_SOFT_SKIN.equals(key)
                        || CommonSettings.VOLUME_KEY.equals(key)
                        || CameraSettings.DISTORTION_CORRECTION.equals(key)
                        || CommonSettings.GEOTAG.equals(key)
                        || CommonSettings.SAVE_DESTINATION.equals(key)
                        || CommonSettings.HAPTIC_FEEDBACK.equals(key)
                        || CameraSettings.PEAKING.equals(key)
                        || CameraSettings.PEAKING_COLOR.equals(key)
                        || CameraSettings.LOW_LIGHT_MODE.equals(key)) {
                    IddSettingEvent event = new IddSettingEvent();
                    event.changeLocation(IddUserControl.MENU)
                            .setting(key, oldValue, value).send();
                } else if (CameraSettings.ASPECT_RATIO.equals(key)) {
                    IddSettingEvent event = new IddSettingEvent();
                    event.changeLocation(IddUserControl.MENU)
                            .setting(key, oldValue, value).send();

                    // The old resolution is derived from the old aspect ratio and compared with
                    // the stored one, so a resolution changed as a side effect gets its own event.
                    Resolution oldResolution = Resolution.getValueFromAspectRatio(mCapturingMode, mCameraId, (AspectRatio) oldValue);
                    Resolution newResolution = cameraProSetting.get(CameraSettings.RESOLUTION);
                    if (oldResolution != newResolution) {
                        IddSettingEvent event2 = new IddSettingEvent();
                        event2.changeLocation(IddUserControl.MENU)
                                .setting(CameraSettings.RESOLUTION, oldResolution, newResolution).send();
                    }
                } else if (CameraSettings.MIC.equals(key)) {
                    // Mic values are recorded as IddMic types rather than raw settings.
                    IddMic oldMicType = IddMic.Companion.getMicTypeFromSetting((Mic) oldValue);
                    IddMic newMicType = IddMic.Companion.getMicTypeFromSetting((Mic) value);
                    IddSettingEvent event = new IddSettingEvent();
                    event.setting(CameraSettings.MIC, oldMicType, newMicType)
                            .changeLocation(IddUserControl.MENU).send();
                }
                break;
            default:
                break;
        }
    }

    private boolean isNeedToShowHiSpeedSdCardRecommendation() {
        DestinationToSave destination = CameraProSetting.getInstance().get(CommonSettings.SAVE_DESTINATION);

        // True only for an external card destination on a Nagara board whose card state is
        // AVAILABLE.
        return (destination.getType() == Storage.StorageType.EXTERNAL_CARD) &&
                (PlatformCapability.isNagaraBoard()) &&
                (mStorage.getCurrentState(destination.getType()) == Storage.StorageState.AVAILABLE);
    }

    protected void launchCameraSettingsFragment(boolean selectImmediately) {
        FragmentManager fm = getSupportFragmentManager();
        // A missing or destroyed manager means the activity is going away, so nothing is added.
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        Fragment fragment = createCameraSettingsFragment(selectImmediately);

        FragmentTransaction ft = fm.beginTransaction();
        // The root list replaces the content without a back-stack entry, so back from it closes
        // the activity. commitAllowingStateLoss tolerates a saved state and
        // executePendingTransactions makes the change take effect before returning.
        ft.replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    protected void launchSecondaryCameraSettingsFragment(SettingKey.Key parentKey, boolean selectImmediately) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        Fragment fragment = createCameraSecondarySettingsFragment(parentKey, selectImmediately);
        FragmentTransaction ft = fm.beginTransaction();
        // The secondary list goes on the back stack, so back returns to the root list;
        // onBackPressed then skips apply because the stack is not empty.
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private void toggleSwitch(final CameraSettingItem item) {

        List<CameraSettingItem.CameraSettingValueItem> valueItemList = item.getOptions();

        UserSettingValue selectedValue = null;
        SettingAppearance selectedAppearance = null;

        // The first unselected option becomes the new value. For example, with ON selected and OFF
        // not, OFF is chosen; with an empty list or every option selected, nothing changes.
        for (CameraSettingItem.CameraSettingValueItem valueItem : valueItemList) {
            if (!valueItem.isSelected()) {
                selectedValue = valueItem.getValue();
                selectedAppearance = valueItem.getAppearance();
                break;
            }
        }

        if (selectedValue != null && selectedAppearance != null) {
            onSettingValueChanged(item.getKey(), selectedValue, selectedAppearance);
        }
    }

    protected void showValueSelectDialog(CameraSettingItem item) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        // The value dialog is tagged "CameraSettingsDialogFragment", the tag isDialogShowing looks
        // for.
        CameraSettingsDialogFragment dialog = CameraSettingsDialogFragment.newInstance(item, true);

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "CameraSettingsDialogFragment");
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    protected void showDetail(CameraSettingItem item) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        final CameraSettingsDetailFragment detail = createDetailFragment(item);

        FragmentTransaction ft = fm.beginTransaction();
        // Detail screens go on the back stack so back returns to the list.
        ft.addToBackStack(detail.getClass().getSimpleName());
        ft.replace(R.id.content_frame, detail, detail.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    protected void showImageDetail(CameraSettingItem item) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        final CameraSettingsDetailFragment detail = createImageDetailFragment(item);

        FragmentTransaction ft = fm.beginTransaction();
        ft.addToBackStack(detail.getClass().getSimpleName());
        ft.replace(R.id.content_frame, detail, detail.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private void showFunctionCustom(CameraSettingItem item) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        // The function-custom screen reports drags through onItemDragging while it is shown.
        final ManualModeCameraSettingsFunctionCustomFragment fragment =
                ManualModeCameraSettingsFunctionCustomFragment.Companion.newInstance(item);

        FragmentTransaction ft = fm.beginTransaction();
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private void showMemoryRecall() {
        Intent data = new Intent(CameraSettingsActivity.this, MemoryRecallActivity.class);
        data.putExtra("isSaveMemoryRecall", true);

        // Memory recall opens for a result in its save mode; the result request code is
        // REQUEST_MEMORY_RECALL.
        startActivityForResult(data, RequestCode.REQUEST_MEMORY_RECALL);
    }

    protected boolean showSettingMessageDialog(MessageDialogRequest mdr) {
        // The never-show flag is looked up through the dialog id's message type. Returns false
        // without showing when that flag is set, the activity is finishing, or the manager is
        // gone; onListItemClick then requests the unlock itself.
        boolean isDisplayMessage = !mStoredSettings.getMessageSettings().isNeverShow(mdr.mDialogId.getMessageType());
        if (!isDisplayMessage || isFinishing()) {
            return false;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return false;
        }

        SettingMessageDialogFragment smdf = SettingMessageDialogFragment.newInstance(mdr, true);

        FragmentTransaction ft = fm.beginTransaction();
        // The fixed tag lets dismissSettingMessageDialog and isDialogShowing find this dialog.
        ft.add(smdf, "SettingMessageDialogFragment");
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        return true;
    }

    public void dismissSettingMessageDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        // The dialog found by tag is dismissed and then removed in its own transaction, both
        // tolerating a saved state.
        SettingMessageDialogFragment smdf = (SettingMessageDialogFragment)fm.findFragmentByTag(
                "SettingMessageDialogFragment");
        smdf.dismissAllowingStateLoss();

        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(smdf);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private boolean isDialogShowing() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return false;
        }

        DialogFragment cameraSettingsDialogFragment = (DialogFragment)fm.findFragmentByTag(
                "CameraSettingsDialogFragment");

        DialogFragment settingMessageDialogFragment = (DialogFragment)fm.findFragmentByTag(
                "SettingMessageDialogFragment");

        // Counts as showing only when a dialog with either tag exists and still shows as a dialog.
        return (cameraSettingsDialogFragment != null && cameraSettingsDialogFragment.getShowsDialog())
                || (settingMessageDialogFragment != null && settingMessageDialogFragment.getShowsDialog());
    }

    private void showHiSpeedSdCardRecommendDialogOnVideoSizeChange() {
        VideoSize videoSize = CameraProSetting.getInstance().get(CameraSettings.VIDEO_SIZE);
        // The stored video size is read back after the write, and the 4K check is repeated
        // together with the card conditions.
        if (isNeedToShowHiSpeedSdCardRecommendation() && videoSize.is4KVideo()) {
            MessageDialogRequest mdr = new MessageDialogRequest();
            mdr.mDialogId = DialogId.FOURK_HIGH_SPEED_SD_RECOMMENDATION_ON_VIDEOSIZE_CHANGE;
            showSettingMessageDialog(mdr);
        }
    }

    private void prepareUserSettingsIfNeed(boolean isResetRequested) {
        // Rebuilds only when storage or stored settings are missing, or on reset, so ordinary
        // onCreate calls after the first keep the existing objects.
        if (mStorage == null || mStoredSettings == null || isResetRequested) {
            Intent curIntent = getIntent();
            // An intent without an action gets ACTION_MAIN before the storage and settings are
            // built.
            if (curIntent.getAction() == null) {
                curIntent.setAction(Intent.ACTION_MAIN);
            }

            PhotoProApplication app = (PhotoProApplication) this.getApplication();
            mStorage = app.getStorage();
            mStoredSettings = SettingsFactory.create(getApplicationContext(), mStorage);
            CameraProSetting cameraProSetting = CameraProSetting.getInstance();
            // The singleton is prepared for its own current mode and camera, which after a reset
            // are its reset values.
            cameraProSetting.prepareCameraSetting(
                    new Pair<>(cameraProSetting.getCurrentCapturingMode(),
                            cameraProSetting.getCurrentCameraId()));
        }
    }

    private CapturingMode getCapturingMode(Intent intent) {
        String value = intent.getStringExtra(EXTRA_CAPTURING_MODE);
        if (value != null) {
            // An unparseable extra maps to BASIC_PHOTO; with no extra, the stored CAPTURING_MODE
            // setting is used.
            return CapturingMode.convertFrom(value, CapturingMode.BASIC_PHOTO);
        }
        return CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE);
    }

    protected CameraId getCameraId(Intent intent) {
        String cameraId = intent.getStringExtra(EXTRA_CAMERA_ID);
        if (cameraId != null) {
            // An unparseable extra maps to BACK; with no extra, the singleton's current camera is
            // used.
            return CameraId.convertFrom(cameraId, CameraId.BACK);
        }
        return CameraProSetting.getInstance().getCurrentCameraId();
    }

    protected LaunchCondition.OneShotMode getOneShotMode(Intent intent) {
        String mode = intent.getStringExtra(EXTRA_ONESHOT_MODE);
        if (CamLog.DEBUG) {
            CamLog.d("EXTRA_ONESHOT_MODE: " + mode);
        }
        // Empty or missing text gives NONE. Any other string must exactly match a OneShotMode
        // constant name, otherwise valueOf throws IllegalArgumentException.
        return TextUtils.isEmpty(mode) ? LaunchCondition.OneShotMode.NONE : LaunchCondition.OneShotMode.valueOf(mode);
    }

    private boolean isDeviceInSecureLock() {
        // Defaults to false when the extra is missing.
        return getIntent() != null && getIntent().getBooleanExtra(EXTRA_IN_SECURE, false);
    }

    protected boolean shouldNotRemainRecentTask() {
        return getIntent() != null && getIntent().getBooleanExtra(EXTRA_SHOULD_NOT_REMAIN_RECENT, false);
    }

    /**
     * Get the physical camera id for the zoom ratio.
     * @param baseCameraId the camera ID of hybrid zoom
     * @param zoomRatio the zoom ratio to calculate physical camera ID
     * @return baseCameraId if it is already physical, otherwise the physical camera id with
     * the highest switching zoom ratio not above zoomRatio (WIDE_PHYSICAL if none matches).
     */
    private CameraId getPhysicalCameraIdFromZoomRatio(CameraId baseCameraId, float zoomRatio) {
        // Ids that are already physical are returned unchanged.
        if (baseCameraId.isPhysicalCameraId()) {
            return  baseCameraId;
        }
        CameraId newCameraId = CameraId.WIDE_PHYSICAL;
        List<Pair<CameraId, Float>> cameraIdPairList = new ArrayList<>();
        // The pairs are added in ultra-wide, wide, tele order, each with the first switch-point
        // zoom of its logical camera, and only for cameras the platform supports.
        if (PlatformCapability.isCameraSupported(CameraId.ULTRA_WIDE)) {
            List<Float> list = PlatformCapability.getSwitchPointZoomRatio(
                    CameraId.ULTRA_WIDE, false, VideoMfHdr.MF_HDR_OFF);
            cameraIdPairList.add(
                    new Pair<>(CameraId.ULTRA_WIDE_PHYSICAL, list.get(0)));
        }
        if (PlatformCapability.isCameraSupported(CameraId.WIDE)) {
            List<Float> list = PlatformCapability.getSwitchPointZoomRatio(
                    CameraId.WIDE, false, VideoMfHdr.MF_HDR_OFF);
            cameraIdPairList.add(new Pair<>(CameraId.WIDE_PHYSICAL, list.get(0)));
        }
        if (PlatformCapability.isCameraSupported(CameraId.TELE)) {
            List<Float> list = PlatformCapability.getSwitchPointZoomRatio(
                    CameraId.TELE, false, VideoMfHdr.MF_HDR_OFF);
            cameraIdPairList.add(new Pair<>(CameraId.TELE_PHYSICAL, list.get(0)));
        }

        // The last pair whose threshold is at or below the zoom wins; with increasing thresholds
        // that is the highest. For example, with 0.6, 1.0 and 3.5, a zoom of 2.0 gives
        // WIDE_PHYSICAL, 4.0 gives TELE_PHYSICAL, and 0.5 keeps the WIDE_PHYSICAL default.
        for (Pair<CameraId, Float> pair : cameraIdPairList) {
            if (zoomRatio >= pair.second) {
                newCameraId = pair.first;
            }
        }

        return newCameraId;
    }

    /**
     * Subclasses rebuild the shown list from the singleton. It is called after every accepted
     * change, reset, storage or Bluetooth event, and camera-key callback.
     */
    protected abstract void updateSetting();

    protected abstract CameraSettingsDetailFragment createDetailFragment(CameraSettingItem item);

    protected abstract CameraSettingsDetailFragment createImageDetailFragment(CameraSettingItem item);

    /**
     * Builds the root list shown in content_frame on first creation.
     */
    protected abstract Fragment createCameraSettingsFragment(boolean selectImmediately);

    /**
     * Builds a nested list pushed onto the back stack by launchSecondaryCameraSettingsFragment.
     */
    protected abstract Fragment createCameraSecondarySettingsFragment(SettingKey.Key parentKey, boolean selectImmediately);

    /**
     * Runs in onCreate before the root fragment is created.
     */
    protected abstract void setUpSettingsItemBuilder();

    private void requestDismissKeyguard() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return;
        }
        // Set before the request so the callbacks, including those after recreation, know a replay
        // is due.
        mIsRequestDismissKeyguard = true;
        keyguardManager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissError() {
                // An error still replays the last click once; the flag check stops a second
                // replay.
                if (mIsRequestDismissKeyguard) {
                    mIsRequestDismissKeyguard = false;
                    if (mLastClickedCameraSettingItem != null) {
                        onListItemClick(mLastClickedCameraSettingItem);
                    }
                }
            }

            @Override
            public void onDismissSucceeded() {
                if (mIsRequestDismissKeyguard) {
                    mIsRequestDismissKeyguard = false;
                    if (mLastClickedCameraSettingItem != null) {
                        onListItemClick(mLastClickedCameraSettingItem);
                    }
                }
            }

            @Override
            public void onDismissCancelled() {
                // Cancel drops the pending replay without reopening anything.
                mIsRequestDismissKeyguard = false;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations turn off the close transition on every finish path.
        overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0);
    }

    /**
     * Field initializers run at construction, before onCreate, so both objects exist when onCreate
     * and onResume use them.
     */
    private OrientationService mOrientationService = new OrientationService(this);
    private OrientationController mOrientationController = new OrientationController(this);

    private class ScreenOffReceiver extends ScreenOffReceiverBase {
        @Override
        public void onScreenOff() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
            // Screen-off stops this window from showing over the lock screen or waking the screen.
            setShowWhenLocked(false);
            setTurnScreenOn(false);

            if (shouldNotRemainRecentTask()) {
                // finishActivity closes any child activities this activity started with these
                // request codes.
                finishActivity(12);
                finishActivity(13);
                finishActivity(21);
            }

            // Settings close only when opened over a secure lock or marked not to stay in recents,
            // and not while already finishing or destroyed.
            if (!isFinishing() && !isDestroyed() &&
                    (isDeviceInSecureLock() || shouldNotRemainRecentTask())) {
                finish();
            }
        }
    }

    private class StorageReadyStateAdapter implements Storage.StorageReadyStateListener {
        @Override
        public void onStorageReadyStateChanged(final Storage.StorageType type, Storage.StorageReadyState state) {
            // Only COMPLETED states act, posted to the main thread and dropped if the activity is
            // destroyed by then.
            if (state == Storage.StorageReadyState.COMPLETED) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }

                        // A pending SD-permission flag and a ready external card select SDCARD
                        // when writable, clearing the flag; any other completion just refreshes.
                        if (mIsSdPermissionFinished && (type == Storage.StorageType.EXTERNAL_CARD)) {
                            mIsSdPermissionFinished = false;
                            if (mStorage.getCurrentState(type).isWritable()) {
                                onSettingValueChanged(
                                        CommonSettings.SAVE_DESTINATION, DestinationToSave.SDCARD, SettingAppearance.ENABLED);
                            }
                        } else {
                            updateSetting();
                        }
                    }
                });
            }
        }
    }

    private class BluetoothStateChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing state extra reads as 0, which is not STATE_OFF, so nothing changes.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Bluetooth turning off forces remote control OFF and refreshes the list; other
                // states are ignored.
                if (BluetoothAdapter.STATE_OFF == state) {
                    CameraProSetting.getInstance().set(
                            CommonSettings.REMOTE_CONTROL, RemoteControl.OFF);
                    updateSetting();
                }
            }
        }
    }
}

/*
 * Builds the camera's parts in onCreate, but only once the platform capability is prepared.
 * Otherwise it asks for permissions and returns with mFragmentController still null, and each
 * lifecycle and input method checks for that null. Between onResume and onPause it listens to
 * storage, battery and thermal changes and runs the display update loop and the auto power-off
 * timer. onPause stops them in roughly the reverse order. Activity results go to the CTA consent
 * branch, then to a listener stored per request code, and otherwise to the fragment controller.
 */
package com.velnenor.photopro;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.velnenor.photopro.controller.StateMachine;
import com.velnenor.photopro.controller.UpdateDisplayController;
import com.velnenor.photopro.controller.launcher.RequestCode;
import com.velnenor.photopro.idd.event.IddLaunchEvent;
import com.velnenor.photopro.mediasaving.location.GeotagManager;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.setting.SettingsFactory;
import com.velnenor.photopro.sound.SoundPlayer;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.systemmonitor.BatteryChangedReceiver;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CtaUtils;
import com.velnenor.photopro.util.PermissionsUtil;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.FragmentController;
import com.velnenor.photopro.view.viewmodel.ActivityViewModel;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The camera's main activity: builds the camera accessor, the notifiers and the fragment
 * controller, and hands them its lifecycle, keys, touches and activity results. It also keeps the
 * auto power-off timer, the battery and thermal monitors and the display update loop.
 */
public class PhotoProActivity extends AppCompatActivity
        implements UpdateDisplayMonitor, AutoPowerOffStateMonitor, TerminateListener {

    /** Auto power-off without user operation. */
    private static final long AUTO_POWER_OFF_TIMEOUT_MILLIS = 3 * 60 * 1000L;
    /** Auto power-off while a remote control is connected. */
    private static final long AUTO_POWER_OFF_TIMEOUT_REMOCON_MILLIS = 30 * 60 * 1000L;
    /** The warning hint shows this long before the power-off. */
    private static final long AUTO_POWER_OFF_WARNING_MILLIS = 10 * 1000L;
    /** Screen brightness in ultra low power mode. */
    private static final float ULTRA_LOW_POWER_BRIGHTNESS = 0.1F;

    /**
     * Warns, then ends the application, when no user operation comes in time.
     */
    public class AutoPowerOffTimerController {
        /**
         * Bound to the main looper, so the warning and power-off runnables run on the main thread,
         * where the fragment controller and the listeners are used.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Set from setupAutoPowerOffTimeOutDuration before each start. A new value only applies at
         * the next resetTimer, because callbacks already posted keep their old delays.
         */
        private long mTimeoutMillis = AUTO_POWER_OFF_TIMEOUT_MILLIS;
        /**
         * resetTimer posts callbacks only when both flags are true. mIsEnabled follows
         * enable/disableAutoPowerOffTimer, while mIsRunning follows start and release, that is
         * onResume and onPause.
         */
        private boolean mIsEnabled = true;
        private boolean mIsRunning = false;

        /**
         * Fires AUTO_POWER_OFF_WARNING_MILLIS before power-off. With the 3-minute timeout, 180000
         * - 10000 gives the warning at 170000 ms; with a remote control, 1800000 - 10000 gives
         * 1790000 ms.
         */
        private final Runnable mWarning = new Runnable() {
            @Override
            public void run() {
                if (mFragmentController != null) {
                    mFragmentController.showAutoPowerOffHintText();
                }
                // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener may unregister
                // itself inside its callback without a ConcurrentModificationException.
                for (AutoPowerOffStateListener listener : mAutoPowerOffStateListeners) {
                    listener.onAutoPowerOffWarning();
                }
            }
        };

        private final Runnable mPowerOff = new Runnable() {
            @Override
            public void run() {
                // Listeners hear onAutoPowerOff before terminateApplication finishes the
                // activities.
                CamLog.d("Auto power off.");
                for (AutoPowerOffStateListener listener : mAutoPowerOffStateListeners) {
                    listener.onAutoPowerOff();
                }
                terminateApplication();
            }
        };

        /**
         * Only stores the value and leaves any pending callbacks as they are.
         */
        void setTimeout(long timeoutMillis) {
            mTimeoutMillis = timeoutMillis;
        }

        /**
         * Enabling restarts the wait from now. Disabling cancels pending callbacks and hides the
         * hint, because resetTimer removes them before checking the flags.
         */
        void setEnabled(boolean enabled) {
            mIsEnabled = enabled;
            resetTimer();
        }

        /**
         * Must come after setTimeout in onResume so that the first posts use the chosen timeout.
         */
        void start() {
            mIsRunning = true;
            resetTimer();
        }

        /**
         * Starts the wait again from now; a shown warning is taken down.
         */
        public void resetTimer() {
            // Both callbacks are removed first, so repeated resets never stack pairs; at most one
            // warning and one power-off are pending.
            mHandler.removeCallbacks(mWarning);
            mHandler.removeCallbacks(mPowerOff);
            // resetTimer is reached from key and touch handlers even when onCreate returned early
            // and built no fragment controller.
            if (mFragmentController != null) {
                mFragmentController.hideAutoPowerOffHintText();
            }
            // When paused or disabled, a reset only cancels; nothing is posted and listeners are
            // not told of a restart.
            if (!mIsRunning || !mIsEnabled) {
                return;
            }
            // Both timeouts are well above the 10-second warning lead, so this delay stays
            // positive.
            mHandler.postDelayed(mWarning, mTimeoutMillis - AUTO_POWER_OFF_WARNING_MILLIS);
            mHandler.postDelayed(mPowerOff, mTimeoutMillis);
            for (AutoPowerOffStateListener listener : mAutoPowerOffStateListeners) {
                listener.onAutoPowerOffTimerRestarted();
            }
        }

        void release() {
            // With mIsRunning false, key presses and touches while paused call resetTimer but post
            // nothing again.
            mIsRunning = false;
            mHandler.removeCallbacks(mWarning);
            mHandler.removeCallbacks(mPowerOff);
        }
    }

    /**
     * CopyOnWriteArrayList lets these be changed while a notification loop is iterating them.
     */
    private final CopyOnWriteArrayList<AutoPowerOffStateListener> mAutoPowerOffStateListeners =
            new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<UpdateDisplayListener> mUpdateDisplayListeners =
            new CopyOnWriteArrayList<>();
    /**
     * Keyed by request code. A second put for the same code replaces the first listener, and
     * onActivityResult removes the entry once the result arrives.
     */
    private final SparseArray<PreferenceManager.OnActivityResultListener> mActivityResultListeners =
            new SparseArray<>();
    private final AutoPowerOffTimerController mAutoPowerOffTimerController =
            new AutoPowerOffTimerController();
    /**
     * Fans each display tick out to the registered listeners; the controller is started in
     * onResume and stopped in onPause.
     */
    private final UpdateDisplayController mUpdateDisplayController = new UpdateDisplayController(
            new UpdateDisplayController.UpdateDisplayControlListener() {
                @Override
                public void onNotifyUpdateDisplay() {
                    for (UpdateDisplayListener listener : mUpdateDisplayListeners) {
                        listener.onUpdateDisplayRequested();
                    }
                }
            });

    private FragmentController mFragmentController;
    private LaunchConditionImpl mLaunchCondition;
    private Storage mStorage;
    private StateMachine mStateMachine;
    private CameraStatusNotifierImpl mCameraStatusNotifier;
    private SystemEventNotifierImpl mSystemEventNotifier;
    private StorageStatusNotifierImpl mStorageStatusNotifier;
    private GeotagManager mGeotagManager;
    private OrientationService mOrientationService;
    private SoundPlayer mSoundPlayer;
    private BatteryChangedReceiver mBatteryChangedReceiver;
    private PowerManager.OnThermalStatusChangedListener mThermalStatusListener;
    /**
     * Stays NORMAL until the first thermal callback, and is read by isThermalWarningState and
     * isThermalWarningExtraState.
     */
    private SystemEventNotifier.ThermalStatus mThermalStatus = SystemEventNotifier.ThermalStatus.NORMAL;
    private ViewModelProvider mActivityViewModelProvider;
    /**
     * Read only by setupAutoPowerOffTimeOutDuration, so a change takes effect at the next onResume
     * or explicit call to it.
     */
    private boolean mIsRemoconConnected = false;
    private boolean mIsUltraLowPowerMode = false;

    /**
     * Registered in onResume and removed in onPause, so storage changes while paused are not
     * forwarded.
     */
    private final Storage.StorageStateListener mStorageStateListener = new Storage.StorageStateListener() {
        @Override
        public void onStorageStateChanged(Storage.StorageType type, Storage.StorageState state) {
            // Changeable: another storage can take the captures instead.
            boolean isChangeable = false;
            // The changed type itself is skipped. For example, if the changed type becomes
            // unavailable while any other type is AVAILABLE, isChangeable ends up true.
            for (Storage.StorageType other : Storage.StorageType.values()) {
                isChangeable |= other != type
                        && mStorage.getCurrentState(other) == Storage.StorageState.AVAILABLE;
            }
            // The burst-capture flag goes with the state, so receivers can treat a storage change
            // during a burst differently.
            mStorageStatusNotifier.notifyStorageStateChanged(type, state, isChangeable,
                    mFragmentController.isInBurstCapture());
        }

        @Override
        public void onAvailableSizeChanged(Storage.StorageType type, long availableSize) {
            mStorageStatusNotifier.onStorageSizeChanged(type, availableSize);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are built again by the controller, not restored.
        super.onCreate(null);
        // shouldShowWhenLocked returns false here. Because it is protected, a subclass can return
        // true to appear over the lock screen.
        setShowWhenLocked(shouldShowWhenLocked());
        // Keeps the screen on while the camera shows; idle shutdown is left to the auto power-off
        // timer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_photopro);

        PhotoProApplication application = (PhotoProApplication) getApplication();
        // Blocks until the application's setting store is ready, which every CameraProSetting call
        // below relies on.
        application.awaitCameraProSettingInitialized();
        // The camera service answers only with the CAMERA permission: without it at the
        // application's start, the capability and the settings that rest on it are read now.
        if (!PlatformCapability.isPrepared()
                && PlatformCapability.prepare() == PlatformCapability.PrepareResult.PREPARED) {
            // Loads, then waits, so the settings are complete before prepareCameraSetting reads
            // them.
            CameraProSetting.getInstance().loadAllCameraSettings();
            CameraProSetting.getInstance().awaitCameraSettingsLoaded();
        }
        // On this path every field built below stays null. That is why onResume, onPause,
        // onDestroy and the key handlers test mFragmentController first.
        if (!PlatformCapability.isPrepared()) {
            // Opened again (recreate) once the permissions are granted.
            PermissionsUtil.checkAndRequestSelfPermissions(this, RequestCode.REQUEST_MANDATORY_PERMISSIONS);
            return;
        }
        mStorage = application.getStorage();
        mOrientationService = new OrientationService(this);
        mSoundPlayer = new SoundPlayer();
        mGeotagManager = new GeotagManager(this);
        mLaunchCondition = new LaunchConditionImpl(getIntent());
        // The views built below read the settings of the launch's mode and camera.
        CameraProSetting.getInstance().prepareCameraSetting(
                Pair.create(mLaunchCondition.getCapturingMode(), mLaunchCondition.getCameraId()));

        // The state machine reports through the camera status notifier, and the camera accessor
        // wraps that same state machine and notifier for the fragments.
        mCameraStatusNotifier = new CameraStatusNotifierImpl();
        mSystemEventNotifier = new SystemEventNotifierImpl();
        mStorageStatusNotifier = new StorageStatusNotifierImpl();
        mStateMachine = new StateMachine(this, mCameraStatusNotifier, mStorage, mLaunchCondition);
        CameraAccessor cameraAccessor = new CameraAccessorImpl(mStateMachine, mCameraStatusNotifier);

        mFragmentController = new FragmentController(this, mLaunchCondition, mStorage, cameraAccessor,
                mSystemEventNotifier, mStorageStatusNotifier);
        mFragmentController.showBaseFragment();
        mFragmentController.initialize();
        mFragmentController.onCreate();

        // Only forwards battery events to the system event notifier; the receiver is registered in
        // onResume and unregistered in onPause.
        mBatteryChangedReceiver = new BatteryChangedReceiver(new BatteryChangedReceiver.BatteryChangedListener() {
            @Override
            public void onBatteryStatusChanged(@NonNull SystemEventNotifier.BatteryStatus status) {
                mSystemEventNotifier.notifyBatteryStateChanged(status);
            }

            @Override
            public void onBatteryLevelChanged(int level) {
                mSystemEventNotifier.notifyBatteryLevelChanged(level);
            }

            @Override
            public void onPowerConnectionChanged(boolean isConnected) {
                mSystemEventNotifier.notifyPowerConnectionStateChanged(isConnected);
            }
        });
        // The same receiver instance is shared with the launch event context.
        IddLaunchEvent.Context.setBatteryChangedReceiver(mBatteryChangedReceiver);
        // Stores the mapped status before notifying, so the isThermal* queries agree with what
        // listeners were just told.
        mThermalStatusListener = new PowerManager.OnThermalStatusChangedListener() {
            @Override
            public void onThermalStatusChanged(int status) {
                mThermalStatus = toThermalStatus(status);
                mSystemEventNotifier.notifyThermalStateChanged(mThermalStatus);
            }
        };

        // The CTA build asks for consent before the first use.
        if (CtaUtils.isCtaPackageInstalled(this) && !SettingsFactory.create(this, mStorage)
                .getMessageSettings().isNeverShow(MessageType.CTA_DATA_CONSENT)) {
            // Permissions are requested only after the consent activity returns RESULT_OK in
            // onActivityResult; any other result finishes this activity.
            Intent intent = new Intent(this, DataConsentActivity.class);
            intent.putExtra(DataConsentActivity.SHOW_WHEN_LOCK, shouldShowWhenLocked());
            startActivityForResult(intent, RequestCode.REQUEST_CODE_CTA_DATACONSENT);
        } else {
            PermissionsUtil.checkAndRequestSelfPermissions(this, RequestCode.REQUEST_MANDATORY_PERMISSIONS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing was built when onCreate stopped for permissions, so there is nothing to
        // register.
        if (mFragmentController == null) {
            return;
        }
        mStorage.addStorageStateListener(mStorageStateListener);
        mBatteryChangedReceiver.register(this);
        PowerManager powerManager = getSystemService(PowerManager.class);
        if (powerManager != null) {
            powerManager.addThermalStatusListener(mThermalStatusListener);
        }
        mFragmentController.onResume();
        mUpdateDisplayController.start();
        // Picks the timeout from the current remote-control flag before the timer starts.
        setupAutoPowerOffTimeOutDuration();
        mAutoPowerOffTimerController.start();
    }

    @Override
    protected void onPause() {
        // super.onPause is still called on the early path, as the framework requires.
        if (mFragmentController == null) {
            super.onPause();
            return;
        }
        // Timers stop first, so no warning or power-off runs while the rest is torn down.
        mAutoPowerOffTimerController.release();
        mUpdateDisplayController.stop();
        mFragmentController.onPause();
        PowerManager powerManager = getSystemService(PowerManager.class);
        if (powerManager != null) {
            powerManager.removeThermalStatusListener(mThermalStatusListener);
        }
        mBatteryChangedReceiver.unregister(this);
        mStorage.removeStorageStateListener(mStorageStateListener);
        // Any sound still playing stops when the activity leaves the foreground.
        stopPlayingSound();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mFragmentController == null) {
            super.onDestroy();
            return;
        }
        // The fragment controller is released before the camera is closed through the state
        // machine, and then the geotag manager and sound player are released.
        mFragmentController.release();
        mStateMachine.closeCamera();
        mGeotagManager.release();
        mSoundPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press restarts the idle wait, even one no handler consumes; key-up and
        // long-press do not restart it.
        restartAutoPowerOffTimer();
        // The fragment controller gets the key first, and super sees it only if the controller is
        // absent or does not consume it.
        return (mFragmentController != null && mFragmentController.onKeyDown(keyCode, event))
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (mFragmentController != null && mFragmentController.onKeyUp(keyCode, event))
                || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return (mFragmentController != null && mFragmentController.onKeyLongPress(keyCode, event))
                || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch event, such as down, move or up, restarts the idle wait before normal
        // dispatch.
        restartAutoPowerOffTimer();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Starts an activity whose result goes to the given listener instead of the controller.
     */
    public void startActivityForResult(Intent intent, int requestCode,
            PreferenceManager.OnActivityResultListener listener) {
        // The listener is stored before starting, so it is in place when the result comes back.
        mActivityResultListeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Taken and removed before branching, so a stored listener is used at most once, even when
        // the CTA branch handles the code.
        PreferenceManager.OnActivityResultListener listener = mActivityResultListeners.get(requestCode);
        mActivityResultListeners.remove(requestCode);
        if (requestCode == RequestCode.REQUEST_CODE_CTA_DATACONSENT) {
            if (resultCode != RESULT_OK) {
                finish();
                return;
            }
            PermissionsUtil.checkAndRequestSelfPermissions(this, RequestCode.REQUEST_MANDATORY_PERMISSIONS);
        } else if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        } else {
            mFragmentController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, skips the loop and leads to
        // recreate. A single denied entry finishes the activity instead.
        if (requestCode == RequestCode.REQUEST_MANDATORY_PERMISSIONS) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // The camera can't run without its mandatory permissions.
                    finish();
                    return;
                }
            }
            // The camera failed to open without permission: open it again.
            recreate();
        }
    }

    protected boolean shouldShowWhenLocked() {
        return false;
    }

    public boolean isDeviceInSecurityLock() {
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        // Always false here because shouldShowWhenLocked is false. Otherwise it is true only while
        // the keyguard is both locked and secured.
        return shouldShowWhenLocked() && keyguardManager != null && keyguardManager.isKeyguardLocked()
                && keyguardManager.isKeyguardSecure();
    }

    public boolean isAllowToUseLocation() {
        // Location use is refused while the camera runs over a secured lock screen.
        return !isDeviceInSecurityLock();
    }

    public GeotagManager getGeoTagManager() {
        return mGeotagManager;
    }

    public OrientationService getOrientationService() {
        return mOrientationService;
    }

    public ViewModelProvider getActivityViewModelProvider() {
        // Built lazily, once per activity instance, and reused for every later call.
        if (mActivityViewModelProvider == null) {
            mActivityViewModelProvider = new ViewModelProvider(this, new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    // Only ActivityViewModel subtypes are built. Any other class fails with
                    // IllegalArgumentException.
                    if (!ActivityViewModel.class.isAssignableFrom(modelClass)) {
                        throw new IllegalArgumentException(modelClass + " is not an ActivityViewModel");
                    }
                    try {
                        // Needs a public constructor taking exactly android.app.Activity. A
                        // missing constructor or a failing one is wrapped in
                        // IllegalArgumentException with the cause kept.
                        return modelClass.getConstructor(android.app.Activity.class)
                                .newInstance(PhotoProActivity.this);
                    } catch (NoSuchMethodException | IllegalAccessException
                            | InstantiationException | InvocationTargetException e) {
                        throw new IllegalArgumentException("Cannot create " + modelClass, e);
                    }
                }
            });
        }
        return mActivityViewModelProvider;
    }

    public AutoPowerOffTimerController getAutoPowerOffTimerController() {
        return mAutoPowerOffTimerController;
    }

    public void restartAutoPowerOffTimer() {
        mAutoPowerOffTimerController.resetTimer();
    }

    public void enableAutoPowerOffTimer() {
        mAutoPowerOffTimerController.setEnabled(true);
    }

    public void disableAutoPowerOffTimer() {
        mAutoPowerOffTimerController.setEnabled(false);
    }

    /**
     * A connected remote control keeps the camera on longer.
     */
    public void setupAutoPowerOffTimeOutDuration() {
        // 3 minutes normally, 30 minutes with a remote control; used from the next resetTimer on.
        mAutoPowerOffTimerController.setTimeout(mIsRemoconConnected
                ? AUTO_POWER_OFF_TIMEOUT_REMOCON_MILLIS : AUTO_POWER_OFF_TIMEOUT_MILLIS);
    }

    public void notifyRemoconConnected(boolean connected) {
        // Only records the flag; the timeout is reapplied in onResume or by
        // setupAutoPowerOffTimeOutDuration.
        mIsRemoconConnected = connected;
    }

    public void playSound(SoundPlayer.Type type) {
        mSoundPlayer.play(type);
    }

    public void stopPlayingSound() {
        mSoundPlayer.stop();
    }

    /**
     * Once the settings are reset, the setup wizard shows again, in the orientation the settings
     * screen was in.
     */
    public void setupWizardRequestIfNeeded(int orientation) {
        // A negative orientation means no wizard is requested.
        if (orientation < 0) {
            return;
        }
        Intent intent = new Intent(this, SetupWizardActivity.class);
        intent.putExtra(CameraSettingsActivity.EXTRA_TUTORIAL_ORIENTATION, orientation);
        startActivityForResult(intent, RequestCode.SETUP_WIZARD);
    }

    public boolean isUltraLowPowerMode() {
        return mIsUltraLowPowerMode;
    }

    /**
     * The ultra low power mode dims the screen.
     */
    public void setUltraLowPowerMode(boolean isUltraLowPowerMode) {
        mIsUltraLowPowerMode = isUltraLowPowerMode;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 0.1 dims the window. BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system
        // setting.
        params.screenBrightness = isUltraLowPowerMode
                ? ULTRA_LOW_POWER_BRIGHTNESS : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(params);
    }

    public boolean isThermalWarningState() {
        return mThermalStatus == SystemEventNotifier.ThermalStatus.WARNING;
    }

    public boolean isThermalWarningExtraState() {
        return mThermalStatus == SystemEventNotifier.ThermalStatus.WARNING_EXTRA;
    }

    /**
     * MODERATE maps to WARNING and SEVERE to WARNING_EXTRA. CRITICAL, EMERGENCY and SHUTDOWN map
     * to CRITICAL, while NONE, LIGHT and any unknown value map to NORMAL.
     */
    static SystemEventNotifier.ThermalStatus toThermalStatus(int powerManagerStatus) {
        switch (powerManagerStatus) {
            case PowerManager.THERMAL_STATUS_MODERATE:
                return SystemEventNotifier.ThermalStatus.WARNING;
            case PowerManager.THERMAL_STATUS_SEVERE:
                return SystemEventNotifier.ThermalStatus.WARNING_EXTRA;
            case PowerManager.THERMAL_STATUS_CRITICAL:
            case PowerManager.THERMAL_STATUS_EMERGENCY:
            case PowerManager.THERMAL_STATUS_SHUTDOWN:
                return SystemEventNotifier.ThermalStatus.CRITICAL;
            default:
                return SystemEventNotifier.ThermalStatus.NORMAL;
        }
    }

    @Override
    public void terminateApplication() {
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity.
        finishAffinity();
    }

    /**
     * Moves the camera out of the way, as when the user leaves it.
     */
    public void requestSuspend() {
        moveTaskToBack(true);
    }

    /**
     * Ends the activity for another application started in its place.
     */
    public void abort() {
        finish();
    }

    /**
     * After a device error, the whole process ends so that the next start opens the camera anew.
     */
    public void finishAndKillProcess() {
        finishAffinity();
        // Finishing first lets the activities close before the process is killed.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void registerUpdateDisplayListener(@NonNull UpdateDisplayListener listener) {
        // addIfAbsent ignores a listener that is already registered, so each one is notified once
        // per tick.
        mUpdateDisplayListeners.addIfAbsent(listener);
    }

    @Override
    public void unregisterUpdateDisplayListener(@NonNull UpdateDisplayListener listener) {
        mUpdateDisplayListeners.remove(listener);
    }

    @Override
    public void registerAutoPowerOffStateListener(@NonNull AutoPowerOffStateListener listener) {
        // Duplicates are ignored here too, so each listener hears each timer event once.
        mAutoPowerOffStateListeners.addIfAbsent(listener);
    }

    @Override
    public void unregisterAutoPowerOffStateListener(@NonNull AutoPowerOffStateListener listener) {
        mAutoPowerOffStateListeners.remove(listener);
    }
}

package com.velnenor.photopro.view;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.R;
import com.velnenor.photopro.StorageStatusNotifier;
import com.velnenor.photopro.SystemEventNotifier;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.idd.event.IddPhotoEvent;
import com.velnenor.photopro.qrdetection.QrDetectionResult;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraProSettingChangedListener;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PositionConverter;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.contentsview.ContentCache;
import com.velnenor.photopro.view.fragment.BasicOperationFragment;
import com.velnenor.photopro.view.fragment.CommonOperationFragment;
import com.velnenor.photopro.view.fragment.ManualLandOperationFragment;
import com.velnenor.photopro.view.fragment.ManualPortOperationFragment;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;

public class FragmentController implements PreferenceManager.OnActivityResultListener {

    private CameraStatusNotifier.AeAwbLockStateListener mAeAwbLockStateListener;

    private CameraStatusNotifier.ApertureDetectListener mApertureDetectListener;

    private CameraStatusNotifier.AutoFlashListener mAutoFlashListener;

    private CameraStatusNotifier.AutoHdrListener mAutoHdrListener;

    private CameraStatusNotifier.BokehResultListener mBokehResultListener;

    private CameraStatusNotifier.BurstQueueingCountUpdatedListener mBurstQueueingCountUpdatedListener;

    private CameraStatusNotifier.CropRegionListener mCropRegionListener;

    private CameraStatusNotifier.DetectSceneListener mDetectSceneListener;

    private CameraStatusNotifier.DeviceListener mDeviceListener;

    private CameraStatusNotifier.FaceDetectListener mFaceDetectListener;

    private CameraStatusNotifier.FocusMagnificationResultListener mFocusMagnificationResultListener;

    private CameraStatusNotifier.HandShutterDetectionListener mHandShutterDetectionListener;

    private CameraStatusNotifier.HistogramUpdateListener mHistogramUpdateListener;

    private RecordingProfile mLastRecordingProfile;

    private CameraStatusNotifier.LowLightStateListener mLowLightStateListener;

    private CameraStatusNotifier.SessionParameterChangingListener mSessionParameterChangingListener;

    private CameraProSettingChangedListener mSettingChangedListener;

    private CameraStatusNotifier.SsIsoEvDetectListener mSsIsoEvDetectListener;

    private StorageStatusNotifier.StorageStateListener mStorageStateListener;

    private SystemEventNotifier.SystemEventListener mSystemEventListener;

    private final Storage mStorage;

    private final CameraAccessor mCameraAccessor;

    private CameraOperatorImpl mCameraOperator;

    private ScreenLauncherImpl mScreenLauncher;

    private ContentCache mContentCache;

    private MessageControllerImpl mRequestMessageListener;

    private final SystemEventNotifier mSystemEventNotifier;

    private final StorageStatusNotifier mStorageStatusNotifier;

    private QrDetectionResult mQrDetectionResult;

    private CameraStatusNotifier.QrCodeDetectListener mQrCodeDetectListener;

    private boolean mIsBatteryStatusCritical = false;

    private HandlerThread mSettingChangeHandlerThread;

    private Handler mSettingChangeHandler;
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
        public void onSsIsoEvDetected(long ss, int iso, int ev) {
            // The values go to the event notifier first. Then the ISO is recorded by enum name for
            // the photo event environment.
            mController.mCameraEventNotifier.onSsIsoEvDetected(ss, iso, ev);
            IddPhotoEvent.Context.getEnv().setIso(Iso.getIsoFromIsoValue(iso).name());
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
            // not use
        }

        @Override
        public void onSessionParameterChangingCompleted() {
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

}

package com.velnenor.photopro.view;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.util.Pair;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.LaunchConditionImpl;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.SystemEventNotifier;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DestinationToSave;
import com.velnenor.photopro.configuration.parameters.DisplayFlip;
import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.configuration.parameters.ObjectTracking;
import com.velnenor.photopro.configuration.parameters.WbExtensionData;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.device.CaptureResultNotifier;
import com.velnenor.photopro.idd.event.IddDeviceConnectedEvent;
import com.velnenor.photopro.idd.event.IddPhotoEvent;
import com.velnenor.photopro.idd.event.IddRecordingEvent;
import com.velnenor.photopro.idd.event.IddSettingEvent;
import com.velnenor.photopro.idd.value.IddAccessaryFlip;
import com.velnenor.photopro.idd.value.IddAccessaryType;
import com.velnenor.photopro.idd.value.IddSettingKey;
import com.velnenor.photopro.mediasaving.location.GeotagManager;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.subdisplay.UsbConnectionManager;
import com.velnenor.photopro.subdisplay.UsbResponseListener;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.ManualOrientationLockController.ManualUiOrientation;
import com.velnenor.photopro.view.fragment.ExternalDisplayFragment;
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogController;
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentController implements PreferenceManager.OnActivityResultListener {

    private enum EnduranceMode {
        DEACTIVATE,
        ACTIVATE,
        TEMP_ACTIVATE
    }

    private boolean mIsBackFromAnotherScreen = false;

    private EnduranceMode mEnduranceModeState = EnduranceMode.DEACTIVATE;

    private boolean mIsExtDispConnected = false;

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
        case 22:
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
        case 31:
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
        case 27:
            if (resultCode == Activity.RESULT_OK) {
                mIsBackFromAnotherScreen = true;
            }
            // The launch condition is re-synced from the current primary key whatever the result
            // code.
            Pair primaryKey = CameraProSetting.getInstance().getCurrentPrimaryKey();
            mLaunchCondition.setCapturingModeAndCameraId((CapturingMode) primaryKey.first,
                    (CameraId) primaryKey.second);
            return true;
        case 28:
            mIsBackFromAnotherScreen = true;
            return true;
        // Consumed with no side effects. Returning true here keeps other listeners from handling
        // it.
        case 15:
            return true;
        default:
            break;
        }
        // false means the request code is not handled here.
        return false;
    }

    private final LaunchConditionImpl mLaunchCondition;

    private final PhotoProActivity mActivity;

    private final Storage mStorage;

    private final CameraAccessor mCameraAccessor;

    private final MessageSettings mMessageSettings;

    private final MessageDialogController mMessageDialogController;

    private CameraEventListener mCameraEventNotifier;

    private boolean mIsPaused;

    private UsbConnectionManager mUsbConnectionManager;

    private ExternalDisplayFragment mExternalDisplayFragment;

    /**
     * The tutorial is never shown for one-shot or assistant launches, and only for front cameras.
     * Video picks the eye-guide tutorial and other modes pick the hand-shutter one, unless that
     * message was set to never show.
     */
    private boolean isTutorialNeededToBeShownForCurrentMode() {
        if (mLaunchCondition.isOneShot() || mLaunchCondition.isGoogleAssistantLaunch()) {
            return false;
        }
        CapturingMode mode = (CapturingMode) CameraProSetting.getInstance().getCurrentPrimaryKey().first;
        CameraId cameraId = (CameraId) CameraProSetting.getInstance().getCurrentPrimaryKey().second;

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

        CapturingMode mode = (CapturingMode) CameraProSetting.getInstance().getCurrentPrimaryKey().first;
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

    private int mLastCaptureRequestId;

    private boolean mIsSnapshotSaving;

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

    private boolean mPrepareSnapshotDone = false;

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
     * Forwards every system event to the controller without filtering.
     */
    private static class SystemEventListenerImpl implements SystemEventNotifier.SystemEventListener {
        private final FragmentController mController;

        SystemEventListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onBatteryStateChanged(SystemEventNotifier.BatteryStatus status) {
            mController.handleBatteryStateChanged(status);
        }

        @Override
        public void onBatteryLevelChanged(int level) {
            mController.handleBatteryLevelChanged(level);
        }

        @Override
        public void onThermalStateChanged(SystemEventNotifier.ThermalStatus status) {
            mController.handleThermalStateChanged(status);
        }

        @Override
        public void onPowerConnectionChanged(boolean connected) {
            mController.handlePowerConnectionStateChanged(connected);
        }

        @Override
        public void onTempEnduranceModeActivated() {
            mController.tempEnduranceModeActivated();
        }
    }

}

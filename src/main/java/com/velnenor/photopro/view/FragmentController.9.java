package com.velnenor.photopro.view;
import android.preference.PreferenceManager;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.StorageStatusNotifier;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DisplayFlip;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.ShutterSound;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.ZoomRatio;
import com.velnenor.photopro.configuration.parameters.ZoomStep;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.idd.event.IddPhotoEvent;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraProSettingChangedListener;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.CameraSensorInfo;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.fragment.ExternalDisplayFragment;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Routes camera, storage and setting events to the view finder, the external display fragment and
 * the dialog controller, and tracks the camera state used to gate those updates.
 */
public class FragmentController implements PreferenceManager.OnActivityResultListener {

    private final CameraAccessor mCameraAccessor;
    private final UserEventAcceptableChecker mUserEventAcceptChecker = new UserEventAcceptableChecker();
    private final PhotoProActivity mActivity;
    private final Storage mStorage;
    private final MessageDialogController mMessageDialogController;
    private CameraState mCameraState = CameraState.INIT;
    private boolean mIsPaused;
    private CameraEventListener mCameraEventNotifier;
    private int mZoomStep = 0;
    private boolean mIsExtDispConnected = false;
    private GestureShutter mGestureShutter;
    private ExternalDisplayFragment mExternalDisplayFragment;

    /**
     * Camera state for controlling Fragment.
     */
    private enum CameraState {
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

    private enum StartupAction {
        NONE,
        CAPTURE,
        RECORD
    }

    private static class SsIsoEvDetectListenerImpl implements CameraStatusNotifier.SsIsoEvDetectListener {

        private final FragmentController mController;

        SsIsoEvDetectListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onSsIsoEvDetected(long shutterSpeed, int isoValue, int evValue) {
            mController.mCameraEventNotifier.onSsIsoEvDetected(shutterSpeed, isoValue, evValue);
            // The ISO value is mapped to its enum name before being stored for the photo event.
            IddPhotoEvent.Context.getEnv().setIso(Iso.getIsoFromIsoValue(isoValue).name());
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

    private static class SessionParameterChangingListenerImpl
            implements CameraStatusNotifier.SessionParameterChangingListener {

        private final FragmentController mController;

        public SessionParameterChangingListenerImpl(FragmentController controller) {
            mController = controller;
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
}

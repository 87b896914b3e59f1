package com.velnenor.photopro.view;

import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioDeviceInfo;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.LaunchConditionImpl;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.configuration.parameters.AutoExposureLock;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.Mic;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.TouchCapture;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.configuration.parameters.TransferAndTagging;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.ZoomRatio;
import com.velnenor.photopro.configuration.parameters.ZoomStep;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.recorder.AudioDeviceManager;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.IncrementalId;
import com.velnenor.photopro.util.MaxVideoSize;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogController;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;
import com.velnenor.photopro.view.viewmodel.ViewModelProviderExtensionsKt;
import com.velnenor.photopro.view.viewmodel.WbViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible to control behavior of user action and fragment.
 */
public class FragmentController implements PreferenceManager.OnActivityResultListener {

    /**
     * States the controller moves through. Zoom and recording checks below read this value, and
     * changeStateToPreview leaves WAITING_CANCEL_PREPARE_CAPTURE in place unless forced.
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
        FOCUS_MAGNIFICATION_CHANGING,
    }

    private final PhotoProActivity mActivity;
    private final LaunchConditionImpl mLaunchCondition;
    private final Storage mStorage;
    private final CameraAccessor mCameraAccessor;
    private final MessageDialogController mMessageDialogController;

    private CameraState mCameraState = CameraState.INIT;
    private final IncrementalId mRequestIdGenerator = new IncrementalId();

    private boolean mIsSnapshotSaving;
    private boolean mIsBurstPostProcessing;
    private RecordingProfile mLastRecordingProfile;

    private int mZoomStep = 0;
    private boolean mIsZooming = false;

    private CameraEventListener mCameraEventNotifier;

    private Rect mTouchedRect = null;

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
}

package com.velnenor.photopro.view;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.WindowManager;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.LaunchTrigger;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.AutoExposureLock;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.TransferAndTagging;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.ZoomStep;
import com.velnenor.photopro.idd.event.IddContext;
import com.velnenor.photopro.idd.event.IddLaunchEvent;
import com.velnenor.photopro.idd.value.IddAddOnApp;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SelfTimerInterface;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CommonUtility;
import com.velnenor.photopro.util.IncrementalId;
import com.velnenor.photopro.util.PositionConverter;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.fragment.ExternalDisplayFragment;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.tutorial.TutorialController;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;

import java.util.ArrayList;

public class FragmentController implements PreferenceManager.OnActivityResultListener {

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

    private enum EnduranceMode {
        DEACTIVATE,
        ACTIVATE,
        TEMP_ACTIVATE;

    }

    private final PhotoProActivity mActivity;
    private final CameraAccessor mCameraAccessor;
    private final Storage mStorage;

    private UserOperationListener mUserOperationNotifier;
    private CameraEventListener mCameraEventNotifier;

    private CameraState mCameraState = CameraState.INIT;
    private final IncrementalId mRequestIdGenerator = new IncrementalId();
    private SelftimerHandler mSelftimerHandler;
    private GoogleLensManager mGoogleLensManager;
    private RemoconManager mRemoconManager;
    private boolean mIsRemoconConnected;


    private int mZoomStep = 0;
    private boolean mIsZooming = false;
    private boolean mIsSnapshotSaving;

    /**
     * Runs while the endurance mode state is TEMP_ACTIVATE.
     */
    private TimerForWaitingEnduranceModeActivate mWaitingEnduranceActivateTimer;
    private EnduranceMode mEnduranceModeState = EnduranceMode.DEACTIVATE;

    private InstantViewer mInstantViewer;

    private boolean mIsBurstPostProcessing;
    /**
     * The event source currently holding hardware key handling, or null when none does.
     */
    private EventProcedure.EventSource mIsEventRunning;

    private boolean mIsBatteryStatusCritical = false;

    private boolean mIsExtDispConnected = false;

    private ExternalDisplayFragment mExternalDisplayFragment;

    /**
     * Set when an external display switch is deferred, either for the AF lock release or while the
     * camera is opening.
     */
    private boolean mIsPendingDisplaySwitch = false;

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
        ArrayList<Surface> surfaces = new ArrayList<>();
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
            if (CamLog.DEBUG) CamLog.d("invoke");
        }

        @Override
        public void onReviewWindowClose() {
            if (CamLog.DEBUG) CamLog.d("invoke");
        }
    }

}

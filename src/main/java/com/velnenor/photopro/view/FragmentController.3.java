package com.velnenor.photopro.view;
import android.graphics.Point;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.OrientationService;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.AutoExposureLock;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.configuration.parameters.ZoomStep;
import com.velnenor.photopro.idd.event.IddAfOnEvent;
import com.velnenor.photopro.qrdetection.QrDetectionResult;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PositionConverter;
import com.velnenor.photopro.view.fragment.BasicOperationFragment;
import com.velnenor.photopro.view.fragment.CommonOperationFragment;
import com.velnenor.photopro.view.fragment.ManualLandOperationFragment;
import com.velnenor.photopro.view.fragment.ManualPortOperationFragment;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.hint.HintTextContent;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;
import com.velnenor.photopro.view.widget.FinderArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Controller for showing fragments.
 */
public class FragmentController implements PreferenceManager.OnActivityResultListener {
    private final PhotoProActivity mActivity;
    private final CameraAccessor mCameraAccessor;
    private final UserEventAcceptableChecker mUserEventAcceptChecker = new UserEventAcceptableChecker();
    private final ManualOrientationLockController mOrientationLockController;

    private EventProcedure mEventProcedure;
    private EventProcedure.EventSource mIsEventRunning;
    private CameraState mCameraState = CameraState.INIT;
    private boolean mIsPaused;
    private CameraOperatorImpl mCameraOperator;
    private UserOperationListener mUserOperationNotifier;
    private CameraEventListener mCameraEventNotifier;
    private ScreenLauncherImpl mScreenLauncher;
    private MessageControllerImpl mRequestMessageListener;
    private QrDetectionResult mQrDetectionResult;

    private int mZoomStep = 0;
    private boolean mIsZooming = false;

    private BleRemoteKeyCallbackImpl mBleRemoteKeyCallback = new BleRemoteKeyCallbackImpl();
    private boolean mIsRemoconConnected;
    private RemoconManager mRemoconManager;

    private enum CameraState {
        INIT, OPENING, PREVIEWING, WAITING_PREPARE_CAPTURE, WAITING_CANCEL_PREPARE_CAPTURE,
        WAITING_AF_OM, PREVIEWING_WITH_AF_ON, WAITING_CANCEL_AF_ON,
        SNAPSHOT_CAPTURING, BURST_CAPTURING, COUNTING_SELF_TIMER,
        RECORDING, PAUSE_RECORDING, WAITING_STOP_RECORD, BOKEH_CHANGING,
        FOCUS_MAGNIFICATION_CHANGING
    }

    private FinderArea.OnFinderAreaTouchListener mFinderAreaTouchListener;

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

    private boolean mIsScreenTouched;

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

    private boolean mPrepareFocusMagnification = false;
    private Point mLastFocusMagnificationSwipeDownPoint;
    private Point mLastFocusMagnificationMovePoint;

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
}

package com.velnenor.photopro.view;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.FragmentManager;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.controller.launcher.ApplicationLauncher;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CaptureResultNotifier;
import com.velnenor.photopro.idd.event.IddCloseDialogEvent;
import com.velnenor.photopro.idd.event.IddPhotoEvent;
import com.velnenor.photopro.idd.event.IddTouchAfEvent;
import com.velnenor.photopro.idd.value.IddTouchAfAction;
import com.velnenor.photopro.qrdetection.QrDetectionResult;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SelfTimerInterface;
import com.velnenor.photopro.sound.SoundPlayer;
import com.velnenor.photopro.subdisplay.UsbConnectionManager;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.FaceDetectUtil;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.focus.FocusActionListener;
import com.velnenor.photopro.view.fragment.ExternalDisplayFragment;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.hint.HintTextContent;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogController;
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;

import java.util.ArrayList;

/**
 * Control all of UI(Activity, Fragment, View).
 */
public class FragmentController implements PreferenceManager.OnActivityResultListener {
    private ExternalDisplayFragment mExternalDisplayFragment;
    private final CameraAccessor mCameraAccessor;
    private final MessageDialogController mMessageDialogController;
    private final PhotoProActivity mActivity;


    private GestureShutter mGestureShutter;
    private Rect mTouchedRect = null;
    private SelftimerHandler mSelftimerHandler;

    private class MessageDialogOnOpenListenerImpl implements
            MessageDialogController.MessageDialogOnOpenListener {
        @Override
        public void onOpen(MessageDialogRequest request) {
            // Opening is forwarded by dialog id only. The request options are not passed on.
            FragmentController.this.onDialogOpened(request.mDialogId);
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

    private class MessageDialogOnClickNegativeListenerImpl implements
            MessageDialogController.MessageDialogOnClickListener {
        @Override
        public void onClick(MessageDialogRequest request) {
            switch (request.mDialogId) {
                case LOCATION_SERVICE_DISABLE_ON_LAUNCH:
                    updateLocation();
                    break;
                default:
                    break;
            }
        }
    }

    private class MessageDialogOnCancelListenerImpl implements
            MessageDialogController.MessageDialogOnCancelListener {
        @Override
        public void onCancel(MessageDialogRequest request) {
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

    /**
     * These static listeners hold the controller explicitly rather than through an enclosing
     * instance.
     */
    private static class LowLightStateListenerImpl implements CameraStatusNotifier.LowLightStateListener {
        private final FragmentController mController;

        LowLightStateListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onLowLightStateChanged(boolean lowlight) {
            mController.mCameraEventNotifier.onLowLightStateChanged(lowlight);
            // Besides notifying listeners, the low light state is recorded as night availability
            // in the event environment.
            IddPhotoEvent.Context.getEnv().setNightAvailable(lowlight);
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

    private class GoogleLensAvailableChangeListenerImpl
                     implements GoogleLensManager.AvailableChangeListener {
        @Override
        public void onChanged(final boolean isAvailable) {
            mCameraEventNotifier.onGoogleLensAvailableChanged(isAvailable);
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

    private static class ModeAndCameraSwitchCallbackImpl
            implements CameraAccessor.ModeAndCameraSwitchCallback {
        private final FragmentController mController;

        private ModeAndCameraSwitchCallbackImpl(FragmentController controller) {
            mController = controller;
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

    /**
     * These are the states the controller moves the camera through. A gesture countdown moves it
     * to COUNTING_SELF_TIMER.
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

    private CameraEventListener mCameraEventNotifier;
    private UsbConnectionManager mUsbConnectionManager;
    private QrDetectionResult mQrDetectionResult;

}

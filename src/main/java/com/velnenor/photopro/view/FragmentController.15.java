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

import android.preference.PreferenceManager.OnActivityResultListener;
import android.view.KeyEvent;

import com.velnenor.camera.bleremotecontrol.RemoconManager.BleRemoteKeyEvents;
import com.velnenor.camera.bleremotecontrol.RemoconManager.KeyCallback;
import com.velnenor.photopro.CameraStatusNotifier.AutoHdrListener;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.SystemEventNotifier.ThermalStatus;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.RemoteButtonCustom;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.idd.event.IddBurstPerformanceEvent;
import com.velnenor.photopro.idd.event.IddCommandReceivedEvent;
import com.velnenor.photopro.idd.value.IddAccessaryCommand;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage;
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage.MessageType;

/**
 * FragmentController implements activity as controller.
 */
public class FragmentController implements OnActivityResultListener {

    private boolean mIsZooming = false;
    /**
     * Null while no event is running. A non-null value makes onKeyDown accept only S2 following a
     * held S1.
     */
    private EventProcedure.EventSource mIsEventRunning;
    private boolean mIsSnapshotSaving;
    private boolean mIsBurstPostProcessing;

    /**
     * While set, remote keys other than S1, S2, REC and the zoom keys are refused.
     */
    private boolean mIsScreenTouched;
    private UserOperationListener mUserOperationNotifier;
    private CameraEventListener mCameraEventNotifier;
    private final PhotoProActivity mActivity;
    private CameraOperatorImpl mCameraOperator;
    /**
     * Starts at NORMAL. The warning states suppress the hints shown by the focus-mode remote
     * button.
     */
    private ThermalStatus mLastThermalStatus = ThermalStatus.NORMAL;

    private class BleRemoteKeyCallbackImpl implements KeyCallback {

        /**
         * Null while no remote key is held. It holds S1 after S2 is released with S1 still down.
         */
        private BleRemoteKeyEvents mCurrentKeyCode = null;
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
                                    .createTag(MessageType.REMOCON_CUSTOM_AF_C));
                            fragment.hideHintText(HintTextTimedOutMessage
                                    .createTag(MessageType.REMOCON_CUSTOM_MF));
                            fragment.hideHintText(HintTextTimedOutMessage
                                    .createTag(MessageType.REMOCON_CUSTOM_AF_S));

                            // AF_S goes to AF_C and MF goes to AF_S. AF_C goes to MF in manual
                            // modes and to AF_S in auto photo mode; in any other mode it stays
                            // unchanged.
                            if (focusMode == FocusMode.AF_S) {
                                mCameraOperator
                                        .setSetting(CameraSettings.FOCUS_MODE, FocusMode.AF_C);
                                if (!isHighTempWaring) {
                                    fragment.showHintText(new HintTextTimedOutMessage(
                                            MessageType.REMOCON_CUSTOM_AF_C));
                                }
                            } else if (focusMode == FocusMode.AF_C) {
                                if (mode.isManual()) {
                                    mCameraOperator
                                            .setSetting(CameraSettings.FOCUS_MODE, FocusMode.MF);
                                    if (!isHighTempWaring) {
                                        fragment.showHintText(new HintTextTimedOutMessage(
                                                MessageType.REMOCON_CUSTOM_MF));
                                    }
                                } else if (mode.isAutoPhotoMode()) {
                                    mCameraOperator
                                            .setSetting(CameraSettings.FOCUS_MODE, FocusMode.AF_S);
                                    if (!isHighTempWaring) {
                                        fragment.showHintText(new HintTextTimedOutMessage(
                                                MessageType.REMOCON_CUSTOM_AF_S));
                                    }
                                }
                            } else if (focusMode == FocusMode.MF) {
                                mCameraOperator
                                        .setSetting(CameraSettings.FOCUS_MODE, FocusMode.AF_S);
                                if (!isHighTempWaring) {
                                    fragment.showHintText(new HintTextTimedOutMessage(
                                            MessageType.REMOCON_CUSTOM_AF_S));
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

}

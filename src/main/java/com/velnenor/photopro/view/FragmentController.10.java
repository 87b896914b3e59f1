package com.velnenor.photopro.view;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.controller.ChapterThumbnail;
import com.velnenor.photopro.controller.selftimerfeedback.LedLight;
import com.velnenor.photopro.controller.selftimerfeedback.SelfTimerFeedback;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.mediasaving.StoreDataResult;
import com.velnenor.photopro.qrdetection.QrDetectionResult;
import com.velnenor.photopro.qrdetection.WifiConnectionHelper;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SelfTimerInterface;
import com.velnenor.photopro.sound.SoundPlayer;
import com.velnenor.photopro.storage.RequestFactory;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.hint.HintTextContent;
import com.velnenor.photopro.view.hint.HintTextQrDetect;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogController;
import com.velnenor.photopro.view.tutorial.TutorialController;
import com.velnenor.photopro.view.tutorial.TutorialType;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;

import java.util.ArrayList;

/**
 * This class is used to control the fragment.
 */
public class FragmentController implements PreferenceManager.OnActivityResultListener {

    private enum CameraState {

        INIT,

        /**
         * On camera opening.
         */
        OPENING,

        /**
         * Previewing.
         */
        PREVIEWING,

        /**
         * Preparing capture in previewing.
         */
        WAITING_PREPARE_CAPTURE,

        /**
         * On cancel request of capture preparation.
         */
        WAITING_CANCEL_PREPARE_CAPTURE,

        /**
         * On processing auto focus.
         */
        WAITING_AF_OM,

        /**
         * Previewing and auto focus is set AF ON.
         */
        PREVIEWING_WITH_AF_ON,

        /**
         * On cancel request of AF ON.
         */
        WAITING_CANCEL_AF_ON,

        /**
         * Snapshot capturing.
         */
        SNAPSHOT_CAPTURING,

        /**
         * Sequential shot capturing.
         */
        BURST_CAPTURING,

        /**
         * Counting self-timer.
         */
        COUNTING_SELF_TIMER,

        /**
         * Recording.
         */
        RECORDING,

        /**
         * Pause recording.
         */
        PAUSE_RECORDING,

        /**
         * On stop request of recording.
         */
        WAITING_STOP_RECORD,

        BOKEH_CHANGING,

        /**
         * In process of magnifying the focus area.
         */
        FOCUS_MAGNIFICATION_CHANGING
    }

    /**
     * Every call on mRemoconManager is guarded by this flag.
     */
    private boolean mIsRemoconConnected;
    private final CameraAccessor mCameraAccessor;
    private final PhotoProActivity mActivity;
    private final MessageDialogController mMessageDialogController;
    private CameraEventListener mCameraEventNotifier;
    private QrDetectionResult mQrDetectionResult;
    private RemoconManager mRemoconManager;

    /**
     * Turns a detected QR string into a result hint on the viewfinder. Its own mQrDetectionResult
     * shadows the outer field, so these callbacks always use the instance passed to the
     * constructor.
     */
    private class QrCodeDetectImpl implements CameraStatusNotifier.QrCodeDetectListener {
        private final QrDetectionResult mQrDetectionResult;

        public QrCodeDetectImpl(QrDetectionResult result) {
            mQrDetectionResult = result;
        }
        @Override
        public void onDetected(String qrCode) {
            QrDetectionResult.ParsedResult parsedResult = WifiConnectionHelper.parseResult(mActivity, qrCode);
            mQrDetectionResult.setMParsedResult(parsedResult);
            mQrDetectionResult.notifyQrDetect();
            // Hints for every earlier result type are hidden first, so a new detection replaces
            // the previous result hint instead of stacking on it.
            ViewFinderFragment fragment = getViewFinderFragment(getFragmentManager());
            fragment.hideHintText(HintTextQrDetect
                    .createTag(HintTextQrDetect.MessageType.QR_DETECT_RESULT_URL));
            fragment.hideHintText(HintTextQrDetect
                    .createTag(HintTextQrDetect.MessageType.QR_DETECT_RESULT_WIFI));
            fragment.hideHintText(HintTextQrDetect
                    .createTag(HintTextQrDetect.MessageType.QR_DETECT_RESULT_OTHER));
            fragment.hideHintText(HintTextQrDetect
                    .createTag(HintTextQrDetect.MessageType.QR_DETECT_CANNOT_CONNECT_WIFI));
            if (parsedResult.getParsedResultType() == QrDetectionResult.ParsedResultType.URL) {
                String url = parsedResult.getUrl();
                if (url != null) {
                    if (url.contains("http://")) {
                        url = url.replace("http://", "");
                    } else if (url.contains("https://")) {
                        url = url.replace("https://", "");
                    }
                }
                HintTextQrDetect hint = new HintTextQrDetect(
                        HintTextQrDetect.MessageType.QR_DETECT_RESULT_URL);
                hint.setMessageString(url);
                hint.setLeftButtonListener((View view) -> {
                    fragment.clearHintText();
                });
                hint.setMessageListener((View view) -> {
                    mQrDetectionResult.handleResult();
                });
                fragment.showHintText(hint);
            } else if (parsedResult.isWifi()) {
                // When adding a Wi-Fi configuration is not allowed, the hint gets no message
                // listener, so tapping it only leaves the dismiss button to act on.
                if (!isAddWifiConfigAllowed()) {
                    HintTextQrDetect hint = new HintTextQrDetect(
                            HintTextQrDetect.MessageType.QR_DETECT_CANNOT_CONNECT_WIFI);
                    hint.setLeftButtonListener((View view) -> {
                        fragment.clearHintText();
                    });
                    fragment.showHintText(hint);
                } else {
                    HintTextQrDetect hint = new HintTextQrDetect(
                            HintTextQrDetect.MessageType.QR_DETECT_RESULT_WIFI);
                    hint.setMessageString(String.format(
                        mActivity.getResources().getString(R.string.photopro_strings_qrcode_detect_text_wifi_txt),
                            parsedResult.getSsid()));
                    hint.setLeftButtonListener((View view) -> {
                        fragment.clearHintText();
                    });
                    hint.setMessageListener((View view) -> {
                        mQrDetectionResult.handleResult();
                    });
                    fragment.showHintText(hint);
                }
            } else if (parsedResult.getParsedResultType() == QrDetectionResult.ParsedResultType.MATTER) {
                HintTextQrDetect hint = new HintTextQrDetect(
                        HintTextQrDetect.MessageType.QR_DETECT_CONNECT_MATTER);
                hint.setLeftButtonListener((View view) -> {
                    fragment.clearHintText();
                });
                hint.setMessageListener((View view) -> {
                    mQrDetectionResult.handleResult();
                });
                fragment.showHintText(hint);
            } else {
                // Result types not handled above only get a dismiss button; they never reach
                // handleResult().
                HintTextQrDetect hint = new HintTextQrDetect(
                        HintTextQrDetect.MessageType.QR_DETECT_RESULT_OTHER);
                hint.setLeftButtonListener((View view) -> {
                    fragment.clearHintText();
                });
                fragment.showHintText(hint);
            }
        }
    };


    /**
     * Static, so it reaches the controller only through the reference passed in. Cancel, cancelled
     * and done events drive the capture-preparation states.
     */
    private static class PrepareCaptureCallbackImpl implements CameraAccessor.PrepareCaptureCallback {
        private final FragmentController mController;

        PrepareCaptureCallbackImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onCancelPrepareSnapshot() {
            // The self-timer is cancelled and the done flag cleared before the camera cancel is
            // issued. The AF lock flag tells the camera whether the locked focus must be kept.
            mController.cancelSelfTimer();
            mController.setPrepareSnapshotDone(false);
            mController.mCameraAccessor.cancelPrepareCapture(
                    CameraProSetting.getInstance().get(CameraSettings.AUTO_FOCUS_LOCK)
                            == AutoFocusLock.ON);
            // The state stays here until onPrepareSnapshotCancelled() returns it to preview.
            mController.changeCameraStateTo(CameraState.WAITING_CANCEL_PREPARE_CAPTURE);
        }

        @Override
        public void onPrepareSnapshotCancelled() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            // Resets the focus, when the focus is not fixed by AE/AF lock.
            if (CameraProSetting.getInstance().get(CameraSettings.AUTO_FOCUS_LOCK)
                    != AutoFocusLock.ON) {
                // Focus is reset only when AF lock is off, so a locked focus survives a cancelled
                // preparation.
                ViewFinderFragment fragment = mController
                        .getViewFinderFragment(mController.getFragmentManager());
                fragment.resetFocus();
                fragment.onAutoFocusCanceled();
                mController.requireViewModel(ManualFinderOverlayViewModel.class).onFocusCanceled();
                if (mController.mIsRemoconConnected) {
                    mController.mRemoconManager.setAfStatusFeedback(false);
                }
            }
            // Preview is restored whether or not the focus was reset.
            mController.changeStateToPreview(true);
        }

        @Override
        public void onPrepareSnapshotDone() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // The done flag is set before the timer starts, because the countdown may end in a
            // capture request.
            mController.setPrepareSnapshotDone(true);
            mController.startSelfTimer();
        }
    }

    /**
     * Runs the self-timer countdown with torch blinking, countdown sounds and remote-control
     * feedback.
     */
    private static class SelftimerHandler {
        /**
         * The torch serves as the self-timer LED.
         */
        private final LedLight mLedLight = new LedLight() {

            @Override
            public void turnOn() {
                mFragmentController.mCameraAccessor.setTorch(true);
            }

            @Override
            public void turnOff() {
                mFragmentController.mCameraAccessor.setTorch(false);
            }
        };

        private final SelfTimerFeedback.SelfTimerFeedbackListener mListener
            = new SelfTimerFeedback.SelfTimerFeedbackListener() {

            @Override
            public void onCountDownFinished() {
                // On countdown end the remote display is reset to 0, then capture-ready is
                // requested before the capture itself.
                if (mFragmentController.mIsRemoconConnected) {
                    mFragmentController.mRemoconManager.setSelfTimerFeedback(0);
                }

                mFragmentController.requestCaptureReady();
                mFragmentController.requestCapture();
            }

            @Override
            public void onBlinkFinished() {
                // The flash setting is restored after blinking, since the blink drives the torch
                // through mLedLight.
                recoverFlash();
            }

            @Override
            public void onSoundTypeChange(long remainMillis) {
                // The remote only receives the 4-second mark. The cast applies before the
                // division, so 4000 ms is sent as 4.
                if (mFragmentController.mIsRemoconConnected && remainMillis == 4000) {
                    mFragmentController.mRemoconManager.setSelfTimerFeedback(
                            (int) remainMillis / 1000);
                }

                if (shouldPlaySelfTimerSound()) {
                    // 4000 ms selects the 4-second sound; every other remaining time plays the
                    // 1-second sound.
                    if (remainMillis == 4000) {
                        mFragmentController.mActivity.playSound(SoundPlayer.Type.SELF_TIMER_4SEC);
                    } else {
                        mFragmentController.mActivity.playSound(SoundPlayer.Type.SELF_TIMER_1SEC);
                    }
                }
            }
        };

        private final FragmentController mFragmentController;
        private SelfTimerFeedback mFeedback;

        private SelftimerHandler(FragmentController controller) {
            mFragmentController = controller;
        }

        public void start(SelfTimerInterface selfTimer) {
            // Only one countdown runs at a time. Restarting goes through cancel(), which also
            // resets the remote, stops sound and restores the flash.
            if (mFeedback != null) {
                cancel();
            }

            final CameraProSetting setting = CameraProSetting.getInstance();
            final CameraInfo.CameraId id = setting.get(CommonSettings.CAMERA_ID);
            final Flash flash = setting.get(CameraSettings.FLASH);
            // The LED blinks only when flash is not OFF and the rear camera is in use.
            mFeedback = new SelfTimerFeedback(
                    selfTimer.getDurationInMillisecond(),
                    mLedLight,
                    flash != Flash.OFF && !id.isFront(),
                    mListener);
            mFeedback.start(0);
            if (mFragmentController.mIsRemoconConnected) {
                // The remote gets whole seconds; integer division drops the rest, e.g. 10000 ms
                // gives 10 and 2500 ms gives 2.
                mFragmentController.mRemoconManager.setSelfTimerFeedback(
                        selfTimer.getDurationInMillisecond() / 1000);
            }
            // A null sound type means no start sound is played.
            if (selfTimer.getSoundType() != null && shouldPlaySelfTimerSound()) {
                mFragmentController.mActivity.playSound(selfTimer.getSoundType());
            }
        }

        /**
         * Can be called when no countdown is running: flash, remote and sound are reset anyway,
         * and mFeedback is only stopped when set.
         */
        public void cancel() {
            recoverFlash();
            if (mFragmentController.mIsRemoconConnected) {
                mFragmentController.mRemoconManager.setSelfTimerFeedback(0);
            }
            mFragmentController.mActivity.stopPlayingSound();
            if (mFeedback != null) {
                mFeedback.stop();
                mFeedback = null;
            }
        }

        private boolean shouldPlaySelfTimerSound() {
            return CameraProSetting.getInstance().get(CommonSettings.SHUTTER_SOUND)
                    .isSelfTimerEnabled();
        }

        /**
         * Reapplies the current FLASH setting so the flash returns to its configured state after
         * the torch was used for blinking. Only the FLASH name is passed as changed.
         */
        private void recoverFlash() {
            if (CameraProSetting.getInstance().getCurrentCameraId().isFront()) {
                // Don't have flash function on Front camera.
                return;
            }

            ArrayList<Pair> settings = new ArrayList<>();
            settings.add(Pair.create(CameraSettings.FLASH,
                    (Flash) CameraProSetting.getInstance().get(CameraSettings.FLASH)));
            CameraSettingsHolder holder = CameraProSetting.getInstance()
                    .createCameraSettingsHolder(settings);
            ArrayList<String> names = new ArrayList<>();
            names.add(CameraSettings.FLASH.getName());
            mFragmentController.mCameraAccessor.applyChangedSetting(names, holder, null);
        }

        private ViewFinderFragment getViewFinderFragment() {
            return mFragmentController.getViewFinderFragment(
                    mFragmentController.mActivity.getSupportFragmentManager());
        }
    }

    private class ScreenLauncherImpl implements ScreenLauncher {

        private final FragmentController mController;

        public ScreenLauncherImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void launchMemoryRecall() {
            mController.launchMemoryRecall();
        }

        @Override
        public void launchCameraSettings() {
            mController.launchCameraSettings(false);
        }

        @Override
        public void checkAndLaunchContextualTutorial(TutorialController.DisplayTrigger trigger) {
            mController.checkAndLaunchContextualTutorial(trigger, true);
        }

        @Override
        public void launchGoogleLensActivity() {
            mController.launchGoogleLensActivity();
        }

        @Override
        public void launchSettingInfoActivity(TutorialType type) {
            mController.launchSettingInfoActivity(type);
        }
    }

    private class ReviewWindowListenerImpl implements ReviewWindowListener {

        @Override
        public void onReviewWindowOpen() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
        }

        @Override
        public void onReviewWindowClose() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
        }
    }

    private static class RecordingProgressImpl implements CameraStatusNotifier.RecordingProgressListener {

        private final FragmentController mController;

        RecordingProgressImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onRecordingProgress(int progress) {
            mController.mCameraEventNotifier.onRecordingProgress(progress);
        }
    }

    private static class RecordingCallbackImpl implements CameraAccessor.RecordingCallback {

        private final FragmentController mController;

        /**
         * The id of the recording this callback belongs to; onStoreFinished() uses it to find this
         * recording's own store result.
         */
        private final int mRequestId;

        RecordingCallbackImpl(FragmentController controller, int requestId) {
            mController = controller;
            mRequestId = requestId;
        }

        @Override
        public void onRecordingStarted(boolean isSuccess) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked "
                        + " success= " + isSuccess);
            }

            // Auto power-off is disabled whether or not the start succeeded.
            disableAutoOffTimer();

            if (mController.mIsRemoconConnected) {
                mController.mRemoconManager.setRecFeedback(isSuccess);
            }
        }

        @Override
        public void onAddVideoChapter(ChapterThumbnail thumbnailInfo) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
        }

        @Override
        public void onRecordFinished(RequestFactory.VideoSavingRequestBuilder builder) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }

            // The request is finished and the state set back to PREVIEWING before listeners are
            // told the recording ended.
            mController.handleCaptureRequestDone(builder.getRequestId());
            mController.changeCameraStateTo(CameraState.PREVIEWING);
            mController.mCameraEventNotifier.onRecordFinished(builder.getRequestId());

            if (mController.mIsRemoconConnected) {
                mController.mRemoconManager.setRecFeedback(false);
            }
        }

        @Override
        public void onNotifyMaxDurationReached() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
            // A limit dialog is shown only when no other dialog is open, so a repeated
            // notification does not stack dialogs.
            if (!mController.mMessageDialogController.isOpened()) {
                mController.showMessageDialog(DialogId.MAX_DURATION_REACHED);
            }
        }

        @Override
        public void onNotifyMaxFileSizeReached() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
            if (!mController.mMessageDialogController.isOpened()) {
                mController.showMessageDialog(DialogId.MAX_FILESIZE_REACHED);
            }
        }

        @Override
        public void onRecordError(
                CameraAccessor.RecordingCallback.RecordingErrorCode errorCode, int errorNum) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }

            // Callbacks are unregistered before the dialog, so no further recording events arrive
            // for this recording.
            postRecording();

            // The SD card dialog is shown only on boards other than these two and only when saving
            // goes to an SD card; in every other case an in-use error is shown.
            if (!PlatformCapability.isNagaraBoard() && !PlatformCapability.isSagamiBoard()
                    && mController.isStorageSdCard()) {
                mController.showMessageDialog(DialogId.ERROR_CHECK_SD_CARD);
            } else {
                mController.showMessageDialog(DialogId.ERROR_IN_USE_BY_ANOTHER_APPLICATION);
            }
        }

        @Override
        public void onStartRecordingFailed() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
            postRecording();
            mController.showMessageDialog(DialogId.COULD_NOT_START_RECORDING);
        }

        @Override
        public void onChangeToReady() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
            postRecording();
            mController.changeCameraStateTo(CameraState.PREVIEWING);
        }

        @Override
        public void onStoreError() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }
            postRecording();
        }

        @Override
        public void onStoreFinished(final StoreDataResult result) {
            if (CamLog.DEBUG) {
                CamLog.d("invoked "
                        + "requestId = " + result.getRequestedId()
                        + " result : " + result.getResultCode()
                        + " path = " + result.getSavedFilePath());
            }

            // Photo results are ignored. Video results are handled on the UI thread. The
            // matching-id cleanup runs at once on the calling thread, so it may run before the
            // posted Runnable.
            if (!result.isPhotoSavingResult()) {
                mController.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mController.handleStoreFinished(result.getRequestedId());
                        mController.mCameraEventNotifier.onStoreFinished(result.getRequestedId(), result);
                    }
                });
                if (result.getRequestedId() == mRequestId) {
                    postRecording();
                }
            }

        }

        /**
         * The null check covers an activity that was never set.
         */
        private void disableAutoOffTimer() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked");
            }

            if (mController.mActivity != null) {
                mController.mActivity.disableAutoPowerOffTimer();
            }
        }

        /**
         * Detaches this callback and the progress listener. Several terminal events call it, so it
         * may run more than once for one recording.
         */
        private void postRecording() {
            mController.mCameraAccessor.registerRecordingCallback(null);
            mController.mCameraAccessor.setRecordingProgressListener(null);
        }
    }

    private class OnHintTextShowListenerImpl implements ViewFinderFragment.OnHintTextShowListener {

        private final FragmentController mController;

        OnHintTextShowListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onHintTextShown(HintTextContent hint, int gravity) {
            mController.onHintTextShown(hint, gravity);
        }

        @Override
        public void onHintTextHidden(HintTextContent hint, int gravity) {
            mController.onHintTextHidden(hint, gravity);
        }
    }


}

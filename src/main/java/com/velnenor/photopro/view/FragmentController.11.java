package com.velnenor.photopro.view;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.LaunchConditionImpl;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.R;
import com.velnenor.photopro.SystemEventNotifier;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.idd.event.IddLaunchEvent;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SelfTimerInterface;
import com.velnenor.photopro.sound.SoundPlayer;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PerfLog;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.fragment.ExternalDisplayFragment;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.widget.FinderArea;

public class FragmentController implements PreferenceManager.OnActivityResultListener {

    private final PhotoProActivity mActivity;

    private final LaunchConditionImpl mLaunchCondition;

    private UserOperationListener mUserOperationNotifier;

    private EventProcedure mEventProcedure;

    private SelftimerHandler mSelftimerHandler;

    private ExternalDisplayFragment mExternalDisplayFragment;

    private Handler mSettingChangeHandler;

    private final CameraAccessor mCameraAccessor;

    /**
     * Starts at INIT and becomes OPENING when a non-resume switch is accepted.
     */
    private CameraState mCameraState = CameraState.INIT;
    /**
     * Starts at NORMAL and is sent again to the event listener after each non-resume switch.
     */
    private SystemEventNotifier.ThermalStatus mLastThermalStatus = SystemEventNotifier.ThermalStatus.NORMAL;

    private CameraEventListener mCameraEventNotifier;

    private boolean mIsExtDispConnected = false;

    /**
     * This stays false until the first preview start and is never reset in this class.
     */
    private boolean mIsPreviewInitialized = false;

    /**
     * Says which request a switch callback belongs to. Several steps are skipped or added
     * depending on this value.
     */
    private enum CallbackType {
        RESUME_PROCESS, MODE_CHANGE, LENS_CHANGE, SIZE_CHANGE
    }

    /**
     * An action run automatically once the camera reaches ready after a switch.
     */
    private enum StartupAction {
        NONE, CAPTURE, RECORD
    }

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

    /**
     * Forwards object-tracking results from the camera to the view finder fragment found through
     * the given manager.
     */
    private static class ObjectTrackingCallbackImpl implements CameraAccessor.ObjectTrackingCallback {

        private final FragmentController mController;

        private final FragmentManager mFragmentManager;

        ObjectTrackingCallbackImpl(FragmentController controller, FragmentManager fragmentManager) {
            mController = controller;
            mFragmentManager = fragmentManager;
        }

        @Override
        public void onObjectTracked(Rect rect, boolean isLost, boolean isTrackingFailed) {
            CameraProSetting cameraProSetting = CameraProSetting.getInstance();
            // Tracking updates are ignored once AF-S has locked while the platform draws the focus frame.
            if (isTrackingFailed && !isLost && cameraProSetting.get(CameraSettings.FOCUS_MODE) == FocusMode.AF_S
                    && PlatformCapability.isFocusFramePlatformDrawingSupported(cameraProSetting.getCurrentCameraId())) {
                if (CamLog.DEBUG) {
                    CamLog.e("Object tracked after AF Locked");
                }
                return;
            }
            if (CamLog.DEBUG) {
                CamLog.d("Rect = " + rect + " isLost = " + isLost);
            }
            // Lost notices never hit the early return above, so the finder is always told when
            // tracking ends.
            mController.getViewFinderFragment(mFragmentManager).onObjectTracked(rect, isLost);
        }
    }

    /**
     * Every finder-area gesture is first checked against canEventAccept and then sent to the
     * FINDER_AREA touch procedure. A null procedure means the gesture is dropped.
     */
    private static class OnFinderAreaTouchListenerImpl implements FinderArea.OnFinderAreaTouchListener {

        private final FragmentController mController;

        private OnFinderAreaTouchListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onCaptureAreaTouched() {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doTouchDown();
            }
            // The toast is cleared on every accepted touch-down, even when no procedure handled
            // it.
            mController.getViewFinderFragment(mController.getFragmentManager()).clearToast();
        }

        @Override
        public void onCaptureAreaStopped() {

        }

        @Override
        public void onCaptureAreaSingleTapUp(Point point) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doClick(point);
            }
        }

        @Override
        public void onCaptureAreaDoubleTapUp(Point point) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doDoubleClick(point);
            }
        }

        @Override
        public void onCaptureAreaLongPressed(Point point) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doLongClick(point);
            }
        }

        @Override
        public void onCaptureAreaMoved(Point from, Point to, Point delta) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doTouchAreaMove(from, to, delta);
            }
        }

        @Override
        public void onCaptureAreaReleased(Point point) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doTouchUp(point);
            }
        }

        @Override
        public void onCaptureAreaCanceled() {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doCancel();
            }
        }

        @Override
        public void onCaptureAreaIsReadyToScale() {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            // Without zoom support, the rejection is reported and the scale gesture never reaches
            // the procedure.
            if (!mController.isZoomSupported()) {
                mController.notifyZoomRejected();
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doTouchAreaScaleReady();
            }
        }

        @Override
        public void onCaptureAreaScaled(float scaleFactor) {
            if (!mController.canEventAccept(EventProcedure.UiComponent.FINDER_AREA)) {
                return;
            }
            EventProcedure.TouchEventProcedure procedure = mController.mEventProcedure
                    .getTouchEventProcedure(EventProcedure.UiComponent.FINDER_AREA);
            if (procedure != null) {
                procedure.doTouchAreaScaling(scaleFactor);
            }
        }

    }

    /**
     * One instance serves one switch request. Its callback type decides which steps each notice
     * performs, and its startup action is run once the camera reports ready.
     */
    private static class ModeAndCameraSwitchCallbackImpl implements CameraAccessor.ModeAndCameraSwitchCallback {

        private final CameraSettingsHolder mSettingsHolder;

        private final FragmentController mController;

        private final CallbackType mCallbackType;

        private final StartupAction mStartupAction;

        ModeAndCameraSwitchCallbackImpl(FragmentController controller,
                CameraSettingsHolder newSettings, CallbackType callbackType,
                StartupAction startupAction) {
            mController = controller;
            mCallbackType = callbackType;
            mSettingsHolder = newSettings;
            mStartupAction = startupAction;
        }

        @Override
        public void onRemainSavingMediaFound(final int count, final boolean isVideo) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // Saving progress is shown only while resuming. Other switch types keep the operation
            // frames visible.
            if (mCallbackType != CallbackType.RESUME_PROCESS) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mController.mActivity.findViewById(R.id.fragment_auto_operation_frame)
                            .setVisibility(View.GONE);
                    mController.mActivity.findViewById(R.id.fragment_manual_operation_frame_land)
                            .setVisibility(View.GONE);
                    mController.mActivity.findViewById(R.id.cover_frame).setVisibility(View.VISIBLE);
                    // The first notice starts the counter at 0 of count.
                    updateSavingProgressText(count, 0, isVideo);
                }
            });
        }

        @Override
        public void onRemainSavingProgress(final int count, final int current) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            if (mCallbackType != CallbackType.RESUME_PROCESS) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Progress updates always take the non-video path, so current and count are
                    // formatted into the text.
                    updateSavingProgressText(count, current, false);
                }
            });
        }

        @Override
        public void onSavingMediaCompleted() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mController.mActivity.findViewById(R.id.cover_frame).setVisibility(View.GONE);
                    mController.mActivity.findViewById(R.id.fragment_auto_operation_frame)
                            .setVisibility(View.VISIBLE);
                    mController.mActivity.findViewById(R.id.fragment_manual_operation_frame_land)
                            .setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * This does nothing if the text view is absent. The format gets current first, then count,
         * so 2 of 5 passes (2, 5).
         */
        private void updateSavingProgressText(final int count, final int current,
                final boolean isVideo) {
            TextView progressText = (TextView) mController.mActivity
                    .findViewById(R.id.saving_progress_tv);
            if (progressText != null) {
                if (isVideo) {
                    progressText.setText(R.string.photopro_strings_notification_text_saving_in_progress_txt);
                } else {
                    progressText
                            .setText(String
                                    .format(mController.mActivity.getResources().getString(
                                            R.string.photopro_strings_processing_continuous_hdr_txt),
                                            current, count));
                }
            }
        }

        @Override
        public void onAccepted() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // A resume resizes the surface at once. Other switch types first go to OPENING, clear
            // the face frame and cover the finder. Their resize comes later, from
            // onCameraDeviceClosed or onNewSettingsApplied.
            if (mCallbackType == CallbackType.RESUME_PROCESS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mController.requestResizeSurface(mSettingsHolder);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mController.changeCameraStateTo(CameraState.OPENING);
                        mController.getViewFinderFragment(mController.getFragmentManager())
                                .onFaceLost(false);
                        mController.showBlackScreen();
                    }
                });
            }
        }

        @Override
        public void onDenied() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            mController.showMessageDialog(DialogId.ERROR_USE_OF_CAMERA_RESTRICTED);
        }

        @Override
        public void onPreviewStopped() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
        }

        @Override
        public void onCameraDeviceClosed() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // Resume callbacks resize in onAccepted instead, so resizing here would do it twice.
            if (mCallbackType == CallbackType.RESUME_PROCESS) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mController.requestResizeSurface(mSettingsHolder);
                }
            });
        }

        @Override
        public void onNewSettingsApplied(boolean requireResize) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // Resume callbacks never report settings changes to the controller.
            if (mCallbackType == CallbackType.RESUME_PROCESS) {
                return;
            }

            if (requireResize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mController.requestResizeSurface(mSettingsHolder);
                    }
                });
            }

            // This goes to mSettingChangeHandler, not to the UI thread. This code does not order
            // it against the resize posted above.
            mController.mSettingChangeHandler.post(new Runnable() {
                @Override
                public void run() {
                    mController.postCameraSettingsChanged(mSettingsHolder);
                }
            });
        }

        @Override
        public void onResumeTimeout() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            mController.showMessageDialog(DialogId.ERROR_IN_USE_BY_ANOTHER_APPLICATION);
        }

        @Override
        public void onPreviewStarted() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // High-performance mode is requested for every layout that is not the basic
                    // one, and is turned off for the basic one.
                    boolean requestHighPerformanceMode = CameraProSetting.getInstance()
                            .get(CommonSettings.CAPTURING_MODE).getLayoutMode()
                            .isBasicLayoutMode() == false;
                    mController.mCameraAccessor
                            .requestHighPerformanceMode(requestHighPerformanceMode);
                    ViewFinderFragment viewFinderFragment = mController
                            .getViewFinderFragment(mController.getFragmentManager());

                    if (mCallbackType == CallbackType.RESUME_PROCESS) {
                        viewFinderFragment.inflateOverlayIfNeeded();
                        viewFinderFragment.inflateFocusRectanglesIfNeeded(
                                mController.new FocusActionListenerImpl(mController, mController.mCameraAccessor),
                                mController.new OnFocusRectangleTouchListenerImpl());

                        // While a self-timer is counting, the running count-down is kept instead
                        // of being replaced by one built from the drive mode.
                        if (mController.mCameraState != CameraState.COUNTING_SELF_TIMER) {
                            final DriveMode driveMode = CameraProSetting.getInstance().get(
                                    CameraSettings.DRIVE_MODE);
                            viewFinderFragment.prepareSelfTimerCountDown(driveMode);
                            mController.mExternalDisplayFragment.prepareSelfTimerCountDown(driveMode);
                        }
                        final IddLaunchEvent launchEvent = new IddLaunchEvent();
                        launchEvent.send();
                    }

                    // A mode change keeps the existing overlay layout. Resume, lens and size
                    // changes lay it out again.
                    if (mCallbackType != CallbackType.MODE_CHANGE) {
                        viewFinderFragment.layoutOverlay();
                    }

                    viewFinderFragment.onPreviewStarted();
                    mController.updateUiOrientation(CameraProSetting.getInstance().get(
                            CommonSettings.CAPTURING_MODE));
                    mController.hideBlackScreen();
                    // The external-display surface switch happens only on the first preview start.
                    // The flag is set even when no display is connected, so a display found later
                    // is not switched here.
                    if (!mController.mIsPreviewInitialized) {
                        if (mController.mIsExtDispConnected) {
                            mController.switchSurfaceForExternalDisplay();
                        }
                        mController.mIsPreviewInitialized = true;
                    }
                }
            });
        }

        @Override
        public void onChangeToReady() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            PerfLog.ON_CHANGE_TO_READY.transit();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SD card advice for slow motion appears only after a mode change, and
                    // only when no tutorial is pending for the mode.
                    if (mCallbackType == CallbackType.MODE_CHANGE
                            && mSettingsHolder.getCapturingMode().getLayoutMode() == CapturingMode.SLOW_MOTION
                            && !mController.isTutorialNeededToBeShownForCurrentMode()) {
                        mController.showHiSpeedSdCardRecommendDialogOnModeChange();
                    }
                    // After a switch, the last thermal status is sent again so the new mode starts
                    // from the current state.
                    if (mCallbackType != CallbackType.RESUME_PROCESS) {
                        mController.mCameraEventNotifier.onThermalStateChanged(mController.mLastThermalStatus);
                    }

                    mController.handleChangeToReady(mSettingsHolder);

                    // The video HDR condition is refreshed for video modes, except after a
                    // size-only change.
                    if (mSettingsHolder.getCapturingMode().isVideo()
                            && mCallbackType != CallbackType.SIZE_CHANGE) {
                        mController.updateVideoHdrCondition(mSettingsHolder, true);
                    }

                    // The startup capture runs only if capture is prepared, no modal menu is open
                    // and storage is writable. Otherwise the request is dropped here and nothing
                    // in this callback retries it.
                    if (mStartupAction == StartupAction.CAPTURE) {
                        if (mController.isCapturePrepared()
                                && !mController.isModalMenuOpened()
                                && mController.isStorageWritable()) {
                            SelfTimerInterface googleAssistantSelftimer = new SelfTimerInterface() {
                                @Override
                                public int getDurationInMillisecond() {
                                    return mController.mLaunchCondition
                                            .getGoogleAssistantSelfTimer();
                                }

                                @Override
                                public SoundPlayer.Type getSoundType() {
                                    // The sound is picked from the launch-condition duration:
                                    // under 4000 ms gives SELF_TIMER_3SEC, exactly 4000 gives
                                    // SELF_TIMER_4SEC, and anything above gives SELF_TIMER_1SEC.
                                    // For example, 2000 maps to 3SEC, 4000 to 4SEC and 10000 to
                                    // 1SEC. The duration is read again on every call.
                                    return getDurationInMillisecond() < 4000 ? SoundPlayer.Type.SELF_TIMER_3SEC
                                            : (getDurationInMillisecond() == 4000 ? SoundPlayer.Type.SELF_TIMER_4SEC
                                                    : SoundPlayer.Type.SELF_TIMER_1SEC);
                                }

                                @Override
                                public int getCountDownIconId() {
                                    // -1 is returned in place of a count-down icon resource id.
                                    return -1;
                                }
                            };
                            // Both fragments get the count-down before the state changes and the
                            // timer starts, so the count-down is in place when the first tick
                            // arrives.
                            mController.getViewFinderFragment(mController.getFragmentManager())
                                    .prepareSelfTimerCountDown(googleAssistantSelftimer);
                            mController.mExternalDisplayFragment
                                    .prepareSelfTimerCountDown(googleAssistantSelftimer);
                            // This state makes a later resume skip re-preparing the count-down
                            // from the drive mode.
                            mController
                                    .changeCameraStateTo(FragmentController.CameraState.COUNTING_SELF_TIMER);
                            mController.mSelftimerHandler.start(googleAssistantSelftimer);
                            mController.mUserOperationNotifier.onShutterPressedDuringSelftimer();
                        }
                    } else if (mStartupAction == StartupAction.RECORD) {
                        mController.startRecording();
                    }
                }
            });
        }

        /**
         * Activity.runOnUiThread runs the action at once when already on the UI thread and posts
         * it otherwise. Steps may therefore run before this callback returns.
         */
        private void runOnUiThread(Runnable action) {
            mController.mActivity.runOnUiThread(action);
        }
    }

}

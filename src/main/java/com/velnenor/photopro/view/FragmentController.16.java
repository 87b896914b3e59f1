package com.velnenor.photopro.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentManager;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;

public class FragmentController
        implements PreferenceManager.OnActivityResultListener {

    /**
     * Holds the controller explicitly because the nested class is static.
     */
    private static class AeAwbLockStateListenerImpl
            implements CameraStatusNotifier.AeAwbLockStateListener {
        private final FragmentController mController;

        public AeAwbLockStateListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onAeAwbLockStateChanged(boolean isAeLocked, boolean isAwbLocked) {
            CameraProSetting setting = CameraProSetting.getInstance();
            // When white balance is AUTO, focus magnification waits for both the AE and AWB locks.
            // With any other white balance, the AE lock alone starts it.
            if (WhiteBalance.AUTO == setting.get(CameraSettings.WHITE_BALANCE)) {
                if (isAeLocked && isAwbLocked) {
                    mController.startFocusMagnification();
                }
            } else {
                if (isAeLocked) {
                    mController.startFocusMagnification();
                }
            }
        }

    }

    private static class AutoFlashListenerImpl implements CameraStatusNotifier.AutoFlashListener {
        private final FragmentController mController;

        AutoFlashListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onAutoFlashChanged(boolean isFlashNecessary) {
            mController.mCameraEventNotifier.onAutoFlashChanged(isFlashNecessary);
        }
    }

    private static class ApertureDetectListenerImpl
            implements CameraStatusNotifier.ApertureDetectListener {
        private final FragmentController mController;

        ApertureDetectListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onApertureDetected(float fNumber) {
            mController.mCameraEventNotifier.onApertureDetected(fNumber);
        }
    }

    private static class AutoFocusCallbackImpl implements CameraAccessor.AutoFocusCallback {
        private final FragmentController mController;
        private final FragmentManager mFragmentManager;
        private final boolean mIsAfOnRequest;

        AutoFocusCallbackImpl(FragmentController controller, FragmentManager fragmentManager) {
            mController = controller;
            mFragmentManager = fragmentManager;
            mIsAfOnRequest = false;
        }

        /**
         * Pass true to move the controller into the AF-lock state once auto focus finishes. The
         * other constructor never does this.
         */
        AutoFocusCallbackImpl(boolean isAfOnRequest, FragmentController controller,
                              FragmentManager fragmentManager) {
            mController = controller;
            mFragmentManager = fragmentManager;
            mIsAfOnRequest = isAfOnRequest;
        }

        @Override
        public void onAutoFocusDone(int status, boolean succeeded, int argb) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            // Remote AF feedback is sent only while a remote is connected.
            if (mController.mIsRemoconConnected) {
                mController.mRemoconManager.setAfStatusFeedback(succeeded);
            }

            // Enable the display flash only for a non-zero colour.
            mController.mDisplayFlashController.enable(argb != 0);

            // Only the RGB channels are passed on and alpha is dropped. For example, argb
            // 0x80FF0000 gives (255, 0, 0).
            mController.mDisplayFlashController.setColor(Color.red(argb), Color.green(argb),
                    Color.blue(argb));
            mController.getViewFinderFragment(mFragmentManager).onAutoFocusDone(succeeded);
            mController.requireViewModel(ManualFinderOverlayViewModel.class)
                    .onFocusStateLocked(succeeded);

            if (mIsAfOnRequest) {
                // The switch to the AF-lock state is posted to the activity's UI thread rather
                // than run on the thread that delivers this callback.
                mController.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mController.changeCameraStateToAfl();
                    }
                });
            }
        }

        @Override
        public void onFocusAreaUpdated(boolean locked, Rect[] areas) {
            if (CamLog.VERBOSE) {
                CamLog.d("invoke");
            }
            if (mController.mIsRemoconConnected) {
                CameraProSetting setting = CameraProSetting.getInstance();
                // Focus area updates drive the remote's AF feedback only under AF_C and only in
                // these three states. In all other cases the remote hears about focus only from
                // onAutoFocusDone or onAutoFocusCanceled.
                if (setting.get(CameraSettings.FOCUS_MODE) == FocusMode.AF_C &&
                        (mController.mCameraState == CameraState.WAITING_AF_OM ||
                        mController.mCameraState == CameraState.PREVIEWING_WITH_AF_ON ||
                        mController.mCameraState == CameraState.WAITING_PREPARE_CAPTURE)) {
                    mController.mRemoconManager.setAfStatusFeedback(locked);
                }
            }
            mController.getViewFinderFragment(mFragmentManager).setMultiAutoFocusArea(locked, areas);
            mController.requireViewModel(ManualFinderOverlayViewModel.class)
                    .onFocusAreaUpdated(locked);
        }

        @Override
        public void onAutoFocusCanceled() {
            if (CamLog.VERBOSE) {
                CamLog.d("invoke");
            }
            mController.mDisplayFlashController.enable(false);
            ViewFinderFragment vfFragment = mController.getViewFinderFragment(mFragmentManager);
            vfFragment.resetFocus();
            vfFragment.onAutoFocusCanceled();
            mController.requireViewModel(ManualFinderOverlayViewModel.class).onFocusCanceled();

            // The remote is told focus failed, so its indicator does not keep showing an earlier
            // success.
            if (mController.mIsRemoconConnected) {
                mController.mRemoconManager.setAfStatusFeedback(false);
            }
            // A cancel always ends back in preview, after the flash, focus UI and remote feedback
            // have been cleared.
            mController.changeStateToPreview();
        }
    }

    /**
     * Tracks where the controller is in the open, preview, focus, capture and record flow.
     */
    private static enum CameraState {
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
     * Every controller starts in INIT, before the camera is opened.
     */
    private CameraState mCameraState = CameraState.INIT;
    private final PhotoProActivity mActivity;
    private RemoconManager mRemoconManager;
    private boolean mIsRemoconConnected;
    private DisplayFlashController mDisplayFlashController;
    private CameraEventListener mCameraEventNotifier;

}

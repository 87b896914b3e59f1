package com.velnenor.photopro.view;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.velnenor.photopro.CameraStatusNotifier.HandDetectionResult;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.util.CamLog;

/**
 * Controller for a shutter by recognizing user's hand shape.
 */
public class GestureShutter {

    /**
     * Tag for this class; the log calls shown here do not pass it.
     */
    private static final String TAG = "GestureShutter";
    private boolean mIsEnabled = true;
    private boolean mIsWorking = false;
    /**
     * Posts to the main looper, so every state handler runs on the UI thread.
     */
    private Handler mUIScheduler = new Handler(Looper.getMainLooper());
    private GestureShutterHost mGestureShutterHost = null;
    private State mState = null;
    private final CameraOperator mCameraOperator;

    /**
     * Forwards animation callbacks to whatever state is current when they arrive. A state that
     * does not override a handler ignores that callback, so a late animation event after a state
     * change has no effect.
     */
    private GestureShutterView.AnimationStatusListener mAnimationListener = new GestureShutterView.AnimationStatusListener() {
        @Override
        public void handleRewindFinished() {
            mState.handleRewindFinished();
        }

        @Override
        public void handleProceedFinished() {
            mState.handleProceedFinished();
        }

        @Override
        public void handleConfirmingFinished() {
            mState.handleConfirmingFinished();
        }
    };

    /**
     * Host of GestureShutter UI specification.
     */
    public interface GestureShutterHost {
        /**
         * Shows the view of GestureShutter
         */
        void showGestureShutterView();
        /**
         * Makes the view of GestureShutter disappear.
         */
        void hideGestureShutterView();
        /**
         * Returns the view of GestureShutter
         * @return a view of Gesture Shutter
         */
        GestureShutterView getGestureShutterView();
        /**
         * Returns a boolean value according to whether GestureShutter can be shown or not.
         * @return the value according to whether GestureShutter can be shown or not.
         */
        boolean canShowGestureShutterView();
        /**
         * Starts countdown for a shutter.
         */
        void startGestureShutterCountDown();
    }


    public static boolean isGestureShutterSupported() {
        return IS_GESTURE_SHUTTER_SUPPORTED;
    }

    /**
     * Create GestureShutter.
     * @param host UI manager for GestureShutter.
     * @param cameraOperator allows GestureShutter to use controller of camera.
     */
    public GestureShutter(GestureShutterHost host, CameraOperator cameraOperator) {
        // The host is set before the first state change, so StateInitializing.entry() sees a
        // non-null host and moves straight on to StateStopped.
        mGestureShutterHost = host;
        mCameraOperator = cameraOperator;
        changeState(new StateInitializing());
    }

    /**
     * Sets enabled flag for hand detection
     * @param enabled whether enabled or not
     */
    public void setEnabled(boolean enabled) {
        // Enabling only sets the flag and leaves the state as is. Detection resumes only on the
        // next startGestureShutter() or stopGestureShutter() call. Disabling always forces
        // StateStopped, which hides the view and stops the hand detection.
        mIsEnabled = enabled;
        if (!enabled) {
            changeState(new StateStopped(false));
        }
    }

    /**
     * This method is used for controlling GestureShutter internal status.
     * Please use only for this class.
     */
    private void changeState(State newState) {
        // The new Exception is never thrown. It only records the caller's stack trace in the
        // verbose log.
        if (CamLog.VERBOSE) {
            CamLog.d("State is changing from " + mState + " to " + newState, new Exception());
        }
        // entry() runs synchronously after mState is assigned, so an entry() may call
        // changeState() again and chain into a further state.
        mState = newState;
        mState.entry();
    }

    private boolean shouldPerformDetection() {
        if (CamLog.VERBOSE) {
            CamLog.d("shoudPerformDetection? " + "setting is: " + "isPreviewing:" + mIsWorking + " isOperableMode:" + isOperableMode());
        }
        // Both the start/stop request flag and the current settings must allow detection. The
        // settings are read on every call, not cached.
        return mIsWorking && isOperableMode();
    }

    /**
     * Check whether current camera setting should trigger hand detection or not.
     * @return Whether in Operable Mode or not.
     */
    private boolean isOperableMode() {
        CameraProSetting instance = CameraProSetting.getInstance();
        CapturingMode capturingMode = instance.get(CommonSettings.CAPTURING_MODE);
        CameraInfo.CameraId cameraId = instance.get(CommonSettings.CAMERA_ID);
        boolean autoShutterIsOn = (instance.get(CameraSettings.HAND_SHUTTER) == HandShutter.ON);
        // Detection needs the front camera, a basic-photo or ONE_SHOT_PHOTO capturing mode, and
        // HAND_SHUTTER set to ON. If any of these fails, detection is off.
        return (cameraId.isFront()
                && ((capturingMode.isBasicPhoto())|| (capturingMode == CapturingMode.ONE_SHOT_PHOTO))
                && autoShutterIsOn);
    }


    /**
     * Request start hand detection. (Internal flag. not the real start of hand detection device)
     */
    public void startGestureShutter() {
        mIsWorking = true;
        mState.updateDetectionStatus();
    }

    /**
     * Request stop hand detection. (Internal flag. not the real stop of hand detection device)
     */
    public void stopGestureShutter() {
        mIsWorking = false;
        mState.updateDetectionStatus();
    }

    /**
     * Called when hand recognition is finished.
     * @param result result data of recognition.
     */
    public void onDetected(final HandDetectionResult result) {
        // The result is handled by the state that is current when the runnable runs, which may
        // differ from the state when the hand was detected.
        mUIScheduler.post(new Runnable() {
            @Override
            public void run() {
                mState.handleDetectResult(result);
            }
        });
    }

    /**
     * Stops all processes in GestureShutter.
     */
    public void release() {
        // This stops the same way as a normal stop; the flag appears only in toString().
        changeState(new StateStopped(true));
    }





    private abstract class State {

        /**
         * Only StateStopped can start detection. StandBy, Proceeding, Confirming and Rewinding can
         * only stop it. StateInitializing can do neither.
         */
        final boolean mCanStartDetection;

        final boolean mCanStopDetection;

        protected State(boolean canStartDetection, boolean canStopDetection){
            mCanStartDetection = canStartDetection;
            mCanStopDetection = canStopDetection;
        }

        void setGestureShutterHost(GestureShutterHost instance){}

        void entry(){}

        void handleRewindFinished(){}

        void handleProceedFinished(){}

        void handleConfirmingFinished(){}

        void handleDetectResult(HandDetectionResult result){}

        @Override
        public String toString() {
            return this.getClass().getSimpleName();
        }

        void updateDetectionStatus() {
            // Repeated start requests while already in StandBy do nothing, because StandBy cannot
            // start and detection is still wanted.
            if (mCanStartDetection && shouldPerformDetection()) {
                changeState(new StateStandBy());
            } else if (mCanStopDetection && !shouldPerformDetection()) {
                changeState(new StateStopped(false));
            }
        }
    }

    /**
     * Initial state before GestureShutterHost is set.
     */
    private class StateInitializing extends State {
        StateInitializing() {
            super(false, false);
        }

        @Override
        void setGestureShutterHost(GestureShutterHost instance) {
            mGestureShutterHost = instance;
            changeState(new StateStopped(false));
        }
        @Override
        void entry() {
            if (mGestureShutterHost != null) {
                changeState(new StateStopped(false));
            }
        }

    }

    /**
     * The state that hand detection has not been started
     */
    private class StateStopped extends State {

        private final boolean mStopForRelease;

        StateStopped(boolean stopForRelease) {
            super(true, false);
            mStopForRelease = stopForRelease;
        }

        @Override
        void entry() {
            if (null != mGestureShutterHost) {
                mGestureShutterHost.hideGestureShutterView();
            }
            mCameraOperator.stopHandDetection();
        }

        @Override
        public String toString() {
            return super.toString() + " [mStopForRelease=" + mStopForRelease + "]";
        }
    }

    /**
     * The state of hand detection has been started and has not been detected hand.
     */
    private class StateStandBy extends State {
        protected StateStandBy() {
            super(false, true);
        }

        @Override
        void entry() {
            // Request start HandDetection
            mGestureShutterHost.hideGestureShutterView();
            mCameraOperator.startHandDetection();
        }

        @Override
        void handleDetectResult(HandDetectionResult result) {
            // Results are dropped while the view cannot be shown or the shutter is disabled, and
            // the state stays in StandBy.
            if (!(mGestureShutterHost.canShowGestureShutterView() && mIsEnabled)) {
                return;
            }
            final int detectionWidth = result.getDetectionWidth();
            final int detectionHeight = result.getDetectionHeight();
            // A zero width or height is ignored, and the state stays unchanged.
            if (detectionWidth != 0 && detectionHeight != 0) {
                changeState(new StateRecognitionProceeding(result.getPosition(), detectionWidth, detectionHeight));
            }
        }
    }

    /**
     * The state that a hand is recognized and the proceed animation is running.
     */
    private class StateRecognitionProceeding extends State {

        final Rect mInitialFrame = new Rect();

        final int mDetectionWidth;

        final int mDetectionHeight;

        StateRecognitionProceeding(Rect frame, int detectionWidth, int detectionHeight) {
            super(false, true);
            // The frame is copied into this state's own Rect, so later changes to the result's
            // Rect do not move the starting frame.
            mInitialFrame.set(frame);
            mDetectionWidth = detectionWidth;
            mDetectionHeight = detectionHeight;
        }

        @Override
        void entry() {
            mGestureShutterHost.showGestureShutterView();
            mGestureShutterHost.getGestureShutterView().setListener(mAnimationListener);
            mGestureShutterHost.getGestureShutterView().startProceed(mInitialFrame, mDetectionWidth, mDetectionHeight);
        }

        @Override
        void handleProceedFinished() {
            changeState(new StateConfirming());
        }

        @Override
        void handleDetectResult(HandDetectionResult result) {
            // Unlike StandBy, this state does not check canShowGestureShutterView(). It only
            // checks the enabled flag before moving the frame.
            if (!mIsEnabled) {
                return;
            }
            final int detectionWidth = result.getDetectionWidth();
            final int detectionHeight = result.getDetectionHeight();
            if (detectionWidth != 0 && detectionHeight != 0) {
                mGestureShutterHost.getGestureShutterView().updateFrame(
                        result.getPosition(), detectionWidth, detectionHeight);
            }
        }
    }

    /**
     * The state that the confirming animation is running before the countdown.
     */
    private class StateConfirming extends State {
        protected StateConfirming() {
            super(false, true);
        }

        @Override
        void entry() {
            mGestureShutterHost.getGestureShutterView().startConfirming();
        }

        @Override
        void handleConfirmingFinished() {
            // The state changes to Stopped first, which hides the view, and then the countdown
            // starts. Stopped can start detection again on the next request.
            changeState(new StateStopped(false));
            // If disabled while confirming, the animation still finishes, but no countdown starts.
            if (mIsEnabled) {
                mGestureShutterHost.startGestureShutterCountDown();
            }
        }
    }

    /**
     * The state that the recognition animation is rewinding.
     */
    private class StateRecognitionRewinding extends State {

        protected StateRecognitionRewinding() {
            super(false, true);
        }

        @Override
        void entry() {
            mGestureShutterHost.getGestureShutterView().startRewind();
        }

        @Override
        void handleRewindFinished() {
            changeState(new StateStandBy());
        }

        @Override
        void handleDetectResult(HandDetectionResult result) {
            if (!mIsEnabled) {
                return;
            }
            final int detectionWidth = result.getDetectionWidth();
            final int detectionHeight = result.getDetectionHeight();
            if (detectionWidth != 0 && detectionHeight != 0) {
                changeState(new StateRecognitionProceeding(result.getPosition(), detectionWidth, detectionHeight));
            }
        }
    }

    private static final boolean IS_GESTURE_SHUTTER_SUPPORTED = true;
}

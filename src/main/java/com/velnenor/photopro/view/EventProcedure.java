/*
 * Routes camera touch and key input to the FragmentController and runs timed zoom animations.
 * Touch events are looked up by source in a map whose only entry is the finder area. That entry
 * picks a tap or pinch-zoom handler on every event, based on the capturing mode, the camera and
 * focus magnification. Key events are translated to logical keys: the first down starts capture,
 * recording, focus or key zoom, and the up cancels or finishes it. Key zoom and jump zoom both
 * call prepareZoom, build a VariableIndex, advance it on a main-looper ticker about every 16 ms,
 * and call finishZoom when stopped.
 */
package com.velnenor.photopro.view;

import static com.velnenor.photopro.util.CamLog.DEBUG;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.ZoomStep;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.idd.event.IddAfOnEvent;
import com.velnenor.photopro.idd.event.IddPhotoEvent;
import com.velnenor.photopro.idd.event.IddRecordingEvent;
import com.velnenor.photopro.idd.event.IddSettingEvent;
import com.velnenor.photopro.idd.value.IddCaptureTrigger;
import com.velnenor.photopro.idd.value.IddUserControl;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.KeyEventTranslator;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.angle.JumpZoomStepCalculator;
import com.velnenor.photopro.view.angle.KeyZoomStepCalculator;
import com.velnenor.photopro.view.angle.PinchZoomStepCalculator;
import com.velnenor.photopro.view.angle.VariableIndex;

import java.util.HashMap;
import java.util.Map;

/**
 * EventProcedure is trigger event procedure of camera.
 * It bridges touch and key events with FragmentController.
 *
 * If the event is dispatched but nothing to do, ignore the event.
 */
public class EventProcedure {

    /**
     * Receives every action derived from input. The touch, key and jump procedures read it only
     * while handling events, so creating them in field initializers before the constructor body
     * assigns it does not matter.
     */
    private final FragmentController mFragmentController;
    /**
     * Told about shutter and focus presses during video or self-timer, and decides whether a back
     * key up is consumed.
     */
    private final UserOperationListener mUserOperationListener;

    //event procedures
    private TouchEventProcedureManager mTouchEventProcedures = new TouchEventProcedureManager();
    /**
     * Its monitor listener is set from the constructor body, which runs after every field
     * initializer, so mKeyEventTranslator already exists by then.
     */
    private KeyEventProcedure mKeyEventProcedure = new KeyEventProcedure();
    private JumpZoomProcedure mJumpZoomProcedure = new JumpZoomProcedure();
    /**
     * Shared by KeyEventProcedure to turn raw key codes into logical keys for down, up and long
     * press.
     */
    private KeyEventTranslator mKeyEventTranslator = new KeyEventTranslator();

    /**
     * Calls when start and end Jump Zooming.
     */
    public interface onJumpZoomListener {
        void onJumpZoomStart();
        void onJumpZoomEnd();
    }

    /**
     * Create instances and dependencies.
     *
     * @param fragmentController view controller
     * @param listener           user operation listener
     * @param keyEventMonitorListener   monitor listener for key event parsing(Debug)
     */
    public EventProcedure(FragmentController fragmentController,
            UserOperationListener listener,
            KeyEventTranslator.KeyEventMonitorListener keyEventMonitorListener) {
        this.mFragmentController = fragmentController;
        this.mUserOperationListener = listener;
        this.mKeyEventProcedure.setKeyEventMonitorListener(keyEventMonitorListener);
    }

    /**
     * Dispatches touch event and tells it to the actual procedure.
     *
     * @param source normally, it will be button type or notifier type.
     * @return touch event procedure
     */
    public TouchEventProcedure getTouchEventProcedure(TouchEventSource source) {
        // Returns null for any source without an entry; only UiComponent.FINDER_AREA is
        // registered, so callers must handle null for every other source.
        return mTouchEventProcedures.find(source);
    }

    /**
     * Gets key event procedure.
     */
    public KeyEventProcedure getKeyEventProcedure() {
        return mKeyEventProcedure;
    }

    /**
     * Gets jump zoom step procedure.
     */
    public JumpZoomProcedure getZoomJumpProcedure() {return mJumpZoomProcedure;}

    /**
     * Gets VariableIndex of zoom.
     */
    private VariableIndex getVariableIndex() {
        // Builds a fresh index on each call, so the step limits follow the current camera,
        // capturing mode, photo format, video size and HDR setting.
        CameraProSetting proSetting = CameraProSetting.getInstance();

        CameraInfo.CameraId cameraId = proSetting.getCurrentCameraId();
        CapturingMode capturingMode = proSetting.getCurrentCapturingMode();
        float focalLength = proSetting.get(CameraSettings.FOCAL_LENGTH).floatValue();
        float baseZoomRatio = proSetting.get(CameraSettings.BASE_ZOOM_RATIO).floatValue();
        // High-frame-rate video sizes are treated the same as slow motion for both step limits.
        boolean isHfrOrSlowMotion = capturingMode.isSlowMotion()
                || proSetting
                        .get(CameraSettings.VIDEO_SIZE)
                        .isHfrVideo();
        boolean isRawSetting = proSetting.get(CameraSettings.PHOTO_FORMAT) == PhotoFormat.RAW;
        HybridZoom hybridZoom = proSetting.get(CameraSettings.HYBRID_ZOOM);
        // The automatic hybrid zoom flag feeds only the minimum step lookup, not the maximum.
        boolean isAutomaticHybrid = hybridZoom == HybridZoom.AUTO;
        VideoMfHdr hdr = proSetting.get(CameraSettings.VIDEO_MF_HDR);

        int maxStep = 0;
        // Platforms with zoom-ratio control derive the ceiling from the base zoom ratio, others
        // from the focal length; the other arguments are the same.
        if (PlatformCapability.isZoomRatioControlSupported()) {
            maxStep = ZoomStep.getMaxZoomStep(
                    capturingMode, cameraId, baseZoomRatio, isRawSetting, isHfrOrSlowMotion, hdr);
        } else {
            maxStep = ZoomStep.getMaxZoomStep(
                    capturingMode, cameraId, focalLength, isRawSetting, isHfrOrSlowMotion, hdr);
        }

        int minStep = ZoomStep.getMinZoomStep(
                cameraId, isRawSetting, isAutomaticHybrid, isHfrOrSlowMotion, hdr);
        // The starting index is the step the controller shows now, not one derived from the
        // limits.
        int currentStep = mFragmentController.getZoomStep();
        float coefficient = ZoomStep.ZOOM_MAGNIFICATION_COEFFICIENT;
        // Same reference speed and coefficient as JumpZoomProcedure.prepareZooming passes to its
        // own index.
        float referenceSpeed = 20.0f;

        return new VariableIndex(
                maxStep,
                minStep,
                currentStep,
                referenceSpeed,
                coefficient);
    }

    /**
     * EventSource that touch event can be dispatched.
     */
    public interface TouchEventSource extends EventSource{
    }

    /**
     * Source of a dispatched event.
     */
    public interface EventSource {
    }

    /**
     * Dialog and hint sources are event sources but not touch sources, so they cannot be passed to
     * getTouchEventProcedure.
     */
    public enum NotifierType implements EventSource{
        DIALOG,
        FATAL_DIALOG,
        HINT,
        FATAL_HINT,
    }

    /**
     * Touch surfaces; only FINDER_AREA has a registered procedure.
     */
    public enum UiComponent implements TouchEventSource {
        FINDER_AREA,
        ANGLE_CHANGE_BUTTON,
    }

    /**
     * None of these buttons is registered in TouchEventProcedureManager, so find returns null for
     * each of them.
     */
    public enum ButtonType implements TouchEventSource{
        CAPTURE_LARGE,
        TOUCH_CAPTURE,
        START_SELFTIMER,
        TOUCH_CAPTURE_SELFTIMER_LONG,
        TOUCH_CAPTURE_SELFTIMER_SHORT,
        CANCEL_SELFTIMER,
    }

    /**
     * The Event source of key.
     */
    public static class KeyEventSource implements EventSource {
        /**
         * Instances are handed to FragmentController.startEventHandling when the first down of a
         * key arrives.
         */
        private final int mKeyCode;
        private final int mKeyAction;
        private final int mDeviceId;

        private KeyEventSource(int keyCode, int keyAction, int deviceId) {
            mKeyCode = keyCode;
            mKeyAction = keyAction;
            mDeviceId = deviceId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null) return false;
            if (getClass() != o.getClass()) return false;
            KeyEventSource source = (KeyEventSource) o;
            // Equality uses key code and device id only, so a down and an up of the same key on
            // the same device compare equal; the action is carried but ignored here.
            return mKeyCode == source.mKeyCode && mDeviceId == source.mDeviceId;
        }

        @Override
        public int hashCode() {
            // Key code alone agrees with equals, since equal sources always share a key code.
            return mKeyCode;
        }

        /**
         * Gets KeyEvent action.
         */
        public int getAction(){
            return mKeyAction;
        }

        /**
         * Gets key device id.
         */
        public int getDeviceId() {
            return mDeviceId;
        }

        /**
         * The only way to build a source, because the constructor is private.
         */
        public static KeyEventSource from(int keyCode, int keyAction, int deviceId){
            return new KeyEventSource(keyCode, keyAction, deviceId);
        }
    }

    /**
     * Event procedure for specific event source.
     */
    private class TouchEventProcedureManager {
        /**
         * One procedure instance may serve several sources through register.
         */
        private final Map<TouchEventSource, TouchEventProcedure> mProcedures
                = new HashMap<TouchEventSource, TouchEventProcedure>();

        public TouchEventProcedureManager() {
            // The selector is the single registered procedure and picks the real handler on each
            // event.
            register(new CaptureAreaTouchEventProcedureSelector(), UiComponent.FINDER_AREA);
        }

        public TouchEventProcedure find(TouchEventSource source) {
            // A plain map lookup that yields null for a source with no entry.
            TouchEventProcedure procedure = mProcedures.get(source);
            if (DEBUG) {
                if (procedure != null) {
                    CamLog.d("find(" + source.toString() + ") TouchEventProcedure:" + procedure.getClass()
                            .getSimpleName());
                } else {
                    CamLog.d("find(" + source.toString() + ") TouchEventProcedure:not found");
                }
            }
            return procedure;
        }

        /**
         * Registering a source again replaces its earlier procedure.
         */
        private void register(TouchEventProcedure procedure, TouchEventSource... sources) {
            for (TouchEventSource source : sources) {
                mProcedures.put(source, procedure);
            }
        }
    }

    /**
     *Ask the actual procedure, When touch event start.
     */
    public class TouchEventProcedure {
        /**
         * Every hook is a no-op by default, so subclasses override only the gestures they react to
         * and other gestures are ignored.
         */
        void doClick(Point downPoint) {
            // do nothing
        }

        void doLongClick(Point downPoint) {
            // do nothing
        }

        void doCancel() {
            // do nothing
        }

        void doTouchUp(Point upPoint) {
            // do nothing
        }

        void doTouchDown() {
            // do nothing
        }

        void doDoubleClick(Point downPoint) {
            // do nothing
        }

        /**
         * Pinch zoom prepares its index here; scaling calls that arrive before a successful ready
         * are ignored by that subclass.
         */
        void doTouchAreaScaleReady() {
            // do nothing
        }

        void doTouchAreaScaling(float scale) {
            // do nothing
        }

        void doTouchAreaMove(
                Point currentPos, Point previousPos, Point downPos) {
            // do nothing
        }
    }

    /**
     * Handle tap event.
     */
    private class TapEventProcedure extends TouchEventProcedure {
        /**
         * Taps act on the release point rather than on click. This class has no scale handling, so
         * pinches on front cameras and during focus magnification change nothing.
         */
        @Override
        public void doTouchUp(Point upPoint) {
            mFragmentController.handleViewFinderTouch(upPoint);
        }

        @Override
        void doDoubleClick(Point downPoint) {
            mFragmentController.handleViewFinderDoubleClick(downPoint);
        }

        @Override
        void doTouchAreaMove(
                Point currentPos, Point previousPos, Point downPos) {
            mFragmentController.handleViewFinderSwipe(currentPos, previousPos, downPos);
        }
    }

    /**
     * Handle pinch-in, pinch-out event.
     */
    private class PinchZoomEventProcedure extends TouchEventProcedure {
        /**
         * Created once per procedure instance and reused across gestures.
         */
        private VariableIndex.Calculator mVariableIndexCalculator = new PinchZoomStepCalculator();
        /**
         * Step at gesture start, compared at finish to decide whether a zoom change is logged.
         */
        private int mInitialZoomStep;
        /**
         * Non-null only between a successful scale-ready and the finish; both scaling and
         * finishing check it.
         */
        private VariableIndex mVariableIndex;

        @Override
        public void doTouchUp(Point upPoint) {
            // A release counts as a finder touch only when no zoom is running, so lifting the
            // fingers after a pinch does not also act as a tap.
            if (!mFragmentController.isZooming()) {
                mFragmentController.handleViewFinderTouch(upPoint);
            }
            // Finishing comes after the touch check so that check still sees the zoom running.
            finishZoomIfNeeded();
        }

        @Override
        void doDoubleClick(Point downPoint) {
            mFragmentController.handleViewFinderDoubleClick(downPoint);
        }

        @Override
        public void doTouchAreaScaleReady() {
            // prepareZoom may refuse; then no index is built and later scaling calls do nothing.
            if (mFragmentController.prepareZoom()) {
                mVariableIndex = getVariableIndex();
                mInitialZoomStep = mVariableIndex.getIndex();
            }
        }

        @Override
        void doTouchAreaMove(
                Point currentPos, Point previousPos, Point downPos) {
            mFragmentController.handleViewFinderSwipe(currentPos, previousPos, downPos);
        }

        @Override
        public void doTouchAreaScaling(float scaleFactor) {
            // The controller may have ended the zoom, and the index is absent if preparation
            // failed; either case skips the step.
            if (mFragmentController.isZooming() && mVariableIndex != null) {
                mVariableIndexCalculator.calculate(mVariableIndex, scaleFactor);
                // The controller receives the index on every scaling callback, even when it did
                // not change, unlike key and jump zoom, which push only on change.
                mFragmentController.setZoomStep(mVariableIndex.getIndex());
            }
        }

        @Override
        public void doCancel() {
            // Cancel ends a running zoom the same way a release does, but without the tap.
            finishZoomIfNeeded();
        }

        private void finishZoomIfNeeded() {
            if (!mFragmentController.isZooming() || mVariableIndex == null) {
                return;
            }

            mFragmentController.finishZoom();

            // Example: a pinch from step 10 to 25 sends one event with the ratios for 10 and 25; a
            // pinch that returns to 10 sends nothing.
            if (mInitialZoomStep != mVariableIndex.getIndex()) {
                new IddSettingEvent()
                        .changeLocation(IddUserControl.PINCH_IN_OUT)
                        .setting(CameraSettings.ZOOM_RATIO,
                                ZoomStep.getZoomRatio(mInitialZoomStep),
                                ZoomStep.getZoomRatio(mVariableIndex.getIndex()))
                        .send();
                if (mFragmentController.isInRecording()) {
                    // Counted only when the step actually changed while recording.
                    IddRecordingEvent.Context.getEnv().IncrementCountZoomInRecording();
                }
            }

            // Clearing the index marks the gesture finished, so a second finish call returns
            // early.
            mVariableIndex = null;
        }
    }

    /**
     * Select actual TouchEventProcedure of Capture Area based on CapturingMode and Camera.
     */
    private class CaptureAreaTouchEventProcedureSelector extends TouchEventProcedure {
        /**
         * Photo and video each get their own pinch instance, so their gesture state stays apart;
         * front cameras and focus magnification get tap-only handling.
         */
        private final TouchEventProcedure mPhoto = new PinchZoomEventProcedure();
        private final TouchEventProcedure mPhotoFront = new TapEventProcedure();
        private final TouchEventProcedure mVideo = new PinchZoomEventProcedure();
        private final TouchEventProcedure mVideoFront = new TapEventProcedure();
        private final TouchEventProcedure mFocusMagnification = new TapEventProcedure();

        /**
         * Focus magnification takes priority over mode and camera. Example: a rear camera in a
         * video mode selects mVideo, and a front camera in a photo mode selects mPhotoFront. The
         * choice is made again on every callback, so one gesture can reach different procedures if
         * settings change during it.
         */
        public TouchEventProcedure getCaptureAreaProcedure() {
            CameraProSetting setting = CameraProSetting.getInstance();
            // Uses the capturing mode as stored, while key handling decides photo or video from
            // its layout mode.
            CapturingMode mode = setting.get(CommonSettings.CAPTURING_MODE);
            FocusMagnification focusMagnification = setting.get(CameraSettings.FOCUS_MAGNIFICATION);
            CameraInfo.CameraId cameraId = setting.get(CommonSettings.CAMERA_ID);
            TouchEventProcedure procedure;
            if (mFragmentController.isFocusMagnifying()) {
                procedure = mFocusMagnification;
            } else if (mode.isVideo()) {
                procedure = cameraId.isFront() ? mVideoFront : mVideo;
            } else {
                procedure = cameraId.isFront() ? mPhotoFront : mPhoto;
            }
            return procedure;
        }

        @Override
        void doTouchDown() {
            if (DEBUG) {
                CamLog.d("CaptureAreaTouchEventProcedure#doTouchDown");
            }
            // Each override below resolves the target again before forwarding; nothing caches the
            // choice.
            TouchEventProcedure touchProcedure = getCaptureAreaProcedure();
            touchProcedure.doTouchDown();
        }

        @Override
        void doTouchUp(Point upPoint) {
            if (DEBUG) {
                CamLog.d("CaptureAreaTouchEventProcedure#doTouchUp");
            }
            TouchEventProcedure touchProcedure = getCaptureAreaProcedure();
            touchProcedure.doTouchUp(upPoint);
        }

        @Override
        void doClick(Point downPoint) {
            if (DEBUG) {
                CamLog.d("CaptureAreaTouchEventProcedure#doClick  pointX = " + downPoint.x
                        + " pointY = " + downPoint.y);
            }
            TouchEventProcedure touchProcedure = getCaptureAreaProcedure();
            touchProcedure.doClick(downPoint);
        }

        @Override
        void doDoubleClick(Point downPoint) {
            if (DEBUG) {
                CamLog.d("CaptureAreaTouchEventProcedure#doDoubleClick  pointX = " + downPoint.x
                        + " pointY = " + downPoint.y);
            }
            TouchEventProcedure touchProcedure = getCaptureAreaProcedure();
            touchProcedure.doDoubleClick(downPoint);
        }

        @Override
        void doTouchAreaMove(Point currentPos, Point previousPos, Point downPos) {
            if (DEBUG) {
                CamLog.d("CaptureAreaTouchEventProcedure#doTouchAreaMove currentPoint = " + currentPos
                        + " lastPoint = " + previousPos
                        + " downPoint = " + downPos);
            }
            TouchEventProcedure touchProcedure = getCaptureAreaProcedure();
            touchProcedure.doTouchAreaMove(currentPos, previousPos, downPos);
        }

        @Override
        void doLongClick(Point downPoint) {
            if (DEBUG) {
                CamLog.d("CaptureAreaTouchEventProcedure#doLongClick  pointX = " + downPoint.x
                        + " pointY = " + downPoint.y);
            }
            TouchEventProcedure touchProcedure = getCaptureAreaProcedure();
            touchProcedure.doLongClick(downPoint);
        }

        @Override
        void doCancel() {
            if (DEBUG) {
                CamLog.d("CaptureAreaTouchEventProcedure#doCancel");
            }
            TouchEventProcedure touchProcedure = getCaptureAreaProcedure();
            touchProcedure.doCancel();
        }

        @Override
        void doTouchAreaScaleReady() {
            if (DEBUG) {
                CamLog.d("CaptureAreaTouchEventProcedure#doTouchAreaScaleReady");
            }
            TouchEventProcedure touchProcedure = getCaptureAreaProcedure();
            touchProcedure.doTouchAreaScaleReady();
        }

        @Override
        void doTouchAreaScaling(float scaleFactor) {
            if (DEBUG) {
                CamLog.d("CaptureAreaTouchEventProcedure#doTouchAreaScaling");
            }
            TouchEventProcedure touchProcedure = getCaptureAreaProcedure();
            touchProcedure.doTouchAreaScaling(scaleFactor);
        }
    }

    /**
     * Handle key event.
     */
    public class KeyEventProcedure {
        /**
         * Key zoom state, set by prepareZooming and cleared by stopZooming.
         */
        private VariableIndex mVariableIndex;
        private VariableIndex.Calculator mVariableIndexCalculator;
        /**
         * Calls performKeyZooming repeatedly while a zoom key is held.
         */
        private final VariableUserEventTicker mKeyEventTicker = new VariableUserEventTicker();
        /**
         * Step at key-down, compared on release to decide whether a volume-key zoom change is
         * logged.
         */
        private int mInitialZoomStep;

        /**
         * Return values follow Android key handling: true consumes the event and false leaves it
         * to default handling.
         */
        public boolean sendKeyDown(KeyEvent event) {
            if (DEBUG) {
                CamLog.d("KeyEventProcedure#sendKeyDown");
            }
            return dispatchKeyDown(event);
        }

        public boolean sendKeyUp(KeyEvent event) {
            if (DEBUG) {
                CamLog.d("KeyEventProcedure#sendKeyUp");
            }
            return dispatchKeyUp(event);
        }

        /**
         * Always yields false, because dispatchKeyLongPress never consumes a long press.
         */
        public boolean sendKeyLongPress(KeyEvent event) {
            if (DEBUG) {
                CamLog.d("KeyEventProcedure#sendKeyLongPress");
            }
            return dispatchKeyLongPress(event);
        }

        
        public void setKeyEventMonitorListener(final KeyEventTranslator.KeyEventMonitorListener listener) {
            // Guards the call, and clearKeyEventIfInHandling below does the same.
            if (mKeyEventTranslator != null) {
                mKeyEventTranslator.setKeyEventMonitorListener(listener);
            }
        }


        /**
         * Delegates to the translator to drop any key it is currently handling.
         */
        public void clearKeyEventIfInHandling() {
            if (mKeyEventTranslator != null) {
                mKeyEventTranslator.clearKeyEventIfInHandling();
            }
        }

        /**
         * Handles the first down of a key. It first claims event handling for the key and consumes
         * the key without action if the claim is refused. Then it acts on the translated logical
         * key.
         */
        private boolean dispatchKeyDownInTheFirstTime(KeyEvent event) {

            ////////////////[Common key filter]////////////////

            ///Check if other event procedure has already occupied run time.
            if (!mFragmentController.startEventHandling(KeyEventSource.from(event.getKeyCode(),
                    event.getAction(),
                    event.getDeviceId()))) {
                /////Ignore event.
                return true;
            }

            ///Get mode information.
            DriveMode driveMode = CameraProSetting.getInstance().get(CameraSettings.DRIVE_MODE);
            // Photo-versus-video decisions below use the layout mode rather than the exact
            // capturing mode.
            CapturingMode currentMode = CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE);
            CapturingMode mode = currentMode.getLayoutMode();

            // Logical keys with no case here fall out of the switch and return false.
            switch (mKeyEventTranslator.translateKeyCodeOnDown(event.getKeyCode())) {
                case ZOOM_UP_KEY:
                    // Zoom keys are consumed even when the controller refuses to prepare the zoom.
                    if (prepareZooming(true)) {
                        startZooming();
                    }
                    return true;
                case ZOOM_DOWN_KEY:
                    if (prepareZooming(false)) {
                        startZooming();
                    }
                    return true;
                // The combined focus-and-shutter keys first leave focus magnification or report
                // unwritable storage. Otherwise they fall through into the SHUTTER handling.
                case FOCUS_AND_SHUTTER_UP_KEY:
                case FOCUS_AND_SHUTTER_DOWN_KEY: {
                    if (mFragmentController.isFocusMagnifying()) {
                        mFragmentController.stopFocusMagnification();
                        return true;
                    }
                    if (!mFragmentController.isStorageWritable()) {
                        mFragmentController.showStorageUnWritableDialog();
                        return true;
                    }

                }
                // Reached by SHUTTER directly and by the combined keys through fall-through; the
                // magnification check repeats for direct SHUTTER presses.
                case SHUTTER: {
                    if (mFragmentController.isFocusMagnifying()) {
                        mFragmentController.stopFocusMagnification();
                        return true;
                    }
                }
                    ///////Self timer mode processing.
                    if (driveMode.isSelftimerMode()) {
                        // Self-timer checks storage itself, because a direct SHUTTER press skipped
                        // the earlier check.
                        if (!mFragmentController.isStorageWritable()) {
                            mFragmentController.showStorageUnWritableDialog();
                            return true;
                        }
                        if (mFragmentController.canCaptureAccepted()) {
                            FocusMode focusMode = CameraProSetting.getInstance().get(
                                    CameraSettings.FOCUS_MODE);
                            // Focus modes AF_S and MF request capture readiness before the timer
                            // toggles; other focus modes toggle without it.
                            if (focusMode == FocusMode.AF_S || focusMode == FocusMode.MF) {
                                mFragmentController.requestCaptureReady();
                            }
                            mFragmentController.toggleSelfTimer();
                            IddPhotoEvent.Context.getEnv().setCaptureTrigger(IddCaptureTrigger.SELF_TIMER);
                        }
                        // Consumed even when capture is not accepted.
                        return true;
                    }
                    //////////// [Video record operation]////////////
                    if (mode.isVideo()) {
                        // The listener is told before the recording state changes.
                        mUserOperationListener.onShutterPressedDuringVideo();

                        // One press toggles recording: stop when recording, otherwise prepare and
                        // then start, in that order.
                        if (mFragmentController.isInRecording()) {
                            mFragmentController.stopRecording();
                        } else {
                            mFragmentController.prepareRecording();
                            mFragmentController.startRecording();
                        }

                        // The trigger is chosen by raw key code: the volume keys, the media record
                        // key, or any other key as the camera key.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                            IddRecordingEvent.Context.getEnv().setCaptureTrigger(IddCaptureTrigger.VOLUME_KEY);
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
                            IddRecordingEvent.Context.getEnv().setCaptureTrigger(IddCaptureTrigger.WENA);
                        } else {
                            IddRecordingEvent.Context.getEnv().setCaptureTrigger(IddCaptureTrigger.CAMERA_KEY);
                        }

                        return true;
                    } else if (mFragmentController.canCaptureAccepted() && (
                            mFragmentController.isPreview()
                                    || mFragmentController.isCaptureReadyWorking()
                                    || mFragmentController.isInFocusSearch())) {
                        ///////// [Photo operation]/////////
                        if (!mFragmentController.requestCaptureReady()) {
                            // Photo path, entered only when captures are accepted and the
                            // controller is previewing, readying capture or in focus search. A
                            // refused ready request ends handling here, before any capture call.
                            return true;
                        }
                        // TAKE_PHOTO shoots once; every other drive mode goes to burst capture,
                        // since self-timer modes already returned above.
                        if (driveMode == DriveMode.TAKE_PHOTO) {
                            mFragmentController.requestCapture();
                        } else {
                            mFragmentController.requestBurstCapture();
                        }
                        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                            IddPhotoEvent.Context.getEnv().setCaptureTrigger(IddCaptureTrigger.VOLUME_KEY);
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
                            IddPhotoEvent.Context.getEnv().setCaptureTrigger(IddCaptureTrigger.WENA);
                        } else {
                            IddPhotoEvent.Context.getEnv().setCaptureTrigger(IddCaptureTrigger.CAMERA_KEY);
                        }
                    }
                    // Every shutter path consumes the key, including a photo press whose
                    // conditions were not met.
                    return true;
                case BACK:
                    // Back is consumed on down and acted on only on up.
                    return true;

                case MENU:
                    return true;
                case FOCUS: {
                    // Focus first leaves magnification and then, in video, only notifies the
                    // listener.
                    if (mFragmentController.isFocusMagnifying()) {
                        mFragmentController.stopFocusMagnification();
                        return true;
                    }
                    //////// [Record video operation]////////
                    if (mode.isVideo()) {
                        mUserOperationListener.onFocusPressedDuringVideo();
                        return true;
                    } else {
                        ///////Self timer mode processing
                        if (driveMode.isSelftimerMode()) {
                            // With self-timer and a focus mode other than AF_S or MF, only the
                            // listener is notified; AF_S and MF go on to request capture
                            // readiness.
                            mUserOperationListener.onFocusPressedDuringSelftimer();
                            FocusMode focusMode = CameraProSetting.getInstance().get(
                                    CameraSettings.FOCUS_MODE);
                            if (focusMode != FocusMode.AF_S && focusMode != FocusMode.MF) {
                                return true;
                            }
                        }
                        ///////////[Photo operation]////////////
                        ///////////Ready shutter trigger.
                        if (mFragmentController.requestCaptureReady()) {
                            // The AF-on start time is stamped only when focus lock is not ON;
                            // dispatchKeyUp stamps the end time under the same condition.
                            if (CameraProSetting.getInstance().get(CameraSettings.AUTO_FOCUS_LOCK)
                                    != AutoFocusLock.ON) {
                                IddAfOnEvent.Context.setAfOnStartTime();
                            }
                        }
                    }
                    return true;
                }
                case VOLUME:
                    // Volume keys are never consumed on their first down.
                    return false;
                case ENTER:
                    return true;
                case IGNORED:
                    return true;
            }
            // Reached for logical keys that no case above handles.
            return false;
        }

        /**
         * Auto-repeated downs from a held key are all consumed without action, except volume,
         * which is left unconsumed.
         */
        private boolean dispatchKeyDownAfterTheSecondTime(KeyEvent event) {
            //Ignore volume key repeat event.
            switch (mKeyEventTranslator.translateKeyCodeOnDown(event.getKeyCode())) {
                case VOLUME:
                    return false;
                default:
                    return true;
            }
        }

        private boolean dispatchKeyDown(KeyEvent event) {
            // A repeat count above zero means the key is held, so only the first down starts
            // capture, recording or zoom.
            if (event.getRepeatCount() > 0) {
                return dispatchKeyDownAfterTheSecondTime(event);
            } else {
                return dispatchKeyDownInTheFirstTime(event);
            }
        }

        private boolean dispatchKeyUp(KeyEvent event) {
            // Up handling reads the same settings as the down path but does not call
            // startEventHandling.
            DriveMode driveMode = CameraProSetting.getInstance().get(CameraSettings.DRIVE_MODE);
            CapturingMode currentMode = CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE);
            CapturingMode mode = currentMode.getLayoutMode();

            switch (mKeyEventTranslator.translateKeyCodeOnUp(event.getKeyCode())) {
                case ZOOM_UP_KEY:
                case ZOOM_DOWN_KEY:
                    // Stops the ticker and finishes the zoom that the matching down started.
                    stopZooming();
                    return true;
                case FOCUS_AND_SHUTTER_UP_KEY:
                case FOCUS_AND_SHUTTER_DOWN_KEY: {
                    // Releasing a combined key cancels capture only in burst drive modes.
                    if (driveMode.isBurstMode()) {
                        mFragmentController.requestCaptureCancel();
                    }
                    return true;
                }
                case SHUTTER:
                    //Ignore event on video operation.
                    if (mode.isVideo()) {
                        return true;
                    } else {
                        // Cancels unless a single capture is in progress, so a single shot under
                        // way is not cancelled.
                        if (!mFragmentController.isInSingleCapture()) {
                            mFragmentController.requestCaptureCancel();
                        }
                    }
                    return true;
                case ENTER:
                    return true;

                case BACK:
                    // The listener decides whether the back key is consumed.
                    return mUserOperationListener.onBackPressed();

                case MENU:

                    return true;
                case FOCUS: {
                    //////// [Video record operation]////////
                    if (mode.isVideo()) {
                        //Ignore event on video operation.
                        return true;
                    } else {
                        // Mirrors the down path: self-timer with a focus mode other than AF_S or
                        // MF skips both the AF-on report and the cancel.
                        if (driveMode.isSelftimerMode()) {
                            FocusMode focusMode = CameraProSetting.getInstance().get(
                                    CameraSettings.FOCUS_MODE);
                            if (focusMode != FocusMode.AF_S && focusMode != FocusMode.MF) {
                                return true;
                            }
                        }
                        //Do not care the result of cancel AF.
                        CameraProSetting setting = CameraProSetting.getInstance();
                        // Stamps the end time and sends the AF-on event with lens and focal
                        // length, only when focus lock is not ON.
                        if (setting.get(CameraSettings.AUTO_FOCUS_LOCK) != AutoFocusLock.ON) {
                            IddAfOnEvent.Context.setAfOnEndTime();
                            new IddAfOnEvent()
                                    .lens(setting.getCurrentCameraId())
                                    .focalLength(setting.get(CameraSettings.FOCAL_LENGTH).floatValue())
                                    .send();
                        }
                        // Same single-capture guard as the SHUTTER release.
                        if (!mFragmentController.isInSingleCapture()) {
                            mFragmentController.requestCaptureCancel();
                        }
                    }
                    return true;
                }
                case VOLUME: {
                    //Ignore camera volume key on video operation.
                    if (mode.isVideo()) {
                        // Volume key up is consumed during video; in other modes it stays
                        // unconsumed.
                        return true;
                    }
                    return false;
                }
                case IGNORED:
                    return true;
            }
            return false;
        }

        private boolean dispatchKeyLongPress(KeyEvent event) {
            // Every logical key leads to the same return of false, so long presses are never
            // consumed here.
            switch (mKeyEventTranslator.translateKeyCodeOnLongPress(event.getKeyCode())) {
                case IGNORED:
                    break;
                default:
                    break;
            }
            return false;
        }

        private boolean prepareZooming(boolean isZoomIn) {
            //Do nothing.
            if (!mFragmentController.prepareZoom()) {
                // Returns false without touching the zoom state when the controller refuses to
                // zoom.
                return false;
            }
            // Direction is fixed for the whole press: true for the zoom-up key, false for
            // zoom-down.
            mVariableIndexCalculator = new KeyZoomStepCalculator(isZoomIn);
            mVariableIndex = getVariableIndex();
            // Recorded so stopZooming can tell whether the press changed the zoom.
            mInitialZoomStep = mVariableIndex.getIndex();
            return true;
        }

        private void startZooming() {
            // The ticker starts only if prepareZoom put the controller into zooming; the first
            // tick runs at once through a zero delay.
            if (!mFragmentController.isZooming()) {
                return;
            }
            mKeyEventTicker.start(VariableUserEventTicker.INTERVAL_60_FPS,
                    new VariableUserEventTicker.OnEventTickedListener() {
                        @Override
                        public void onTicked(VariableUserEventTicker ticker) {
                            performKeyZooming();
                        }
                    });
        }

        private void performKeyZooming() {
            //Do nothing
            if (!mFragmentController.isZooming()) {
                return;
            }

            // Each tick passes the current uptime to the calculator instead of a fixed step count.
            // The controller is updated only when the index moves.
            int oldVariableIndex = mVariableIndex.getIndex();
            long pressingMillis = SystemClock.uptimeMillis();
            mVariableIndex = mVariableIndexCalculator.calculate(mVariableIndex, pressingMillis);
            int newVariableIndex = mVariableIndex.getIndex();
            if (oldVariableIndex != newVariableIndex) {
                mFragmentController.setZoomStep(mVariableIndex.getIndex());
            }
        }

        private void stopZooming() {
            // The ticker stops first and always, so ticks end even if the zoom was already
            // finished elsewhere.
            mKeyEventTicker.stop();
            //Do nothing
            if (!mFragmentController.isZooming()) {
                return;
            }
            if (mVariableIndex != null) {
                mFragmentController.finishZoom();
                if (mInitialZoomStep != mVariableIndex.getIndex()) {
                    // Logged as a volume-key change; example: holding from step 0 to 30 sends the
                    // ratios for 0 and 30.
                    new IddSettingEvent()
                            .changeLocation(IddUserControl.VOLUME_KEY)
                            .setting(CameraSettings.ZOOM_RATIO,
                                    ZoomStep.getZoomRatio(mInitialZoomStep),
                                    ZoomStep.getZoomRatio(mVariableIndex.getIndex()))
                            .send();
                    if (mFragmentController.isInRecording()) {
                        IddRecordingEvent.Context.getEnv().IncrementCountZoomInRecording();
                    }
                }
            }
            // Cleared even when the controller was not zooming.
            mVariableIndex = null;
            mVariableIndexCalculator = null;
        }
    }

    /**
     * Animates the zoom from the current step toward a stop step on the ticker, advancing a fixed
     * step count per tick. It notifies the jump zoom listener at start and end.
     */
    public class JumpZoomProcedure{
        private final VariableUserEventTicker mEventTicker = new VariableUserEventTicker();
        // Zoom steps per tick
        private static final int INTERVAL_60_FPS_RECORDING_STEPS = 5;
        /**
         * Steps given to the calculator per 16 ms tick: 5 while recording and 16 otherwise. The
         * count is chosen on each tick, so a recording that starts mid-jump slows the rest of the
         * jump.
         */
        private static final int INTERVAL_60_FPS_PREVIEWING_STEPS = 16;
        private VariableIndex mVariableIndex;
        private VariableIndex.Calculator mVariableIndexCalculator;
        private int mInitialZoomStep;
        /**
         * Target step; the jump ends only when the index equals it. Reset to 0 on stop.
         */
        private int mStopZoomStep;
        private onJumpZoomListener mOnJumpZoomListener;

        public JumpZoomProcedure(){
        }

        /**
         * Does nothing if the controller refuses to prepare the zoom.
         */
        public void onJumpZoom(int startZoomStep, int stopZoomStep){
            if (prepareZooming(startZoomStep, stopZoomStep)) {
                startZooming();
            }
        }

        /**
         * Only one listener is held; a later call replaces it, and null turns notifications off.
         */
        public void registerJumpZoomListener(onJumpZoomListener listener){
            mOnJumpZoomListener = listener;
        }

        private boolean prepareZooming(int startZoomStep, int stopZoomStep) {
            //Do nothing.
            if (!mFragmentController.prepareZoom()) {
                return false;
            }
            // Zooms in when start is less than or equal to stop. The index is bounded by the two
            // steps rather than the camera limits. Example: start 40 and stop 10 give max 40, min
            // 10 and direction false.
            mVariableIndexCalculator = new JumpZoomStepCalculator(startZoomStep <= stopZoomStep);
            int max = Math.max(startZoomStep, stopZoomStep);
            int min = Math.min(startZoomStep, stopZoomStep);
            // Begins from the controller's current step, not from startZoomStep.
            int currentStep = mFragmentController.getZoomStep();
            float coefficient = ZoomStep.ZOOM_MAGNIFICATION_COEFFICIENT;
            float referenceSpeed = 20.0f;
            mVariableIndex = new VariableIndex(max,
                    min,
                    currentStep,
                    referenceSpeed,
                    coefficient);
            mInitialZoomStep = mVariableIndex.getIndex();
            mStopZoomStep = stopZoomStep;
            return true;
        }

        private void startZooming() {
            if (!mFragmentController.isZooming()) {
                return;
            }
            if (mOnJumpZoomListener != null) {
                // The listener hears the start before the first tick runs.
                mOnJumpZoomListener.onJumpZoomStart();
            }
            mEventTicker.start(VariableUserEventTicker.INTERVAL_60_FPS,
                    new VariableUserEventTicker.OnEventTickedListener() {
                @Override
                public void onTicked(VariableUserEventTicker ticker) {
                    performJumpZooming();
                }
            });
        }

        private void performJumpZooming() {
            // Zoom ended elsewhere: stop ticking and report the end.
            if (!mFragmentController.isZooming()) {
                mEventTicker.stop();
                if (mOnJumpZoomListener != null) {
                    mOnJumpZoomListener.onJumpZoomEnd();
                }
                return;
            }

            int oldVariableIndex = mVariableIndex.getIndex();
            // Example while previewing, from step 10 toward 40: the calculator is given 16 on each
            // tick, and the jump ends on the tick where the index equals 40.
            int step = mFragmentController.isInRecording()
                    ? INTERVAL_60_FPS_RECORDING_STEPS
                    : INTERVAL_60_FPS_PREVIEWING_STEPS;
            mVariableIndex = mVariableIndexCalculator.calculate(mVariableIndex, step);
            int newVariableIndex = mVariableIndex.getIndex();
            if (oldVariableIndex != newVariableIndex) {
                mFragmentController.setZoomStep(mVariableIndex.getIndex());
            }
            // Only exact equality with the stop step ends the jump here.
            if (mVariableIndex.getIndex() == mStopZoomStep){
                stopZooming();
            }
        }

        /**
         * Public so callers can end a jump early. If the controller is no longer zooming, this
         * returns before touching the ticker, and the next tick stops it and reports the end.
         */
        public void stopZooming() {
            if (!mFragmentController.isZooming()) {
                return;
            }
            mEventTicker.stop();
            if (mOnJumpZoomListener != null) {
                mOnJumpZoomListener.onJumpZoomEnd();
            }

            if (mVariableIndex != null) {
                mFragmentController.finishZoom();
                // Unlike pinch and key zoom, no setting event is sent; only the recording zoom
                // counter is raised.
                if (mInitialZoomStep != mVariableIndex.getIndex()) {
                    if (mFragmentController.isInRecording()) {
                        IddRecordingEvent.Context.getEnv().IncrementCountZoomInRecording();
                    }
                }
            }
            mVariableIndex = null;
            mVariableIndexCalculator = null;
            mStopZoomStep = 0;
        }
    }

    /**
     * Handle timer task by handler.
     *
     * Can be changed interval variable.
     */
    private static class VariableUserEventTicker implements Runnable {

        public interface OnEventTickedListener {

            void onTicked(VariableUserEventTicker ticker);
        }

        // For 60 fps
        private static final int INTERVAL_60_FPS = 16;

        /**
         * Ticks run on the main looper, so listeners call the controller on the UI thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private OnEventTickedListener mOnTickingListener;
        private int mInterval;

        VariableUserEventTicker() {
        }

        /**
         * Starting again replaces the listener and interval. postSchedule removes any pending run
         * before posting, so at most one tick is queued.
         */
        void start(int interval, OnEventTickedListener onEventTickingListener) {
            mInterval = interval;
            mOnTickingListener = onEventTickingListener;
            postSchedule(0);
        }

        void stop() {
            // Clearing the listener also stops a run in progress from rescheduling, because
            // postSchedule returns when the listener is null.
            mHandler.removeCallbacks(this);
            mOnTickingListener = null;
        }

        private void postSchedule(long millis) {
            if (mOnTickingListener == null) {
                return;
            }
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, millis);
        }

        @Override
        public void run() {
            long uptimeBeforeEvent = SystemClock.uptimeMillis();
            // A listener may call stop here; the postSchedule that follows then finds no listener
            // and posts nothing.
            mOnTickingListener.onTicked(this);
            // Calculate delay min 0, max mInterval.
            int eventDuration = (int) (SystemClock.uptimeMillis() - uptimeBeforeEvent);
            // The listener's own run time is subtracted to keep a steady rate. Example with
            // interval 16: a 5 ms tick waits 11 ms, while a 20 ms tick gives -4, which is clamped
            // to 0.
            int delay = mInterval - eventDuration;
            if (delay < 0) {
                delay = 0;
            }
            postSchedule(delay);
        }
    }
}

/*
 * Draws the preview's focus overlays (single and multi AF frames, the touch-focus frame, face and
 * body rectangles) and their cancel buttons, driven by a state machine. Callers pass camera and UI
 * events to sendEvent, which stores any event data in shared fields and hands the event to the
 * current State. A state reacts by calling changeState with a new State, whose entry picks
 * mNextFocusType and mNextFocusState before the old overlay is cleared and the new one drawn. Taps
 * on face rectangles go through OnFaceRectTouchListener, which reports selections to the
 * FocusActionListener and uses FaceReflectChecker to hold a release until the camera adopts the
 * chosen face or 500 ms pass.
 */
package com.velnenor.photopro.view.focus;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusFrameColor;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CaptureResultNotifier;
import com.velnenor.photopro.idd.event.IddTouchAfEvent;
import com.velnenor.photopro.idd.value.IddTouchAfAction;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CommonUtility;
import com.velnenor.photopro.util.FaceDetectUtil;
import com.velnenor.photopro.util.PositionConverter;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.LayoutDependencyResolver;
import com.velnenor.photopro.view.animation.FocusRectanglesAnimation;
import com.velnenor.photopro.view.focus.SingleFocusFrameView.FocusState;
import com.velnenor.photopro.view.widget.FocusControlButton;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Holds every overlay view and all state-machine fields. The inner State classes are non-static,
 * so they read and write these fields directly. sendEvent and the two face-rectangle rebuild
 * methods are synchronized on this instance; the other public methods are not.
 */
@SuppressWarnings({
    "PMD.AccessOnlyVariableRule",
    "PMD.CyclomaticComplexity",
    "PMD.AccessorMethodGeneration",
    "PMD.TooManyConstants",
})
public class FocusRectangles {

    public static final String TAG = "FocusRectangles";

    // Fraction of the active array used by getSingleAutoFocusRect. The product is divided by 6 to
    // give a half side, so an array 4000 pixels wide gives a half width of 66.
    private static final float SINGLE_AF_RECT_SIZE_RATIO = 0.1F;

    // Fraction of the on-screen surface covered by the single frame while zooming. A 1080 by 1440
    // surface gives a centred frame of 864 by 1152.
    private static final float SINGLE_AF_ZOOM_RECT_SIZE_RATIO = 0.8F;

    private static final float EYE_RECT_HYSTERESIS_BUFFER = 0.2F;

    private static final float PREVIEW_SCREEN_BASE_HEIGHT = 480F;

    // Inputs to sendEvent, each with its own argument layout. EVENT_ON_AUTO_FOCUS_DONE takes a
    // Boolean. EVENT_ON_AUTO_FOCUS_AREA_CHANGED takes a Boolean and a Rect[].
    // EVENT_SET_FOCUS_POSITION takes the surface origin as an int[] and the screen touch as a
    // Point. EVENT_ON_FACE_DETECTED takes a DetectedFace and two Booleans. EVENT_ON_FACE_LOST
    // takes a Boolean, and EVENT_ON_OBJECT_TRACKED a Rect and a Boolean. The mode, area and zoom
    // events carry the new FocusMode, FocusArea or Boolean. The remaining events take no
    // arguments.
    public enum Event {
        EVENT_AUTO_FOCUS_STARTED,
        EVENT_ON_AUTO_FOCUS_DONE,
        EVENT_ON_AUTO_FOCUS_AREA_CHANGED,
        EVENT_ON_AUTO_FOCUS_CANCELED,
        EVENT_SET_FOCUS_POSITION,
        EVENT_CLEAR_FOCUS,
        EVENT_ON_OBJECT_TRACKED,
        EVENT_FACE_DETECTION_STARTED,
        EVENT_ON_FACE_DETECTED,
        EVENT_ON_FACE_LOST,
        EVENT_OBJECT_TRACKING_STARTED,
        EVENT_OBJECT_TRACKING_STOPPED,
        EVENT_ON_FOCUS_MODE_CHANGED,
        EVENT_ON_FOCUS_AREA_CHANGED,
        EVENT_ON_ZOOM_STEP_CHANGED,
    }

    // Base of the focus state machine. Every handler here does nothing, so an event that a
    // subclass does not override is ignored and the state stays as it is. Subclasses set
    // mNextFocusType and mNextFocusState in entry, and changeState uses those values to redraw.
    @SuppressWarnings("PMD.AtLeastOneConstructor")
    class State {
        public void entry() {
        }

        public void handleAutoFocusStarted() {
        }

        public void handleOnAutoFocusDone(boolean isFocused) {
        }

        public void handleOnAutoFocusCanceled() {
        }

        public void handleUpdateFocusStatus(boolean isFocused) {
        }

        public void handleSetFocusPosition() {

        }

        public void handleClearFocus() {

        }

        public void handleFaceDetectionStarted() {
        }

        public void handleOnFaceDetected(boolean isFaceSelectable) {
        }

        public void handleOnFaceLost(boolean isFocused) {
        }

        public void handleStartObjectTracking() {
        }

        public void handleOnTrackedObjectStateUpdated(Rect rect, boolean isLost) {
        }

        public void handleOnObjectLost() {

        }

        public void handleObjectTrackingStopped() {

        }

        public void handleOnFocusModeChanged() {

        }

        public void handleOnFocusAreaChanged() {

        }

        public void handleOnZoomStepChanged() {

        }
    }

    // Selects the overlay that showFocusView draws and that clearFocusView removes. changeState
    // compares the current value with the next one to decide whether the old overlay must be
    // cleared first.
    public enum FocusType {
        TYPE_NON_FOCUS,
        TYPE_SINGLE_AUTO_FOCUS,
        TYPE_MULTI_AUTO_FOCUS,
        TYPE_TOUCH_FOCUS,
        TYPE_FACE_DETECTION,
        TYPE_BODY_DETECTION,
        TYPE_BODY_DETECTION_IN_FOCUS,
        TYPE_TOUCH_FOCUS_IN_FACE_DETECTION,
        TYPE_OBJECT_TRACKING,
        TYPE_OBJECT_TRACKING_IN_FOCUS,
        TYPE_OBJECT_TRACKING_WITH_FOCUS_FRAME,
        TYPE_OBJECT_TRACKING_IN_FOCUS_WITH_FRAME
    }

    public enum FocusSetType {
        FIRST,
        MOVE,
        RELEASE
    }

    // Container that receives, in this order, the face rectangles, the single and multi AF frames
    // and the touch frame. Its touches are routed through mTouchEventDispatcher.
    private RelativeLayout mRectangles;

    // Ten face rectangles keyed by their slot number as a string, "0" to "9", all created in
    // initialize. They are reused for each detection result rather than added or removed.
    private HashMap<String, TaggedRectangle> mFaceRectangles;

    // Latest face detection result. Null means no face, which isFaceLost reports;
    // EVENT_ON_FACE_LOST sets it to null.
    private CameraStatusNotifier.DetectedFace mLastFaceDetectionResult;

    // Whether faces may be tapped to select them, taken from the second EVENT_ON_FACE_DETECTED
    // argument. It sets each rectangle's touchable flag. When it is false and the platform draws
    // frames, the rectangles are drawn as idle.
    private boolean mIsFaceSelectEnabled;

    private Activity mActivity;

    // Main-thread handler that runs FaceReflectChecker's timeout; release removes every callback
    // pending on it.
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private FocusActionListener mFocusEventListener;

    // Face rectangle under the current press. A second press while it is set is rejected, and up,
    // cancel and long-press act only on this rectangle.
    private TaggedRectangle mPressedRectangle = null;

    private RelativeLayout mTouchAfRect;

    private final OnFaceRectTouchListener mOnFaceRectTouchListener = new OnFaceRectTouchListener();

    // When false, taps never count as touch capture and FaceReflectChecker does not start waiting.
    private boolean mIsFaceTouchCaptureEnabled = false;

    // Starts as AF default preview without running entry. initialize ends with resetAf, which
    // replaces it according to the focus mode.
    private State mCurrentState = new StateAfDefaultPreview();

    private RelativeLayout mProModeOverlay;

    private RelativeLayout mBasicOverlay;

    // Uuid of the face rectangle last drawn as the user's selection. FOCUSED and OUT_OF_FOCUS
    // colouring applies only to that rectangle. Face-state handlers wait while it is null, unless
    // the platform draws the frames.
    private String mLatestSelectedFaceUuid = null;

    private int mSensorOrientation = Configuration.ORIENTATION_PORTRAIT;

    // Chooses the portrait or landscape cancel button, and whether the single AF frame's half
    // sides are swapped.
    private int mUiOrientation = Configuration.ORIENTATION_PORTRAIT;

    // Last touch position as a fraction of the surface size, from 0 to 1 on each axis;
    // clearTouchFocus sets it to null.
    private PointF mTouchPointF;

    private SingleFocusFrameView mSingleAfRect;

    private MultiFocusFrameView mMultiAfRect;

    private FocusControlButton mManualFocusControlButtonLand;

    private FocusControlButton mManualFocusControlButtonPort;

    private FocusControlButton mBasicFocusControlButtonLand;

    private FocusControlButton mBasicFocusControlButtonPort;

    private RectangleTouchEventDispatcher mTouchEventDispatcher = null;

    // Device preview size. It gives the sensor rectangle used for face conversion and, as height
    // over width, the aspect ratio used to look up the on-screen surface.
    private int mDevicePreviewWidth;

    private int mDevicePreviewHeight;

    private final int mMaxFocusAreaNum;

    private FaceReflectChecker mFaceReflectChecker;

    // Areas from the last EVENT_ON_AUTO_FOCUS_AREA_CHANGED, in active-array coordinates.
    // StateFocusScanning sets it to null when it shows no frame, and isValidMultiAutoFocusArea
    // treats null as having no areas.
    private Rect[] mMultiAutoFocusArea = new Rect[0];

    // True while a zoom step is in progress. Many entry methods then choose the centred single
    // frame over face or multi frames.
    private boolean mIsZooming = false;

    private boolean mIsMultiAutoFocusAreaSupported = false;

    private Size mEyeSize = new Size(0, 0);

    // The overlay type now shown. mNextFocusType is the type the state just entered asks for, and
    // the two differ only between a state's entry and the end of changeState.
    private FocusType mCurrentFocusType = FocusType.TYPE_NON_FOCUS;

    private FocusType mNextFocusType = FocusType.TYPE_NON_FOCUS;

    // Colour state for the next overlay. updateFaceRectangles, showTouchFocusView and the single
    // frame read it while showFocusView runs.
    private SingleFocusFrameView.FocusState mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;

    private FocusRectanglesAnimation mAnimation;

    private FocusArea mFocusArea;

    private FocusMode mFocusMode;

    private FocusFrameColor mFocusFrameColor;

    // Constructor flag saying the platform draws focus frames itself. Most code reads it through
    // isAvailableFramePlatformDrawing, but updateRectangle and the press animation check the raw
    // flag.
    private boolean mIsFocusFramePlatformDraw = false;

    private CapturingMode mCurrentCapturingMode;

    private CameraInfo.CameraId mCurrentCameraId;

    private float mCurrentBaseZoomRatio;

    // True only when the platform-draw flag is set and either the capturing mode is not video or
    // the platform supports face, eye and object tracking in video. When true, the app uses
    // transparent frame resources, skips multi AF frames and does not draw the frame for body
    // detection.
    private boolean isAvailableFramePlatformDrawing() {
        boolean ret = false;

        if (mIsFocusFramePlatformDraw) {
            if (PlatformCapability.isVideoFaceEyeDetectionAndObjectTrackingSupported()
                    || !mCurrentCapturingMode.isVideo()) {
                ret = true;
            }
        }

        return ret;
    }

    // View whose bounds define touch capture for face taps. When it is null,
    // showSingleAutoFocusingView draws nothing and taps never count as capture.
    private View mCaptureArea;

    private View.OnTouchListener mOnTouchListener;

    // Copies the settings into fields, then builds and attaches the views through initialize,
    // which also enters the first state. The preview size must be stored before initialize,
    // because the surface aspect ratio is derived from it there. FaceReflectChecker is created
    // last.
    public FocusRectangles(Activity activity,
            FocusActionListener focusEventListener,
            int devicePreviewWidth,
            int devicePreviewHeight,
            FocusRectanglesViewList viewInputParam,
            View captureArea,
            View.OnTouchListener onTouchListener,
            int maxFocusAreaNum,
            boolean isMultiAutoFocusSupported,
            FocusArea focusArea,
            FocusMode focusMode,
            FocusFrameColor focusFrameColor,
            boolean isPlatformDraw,
            CapturingMode currentCapturingMode,
            CameraInfo.CameraId currentCameraId,
            float baseZoomRatio) {
        mActivity = activity;
        mFocusEventListener = focusEventListener;
        mDevicePreviewWidth = devicePreviewWidth;
        mDevicePreviewHeight = devicePreviewHeight;
        mAnimation = new FocusRectanglesAnimation(mActivity);

        mCaptureArea = captureArea;
        mOnTouchListener = onTouchListener;

        mMaxFocusAreaNum = maxFocusAreaNum;

        mFocusArea = focusArea;
        mFocusMode = focusMode;
        mFocusFrameColor = focusFrameColor;
        mIsMultiAutoFocusAreaSupported = isMultiAutoFocusSupported;

        mCurrentCapturingMode = currentCapturingMode;
        mCurrentCameraId = currentCameraId;
        mCurrentBaseZoomRatio = baseZoomRatio;

        mIsFocusFramePlatformDraw = isPlatformDraw;

        initialize(viewInputParam);

        mFaceReflectChecker = new FaceReflectChecker();
    }

    public void enableFaceTouchCapture() {
        mIsFaceTouchCaptureEnabled = true;
    }

    public void disableFaceTouchCapture() {
        mIsFaceTouchCaptureEnabled = false;
    }

    // Marks the current press as force-cancelled, so its touch up reports onCanceled instead of a
    // release.
    public void clearTouched() {
        mOnFaceRectTouchListener.clearTouched();
    }

    // Resets the state machine only when the size actually changes. The face rectangle sizes are
    // recomputed on every call, so calling with the same size still refreshes them against the
    // current surface.
    public void updateDevicePreviewSize(int devicePreviewWidth, int devicePreviewHeight) {
        if (mDevicePreviewWidth != devicePreviewWidth || mDevicePreviewHeight != devicePreviewHeight) {
            mDevicePreviewWidth = devicePreviewWidth;
            mDevicePreviewHeight = devicePreviewHeight;
            resetAf();
        }
        updateRectanglesCoordinates();
    }

    // Returns to the default preview state for the current focus mode, AF or MF; changeState
    // redraws the overlay for it.
    public void resetAf() {
        State nextState = mFocusMode.isAf() ? new StateAfDefaultPreview() : new StateMfDefaultPreview();
        changeState(nextState);
    }

    // Builds all overlay views once. When viewInputParam.faceViewList is given, it must hold at
    // least ten TaggedRectangle views, because slots 0 to 9 are read from it. Children go into the
    // container in the order face rectangles, single frame, multi frame, touch frame, so later
    // children draw above earlier ones. Four cancel buttons are built, portrait and landscape for
    // the manual and basic layouts, and all share cancelButtonListener. resetAf runs last because
    // entering a state draws into these views.
    private void initialize(FocusRectanglesViewList viewInputParam) {
        mRectangles = viewInputParam.rectanglesContainer;
        LayoutInflater inflater = mActivity.getLayoutInflater();

        mFaceRectangles = new HashMap<String, TaggedRectangle>();
        mTouchEventDispatcher = new RectangleTouchEventDispatcher(mFaceRectangles);
        mRectangles.setOnTouchListener(mTouchEventDispatcher);

        final View[] faceViewList = (viewInputParam.faceViewList != null) ? viewInputParam.faceViewList : null;

        // Slot keys "0" to "9" match the cap of ten in addTaggedRectangle.
        for (int i = 0; i < 10; i++) {
            TaggedRectangle view = null;
            if (faceViewList != null) {
                view = (TaggedRectangle) faceViewList[i];
            }

            addTaggedRectangle(inflater, Integer.toString(i), view);
        }

        RelativeLayout.LayoutParams detectedLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mSingleAfRect = new SingleFocusFrameView(mActivity);
        mSingleAfRect.setVisibility(View.GONE);
        mRectangles.addView(mSingleAfRect, detectedLp);

        mMultiAfRect = new MultiFocusFrameView(mActivity);
        mMultiAfRect.setVisibility(View.GONE);
        mRectangles.addView(mMultiAfRect, detectedLp);

        // A supplied touch frame is reused, otherwise one is inflated. Either way it starts
        // invisible until a touch position is set.
        mTouchAfRect = viewInputParam.touchAfView;
        if (mTouchAfRect == null) {
            mTouchAfRect = (RelativeLayout) inflater.inflate(R.layout.fast_capturing_auto_focus_rectangles, null);
        }
        mTouchAfRect.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams touchFocusViewLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mRectangles.addView(mTouchAfRect, touchFocusViewLp);
        // Touches on the inner frame image go to the outer listener passed to the constructor, not
        // to the face dispatcher.
        ImageView rectSelect = (ImageView) mTouchAfRect.findViewById(R.id.auto_focus_rect);
        rectSelect.setOnTouchListener(mOnTouchListener);

        mProModeOverlay = viewInputParam.proModeContainer;
        RelativeLayout manualFocusValueButtonLand = (RelativeLayout) inflater.inflate(
                R.layout.focus_control_button_manual_land, null);
        RelativeLayout manualFocusValueButtonPort = (RelativeLayout) inflater.inflate(
                R.layout.focus_control_button_manual_port, null);
        RelativeLayout.LayoutParams focusValueButtonLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mManualFocusControlButtonLand =
                (FocusControlButton) manualFocusValueButtonLand.findViewById(R.id.focus_control);
        mManualFocusControlButtonPort =
                (FocusControlButton) manualFocusValueButtonPort.findViewById(R.id.focus_control);
        mManualFocusControlButtonLand.setClickListener(cancelButtonListener);
        mManualFocusControlButtonPort.setClickListener(cancelButtonListener);
        mProModeOverlay.addView(manualFocusValueButtonLand, focusValueButtonLp);
        mProModeOverlay.addView(manualFocusValueButtonPort, focusValueButtonLp);

        mBasicOverlay = viewInputParam.basicContainer;
        RelativeLayout basicFocusValueButtonPort = (RelativeLayout) inflater.inflate(
                R.layout.focus_control_button_basic_port, null);
        RelativeLayout basicFocusValueButtonLand = (RelativeLayout) inflater.inflate(
                R.layout.focus_control_button_basic_land, null);
        RelativeLayout.LayoutParams basicLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mBasicFocusControlButtonPort =
                (FocusControlButton) basicFocusValueButtonPort.findViewById(R.id.focus_control);
        mBasicFocusControlButtonLand =
                (FocusControlButton) basicFocusValueButtonLand.findViewById(R.id.focus_control);
        mBasicFocusControlButtonPort.setClickListener(cancelButtonListener);
        mBasicFocusControlButtonLand.setClickListener(cancelButtonListener);
        mBasicOverlay.addView(basicFocusValueButtonPort, basicLp);
        mBasicOverlay.addView(basicFocusValueButtonLand, basicLp);

        updateOverlayViewPosition();

        updateRectanglesCoordinates();

        resetAf();
    }

    // Attaches one face rectangle under the given key, inflating it when none is supplied. It
    // starts with an empty rect and the shared face touch listener. Once ten rectangles are held,
    // it returns null without adding, so the map never exceeds ten entries.
    private TaggedRectangle addTaggedRectangle(LayoutInflater inflater, String uuid, TaggedRectangle view) {

        if (mFaceRectangles.size() >= 10) {
            return null;
        }

        Rect facePosition = new Rect();

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        if (view == null) {
            view = (TaggedRectangle) inflater.inflate(R.layout.face_rectangle, null);
        }

        mRectangles.addView(view, lp);
        view.prepare(0);
        view.setFaceRect(facePosition);
        view.setRectangleOnTouchListener(mOnFaceRectTouchListener);
        mFaceRectangles.put(uuid, view);

        return view;
    }

    // Sizes every face rectangle to the on-screen surface. The ratio passed is preview height over
    // width, so a 1920 by 1080 preview gives 0.5625.
    private void updateRectanglesCoordinates() {
        float surfaceAspectRatio = (mDevicePreviewHeight) / (float) mDevicePreviewWidth;
        Rect surfaceRect = LayoutDependencyResolver.getSurfaceViewRectOnDisplay(mActivity, surfaceAspectRatio);
        for (String uuid : mFaceRectangles.keySet()) {
            mFaceRectangles.get(uuid).setSize(surfaceRect.width(), surfaceRect.height());
        }
    }

    // Places the landscape manual cancel button at the right edge. Its top offset is half the
    // extra width the 4:3 container has beyond a 16:9 width for its height. For a 1080 by 1440
    // container: 1440 / 16 * 9 = 810, and (1080 - 810) / 2 = 135 pixels. The division by 16 is an
    // integer division done before the multiply, so the remainder is lost first.
    private void updateOverlayViewPosition() {
        int focusControlButtonHeight = mActivity.getResources().getDimensionPixelSize(
                R.dimen.photopro_focus_control_button_height);
        int focusControlButtonWidth = mActivity.getResources().getDimensionPixelSize(
                R.dimen.photopro_focus_control_button_width);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(focusControlButtonWidth, focusControlButtonHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        Size containerSizeFourToThree = LayoutDependencyResolver.getSurfaceContainerSizeFourToThree(mActivity);

        int margin = (containerSizeFourToThree.getWidth() - (containerSizeFourToThree.getHeight() / 16 * 9)) / 2;
        int marginRight = mActivity.getResources().getDimensionPixelSize(
                R.dimen.photopro_focus_control_button_margin_right);

        layoutParams.topMargin = margin;
        layoutParams.rightMargin = marginRight;

        mManualFocusControlButtonLand.setLayoutParams(layoutParams);
    }

    // Cancels every pending handler callback, including the face-reflect timeout, and drops the
    // references to the activity and the listener.
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mActivity = null;
        mFocusEventListener = null;
    }

    // Single entry point for camera and UI events. It casts args by position according to the
    // event and stores any data the states read into shared fields. It then calls the handler on
    // mCurrentState, which may call changeState. It is synchronized, so one event finishes its
    // transition before another thread's event starts. A wrong argument count or type throws at
    // the cast.
    public synchronized void sendEvent(Event event, Object... args) {
        if (CamLog.DEBUG) {
            CamLog.d("invoke event:" + event + ", current state:" + mCurrentState.getClass().getSimpleName());
        }

        switch (event) {
            case EVENT_AUTO_FOCUS_STARTED:
                mCurrentState.handleAutoFocusStarted();
                break;
            case EVENT_ON_AUTO_FOCUS_DONE: {
                boolean isFocused = (boolean) args[0];
                mCurrentState.handleOnAutoFocusDone(isFocused);
                break;
            }
            case EVENT_ON_AUTO_FOCUS_AREA_CHANGED: {
                boolean isFocused = (boolean) args[0];
                // Stored before the handler runs, so showMultiAutoFocusingView, reached through
                // changeState, draws the new areas.
                mMultiAutoFocusArea = (Rect[]) args[1];
                mCurrentState.handleUpdateFocusStatus(isFocused);
                break;
            }
            case EVENT_ON_AUTO_FOCUS_CANCELED:
                mCurrentState.handleOnAutoFocusCanceled();
                break;
            case EVENT_SET_FOCUS_POSITION: {
                int[] globalPos = (int[]) args[0];
                Point position = (Point) args[1];

                if (CamLog.VERBOSE) {
                    CamLog.d("touch position on screen = " + position + " location of surface view  x = "
                            + globalPos[0] + " y = " + globalPos[1]);
                }
                // Converts the screen touch to surface-local pixels, then to fractions of the
                // surface. Example: a touch at (540, 900) with the surface at (0, 200) on a 1080
                // by 1440 surface gives (540, 700), then (0.5, 0.486).
                position = new Point(position.x - globalPos[0], position.y - globalPos[1]);
                Rect surfaceRect = LayoutDependencyResolver.getSurfaceViewRectOnDisplay(
                        mActivity, (float) mDevicePreviewHeight / mDevicePreviewWidth);

                mTouchPointF = new PointF(
                        (float) position.x / surfaceRect.width(),
                        (float) position.y / surfaceRect.height());
                // mTouchPointF is set before dispatch because the state entered places the frame
                // from it in showTouchFocusView.
                mCurrentState.handleSetFocusPosition();
            }
                break;
            case EVENT_CLEAR_FOCUS:
                mCurrentState.handleClearFocus();
                break;
            case EVENT_FACE_DETECTION_STARTED:
                mCurrentState.handleFaceDetectionStarted();
                break;
            case EVENT_ON_FACE_DETECTED: {
                CameraStatusNotifier.DetectedFace faceDetectionResult =
                        (CameraStatusNotifier.DetectedFace) args[0];
                // The selectable flag and the result are stored before dispatch, since
                // showFaceRectangles, reached through the new state, reads both. The third
                // argument is the focus status passed to the handler.
                mIsFaceSelectEnabled = (boolean) args[1];
                boolean isFocus = (boolean) args[2];
                mLastFaceDetectionResult = faceDetectionResult;
                mCurrentState.handleOnFaceDetected(isFocus);
                break;
            }
            case EVENT_ON_FACE_LOST: {
                boolean isFocused = (boolean) args[0];
                // Cleared before dispatch so isFaceLost already returns true inside the handler.
                mLastFaceDetectionResult = null;
                resetEyeSize();
                mCurrentState.handleOnFaceLost(isFocused);
                break;
            }
            case EVENT_OBJECT_TRACKING_STARTED:
                mCurrentState.handleStartObjectTracking();
                break;
            case EVENT_ON_OBJECT_TRACKED: {
                Rect rect = (Rect) args[0];
                boolean isLost = (boolean) args[1];
                // A lost object goes to handleOnObjectLost; any other update goes to
                // handleOnTrackedObjectStateUpdated.
                if (!isLost) {
                    mCurrentState.handleOnTrackedObjectStateUpdated(rect, isLost);
                } else {
                    mCurrentState.handleOnObjectLost();
                }
                break;
            }
            case EVENT_OBJECT_TRACKING_STOPPED:
                mCurrentState.handleObjectTrackingStopped();
                break;
            case EVENT_ON_FOCUS_MODE_CHANGED:
                // Mode, area and zoom flag are stored before dispatch because the handlers and
                // entry methods read the fields, not the arguments.
                mFocusMode = (FocusMode) args[0];
                mCurrentState.handleOnFocusModeChanged();
                break;
            case EVENT_ON_FOCUS_AREA_CHANGED:
                mFocusArea = (FocusArea) args[0];
                mCurrentState.handleOnFocusAreaChanged();
                break;
            case EVENT_ON_ZOOM_STEP_CHANGED:
                mIsZooming = (boolean) args[0];
                mCurrentState.handleOnZoomStepChanged();
                break;
            default:
                /** never reach here **/
                break;
        }
    }

    // Removes every overlay regardless of state. It leaves mCurrentState and mCurrentFocusType
    // unchanged, so the next changeState still compares against the old type.
    public void clearAllFocus() {

        clearSingleAutoFocus();

        clearMultiAutoFocus();

        clearTouchFocus();

        clearFaceDetection();
    }

    // Empties the single frame and restores its idle colour from the frame-colour setting.
    public void clearSingleAutoFocus() {
        mSingleAfRect.clear();
        resetSingleFocusRectangleColor();
    }

    public void clearMultiAutoFocus() {
        mMultiAfRect.clear();
    }

    // Hides the face rectangles, sets their frame resource to 0 and hands the touch dispatcher a
    // null face list.
    public void clearFaceDetection() {
        hideFaceRectangles(false);
        resetFaceRectangleColor();
        mTouchEventDispatcher.updateFaceList(null);
    }

    // Enables face-focus taps unless the front camera is in use with bokeh on. For example, the
    // front camera with bokeh off still enables them.
    public void reset() {
        CameraProSetting setting = CameraProSetting.getInstance();
        boolean enabled = !setting.get(CommonSettings.CAMERA_ID).isFront() ||
                setting.get(CameraSettings.BOKEH) != Bokeh.ON;

        setEnableFaceFocusTouch(enabled);
    }

    private void resetEyeSize() {
        mEyeSize = new Size(0, 0);
    }

    // Attaches or detaches the shared face touch listener on every rectangle. When disabling, a
    // rectangle that is currently pressed keeps its listener, so the press still gets its up or
    // cancel and mPressedRectangle is released. It returns early if the rectangles do not exist
    // yet.
    public void setEnableFaceFocusTouch(boolean enable) {
        if (mFaceRectangles == null) {
            return;
        }

        for (Map.Entry<String, TaggedRectangle> entry : mFaceRectangles.entrySet()) {
            TaggedRectangle view = entry.getValue();
            if (!enable && !view.isPressed()) {
                view.setRectangleOnTouchListener(null);
            } else {
                view.setRectangleOnTouchListener(mOnFaceRectTouchListener);
            }
        }
    }

    // Rebuilds the face rectangles from the last result, then applies the focus-state colouring,
    // which overrides the per-face resource set first. If a tap is waiting for the camera to adopt
    // the chosen face, the new result is checked against it.
    private void showFaceRectangles(boolean fromIdle) {
        faceResultToRectangles(mLastFaceDetectionResult, fromIdle);

        updateFaceRectangles();

        if (mFaceReflectChecker.isWaitingForFaceReflected()) {
            mFaceReflectChecker.check(mLastFaceDetectionResult);
        }
    }

    // Colours the face rectangles for mNextFocusState. NORMAL shows gray frames and hides
    // non-animal body rectangles. FOCUSING hides all body rectangles. FOCUSED and OUT_OF_FOCUS
    // show only the last selected face: green for FOCUSED, magenta for OUT_OF_FOCUS in AF_S and
    // resource 0 in other modes; the rest are made invisible. With platform drawing the resource
    // stays transparent. Other states leave the rectangles as they are.
    private void updateFaceRectangles() {
        for (TaggedRectangle rect : mFaceRectangles.values()) {
            int rectangleColor = R.drawable.photopro_transparent_rect;
            switch (mNextFocusState) {
                case NORMAL:
                    if (!isAvailableFramePlatformDrawing()) {
                        rectangleColor = R.drawable.photopro_af_square_gray_icn;
                    }
                    rect.setEyeDetectionOn(false, false, rectangleColor);

                    if (!rect.isAnimal() && rect.isBody()) {
                        rect.setVisibility(View.GONE);
                    }
                    break;
                case FOCUSING:
                    if (rect.isBody()) {
                        rect.setVisibility(View.GONE);
                    }
                    break;
                case FOCUSED:
                    if (mLatestSelectedFaceUuid != null && mLatestSelectedFaceUuid.equals(rect.getUuid())) {
                        if (!isAvailableFramePlatformDrawing()) {
                            rectangleColor = R.drawable.photopro_af_square_green_icn;
                        }
                        rect.setEyeDetectionOn(true, true, rectangleColor);
                        if (!rect.isShown()) {
                            rect.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rect.setVisibility(View.INVISIBLE);
                    }
                    break;
                case OUT_OF_FOCUS:
                    if (mLatestSelectedFaceUuid != null && mLatestSelectedFaceUuid.equals(rect.getUuid())) {
                        if (!isAvailableFramePlatformDrawing()) {
                            if (mFocusMode == FocusMode.AF_S) {
                                rectangleColor = R.drawable.photopro_af_square_magenta_icn;
                            } else {
                                rectangleColor = 0;
                            }
                        }
                        rect.setEyeDetectionOn(true, true, rectangleColor);
                        if (!rect.isShown()) {
                            rect.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rect.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Pairs the i-th rectangle in the map's iteration order with the i-th named face. Each
    // rectangle first loses its updated mark and takes the selectable flag. Rectangles past the
    // end of the list are hidden and their tags cleared. The user-selected face, unless fromIdle,
    // gets a white frame (transparent with platform drawing) and a stopped animation, and becomes
    // mLatestSelectedFaceUuid.
    private synchronized void updateFaceRectangles(FaceInformationList faceResult, int sensorOrientation,
            boolean fromIdle) {
        String selectedUuid = faceResult.getUserSelectedUuid();

        int i = 0;
        for (TaggedRectangle rectangle : mFaceRectangles.values()) {

            if (rectangle == null) {
                if (CamLog.VERBOSE) {
                    CamLog.d("updateFaceRectangles: view is null, index = " + i);
                }
            } else {

                rectangle.clearUpdated();
                rectangle.setTouchable(mIsFaceSelectEnabled);

                if (i < faceResult.getNamedFaceList().size()) {
                    NamedFace namedFace = faceResult.getNamedFace(i);
                    if (namedFace == null) {
                        if (CamLog.VERBOSE) {
                            CamLog.d("updateFaceRectangles: namedFace is null, index = " + i);
                        }
                        // The index is advanced here because continue skips the increment at the
                        // end of the loop.
                        i++;
                        continue;
                    }

                    updateRectangle(rectangle, namedFace, sensorOrientation, fromIdle);
                    if (namedFace.mUuid.equals(selectedUuid) && !fromIdle) {
                        int rectangleColor = R.drawable.photopro_transparent_rect;
                        if (!isAvailableFramePlatformDrawing()) {
                            rectangleColor = R.drawable.photopro_af_square_white_icn;
                        }
                        rectangle.changeRectangleResource(rectangleColor);
                        rectangle.stopAnimation();
                        mLatestSelectedFaceUuid = rectangle.getUuid();
                    }
                } else {
                    rectangle.hide();
                    rectangle.update(null, null);
                }
            }

            i++;
        }
    }

    // Moves one rectangle onto one face. It converts the face from active-array to view
    // coordinates and sets the frame resource: 0 when fromIdle, gray when the app draws,
    // transparent otherwise. The entry animation starts only if the rectangle was not visible and
    // the platform-draw flag is off. The rectangle is then tagged with the face's uuid and type
    // and made visible. The caller passes its orientation value as animationType.
    private void updateRectangle(TaggedRectangle view,
            NamedFace namedFace,
            int animationType,
            boolean fromIdle) {
        Rect r;
        r = PositionConverter.getInstance().convertFromActiveArrayToView(namedFace.mFacePosition);
        CamLog.d("Converted rectangle: " + r);
        view.setFaceRect(r);

        int rectangleColor = R.drawable.photopro_transparent_rect;

        if (fromIdle) {
            rectangleColor = 0;
        } else if (!isAvailableFramePlatformDrawing()) {
            rectangleColor = R.drawable.photopro_af_square_gray_icn;
        }
        view.changeRectangleResource(rectangleColor);

        if (view.getVisibility() != View.VISIBLE && !mIsFocusFramePlatformDraw) {
            view.startRectangleAnimation(animationType);
        }

        view.update(namedFace.mUuid, namedFace.mFaceRectType);
        view.setUpdated();

        if (view.getVisibility() != View.VISIBLE) {
            view.requestLayout();
            view.setVisibility(View.VISIBLE);
        }
    }

    // Hides every rectangle and resets the eye size. fromIdle also sets the frame resource to 0
    // first.
    private void hideFaceRectangles(boolean fromIdle) {
        for (TaggedRectangle rectangle : mFaceRectangles.values()) {
            if (fromIdle) {
                rectangle.changeRectangleResource(0);
            }
            rectangle.hide();
        }
        resetEyeSize();
    }

    // Sets resource id 0 on every face rectangle, the same value used for idle frames and for
    // out-of-focus frames outside AF_S.
    private void resetFaceRectangleColor() {
        int rectColor = 0;

        for (TaggedRectangle view : mFaceRectangles.values()) {
            view.changeRectangleResource(rectColor);
        }
    }

    // Makes the inner frame image visible and gives it the idle frame: white when the frame-colour
    // setting is WHITE, red for any other value. The container's own visibility is left alone, so
    // clearTouchFocus can call this after hiding the container.
    private void resetTouchFocusRectangleColor() {
        ImageView rectangle = (ImageView) mTouchAfRect.findViewById(R.id.auto_focus_rect);
        rectangle.setVisibility(View.VISIBLE);
        int resource =
                (mFocusFrameColor == FocusFrameColor.WHITE) ? R.drawable.photopro_af_scriber_white_icn :
                        R.drawable.photopro_af_scriber_red_icn;
        rectangle.setBackgroundResource(resource);
    }

    // Applies the same WHITE-or-red rule to the single AF frame, through SingleFocusFrameView's
    // colour enum.
    private void resetSingleFocusRectangleColor() {
        SingleFocusFrameView.FocusColor normalColor;
        if (mFocusFrameColor == FocusFrameColor.WHITE) {
            normalColor = SingleFocusFrameView.FocusColor.NORMAL;
        } else {
            normalColor = SingleFocusFrameView.FocusColor.RED;
        }
        mSingleAfRect.resetFocusRectangleColor(normalColor);
    }

    // Draws the touch frame for mNextFocusState. NORMAL places it at mTouchPointF, which also
    // shows the cancel button and logs a set event. FOCUSING uses the idle colour, FOCUSED green,
    // OUT_OF_FOCUS magenta and TRANSPARENT no background. Each of these four hides the cancel
    // button, so the button shows only before focusing starts.
    private void showTouchFocusView() {
        View rectangle = mTouchAfRect.findViewById(R.id.auto_focus_rect);

        switch (mNextFocusState) {
            case NORMAL:
                setFocusPositionInternal(mTouchPointF);
                break;
            case FOCUSING:
                rectangle.setBackgroundResource(
                        (mFocusFrameColor == FocusFrameColor.WHITE) ? R.drawable.photopro_af_scriber_white_icn :
                                R.drawable.photopro_af_scriber_red_icn);
                hideFocusControlButton();
                break;
            case FOCUSED:
                rectangle.setBackgroundResource(R.drawable.photopro_af_scriber_green_icn);
                hideFocusControlButton();
                break;
            case OUT_OF_FOCUS:
                rectangle.setBackgroundResource(R.drawable.photopro_af_scriber_magenta_icn);
                hideFocusControlButton();
                break;
            case TRANSPARENT:
                rectangle.setBackgroundResource(0);
                hideFocusControlButton();
                break;
            default:
                break;
        }
    }

    // Shows the tracking cancel button only when the next state is NORMAL. Of the tracking types
    // that call this, StateObjectTracking and StateObjectTrackingLost enter with NORMAL.
    private void showTrackingCancelButton() {
        switch (mNextFocusState) {
            case NORMAL:
                showCancelTouchActionButton(FocusControlButton.ButtonType.TOUCH_TRACKING_CANCEL);
                break;
            default:
                break;
        }
    }

    // Hides the buttons when leaving tracking for a state other than NORMAL; when the next state
    // is NORMAL, the button stays up.
    private void clearCancelButton() {
        switch (mNextFocusState) {
            case FOCUSING:
            case FOCUSED:
            case OUT_OF_FOCUS:
            case TRANSPARENT:
                hideFocusControlButton();
                break;
            default:
                break;
        }
    }

    // A null position resets the frame's scroll offset and returns, leaving visibility as it is.
    // Otherwise the touch frame is sized like the single AF frame and centred on the point. It is
    // then shown with the idle colour, the touch-focus cancel button appears, and a usage event
    // carrying the touch-intention setting is sent.
    private void setFocusPositionInternal(PointF position) {
        if (position == null) {
            mTouchAfRect.scrollTo(0, 0);
            return;
        }

        Rect focusRectangleSize = getSingleAutoFocusRect();

        setTouchFocusRectSize(focusRectangleSize.width(), focusRectangleSize.height());
        setTouchFocusRectPosition(position, focusRectangleSize);

        mTouchAfRect.setVisibility(View.VISIBLE);
        resetTouchFocusRectangleColor();

        showCancelTouchFocusButton();

        new IddTouchAfEvent()
                .action(IddTouchAfAction.SET)
                .touchToAdjust(CameraProSetting.getInstance().get(CameraSettings.TOUCH_INTENTION).toString())
                .send();
    }

    // Sets the layout size of the inner frame image only; the container keeps MATCH_PARENT.
    private void setTouchFocusRectSize(int width, int height) {
        ImageView view = (ImageView) mTouchAfRect.findViewById(R.id.auto_focus_rect);
        ViewGroup.LayoutParams lp = view.getLayoutParams();

        lp.width = width;
        lp.height = height;

        view.setLayoutParams(lp);
    }

    // Turns the fractional touch point into surface pixels, clamps it so the frame stays inside,
    // and scrolls the container. scrollTo draws content shifted by minus the offset, so the
    // content point at the surface centre lands on (x, y). Example: point (0.02, 0.5), surface
    // 1080 by 1440, frame 132 by 100. x = 21 is clamped to 66, y = 720, and the scroll is (474,
    // 0).
    private void setTouchFocusRectPosition(PointF touchPosition, Rect focusRectangleSize) {
        Rect surfaceRect = LayoutDependencyResolver.getSurfaceViewRectOnDisplay(
                mActivity, (float) mDevicePreviewHeight / mDevicePreviewWidth);

        int x = (int) (touchPosition.x * surfaceRect.width());
        int y = (int) (touchPosition.y * surfaceRect.height());

        // Keep the frame inside the surface; x and y are relative to the surface.
        if (x < focusRectangleSize.width() / 2) {
            x = focusRectangleSize.width() / 2;
        } else if (surfaceRect.width() - focusRectangleSize.width() / 2 < x) {
            x = surfaceRect.width() - focusRectangleSize.width() / 2;
        }
        if (y < focusRectangleSize.height() / 2) {
            y = focusRectangleSize.height() / 2;
        } else if (surfaceRect.height() - focusRectangleSize.height() / 2 < y) {
            y = surfaceRect.height() - focusRectangleSize.height() / 2;
        }

        mTouchAfRect.scrollTo(surfaceRect.width() / 2 - x, surfaceRect.height() / 2 - y);
    }

    // Forgets the touch point and resets the scroll. Only if the frame was visible does it hide
    // it, tell the listener that touch focus was cleared and hide the cancel buttons, so repeated
    // calls notify once. The inner image's colour is reset on every call.
    private void clearTouchFocus() {

        mTouchPointF = null;
        setFocusPositionInternal(null);

        if (mTouchAfRect.getVisibility() == View.VISIBLE) {

            mTouchAfRect.setVisibility(View.INVISIBLE);

            if (mFocusEventListener != null) {
                mFocusEventListener.onTouchFocusCleared();
            }

            hideFocusControlButton();
        }

        resetTouchFocusRectangleColor();
    }

    private void showCancelTouchFocusButton() {
        showCancelTouchActionButton(FocusControlButton.ButtonType.TOUCH_FOCUS_CANCEL);
    }

    // All four buttons take the type, so any one of them reports it. Only the button matching the
    // layout mode and UI orientation is shown. setObjectTrackingRectSupported reads the type from
    // the landscape manual button.
    private void showCancelTouchActionButton(FocusControlButton.ButtonType type) {
        mManualFocusControlButtonPort.setButtonType(type);
        mManualFocusControlButtonLand.setButtonType(type);
        mBasicFocusControlButtonPort.setButtonType(type);
        mBasicFocusControlButtonLand.setButtonType(type);

        if (mCurrentCapturingMode.isBasicLayoutMode()) {
            if (mUiOrientation == Configuration.ORIENTATION_PORTRAIT) {
                mBasicFocusControlButtonPort.show();
            } else {
                mBasicFocusControlButtonLand.show();
            }

        } else {
            if (mUiOrientation == Configuration.ORIENTATION_PORTRAIT) {
                mManualFocusControlButtonPort.show();
            } else {
                mManualFocusControlButtonLand.show();
            }
        }
    }

    private void hideFocusControlButton() {
        mManualFocusControlButtonLand.hide();
        mManualFocusControlButtonPort.hide();
        mBasicFocusControlButtonPort.hide();
        mBasicFocusControlButtonLand.hide();
    }

    // Looks up the tapped rectangle by key and converts its view rect back to active-array
    // coordinates. The centre is reported to the listener as the chosen face, and
    // FaceReflectChecker is armed with the same point. An unknown key logs an error and does
    // nothing else.
    private void changeFacePriority(String uuid) {
        TaggedRectangle newSelectedRect = mFaceRectangles.get(uuid);
        if (newSelectedRect == null) {
            CamLog.e("changeFacePriority() faceUuid " + uuid + " not found.");
            return;
        }

        Rect rect = newSelectedRect.getFaceRect();

        Rect convertedRect = PositionConverter.getInstance().convertFromViewToActiveArray(rect);
        Point selectedFacePosition = new Point(convertedRect.centerX(), convertedRect.centerY());
        mFocusEventListener.onFaceSelected(selectedFacePosition);

        mFaceReflectChecker.requestToWaitForFaceReflected(selectedFacePosition);
    }

    // Converts a detection result into per-face information sized against the device preview. The
    // list goes to the touch dispatcher even when it is null, then the rectangles are updated. A
    // null result stops after the dispatcher, leaving the rectangles as they were. When faces
    // cannot be selected and the platform draws frames, the update runs as idle, so the rectangles
    // get resource 0.
    private synchronized void faceResultToRectangles(CameraStatusNotifier.DetectedFace faceResult, boolean fromIdle) {
        final Rect sensorRect = new Rect(0, 0, mDevicePreviewWidth, mDevicePreviewHeight);

        FaceInformationList resultRectangles = null;
        if (faceResult != null) {
            String selectedFaceUuid = getSelectedFaceUuId(faceResult);
            resultRectangles = FaceDetectUtil.getFaceInformationList(faceResult, sensorRect, selectedFaceUuid);
        }

        mTouchEventDispatcher.updateFaceList(resultRectangles);

        if (resultRectangles == null) {
            return;
        }

        if (!mIsFaceSelectEnabled && isAvailableFramePlatformDrawing()) {
            fromIdle = true;
        }

        updateFaceRectangles(resultRectangles, mSensorOrientation, fromIdle);

    }

    // Handles presses on face rectangles. A press selects the face and may report onTouched. The
    // release may report onReleased, held back until FaceReflectChecker sees the camera adopt the
    // face. A cancel or a forced cancel reports onCanceled, and a long press reports
    // onLongPressed. mPressedRectangle ties these callbacks to one rectangle.
    class OnFaceRectTouchListener implements RectangleView.RectangleOnTouchListener {

        /**
         * Set by clearTouched during a press so that the next up reports a cancel; cleared on up
         * or cancel.
         */
        private boolean mIsForceTouchCanceled = false;

        protected void clearTouched() {
            mIsForceTouchCanceled = true;
        }

        @Override
        public void onRectTouchDown(View v, MotionEvent event) {
            if (mPressedRectangle != null) {
                // Reject processing by pressing two fingers.
                return;
            }

            // While a release is still waiting for the face to be adopted, new presses are
            // ignored.
            if (mFaceReflectChecker.isWaitingForCapturing()) {
                return;
            }

            RectangleView currentRectangle = ((TaggedRectangle) v).getRectangle();
            if (currentRectangle.getVisibility() != View.VISIBLE) {
                return;
            }

            for (Map.Entry<String, TaggedRectangle> entry : mFaceRectangles.entrySet()) {
                TaggedRectangle rectangle = entry.getValue();
                if (!rectangle.equals(v)) {
                    continue;
                }

                // A tap on a face during touch focus sends face-detection-started. From
                // StateAfTouchFocusInFaceDetection, that event returns to StateFaceDetection.
                if (isTouchFocus()) {
                    startFaceDetection();
                }

                v.setPressed(false);
                mPressedRectangle = rectangle;
                if (!mIsFocusFramePlatformDraw) {
                    rectangle.startRectanglePressAnimation();
                }

                // Checked before the refresh below, since that refresh can change
                // mLatestSelectedFaceUuid. onTouched fires only when the face that was already
                // selected is tapped inside the capture area.
                boolean isSelectedFaceTouched = false;
                if (mLatestSelectedFaceUuid != null) {
                    isSelectedFaceTouched = mLatestSelectedFaceUuid.equals(rectangle.getUuid());
                }

                faceResultToRectangles(mLastFaceDetectionResult, false);
                changeFacePriority(entry.getKey());

                if (isTouchAreaOnTouchCapture(currentRectangle, event)
                        && isSelectedFaceTouched) {
                    mFocusEventListener.onTouched();
                }
                break;
            }
        }

        @Override
        public void onRectTouchUp(View v, MotionEvent event) {
            // Ups from any rectangle other than the pressed one are ignored. A forced cancel turns
            // this up into onCanceled and skips the release.
            if (mPressedRectangle != null && mPressedRectangle.equals(v)) {
                v.setPressed(false);
                mPressedRectangle = null;
                if (mIsForceTouchCanceled) {
                    mIsForceTouchCanceled = false;
                    mFocusEventListener.onCanceled();
                    return;
                }
            } else {
                return;
            }

            RectangleView currentRectangle = ((TaggedRectangle) v).getRectangle();
            if (currentRectangle.getVisibility() != View.VISIBLE) {
                return;
            }

            for (TaggedRectangle rectangles : mFaceRectangles.values()) {
                if (rectangles.equals(v)) {
                    // A release counts only inside the capture area. If the camera has not yet
                    // adopted the tapped face, onReleased is deferred to the face-reflect
                    // callback, which also blocks new presses until it runs.
                    if (isTouchAreaOnTouchCapture(currentRectangle, event)) {
                        if (mFaceReflectChecker.isWaitingForFaceReflected()) {
                            mFaceReflectChecker.setFaceReflectCb(new FaceReflectedCallback() {
                                @Override
                                public void onFaceReflected() {
                                    mFocusEventListener.onReleased();
                                }
                            });
                        } else {
                            mFocusEventListener.onReleased();
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onRectTouchCancel(View v, MotionEvent event) {
            if (mPressedRectangle != null && mPressedRectangle.equals(v)) {
                v.setPressed(false);
                mPressedRectangle = null;
                mIsForceTouchCanceled = false;
                mFocusEventListener.onCanceled();
            }
        }

        /**
         * Treats the event's x and y as relative to the rectangle and adds the rectangle's global
         * visible origin before testing against the capture area. Example: event (10, 20) in a
         * rectangle whose visible rect starts at (300, 500) tests the point (310, 520).
         */
        private boolean isTouchAreaOnTouchCapture(View currentRect, MotionEvent event) {
            if (!mIsFaceTouchCaptureEnabled || mCaptureArea == null) {
                return false;
            }
            Rect rect = new Rect();
            currentRect.getGlobalVisibleRect(rect);

            Point position = new Point((int) event.getX() + rect.left, (int) event.getY() + rect.top);
            return CommonUtility.isEventContainedInView(mCaptureArea, position);
        }

        @Override
        public void onRectTouchLongPress(View v, MotionEvent event) {
            if (CamLog.VERBOSE) {
                CamLog.d("onRectTouchLongPress.");
            }
            // A long press marks the rectangle as pressed, so setEnableFaceFocusTouch keeps its
            // listener while it is held.
            if (mPressedRectangle != null && mPressedRectangle.equals(v)) {
                v.setPressed(true);
                mFocusEventListener.onLongPressed();
            }
        }
    }

    // Shared by all four cancel buttons. Touch-focus cancel clears focus through the state machine
    // and logs a cancel-button event. Tracking cancel is passed on to the listener.
    FocusControlButton.OnClickListener cancelButtonListener =
            new FocusControlButton.OnClickListener() {
                @Override
                public void onClick(FocusControlButton.ButtonType type) {
                    switch (type) {
                        case TOUCH_FOCUS_CANCEL:
                            sendEvent(Event.EVENT_CLEAR_FOCUS);
                            new IddTouchAfEvent()
                                    .action(IddTouchAfAction.CANCEL_BUTTON)
                                    .touchToAdjust(
                                            CameraProSetting.getInstance().get(CameraSettings.TOUCH_INTENTION)
                                                    .toString())
                                    .send();
                            break;
                        case TOUCH_TRACKING_CANCEL:
                            mFocusEventListener.onCancelButtonClicked();
                            break;
                        default:
                            break;
                    }
                }
            };

    // Uses exact class comparison, so a subclass of a listed state would not count. The seven
    // classes are the AF and MF touch states, including the focused and not-focused locks.
    public boolean isTouchFocus() {
        return mCurrentState.getClass().equals(StateAfTouchFocus.class) ||
                mCurrentState.getClass().equals(StateAfTouchFocusInFaceDetection.class) ||
                mCurrentState.getClass().equals(StateAfTouchScanning.class) ||
                mCurrentState.getClass().equals(StateTouchFocusedLocked.class) ||
                mCurrentState.getClass().equals(StateTouchNotFocusedLocked.class) ||
                mCurrentState.getClass().equals(StateMfTouchFocus.class) ||
                mCurrentState.getClass().equals(StateMfTouchScanning.class);
    }

    // Rect at the origin, sized from the single focus frame dimension resources.
    public Rect getTouchFocusIconSize() {
        return new Rect(0, 0, mActivity.getResources().getDimensionPixelSize(R.dimen.focus_rect_single_width),
                mActivity.getResources().getDimensionPixelSize(R.dimen.focus_rect_single_height));
    }

    public void setSensorOrientation(int orientation) {
        mSensorOrientation = orientation;
    }

    // Moves a visible cancel button to the variant for the new orientation; if none was shown,
    // none is shown afterwards. It then re-lays the touch frame and the single frame, whose size
    // swaps width and height between orientations. While zooming, only manual operation mode
    // refreshes the single frame, using the zoom-sized rect.
    public void setUiOrientation(final int orientation) {
        mUiOrientation = orientation;
        if (mCurrentCapturingMode.isBasicLayoutMode()) {
            if (mUiOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (mBasicFocusControlButtonLand.isShown()) {
                    mBasicFocusControlButtonLand.hide();
                    mBasicFocusControlButtonPort.show();
                }
            } else {
                if (mBasicFocusControlButtonPort.isShown()) {
                    mBasicFocusControlButtonPort.hide();
                    mBasicFocusControlButtonLand.show();
                }
            }
        } else {
            if (mUiOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (mManualFocusControlButtonLand.isShown()) {
                    mManualFocusControlButtonLand.hide();
                    mManualFocusControlButtonPort.show();
                }
            } else {
                if (mManualFocusControlButtonPort.isShown()) {
                    mManualFocusControlButtonPort.hide();
                    mManualFocusControlButtonLand.show();
                }
            }
        }

        Rect focusRectangleSize = getSingleAutoFocusRect();

        if (mTouchAfRect.getVisibility() == View.VISIBLE) {
            setTouchFocusRectSize(focusRectangleSize.width(), focusRectangleSize.height());
            setTouchFocusRectPosition(mTouchPointF, focusRectangleSize);
        }

        if (mSingleAfRect.getVisibility() == View.VISIBLE) {
            if (!mIsZooming) {
                mSingleAfRect.setFocusFrame(focusRectangleSize);
            } else if (mCurrentCapturingMode.isManualOperationMode()) {
                Rect focusRectInZoom = getSingleAutoFocusRectInZoom();
                mSingleAfRect.setFocusFrame(focusRectInZoom);
            }
        }
    }

    public int getVisibility() {
        return mRectangles.getVisibility();
    }

    /**
     * Sets the visibility of the rectangles and of the overlay for the current layout mode;
     * the other overlay is hidden.
     *
     * @param visibility One of the constants defined in View.
     */
    public void setVisibility(int visibility) {
        mRectangles.setVisibility(visibility);
        if (mCurrentCapturingMode.isBasicLayoutMode()) {
            mBasicOverlay.setVisibility(visibility);
            mProModeOverlay.setVisibility(View.GONE);
        } else {
            mProModeOverlay.setVisibility(visibility);
            mBasicOverlay.setVisibility(View.GONE);
        }
    }

    // Installs the state and runs its entry to choose the next type and colour state. The old
    // overlay is cleared only when the type changes, then the new one is drawn and only then
    // recorded as current. clearFocusView reads both the current and the next type, so updating
    // mCurrentFocusType earlier would skip the clearing.
    private void changeState(State newState) {
        if (CamLog.VERBOSE) {
            CamLog.d("invoke current: " + mCurrentState.getClass().getSimpleName()
                    + ", to:" + newState.getClass().getSimpleName());
        }

        mCurrentState = newState;
        mCurrentState.entry();

        if (mCurrentFocusType != mNextFocusType) {
            clearFocusView();
        }

        showFocusView();
        mCurrentFocusType = mNextFocusType;
    }

    // Removes the overlay of the current type. Touch focus and touch focus in face detection keep
    // the touch frame when moving between each other. The latter falls through and always clears
    // the faces. Tracking types with a frame clear the single frame, then fall through to the
    // cancel-button rule.
    private void clearFocusView() {
        switch (mCurrentFocusType) {
            case TYPE_SINGLE_AUTO_FOCUS:
            case TYPE_BODY_DETECTION:
                clearSingleAutoFocus();
                break;
            case TYPE_MULTI_AUTO_FOCUS:
            case TYPE_BODY_DETECTION_IN_FOCUS:
                clearMultiAutoFocus();
                break;
            case TYPE_TOUCH_FOCUS:
                if (mNextFocusType != FocusType.TYPE_TOUCH_FOCUS_IN_FACE_DETECTION) {
                    clearTouchFocus();
                }
                break;
            case TYPE_TOUCH_FOCUS_IN_FACE_DETECTION:
                if (mNextFocusType != FocusType.TYPE_TOUCH_FOCUS) {
                    clearTouchFocus();
                }
                //$FALL-THROUGH$
            case TYPE_FACE_DETECTION:
                clearFaceDetection();
                break;
            case TYPE_OBJECT_TRACKING_IN_FOCUS_WITH_FRAME:
            case TYPE_OBJECT_TRACKING_WITH_FOCUS_FRAME:
                clearSingleAutoFocus();
                //$FALL-THROUGH$
            case TYPE_OBJECT_TRACKING:
                clearCancelButton();
                break;
            case TYPE_NON_FOCUS:
            default:
                break;
        }
    }

    // Draws the overlay for mNextFocusType. Body detection draws the single frame only when the
    // app draws frames. Touch focus in face detection draws the touch frame plus the face
    // rectangles as idle. Tracking with a frame draws the single frame, then falls through to the
    // tracking cancel button. Tracking in focus and non-focus draw nothing.
    private void showFocusView() {
        switch (mNextFocusType) {
            case TYPE_BODY_DETECTION:
                if (!isAvailableFramePlatformDrawing()) {
                    showSingleAutoFocusingView();
                }
                break;
            case TYPE_OBJECT_TRACKING_IN_FOCUS_WITH_FRAME:
            case TYPE_SINGLE_AUTO_FOCUS:
                showSingleAutoFocusingView();
                break;
            case TYPE_MULTI_AUTO_FOCUS:
            case TYPE_BODY_DETECTION_IN_FOCUS:
                showMultiAutoFocusingView();
                break;
            case TYPE_TOUCH_FOCUS:
                showTouchFocusView();
                break;
            case TYPE_TOUCH_FOCUS_IN_FACE_DETECTION:
                showTouchFocusView();
                showFaceRectangles(true);
                break;
            case TYPE_FACE_DETECTION:
                showFaceRectangles(false);
                break;
            case TYPE_OBJECT_TRACKING_WITH_FOCUS_FRAME:
                showSingleAutoFocusingView();
                //$FALL-THROUGH$
            case TYPE_OBJECT_TRACKING:
                showTrackingCancelButton();
                break;
            case TYPE_OBJECT_TRACKING_IN_FOCUS:
            case TYPE_NON_FOCUS:
            default:
                break;
        }
    }

    // Returns the id of the face at the result's selected index as a decimal string, or null when
    // the face list is empty. The result itself must be non-null.
    private String getSelectedFaceUuId(CameraStatusNotifier.DetectedFace result) {

        if (result.getFaceList().size() == 0) {
            return null;
        }

        return Integer.toString(result.getFaceList().get(result.getSelectedFaceIndex()).getId());
    }

    // True shows the tracking cancel button. False hides the buttons only when they carry the
    // tracking type, so a touch-focus cancel button stays in place.
    public void setObjectTrackingRectSupported(boolean isSupported) {
        if (isSupported) {
            showCancelTouchActionButton(FocusControlButton.ButtonType.TOUCH_TRACKING_CANCEL);
        } else {
            if (mManualFocusControlButtonLand != null) {
                if (mManualFocusControlButtonLand.getButtonType() == FocusControlButton.ButtonType.TOUCH_TRACKING_CANCEL) {
                    hideFocusControlButton();
                }
            }
        }
    }

    // Compares the new settings with the cached ones. A frame-colour change recolours the single
    // frame at once. Mode, area and zoom changes go through sendEvent in that order, and each may
    // change state. A change of capturing mode, camera or base zoom ratio then updates the cache
    // and resets to the default state, overriding whatever state the earlier events reached. The
    // zoom ratio is compared exactly as a float.
    public void onCameraSettingsChanged(CameraSettingsHolder setting, boolean isZooming) {
        boolean isFocusAreaChanged = (setting.getFocusArea() != this.mFocusArea);
        boolean isFocusModeChanged = (setting.getFocusMode() != this.mFocusMode);
        boolean isZoomChanged = (isZooming != mIsZooming);

        if (setting.getFocusFrameColor() != mFocusFrameColor) {
            mFocusFrameColor = setting.getFocusFrameColor();
            SingleFocusFrameView.FocusColor singleFrameColor;
            if (mFocusFrameColor == FocusFrameColor.WHITE) {
                singleFrameColor = SingleFocusFrameView.FocusColor.NORMAL;
            } else {
                singleFrameColor = SingleFocusFrameView.FocusColor.RED;
            }
            mSingleAfRect.setFocusRectangleColor(mIsZooming, mNextFocusState, singleFrameColor);
        }

        if (isFocusModeChanged) {
            sendEvent(Event.EVENT_ON_FOCUS_MODE_CHANGED, setting.getFocusMode());
        }
        if (isFocusAreaChanged) {
            sendEvent(Event.EVENT_ON_FOCUS_AREA_CHANGED, setting.getFocusArea());
        }
        if (isZoomChanged) {
            sendEvent(Event.EVENT_ON_ZOOM_STEP_CHANGED, isZooming);
        }

        if (setting.getCapturingMode() != mCurrentCapturingMode
                || setting.getCameraId() != mCurrentCameraId
                || setting.getBaseZoomRatio() != mCurrentBaseZoomRatio) {
            mCurrentCapturingMode = setting.getCapturingMode();
            mCurrentCameraId = setting.getCameraId();
            mCurrentBaseZoomRatio = setting.getBaseZoomRatio();

            resetAf();
        }
    }

    public void setMultiAutoFocusAreaSupported(boolean isSupported) {
        mIsMultiAutoFocusAreaSupported = isSupported;
    }

    // Idle AF state. It shows the centred single frame when zooming or when the focus area is
    // CENTER, otherwise nothing. AF start, touch, face detection and tracking move to their
    // states. Mode, area and zoom changes re-enter this state, or MF default for a manual mode, so
    // entry recomputes the frame.
    class StateAfDefaultPreview extends State {
        @Override
        public void entry() {
            mNextFocusType = mIsZooming || mFocusArea == FocusArea.CENTER
                    ? FocusType.TYPE_SINGLE_AUTO_FOCUS
                    : FocusType.TYPE_NON_FOCUS;
            mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
        }

        @Override
        public void handleAutoFocusStarted() {
            changeState(new StateFocusScanning());
        }

        @Override
        public void handleSetFocusPosition() {
            changeState(new StateAfTouchFocus());
        }

        @Override
        public void handleOnFaceDetected(boolean isFocused) {
            changeState(new StateFaceDetection());
        }

        @Override
        public void handleStartObjectTracking() {
            changeState(new StateObjectTracking());
        }

        @Override
        public void handleOnFocusModeChanged() {
            State nextState = mFocusMode.isAf() ? new StateAfDefaultPreview() : new StateMfDefaultPreview();
            changeState(nextState);
        }

        @Override
        public void handleOnFocusAreaChanged() {
            changeState(new StateAfDefaultPreview());
        }

        @Override
        public void handleOnZoomStepChanged() {
            changeState(new StateAfDefaultPreview());
        }
    }

    // Touch frame placed, not yet focusing. A new touch re-enters this state and moves the frame.
    // A face result moves to touch focus in face detection, and clear returns to AF default.
    class StateAfTouchFocus extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_TOUCH_FOCUS;
            mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
        }

        @Override
        public void handleAutoFocusStarted() {
            changeState(new StateAfTouchScanning());
        }

        @Override
        public void handleSetFocusPosition() {
            changeState(new StateAfTouchFocus());
        }

        @Override
        public void handleClearFocus() {
            changeState(new StateAfDefaultPreview());
        }

        @Override
        public void handleOnFaceDetected(boolean isFocused) {
            changeState(new StateAfTouchFocusInFaceDetection());
        }

        @Override
        public void handleOnFocusModeChanged() {
            State nextState = mFocusMode.isAf() ? new StateAfDefaultPreview() : new StateMfDefaultPreview();
            changeState(nextState);
        }
    }

    // Touch frame while AF runs. The result picks the focused or not-focused lock; a cancel
    // returns to the placed frame.
    class StateAfTouchScanning extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_TOUCH_FOCUS;
            mNextFocusState = SingleFocusFrameView.FocusState.FOCUSING;
        }

        @Override
        public void handleOnAutoFocusDone(boolean isFocused) {
            State nextState = isFocused ? new StateTouchFocusedLocked() : new StateTouchNotFocusedLocked();
            changeState(nextState);
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateAfTouchFocus());
        }
    }

    // Touch focus achieved. In AF_C, a later not-focused status drops to the not-focused lock; in
    // other modes the lock holds until AF is cancelled.
    class StateTouchFocusedLocked extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_TOUCH_FOCUS;
            mNextFocusState = SingleFocusFrameView.FocusState.FOCUSED;
        }

        @Override
        public void handleUpdateFocusStatus(boolean isFocused) {
            if (mFocusMode == FocusMode.AF_C && !isFocused) {
                changeState(new StateTouchNotFocusedLocked());
            }
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateAfTouchFocus());
        }
    }

    // Touch focus not achieved. AF_S shows the frame out of focus, other modes keep it focusing.
    // In AF_C, a focused status promotes to the focused lock.
    class StateTouchNotFocusedLocked extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_TOUCH_FOCUS;
            mNextFocusState = mFocusMode == FocusMode.AF_S ?
                    SingleFocusFrameView.FocusState.OUT_OF_FOCUS : SingleFocusFrameView.FocusState.FOCUSING;
        }

        @Override
        public void handleUpdateFocusStatus(boolean isFocused) {
            if (mFocusMode == FocusMode.AF_C && isFocused) {
                changeState(new StateTouchFocusedLocked());
            }
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateAfTouchFocus());
        }
    }

    // Faces shown, no AF running. While zooming with a body selected, it uses the body type
    // instead. New results re-enter the state to redraw. Face loss or a CENTER area returns to AF
    // default, a manual mode to MF default, and AF start moves to face scanning.
    class StateFaceDetection extends State {
        @Override
        public void entry() {
            if (mIsZooming && isBodyRectangle()) {
                mNextFocusType = FocusType.TYPE_BODY_DETECTION;
            } else {
                mNextFocusType = FocusType.TYPE_FACE_DETECTION;
            }
            mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
        }

        @Override
        public void handleAutoFocusStarted() {
            changeState(new StateFaceScanning());
        }

        @Override
        public void handleSetFocusPosition() {
            changeState(new StateAfTouchFocusInFaceDetection());
        }

        @Override
        public void handleOnFaceDetected(boolean isFocused) {
            changeState(new StateFaceDetection());
        }

        @Override
        public void handleOnFaceLost(boolean isFocused) {
            changeState(new StateAfDefaultPreview());
        }

        @Override
        public void handleOnFocusModeChanged() {
            if (!mFocusMode.isAf()) {
                changeState(new StateMfDefaultPreview());
            }
        }

        @Override
        public void handleOnFocusAreaChanged() {
            if (mFocusArea == FocusArea.CENTER) {
                changeState(new StateAfDefaultPreview());
            }
        }

        @Override
        public void handleStartObjectTracking() {
            changeState(new StateObjectTracking());
        }
    }

    // Touch frame kept, with the face rectangles drawn as idle. Clear returns to face detection
    // for the MULTI area, AF default otherwise. Face loss keeps only the touch frame. A tap on a
    // face, through face-detection-started, returns to face detection.
    class StateAfTouchFocusInFaceDetection extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_TOUCH_FOCUS_IN_FACE_DETECTION;
            mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
        }

        @Override
        public void handleAutoFocusStarted() {
            changeState(new StateAfTouchScanning());
        }

        @Override
        public void handleSetFocusPosition() {
            changeState(new StateAfTouchFocusInFaceDetection());
        }

        @Override
        public void handleClearFocus() {
            State nextState = (mFocusArea == FocusArea.MULTI) ? new StateFaceDetection() : new StateAfDefaultPreview();
            changeState(nextState);
        }

        @Override
        public void handleFaceDetectionStarted() {
            changeState(new StateFaceDetection());
        }

        @Override
        public void handleOnFaceDetected(boolean isFocused) {
            changeState(new StateAfTouchFocusInFaceDetection());
        }

        @Override
        public void handleOnFaceLost(boolean isFocused) {
            changeState(new StateAfTouchFocus());
        }

        @Override
        public void handleOnFocusModeChanged() {
            State nextState = mFocusMode.isAf() ? new StateAfDefaultPreview() : new StateMfDefaultPreview();
            changeState(nextState);
        }

        @Override
        public void handleOnFocusAreaChanged() {
            changeState(new StateAfDefaultPreview());
        }

        @Override
        public void handleOnZoomStepChanged() {
            changeState(new StateAfDefaultPreview());
        }
    }

    // Entered from a multi lock when the platform draws frames, a face is present and the mode is
    // AF_S. Its type draws nothing and clears the multi frame. AF cancel goes to face detection if
    // a face remains, otherwise to AF default.
    private class StateFaceDetectedAfterAfLocked extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_OBJECT_TRACKING_IN_FOCUS;
            mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            State nextState = isFaceLost() ? new StateAfDefaultPreview() : new StateFaceDetection();
            changeState(nextState);
        }
    }

    // Face rectangles while AF runs. When AF finishes, it waits and ignores the result if the app
    // draws frames and no face has been selected. Otherwise face loss picks a multi lock, a
    // selected body a body state and a face a face state, each by the focus result. Face loss
    // during AF falls back to plain focus scanning.
    class StateFaceScanning extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_FACE_DETECTION;
            mNextFocusState = SingleFocusFrameView.FocusState.FOCUSING;
        }

        @Override
        public void handleOnAutoFocusDone(boolean isFocused) {
            if (!isAvailableFramePlatformDrawing() && mLatestSelectedFaceUuid == null) {
                return;
            }
            State nextState;
            if (isFaceLost()) {
                nextState = isFocused ? new StateMultiFocusedLocked() : new StateMultiNotFocusedLocked();
            } else if (isBodyRectangle()) {
                nextState = isFocused ? new StateBodyDetectionInFocus() : new StateBodyDetectionOutFocus();
            } else {
                nextState = isFocused ? new StateFaceDetectionInFocus() : new StateFaceDetectionOutFocus();
            }
            changeState(nextState);
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateFaceDetection());
        }

        @Override
        public void handleOnFaceLost(boolean isFocused) {
            changeState(new StateFocusScanning());
        }
    }

    // Face focused. Its type draws no app overlay, so arriving from face scanning clears the face
    // rectangles. In AF_C each new face result re-picks face or body and in or out of focus,
    // waiting while the app draws frames and nothing is selected. AF cancel returns to face
    // detection or AF default, and face loss in MULTI with AF_C moves to a multi lock.
    class StateFaceDetectionInFocus extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_NON_FOCUS;
            mNextFocusState = SingleFocusFrameView.FocusState.FOCUSED;
        }

        @Override
        public void handleOnFaceDetected(boolean isFocused) {
            if (!isAvailableFramePlatformDrawing() && mLatestSelectedFaceUuid == null) {
                return;
            }

            if (mFocusMode == FocusMode.AF_C) {
                State nextState;
                if (isBodyRectangle()) {
                    nextState = isFocused ? new StateBodyDetectionInFocus() : new StateBodyDetectionOutFocus();
                } else {
                    nextState = isFocused ? new StateFaceDetectionInFocus() : new StateFaceDetectionOutFocus();
                }
                changeState(nextState);
            }
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            State nextState = isFaceLost() ? new StateAfDefaultPreview() : new StateFaceDetection();
            changeState(nextState);
        }

        @Override
        public void handleOnFaceLost(boolean isFocused) {
            if ((mFocusArea == FocusArea.MULTI) && (mFocusMode == FocusMode.AF_C)) {
                State nextState = isFocused ? new StateMultiFocusedLocked() : new StateMultiNotFocusedLocked();
                changeState(nextState);
            }
        }
    }

    // Same transitions as the in-focus face state, with OUT_OF_FOCUS as the colour state.
    class StateFaceDetectionOutFocus extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_NON_FOCUS;
            mNextFocusState = SingleFocusFrameView.FocusState.OUT_OF_FOCUS;
        }

        @Override
        public void handleOnFaceDetected(boolean isFocused) {
            if ((!isAvailableFramePlatformDrawing()) && (mLatestSelectedFaceUuid == null)) {
                return;
            }

            if (mFocusMode == FocusMode.AF_C) {
                State nextState;
                if (isBodyRectangle()) {
                    nextState = isFocused ? new StateBodyDetectionInFocus() : new StateBodyDetectionOutFocus();
                } else {
                    nextState = isFocused ? new StateFaceDetectionInFocus() : new StateFaceDetectionOutFocus();
                }
                changeState(nextState);
            }
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            State nextState = isFaceLost() ? new StateAfDefaultPreview() : new StateFaceDetection();
            changeState(nextState);
        }

        @Override
        public void handleOnFaceLost(boolean isFocused) {
            if ((mFocusArea == FocusArea.MULTI) && (mFocusMode == FocusMode.AF_C)) {
                State nextState = isFocused ? new StateMultiFocusedLocked() : new StateMultiNotFocusedLocked();
                changeState(nextState);
            }
        }
    }

    // Selected body not in focus. With platform drawing, or without zoom, it draws nothing. While
    // zooming it shows the single frame, out of focus in AF_S. Face results, AF cancel and face
    // loss behave as in the face states. In AF_C, focus-status updates switch between body in
    // focus and body out of focus.
    class StateBodyDetectionOutFocus extends State {
        @Override
        public void entry() {
            if (isAvailableFramePlatformDrawing()) {
                mNextFocusType = FocusType.TYPE_NON_FOCUS;
                mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
            } else if (mIsZooming) {
                mNextFocusType = FocusType.TYPE_SINGLE_AUTO_FOCUS;
                mNextFocusState = mFocusMode == FocusMode.AF_S ? SingleFocusFrameView.FocusState.OUT_OF_FOCUS :
                        SingleFocusFrameView.FocusState.NORMAL;
            } else {
                mNextFocusType = FocusType.TYPE_NON_FOCUS;
                mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
            }
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            State nextState = isFaceLost() ? new StateAfDefaultPreview() : new StateFaceDetection();
            changeState(nextState);
        }

        @Override
        public void handleOnFaceDetected(boolean isFocused) {
            if ((!isAvailableFramePlatformDrawing()) && (mLatestSelectedFaceUuid == null)) {
                return;
            }

            if (mFocusMode == FocusMode.AF_C) {
                State nextState;
                if (isBodyRectangle()) {
                    nextState = isFocused ? new StateBodyDetectionInFocus() : new StateBodyDetectionOutFocus();
                } else {
                    nextState = isFocused ? new StateFaceDetectionInFocus() : new StateFaceDetectionOutFocus();
                }
                changeState(nextState);
            }
        }

        @Override
        public void handleOnFaceLost(boolean isFocused) {
            if ((mFocusArea == FocusArea.MULTI) && (mFocusMode == FocusMode.AF_C)) {
                State nextState = isFocused ? new StateMultiFocusedLocked() : new StateMultiNotFocusedLocked();
                changeState(nextState);
            }
        }

        @Override
        public void handleUpdateFocusStatus(boolean isFocused) {
            if (mFocusMode != FocusMode.AF_C) {
                return;
            }

            if (isFocused) {
                changeState(new StateBodyDetectionInFocus());
            } else {
                changeState(new StateBodyDetectionOutFocus());
            }
        }
    }

    // Selected body in focus. With platform drawing it shows nothing. Zooming shows a focused
    // single frame; otherwise multi-area support shows the multi frames, and without it nothing is
    // shown. Transitions match the body out-of-focus state.
    class StateBodyDetectionInFocus extends State {
        @Override
        public void entry() {
            if (isAvailableFramePlatformDrawing()) {
                mNextFocusType = FocusType.TYPE_NON_FOCUS;
                mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
            } else if (mIsZooming) {
                mNextFocusType = FocusType.TYPE_SINGLE_AUTO_FOCUS;
                mNextFocusState = SingleFocusFrameView.FocusState.FOCUSED;
            } else {
                if (mIsMultiAutoFocusAreaSupported) {
                    mNextFocusType = FocusType.TYPE_BODY_DETECTION_IN_FOCUS;
                    mNextFocusState = SingleFocusFrameView.FocusState.FOCUSED;
                } else {
                    mNextFocusType = FocusType.TYPE_NON_FOCUS;
                    mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
                }
            }
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            State nextState = isFaceLost() ? new StateAfDefaultPreview() : new StateFaceDetection();
            changeState(nextState);
        }

        @Override
        public void handleOnFaceDetected(boolean isFocused) {
            if ((!isAvailableFramePlatformDrawing()) && (mLatestSelectedFaceUuid == null)) {
                return;
            }

            if (mFocusMode == FocusMode.AF_C) {
                State nextState;
                if (isBodyRectangle()) {
                    nextState = isFocused ? new StateBodyDetectionInFocus() : new StateBodyDetectionOutFocus();
                } else {
                    nextState = isFocused ? new StateFaceDetectionInFocus() : new StateFaceDetectionOutFocus();
                }
                changeState(nextState);
            }
        }

        @Override
        public void handleOnFaceLost(boolean isFocused) {
            if ((mFocusArea == FocusArea.MULTI) && (mFocusMode == FocusMode.AF_C)) {
                State nextState = isFocused ? new StateMultiFocusedLocked() : new StateMultiNotFocusedLocked();
                changeState(nextState);
            }
        }

        @Override
        public void handleUpdateFocusStatus(boolean isFocused) {
            if (mFocusMode != FocusMode.AF_C) {
                return;
            }

            if (isFocused) {
                changeState(new StateBodyDetectionInFocus());
            } else {
                changeState(new StateBodyDetectionOutFocus());
            }
        }
    }

    // Multi-area AF locked in focus, or the single frame while zooming. A face appearing in AF_S
    // with platform drawing moves to the face-after-lock state. In AF_C it moves to the matching
    // face or body state, and other modes ignore it. AF_C status updates switch between the
    // focused and not-focused locks.
    class StateMultiFocusedLocked extends State {
        @Override
        public void entry() {
            if (mIsZooming) {
                mNextFocusType = FocusType.TYPE_SINGLE_AUTO_FOCUS;
                mNextFocusState = SingleFocusFrameView.FocusState.FOCUSED;
            } else {
                if (mIsMultiAutoFocusAreaSupported) {
                    mNextFocusType = FocusType.TYPE_MULTI_AUTO_FOCUS;
                    mNextFocusState = SingleFocusFrameView.FocusState.FOCUSED;
                } else {
                    mNextFocusType = FocusType.TYPE_NON_FOCUS;
                    mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
                }
            }
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateAfDefaultPreview());
        }

        @Override
        public void handleOnFaceDetected(boolean isFocused) {
            if (isAvailableFramePlatformDrawing() && (!isFaceLost()) && (mFocusMode == FocusMode.AF_S)) {
                changeState(new StateFaceDetectedAfterAfLocked());
                return;
            }

            if (mFocusMode != FocusMode.AF_C) {
                return;
            }

            State nextState;
            if (isBodyRectangle()) {
                nextState = isFocused ? new StateBodyDetectionInFocus() : new StateBodyDetectionOutFocus();
            } else {
                nextState = isFocused ? new StateFaceDetectionInFocus() : new StateFaceDetectionOutFocus();
            }
            changeState(nextState);
        }

        @Override
        public void handleUpdateFocusStatus(boolean isFocused) {
            if (mFocusMode == FocusMode.AF_C) {
                if (isFocused) {
                    changeState(new StateMultiFocusedLocked());
                } else {
                    changeState(new StateMultiNotFocusedLocked());
                }
            }
        }
    }

    // Multi-area AF locked out of focus. Nothing is drawn unless zooming, which shows the single
    // frame, out of focus in AF_S. Only a focused AF_C status moves to the focused lock.
    class StateMultiNotFocusedLocked extends State {
        @Override
        public void entry() {
            if (mIsZooming) {
                mNextFocusType = FocusType.TYPE_SINGLE_AUTO_FOCUS;
                mNextFocusState = mFocusMode == FocusMode.AF_S ? SingleFocusFrameView.FocusState.OUT_OF_FOCUS :
                        SingleFocusFrameView.FocusState.NORMAL;
            } else {
                mNextFocusType = FocusType.TYPE_NON_FOCUS;
                mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
            }
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateAfDefaultPreview());
        }

        @Override
        public void handleOnFaceDetected(boolean isFocused) {
            if (isAvailableFramePlatformDrawing() && (!isFaceLost()) && (mFocusMode == FocusMode.AF_S)) {
                changeState(new StateFaceDetectedAfterAfLocked());
                return;
            }

            if (mFocusMode != FocusMode.AF_C) {
                return;
            }

            State nextState;
            if (isBodyRectangle()) {
                nextState = isFocused ? new StateBodyDetectionInFocus() : new StateBodyDetectionOutFocus();
            } else {
                nextState = isFocused ? new StateFaceDetectionInFocus() : new StateFaceDetectionOutFocus();
            }
            changeState(nextState);
        }

        @Override
        public void handleUpdateFocusStatus(boolean isFocused) {
            if (mFocusMode == FocusMode.AF_C && isFocused) {
                changeState(new StateMultiFocusedLocked());
            }
        }
    }

    // Centre-area AF locked in focus. AF_C updates re-enter this state or drop to not focused,
    // redrawing the single frame each time.
    class StateCenterFocusedLocked extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_SINGLE_AUTO_FOCUS;
            mNextFocusState = SingleFocusFrameView.FocusState.FOCUSED;
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateAfDefaultPreview());
        }

        @Override
        public void handleUpdateFocusStatus(boolean isFocused) {
            if (mFocusMode == FocusMode.AF_C) {
                if (isFocused) {
                    changeState(new StateCenterFocusedLocked());
                } else {
                    changeState(new StateCenterNotFocusedLocked());
                }
            }
        }
    }

    // Centre-area AF not focused: the frame shows out of focus in AF_S and plain in other modes.
    class StateCenterNotFocusedLocked extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_SINGLE_AUTO_FOCUS;
            mNextFocusState = mFocusMode == FocusMode.AF_S ? SingleFocusFrameView.FocusState.OUT_OF_FOCUS
                    : SingleFocusFrameView.FocusState.NORMAL;
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateAfDefaultPreview());
        }

        @Override
        public void handleUpdateFocusStatus(boolean isFocused) {
            if (mFocusMode == FocusMode.AF_C) {
                if (isFocused) {
                    changeState(new StateCenterFocusedLocked());
                } else {
                    changeState(new StateCenterNotFocusedLocked());
                }
            }
        }
    }

    // Manual focus idle, nothing drawn. A touch moves to MF touch focus. A mode change goes to
    // face detection when a face is known, otherwise to the default state for the new mode.
    class StateMfDefaultPreview extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_NON_FOCUS;
            mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
        }

        @Override
        public void handleSetFocusPosition() {
            changeState(new StateMfTouchFocus());
        }

        @Override
        public void handleOnFocusModeChanged() {
            if (isFaceLost()) {
                State nextState =
                        mFocusMode.isAf() ? new StateAfDefaultPreview() : new StateMfDefaultPreview();
                changeState(nextState);
            } else {
                changeState(new StateFaceDetection());
            }
        }
    }

    // Touch frame in manual focus mode. AF start moves to MF touch scanning; clear returns to MF
    // default.
    class StateMfTouchFocus extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_TOUCH_FOCUS;
            mNextFocusState = SingleFocusFrameView.FocusState.NORMAL;
        }

        @Override
        public void handleAutoFocusStarted() {
            changeState(new StateMfTouchScanning());
        }

        @Override
        public void handleSetFocusPosition() {
            changeState(new StateMfTouchFocus());
        }

        @Override
        public void handleClearFocus() {
            changeState(new StateMfDefaultPreview());
        }

        @Override
        public void handleOnFocusModeChanged() {
            State nextState =
                    mFocusMode.isAf() ? new StateAfDefaultPreview() : new StateMfDefaultPreview();
            changeState(nextState);
        }
    }

    // Touch frame with no background while scanning in MF; the TRANSPARENT state also hides the
    // cancel button. Only an AF cancel leaves this state.
    class StateMfTouchScanning extends State {
        @Override
        public void entry() {
            mNextFocusType = FocusType.TYPE_TOUCH_FOCUS;
            mNextFocusState = SingleFocusFrameView.FocusState.TRANSPARENT;
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateMfTouchFocus());
        }
    }

    // AF running without faces or touch. With zoom or the CENTER area, it shows a focusing single
    // frame. Otherwise it draws nothing and drops the multi areas, so a multi lock entered before
    // new areas arrive draws none. The result goes to the centre or multi lock by area, and other
    // areas stay here. A face appearing moves to face scanning.
    class StateFocusScanning extends State {
        @Override
        public void entry() {
            if (mIsZooming || mFocusArea == FocusArea.CENTER) {
                mNextFocusType = FocusType.TYPE_SINGLE_AUTO_FOCUS;
                mNextFocusState = FocusState.FOCUSING;
            } else {
                mNextFocusType = FocusType.TYPE_NON_FOCUS;
                mNextFocusState = FocusState.NORMAL;
                mMultiAutoFocusArea = null;
            }
        }

        @Override
        public void handleOnAutoFocusDone(boolean isFocused) {
            switch (mFocusArea) {
                case CENTER:
                    State state = isFocused ? new StateCenterFocusedLocked() :
                            new StateCenterNotFocusedLocked();
                    changeState(state);
                    break;
                case MULTI:
                    state = isFocused ? new StateMultiFocusedLocked() :
                            new StateMultiNotFocusedLocked();
                    changeState(state);
                    break;
                default:
                    // Do nothing.
            }

        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateAfDefaultPreview());
        }

        @Override
        public void handleOnFaceDetected(boolean isFocused) {
            changeState(new StateFaceScanning());
        }
    }

    // Tracking an object before AF, with the tracking cancel button shown. AF start goes to
    // tracking scanning, AF done straight to the in-focus lock and loss to the lost state.
    // Stopping returns to face detection when a face is known, otherwise to AF default. Updates
    // and repeated start requests are ignored. Subclasses inherit these transitions.
    private class StateObjectTracking extends State {
        @Override
        public void entry() {
            mNextFocusState = FocusState.NORMAL;
            mNextFocusType = FocusType.TYPE_OBJECT_TRACKING;
        }

        @Override
        public void handleAutoFocusStarted() {
            changeState(new StateObjectTrackingFocusScanning());
        }

        @Override
        public void handleOnAutoFocusDone(boolean isFocused) {
            changeState(new StateObjectTrackingInLocked());
        }

        @Override
        public void handleObjectTrackingStopped() {
            if (isFaceLost()) {
                changeState(new StateAfDefaultPreview());
            } else {
                changeState(new StateFaceDetection());
            }
        }

        @Override
        public void handleOnObjectLost() {
            changeState(new StateObjectTrackingLost());
        }

        @Override
        public void handleOnTrackedObjectStateUpdated(Rect rect, boolean isLost) {

        }

        @Override
        public void handleStartObjectTracking() {

        }
    }

    // Tracking locked in focus. A loss moves to the lost-in-lock state only in AF_C; other modes
    // ignore the object-lost event here. AF cancel returns to plain tracking.
    class StateObjectTrackingInLocked extends StateObjectTracking {
        @Override
        public void entry() {
            mNextFocusState = FocusState.FOCUSED;
            mNextFocusType = FocusType.TYPE_OBJECT_TRACKING_IN_FOCUS;
        }

        @Override
        public void handleOnTrackedObjectStateUpdated(Rect rect, boolean isLost) {
            if (isAvailableFramePlatformDrawing() && mFocusMode == FocusMode.AF_S && isLost) {
                changeState(new StateObjectTrackingLostInLocked());
            }
        }

        @Override
        public void handleOnAutoFocusDone(boolean isFocused) {

        }

        @Override
        public void handleOnObjectLost() {
            if (mFocusMode == FocusMode.AF_C) {
                changeState(new StateObjectTrackingLostInLocked());
            }
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateObjectTracking());
        }
    }

    // Tracking with AF running. AF done goes to the in-focus lock, and a loss goes to the lost
    // scanning state.
    private class StateObjectTrackingFocusScanning extends StateObjectTracking {
        @Override
        public void entry() {
            mNextFocusState = FocusState.FOCUSING;
            mNextFocusType = FocusType.TYPE_OBJECT_TRACKING_IN_FOCUS;
        }

        @Override
        public void handleOnObjectLost() {
            changeState(new StateObjectTrackingLostFocusScanning());
        }

        @Override
        public void handleOnAutoFocusDone(boolean isFocused) {
            changeState(new StateObjectTrackingInLocked());
        }
    }

    // Object lost. While zooming with no face, it also draws the single frame. A re-found object
    // returns to tracking, and AF start moves to lost scanning. AF done picks the lost lock by its
    // result, a zoom change re-enters this state to re-pick the type, and stop goes straight to AF
    // default.
    class StateObjectTrackingLost extends StateObjectTracking {
        @Override
        public void entry() {
            mNextFocusState = FocusState.NORMAL;
            mNextFocusType =
                    mIsZooming && isFaceLost() ? FocusType.TYPE_OBJECT_TRACKING_WITH_FOCUS_FRAME :
                            FocusType.TYPE_OBJECT_TRACKING;
        }

        @Override
        public void handleObjectTrackingStopped() {
            changeState(new StateAfDefaultPreview());
        }

        @Override
        public void handleAutoFocusStarted() {
            changeState(new StateObjectTrackingLostFocusScanning());
        }

        @Override
        public void handleOnObjectLost() {

        }

        @Override
        public void handleOnAutoFocusDone(boolean isFocused) {
            if (isFocused) {
                changeState(new StateObjectTrackingLostInLocked());
            } else {
                changeState(new StateObjectTrackingLostInLockedOutFocus());
            }
        }

        @Override
        public void handleOnTrackedObjectStateUpdated(Rect rect, boolean isLost) {
            if (!isLost) {
                changeState(new StateObjectTracking());
            }
        }

        @Override
        public void handleOnZoomStepChanged() {
            changeState(new StateObjectTrackingLost());
        }
    }

    // Lost while AF runs. Any tracked update, whatever its flag, moves back to tracking scanning.
    private class StateObjectTrackingLostFocusScanning extends StateObjectTrackingLost {
        @Override
        public void entry() {
            mNextFocusState = FocusState.FOCUSING;
            mNextFocusType =
                    mIsZooming && isFaceLost() ? FocusType.TYPE_OBJECT_TRACKING_IN_FOCUS_WITH_FRAME :
                            FocusType.TYPE_OBJECT_TRACKING_IN_FOCUS;
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateObjectTrackingLost());
        }

        @Override
        public void handleOnAutoFocusDone(boolean isFocused) {
            if (isFocused) {
                changeState(new StateObjectTrackingLostInLocked());
            } else {
                changeState(new StateObjectTrackingLostInLockedOutFocus());
            }
        }

        @Override
        public void handleOnTrackedObjectStateUpdated(Rect rect, boolean isLost) {
            changeState(new StateObjectTrackingFocusScanning());
        }
    }

    // AF locked after the object was lost. A re-found object moves to the after-lock state in AF_S
    // and to the in-focus lock in AF_C. AF_C status updates switch between the focused and
    // out-of-focus variants, and AF done is ignored.
    class StateObjectTrackingLostInLocked extends StateObjectTrackingLost {
        @Override
        public void entry() {
            mNextFocusState = FocusState.FOCUSED;
            mNextFocusType =
                    mIsZooming && isFaceLost() ? FocusType.TYPE_OBJECT_TRACKING_IN_FOCUS_WITH_FRAME :
                            FocusType.TYPE_OBJECT_TRACKING_IN_FOCUS;
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateObjectTrackingLost());
        }

        @Override
        public void handleUpdateFocusStatus(boolean isFocused) {
            if (mFocusMode != FocusMode.AF_C) {
                return;
            }

            if (isFocused) {
                changeState(new StateObjectTrackingLostInLocked());
            } else {
                changeState(new StateObjectTrackingLostInLockedOutFocus());
            }
        }

        @Override
        public void handleOnTrackedObjectStateUpdated(Rect rect, boolean isLost) {
            if (!isLost) {
                if (mFocusMode == FocusMode.AF_S) {
                    changeState(new StateObjectTrackingAfterAfLocked());
                } else if (mFocusMode == FocusMode.AF_C) {
                    changeState(new StateObjectTrackingInLocked());
                }
            }
        }

        @Override
        public void handleOnAutoFocusDone(boolean isFocused) {

        }
    }

    // Out-of-focus variant with the NORMAL colour state and the same transitions as its parent.
    class StateObjectTrackingLostInLockedOutFocus extends StateObjectTrackingLostInLocked {
        @Override
        public void entry() {
            mNextFocusState = FocusState.NORMAL;
            mNextFocusType =
                    mIsZooming && isFaceLost() ? FocusType.TYPE_OBJECT_TRACKING_IN_FOCUS_WITH_FRAME :
                            FocusType.TYPE_OBJECT_TRACKING_IN_FOCUS;
        }

        @Override
        public void handleUpdateFocusStatus(boolean isFocused) {
            if (mFocusMode != FocusMode.AF_C) {
                return;
            }

            if (isFocused) {
                changeState(new StateObjectTrackingLostInLocked());
            } else {
                changeState(new StateObjectTrackingLostInLockedOutFocus());
            }
        }
    }

    // Object re-found after an AF_S lock. Losses are ignored, and AF cancel returns to tracking.
    class StateObjectTrackingAfterAfLocked extends StateObjectTracking {
        @Override
        public void entry() {
            mNextFocusState = FocusState.NORMAL;
            mNextFocusType = FocusType.TYPE_OBJECT_TRACKING_IN_FOCUS;
        }

        @Override
        public void handleOnAutoFocusCanceled() {
            changeState(new StateObjectTracking());
        }

        @Override
        public void handleOnObjectLost() {

        }
    }

    // True for two or more areas, or for one non-null area with non-zero width or height. Null,
    // empty, or a single zero-sized area counts as no areas. Example: a lone Rect(0, 0, 0, 0) is
    // invalid, so the multi frame is cleared.
    private boolean isValidMultiAutoFocusArea() {
        boolean ret = false;
        if (mMultiAutoFocusArea != null && mMultiAutoFocusArea.length != 0) {
            if (mMultiAutoFocusArea.length != 1) {
                ret = true;
            } else if (mMultiAutoFocusArea[0] != null
                    && (mMultiAutoFocusArea[0].width() != 0 || mMultiAutoFocusArea[0].height() != 0)) {
                ret = true;
            }
        }
        return ret;
    }

    // Draws the single frame coloured for mNextFocusState. While zooming, manual layouts use the
    // zoom-sized rect and the basic layout an empty one; otherwise the orientation-aware normal
    // rect is used. Nothing is drawn when there is no capture area.
    private void showSingleAutoFocusingView() {
        if (mCaptureArea == null) {
            return;
        }

        CamLog.d("inZoom: " + mIsZooming + "/ state: " + mNextFocusState);

        Rect focusRectangleSize;
        if (mIsZooming) {
            if (mCurrentCapturingMode.isBasicLayoutMode()) {
                focusRectangleSize = new Rect();
            } else {
                focusRectangleSize = getSingleAutoFocusRectInZoom();
            }
        } else {
            focusRectangleSize = getSingleAutoFocusRect();
        }

        SingleFocusFrameView.FocusColor normalColor;
        if (mFocusFrameColor == FocusFrameColor.WHITE) {
            normalColor = SingleFocusFrameView.FocusColor.NORMAL;
        } else {
            normalColor = SingleFocusFrameView.FocusColor.RED;
        }
        mSingleAfRect.setFocusRectangleColor(mIsZooming, mNextFocusState, normalColor);

        mSingleAfRect.setFocusFrame(focusRectangleSize);

        mSingleAfRect.setVisibility(View.VISIBLE);
    }

    // Centres a frame on the surface, with half sides taken from the active array. Width 4000 and
    // height 3000 give 4000 * 0.1 / 6 = 66 and 50, so the frame is 132 by 100 in portrait;
    // landscape swaps the half sides to 100 by 132. The surface is looked up with the preview's
    // width over height.
    private Rect getSingleAutoFocusRect() {
        Rect activeArraySize = PositionConverter.getInstance().getActiveArrayRect();
        Rect previewSize = PositionConverter.getInstance().getPreviewSize();
        Rect surfaceRect = LayoutDependencyResolver.getSurfaceViewRectOnDisplay(
                mActivity, (float) previewSize.width() / previewSize.height());

        // Half width and half height of the frame around the surface center.
        int focusRectangleWidth = (int) (activeArraySize.width() * SINGLE_AF_RECT_SIZE_RATIO / 6.0F);
        int focusRectangleHeight = (int) (activeArraySize.height() * SINGLE_AF_RECT_SIZE_RATIO / 6.0F);
        Rect ret;
        if (mUiOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ret = new Rect(
                    surfaceRect.centerX() - focusRectangleWidth,
                    surfaceRect.centerY() - focusRectangleHeight,
                    surfaceRect.centerX() + focusRectangleWidth,
                    surfaceRect.centerY() + focusRectangleHeight);
        } else {
            ret = new Rect(
                    surfaceRect.centerX() - focusRectangleHeight,
                    surfaceRect.centerY() - focusRectangleWidth,
                    surfaceRect.centerX() + focusRectangleHeight,
                    surfaceRect.centerY() + focusRectangleWidth);
        }

        return ret;
    }

    // Unlike the normal frame, this one depends only on the surface and ignores the UI
    // orientation.
    private Rect getSingleAutoFocusRectInZoom() {
        Rect previewSize = PositionConverter.getInstance().getPreviewSize();
        Rect surfaceRect = LayoutDependencyResolver.getSurfaceViewRectOnDisplay(
                mActivity, (float) previewSize.width() / previewSize.height());

        // Half width and half height of the frame around the surface center.
        int focusRectangleWidth = (int) (surfaceRect.width() * SINGLE_AF_ZOOM_RECT_SIZE_RATIO / 2.0F);
        int focusRectangleHeight = (int) (surfaceRect.height() * SINGLE_AF_ZOOM_RECT_SIZE_RATIO / 2.0F);

        Rect ret = new Rect(
                surfaceRect.centerX() - focusRectangleWidth,
                surfaceRect.centerY() - focusRectangleHeight,
                surfaceRect.centerX() + focusRectangleWidth,
                surfaceRect.centerY() + focusRectangleHeight);

        return ret;
    }

    // Does nothing when the platform draws frames. Each valid area is converted to view
    // coordinates and replaced by a fixed-size square about its centre. Squares not fully inside
    // the surface are dropped. Example: centre (100, 100) with size 60 gives (70, 70, 130, 130).
    // Invalid areas clear the multi frame.
    private void showMultiAutoFocusingView() {
        if (isAvailableFramePlatformDrawing()) {
            return;
        }

        if (isValidMultiAutoFocusArea()) {
            CamLog.d("rect: " + mMultiAutoFocusArea.length);
            LinkedList<Rect> posList = new LinkedList<Rect>();
            Rect previewSize = PositionConverter.getInstance().getPreviewSize();
            Rect surfaceRect = LayoutDependencyResolver.getSurfaceViewRectOnDisplay(
                    mActivity, (float) previewSize.width() / previewSize.height());

            for (Rect position : mMultiAutoFocusArea) {
                if (position == null) {
                    continue;
                }

                Rect rect = PositionConverter.getInstance().convertFromActiveArrayToView(position);
                int multiFocusFrameSize = mActivity.getResources().getDimensionPixelSize(R.dimen.multi_focus_frame_size);
                rect.left = rect.centerX() - multiFocusFrameSize / 2;
                rect.top = rect.centerY() - multiFocusFrameSize / 2;
                rect.right = rect.left + multiFocusFrameSize;
                rect.bottom = rect.top + multiFocusFrameSize;

                if (surfaceRect.contains(rect)) {
                    posList.add(rect);
                }
            }

            mMultiAfRect.setFocusFrames(posList);
        } else {
            clearMultiAutoFocus();
        }
    }

    private boolean isAnimalEyeDetectionAvailable() {
        if (!PlatformCapability.isVideoFaceEyeDetectionAndObjectTrackingSupported()
                && (mCurrentCapturingMode.isVideo())) {
            return false;
        }

        CameraInfo.CameraId id = CameraProSetting.getInstance().getCurrentCameraId();
        if (PlatformCapability.isAnimalEyeDetectionAvailable(id)) {
            return true;
        }

        return false;
    }

    // Finds the selected face by id in the last result and reports whether its type is a human or
    // animal body. Returns false when the face list is empty or no face matches the id.
    private boolean isBodyRectangle() {

        String selectedUuid = getSelectedFaceUuId(mLastFaceDetectionResult);
        if (selectedUuid == null) {
            return false;
        }

        boolean ret = false;
        for (CameraStatusNotifier.ExtFace face : mLastFaceDetectionResult.getFaceList()) {
            if (selectedUuid.equals(String.valueOf(face.getId()))) {
                CaptureResultNotifier.FaceRectType type = face.getFaceRectType();
                if (type == CaptureResultNotifier.FaceRectType.HUMAN_BODY
                        || type == CaptureResultNotifier.FaceRectType.ANIMAL_BODY) {
                    ret = true;
                }
                break;
            }
        }
        return ret;
    }

    private void startFaceDetection() {
        sendEvent(Event.EVENT_FACE_DETECTION_STARTED);
    }

    // A null last result is what every face-lost check in the states relies on.
    private boolean isFaceLost() {
        return mLastFaceDetectionResult == null;
    }

    // Tracks whether the camera has adopted a face picked by a tap. A trigger point of (-1, -1)
    // means it is not waiting. The wait ends when the selected face in a detection result contains
    // the point, when a result is invalid, or after 500 ms. Any pending release callback then runs
    // once and the timeout is cancelled.
    private class FaceReflectChecker {
        private static final long WAIT_FOR_FACE_REFLECTED_TIME_MILLIS = 500;

        private Point mFaceAreaTriggerPoint = new Point(-1, -1);

        private FaceReflectedCallback mCallback;

        /**
         * Ends the wait even if no matching result arrives.
         */
        private Runnable mTimeoutTask = new Runnable() {
            @Override
            public void run() {
                notifyFaceReflected();
            }
        };

        /**
         * Does nothing unless face touch capture is on. The timeout is restarted, so repeated taps
         * wait 500 ms from the latest one.
         */
        public void requestToWaitForFaceReflected(Point triggerPoint) {
            if (!mIsFaceTouchCaptureEnabled) {
                return;
            }
            mFaceAreaTriggerPoint = triggerPoint;
            mHandler.removeCallbacks(mTimeoutTask);
            mHandler.postDelayed(mTimeoutTask, WAIT_FOR_FACE_REFLECTED_TIME_MILLIS);
        }

        /**
         * Only the selected face is tested, so a different face containing the point does not end
         * the wait.
         */
        public void check(CameraStatusNotifier.DetectedFace lastFaceDetectionResult) {
            if (FaceDetectUtil.isValidFaceDetectionResult(lastFaceDetectionResult)) {
                Rect faceRect =
                        lastFaceDetectionResult.getFaceList().get(lastFaceDetectionResult.getSelectedFaceIndex())
                                .getRect();

                if (faceRect.contains(mFaceAreaTriggerPoint.x, mFaceAreaTriggerPoint.y)) {
                    notifyFaceReflected();
                }
            } else {
                notifyFaceReflected();
            }
        }

        /**
         * Resets the point first, so isWaitingForFaceReflected is already false inside the
         * callback. The callback is cleared after it runs, so it fires once and new presses are
         * accepted again.
         */
        private void notifyFaceReflected() {
            mFaceAreaTriggerPoint.x = -1;
            mFaceAreaTriggerPoint.y = -1;
            if (mCallback != null) {
                mCallback.onFaceReflected();
                setFaceReflectCb(null);
            }
            mHandler.removeCallbacks(mTimeoutTask);
        }

        public boolean isWaitingForFaceReflected() {
            return (mFaceAreaTriggerPoint.x >= 0 && mFaceAreaTriggerPoint.y >= 0);
        }

        /**
         * A stored callback means a release is still waiting to be delivered.
         */
        public boolean isWaitingForCapturing() {
            return (mCallback != null);
        }

        public void setFaceReflectCb(FaceReflectedCallback cb) {
            mCallback = cb;
        }
    }

    private interface FaceReflectedCallback {
        void onFaceReflected();
    }
}

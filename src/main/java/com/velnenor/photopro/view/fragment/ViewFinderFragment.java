/*
 * Hosts the camera preview surface and the overlays drawn on top of it: focus rectangles, two hint
 * text controllers, the self-timer countdown, burst frame, grid line, histogram, level meter, a
 * black cover and an external display message. Lifecycle callbacks create the PreviewSurfaceView
 * in code, lay a black view over it and register LiveData observers that relayout and rotate
 * overlays when the basic or manual UI orientation changes. Camera events and setting changes
 * arrive through the CameraEventListener methods and are routed to the hint text controllers and
 * to FocusRectangles. Surface sizing runs from resizeSurfaceContainer through resizeSurface to
 * resizeSurfaceScope, and readiness goes out through SurfaceListener. Focus rectangle views are
 * inflated on a worker thread by setupFinderView and joined in inflateFocusRectanglesIfNeeded, so
 * pre-inflated views are used only when setupFinderView ran first.
 */
package com.velnenor.photopro.view.fragment;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.OrientationService;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.R;
import com.velnenor.photopro.SystemEventNotifier;
import com.velnenor.photopro.UpdateDisplayMonitor;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.BurstFeedback;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.configuration.parameters.GridLine;
import com.velnenor.photopro.configuration.parameters.ModeDialGuide;
import com.velnenor.photopro.configuration.parameters.TouchCapture;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.ZoomRatio;
import com.velnenor.photopro.configuration.parameters.ZoomStep;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.PlatformDependencyResolver;
import com.velnenor.photopro.mediasaving.StoreDataResult;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SelfTimerInterface;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CommonUtility;
import com.velnenor.photopro.util.CoordinateUtil;
import com.velnenor.photopro.util.PerfLog;
import com.velnenor.photopro.util.PositionConverter;
import com.velnenor.photopro.util.ResourceUtil;
import com.velnenor.photopro.util.ThreadUtil;
import com.velnenor.photopro.util.ViewExtensionsKt;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.CameraEventListener;
import com.velnenor.photopro.view.FastLayoutAsyncInflateItems;
import com.velnenor.photopro.view.GestureShutterView;
import com.velnenor.photopro.view.HorizontalLevelMeterView;
import com.velnenor.photopro.view.LayoutAsyncInflateItems;
import com.velnenor.photopro.view.LayoutDependencyResolver;
import com.velnenor.photopro.view.ManualOrientationLockController;
import com.velnenor.photopro.view.ManualOrientationLockController.ManualUiOrientation;
import com.velnenor.photopro.view.MessageController;
import com.velnenor.photopro.view.SelfTimerCountDownView;
import com.velnenor.photopro.view.focus.FocusActionListener;
import com.velnenor.photopro.view.focus.FocusRectangles;
import com.velnenor.photopro.view.focus.FocusRectangles.Event;
import com.velnenor.photopro.view.focus.FocusRectanglesViewList;
import com.velnenor.photopro.view.hint.HintTextAutoPowerOff;
import com.velnenor.photopro.view.hint.HintTextBokehCondition;
import com.velnenor.photopro.view.hint.HintTextContent;
import com.velnenor.photopro.view.hint.HintTextThermalWarning;
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage;
import com.velnenor.photopro.view.hint.HintTextUnavailableSetting;
import com.velnenor.photopro.view.hint.HintTextViewController;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.viewmodel.ThermalViewModel;
import com.velnenor.photopro.view.viewmodel.ViewModelProviderExtensionsKt;
import com.velnenor.photopro.view.viewmodel.WbViewModel;
import com.velnenor.photopro.view.widget.CustomConstraintLayout;
import com.velnenor.photopro.view.widget.FinderArea;
import com.velnenor.photopro.view.widget.HistogramView;
import com.velnenor.photopro.view.widget.PreviewSurfaceView;
import com.velnenor.photopro.viewfinder.InflateItem;
import com.velnenor.photopro.viewfinder.InflateTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Many fields below stay null until onCreateView or inflateOverlayIfNeeded runs, and
 * mPreviewSurfaceView is nulled again in onDestroyView, which is why nearly every public method
 * checks for null before touching a view.
 */
public class ViewFinderFragment extends Fragment implements CameraEventListener {
    private static final String TAG = "ViewFinder";

    /**
     * The black cover is created in code without an id, so showBlackScreen and hideBlackScreen
     * find it again by this tag through findViewWithTag.
     */
    private static final String BLACK_SCREEN_VIEW_TAG = "black_screen";

    /**
     * Created in onCreateView and released and nulled in onDestroyView; calls that arrive outside
     * that window see null and return early or return false.
     */
    private PreviewSurfaceView mPreviewSurfaceView = null;
    /**
     * One callback instance for the fragment's lifetime; it turns surface size changes into
     * onSurfacePrepared and finalization into onSurfaceFinalized on mSurfaceListener.
     */
    private final PreviewSurfaceView.LifeCycleCallback mSurfaceLifeCycleCallback = new SurfaceLifeCycleCallback();
    /**
     * May be null; notifyOnSurfacePrepared and notifyOnSurfaceFinalized then do nothing.
     */
    private SurfaceListener mSurfaceListener;

    private Activity mActivity;

    private FinderArea mFinderArea;
    /**
     * Kept separately from mFinderArea so a listener set before the view exists is applied in
     * onCreateView and applied again in onResume.
     */
    private FinderArea.OnFinderAreaTouchListener mFinderAreaTouchListener = null;
    private SelfTimerCountDownView mSelfTimerCountDownView;

    private View mBurstFrameView;
    private Rect mSurfaceRect;
    /**
     * Both controllers attach to the same container; the info controller carries the thermal
     * warning, while the bottom controller carries almost every other message and drives the
     * ThermalViewModel hint visibility flag.
     */
    private HintTextViewController mInfoHintText;
    private HintTextViewController mBottomHintText;
    /**
     * Recorded by changeToLayoutPattern before any view check, so the orientation observer can
     * tell whether a recording transition is in progress even while the view is absent.
     */
    private CameraEvent mLatestCameraEvent = CameraEvent.INIT;
    /**
     * True when the current zoom step lies outside the optical range for the camera; recomputed on
     * zoom changes and passed to FocusRectangles.
     */
    private boolean mIsDigitalZooming = false;
    private HistogramView mHistogramView;
    private MessageController mMessageController;

    /**
     * Holds ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE from the activity view model; only basic
     * layout mode uses it directly, manual mode reads ManualOrientationLockController instead.
     */
    private int mOrientation = ORIENTATION_PORTRAIT;

    public static ViewFinderFragment newInstance() {
        return new ViewFinderFragment();
    }

    /**
     * Writes at error level under the "TraceLog" tag so the line shows at any log level, with
     * wall-clock milliseconds, this class's tag and the calling thread's name.
     */
    private static void logPerformance(String log) {
        Log.e("TraceLog", "[PERFORMANCE] [TIME = " + System.currentTimeMillis()
                + "] [" + TAG + "] [" + Thread.currentThread().getName() + " : " + log + "]");
    }

    /**
     * Set the surface listener to be notified surface is ready.
     *
     * @param listener Set the interface for callback when SurfaceView is ready.
     */
    public void setSurfaceListener(SurfaceListener listener) {
        mSurfaceListener = listener;
    }

    /**
     * Set the hint text show listener to be notified hint text is shown or not.
     *
     * @param listener Set the interface for callback when Hint text is shown or not.
     */
    public void setOnHintTextShowListener(OnHintTextShowListener listener) {
        // HintTextListenerImpl calls this listener without a null check, so it must be set before
        // any hint text is shown or hidden.
        mOnHintTextShowListener = listener;
    }

    public void setMessageController(MessageController messageController) {
        // Used without a null check by both orientation observers, so it must be set before the
        // first orientation value is delivered.
        mMessageController = messageController;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        PerfLog.FRAGMENT_ON_CREATE_VIEW.begin();
        // Cached for context and resource lookups by later methods that may run when getActivity()
        // is not handy.
        mActivity = getActivity();

        View rootView = inflater.inflate(R.layout.fragment_view_finder, container, false);

        ViewGroup surfaceContainer = rootView.findViewById(R.id.surface_container);
        mFinderArea = rootView.findViewById(R.id.finder_area);
        // Applies a listener registered before the view existed; setOnFinderAreaTouchListener
        // covers the case where the view already exists.
        if (mFinderAreaTouchListener != null) {
            mFinderArea.setOnFinderAreaTouchListener(mFinderAreaTouchListener);
        }

        if (CamLog.DEBUG) {
            CamLog.d("new PreviewSurfaceView : E");
        }
        PerfLog.NEW_SURFACE.begin();
        // The preview surface is created in code rather than from the layout and timed with
        // PerfLog around construction and insertion.
        mPreviewSurfaceView = new PreviewSurfaceView(mActivity);
        PerfLog.NEW_SURFACE.end();
        if (CamLog.DEBUG) {
            CamLog.d("new PreviewSurfaceView : X");
        }

        // Routes surface size changes and finalization into SurfaceLifeCycleCallback, which is the
        // path by which SurfaceListener learns the surface is usable.
        mPreviewSurfaceView.initialize(mSurfaceLifeCycleCallback);

        if (CamLog.DEBUG) {
            CamLog.d("addView(PreviewSurface) : E");
        }
        PerfLog.ADD_VIEW_SURFACE.begin();
        surfaceContainer.addView(mPreviewSurfaceView);
        PerfLog.ADD_VIEW_SURFACE.end();
        if (CamLog.DEBUG) {
            CamLog.d("addView(PreviewSurface) : X");
        }

        // Added after the surface so it sits above it; it starts visible and covers the preview
        // until hideBlackScreen is called.
        final View blackScreen = new View(mActivity);
        blackScreen.setTag(BLACK_SCREEN_VIEW_TAG);
        blackScreen.setBackgroundColor(Color.BLACK);
        surfaceContainer.addView(blackScreen,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
        blackScreen.setVisibility(View.VISIBLE);
        // Moves the cover to the top of the container's children so nothing added earlier can draw
        // over it.
        blackScreen.bringToFront();

        // Inflates the overlay stub if it is still a stub, so the hint text container exists
        // before the controllers are built.
        setupHintText(rootView);

        final View dim = rootView.findViewById(R.id.dim);
        ModeViewModel modeViewModel = requireViewModel(ModeViewModel.class);
        // The dim layer follows dial visibility only while the mode dial guide setting is ON; with
        // any other value it stays GONE even when the dial is shown.
        modeViewModel.getDialVisibility().observe(getViewLifecycleOwner(), visible -> {
            ModeDialGuide modeDialGuide = CameraProSetting.getInstance().get(CommonSettings.MODE_DIAL_GUIDE);
            if (modeDialGuide == ModeDialGuide.ON) {
                dim.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else {
                dim.setVisibility(View.GONE);
            }
        });
        PerfLog.FRAGMENT_ON_CREATE_VIEW.end();

        // The histogram view is registered as a display update listener only when the host
        // activity is an UpdateDisplayMonitor; the cast requires histogram_view to implement the
        // listener, and onDestroyView unregisters it.
        if (mActivity instanceof UpdateDisplayMonitor) {
            mUpdateDisplayMonitor = (UpdateDisplayMonitor) mActivity;
            mUpdateDisplayMonitor.registerUpdateDisplayListener(
                    (UpdateDisplayMonitor.UpdateDisplayListener) rootView.findViewById(R.id.histogram_view));
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        PerfLog.FRAGMENT_ON_ACTIVITY_CREATED.begin();
        // The orientation observer below drives both focus rectangle orientation and relocation of
        // rotatable views in basic layout mode.
        super.onActivityCreated(savedInstanceState);

        PhotoProActivityViewModel activityViewModel =
                ViewModelProviderExtensionsKt.getActivityViewModelProvider(requireActivity())
                        .get(PhotoProActivityViewModel.class);
        activityViewModel.getOrientation().observe(getViewLifecycleOwner(), layoutOrientation -> {
            // Maps the activity's layout orientation to the configuration constant stored in
            // mOrientation.
            mOrientation = layoutOrientation.isPortrait() ? ORIENTATION_PORTRAIT
                    : ORIENTATION_LANDSCAPE;
            // The sensor orientation is always updated, but the UI orientation of the rectangles
            // is left alone in manual mode and while recording starts, resumes, pauses or stops;
            // PREVIEW_STARTED reapplies it later.
            if (mFocusRectangles != null) {
                mFocusRectangles.setSensorOrientation(mOrientation);
                boolean changing = mLatestCameraEvent == CameraEvent.RECORDING_STARTED
                        || mLatestCameraEvent == CameraEvent.RECORDING_RESUMED
                        || mLatestCameraEvent == CameraEvent.RECORDING_PAUSED
                        || mLatestCameraEvent == CameraEvent.RECORDING_STOPPED;
                boolean isDrawable = getCapturingMode().isBasicLayoutMode() && !changing;
                if (isDrawable) {
                    mFocusRectangles.setUiOrientation(mOrientation);
                }
            }
            // In manual mode rotation is handled by the ManualOrientationLockController observer
            // in onViewCreated instead.
            if (getCapturingMode().isBasicLayoutMode()) {
                relocateRotatableView();
                mMessageController.rotateDialog();
            }
            // The external display message is rotated in every mode because its own method chooses
            // between basic and manual orientation.
            rotateExtDispMessageView();
        });
        PerfLog.FRAGMENT_ON_ACTIVITY_CREATED.end();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        PerfLog.FRAGMENT_ON_VIEW_CREATED.begin();
        super.onViewCreated(view, savedInstanceState);

        // Each size change of the surface view relays out the overlays to the new surface
        // rectangle.
        mPreviewSurfaceView.setOnViewSizeChangedListener((width, height) -> {
            layoutOverlay();
        });

        WbViewModel wbViewModel = requireViewModel(WbViewModel.class);
        // INVISIBLE rather than GONE keeps the rectangles' layout while the white balance view
        // model asks for overlays to be hidden.
        wbViewModel.isNeedHideOverlayViews().observe(getViewLifecycleOwner(), needHide -> {
            if (needHide) {
                setRectanglesVisibility(View.INVISIBLE);
            } else {
                setRectanglesVisibility(View.VISIBLE);
            }
        });

        // UNKNOWN means the manual orientation is not yet known; resizeSurfaceContainer would also
        // return early in manual mode for that value.
        ManualOrientationLockController.getCurrentUiOrientation().observe(getViewLifecycleOwner(),
                orientation -> {
                    if (orientation != ManualUiOrientation.UNKNOWN) {
                        resizeSurfaceContainer();
                    }
                });

        ManualFinderOverlayViewModel manualFinderOverlayViewModel =
                requireViewModel(ManualFinderOverlayViewModel.class);
        manualFinderOverlayViewModel.isLevelMeterVisible().observe(getViewLifecycleOwner(),
                visible -> {
                    // The level meter is looked up on every change rather than cached; getView()
                    // is non-null here because the observer is bound to the view lifecycle.
                    HorizontalLevelMeterView levelMeter = getView().findViewById(R.id.level_meter);
                    if (visible) {
                        levelMeter.enable();
                    } else {
                        levelMeter.disable();
                    }
                });
        manualFinderOverlayViewModel.getOnSpiritLevelChangedEvent().observe(getViewLifecycleOwner(),
                spiritLevelInfo -> {
                    HorizontalLevelMeterView levelMeter = getView().findViewById(R.id.level_meter);
                    levelMeter.onSpiritLevelChanged(
                            spiritLevelInfo.getOrientation(),
                            spiritLevelInfo.getPitch(),
                            spiritLevelInfo.getRoll());
                });
        manualFinderOverlayViewModel.getOnHistogramChangedEvent().observe(getViewLifecycleOwner(),
                result -> {
                    // The histogram view stays null until inflateOverlayIfNeeded has run, so
                    // events before that are dropped.
                    if (mHistogramView != null) {
                        mHistogramView.onHistogramChanged(result);
                    }
                });
        manualFinderOverlayViewModel.isHistogramVisible().observe(getViewLifecycleOwner(),
                visible -> {
                    if (mHistogramView != null) {
                        if (visible) {
                            mHistogramView.setVisibility(View.VISIBLE);
                        } else {
                            mHistogramView.setVisibility(View.GONE);
                        }
                    }
                });
        // A manual orientation change relays out the surface container, rotatable views, dialog
        // and external display message; focus rectangles get portrait only for PORTRAIT and
        // landscape for every other known value.
        ManualOrientationLockController.getCurrentUiOrientation().observe(getViewLifecycleOwner(),
                orientation -> {
                    if (orientation != ManualUiOrientation.UNKNOWN) {
                        resizeSurfaceContainer();
                        relocateRotatableView();
                        mMessageController.rotateDialog();
                        rotateExtDispMessageView();
                        if (mFocusRectangles != null) {
                            if (orientation == ManualUiOrientation.PORTRAIT) {
                                mFocusRectangles.setUiOrientation(ORIENTATION_PORTRAIT);
                            } else {
                                mFocusRectangles.setUiOrientation(ORIENTATION_LANDSCAPE);
                            }
                        }
                    }
                });
        PerfLog.FRAGMENT_ON_VIEW_CREATED.end();
    }

    @Override
    public void onResume() {
        PerfLog.FRAGMENT_ON_RESUME.begin();
        if (CamLog.DEBUG) {
            CamLog.d("Invoke.");
        }
        super.onResume();

        // Reapplies the touch listener in case it was replaced while paused.
        if (getView() != null) {
            mFinderArea.setOnFinderAreaTouchListener(mFinderAreaTouchListener);
        }
        // Restores hints after a pause: every info hint is shown, while the bottom controller is
        // shown at HIGH priority.
        updateHintTextForOverlayControl();
        updateGridLine();
        // The white balance sampling rectangle starts hidden after resume; onWbCustomStarted shows
        // it again.
        setCustomWbSamplingRectangleVisibility(false);
        // Recomputes constraints and surface size with forceRetry, so the surface is resized even
        // if its size did not change.
        resizeSurfaceContainer();
        PerfLog.FRAGMENT_ON_RESUME.end();
    }

    @Override
    public void onPause() {
        PerfLog.FRAGMENT_ON_PAUSE.begin();
        super.onPause();
        // Clears the thermal view model's visibility state along with hiding rectangles, so no
        // thermal or focus overlay state carries over into the next resume.
        requireThermalViewModel().setThermalInvisible();
        setRectanglesVisibility(View.GONE);
        // Resets the bottom controller's already-displayed flags so its hint texts can be
        // displayed again after the next resume.
        resetHintTextAlreadyDisplayedFlags();
        if (mFocusRectangles != null) {
            mFocusRectangles.resetAf();
        }
        PerfLog.FRAGMENT_ON_PAUSE.end();
    }

    @Override
    public void onDestroyView() {
        PerfLog.FRAGMENT_ON_DESTROY_VIEW.begin();
        // getView() still returns the root inside onDestroyView, so the lookups below can find
        // child views before the fragment drops its reference.
        super.onDestroyView();

        if (mPreviewSurfaceView != null) {
            // The surface is taken out of its container before release, and removeSurface needs
            // mPreviewSurfaceView non-null, so nulling must come last.
            removeSurface();
            mPreviewSurfaceView.release();
            mPreviewSurfaceView = null;
        }
        if (getView() != null) {
            HorizontalLevelMeterView view = getView().findViewById(R.id.level_meter);
            if (view != null) {
                view.release();
            }
        }
        // Mirrors the registration in onCreateView with the same histogram view; the monitor
        // reference is dropped either way.
        if (mUpdateDisplayMonitor != null) {
            final View view = getView();
            if (view != null) {
                mUpdateDisplayMonitor.unregisterUpdateDisplayListener(
                        (UpdateDisplayMonitor.UpdateDisplayListener) view.findViewById(R.id.histogram_view));
            }
            mUpdateDisplayMonitor = null;
        }
        PerfLog.FRAGMENT_ON_DESTROY_VIEW.end();
    }

    /**
     * Resize the surface of PreviewSurfaceView based on given holder.
     *
     * @param holder     The information to resize surface.
     * @param forceRetry If true, resize even when the size is unchanged.
     */
    public void resizeSurface(CameraSettingsHolder holder, boolean forceRetry) {
        // Computes the target buffer size from the settings; when resizeSurfaceScope leaves the
        // size alone, readiness is announced here directly, otherwise it arrives through
        // SurfaceLifeCycleCallback.onSurfaceSizeChanged.
        Rect rect = calculateSurfaceSize(holder);
        boolean isAvailable = resizeSurfaceScope(rect, forceRetry);
        if (!isAvailable) {
            notifyOnSurfacePrepared();
        }
        // Shown even when the resize was skipped, so a hidden surface becomes visible after any
        // resize request.
        showSurface();
    }

    private void showSurface() {
        // Checks isShown to avoid calling show on a surface that is already visible.
        if (mPreviewSurfaceView != null && !mPreviewSurfaceView.isShown()) {
            mPreviewSurfaceView.show();
        }
    }

    /**
     * Hide the PreviewSurfaceView.
     */
    public void hideSurface() {
        // Counterpart of showSurface; does nothing when the view is gone or already hidden.
        if (null != mPreviewSurfaceView && mPreviewSurfaceView.isShown()) {
            mPreviewSurfaceView.hide();
        }
    }

    /**
     * Do layout for overlay views.
     */
    public void layoutOverlay() {
        final View v = getView();
        if (v == null) {
            return;
        }
        // The rectangle is read once and captured by the posted runnables, so all three overlays
        // use the same size even if the surface changes before they run.
        final Rect rect = mPreviewSurfaceView.getRect();
        final View finderOverlay = v.findViewById(R.id.finder_overlay);
        finderOverlay.setVisibility(View.VISIBLE);

        // The finder overlay gets the surface's sides swapped: a 1080 by 1440 rectangle gives an
        // overlay 1440 wide and 1080 tall. Params are applied in a posted runnable, after the
        // current layout pass.
        finderOverlay.post(() -> {
            ViewGroup.LayoutParams params = finderOverlay.getLayoutParams();
            params.width = rect.height();
            params.height = rect.width();
            finderOverlay.setLayoutParams(params);
        });
        // Constraints are updated immediately while the size lands in the posted runnable, so the
        // two together describe the overlay only after both have run.
        resizeFinderOverlay();

        final View focusRectangles = v.findViewById(R.id.focus_rectangles);
        // Focus rectangles keep the surface's own width and height, unlike the finder overlay.
        focusRectangles.post(() -> {
            ViewGroup.LayoutParams params = focusRectangles.getLayoutParams();
            params.height = rect.height();
            params.width = rect.width();
            focusRectangles.setLayoutParams(params);
        });
        resizeRectangleContainer();

        final View gestureShutter = v.findViewById(R.id.gesture_shutter);
        gestureShutter.post(() -> {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            params.height = rect.height();
            params.width = rect.width();
            // Uses the same top margin as the preview surface in resizeSurfaceScope, so the
            // gesture area lines up with the surface.
            params.topMargin = getFixedLeftAreaMargin();
            gestureShutter.setLayoutParams(params);
        });
    }

    /**
     * Should be called when preview is started.
     * Updates bokeh hint text only if option is Bokeh ON.
     */
    public void onPreviewStarted() {
        // Replays the bokeh status and quality flag cached by updateBokehHintText, so the hint
        // reflects the last result once preview is running again.
        Bokeh option = CameraProSetting.getInstance().get(CameraSettings.BOKEH);

        if (option == Bokeh.ON) {
            updateBokehHintText(mBokehStatus, mIsQualityLow);
        }
    }

    /**
     * Rotate surface container based on ui orientation.
     */
    public void resizeSurfaceContainer() {
        // No-op before the view exists or after it is destroyed.
        if (getView() == null) {
            return;
        }

        ConstraintLayout layout = getView().findViewById(R.id.view_finder_root);
        if (layout == null) {
            return;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        // Basic layout pins the preview to the top and sides with no margins and a 9:16
        // width-to-height ratio; the bottom is left unconstrained so the ratio sets the height.
        if (getCapturingMode().isBasicLayoutMode()) {
            constraintSet.connect(R.id.fragment_view_finder_preview, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.fragment_view_finder_preview, ConstraintSet.BOTTOM,
                    ConstraintSet.UNSET, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.fragment_view_finder_preview, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(R.id.fragment_view_finder_preview, ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.setMargin(R.id.fragment_view_finder_preview, ConstraintSet.TOP, 0);
            constraintSet.setMargin(R.id.fragment_view_finder_preview, ConstraintSet.BOTTOM, 0);
            constraintSet.setMargin(R.id.fragment_view_finder_preview, ConstraintSet.START, 0);
            constraintSet.setMargin(R.id.fragment_view_finder_preview, ConstraintSet.END, 0);
            constraintSet.setDimensionRatio(R.id.fragment_view_finder_preview, "9:16");
        } else {
            // Manual layout waits for a known orientation; with UNKNOWN it returns before applying
            // constraints or resizing the surface.
            ManualUiOrientation orientation = ManualOrientationLockController.getCurrentOrientation();
            if (orientation == ManualUiOrientation.UNKNOWN) {
                if (CamLog.DEBUG) {
                    CamLog.d("resizeSurfaceContainer failed because orientation is not ready");
                }
                return;
            } else {
                if (CamLog.DEBUG) {
                    CamLog.d("Manual ViewFinder Ui Orientation: " + orientation);
                }
            }

            constraintSet.connect(R.id.fragment_view_finder_preview, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.fragment_view_finder_preview, ConstraintSet.BOTTOM,
                    ConstraintSet.UNSET, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.fragment_view_finder_preview, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(R.id.fragment_view_finder_preview, ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END);
            // The top margin reserves the left control area width from getLeftAreaMargin.
            constraintSet.setMargin(R.id.fragment_view_finder_preview,
                    ConstraintSet.TOP, getLeftAreaMargin());
            constraintSet.setMargin(R.id.fragment_view_finder_preview,
                    ConstraintSet.BOTTOM, 0);
            // In HORIZON the start margin makes room for the camera status bar; other orientations
            // use no start margin.
            if (orientation == ManualUiOrientation.HORIZON) {
                constraintSet.setMargin(R.id.fragment_view_finder_preview,
                        ConstraintSet.START, getBottomMargin());
            } else {
                constraintSet.setMargin(R.id.fragment_view_finder_preview,
                        ConstraintSet.START, 0);
            }
            constraintSet.setMargin(R.id.fragment_view_finder_preview,
                    ConstraintSet.END, 0);

            // Manual layout uses a 3:4 width-to-height ratio.
            constraintSet.setDimensionRatio(R.id.fragment_view_finder_preview, "3:4");
        }

        constraintSet.applyTo(layout);
        // Builds a fresh settings holder and forces a resize so the surface follows the new
        // constraints even if its buffer size is unchanged.
        resizeSurface(CameraProSetting.getInstance()
                .createCameraSettingsHolder(), true);
        // The accessibility dummy view is resized after the preview so its margins match the
        // current mode and orientation.
        resizeTalkBackDummyView();
    }

    /**
     * Set the finder area touch listener to detect touch event and double tap event.
     *
     * @param listener The touch listener to detect touch event and double tap event.
     */
    public void setOnFinderAreaTouchListener(FinderArea.OnFinderAreaTouchListener listener) {
        // Stored first so onCreateView and onResume can apply it later if the finder area does not
        // exist yet.
        mFinderAreaTouchListener = listener;
        if (mFinderArea != null) {
            mFinderArea.setOnFinderAreaTouchListener(mFinderAreaTouchListener);
        }
    }

    /**
     * Set the focus action listener to be notified when focus position is changed by user.
     *
     * @param listener Focus action listener.
     */
    public void setFocusActionListener(FocusActionListener listener) {
        mFocusActionListener = listener;
    }

    /**
     * Show black screen.
     */
    public void showBlackScreen() {
        // Does nothing before onCreateView or after the view is destroyed, since the cover lives
        // inside the fragment's view.
        View root = getView();
        if (root != null) {
            View blackScreen = root.findViewWithTag(BLACK_SCREEN_VIEW_TAG);
            if (blackScreen != null) {
                blackScreen.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hide black screen.
     */
    public void hideBlackScreen() {
        View root = getView();
        if (root != null) {
            View blackScreen = root.findViewWithTag(BLACK_SCREEN_VIEW_TAG);
            if (blackScreen != null) {
                blackScreen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Showing the message rotates it first so its layout matches the current orientation before it
     * appears; hiding just sets GONE.
     */
    public void switchExtDispMessage(boolean hideSurface) {
        final View view = getView();
        if (view != null) {
            ConstraintLayout extDispMessageRoot = view
                    .findViewById(R.id.external_display_message_root);
            if (extDispMessageRoot != null) {
                if (hideSurface) {
                    rotateExtDispMessageView();
                    extDispMessageRoot.setVisibility(View.VISIBLE);
                } else {
                    extDispMessageRoot.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Uses the view model provider built for the host activity; requireActivity throws
     * IllegalStateException if the fragment is not attached.
     */
    private <T extends ViewModel> T requireViewModel(@NonNull Class<T> modelClass) {
        return ViewModelProviderExtensionsKt.getViewModelProvider(requireActivity()).get(modelClass);
    }

    private void changeToLayoutPattern(CameraEventListener.CameraEvent event) {
        // Recorded before the view check so the orientation observer sees the latest event even
        // when there is no view.
        mLatestCameraEvent = event;

        // The fragment's root must be a CustomConstraintLayout for this cast to succeed.
        CustomConstraintLayout layout = (CustomConstraintLayout) getView();
        if (layout == null) {
            return;
        }
        // The root is enabled only while preview runs or recording is started, paused or resumed;
        // every other event disables it.
        boolean enabled = event == CameraEvent.PREVIEW_STARTED || event == CameraEvent.RECORDING_STARTED ||
                event == CameraEvent.RECORDING_PAUSED || event == CameraEvent.RECORDING_RESUMED;
        layout.setEnabled(enabled);

        HintTextContent top;

        switch (event) {
            case PREVIEW_STARTED:
                // Preview start clears leftovers of burst and self-timer, brings hints back and
                // reapplies the focus rectangle orientation that the observer may have skipped
                // during recording.
                hideBurstFrame();
                cancelSelfTimerCountDownView();
                showAllHintText();
                if (mFocusRectangles != null && getCapturingMode().isBasicLayoutMode()) {
                    mFocusRectangles.setUiOrientation(mOrientation);
                }
                break;

            case CAPTURE_STARTED:
                hideHintText();
                cancelSelfTimerCountDownView();
                break;

            case RECORDING_STARTED:
                // Only an "unavailable setting" message on top of the bottom controller is cleared
                // when recording starts; other hints stay.
                if (mBottomHintText.referTop() instanceof HintTextUnavailableSetting) {
                    clearHintText();
                }
                break;

            case BURST_STARTED:
                // A bokeh condition hint stays visible during burst; any other top hint is hidden.
                if (!(mBottomHintText.referTop() instanceof HintTextBokehCondition)) {
                    hideHintText();
                }
                cancelSelfTimerCountDownView();
                break;

            case AF_ON_SWITCHED:
                showAllHintText();
                break;

            case SELFTIMER_STARTED:
                hideHintText();
                // The countdown view appears only in basic layout mode; in manual mode the hints
                // are hidden without a countdown.
                if (CameraProSetting.getInstance()
                        .get(CommonSettings.CAPTURING_MODE).isBasicLayoutMode()) {
                    showSelfTimerCountDownView();
                }
                break;

            case OPEN_STARTED:
                // On camera open every hint is hidden and cleared unless the top bottom hint is
                // the endurance mode activation message, which is kept.
                top = mBottomHintText.referTop();
                if (top instanceof HintTextTimedOutMessage
                        && ((HintTextTimedOutMessage) top).getMessageType()
                        .equals(HintTextTimedOutMessage.MessageType.ENDURANCE_MODE_ACTIVATE)) {
                    break;
                }
                hideHintText();
                clearHintText();
                break;

            case INIT:
                // On INIT the endurance mode activation message is the only one removed; other
                // hints stay as they are.
                top = mBottomHintText.referTop();
                if (top instanceof HintTextTimedOutMessage
                        && ((HintTextTimedOutMessage) top).getMessageType()
                        .equals(HintTextTimedOutMessage.MessageType.ENDURANCE_MODE_ACTIVATE)) {
                    hideHintText();
                    clearHintText();
                }
                break;

            case FOCUS_MAGNIFICATION_SWITCH_STARTED:
                // Starting a focus magnification switch removes only the message saying
                // magnification is unavailable in the current focus mode.
                top = mBottomHintText.referTop();
                if (top instanceof HintTextTimedOutMessage
                        && ((HintTextTimedOutMessage) top).getMessageType()
                        .equals(HintTextTimedOutMessage.MessageType.CANNOT_FOCUS_MAGNIFICATION_DUE_TO_FOCUS_MODE)) {
                    hideHintText();
                    clearHintText();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflate overlay if it is not inflated yet, and set up the overlay views.
     */
    public void inflateOverlayIfNeeded() {
        // setupHintText normally inflates the stub in onCreateView, so the stub is usually gone
        // here and the call only refreshes the view references.
        View view = getView();
        if (view != null) {
            ViewStub stub = view.findViewById(R.id.preview_overlay_stub);
            // A ViewStub removes itself from the hierarchy when inflated, so later lookups return
            // null and inflation happens at most once.
            if (stub != null) {
                stub.inflate();
            }

            mBurstFrameView = view.findViewById(R.id.burst_frame_view);
            mSelfTimerCountDownView = view.findViewById(R.id.selftimer_counter);
            mGestureShutterView = view.findViewById(R.id.gesture_shutter);
            mHistogramView = view.findViewById(R.id.histogram_view);
            updateGridLine();
            // Newly found views are rotated right away so they match the current orientation.
            relocateRotatableView();
        }
    }

    /**
     * Inflate focus rectangles, while requires for AF/TrackingAF/Face detection,
     * Handle create of FocusRectangles class.
     *
     * @param listener Callback for focus position changed by user.
     * @param touchListener Callback for touch event.
     */
    public void inflateFocusRectanglesIfNeeded(
            FocusActionListener listener, View.OnTouchListener touchListener) {
        // Requires the view because setupFocusRectangles looks up containers inside it.
        if (getView() == null) {
            return;
        }

        // Blocks the caller until the background inflation finishes so setupFocusRectangles can
        // use its views.
        joinInflateTask();

        if (mFocusRectangles == null) {
            // FocusRectangles is built once; later calls reuse it and only make it visible again.
            setupFocusRectangles(listener, touchListener);
        }

        setRectanglesVisibility(View.VISIBLE);
    }

    /**
     * Check touched position is contained in Preview Surface View.
     *
     * @param position Touch position.
     * @return true when the touched position is contained in Preview Surface View.
     */
    public boolean isTouchPositionOnPreview(Point position) {
        if (mPreviewSurfaceView != null) {
            // Returns false when the surface view has been released.
            return CommonUtility.isEventContainedInView(mPreviewSurfaceView, position);
        } else {
            return false;
        }
    }

    /**
     * Check touched position is contained in Precise Focus Area.
     *
     * @param position Touch position.
     * @return true when the touched position is contained in Precise Focus Area.
     */
    public boolean isTouchPositionOnPreciseFocusArea(Point position) {
        // Only the width and height of the converted precise area are used;
        // getPreciseFocusAreaCheckRect recentres them on the preview.
        CameraInfo.CameraId cameraId = CameraProSetting.getInstance().getCurrentCameraId();
        Rect preciseArea = PlatformCapability.getPreciseFocusArea(cameraId);
        PositionConverter converter = PositionConverter.getInstance();
        Rect preciseRect = converter.convertFromOriginalActiveArrayToView(preciseArea);

        Rect previewRect = new Rect();
        // Returns false when no part of the preview is visible; the touch point must be in the
        // same screen coordinates as the global visible rectangle.
        if (mPreviewSurfaceView.getGlobalVisibleRect(previewRect)) {
            Rect checkRect = getPreciseFocusAreaCheckRect(previewRect, preciseRect);
            if (CamLog.DEBUG) {
                CamLog.d("Preview rect: " + previewRect + ", Precise focus rect: "
                        + checkRect);
            }
            return checkRect.contains(position.x, position.y);
        } else {
            return false;
        }
    }

    /**
     * Clear all the Toast messages.
     */
    public void clearToast() {
        // Only toast content is cleared here; other hint content stays in both controllers.
        if (mInfoHintText != null) {
            mInfoHintText.clearToastContent();
        }

        if (mBottomHintText != null) {
            mBottomHintText.clearToastContent();
        }
    }

    /**
     * When need to clear hint text, call this method.
     * This method will clear all the string, so it needs to show the string again by user operation.
     */
    public void clearHintText() {
        if (mInfoHintText != null) {
            mInfoHintText.clearAll();
        }
        if (mBottomHintText != null) {
            mBottomHintText.clearAll();
        }
    }

    /**
     * Notify the hint text to end user when zoom operation is rejected.
     *
     * @param isBokehEffect If true, zoom is rejected because of bokeh effect.
     */
    public void notifyZoomOperationRejected(boolean isBokehEffect) {
        getCapturingMode();
        // Front camera takes precedence over bokeh, and bokeh over the generic "not available"
        // message.
        if (isFrontCamera()) {
            postBottomHintText(new HintTextTimedOutMessage(
                    HintTextTimedOutMessage.MessageType.ZOOM_NOT_SUPPORTED_IN_FRONT));
        } else if (isBokehEffect) {
            postBottomHintText(new HintTextTimedOutMessage(
                    HintTextTimedOutMessage.MessageType.ZOOM_NOT_SUPPORTED_IN_BOKEH_EFFECT));
        } else {
            postBottomHintText(new HintTextTimedOutMessage(
                    HintTextTimedOutMessage.MessageType.ZOOM_NOT_AVAILABLE));
        }
    }

    /**
     * Notify the hint text to end user when Touch AF is rejected.
     */
    public void notifyTouchFocusRejected() {
        // Posted through postBottomHintText, which also marks hint text visible in
        // ThermalViewModel.
        postBottomHintText(new HintTextTimedOutMessage(
                HintTextTimedOutMessage.MessageType.CANNOT_TOUCHFOCUS_DURING_MF));
    }

    /**
     * Notify the hint text controllers that the capturing mode is changed.
     *
     * @param mode The new capturing mode.
     */
    public void notifyCapturingModeChanged(CapturingMode mode) {
        // Controllers capture a mode when created in setupHintText, so later changes must be
        // pushed here.
        if (mInfoHintText != null) {
            mInfoHintText.setCapturingMode(mode);
        }
        if (mBottomHintText != null) {
            mBottomHintText.setCapturingMode(mode);
        }
    }

    /**
     * Check the automatic power off warning is displayed or not.
     *
     * @return true when the automatic power off warning is displayed
     */
    public boolean isAutoPowerOffWarningDisplayed() {
        if (mBottomHintText != null) {
            // The same tag string is used by hideAutoPowerOffHintText to cancel the warning.
            return mBottomHintText.isHintTextDisplayed("HintTextAutoPowerOff");
        }
        return false;
    }

    /**
     * Show the warning of automatic power off.
     */
    public void showAutoPowerOffHintText() {
        // Posted to the bottom controller, where isAutoPowerOffWarningDisplayed looks for it.
        postBottomHintText(new HintTextAutoPowerOff());
    }

    /**
     * Hide the warning of automatic power off.
     */
    public void hideAutoPowerOffHintText() {
        // After cancelling, ThermalViewModel is told the hint area is empty only when no other
        // bottom hint remains displayed.
        if (mBottomHintText != null) {
            mBottomHintText.cancel("HintTextAutoPowerOff");
            if (!mBottomHintText.isAnyHintTextDisplayed()) {
                requireThermalViewModel().setHintTextInvisible();
            }
        }
    }

    /**
     * Show the hint text.
     *
     * @param content message
     */
    public void showHintText(HintTextContent content) {
        postBottomHintText(content);
    }

    /**
     * Hide the hint text.
     *
     * @param tag classification tag to hide
     */
    public void hideHintText(String tag) {
        // Same pattern as hideAutoPowerOffHintText, for any tag; does nothing before the
        // controllers exist.
        if (mBottomHintText != null) {
            mBottomHintText.cancel(tag);
            if (!mBottomHintText.isAnyHintTextDisplayed()) {
                requireThermalViewModel().setHintTextInvisible();
            }
        }
    }

    /**
     * Show the warning of Thermal.
     */
    public void showThermalHintText() {
        if (null != mBottomHintText) {
            // Slow motion layout mode gets no thermal warning at all.
            final CapturingMode capturingMode = getCapturingMode();
            if (capturingMode.getLayoutMode() == CapturingMode.SLOW_MOTION) {
                return; // No thermal warning for slow motion.
            }
            HintTextThermalWarning hintTextContent = new HintTextThermalWarning();
            // The warning goes to the info controller, while the bottom controller is shown at
            // MIDDLE priority alongside it.
            postInfoHintText(hintTextContent);
            mBottomHintText.show(HintTextContent.HintPriority.MIDDLE);
        }
    }

    private void setupHintText(View parent) {
        // Also inflated here so the hint container exists; inflateOverlayIfNeeded later finds no
        // stub.
        ViewStub stub = parent.findViewById(R.id.preview_overlay_stub);
        if (stub != null) {
            stub.inflate();
        }

        ViewGroup hintTextContainer =
                parent.findViewById(R.id.preview_hint_text_view_container);
        if (hintTextContainer != null) {
            // Each controller is created once, with BOTTOM gravity in the shared container; the
            // boolean argument is true only for the info controller.
            if (mInfoHintText == null) {
                mInfoHintText = new HintTextViewController(
                        hintTextContainer, new HintTextListenerImpl(), Gravity.BOTTOM, true,
                        getCapturingMode());
            }
            if (mBottomHintText == null) {
                mBottomHintText = new HintTextViewController(
                        hintTextContainer, new HintTextListenerImpl(), Gravity.BOTTOM, false,
                        getCapturingMode());
            }
        }
    }

    /**
     * Only the bottom controller keeps these flags; the info controller is untouched.
     */
    private void resetHintTextAlreadyDisplayedFlags() {
        if (mBottomHintText != null) {
            mBottomHintText.resetHintTextAlreadyDisplayedFlags();
        }
    }

    /**
     * Hides both controllers; clearHintText is the call that discards their content, and
     * showAllHintText brings them back.
     */
    private void hideHintText() {
        if (mInfoHintText != null) {
            mInfoHintText.hide();
        }
        if (mBottomHintText != null) {
            mBottomHintText.hide();
        }
    }

    /**
     * Cancels the bokeh condition hint and three bokeh or continuous shooting timed messages by
     * tag, then clears the thermal hint flag if nothing else is displayed.
     */
    private void cancelBokehHintText() {
        if (mBottomHintText != null) {
            mBottomHintText.cancel("HintTextBokehCondition");
            mBottomHintText.cancel(HintTextTimedOutMessage.createTag(
                    HintTextTimedOutMessage.MessageType.CANNOT_BURST_DUE_TO_BOKEH_MODE));
            mBottomHintText.cancel(HintTextTimedOutMessage.createTag(
                    HintTextTimedOutMessage.MessageType.ZOOM_NOT_SUPPORTED_IN_BOKEH_EFFECT));
            mBottomHintText.cancel(HintTextTimedOutMessage.createTag(
                    HintTextTimedOutMessage.MessageType.CHANGE_TO_CONTINUOUS_LO_SHOOTING));
            if (!mBottomHintText.isAnyHintTextDisplayed()) {
                requireThermalViewModel().setHintTextInvisible();
            }
        }
    }

    /**
     * Used after events such as preview start and AF on, where every held hint should reappear.
     */
    private void showAllHintText() {
        if (mInfoHintText != null) {
            mInfoHintText.showAll();
        }
        if (mBottomHintText != null) {
            mBottomHintText.showAll();
        }
    }

    /**
     * Differs from showAllHintText: the bottom controller is shown only at HIGH priority.
     */
    private void updateHintTextForOverlayControl() {
        if (mInfoHintText != null) {
            mInfoHintText.showAll();
        }

        if (mBottomHintText != null) {
            mBottomHintText.show(HintTextContent.HintPriority.HIGH);
        }
    }

    /**
     * Unlike postBottomHintText, posting here never changes the ThermalViewModel hint flag.
     */
    private void postInfoHintText(HintTextContent content) {
        if (mInfoHintText != null) {
            mInfoHintText.post(content);
        }
    }

    /**
     * The thermal view model is marked as having hint text only when the controller reports
     * something displayed after the post.
     */
    private void postBottomHintText(HintTextContent content) {
        if (mBottomHintText != null) {
            mBottomHintText.post(content);
            if (mBottomHintText.isAnyHintTextDisplayed()) {
                requireThermalViewModel().setHintTextVisible();
            }
        }
    }

    /**
     * Only the ON value shows the grid; any other value hides it with GONE.
     */
    private void updateGridLine() {
        View root = getView();
        if (null == root) {
            return;
        }
        View view = root.findViewById(R.id.grid_line);
        if (view != null) {
            GridLine setting = CameraProSetting.getInstance().get(CommonSettings.GRID_LINE);
            if (GridLine.ON.equals(setting)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show the burst frame, if the burst feedback is not off.
     */
    public void showBurstFrame() {
        // Any setting other than OFF shows the frame; OFF explicitly hides it.
        if (mBurstFrameView != null) {
            BurstFeedback setting = CameraProSetting.getInstance()
                    .get(CameraSettings.BURST_FEEDBACK);
            if (!BurstFeedback.OFF.equals(setting)) {
                mBurstFrameView.setVisibility(View.VISIBLE);
            } else {
                mBurstFrameView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hide the burst frame image.
     */
    public void hideBurstFrame() {
        // Skips setVisibility when the frame is already GONE.
        if (mBurstFrameView != null && mBurstFrameView.getVisibility() != View.GONE) {
            mBurstFrameView.setVisibility(View.GONE);
        }
    }

    /**
     * Read from settings on every call rather than cached, so it always reflects the current mode.
     */
    private CapturingMode getCapturingMode() {
        return CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE);
    }

    private boolean isFrontCamera() {
        return CameraProSetting.getInstance().get(CommonSettings.CAMERA_ID).isFront();
    }

    /**
     * Resize the surface and the surface view to the given size.
     *
     * @param surfaceRect size of the surface.
     * @param forceRetry  If true, resize even when the size is unchanged.
     * @return true if the surface is resized.
     */
    private boolean resizeSurfaceScope(Rect surfaceRect, boolean forceRetry) {
        // With no surface view the resize is skipped and false is returned, which makes
        // resizeSurface try the direct notification path.
        if (mPreviewSurfaceView == null) {
            if (CamLog.DEBUG) {
                CamLog.d("As SurfaceView is not ready yet, ignore size changing of surface");
            }
            return false;
        }

        final Size surfaceSize = mPreviewSurfaceView.getSurfaceSize();

        // Without forceRetry an unchanged size is skipped: a current 1920 by 1080 surface and a
        // requested 1920 by 1080 rectangle return false. A null current size always proceeds.
        if (!forceRetry && surfaceSize != null) {
            int width = surfaceRect.width();
            int height = surfaceRect.height();
            if (surfaceSize.equals(new Size(width, height))) {
                CamLog.d("invoke: surfaceSize: " + surfaceRect.toShortString()
                        + "; Skipped because given size equals current size");
                return false;
            }
        }

        CamLog.d("invoke: surfaceSize: " + surfaceRect.toShortString());

        // Height over width of the requested buffer, such as 1440 over 1080 giving about 1.33;
        // LayoutDependencyResolver turns it into the on-screen view rectangle.
        float aspect = (float) surfaceRect.height() / (float) surfaceRect.width();

        if (getView() != null) {
            Rect viewRect = LayoutDependencyResolver
                    .getSurfaceViewRectOnDisplay(mActivity, aspect);
            // Basic layout anchors the surface view at the top, other modes centre it; the top
            // margin matches the overlays from getFixedLeftAreaMargin.
            int gravity = getCapturingMode().isBasicLayoutMode() ? Gravity.TOP : Gravity.CENTER;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, gravity);
            layoutParams.topMargin = getFixedLeftAreaMargin();
            mPreviewSurfaceView.setLayoutParams(layoutParams);
            mPreviewSurfaceView.resize(viewRect.width(), viewRect.height());
        }

        // The fixed buffer size is applied even when there is no fragment view, so the camera
        // output size follows the settings.
        mPreviewSurfaceView.setFixedSurfaceSize(surfaceRect.width(), surfaceRect.height());

        if (mFocusRectangles != null) {
            // FocusRectangles needs the new buffer size to map focus areas, and multi-AF support
            // is refreshed for the current camera at the same time.
            mFocusRectangles.updateDevicePreviewSize(surfaceRect.width(), surfaceRect.height());

            CameraInfo.CameraId cameraId = CameraProSetting.getInstance().getCurrentCameraId();
            boolean enabled = PlatformCapability.isMultiAutoFocusAreaSupported(cameraId);
            mFocusRectangles.setMultiAutoFocusAreaSupported(enabled);
        }

        return true;
    }

    private void notifyOnSurfacePrepared() {
        if (mPreviewSurfaceView == null) {
            if (CamLog.DEBUG) {
                CamLog.d("SurfaceView is not ready yet!!!");
            }
            return;
        }

        // A Surface without a valid backing buffer is not reported, so the listener only ever sees
        // usable surfaces.
        Surface surface = mPreviewSurfaceView.asSurface();
        if (!surface.isValid()) {
            CamLog.d("notifySurfacePrepared : Surface does not hold a physical surface yet.");
            return;
        }

        if (mSurfaceListener != null) {
            // The reported size is the surface view's current surface size, not the rectangle
            // requested in resizeSurfaceScope.
            mSurfaceListener.onSurfacePrepared(mPreviewSurfaceView.asSurface(), mPreviewSurfaceView.getSurfaceSize());
        }
    }

    private void notifyOnSurfaceFinalized() {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceFinalized();
        }
    }

    /**
     * Both guards are needed because the container is found through the fragment's view and the
     * surface may already be released.
     */
    private void removeSurface() {
        if (getView() == null || mPreviewSurfaceView == null) {
            return;
        }

        ViewGroup container = getView().findViewById(R.id.surface_container);
        PreviewSurfaceView surfaceView = mPreviewSurfaceView;
        if (container != null && surfaceView != null) {
            container.removeView(surfaceView);
        }
    }

    private static final String INFLATE_THREAD_NAME = "InflateTask";

    /**
     * Pending background inflation; non-null only between startInflateTask and joinInflateTask.
     */
    private Future<Map<InflateItem, List<View>>> mInflateFuture;
    /**
     * Result of the background inflation; it stays null if the task failed or was never started,
     * and isInflated reports exactly that.
     */
    private Map<InflateItem, List<View>> mInflateItemMap;
    private FocusActionListener mFocusActionListener;
    /**
     * Last bokeh result cached together with mBokehStatus so onPreviewStarted can repeat it.
     */
    private boolean mIsQualityLow;
    private int mBokehStatus;
    /**
     * Refreshed on each full settings change from whether the bokeh status capture result key is
     * available for the current camera.
     */
    private boolean mIsControlBokehStatusSupported = false;
    private FocusRectangles mFocusRectangles;
    private GestureShutterView mGestureShutterView;
    private UpdateDisplayMonitor mUpdateDisplayMonitor;
    private OnHintTextShowListener mOnHintTextShowListener;

    /**
     * Initializes view finder. Starts pre-inflation of the finder views.
     */
    public void setupFinderView() {
        // getActivity() must be non-null here, because the layout inflater is taken from the
        // activity's system service.
        mActivity = getActivity();
        if (CamLog.VERBOSE) {
            CamLog.d("setupFinderView in");
        }
        // Inflates the fast item list off the main thread; inflateFocusRectanglesIfNeeded later
        // waits for it.
        startInflateTask((LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                FastLayoutAsyncInflateItems.getInflateItemsForFast());

        if (CamLog.VERBOSE) {
            CamLog.d("setupFinderView out");
        }
    }

    private void setupFocusRectangles(FocusActionListener listener, View.OnTouchListener touchListener) {
        FocusRectanglesViewList viewList = new FocusRectanglesViewList();
        // The view list is filled only when pre-inflated views exist; otherwise FocusRectangles
        // receives an empty list.
        if (isInflated()) {
            viewList.rectanglesContainer =
                    getView().findViewById(R.id.focus_rectangles);
            // All pre-inflated face views are passed as an array, while the touch view is the
            // first pre-inflated item cast to RelativeLayout.
            viewList.faceViewList =
                    getPreInflatedView(LayoutAsyncInflateItems.CameraInflateItem.RECTANGLE_FACE)
                            .toArray(new View[0]);
            viewList.touchAfView = (RelativeLayout) getPreInflatedView(
                    LayoutAsyncInflateItems.CameraInflateItem.RECTANGLE_FAST_TOUCH).get(0);
            viewList.basicContainer = getView().findViewById(R.id.finder_overlay_auto_rectangle);
            viewList.proModeContainer = getView().findViewById(R.id.finder_overlay_manual_rectangle);
        }

        CameraInfo.CameraId currentCameraId = CameraProSetting.getInstance().getCurrentCameraId();
        // Requires mPreviewSurfaceView to be non-null with a known surface size; every other
        // argument is read from the current settings and platform capabilities for the current
        // camera.
        mFocusRectangles = new FocusRectangles(
                mActivity,
                listener,
                mPreviewSurfaceView.getSurfaceSize().getWidth(),
                mPreviewSurfaceView.getSurfaceSize().getHeight(),
                viewList, mPreviewSurfaceView, touchListener,
                PlatformCapability.getMaxNumFocusAreas(currentCameraId),
                PlatformCapability.isMultiAutoFocusAreaSupported(currentCameraId),
                CameraProSetting.getInstance().get(CameraSettings.FOCUS_AREA),
                CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE),
                CameraProSetting.getInstance().get(CameraSettings.FOCUS_FRAME_COLOR),
                PlatformCapability.isFocusFramePlatformDrawingSupported(currentCameraId),
                getCapturingMode(),
                currentCameraId,
                CameraProSetting.getInstance().get(CameraSettings.BASE_ZOOM_RATIO).floatValue()
        );
        mFocusRectangles.setSensorOrientation(mOrientation);
        // Basic mode uses mOrientation; manual mode uses the manual orientation, falling back to
        // the default for UNKNOWN, with PORTRAIT mapped to portrait and everything else to
        // landscape.
        if (getCapturingMode().isBasicLayoutMode()) {
            mFocusRectangles.setUiOrientation(mOrientation);
        } else {
            ManualUiOrientation manualUiOrientation = ManualOrientationLockController.getCurrentOrientation();
            if (manualUiOrientation == ManualUiOrientation.UNKNOWN) {
                manualUiOrientation = ManualOrientationLockController.getDefaultUiOrientation();
            }
            if (manualUiOrientation == ManualUiOrientation.PORTRAIT) {
                mFocusRectangles.setUiOrientation(ORIENTATION_PORTRAIT);
            } else {
                mFocusRectangles.setUiOrientation(ORIENTATION_LANDSCAPE);
            }
        }

        // Face touch capture is configured only when the camera supports face detection; otherwise
        // FocusRectangles keeps its own default.
        if (PlatformCapability.isFaceDetectionAvailable(currentCameraId)) {
            if (isTouchCaptureEnabled()) {
                mFocusRectangles.enableFaceTouchCapture();
            } else {
                mFocusRectangles.disableFaceTouchCapture();
            }
        }

        setRectanglesVisibility(View.VISIBLE);
    }

    private boolean isTouchCaptureEnabled() {
        final TouchCapture setting = CameraProSetting.getInstance().get(CameraSettings.TOUCH_CAPTURE);
        return setting == TouchCapture.ON;
    }

    private Rect getPreviewRectOnScreen() {
        // Screen location plus the surface view's rectangle size: location (0, 120) with a 1080 by
        // 1440 rectangle gives (0, 120, 1080, 1560).
        int[] location = new int[2];
        mPreviewSurfaceView.getLocationOnScreen(location);
        Rect displayArea = mPreviewSurfaceView.getRect();

        return new Rect(location[0], location[1],
                displayArea.width() + location[0], location[1] + displayArea.height());
    }

    /**
     * Start for Object Tracking.
     */
    public void startObjectTracking() {
        if (mFocusRectangles != null) {
            // Existing focus frames are cleared before object tracking is enabled and announced,
            // so old frames do not stay on screen.
            mFocusRectangles.clearAllFocus();
            mFocusRectangles.setObjectTrackingRectSupported(true);
            mFocusRectangles.sendEvent(Event.EVENT_OBJECT_TRACKING_STARTED);
        }
    }

    /**
     * Stop for Object Tracking.
     */
    public void stopObjectTracking() {
        if (mFocusRectangles != null) {
            // Tracking rectangle support is turned off before the stop event is sent.
            mFocusRectangles.setObjectTrackingRectSupported(false);
            mFocusRectangles.sendEvent(Event.EVENT_OBJECT_TRACKING_STOPPED);
        }
    }

    /**
     * Call this method when tracked object information is notified.
     *
     * @param tracked Target region of tracked object.
     * @param isAfRun If Auto Focus is running, this value should be true.
     */
    public void onObjectTracked(Rect tracked, boolean isAfRun) {
        if (mFocusRectangles == null) {
            CamLog.w("FocusRectAngles is not ready yet.");
            return;
        }

        // A null region means the target is gone, so every focus frame is cleared instead of
        // sending a tracking event.
        if (tracked == null) {
            mFocusRectangles.clearAllFocus();
        } else {
            mFocusRectangles.sendEvent(Event.EVENT_ON_OBJECT_TRACKED, tracked, isAfRun);
        }
    }

    /**
     * Call this method when notify that a face is detected.
     *
     * @param face               detected face.
     * @param blinkEnabled       blink enabled or not.
     * @param smileCaptureEnable whether smile capture is enabled or not.
     */
    public void onFaceDetected(CameraStatusNotifier.DetectedFace face, boolean blinkEnabled, boolean smileCaptureEnable) {
        // Detection results arriving before FocusRectangles exists are dropped.
        if (mFocusRectangles != null) {
            mFocusRectangles.sendEvent(Event.EVENT_ON_FACE_DETECTED, face, blinkEnabled, smileCaptureEnable);
        }
    }

    /**
     * Call this method when a face or faces are not detected anymore.
     *
     * @param autoMode if this value is false then you should hide face detection UI.
     */
    public void onFaceLost(boolean autoMode) {
        if (mFocusRectangles != null) {

            mFocusRectangles.sendEvent(Event.EVENT_ON_FACE_LOST,
                autoMode);
        }
    }

    /**
     * Hidden with GONE, so the sampling rectangle takes no layout space when it is not shown.
     */
    private void setCustomWbSamplingRectangleVisibility(boolean visible) {
        if (getView() == null) {
            return;
        }

        View centerRectangle = getView().findViewById(R.id.center_rectangle);
        if (centerRectangle != null) {
            centerRectangle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set visibility of all rectangles.
     *
     * @param visibility this value should be one of View.GONE, View.INVISIBLE or View.VISIBLE.
     */
    public void setRectanglesVisibility(int visibility) {
        // Does nothing until FocusRectangles has been created.
        if (mFocusRectangles != null) {
            mFocusRectangles.setVisibility(visibility);
        }
    }

    /**
     * Set position of focused area that is specified by user.
     *
     * @param position position of focused area.
     */
    public void setFocusPosition(Point position) {
        if (mFocusRectangles != null) {
            int[] location = new int[2];
            // The preview's screen location goes with the event so FocusRectangles can convert the
            // screen point to preview coordinates.
            mPreviewSurfaceView.getLocationOnScreen(location);
            mFocusRectangles.sendEvent(Event.EVENT_SET_FOCUS_POSITION, location, position);
        }
    }

    /**
     * Get the focus area aligned to the preview for the given position.
     *
     * @param position position of focused area.
     * @return aligned focus area.
     */
    public Rect getPosition(Point position) {
        // The target box has the single focus rectangle's size from resources, anchored at the
        // origin; CoordinateUtil places it around the touch point within the preview's screen
        // rectangle.
        Rect targetArea = new Rect(
                0, 0,
                mActivity.getResources().getDimensionPixelSize(R.dimen.focus_rect_single_width),
                mActivity.getResources().getDimensionPixelSize(R.dimen.focus_rect_single_height));

        Rect previewArea = getPreviewRectOnScreen();

        Rect displayArea = CoordinateUtil.convertPositionToAligned(
                position.x, position.y, getPreviewRectOnScreen(), previewArea,
                targetArea.width(), targetArea.height());

        return displayArea;
    }

    private boolean isInflated() {
        return mInflateItemMap != null;
    }

    /**
     * Returns null both before inflation and when the item is not in the map.
     */
    private List<View> getPreInflatedView(InflateItem item) {
        if (mInflateItemMap != null) {
            return mInflateItemMap.get(item);
        }
        return null;
    }

    private void startInflateTask(LayoutInflater layoutInflater,
            List<InflateItem> inflateItems) {
        if (CamLog.VERBOSE) {
            CamLog.d("startInflateTask in");
        }
        // A task that is still running is left alone; only a finished, cancelled or absent task
        // lets a new one start.
        if (mInflateFuture != null && !mInflateFuture.isCancelled() && !mInflateFuture.isDone()) {
            return;
        }
        // Each run uses its own executor; shutdown right after submit still lets the submitted
        // task finish and then lets the thread end.
        ExecutorService executor = ThreadUtil.buildExecutor(INFLATE_THREAD_NAME);
        mInflateFuture = executor
                .submit(new InflateTask(layoutInflater, inflateItems));
        executor.shutdown();
        if (CamLog.VERBOSE) {
            CamLog.d("startInflateTask out");
        }
    }

    private void joinInflateTask() {
        if (CamLog.VERBOSE) {
            CamLog.d("joinInflateTask in");
        }
        if (mInflateFuture != null) {
            try {
                // Blocks until inflation completes. On interruption or failure mInflateItemMap
                // keeps its previous value, and the future is dropped either way so later calls do
                // not block.
                mInflateItemMap = mInflateFuture.get();
            } catch (InterruptedException e) {
                CamLog.e("join", e);
            } catch (ExecutionException e) {
                CamLog.e("join", e);
            }
            mInflateFuture = null;
        }
        if (CamLog.VERBOSE) {
            CamLog.d("joinInflateTask out");
        }
    }

    /**
     * Notify that multi auto focus areas are changed.
     *
     * @param enabled If this value is true then the focus areas are enabled.
     * @param areaList focus areas.
     */
    public void setMultiAutoFocusArea(boolean enabled, Rect[] areaList) {
        if (mFocusRectangles != null) {
            // The enabled flag and area list go to FocusRectangles unchanged.
            mFocusRectangles.sendEvent(Event.EVENT_ON_AUTO_FOCUS_AREA_CHANGED, enabled, areaList);
        }
    }

    /**
     * Call this method when Auto Focus is started.
     */
    public void onAutoFocusStarted() {
        if (mFocusRectangles != null) {
            mFocusRectangles.sendEvent(Event.EVENT_AUTO_FOCUS_STARTED);
        }
    }

    /**
     * Clear Touched focus.
     */
    public void clearTouchFocus() {
        // Only a touch-set focus is cleared; other focus states are left alone.
        if (mFocusRectangles != null && mFocusRectangles.isTouchFocus()) {
            mFocusRectangles.sendEvent(Event.EVENT_CLEAR_FOCUS);
        }
    }

    /**
     * get Touch focus icon size.
     */
    public Rect getTouchFocusIconSize() {
        // Returns null while FocusRectangles does not exist.
        if (mFocusRectangles != null) {
            return mFocusRectangles.getTouchFocusIconSize();
        }
        return null;
    }

    /**
     * Call this method when Auto Focus is done.
     *
     * @param locked Result of auto focus.
     */
    public void onAutoFocusDone(boolean locked) {
        if (mFocusRectangles != null) {
            // The AF result is forwarded as an event argument.
            mFocusRectangles.sendEvent(Event.EVENT_ON_AUTO_FOCUS_DONE, locked);
        }
    }

    /**
     * Call this method when Auto Focus is canceled.
     */
    public void onAutoFocusCanceled() {
        if (mFocusRectangles != null) {
            // State is reset before the cancel event is sent.
            mFocusRectangles.reset();
            mFocusRectangles.sendEvent(Event.EVENT_ON_AUTO_FOCUS_CANCELED);
        }
    }

    /**
     * Reset Focus area.
     */
    public void resetFocus() {
        if (mFocusRectangles != null) {
            mFocusRectangles.reset();
        }
    }

    /**
     * Clear the all detected face information.
     */
    public void clearFaceDetection() {
        if (mFocusRectangles != null) {
            mFocusRectangles.clearFaceDetection();
        }
    }

    /**
     * Delegates to the finder area, if it exists.
     */
    public void clearTouched() {
        if (null != mFinderArea) {
            mFinderArea.clearTouched();
        }
    }

    /**
     * Get the aspect ratio of the screen.
     * If the aspect ratio is not 21:9 or 18:9 or 16:9, it will return ScreenAspect.NOT_DEFINED.
     *
     * @return ScreenAspect ENUM
     */
    private LayoutDependencyResolver.ScreenAspect getScreenAspect() {
        LayoutDependencyResolver.ScreenAspect screenAspect = LayoutDependencyResolver.ScreenAspect.NOT_DEFINED;

        WindowMetrics metrics = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
        Rect bounds = metrics.getBounds();
        // Long side over short side, so orientation does not matter: 2520 by 1080 gives about
        // 2.333, which matches 21:9 within the 0.01 tolerance.
        final float screenRatio =
                ((float) Math.max(bounds.height(), bounds.width())) /
                        ((float) Math.min(bounds.height(), bounds.width()));

        if (Math.abs(screenRatio - (21f / 9f)) < 0.01f) {
            screenAspect = LayoutDependencyResolver.ScreenAspect.TWENTYONE_NINE;
        } else if (Math.abs(screenRatio - (18f / 9f)) < 0.01f) {
            screenAspect = LayoutDependencyResolver.ScreenAspect.EIGHTEEN_NINE;
        } else if (Math.abs(screenRatio - (16f / 9f)) < 0.01f) {
            screenAspect = LayoutDependencyResolver.ScreenAspect.SIXTEEN_NINE;
        }

        return screenAspect;
    }

    private Rect calculateSurfaceSize(CameraSettingsHolder holder) {
        boolean useDevicePreview;
        // Video uses the device preview path only with Video HDR ON; photo modes use it only while
        // focus magnification is on.
        if (holder.getCapturingMode().isVideo()) {
            useDevicePreview = holder.getVideoHdr() == VideoHdr.HDR_ON;
        } else {
            useDevicePreview = holder.getFocusMagnification().getBooleanValue();
        }
        // The platform resolver picks the buffer size, and the rectangle starts at the origin so
        // only its width and height matter.
        Size surfaceSize = PlatformDependencyResolver
                .getSurfaceSize(holder.getPreviewSize(), useDevicePreview);
        return new Rect(0, 0, surfaceSize.getWidth(), surfaceSize.getHeight());
    }

    /**
     * Call this method when Focus area is changed.
     */
    public void onFocusAreaChanged() {
        if (mFocusRectangles != null) {
            // The current focus area setting goes with the event.
            mFocusRectangles.sendEvent(Event.EVENT_ON_FOCUS_AREA_CHANGED,
                    CameraProSetting.getInstance().get(CameraSettings.FOCUS_AREA));
        }
    }

    /**
     * Call this method when Focus mode is changed.
     */
    public void onFocusModeChanged() {
        if (mFocusRectangles != null) {
            // The current focus mode setting goes with the event.
            mFocusRectangles.sendEvent(Event.EVENT_ON_FOCUS_MODE_CHANGED,
                    CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE));
        }
    }

    private void showSelfTimerCountDownView() {
        if (mSelfTimerCountDownView != null) {
            CameraProSetting settings = CameraProSetting.getInstance();
            // Made visible and rotated before the animation starts, so the countdown appears in
            // the right orientation; the front camera flag is passed to the animation.
            mSelfTimerCountDownView.setVisibility(View.VISIBLE);
            rotateSelfTimerView();
            if (settings.get(CommonSettings.CAMERA_ID).isFront()) {
                mSelfTimerCountDownView.startSelfTimerCountDownAnimation(true);
            } else {
                mSelfTimerCountDownView.startSelfTimerCountDownAnimation(false);
            }
        }
    }

    private void cancelSelfTimerCountDownView() {
        if (mSelfTimerCountDownView != null) {
            mSelfTimerCountDownView.cancelSelfTimerCountDownAnimation();
            // INVISIBLE keeps its layout, and the view is re-primed with the current drive mode so
            // the next countdown starts from the setting.
            mSelfTimerCountDownView.setVisibility(View.INVISIBLE);

            DriveMode mode = CameraProSetting.getInstance().get(CameraSettings.DRIVE_MODE);
            mSelfTimerCountDownView.setSelfTimer(mode);
        }
    }

    private boolean isInSelfTimerCountDown() {
        return false;
    }

    /**
     * The bokeh hints are cancelled only when bokeh is not ON in the given settings.
     */
    private void cancelBokehHintText(CameraSettingsHolder holder) {
        if (holder.getBokeh() != Bokeh.ON) {
            cancelBokehHintText();
        }
    }

    private void updateBokehHintText(int bokeh, boolean isQualityLow) {
        // Stored before any check so onPreviewStarted can replay the latest values.
        mBokehStatus = bokeh;
        mIsQualityLow = isQualityLow;

        final boolean isNotAttention = mIsControlBokehStatusSupported ?
                bokeh == 0 : bokeh == 0;

        // The hint is shown only when the status is nonzero and quality is low; otherwise any
        // bokeh condition hint is hidden.
        if (isNotAttention || !mIsQualityLow) {
            hideHintText("HintTextBokehCondition");
            return;
        }

        HintTextBokehCondition bokehHint =
                new HintTextBokehCondition(bokeh, mIsControlBokehStatusSupported);
        // Older bokeh hints and related timed messages are cancelled before posting, so they do
        // not stack; nothing is posted when the hint has no message string.
        if (bokehHint.getMessageString() != null) {
            mBottomHintText.cancel("HintTextBokehCondition");
            mBottomHintText.cancel(HintTextTimedOutMessage.createTag(
                    HintTextTimedOutMessage.MessageType.CANNOT_BURST_DUE_TO_BOKEH_MODE));
            mBottomHintText.cancel(HintTextTimedOutMessage.createTag(
                    HintTextTimedOutMessage.MessageType.ZOOM_NOT_SUPPORTED_IN_BOKEH_EFFECT));
            postBottomHintText(bokehHint);
            showAllHintText();
        }
    }

    private void resizeRectangleContainer() {
        // getView() must be non-null; layoutOverlay checks it before calling.
        ConstraintLayout layout = getView().findViewById(R.id.view_finder_overlay_root);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        // Basic layout leaves the bottom unconstrained so the height set in layoutOverlay applies;
        // manual layout pins all four sides to the parent.
        if (getCapturingMode().isBasicLayoutMode()) {
            constraintSet.connect(R.id.focus_rectangles, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.focus_rectangles, ConstraintSet.BOTTOM,
                    ConstraintSet.UNSET, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.focus_rectangles, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(R.id.focus_rectangles, ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            constraintSet.connect(R.id.focus_rectangles, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.focus_rectangles, ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.focus_rectangles, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(R.id.focus_rectangles, ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END);
        }

        // The top margin matches the preview surface's, so rectangles stay aligned with the image.
        constraintSet.setMargin(R.id.focus_rectangles, ConstraintSet.TOP,
                getFixedLeftAreaMargin());
        constraintSet.setMargin(R.id.focus_rectangles, ConstraintSet.BOTTOM, 0);
        constraintSet.setMargin(R.id.focus_rectangles, ConstraintSet.START, 0);
        constraintSet.setMargin(R.id.focus_rectangles, ConstraintSet.END, 0);

        constraintSet.applyTo(layout);
    }

    private void resizeFinderOverlay() {
        ConstraintLayout layout = getView().findViewById(R.id.preview_overlay_root);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        // Basic layout leaves the end unconstrained; manual layout pins all four sides. In both,
        // the fixed margin goes on the start edge.
        if (getCapturingMode().isBasicLayoutMode()) {
            constraintSet.connect(R.id.finder_overlay, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.finder_overlay, ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.finder_overlay, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(R.id.finder_overlay, ConstraintSet.END,
                    ConstraintSet.UNSET, ConstraintSet.END);
        } else {
            constraintSet.connect(R.id.finder_overlay, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.finder_overlay, ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.finder_overlay, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(R.id.finder_overlay, ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END);
        }
        constraintSet.setMargin(R.id.finder_overlay, ConstraintSet.TOP, 0);
        constraintSet.setMargin(R.id.finder_overlay, ConstraintSet.BOTTOM, 0);
        constraintSet.setMargin(R.id.finder_overlay, ConstraintSet.START,
                getFixedLeftAreaMargin());
        constraintSet.setMargin(R.id.finder_overlay, ConstraintSet.END, 0);

        constraintSet.applyTo(layout);
    }

    /**
     * Example: a square photo in basic mode with a 1080 pixel wide window and a 200 pixel left
     * area gives 360 plus 200, so 560. 4:3 gives just 200, other ratios 0.
     */
    private int getFixedLeftAreaMargin() {
        CapturingMode capturingMode = getCapturingMode();
        CameraProSetting setting = CameraProSetting.getInstance();
        int leftAreaMargin = getLeftAreaMargin();
        int margin = 0;

        if (capturingMode.isVideo()) {
            final VideoSize videoSize = setting.get(CameraSettings.VIDEO_SIZE);
            switch (videoSize) {
                // Deliberate fall-through: the square video size adds the square margin and then
                // the left area width, like MMS.
                case SQUARE_FULL_HD:
                    margin = getSquarePreviewMargin();
                    // fall through
                case MMS:
                    margin += leftAreaMargin;
                    break;
                default:
                    break;
            }
        } else if (capturingMode.isBasicLayoutMode()) {
            final AspectRatio aspectRatio = setting.get(CameraSettings.ASPECT_RATIO);
            switch (aspectRatio) {
                // Deliberate fall-through, as in the video case: a 1:1 ratio adds the square
                // margin and the left area width.
                case ONE_TO_ONE:
                    margin = getSquarePreviewMargin();
                    // fall through
                case FOUR_TO_THREE:
                    margin += leftAreaMargin;
                    break;
                default:
                    break;
            }
        }
        return margin;
    }

    private int getLeftAreaMargin() {
        int dpi = mActivity.getResources().getDisplayMetrics().densityDpi;
        ManualUiOrientation uiOrientation = ManualOrientationLockController.getCurrentOrientation();
        if (uiOrientation == ManualUiOrientation.UNKNOWN) {
            uiOrientation = ManualOrientationLockController.getDefaultUiOrientation();
        }
        boolean isPortrait = uiOrientation.isPortrait();
        boolean isPhotoMode = CameraProSetting.getInstance()
                .get(CommonSettings.CAPTURING_MODE).isBasicLayoutMode();
        int resourceId;

        // A density above DENSITY_DEVICE_STABLE means the display size is set larger than the
        // device default; then the largest width is used in basic mode or portrait.
        if (dpi > DisplayMetrics.DENSITY_DEVICE_STABLE && (isPhotoMode || isPortrait)) {
            resourceId = R.dimen.photopro_left_area_width_largest;
        } else {
            resourceId = R.dimen.photopro_left_area_width;
        }

        // The dimension is resolved through ResourceUtil by the activity's package name.
        return ResourceUtil.getDimensionPixelSize(mActivity, mActivity.getPackageName(), resourceId);
    }

    private int getBottomMargin() {
        // Used as the start margin for HORIZON in resizeSurfaceContainer.
        int resourceId = R.dimen.photopro_camera_status_bar_height;
        return ResourceUtil.getDimensionPixelSize(mActivity, mActivity.getPackageName(), resourceId);
    }

    private int getSquarePreviewMargin() {
        WindowMetrics metrics = ((WindowManager)
                mActivity.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
        Rect bounds = metrics.getBounds();
        int width = bounds.width();
        // Integer arithmetic: a width of 1080 gives 1440 minus 1080, so 360; a width of 1000 gives
        // 1333 minus 1000, so 333.
        return (width * 4 / 3) - width;
    }

    /**
     * Rotate selftimer view based on ui orientation.
     * When camera is front, the orientation of the view is also set.
     */
    private void rotateSelfTimerView() {
        if (mSelfTimerCountDownView == null) {
            return;
        }

        OrientationService.LayoutOrientation uiOrientation = getLayoutOrientation();

        // When the orientation is unknown, manual operation mode falls back to landscape and other
        // modes to portrait.
        if (uiOrientation == OrientationService.LayoutOrientation.Unknown) {
            if (getCapturingMode().isManualOperationMode()) {
                uiOrientation =  OrientationService.LayoutOrientation.Landscape;
            } else {
                uiOrientation = OrientationService.LayoutOrientation.Portrait;
            }
        }

        boolean isPortrait = uiOrientation == OrientationService.LayoutOrientation.Portrait;
        // Only the front camera also gets an explicit orientation on the countdown view.
        if (isFrontCamera()) {
            mSelfTimerCountDownView.setOrientation(isPortrait
                    ? ORIENTATION_PORTRAIT : ORIENTATION_LANDSCAPE);
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(mSelfTimerCountDownView);
        // The base child is rotated 0 degrees in portrait and 90 otherwise through a ConstraintSet
        // on the countdown view.
        set.setRotation(R.id.selftimer_countdown_base, isPortrait ? 0f : 90f);
        set.applyTo(mSelfTimerCountDownView);
    }

    private void rotateExtDispMessageView() {
        final View view = getView();
        if (view != null) {
            final ConstraintLayout extDispMessage = view
                    .findViewById(R.id.external_display_message);
            final View extDispMessageTitle = view.findViewById(R.id.external_display_message_title);
            final View extDispMessageDescription = view
                    .findViewById(R.id.external_display_message_description);
            // All three views must exist; before the message layout is present the method does
            // nothing.
            if (extDispMessage != null && extDispMessageTitle != null && extDispMessageDescription != null) {
                ConstraintSet set = new ConstraintSet();
                set.clone(extDispMessage);
                ManualUiOrientation uiOrientation = ManualOrientationLockController.getCurrentOrientation();
                if (uiOrientation == ManualUiOrientation.UNKNOWN) {
                    uiOrientation = ManualOrientationLockController.getDefaultUiOrientation();
                }
                // Upright layout is used in basic mode with portrait mOrientation or in manual
                // operation mode with PORTRAIT; every other case gets the rotated layout.
                if ((getCapturingMode().isBasicLayoutMode() && mOrientation == ORIENTATION_PORTRAIT)
                        || (getCapturingMode().isManualOperationMode()
                        && uiOrientation == ManualUiOrientation.PORTRAIT)) {
                    // Upright: the title ends at the horizontal guideline and the description
                    // starts below it, both unrotated with the text margin between them.
                    set.connect(R.id.external_display_message_title, ConstraintSet.TOP,
                            ConstraintSet.UNSET, ConstraintSet.TOP);
                    set.connect(R.id.external_display_message_title, ConstraintSet.BOTTOM,
                            R.id.external_display_message_guide_horizontal_1_2, ConstraintSet.TOP);
                    set.connect(R.id.external_display_message_title, ConstraintSet.START,
                            ConstraintSet.PARENT_ID, ConstraintSet.START);
                    set.connect(R.id.external_display_message_title, ConstraintSet.END,
                            ConstraintSet.PARENT_ID, ConstraintSet.END);
                    set.setRotation(R.id.external_display_message_title, 0f);
                    set.setMargin(R.id.external_display_message_title, ConstraintSet.BOTTOM,
                            mActivity.getResources().getDimensionPixelSize(
                                    R.dimen.external_display_message_text_margin));
                    set.setMargin(R.id.external_display_message_title, ConstraintSet.START, 0);

                    set.connect(R.id.external_display_message_description, ConstraintSet.TOP,
                            R.id.external_display_message_guide_horizontal_1_2, ConstraintSet.BOTTOM);
                    set.connect(R.id.external_display_message_description, ConstraintSet.BOTTOM,
                            ConstraintSet.UNSET, ConstraintSet.BOTTOM);
                    set.connect(R.id.external_display_message_description, ConstraintSet.START,
                            ConstraintSet.PARENT_ID, ConstraintSet.START);
                    set.connect(R.id.external_display_message_description, ConstraintSet.END,
                            ConstraintSet.PARENT_ID, ConstraintSet.END);
                    set.setRotation(R.id.external_display_message_description, 0f);
                    set.setMargin(R.id.external_display_message_description, ConstraintSet.TOP,
                            mActivity.getResources().getDimensionPixelSize(
                                    R.dimen.external_display_message_text_margin));
                    set.setMargin(R.id.external_display_message_description, ConstraintSet.END, 0);

                } else {
                    // Rotated: both texts turn 90 degrees, with the title after the one-third
                    // vertical guideline and the description before the two-thirds one.
                    set.connect(R.id.external_display_message_title, ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(R.id.external_display_message_title, ConstraintSet.BOTTOM,
                            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    set.connect(R.id.external_display_message_title, ConstraintSet.START,
                            R.id.external_display_message_guide_vertical_1_3, ConstraintSet.END);
                    set.connect(R.id.external_display_message_title, ConstraintSet.END,
                            ConstraintSet.PARENT_ID, ConstraintSet.END);
                    set.setRotation(R.id.external_display_message_title, 90f);
                    set.setMargin(R.id.external_display_message_title, ConstraintSet.BOTTOM, 0);
                    // The margin uses the title's current measured height, so it is 0 until the
                    // view has been laid out.
                    set.setMargin(R.id.external_display_message_title, ConstraintSet.START,
                            extDispMessageTitle.getHeight());

                    set.connect(R.id.external_display_message_description, ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(R.id.external_display_message_description, ConstraintSet.BOTTOM,
                            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    set.connect(R.id.external_display_message_description, ConstraintSet.END,
                            R.id.external_display_message_guide_vertical_2_3, ConstraintSet.START);
                    set.connect(R.id.external_display_message_description, ConstraintSet.START,
                            ConstraintSet.PARENT_ID, ConstraintSet.START);
                    set.setRotation(R.id.external_display_message_description, 90f);
                    set.setMargin(R.id.external_display_message_description, ConstraintSet.TOP, 0);
                    set.setMargin(R.id.external_display_message_description, ConstraintSet.END,
                            extDispMessageDescription.getHeight());
                }
                set.applyTo(extDispMessage);
            }
        }
    }

    public void adjustHintTextView() {
        // Both controllers must exist; before setupHintText has created them this does nothing.
        if (null != mBottomHintText && null != mInfoHintText) {
            rotateHintText();
            resizeHintText();
        }
    }

    private void rotateHintText() {
        int uiOrientation;
        // Basic mode uses mOrientation; manual mode treats HORIZON as landscape and every other
        // value, including the default fallback, as portrait.
        if (getCapturingMode().isBasicLayoutMode()) {
            uiOrientation = mOrientation;
        } else {
            ManualUiOrientation manualUiOrientation = ManualOrientationLockController.getCurrentOrientation();
            if (manualUiOrientation == ManualUiOrientation.UNKNOWN) {
                manualUiOrientation = ManualOrientationLockController.getDefaultUiOrientation();
            }
            if (manualUiOrientation == ManualUiOrientation.HORIZON) {
                uiOrientation = ORIENTATION_LANDSCAPE;
            } else {
                uiOrientation = ORIENTATION_PORTRAIT;
            }
        }
        mInfoHintText.setUiOrientation(uiOrientation);
        mBottomHintText.setUiOrientation(uiOrientation);
    }

    private void resizeHintText() {
        // Backgrounds are resized after rotation so they fit the reoriented text.
        mInfoHintText.resizeHintTextMessageBackground();
        mBottomHintText.resizeHintTextMessageBackground();
    }

    /**
     * Relocate permanent displaying views. Used on orientation change or after inflated.
     */
    private void relocateRotatableView() {
        // Used on orientation change and after inflation; each step returns early when its view or
        // mode does not apply.
        rotateSelfTimerView();
        adjustHintTextView();
        rotateWbCenterRectangleView();
        rotateHistogramView();
    }

    private void rotateWbCenterRectangleView() {
        // Only manual modes rotate the sampling rectangle; basic layout keeps it as laid out.
        if (getView() == null || getCapturingMode().isBasicLayoutMode()) {
            return;
        }

        View centerRectangle = getView().findViewById(R.id.center_rectangle);
        if (centerRectangle != null) {
            ManualUiOrientation uiOrientation = ManualOrientationLockController.getCurrentOrientation();
            if (uiOrientation == ManualUiOrientation.UNKNOWN) {
                uiOrientation = ManualOrientationLockController.getDefaultUiOrientation();
            }
            // HORIZON leaves it unrotated; every other orientation turns it 90 degrees.
            centerRectangle.setRotation(uiOrientation == ManualUiOrientation.HORIZON ? 0f : 90f);
        }
    }

    private void rotateHistogramView() {
        // Only manual modes position the histogram, and only after it has been inflated.
        if (getCapturingMode().isBasicLayoutMode() || getView() == null || mHistogramView == null) {
            return;
        }

        ConstraintLayout layout = getView().findViewById(R.id.view_finder_overlay_root);
        if (layout == null) {
            return;
        }

        ManualUiOrientation uiOrientation = ManualOrientationLockController.getCurrentOrientation();
        if (uiOrientation == ManualUiOrientation.UNKNOWN) {
            uiOrientation = ManualOrientationLockController.getDefaultUiOrientation();
        }
        final boolean isPortrait = uiOrientation.isPortrait();
        final Resources res = getContext().getResources();
        // Posted so the alignment and transforms run after the pending layout pass.
        mHistogramView.post(() -> {
            // Portrait aligns to the bottom end with no rotation, pulled in by the margin and up
            // by the vertical bottom margin.
            if (isPortrait) {
                ViewExtensionsKt.alignToBottomEnd(layout, mHistogramView);
                final float pivotY = res.getDimensionPixelSize(R.dimen.photopro_overlay_histogram_height);
                mHistogramView.setPivotX(0);
                mHistogramView.setPivotY(pivotY);
                mHistogramView.setRotation(0f);
                final float verticalBottomMargin = res.getDimensionPixelSize(
                        R.dimen.photopro_overlay_histogram_vertical_bottom_margin);
                final float margin = res.getDimensionPixelSize(R.dimen.photopro_overlay_histogram_margin);
                mHistogramView.setTranslationX(-margin);
                mHistogramView.setTranslationY(-verticalBottomMargin);
            } else {
                // Landscape aligns to the bottom start and rotates 90 degrees about the
                // bottom-left corner; with a width of 300 and a margin of 16, the view moves 16
                // right and 316 up.
                ViewExtensionsKt.alignToBottomStart(layout, mHistogramView);
                final float pivotY = res.getDimensionPixelSize(R.dimen.photopro_overlay_histogram_height);
                final float width = res.getDimensionPixelSize(R.dimen.photopro_overlay_histogram_width);
                mHistogramView.setPivotX(0);
                mHistogramView.setPivotY(pivotY);
                mHistogramView.setRotation(90f);
                final float margin = res.getDimensionPixelSize(R.dimen.photopro_overlay_histogram_margin);
                mHistogramView.setTranslationX(margin);
                mHistogramView.setTranslationY(-width - margin);
            }
        });
    }

    private OrientationService.LayoutOrientation getLayoutOrientation() {
        OrientationService.LayoutOrientation uiOrientation;
        if (getCapturingMode().isBasicLayoutMode()) {
            // Basic mode requires the host activity to be a PhotoProActivity for this cast to
            // succeed.
            PhotoProActivity activity = (PhotoProActivity) requireActivity();
            uiOrientation = activity.getOrientationService().getLayoutOrientation();
        } else {
            ManualUiOrientation manualUiOrientation = ManualOrientationLockController.getCurrentOrientation();
            if (manualUiOrientation == ManualUiOrientation.UNKNOWN) {
                manualUiOrientation = ManualOrientationLockController.getDefaultUiOrientation();
            }
            // Manual mode maps HORIZON to landscape and everything else to portrait.
            if (manualUiOrientation == ManualUiOrientation.HORIZON) {
                uiOrientation = OrientationService.LayoutOrientation.Landscape;
            } else {
                uiOrientation = OrientationService.LayoutOrientation.Portrait;
            }
        }

        return uiOrientation;
    }

    private Rect getPreciseFocusAreaCheckRect(Rect preview, Rect preciseFocus) {
        int width = preciseFocus.width();
        int height = preciseFocus.height();
        // Centres the precise area on the preview and clips it. Preview (0, 0, 1080, 1440) with a
        // 400 by 300 area gives (340, 570, 740, 870); a 1200 wide area would be clipped to 0 and
        // 1080.
        int left = preview.centerX() - width / 2;
        int top = preview.centerY() - height / 2;
        int right = preview.centerX() + width / 2;
        int bottom = preview.centerY() + height / 2;
        if (left < preview.left) {
            left = preview.left;
        }
        if (top < preview.top) {
            top = preview.top;
        }
        if (right > preview.right) {
            right = preview.right;
        }
        if (bottom > preview.bottom) {
            bottom = preview.bottom;
        }
        return new Rect(left, top, right, bottom);
    }

    private ThermalViewModel requireThermalViewModel() {
        // Uses the same activity-level provider as requireViewModel, so every call in the fragment
        // reaches the same thermal view model.
        return ViewModelProviderExtensionsKt.getViewModelProvider(requireActivity()).get(ThermalViewModel.class);
    }

    private void setTalkBackContent(CameraSettingsHolder holder) {
        final String description;
        final TouchIntention intention;
        // The dummy view is looked up in the activity, not the fragment view; without it nothing
        // happens.
        final View view = mActivity.findViewById(R.id.dummy_finder_talk_back_view);
        if (view == null) {
            return;
        }
        final boolean isFront = isFrontCamera();
        // Only a rear camera in an AF focus mode gets a description; otherwise it is set to null,
        // which clears any earlier text.
        if (!isFront && holder.getFocusMode().isAf()) {
            intention = holder.getTouchIntention();
            if (intention == TouchIntention.OBJECT_TRACKING) {
                description = getString(R.string.photopro_strings_accessibility_object_tracking_activation_txt);
            } else {
                description = getString(R.string.photopro_strings_accessibility_auto_focus_activation_txt);
            }
        } else {
            description = null;
        }
        view.setContentDescription(description);
    }

    private void resizeTalkBackDummyView() {
        // The layout is looked up in the activity and must exist there, since it is used without a
        // null check.
        ConstraintLayout layout = (ConstraintLayout) mActivity.findViewById(R.id.dummy_finder_talk_back_layout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        // Basic mode clears every margin; manual mode leaves room for the camera status bar and
        // battery indicator based on orientation.
        if (getCapturingMode().isBasicLayoutMode()) {
            constraintSet.setMargin(R.id.dummy_finder_talk_back_view, ConstraintSet.TOP, 0);
            constraintSet.setMargin(R.id.dummy_finder_talk_back_view, ConstraintSet.BOTTOM, 0);
            constraintSet.setMargin(R.id.dummy_finder_talk_back_view, ConstraintSet.START, 0);
            constraintSet.setMargin(R.id.dummy_finder_talk_back_view, ConstraintSet.END, 0);
        } else {
            int topMargin = (int) getResources().getDimension(R.dimen.photopro_camera_status_bar_height);
            int sideMargin = (int) getResources().getDimension(R.dimen.photopro_system_status_bar_battery_indicator_width);
            ManualUiOrientation uiOrientation = ManualOrientationLockController.getCurrentOrientation();
            if (uiOrientation == ManualUiOrientation.UNKNOWN) {
                uiOrientation = ManualOrientationLockController.getDefaultUiOrientation();
            }
            // Portrait puts the status bar height on the bottom; landscape puts it on the start
            // edge and the battery indicator width on the bottom.
            if (uiOrientation.isPortrait()) {
                constraintSet.setMargin(R.id.dummy_finder_talk_back_view, ConstraintSet.TOP, 0);
                constraintSet.setMargin(R.id.dummy_finder_talk_back_view,
                        ConstraintSet.BOTTOM, topMargin);
                constraintSet.setMargin(R.id.dummy_finder_talk_back_view, ConstraintSet.START, 0);
                constraintSet.setMargin(R.id.dummy_finder_talk_back_view, ConstraintSet.END, 0);
            } else {
                constraintSet.setMargin(R.id.dummy_finder_talk_back_view, ConstraintSet.TOP, 0);
                constraintSet.setMargin(R.id.dummy_finder_talk_back_view,
                        ConstraintSet.BOTTOM, sideMargin);
                constraintSet.setMargin(R.id.dummy_finder_talk_back_view,
                        ConstraintSet.START, topMargin);
                constraintSet.setMargin(R.id.dummy_finder_talk_back_view, ConstraintSet.END, 0);
            }
        }
        constraintSet.applyTo(layout);
    }

    @Override
    public void onCameraEvent(CameraEventListener.CameraEvent event) {
        // Every camera event goes through changeToLayoutPattern, which records it and adjusts
        // layout state and hints.
        changeToLayoutPattern(event);
    }

    /**
     * Call this method when the camera settings are changed.
     * This method should be called after a settings is changed.
     *
     * @param holder The set of changed settings
     */
    @Override
    public void onCameraSettingsChanged(CameraSettingsHolder holder) {
        // Bokeh status support is refreshed here on every full settings change, before any bokeh
        // result is shown.
        mIsControlBokehStatusSupported = PlatformCapability.isCaptureResultKeyAvailable(
                CameraProSetting.getInstance().getCurrentCameraId(),
                SomcCaptureResultKeys.SONYMOBILE_CONTROL_BOKEH_STATUS);

        // HFR is on for slow motion mode or an HFR video size; it feeds into the optical zoom
        // range check together with the zoom step and video HDR value.
        final boolean isHfrEnabled = holder.getCapturingMode().isSlowMotion() ||
                holder.getVideoSize().isHfrVideo();
        float current = holder.getZoomRatio();
        int zoomStep = ZoomStep.getZoomStep(current);
        mIsDigitalZooming = !ZoomRatio.isInOpticalZoomRange(holder.getCameraId(),
                zoomStep, isHfrEnabled, holder.getVideoMfHdr());

        if (mFocusRectangles != null) {
            mFocusRectangles.onCameraSettingsChanged(holder, mIsDigitalZooming);
        }
        if (mFinderArea != null) {
            // Double tap is detected only when the focus mode is not AF.
            mFinderArea.setNeedDetectDoubleTap(!holder.getFocusMode().isAf());
        }

        cancelBokehHintText(holder);

        // The accessibility description follows the new focus mode and touch intention.
        setTalkBackContent(holder);
    }

    /**
     * Call this method for each setting value that is changed.
     *
     * @param holder  The set of changed settings
     * @param changed This list indicates changed setting names
     */
    @Override
    public void onCameraSettingsChanged(CameraSettingsHolder holder, List<String> changed) {
        // Each block below runs only when its setting name appears in the changed list.
        if (changed.contains(CameraSettings.ZOOM_RATIO.getName())) {
            final boolean isHfrEnabled = holder.getCapturingMode().isSlowMotion() ||
                    holder.getVideoSize().isHfrVideo();
            // Same digital zoom calculation as the full settings callback, but FocusRectangles
            // gets only a zoom step event here.
            mIsDigitalZooming = !ZoomRatio.isInOpticalZoomRange(holder.getCameraId(),
                    ZoomStep.getZoomStep(holder.getZoomRatio()), isHfrEnabled, holder.getVideoMfHdr());
            if (mFocusRectangles != null) {
                mFocusRectangles.sendEvent(Event.EVENT_ON_ZOOM_STEP_CHANGED, mIsDigitalZooming);
            }
        }

        if (changed.contains(CameraSettings.DRIVE_MODE.getName())
                && mSelfTimerCountDownView != null) {
            mSelfTimerCountDownView.setSelfTimer(holder.getDriveMode());
        }

        if (changed.contains(CameraSettings.BOKEH.getName())) {
            cancelBokehHintText(holder);

            if (mFocusRectangles != null) {
                // Face focus touch is disabled only for the front camera with bokeh ON.
                boolean isEnable = !holder.getCameraId().isFront()
                        || holder.getBokeh() != Bokeh.ON;
                mFocusRectangles.setEnableFaceFocusTouch(isEnable);
            }
        }

        if (changed.contains(CameraSettings.FOCUS_FRAME_COLOR.getName()) && mFocusRectangles != null) {
            // A frame color change goes through the full FocusRectangles settings update, which
            // also carries the current digital zoom flag.
            mFocusRectangles.onCameraSettingsChanged(holder, mIsDigitalZooming);
        }

        if (changed.contains(CommonSettings.GRID_LINE.getName())) {
            updateGridLine();
        }

        // Touch intention and focus mode both affect the accessibility description.
        if (changed.contains(CameraSettings.TOUCH_INTENTION.getName())
                || changed.contains(CameraSettings.FOCUS_MODE.getName())) {
            setTalkBackContent(holder);
        }
        if (changed.contains(CameraSettings.FOCUS_MODE.getName())) {
            if (mFinderArea != null) {
                mFinderArea.setNeedDetectDoubleTap(!holder.getFocusMode().isAf());
            }
        }
    }

    /**
     * Call this method when notified that the aperture value is detected.
     *
     * @param value aperture value
     */
    @Override
    public void onApertureDetected(float value) {
        // nop
    }

    /**
     * Call this method when an exposure starts.
     *
     * @param requestId request id
     * @param count     exposure count
     * @param toPreview capture flag
     * @param forced    capture flag
     */
    @Override
    public void onExposureStarted(int requestId, int count, boolean toPreview, boolean forced) {
        // nop
    }

    /**
     * Call this method when an exposure is done.
     *
     * @param requestId request id
     */
    @Override
    public void onExposureDone(int requestId) {
        // nop
    }

    /**
     * A setting value of sending location is changed.
     *
     * @param geotag sending location value
     */
    @Override
    public void onGeoSettingChanged(Geotag geotag) {
        // nop
    }

    /**
     * Call this method when google lens availability is changed.
     */
    @Override
    public void onGoogleLensAvailableChanged(boolean available) {
        // nop
    }

    /**
     * This method is invoked when the facing of camera should be toggle.
     */
    @Override
    public void onToggleFacing() {
        // nop
    }

    /**
     * This method is invoked when the capturing mode should be toggle.
     */
    @Override
    public void onToggleCapturingMode() {
        // nop
    }

    /**
     * Remote control is connected or disconnected based on the specified flag.
     *
     * @param enable remote control session state.
     */
    @Override
    public void onRemoteControlStateChanged(boolean enable) {
        // nop
    }

    /**
     * Call this method when shutter is requested.
     *
     * @param requestId request id
     */
    @Override
    public void onShutterAction(int requestId) {
        // nop
    }

    /**
     * On Snapshot requested.
     *
     * @param requestId request id
     */
    @Override
    public void onSnapshotRequested(int requestId) {
        // nop
    }

    /**
     * Call this method when snapshot request is done.
     *
     * @param requestId request id
     * @param bitmap    result of snapshot
     */
    @Override
    public void onSnapshotRequestDone(int requestId, Bitmap bitmap) {
        // nop
    }

    /**
     * Call this method when video snapshot is requested.
     *
     * @param requestId request id
     */
    @Override
    public void onVideoSnapshotRequested(int requestId) {
        // nop
    }

    /**
     * Indicates the automatic application of the flash setting
     * (when running with Auto Flash mode).
     *
     * @param flashOn On/Off
     */
    @Override
    public void onAutoFlashChanged(boolean flashOn) {
        // nop
    }

    /**
     * Indicates the automatic application of the HDR setting.
     *
     * @param trueStartFalseStop On/Off
     */
    @Override
    public void onAutoHdrChanged(boolean trueStartFalseStop) {
        // nop
    }

    /**
     * Call this method when capture in recording is done.
     */
    @Override
    public void onCaptureInRecording() {
        // nop
    }

    /**
     * Call this method when recording is finished.
     *
     * @param value value
     */
    @Override
    public void onRecordFinished(int value) {
        // nop
    }

    /**
     * Call this method when recording is requested.
     *
     * @param valueInMs value in millisecond unit.
     */
    @Override
    public void onRecordRequested(int valueInMs) {
        // nop
    }

    /**
     * Call this method during video recording.
     *
     * @param valueInMs current taken time in millisecond unit
     */
    @Override
    public void onRecordingProgress(int valueInMs) {
        // nop
    }

    /**
     * Call this method when the AF ON state is changed by remote control.
     */
    @Override
    public void onAfOnStateChangedByRemocon() {
        // Any AF-on change from the remote control hides every hint, in both controllers.
        hideHintText();
    }

    /**
     * Call this method when focus is changed by remote control.
     *
     * @param fromProductionEditor From Production Editor or not.
     * @param doHide               Do hide hint text if true.
     */
    @Override
    public void onFocusChangedByRemocon(boolean fromProductionEditor, boolean doHide) {
        // Hints are hidden only when the caller asks for it.
        if (doHide) {
            hideHintText();
        }
    }

    /**
     * Notify change of zoom state.
     *
     * @param isZooming is zooming in operation
     */
    @Override
    public void onZoomStateChanged(boolean isZooming) {
        // nop
    }

    /**
     * Call this method when the lens is changed by remote control.
     */
    @Override
    public void onLensChangedByRemocon() {
        // do nothing
    }

    /**
     * Call this method when white balance custom is started.
     */
    @Override
    public void onWbCustomStarted() {
        // Shows the sampling rectangle only while custom white balance is running;
        // onWbCustomFinished and onResume hide it.
        setCustomWbSamplingRectangleVisibility(true);
    }

    /**
     * Call this method when white balance custom is finished.
     *
     * @param status Status is ok or not.
     * @param awbApplied Current awb state.
     * @param rgGain   RG gain value.
     * @param bgGain   BG gain value.
     * @param colorTemperature ColorTemperature value.
     */
    @Override
    public void onWbCustomFinished(int status, int[] awbApplied, Float rgGain, Float bgGain, String colorTemperature) {
        // Hidden whatever the result; the status and gain values are not used here.
        setCustomWbSamplingRectangleVisibility(false);
    }

    /**
     * Call this method when bokeh result is changed.
     *
     * @param bokehStatus Status of bokeh
     * @param isQualityLow Whether or not image quality is lower than usual
     */
    @Override
    public void onBokehResultChanged(int bokehStatus, boolean isQualityLow) {
        // Hands the result to updateBokehHintText, which also caches it for onPreviewStarted.
        updateBokehHintText(bokehStatus, isQualityLow);
    }

    /**
     * Notify to ui for burst shutter status.
     *
     * @param remainingCount shutter remaining count
     * @param burstCount count of burst
     */
    @Override
    public void onBurstShutterAction(int remainingCount, int burstCount) {
        // The burst frame appears only in manual operation mode; basic modes show nothing here.
        if (CameraProSetting.getInstance().get(
                CommonSettings.CAPTURING_MODE).isManualOperationMode()) {
            showBurstFrame();
        }
    }

    /**
     * Update continuous shooting shutter status.
     *
     * @param remainingCount shutter remaining count.
     */
    @Override
    public void onBurstShutterDone(int remainingCount) {
        if (mFocusRectangles != null) {
            // Touch state on the rectangles is cleared before the touch focus, so the next burst
            // starts without a touched frame.
            mFocusRectangles.clearTouched();
        }
        ViewFinderFragment.this.clearTouchFocus();
    }

    /**
     * Call the method as shutter operation completes in a set of
     * continuous capturing.
     *
     * @param burstCount Count of burst
     */
    @Override
    public void onBurstCaptureDone(int burstCount) {
        if (CamLog.DEBUG) {
            CamLog.d("invoke");
        }
        // Manual operation mode hides the frame that onBurstShutterAction showed.
        if (CameraProSetting.getInstance()
                .get(CommonSettings.CAPTURING_MODE).isManualOperationMode()) {
            hideBurstFrame();
        }
        // When the save destination is not internal storage, the user is told the burst was saved
        // internally, and all hints are shown.
        if (CameraProSetting.getInstance().get(CommonSettings.SAVE_DESTINATION).getType()
                != Storage.StorageType.INTERNAL) {
            postBottomHintText(new HintTextTimedOutMessage(
                    HintTextTimedOutMessage.MessageType.
                            BURST_IMAGES_ARE_SAVED_TO_INTERNAL_STORAGE
            ));
            showAllHintText();
        }
    }

    /**
     * Update number of queued burst requests.
     *
     * @param queueingCount Number of queued requests
     */
    @Override
    public void onBurstQueueingCountUpdated(int queueingCount) {
        // Only manual operation mode forwards the queue count and restarts the auto power off
        // timer; the cast requires a PhotoProActivity.
        if (getCapturingMode().isManualOperationMode()) {
            requireThermalViewModel().onBurstQueueingCountUpdated(queueingCount);
            if (mActivity != null && !mActivity.isDestroyed()) {
                ((PhotoProActivity) mActivity).restartAutoPowerOffTimer();
            }
        }
    }

    @Override
    public void onBurstCaptureRejected(int remainingCount) {
        CameraProSetting settings = CameraProSetting.getInstance();
        // The message is posted only in a manual mode whose shutter speed does not allow burst.
        if (settings.get(CommonSettings.CAPTURING_MODE).isManual()
                && !settings.get(CameraSettings.SHUTTER_SPEED).isBurstAvailable()) {
            postBottomHintText(new HintTextTimedOutMessage(
                    HintTextTimedOutMessage.MessageType.CANNOT_BURST_DUE_TO_SHUTTER_SPEED));
        }
    }

    @Override
    public void onBurstCaptureRequested(int requestId) {
        // nop
    }

    /**
     * Call this method when prepareBurst() is done.
     *
     * @param burstCount count of burst
     */
    @Override
    public void onPrepareBurstDone(int burstCount) {
        // nop
    }

    /**
     * Captured data store is completed.
     */
    @Override
    public void onStoreFinished(int finishedId, StoreDataResult result) {
        // Checked once per saving group: with a burst drive mode and a shutter speed that does not
        // allow burst, the user is told why burst is unavailable.
        if (result.isFinalInSavingGroup()) {
            final CameraProSetting setting = CameraProSetting.getInstance();
            if (!setting.get(CameraSettings.SHUTTER_SPEED).isBurstAvailable()
                    && setting.get(CameraSettings.DRIVE_MODE).isBurstMode()) {
                showHintText(new HintTextTimedOutMessage(
                        HintTextTimedOutMessage.MessageType.CANNOT_BURST_DUE_TO_SHUTTER_SPEED));
            }
        }
    }

    /**
     * Call this method when storing captured data failed.
     *
     * @param errorCode error code
     */
    @Override
    public void onStoreError(int errorCode) {
        // do nothing
    }

    /**
     * Call this method when a low light condition is changed.
     */
    @Override
    public void onLowLightStateChanged(boolean isLowLight) {
    }

    /**
     * Call this method when Endurance mode activation is changed.
     *
     * @param activate true: Endurance mode is activate. false: Endurance mode is released.
     */
    @Override
    public void onEnduranceModeActivationChanged(boolean activate) {
        // Not use in this layer
    }

    /**
     * This method is invoked when detected scene changed
     */
    @Override
    public void onDetectedSceneChanged(CameraStatusNotifier.DetectedScene scene) {
        // Not use in this layer
    }

    /**
     * This method is called when the thermal status changes
     */
    @Override
    public void onThermalStateChanged(SystemEventNotifier.ThermalStatus thermalStatus) {
        // Not use in this layer
    }

    @Override
    public void onHintTextShown(@NonNull HintTextContent content, int priority) {
    }

    @Override
    public void onHintTextHidden(@NonNull HintTextContent content, int priority) {
    }

    @Override
    public void onCameraSettingsReset() {
        // Not use in this layer
    }

    @Override
    public void onStorageStateChanged(Storage.StorageType type, Storage.StorageState state) {
        // Not use in this layer
    }

    /**
     * Get current gestureshutter view.
     *
     * @return gestureshutter view
     */
    public GestureShutterView getGestureShutterView() {
        // Null until inflateOverlayIfNeeded has found the view.
        if (mGestureShutterView != null) {
            return mGestureShutterView;
        }
        return null;
    }

    public void showGestureShutterView() {
        // INVISIBLE in the hide method keeps the view's layout, so showing it again does not move
        // anything.
        if (mGestureShutterView != null) {
            mGestureShutterView.setVisibility(View.VISIBLE);
        }
    }

    public void hideGestureShutterView() {
        if (mGestureShutterView != null) {
            mGestureShutterView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Prepare the self timer count down view with the given self timer.
     *
     * @param driveMode self timer setting
     */
    public void prepareSelfTimerCountDown(SelfTimerInterface driveMode) {
        // Looks the view up on demand when inflateOverlayIfNeeded has not cached it yet.
        if (mSelfTimerCountDownView == null && getView() != null) {
            mSelfTimerCountDownView = getView().findViewById(R.id.selftimer_counter);
        }
        if (mSelfTimerCountDownView != null) {
            mSelfTimerCountDownView.setSelfTimer(driveMode);
        }
    }

    @Override
    public void onSsIsoEvDetected(long exposureTime, int iso, int ev) {
    }

    /**
     * Interface to define how notified surface is ready.
     */
    public interface SurfaceListener {
        /**
         * Receives a Surface only when it is valid, together with the surface view's current
         * surface size.
         */
        void onSurfacePrepared(Surface surface, Size viewSize);

        /**
         * Called when the surface view reports finalization, after which the earlier Surface
         * should no longer be used.
         */
        void onSurfaceFinalized();
    }

    /**
     * Interface to define hint text show or not.
     */
    public interface OnHintTextShowListener {
        /**
         * Called when the HintTextContent is shown.
         *
         * @param content the shown HintTextContent.
         * @param priority the priority for the HintTextContent
         */
        void onHintTextShown(@NonNull HintTextContent content, int priority);

        /**
         * Called when the HintTextContent of the priority disappears.
         *
         * @param content the hidden HintTextContent.
         * @param priority the priority for the HintTextContent.
         */
        void onHintTextHidden(@NonNull HintTextContent content, int priority);
    }

    /**
     * Initialization only logs; readiness is reported on size change, because that is when
     * notifyOnSurfacePrepared is called.
     */
    private class SurfaceLifeCycleCallback implements PreviewSurfaceView.LifeCycleCallback {

        @Override
        public void onSurfaceInitialized(PreviewSurfaceView view, int width, int height) {
            PerfLog.SURFACE_CREATED.transit();
            if (CamLog.DEBUG) {
                CamLog.d("onSurfaceInitialized() : E");
            }
            if (CamLog.VERBOSE) {
                CamLog.d("onSurfaceInitialized():[IN] width=" + width + ", height=" + height);
            }
            if (CamLog.VERBOSE) {
                CamLog.d("onSurfaceInitialized():[OUT]");
            }
            if (CamLog.DEBUG) {
                CamLog.d("onSurfaceInitialized() : X");
            }
        }

        @Override
        public void onSurfaceSizeChanged(PreviewSurfaceView view, int width, int height) {
            PerfLog.SURFACE_CHANGED.transit();
            if (CamLog.DEBUG) {
                CamLog.d("onSurfaceSizeChanged() : E");
            }
            if (CamLog.VERBOSE) {
                CamLog.d("surfaceChanged():[IN] width=" + width + ", height=" + height);
            }
            // A size change is the point where the surface is reported as ready, provided it holds
            // a valid buffer.
            notifyOnSurfacePrepared();
            if (CamLog.VERBOSE) {
                CamLog.d("surfaceChanged():[OUT]");
            }
            if (CamLog.DEBUG) {
                CamLog.d("onSurfaceSizeChanged() : X");
            }
        }

        @Override
        public void onSurfaceFinalized(PreviewSurfaceView view) {
            PerfLog.SURFACE_DESTROYED.transit();
            if (CamLog.DEBUG) {
                CamLog.d("onSurfaceFinalized() : E");
            }
            // Forwards finalization to mSurfaceListener if one is set.
            notifyOnSurfaceFinalized();
            if (CamLog.DEBUG) {
                CamLog.d("onSurfaceFinalized() : X");
            }
        }
    }

    /**
     * Callback for HintTextViewController.
     */
    public class HintTextListenerImpl implements HintTextViewController.HintTextContentListener {
        @Override
        public void onHintTextShown(@NonNull HintTextContent content, int priority) {
            // Forwarded without checks, so mOnHintTextShowListener must be set before any hint
            // appears.
            mOnHintTextShowListener.onHintTextShown(content, priority);
        }

        @Override
        public void onHintTextHidden(@NonNull HintTextContent content, int priority) {
            // Callbacks arriving after the activity is destroyed are ignored.
            if (mActivity == null || mActivity.isDestroyed()) {
                return;
            }
            mOnHintTextShowListener.onHintTextHidden(content, priority);

            // Both controllers use this listener, so a hide from either one checks the bottom
            // controller before clearing the thermal hint flag.
            if (!mBottomHintText.isAnyHintTextDisplayed()) {
                requireThermalViewModel().setHintTextInvisible();
            }
        }

        @Override
        public void onStateChanged() {
        }
    }
}

/*
 * Mirrors the camera UI onto a presentation display. A DisplayManager listener starts the
 * presentation when a display appears and stops it when the display goes away, and the GL surface
 * callbacks report the surface to ExternalDisplayCallBack. CameraEventListener callbacks and
 * public setters then keep the status overlay current: battery, thermal, recording time, burst
 * count, self-timer, capture progress and thumbnails. Most updates are gated on mIsShowing, and
 * view references are filled in onViewCreated and nulled by cleanUpViews when the presentation
 * stops. enableExtDispConnection must run first, and setUsbConnectionStatus(true) must come before
 * a display is added, or no presentation starts.
 */
package com.velnenor.photopro.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.Size
import android.view.Display
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.distinctUntilChanged

import com.velnenor.photopro.PhotoProActivity
import com.velnenor.photopro.R
import com.velnenor.photopro.SystemEventNotifier.ThermalStatus
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.DisplayFlip
import com.velnenor.photopro.configuration.parameters.VideoHdr
import com.velnenor.photopro.device.PlatformDependencyResolver
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SelfTimerInterface
import com.velnenor.photopro.storage.Storage
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.util.CamLog.DEBUG
import com.velnenor.photopro.util.CommonUtility
import com.velnenor.photopro.util.adjustMargin
import com.velnenor.photopro.view.BurstCountView
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.ManualOrientationLockController
import com.velnenor.photopro.view.SelfTimerCountDownView
import com.velnenor.photopro.view.contentsview.ContentCache
import com.velnenor.photopro.view.contentsview.ContentLoader
import com.velnenor.photopro.view.contentsview.ContentPallet
import com.velnenor.photopro.view.contentsview.ContentsViewController
import com.velnenor.photopro.view.contentsview.contents.Content
import com.velnenor.photopro.view.feedback.CaptureProgressCircleView
import com.velnenor.photopro.view.feedback.CaptureProgressView
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ModeViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel
import com.velnenor.photopro.view.viewmodel.getActivityViewModelProvider
import com.velnenor.photopro.view.viewmodel.getViewModelProvider
import com.velnenor.photopro.view.widget.ExternalDisplaySurfaceView
import com.velnenor.photopro.view.widget.SystemStatusBarResource

import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * Fragment which handle external display.
 */
@Suppress("TooManyFunctions")
class ExternalDisplayFragment(
    context: Context,
    fragmentManager: FragmentManager,
    callback: ExternalDisplayCallBack,
    storage: Storage,
    contentCache: ContentCache
):
    PresentationFragment(), CameraEventListener {

    private val mContext = context

    private val mFragmentManager = fragmentManager

    private val mExternalDisplayCallBack = callback

    private val mDisplayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

    /**
     * Set only through setUsbConnectionStatus; onDisplayAdded starts a presentation only while
     * this is true.
     */
    private var mIsUsbConnected: Boolean = false

    /**
     * Id recorded when a presentation starts; onDisplayRemoved stops only for this id, so removing
     * any other display is ignored.
     */
    private var mDisplayId = 0

    private val mStorage = storage
    private val mContentCache = contentCache

    private var mContentsViewController: ContentsViewController? = null

    /**
     * Surface last reported through onSurfaceSizeChanged. Null means no surface has been announced
     * since the last stop, which selects onExternalDisplayConnected over
     * onExternalDisplaySurfaceChanged.
     */
    private var mSurface: Surface? = null

    private var mSurfaceSize: Size? = null

    private var mThermalIcon: ImageView? = null

    private var mBatteryText: TextView? = null

    private var mBatteryIcon: ImageView? = null

    private var mBurstCountText: BurstCountView? = null

    private var mRecStatusText: FrameLayout? = null

    internal var mStbyText: TextView? = null

    internal var mRecText: TextView? = null

    internal var mRecordingDurationText: TextView? = null

    private var mCaptureProgressView: CaptureProgressView? = null

    private var mSelfTimerCountDownView: SelfTimerCountDownView? = null

    /**
     * Bytes per recording unit passed to setRecordingFileSize; while it is 0, setStorageSize never
     * updates mIsFullStorage.
     */
    private var mMinFileSize: Long = 0

    /**
     * Hides the standby label when the recording duration falls back to -1.
     */
    internal var mIsFullStorage: Boolean = false

    /**
     * Kept even while not showing, so updateBattery in onViewCreated can draw the latest level
     * once the views exist.
     */
    private var mBatteryLevel = 0

    private var mUiRoot: View? = null

    /**
     * Cached for the same reason as mBatteryLevel; onViewCreated replays it through
     * updateThermalIcon.
     */
    private var mThermalState = ThermalStatus.NORMAL

    /**
     * Set only by startPresentation and stopPresentation, and read through isShowing.
     */
    private var mIsShowing: Boolean = false

    /**
     * Tag looked up with findViewWithTag by showBlackScreen and hideBlackScreen.
     */
    private val BLACK_SCREEN_VIEW_TAG = "black_screen"

    private var surfaceView: ExternalDisplaySurfaceView? = null

    /**
     * Applied to mUiRoot.rotation by flipContent: ORIGINAL and HORIZONTAL get 180, VERTICAL and HV
     * get 0.
     */
    private val FLIP_REVERSE_ANGLE: Float = 180.0f
    private val FLIP_FORWARD_ANGLE: Float = 0.0f

    private val CLASS_NAME_TAG = javaClass.name

    private lateinit var rootView: ConstraintLayout

    /**
     * Drives the REC/STBY labels and the timer text: -1 means idle, 0 means recording just
     * started, and a positive value is elapsed milliseconds. Every assignment re-runs the
     * observer, but it changes nothing unless showing and all three text views are bound.
     */
    private var mRecordingDuration by Delegates.observable(-1) { _, _, newValue ->
        if (isShowing && mStbyText != null && mRecText != null && mRecordingDurationText != null) {
            // Idle: STBY is shown unless storage is full, REC is hidden, and the timer shows its
            // default string.
            if (newValue < 0) {
                mStbyText?.visibility = if (mIsFullStorage) View.GONE else View.VISIBLE
                mRecText?.visibility = View.GONE
                setDefaultDurationText()
            } else if (newValue == 0) {
                mStbyText?.visibility = View.GONE
                mRecText?.visibility = View.VISIBLE
                setDurationText(newValue)
            } else if (newValue > 0) {
                setDurationText(newValue)
            }
        }
    }




    private val mDisplayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {
            // Asks for every presentation display, not just the added one, and acts only when
            // exactly one exists, so with two or more none is started.
            val presentationDisplays = mDisplayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
                if (presentationDisplays.size == 1) {
                    if (!isShowing && mIsUsbConnected) {
                        startPresentation(presentationDisplays[0])
                        // Recorded after startPresentation, so the removal check in
                        // onDisplayRemoved matches this id.
                        mDisplayId = displayId
                    }
                }
        }

        override fun onDisplayChanged(displayId: Int) {
            // no need to do something
        }

        // Tears down only when this is the display in use, then tells the owner it is
        // disconnected.
        override fun onDisplayRemoved(displayId: Int) {
            if (isShowing) {
                if (displayId == mDisplayId) {
                    stopPresentation()
                    mExternalDisplayCallBack.onExternalDisplayDisconnected()
                }
            }
        }
    }

    /**
     * Casts the host activity, so the fragment must be attached to a PhotoProActivity.
     */
    private fun isDeviceInSecurityLock(): Boolean {
        return (requireActivity() as PhotoProActivity).isDeviceInSecurityLock()
    }

    private fun getActivityViewModel(): PhotoProActivityViewModel {
        return requireActivity().getActivityViewModelProvider().get(PhotoProActivityViewModel::class.java)
    }

    private fun getModeViewModel(): ModeViewModel {
        return requireActivity().getViewModelProvider().get(ModeViewModel::class.java)
    }

    /**
     * Suppression covers inflating with a null parent; the presentation fragment provides the
     * window the root is placed in.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (DEBUG) {
            CamLog.d("invoked")
        }
        // Kept in rootView so changeAspectAndSize can clone and apply constraints to this same
        // layout.
        rootView = layoutInflater.inflate(R.layout.fragment_external_display_root, null) as ConstraintLayout

        surfaceView = rootView.findViewById(R.id.camera_surface)
        surfaceView!!.initialize(object : ExternalDisplaySurfaceView.LifeCycleCallback {
            // Once GL is ready, reapplies the stored DISP_FLIP setting so a new surface starts
            // with the right orientation.
            override fun onSurfaceInitialized(surfaceView: ExternalDisplaySurfaceView, width: Int, height: Int) {
                if (isShowing) {
                    if (DEBUG) {
                        CamLog.d("GL onSurfaceInitialized")
                    }

                    val setting = CameraProSetting.getInstance().get(CommonSettings.DISP_FLIP)
                    flipContent(setting)
                }
            }

            override fun onSurfaceSizeChanged(surfaceView: ExternalDisplaySurfaceView, width: Int, height: Int) {
                if (isShowing) {
                    if (DEBUG) {
                        CamLog.d("GL onSurfaceSizeChanged")
                    }

                    // The first size after a start announces a connection; later sizes announce a
                    // change with the new surface and size. Both are cached for resizeSurface,
                    // which re-sends them when no layout change is needed.
                    val surface = surfaceView!!.asSurface()!!
                    val size = Size(width, height)
                    if (mSurface == null) {
                        mExternalDisplayCallBack.onExternalDisplayConnected()
                    } else {
                        mExternalDisplayCallBack.onExternalDisplaySurfaceChanged(surface, size)
                    }
                    mSurface = surface
                    mSurfaceSize = size
                }
            }

            override fun onSurfaceFinalized(surfaceView: ExternalDisplaySurfaceView) {
                if (DEBUG) {
                    CamLog.d("GL onSurfaceFinalized")
                }
            }
        })


        // When the device is security-locked, the thumbnail strip loads only newly added content.
        // Both thumbnail listener methods are empty, so taps on thumbnails do nothing here.
        mContentsViewController = ContentsViewController(
            rootView,
            layoutInflater,
            mStorage,
            if (isDeviceInSecurityLock())
                ContentLoader.SecurityLevel.NEWLY_ADDED_CONTENT_ONLY
            else
                ContentLoader.SecurityLevel.NORMAL,
            CommonUtility.isCoreCameraApp(mContext),
            true,
            object : ContentPallet.ThumbnailStateListener {
                override fun onThumbnailCreated(content: Content) {
                }

                override fun onThumbnailClicked(content: Content) {
                }
            },
            context,
            mContentCache
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds every overlay view. cleanUpViews nulls these on stop, and they are bound again
        // when the view is next created.
        this.view?.let {
            mUiRoot = it.findViewById(R.id.external_ui)
            mThermalIcon = it.findViewById(R.id.thermal)
            mBatteryIcon = it.findViewById(R.id.battery_image)
            mBatteryText = it.findViewById(R.id.battery_text)
            mBurstCountText = it.findViewById(R.id.burst_count)
            mRecStatusText = it.findViewById(R.id.rec_status_text_root)
            mStbyText = it.findViewById(R.id.standby)
            mRecText = it.findViewById(R.id.rec)
            mRecordingDurationText = it.findViewById(R.id.duration)
            // The capture-progress view may still be a ViewStub, so it is inflated here on first
            // use.
            mCaptureProgressView = findOrInflateViewById(R.id.fragment_operation_overlay_capture_progress)
            mSelfTimerCountDownView = it.findViewById(R.id.selftimer_counter)
        }

        // Replays cached battery, thermal and recording-mode state onto the freshly bound views.
        updateBattery()
        updateThermalIcon(mThermalState)
        updateRecStatusVisibility()
        // Combines the manual-lock UI orientation with the distinct-changed activity orientation
        // and recording flag into one Triple, so any change re-runs the layout below.
        val observer = LiveDataMediators.notNulls(
            ManualOrientationLockController.ManualUiStateMonitor.currentUiOrientation,
            getActivityViewModel().orientation.distinctUntilChanged(),
            getModeViewModel().recording.distinctUntilChanged()
        ) { uiOrientation, basicOrientation, recording ->
            Triple(uiOrientation, basicOrientation, recording)
        }
        observer.observe(viewLifecycleOwner) { (uiOrientation, orientation, recording) ->
            val preference = CameraProSetting.getInstance()
            // In basic layout mode the activity orientation decides the layout, but while
            // recording the update is skipped so the overlay does not rearrange mid-recording. In
            // other modes the manual UI orientation decides.
            val isPortrait = when (preference.getCurrentCapturingMode().isBasicLayoutMode()) {
                true -> if (recording) return@observe else orientation.isPortrait
                false -> uiOrientation.isPortrait()
            }
            mUiRoot?.let { root ->
                root.post {
                    // Runs later on the UI queue, so mUiRoot is read again because
                    // stopPresentation may have nulled it before the post ran.
                    val rootView = mUiRoot ?: return@post

                    // [START] top: status_bar_container
                    rotateTopView(rootView as ConstraintLayout, mUiRoot?.findViewById(R.id.status_bar_container)!!, isPortrait)
                    // [END]

                    // [START] bottom: rec_status_container
                    rotateBottomView(rootView as ConstraintLayout, mUiRoot?.findViewById(R.id.rec_status_container)!!, isPortrait)
                    // [END]

                    // [START] center-end: contents_container
                    rotateCenterEndView(rootView as ConstraintLayout, mUiRoot?.findViewById(R.id.contents_container)!!, context!!.resources.getDimensionPixelSize(R.dimen.external_display_ui_parts_right_padding), isPortrait)
                    // [END]

                    // [START] center-end: burst_count
                    rotateCenterEndView(rootView as ConstraintLayout, mBurstCountText!!, context!!.resources.getDimensionPixelSize(R.dimen.external_display_ui_parts_right_padding), isPortrait)
                    // [END]

                    // [START] center-end: selftimer_count
                    rotateCenterEndView(rootView as ConstraintLayout, mSelfTimerCountDownView!!, 0, isPortrait)
                    // [END]

                    // [START] center: progress
                    rotateCenterView(rootView as ConstraintLayout, mCaptureProgressView!!, isPortrait)
                    // [END]

                    surfaceView!!.flipGlSurface(preference.get(CommonSettings.DISP_FLIP), getActivityViewModel().orientation.value!!)
                }
            }
        }
    }

    /**
     * Returns null before the fragment has a view. After a stub is inflated, the view gets the
     * stub's id back, so later ConstraintSet calls by target.id in rotateCenterView still match.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> findOrInflateViewById(@IdRes id: Int): T? {
        val v = view ?: return null
        var view = v.findViewById<View>(id)
        if (view is ViewStub) {
            view = view.inflate()
        }
        view!!.id = id
        return view as T?
    }

    /**
     * If the display was removed between show and start, the failure from super.onStart is caught
     * and handled as a disconnect instead of a crash.
     */
    override fun onStart() {
        try {
            super.onStart()
        } catch (e: WindowManager.InvalidDisplayException) {
            CamLog.w("Couldn't show presentation! Display was removed.", e)
            stopPresentation()
            mExternalDisplayCallBack.onExternalDisplayDisconnected()
        }
    }

    fun enableExtDispConnection() {
        // Passing null as the handler delivers callbacks on the calling thread's looper, so this
        // must be called from a thread with a looper.
        mDisplayManager.registerDisplayListener(mDisplayListener, null)
    }

    fun disableExtDispConnection() {
        // Unregistering alone would leave a presentation on screen, so it is stopped as well.
        mDisplayManager.unregisterDisplayListener(mDisplayListener)
        stopPresentation()
    }

    fun setUsbConnectionStatus(isConnected: Boolean) {
        mIsUsbConnected = isConnected
    }

    private fun startPresentation(display: Display) {
        // nothing to do if presentation is already showing
        if (!isShowing) {
            if (DEBUG) {
                CamLog.d("Start external display presentation")
            }
            // The display must be set before show so the presentation is created on it; mIsShowing
            // is set only after show returns.
            setDisplay(mContext, display)
            show(mFragmentManager, CLASS_NAME_TAG)
            mIsShowing = true
        }
    }

    private fun stopPresentation() {
        if (isShowing) {
            if (DEBUG) {
                CamLog.d("Stop external display presentation")
            }
            // Order matters: the progress animation is cancelled while its view still exists, the
            // presentation is dismissed, and only then are references dropped. Clearing the
            // surface fields makes the next surface size report count as a new connection.
            hideCaptureProgressView()
            dismiss()
            cleanUpViews()
            mSurfaceSize = null
            mSurface = null
            mIsShowing = false
        }
    }

    fun flipContent(setting: DisplayFlip) {
        if (DEBUG) {
            CamLog.d("invoked")
        }
        // Also returns quietly if the surface view or UI root is not bound, so a flip sent before
        // onViewCreated is lost until onSurfaceInitialized reapplies the setting.
        if (!isShowing) return

        surfaceView?.let { surfaceView ->
            mUiRoot?.let { mUiRoot ->
                surfaceView.flipGlSurface(setting, getActivityViewModel().orientation.value!!)
                mUiRoot.rotation = when (setting) {
                    DisplayFlip.ORIGINAL,
                    DisplayFlip.HORIZONTAL -> FLIP_REVERSE_ANGLE
                    DisplayFlip.VERTICAL,
                    DisplayFlip.HV -> FLIP_FORWARD_ANGLE
                }
            }
        }
    }

    fun resizeSurface(holder: CameraSettingsHolder) {
        if (!isShowing) return

        val capturingMode = holder.getCapturingMode()
        // Video uses the landscape surface only with HDR on and outside slow motion; stills use it
        // only when focus magnification is on.
        val isLandscape = if (capturingMode.isVideo()) {
            capturingMode.layoutMode != CapturingMode.SLOW_MOTION &&
            holder.getVideoHdr() == VideoHdr.HDR_ON
        } else {
            holder.getFocusMagnification().booleanValue
        }
        val surfaceSize = PlatformDependencyResolver.getSurfaceSize(holder.getPreviewSize(), isLandscape)
        // A false result here means the size already matches, since not-showing returned above.
        // The owner then gets the cached surface again so it can rebind without a layout change.
        if (!resizeSurfaceScope(Rect(0, 0, surfaceSize.width, surfaceSize.height))) {
            val surface = mSurface
            val surfaceSize = mSurfaceSize
            if (surface != null && surfaceSize != null) {
                mExternalDisplayCallBack.onExternalDisplaySurfaceChanged(surface, surfaceSize)
            }
        }
    }

    private fun resizeSurfaceScope(surfaceSize: Rect): Boolean {
        if (!isShowing) {
            if (DEBUG) {
                CamLog.d("As Presentation is not ready yet, ignore size changing of surface")
            }
            return false
        }
        val currentSize = getSurfaceSize()
        // Skipped if the requested size equals the surface view's current size; a null current
        // size always proceeds.
        if (currentSize != null && currentSize == Size(surfaceSize.width(), surfaceSize.height())) {
            if (DEBUG) {
                CamLog.d("invoke: surfaceSize: ${surfaceSize.toShortString()}; Skipped because given size equals current size")
            }
            return false
        }

        // The ratio is passed as a decimal string, for example 1920 by 1080 gives "1.7777778".
        changeAspectAndSize((surfaceSize.width().toFloat() / surfaceSize.height()).toString(), Size(surfaceSize.width(), surfaceSize.height()))
        return true
    }

    private fun getSurfaceSize(): Size? {
        return surfaceView?.let { it.surfaceSize }
    }

    private fun changeAspectAndSize(asp: String, size: Size) {
        // Cloning the live constraints first keeps every other constraint and changes only the
        // preview ratio.
        ConstraintSet().apply {
            clone(rootView)
            setDimensionRatio(R.id.fragment_preview, asp)
            applyTo(rootView)
        }
        // Fixes the GL buffer to the exact size after the view ratio changes.
        surfaceView?.setFixedSurfaceSize(size.width, size.height)
    }

    internal val isShowing: Boolean
        get() = mIsShowing

    fun showBlackScreen() {
        if (isShowing) {
            // Does nothing if no view carries the tag or the presentation is not showing.
            val view = view?.findViewWithTag<View>(BLACK_SCREEN_VIEW_TAG)
            view?.isVisible = true
        }
    }

    fun hideBlackScreen() {
        if (isShowing) {
            val view = (view)?.findViewWithTag<View>(BLACK_SCREEN_VIEW_TAG)
            view?.visibility = View.GONE
        }
    }

    override fun onPrepareBurstDone(requestId: Int) {
        super.onPrepareBurstDone(requestId)
        // Shows a count of 0 when burst preparation finishes, before any frame is taken.
        setBurstCount(0)
    }

    override fun onBurstShutterAction(requestId: Int, burstCount: Int) {
        super.onBurstShutterAction(requestId, burstCount)
        setBurstCount(burstCount)
    }

    override fun onBurstCaptureDone(requestId: Int) {
        super.onBurstCaptureDone(requestId)
        // Hides the counter through hideBustCount once the burst completes.
        hideBustCount()
    }

    /**
     * Each capture request reserves a thumbnail slot keyed by requestId. onSnapshotRequestDone
     * fills it with a temporary bitmap, and onStoreFinished fills it with the saved item.
     */
    override fun onSnapshotRequested(requestId: Int) {
        mContentsViewController?.createEmptyContentFrame(requestId)
    }

    override fun onBurstCaptureRequested(requestId: Int) {
        mContentsViewController?.createEmptyContentFrame(requestId)
    }

    override fun onRecordRequested(requestId: Int) {
        mContentsViewController?.createEmptyContentFrame(requestId)
    }

    override fun onVideoSnapshotRequested(requestId: Int) {
        mContentsViewController?.createEmptyContentFrame(requestId)
    }

    override fun onSnapshotRequestDone(requestId: Int, thumbnail: Bitmap?) {
        mContentsViewController?.setTemporaryThumbnail(requestId, thumbnail)
    }

    override fun onShutterAction(requestId: Int) {
        super.onShutterAction(requestId)
        // The shutter firing ends any running capture-progress animation.
        hideCaptureProgressView()
    }

    override fun onExposureStarted(requestId: Int, captureDuration: Int, isSoundDivided: Boolean, isLongExposure: Boolean) {
        super.onExposureStarted(requestId, captureDuration, isSoundDivided, isLongExposure)
        showCaptureProgress(captureDuration, isSoundDivided, isLongExposure, null)
    }

    override fun onStoreFinished(requestId: Int, data: StoreDataResult) {
        // Multi-file saves add a thumbnail only for the final, successful file of the group;
        // failed saves leave the empty frame in place.
        if (data.isFinalInSavingGroup && data.isSuccess) {
            mContentsViewController?.addContent(data.requestedId, data.uri)
            mContentsViewController?.startHideAnimation()
        }
    }

    override fun onCameraSettingsChanged(holder: CameraSettingsHolder, changedKeyNames: List<String>) {
        super.onCameraSettingsChanged(holder, changedKeyNames)
        // Refreshes the self-timer view only when the drive mode key changed, but recording-status
        // visibility is re-evaluated on every change.
        if (changedKeyNames.contains(CameraSettings.DRIVE_MODE.name)) {
            mSelfTimerCountDownView?.setSelfTimer(holder.getDriveMode())
        }
        updateRecStatusVisibility()
    }

    override fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        super.onCameraEvent(state)
        when (state) {
            CameraEventListener.CameraEvent.RECORDING_STARTED -> {
                // 0 switches the labels from STBY to REC through the mRecordingDuration observer.
                mRecordingDuration = 0
            }
            CameraEventListener.CameraEvent.SELFTIMER_STARTED -> {
                showSelfTimerCountDownView()
            }
            // Cancels the countdown when the capture actually begins.
            CameraEventListener.CameraEvent.CAPTURE_STARTED, CameraEventListener.CameraEvent.BURST_STARTED -> {
                cancelSelfTimerCountDownView()
            }
            CameraEventListener.CameraEvent.INIT -> {
                mRecordingDuration = -1
            }
            CameraEventListener.CameraEvent.OPEN_STARTED -> {
                mRecordingDuration = -1
            }
            // A fresh preview clears every transient overlay and returns the labels to standby.
            CameraEventListener.CameraEvent.PREVIEW_STARTED -> {
                hideBustCount()
                cancelSelfTimerCountDownView()
                hideCaptureProgressView()
                mRecordingDuration = -1
            }
            else -> {
            }
        }
    }

    override fun onRecordingProgress(durationMs: Int) {
        super.onRecordingProgress(durationMs)
        mRecordingDuration = durationMs
    }

    override fun onCameraSettingsReset() {
        super.onCameraSettingsReset()
    }

    /**
     * Negative sizes are clamped to 0. If mMinFileSize is set, 300000 is subtracted, again floored
     * at 0, and storage is full when fewer than one unit fits. For example, 1000000 with a unit of
     * 500000 leaves 700000, which gives 1, so not full; 700000 leaves 400000, which gives 0, so
     * full.
     */
    fun setStorageSize(size: Long) {
        var storageSize = size
        if (storageSize <= 0) {
            storageSize = 0
        }

        if (mMinFileSize > 0) {
            val remainingRecordSize = storageSize - 300000L
            if (remainingRecordSize < 0) {
                storageSize = 0
            } else {
                storageSize = remainingRecordSize
            }

            mIsFullStorage = storageSize / mMinFileSize <= 0
        }
    }

    fun setRecordingFileSize(fileSize: Long) {
        mMinFileSize = fileSize
    }

    /**
     * Caches the state so it survives until views exist, then applies it immediately if possible.
     */
    fun setThermalState(state: ThermalStatus) {
        mThermalState = state
        updateThermalIcon(state)
    }

    private fun updateThermalIcon(status: ThermalStatus?) {
        // Only the two warning levels show the icon; any other value, including null, hides it.
        val thermalWarning = status == ThermalStatus.WARNING
                || status == ThermalStatus.WARNING_EXTRA
        if (isShowing) {
            // INVISIBLE rather than GONE keeps the icon's space, so neighbouring status items do
            // not shift.
            mThermalIcon?.visibility = if (thermalWarning) View.VISIBLE else View.INVISIBLE
        }
    }

    fun notifyBatteryStatus(level: Int) {
        mBatteryLevel = level
        if (isShowing) {
            updateBattery()
        }
    }

    private fun updateBattery() {
        // Needs both battery views bound, so a call before onViewCreated is a no-op and is
        // replayed there.
        if (!isShowing) return
        if (mBatteryText == null) return
        if (mBatteryIcon == null) return

        // The icon resource is chosen from mBatteryLevel; the text shows the raw level with a
        // percent sign, for example 57 gives "57%".
        setIconResource(mBatteryIcon, SystemStatusBarResource.getBatteryIconResIdForExtDisplay(mBatteryLevel))
        mBatteryText?.text = ("$mBatteryLevel%")
    }

    private fun setIconResource(view: ImageView?, iconResId: Int) {
        view?.let {
            // -1 means no icon: the image is cleared and the view is hidden but keeps its space.
            if (-1 == iconResId) {
                it.setImageResource(0)
                it.visibility = View.INVISIBLE
            } else {
                it.setImageResource(iconResId)
                it.visibility = View.VISIBLE
            }
        }
    }

    private fun setBurstCount(count: Int) {
        mBurstCountText?.update(count)
    }

    private fun hideBustCount() {
        mBurstCountText?.hide()
    }

    /**
     * Visibility follows the stored CAPTURING_MODE setting, not a settings holder, so it reflects
     * whatever was last saved.
     */
    private fun updateRecStatusVisibility() {
        if (!isShowing) return
        if (mRecStatusText == null) return
        if (mRecordingDurationText == null) return

        val capturingMode = CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE)
        if (capturingMode.isVideo()) {
            mRecStatusText?.visibility = View.VISIBLE
            mRecordingDurationText?.visibility = View.VISIBLE
        } else {
            mRecStatusText?.visibility = View.INVISIBLE
            mRecordingDurationText?.visibility = View.INVISIBLE
        }
    }

    internal fun setDurationText(millis: Int) {
        if (!isShowing) return
        if (mRecordingDurationText == null) return

        // Formats as hours, minutes and seconds, each at least two digits, for example 3723000 ms
        // gives "01:02:03". Hours are not wrapped, so 100 hours gives "100:00:00".
        val timeText = String.format("%1\$02d:%2\$02d:%3\$02d",
            TimeUnit.MILLISECONDS.toHours(millis.toLong()),
            TimeUnit.MILLISECONDS.toMinutes(millis.toLong()) % 60,
            TimeUnit.MILLISECONDS.toSeconds(millis.toLong()) % 60)
        mRecordingDurationText?.text = timeText
    }

    internal fun setDefaultDurationText() {
        if (!isShowing) return

        // Sets the placeholder string used while idle.
        mRecordingDurationText?.setText(R.string.photopro_strings_recording_time_default_txt)
    }

    private fun cleanUpViews() {
        // Releases the thumbnail controller and drops every view reference, so later callbacks hit
        // the null-safe calls and do nothing.
        mContentsViewController?.let {
            it.remove()
            it.clearContents()
            it.release()
        }
        mContentsViewController = null
        mThermalIcon = null
        mBatteryIcon = null
        mBatteryText = null
        mBurstCountText = null
        mStbyText = null
        mRecText = null
        mRecStatusText = null
        mRecordingDurationText = null
        mCaptureProgressView = null
        mSelfTimerCountDownView = null
        mUiRoot = null
    }

    private fun showSelfTimerCountDownView() {
        mSelfTimerCountDownView?.visibility = View.VISIBLE
        // Visibility is set before the animation starts so the countdown is drawn from its first
        // frame.
        mSelfTimerCountDownView?.startSelfTimerCountDownAnimation(false)
    }

    private fun cancelSelfTimerCountDownView() {
        mSelfTimerCountDownView?.cancelSelfTimerCountDownAnimation()
        mSelfTimerCountDownView?.visibility = View.GONE
        // After cancelling, the view is reset to the currently stored drive mode so the next
        // countdown uses the current setting.
        mSelfTimerCountDownView?.setSelfTimer(CameraProSetting.getInstance().get(CameraSettings.DRIVE_MODE))
    }

    fun prepareSelfTimerCountDown(selfTimerInterface: SelfTimerInterface) {
        mSelfTimerCountDownView?.setSelfTimer(selfTimerInterface)
    }

    private fun showCaptureProgress(captureDuration: Int, isSoundDivided: Boolean, isLongExposure: Boolean,
                                    progressListener: CaptureProgressCircleView.AnimationProgressListener?) {
        // Shows progress only if the view is currently hidden and isSoundDivided is true; the
        // animation with its duration runs only for long exposures. A repeated call while visible
        // is ignored.
        mCaptureProgressView?.let { captureProgressView ->
            if (captureProgressView.visibility == View.GONE && isSoundDivided) {
                captureProgressView.visibility = View.VISIBLE

                if (isLongExposure) {
                    captureProgressView.setAnimationProgressListener(progressListener)
                    captureProgressView.setDuration(captureDuration)
                    captureProgressView.startAnimation()
                }
            }
        }
    }

    private fun hideCaptureProgressView() {
        mCaptureProgressView?.let { captureProgressView ->
            if (captureProgressView.visibility != View.GONE) {
                // The listener is cleared before cancelling so a cancelled animation does not
                // report progress to a stale listener.
                captureProgressView.setAnimationProgressListener(null)
                captureProgressView.cancelAnimation()
                captureProgressView.visibility = View.GONE
            }
        }
    }

    /**
     * Pivots at the bottom-right corner. A 90 degree clockwise turn about that point pushes the
     * view right by its height, and shifting it left by that height puts its right edge back on
     * its original end edge. It is then anchored to the parent's bottom-end corner. Landscape
     * undoes the turn and anchors it top-start.
     */
    private fun rotateTopView(root: ConstraintLayout, target: View, isPortrait: Boolean) {
        target.pivotX = target.width.toFloat()
        target.pivotY = target.height.toFloat()

        if (isPortrait) {
            target.rotation = 90f
            target.translationX = (-target.height).toFloat()

            ConstraintSet().apply {
                clone(root)
                clear(target.id, ConstraintSet.TOP)
                clear(target.id, ConstraintSet.START)
                connect(target.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(target.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                applyTo(root)
            }

            // The end padding differs by orientation: portrait uses the parts margin, landscape
            // the right padding.
            target.adjustMargin {
                target.setPadding(0, 0, context!!.resources.getDimensionPixelSize(R.dimen.external_display_ui_parts_margin), 0)
            }
        } else {
            target.rotation = 0f
            target.translationX = 0f

            ConstraintSet().apply {
                clone(root)
                clear(target.id, ConstraintSet.BOTTOM)
                clear(target.id, ConstraintSet.END)
                connect(target.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(target.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                applyTo(root)
            }

            target.adjustMargin {
                target.setPadding(0, 0, context!!.resources.getDimensionPixelSize(R.dimen.external_display_ui_parts_right_padding), 0)
            }
        }
    }

    /**
     * Uses the same bottom-right pivot as rotateTopView. In portrait it shifts further left by the
     * external status-bar height plus the parts margin, so the turned strip sits beside the top
     * strip instead of over it. It is anchored bottom-start in portrait and bottom-end in
     * landscape.
     */
    private fun rotateBottomView(root: ConstraintLayout, target: View, isPortrait: Boolean) {
        target.pivotX = target.width.toFloat()
        target.pivotY = target.height.toFloat()

        if (isPortrait) {
            target.rotation = 90f
            target.translationX = -(target.height.toFloat() + context!!.resources.getDimensionPixelSize(R.dimen.external_display_system_status_bar_height)
                    + context!!.resources.getDimensionPixelSize(R.dimen.external_display_ui_parts_margin))

            ConstraintSet().apply {
                clone(root)
                clear(target.id, ConstraintSet.END)
                clear(target.id, ConstraintSet.TOP)
                connect(target.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(target.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                applyTo(root)
            }

            target.adjustMargin {
                target.setPadding(0, 0, context!!.resources.getDimensionPixelSize(R.dimen.external_display_ui_parts_margin), 0)
            }
        } else {
            target.rotation = 0f
            target.translationX = 0f

            ConstraintSet().apply {
                clone(root)
                clear(target.id, ConstraintSet.START)
                clear(target.id, ConstraintSet.TOP)
                connect(target.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(target.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                applyTo(root)
            }

            target.adjustMargin {
                target.setPadding(0, 0, context!!.resources.getDimensionPixelSize(R.dimen.external_display_ui_parts_right_padding), 0)
            }
        }
    }

    /**
     * Portrait centres the view horizontally against the bottom edge with marginEdge, then turns
     * it 90 degrees about its centre. Landscape centres it vertically against the end edge with
     * marginEdge.
     */
    private fun rotateCenterEndView(root: ConstraintLayout, target: View, marginEdge: Int, isPortrait: Boolean) {
        if (isPortrait) {
            ConstraintSet().apply {
                clone(root)
                clear(target.id, ConstraintSet.TOP)
                connect(target.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, marginEdge)
                connect(target.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(target.id,  ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                applyTo(root)
            }

            // Turning about the centre makes a wide view stick out past its bottom edge by half
            // the size difference, so it is raised by that amount. For example, 400 by 100 gives
            // (100 - 400) / 2 = -150.
            target.translationY = (min(target.height, target.width) - max(target.height, target.width)).toFloat()/2
            target.rotation = 90f
        } else {
            ConstraintSet().apply {
                clone(root)
                connect(target.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(target.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                clear(target.id, ConstraintSet.START)
                connect(target.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, marginEdge)
                applyTo(root)
            }

            target.translationY = 0f
            target.rotation = 0f
        }
    }

    /**
     * Only rotates; the view keeps its layout constraints and turns about its own pivot.
     */
    private fun rotateCenterView(root: ConstraintLayout, target: View, isPortrait: Boolean) {
        target.rotation = if (isPortrait) 90f else 0f
    }
}

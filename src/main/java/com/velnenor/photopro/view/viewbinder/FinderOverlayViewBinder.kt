/*
 * Connects the finder overlay views to their view models through LiveData observers registered
 * once when the owner's lifecycle reaches ON_CREATE. It drives the status bar, the
 * focus-magnification minimap and zoom info, the zoom icon, burst queueing text and progress, the
 * saving text and the long-exposure progress view. The minimap's size and offset come from the
 * aspect ratio and the fixed orientation passed in. In the minimap, a rectangle marks the
 * magnified region. On ON_PAUSE the burst count is reset and any running capture progress view is
 * hidden. The capture progress view is inflated from a ViewStub the first time it is looked up.
 */
package com.velnenor.photopro.view.viewbinder

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.databinding.FragmentOperationFinderOverlayBinding
import com.velnenor.photopro.device.CaptureResultNotifier
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.util.PositionConverter
import com.velnenor.photopro.view.feedback.CaptureProgressView
import com.velnenor.photopro.view.viewmodel.CaptureStateViewModel
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel
import com.velnenor.photopro.view.viewmodel.WbViewModel

/**
 * The ViewBinder for finder overlay
 *
 * @param binding the binding object of finder overlay
 * @param isPortrait true when the screen orientation is portrait
 */
class FinderOverlayViewBinder(
    private val binding: FragmentOperationFinderOverlayBinding,
    private val isPortrait: Boolean
) : LifecycleObserver {

    /**
     * Resolved from the binding on every access, so the binding's view model must be set before
     * any observer or lifecycle callback runs, or the `!!` throws.
     */
    private val overlayViewModel: ManualFinderOverlayViewModel
        get() = binding.finderOverLayVm!!

    private val wbViewModel: WbViewModel
        get() = binding.wbVm!!

    private val controlViewModel: ManualControlViewModel
        get() = binding.controlVm!!

    private val activityViewModel: PhotoProActivityViewModel
        get() = binding.activityVm!!

    private val captureStateViewModel: CaptureStateViewModel
        get() = binding.captureStateVm!!

    /**
     * Captured once at construction, so the binding's lifecycle owner must already be assigned
     * when this binder is created.
     */
    private val lifecycleOwner: LifecycleOwner = binding.lifecycleOwner!!
    /**
     * Recorded on the first portrait pass of the aspect-ratio observer and used as the base for
     * later ratio changes.
     */
    private var initialTranslationY: Float = 0f
    /**
     * Minimap width in pixels at the moment `initialTranslationY` was recorded.
     */
    private var initialFocusMagWidth: Int = 0

    init {
        // Registering here is what makes `onCreate` and `onPause` run on the owner's lifecycle
        // events.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // A null emission would throw at the `!!` in the observer.
        val statusBar = overlayViewModel.isSystemBarVisible
        statusBar.observe(lifecycleOwner, Observer<Boolean?> { isVisible: Boolean? ->
            binding.systemStatusBar.visibility = if (isVisible!!) View.VISIBLE else View.GONE
        })

        val needDispOverlay = overlayViewModel.isFocusMagnificationOn
        needDispOverlay.observe(lifecycleOwner, Observer<Boolean?> { isOn: Boolean? ->
            binding.focusMagnificationMinimap.visibility = if (isOn!!) View.VISIBLE else View.GONE
            // Turning magnification off also resets the minimap, so stale indicator state is not
            // shown when it next appears.
            if (!isOn) {
                binding.focusMagnificationMinimap.reset()
            }

            binding.focusZoomInfo.visibility = if (isOn) View.VISIBLE else View.GONE
            // Both the description and the visible text always use the fixed 4.0 ratio string,
            // whatever the reported magnification is.
            binding.focusZoomInfo.contentDescription =
                String.format(binding.focusZoomInfo.context.getString(R.string.photopro_strings_accessibility_zoom_ratio_with_number_txt),
                    binding.focusZoomInfo.context.getString(R.string.photopro_strings_magnifier_ratio_4_0_txt)
                )
            binding.focusZoomInfoText.text = String.format(binding.focusZoomInfoText.context.getString(R.string.photopro_strings_magnifier_ratio_txt),
                    binding.focusZoomInfoText.context.getString(R.string.photopro_strings_magnifier_ratio_4_0_txt))
        })

        val aspectRatioLiveData = overlayViewModel.aspectRatio
        // Emissions that differ from the ratio currently stored in the settings are ignored, so
        // the layout only follows the ratio the settings agree on.
        aspectRatioLiveData.observe(lifecycleOwner, Observer { aspectRatio: AspectRatio? ->
            if (aspectRatio == CameraProSetting.getInstance().get(CameraSettings.ASPECT_RATIO)) {
                // Cloning the current constraints means only the minimap's ratio changes when the
                // set is applied back.
                val set = ConstraintSet()
                set.clone(binding.finderOverlayRoot)

                val resources = binding.finderOverlayRoot.resources
                val minimapHeight = resources.getDimensionPixelSize(R.dimen.photopro_overlay_focus_magnification_minimap_height)

                // Width is derived from the minimap height with integer division, so it truncates:
                // a height of 91 gives 91 * 3 / 2 = 136 for 3:2. Any ratio not listed falls back
                // to 4:3.
                val (width, ratioString) = when (aspectRatio) {
                    AspectRatio.THREE_TO_TWO -> Pair(minimapHeight * 3 / 2, "w,3:2")
                    AspectRatio.SIXTEEN_TO_NINE -> Pair(minimapHeight * 16 / 9, "w,16:9")
                    AspectRatio.ONE_TO_ONE -> Pair(minimapHeight, "w,1:1")
                    AspectRatio.FOUR_TO_THREE -> Pair(minimapHeight * 4 / 3, "w,4:3")
                    else -> Pair(minimapHeight * 4 / 3, "w,4:3")
                }
                // The "w," prefix makes ConstraintLayout compute the minimap's width from its
                // height at this ratio.
                set.setDimensionRatio(R.id.focus_magnification_minimap, ratioString)
                set.applyTo(binding.finderOverlayRoot)

                // In portrait the minimap is rotated, so its translation is adjusted
                // to the width that follows from the aspect ratio.
                val minimapView = binding.focusMagnificationMinimap
                // In portrait the margins are zeroed in `adjustFinderLayout`, so this dimension is
                // applied as a translation instead.
                val bottomMargin = minimapView.context.resources.getDimensionPixelSize(R.dimen.photopro_overlay_focus_magnification_minimap_margin_bottom)

                val lp = minimapView.layoutParams as ViewGroup.MarginLayoutParams
                if (isPortrait) {
                    run {
                        // In portrait the minimap is rotated 90 degrees about its centre, so its
                        // drawn box is offset by (width - height) / 2 from its layout box. With a
                        // height of 90 and 16:9 (width 160) the shift is 35. This is recomputed on
                        // every portrait pass, since it depends on the width.
                        minimapView.translationX = bottomMargin - (width - minimapHeight) / 2f
                    }

                    // A translationY of zero marks the first portrait pass. Example: margin 20,
                    // width 120, height 90 and status bar 24 give -(20 + 15 + 24) = -59.
                    if (minimapView.translationY == 0f) {
                        minimapView.translationY = -(bottomMargin + ((width - minimapHeight) / 2f) + minimapView.context.resources.getDimensionPixelSize(R.dimen.photopro_camera_status_bar_height))
                        initialTranslationY = minimapView.translationY
                        initialFocusMagWidth = width
                    } else {
                        // Later ratio changes keep the first position and shift by half the width
                        // difference. With a first width of 120 (4:3) and a new width of 160
                        // (16:9), translationY moves by -20.
                        minimapView.translationY = initialTranslationY + (initialFocusMagWidth - width) / 2f
                    }
                } else {
                    // Landscape places the minimap through its margins alone, so any translation
                    // is cleared.
                    minimapView.translationX = 0f
                    minimapView.translationY = 0f
                }
                // Reassigning the layout params asks the view to lay out again.
                minimapView.layoutParams = lp
            }
        })

        val focusMagnificationResultLiveData =
                overlayViewModel.onFocusMagnificationResultChangedEvent
        focusMagnificationResultLiveData.observe(lifecycleOwner,
                Observer { result: CaptureResultNotifier.FocusMagnificationResult ->
                    val posConverter = PositionConverter.getInstance()
                    // The surface rectangle is taken in active-array coordinates for the current
                    // ratio, defaulting to 4:3 when the ratio is still null.
                    val rect = posConverter
                            .getSurfaceRectInActiveArrayByAspectRatio(
                                (overlayViewModel.aspectRatio.value
                                        ?: AspectRatio.FOUR_TO_THREE).ratio
                            )
                    binding.focusMagnificationMinimap.surfaceRect = RectF(rect)

                    // The indicator shrinks by the magnification relative to the zoom. With a
                    // magnification of 4 and a zoom of 1, a 4000x3000 surface gives a 1000x750
                    // indicator centred on the reported position.
                    val magZoomRatio = result.focusMagnificationRatio / result.zoomRatio
                    val indicatorWidth = rect.width() / magZoomRatio
                    val indicatorHeight = rect.height() / magZoomRatio
                    val x = result.focusMagnificationPosition.x
                    val y = result.focusMagnificationPosition.y
                    val indicatorRect = RectF(x - indicatorWidth / 2, y - indicatorHeight / 2,
                            x - indicatorWidth / 2 + indicatorWidth,
                            y - indicatorHeight / 2 + indicatorHeight)
                    binding.focusMagnificationMinimap.indicatorRect = indicatorRect
            })

        // Filtering repeats avoids resetting the same icon and description on every emission.
        val zoomIconTypeLiveData = overlayViewModel.zoomIconType.distinctUntilChanged()
        zoomIconTypeLiveData.observe(lifecycleOwner) { zoomIconType: ManualFinderOverlayViewModel.ZoomIconType ->
            binding.zoomIcon.setImageResource(zoomIconType.iconId)
            // Only DIGITAL_ZOOM gets the digital description; every other type is described as
            // clear image zoom.
            if (zoomIconType === ManualFinderOverlayViewModel.ZoomIconType.DIGITAL_ZOOM) {
                binding.zoomIcon.contentDescription = binding.zoomIcon.context.getString(R.string.photopro_strings_zoom_type_digital_zoom_standard_txt)
            } else {
                binding.zoomIcon.contentDescription = binding.zoomIcon.context.getString(R.string.photopro_strings_zoom_type_clear_image_zoom_txt)
            }
        }

        // This observer only hides the saving text when saving ends; showing it is left to other
        // callers of the view model.
        val isSaving = controlViewModel.isSaving.distinctUntilChanged()
        isSaving.observe(lifecycleOwner) { isSaving: Boolean ->
            if (!isSaving) {
                overlayViewModel.setSavingProcessTextVisible(false)
            }
        }

        val zoomIconVisible = overlayViewModel.isZoomIconVisible.distinctUntilChanged()
        val wbOverlayTouched = wbViewModel.isNeedHideOverlayViews.distinctUntilChanged()
        // The combined value is visible only when the zoom icon should be visible and the
        // white-balance overlay is not asking to hide overlay views.
        val zoomIconVisibleAndWbAdjusted =
            LiveDataMediators.notNulls(
                zoomIconVisible,
                wbOverlayTouched
            ) { b: Boolean, b2: Boolean -> b && !b2 }

        zoomIconVisibleAndWbAdjusted.observe(lifecycleOwner) { isVisible: Boolean ->
            binding.zoomIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        val saving = controlViewModel.isBurstPostProcessing
        val hintTextShown =
            overlayViewModel.isHintTextShown.distinctUntilChanged()

        // Both flags are paired so a single observer can decide the text visibility and the
        // progress dimming together.
        val combinedLiveData = LiveDataMediators.notNulls(saving, hintTextShown) { b1: Boolean, b2: Boolean -> Pair(b1, b2) }
        combinedLiveData.observe(lifecycleOwner) { (isSaving, isHintTextShown): Pair<Boolean, Boolean> ->
            if (isSaving && !isHintTextShown) {
                binding.burstQueueingText.visibility = View.VISIBLE
            } else {
                binding.burstQueueingText.visibility = View.GONE
            }
            binding.burstQueueingProgressContainer.alpha = if (isHintTextShown) 0.2f else 1f
        }

        val maxBurstQueueingSizeOwner = controlViewModel.maxBurstQueueingSize
        maxBurstQueueingSizeOwner.observe(lifecycleOwner) { value: Int ->
            binding.burstQueueingProgress.max = value
            // A max of zero or less makes the container INVISIBLE rather than GONE, so it keeps
            // its space in the layout.
            binding.burstQueueingProgressContainer.visibility =
                if (value > 0) View.VISIBLE else View.INVISIBLE
        }

        val burstQueueingCountOwner = controlViewModel.burstQueueingCount
        burstQueueingCountOwner.observe(lifecycleOwner) { value: Int ->
            binding.burstQueueingProgress.progress = value
        }

        val savingProcessTextVisible = overlayViewModel.isSavingProcessTextVisible
        savingProcessTextVisible.observe(lifecycleOwner) { isVisible: Boolean ->
            binding.savingProcessText.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }

        val longExposureDurationLiveData = captureStateViewModel.longExposureDuration
        longExposureDurationLiveData.observe(
            lifecycleOwner
        ) { captureDuration: Int ->
            if (captureDuration > 0) {
                showCaptureProgressView(captureDuration)
            } else {
                hideCaptureProgressView()
            }
        }

        // Runs once after the observers are registered, since the orientation is fixed for this
        // binder.
        adjustFinderLayout(binding)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Resetting the count to zero lets the observer on `burstQueueingCount` set the progress
        // bar back to empty.
        binding.controlVm!!.burstQueueingCount.value = 0
        // Hiding here stops the animation and detaches its listener while the owner is paused.
        hideCaptureProgressView()
    }

    private fun showCaptureProgressView(captureDuration: Int) {
        val progressView = findOrInflateViewById<CaptureProgressView>(R.id.capture_progress)
        // A view that is not GONE is treated as already running, so a new duration during a
        // capture does not restart it.
        if (progressView.visibility != View.GONE) {
            return
        }
        initializeCaptureProgressLayout()
        // Each animation progress callback restarts the auto power-off timer, keeping it from
        // firing during a long exposure.
        progressView.setAnimationProgressListener {
            activityViewModel.restartAutoPowerOffTimer()
        }
        progressView.setDuration(captureDuration)
        progressView.visibility = View.VISIBLE
        progressView.startAnimation()
    }

    private fun hideCaptureProgressView() {
        // Looking the view up here inflates the stub if it has not been inflated yet.
        val progressView = findOrInflateViewById<CaptureProgressView>(R.id.capture_progress)
        if (progressView.visibility == View.GONE) {
            return
        }
        // The listener is cleared before cancelling, so the power-off timer is no longer restarted
        // by this view.
        progressView.setAnimationProgressListener(null)
        progressView.cancelAnimation()
        progressView.visibility = View.GONE
    }

    @Suppress("UNCHECKED_CAST") // If the id doesn't match with the type T, it'll crash at runtime.
    private fun <T : View?> findOrInflateViewById(id: Int): T {
        var view = binding.root.findViewById<View>(id)
        if (view is ViewStub) {
            val inflated = view.inflate()
            if (inflated != null) {
                inflated.id = id
                view = inflated
            }
        }
        return view as T
    }

    // Adjust finder layout placement for screen orientation.
    private fun adjustFinderLayout(finderOverlay: FragmentOperationFinderOverlayBinding) {
        // In portrait the burst progress bottom margin adds the status bar height to the base
        // margin; landscape uses the base margin alone.
        val burstQueueingProgress = finderOverlay.burstQueueingProgressContainer
        val burstQueueingParams = burstQueueingProgress.layoutParams as ViewGroup.MarginLayoutParams
        if (isPortrait) {
            burstQueueingParams.bottomMargin = burstQueueingProgress.context.resources.getDimensionPixelSize(R.dimen.auto_mode_burst_queueing_progress_bar_margin_bottom) +
                    burstQueueingProgress.context.resources.getDimensionPixelSize(R.dimen.photopro_camera_status_bar_height)
        } else {
            burstQueueingParams.bottomMargin = burstQueueingProgress.context.resources.getDimensionPixelSize(R.dimen.auto_mode_burst_queueing_progress_bar_margin_bottom)
        }
        burstQueueingProgress.layoutParams = burstQueueingParams

        val focusMagnificationMinimap = finderOverlay.focusMagnificationMinimap
        val mlp = focusMagnificationMinimap.layoutParams as ViewGroup.MarginLayoutParams
        // In portrait the minimap is rotated 90 degrees with zero margins, and the aspect-ratio
        // observer positions it by translation.
        if (isPortrait) {
            focusMagnificationMinimap.rotation = 90F
            mlp.leftMargin = 0
            mlp.bottomMargin = 0
        } else {
            focusMagnificationMinimap.rotation = 0F
            mlp.leftMargin = focusMagnificationMinimap.context.resources.getDimensionPixelSize(R.dimen.photopro_overlay_focus_magnification_minimap_margin_left)
            mlp.bottomMargin = focusMagnificationMinimap.context.resources.getDimensionPixelSize(R.dimen.photopro_overlay_focus_magnification_minimap_margin_bottom)
        }
        focusMagnificationMinimap.layoutParams = mlp
    }

    /**
     * Runs before each show, so these constraints are reapplied every time the progress view
     * appears.
     */
    private fun initializeCaptureProgressLayout() {
        val layout =
            binding.captureProgress.root.findViewById<ConstraintLayout>(R.id.capture_progress_layout)
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        // Target id 0 is ConstraintSet.PARENT_ID, so the anchor is pinned to all four parent edges
        // with zero margins. The inner layout is then centred on it.
        constraintSet.connect(R.id.anchor, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        constraintSet.connect(R.id.anchor, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.anchor, ConstraintSet.START, 0, ConstraintSet.START)
        constraintSet.connect(R.id.anchor, ConstraintSet.END, 0, ConstraintSet.END)
        constraintSet.alignCenter(R.id.layout, R.id.anchor)
        constraintSet.setMargin(R.id.anchor, ConstraintSet.TOP, 0)
        constraintSet.setMargin(R.id.anchor, ConstraintSet.BOTTOM, 0)
        constraintSet.setMargin(R.id.anchor, ConstraintSet.START, 0)
        constraintSet.setMargin(R.id.anchor, ConstraintSet.END, 0)
        constraintSet.applyTo(layout)
    }
}

/*
 * Wires a capture pane's buttons to four view models taken from its data binding, and shrinks the
 * pane's controls on narrow screens. The constructor registers the instance as a lifecycle
 * observer, so onCreate and onResume run from the owner's lifecycle events instead of direct
 * calls. onCreate subscribes observers that forward Fn toggle events to the mode and lens view
 * models and copy capture-control state onto the pause and snapshot buttons. onResume measures the
 * screen and, when the left group does not fit, resizes the mode switch and thumbnail views and
 * rewrites their margins through relocateThumbnail.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged

import com.velnenor.photopro.R
import com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureBinding
import com.velnenor.photopro.view.viewmodel.CaptureControlViewModel
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.LensViewModel
import com.velnenor.photopro.view.viewmodel.ModeViewModel

class CapturePaneViewBinder(
    private val binding: FragmentBasicOperationRightPaneCaptureBinding
) : LifecycleObserver {

    init {
        // This runs before the properties below in source order, which works because they are
        // getters with no backing field; the binding must already have its lifecycle owner set, or
        // the !! throws here.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    /**
     * This getter and the three below read the binding on each access and throw a
     * NullPointerException if that variable was never bound.
     */
    private val modeViewModel: ModeViewModel
        get() = binding.modeVm!!

    private val fnViewModel: FnViewModel
        get() = binding.fnVm!!

    private val lensViewModel: LensViewModel
        get() = binding.lensVm!!

    private val captureControlViewModel: CaptureControlViewModel
        get() = binding.ctrlVm!!

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Both toggle handlers reset the selected Fn item to None only after the mode or lens has
        // been changed.
        fnViewModel.modeToggleEvent.observe(lifecycleOwner) {
            modeViewModel.toggleCapturingMode()
            fnViewModel.selectFnItem(FnViewModel.FnItem.None)
        }
        fnViewModel.facingToggleEvent.observe(lifecycleOwner) {
            lensViewModel.flipLens()
            fnViewModel.selectFnItem(FnViewModel.FnItem.None)
        }

        captureControlViewModel.pauseEnabled.observe(lifecycleOwner) { enabled ->
            binding.pause.isEnabled = enabled
        }
        // Only Ready and Pausing change the button; any other state leaves the icon and
        // description from the last handled state.
        captureControlViewModel.pause.observe(lifecycleOwner) { uiState ->
            when (uiState) {
                CaptureControlViewModel.ControlState.Ready -> {
                    binding.pause.setImageResource(R.drawable.capture_button_video_pause)
                    binding.pause.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                    binding.pause.contentDescription = binding.pause.context.getString(R.string.photopro_strings_accessibility_record_video_pause_button_txt)
                }
                CaptureControlViewModel.ControlState.Pause.Pausing -> {
                    binding.pause.setImageResource(R.drawable.capture_button_video_rec)
                    binding.pause.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                    binding.pause.contentDescription = binding.pause.context.getString(R.string.photopro_strings_accessibility_record_video_resume_button_txt)
                }
                else -> {}
            }
        }

        captureControlViewModel.snapshotEnabled.observe(lifecycleOwner) { enabled ->
            binding.snapshot.isEnabled = enabled
        }
        captureControlViewModel.snapshotActivated.observe(lifecycleOwner) { activated ->
            binding.snapshot.isActivated = activated
        }
        // Forwards the capture request to the snapshot button's own click handling, and drops it
        // while that button is disabled.
        captureControlViewModel.onCaptureInRecording.observe(lifecycleOwner, Observer {
            if (binding.snapshot.isEnabled) {
                binding.snapshot.performClick()
            }
        })

        // distinctUntilChanged makes this fire for the first facing value and then only when the
        // value actually changes, not on repeated equal emissions.
        lensViewModel.facingId.distinctUntilChanged()
            .observe(lifecycleOwner, {
                captureControlViewModel.requestFocusOnShutterButton.value = true
            })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        val context = binding.root.context.applicationContext
        val resources = context.resources
        val screenWidth = resources.displayMetrics.widthPixels

        // Integer division: a 1080-pixel-wide screen gives a 20-pixel margin.
        val marginWidth = screenWidth / MIN_MARGIN_RATIO

        val sizeRecording = resources.getDimensionPixelSize(R.dimen.photopro_button_large_size)
        val sizeModeChangeSwitch = resources.getDimensionPixelSize(R.dimen.auto_mode_mode_change_size)
        val sizeGallery = resources.getDimensionPixelSize(R.dimen.auto_mode_large_icon_width)
        val marginStartGallery = resources.getDimensionPixelOffset(R.dimen.auto_mode_icon_margin_start)

        // Room to the left of a button centred on the screen, e.g. 1080 / 2 - 200 / 2 = 440.
        val maxLeftWidth = (screenWidth / 2) - (sizeRecording / 2)
        val defaultInnerRightGroupWidth = sizeModeChangeSwitch + sizeGallery + marginStartGallery

        // Resizing happens only when the switch, gallery and start margin leave less than one
        // margin: with a 240 switch, a 160 gallery and a 30 start margin the group is 430, which
        // leaves 10, less than 20.
        if (maxLeftWidth - defaultInnerRightGroupWidth < marginWidth) {
            // Height-to-width ratio of the largest switch size, used below so the resized switch
            // keeps that aspect ratio.
            val ratioTargetDimens = resources.getDimensionPixelSize(R.dimen.auto_mode_mode_change_height_largest).toFloat() /
                    resources.getDimensionPixelSize(R.dimen.auto_mode_mode_change_width_largest)

            // Width left for the mode switch and the thumbnail after both margins and the gallery start margin
            val maxModeChangeWidth = (maxLeftWidth - marginWidth * 2 - marginStartGallery).toFloat()

            // Splits the available width in proportion to the default sizes, e.g. with 440 - 40 -
            // 30 = 370 available, the switch gets 240 / 400 * 370 = 222.
            val modeChangeWidth = sizeModeChangeSwitch.toFloat() / (sizeModeChangeSwitch + sizeGallery) * maxModeChangeWidth
            binding.mode.run {
                resizeView(this, modeChangeWidth.toInt(), (modeChangeWidth * ratioTargetDimens).toInt())
            }
            // The contents container and the dummy both become squares of the remaining width, 370
            // - 222 = 148 in the example.
            binding.contentsContainer.run {
                val length = (maxModeChangeWidth - modeChangeWidth).toInt()
                resizeView(this, length, length)
            }
            binding.dummy.run {
                val length = (maxModeChangeWidth - modeChangeWidth).toInt()
                resizeView(this, length, length)
            }
            // Both margin views become squares of marginWidth, matching the two margins already
            // subtracted from maxModeChangeWidth.
            binding.margin1.run {
                resizeView(this, marginWidth, marginWidth)
            }
            binding.margin2.run {
                resizeView(this, marginWidth, marginWidth)
            }
            relocateThumbnail(marginStartGallery)
        }
    }

    /**
     * Copies the root's current constraints, zeroes the top, bottom and end margins of
     * contentsContainer and dummy, gives both the same start margin, and applies the set back to
     * the root.
     */
    private fun relocateThumbnail(marginStart: Int) {
        val root = binding.root
        ConstraintSet().run {
            clone(root)
            val homeId = binding.contentsContainer.id
            val thumbnailId = binding.dummy.id
            setMargin(homeId, ConstraintSet.TOP, 0)
            setMargin(homeId, ConstraintSet.BOTTOM, 0)
            setMargin(homeId, ConstraintSet.START, marginStart)
            setMargin(homeId, ConstraintSet.END, 0)
            setMargin(thumbnailId, ConstraintSet.TOP, 0)
            setMargin(thumbnailId, ConstraintSet.BOTTOM, 0)
            setMargin(thumbnailId, ConstraintSet.START, marginStart)
            setMargin(thumbnailId, ConstraintSet.END, 0)
            applyTo(root)
        }
    }

    companion object {
        /**
         * Screen width is divided by this to get the minimum margin width in pixels.
         */
        private const val MIN_MARGIN_RATIO = 54
    }
}

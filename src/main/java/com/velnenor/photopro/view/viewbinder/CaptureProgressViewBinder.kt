/*
 * Drives the capture-feedback widgets of the capture-state screen from the view models reachable
 * through one data binding: the long-exposure progress view, the burst-count display, the burst
 * queueing progress bar and text, and the recording duration label. Construction registers the
 * binder as a lifecycle observer, and the ON_CREATE hook attaches LiveData observers that show,
 * hide, resize or update views as values arrive. Every burst and recording widget exists twice, a
 * portrait and a landscape copy, and each helper writes to both so they stay in sync. ON_PAUSE
 * hides the long-exposure view.
 */
package com.velnenor.photopro.view.viewbinder

import android.content.res.Resources
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.velnenor.photopro.OrientationService
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.databinding.FragmentBasicOperationCaptureStateBinding
import com.velnenor.photopro.view.feedback.CaptureProgressView
import com.velnenor.photopro.view.viewmodel.CaptureStateViewModel
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel

import java.util.concurrent.TimeUnit

/**
 * The binding must already hold its lifecycle owner before construction, and both view models
 * before ON_CREATE, because the getters below use !! and throw on null.
 */
class CaptureProgressViewBinder(private val binding: FragmentBasicOperationCaptureStateBinding) : LifecycleObserver {

    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    private val activityViewModel: PhotoProActivityViewModel
        get() = binding.activityVm!!

    private val captureStateViewModel: CaptureStateViewModel
        get() = binding.statVm!!

    /**
     * Full opacity when no bottom hint is shown; the transparent value dims the queueing container
     * while a hint is shown.
     */
    private val BURST_QUEUEING_PROGRESS_VIEW_ALPHA_NORMAL = 1.0f
    private val BURST_QUEUEING_PROGRESS_VIEW_ALPHA_TRANSPARENT = .2f

    /**
     * The resources for accessing dimension resources.
     */
    private val resources: Resources = binding.root.context.resources

    init {
        // Registering here means ON_CREATE and ON_PAUSE are delivered through the owner's
        // lifecycle, so onCreate runs only after this point.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // A positive duration starts the progress animation; zero or a negative value removes it.
        captureStateViewModel.longExposureDuration.observe(lifecycleOwner, Observer { duration ->
            if (duration > 0) {
                showCaptureProgressView(duration)
            } else {
                hideCaptureProgressView()
            }
        })

        // Combines the shot count, hint flag and portrait flag into a Triple so one observer
        // rebuilds the burst widgets whenever any of them changes.
        LiveDataMediators.notNulls(
            captureStateViewModel.continuousShootingCount,
            captureStateViewModel.isBottomHintTextShown(),
            activityViewModel.portrait
        ) { count, isBottomHintTextShown, portrait ->
            Triple(count, isBottomHintTextShown, portrait)
        }.observe(lifecycleOwner, Observer { (seriesCount, isBottomHintTextShown, portrait) ->
            if (isBottomHintTextShown) {
                // With a hint shown in portrait, the burst count is hidden immediately and only
                // the queueing text reflects the queue.
                if (portrait) {
                    binding.burstCount.hideImmediately()
                    // Reads the current queue count directly, so burstQueueingCount must already
                    // hold a value or !! throws.
                    if (captureStateViewModel.burstQueueingCount.value!! > 0) {
                        showBurstQueueingTextView()
                    } else {
                        hideBurstQueueingTextView()
                    }
                } else {
                    // In landscape with a hint shown, the count stays visible and the queueing
                    // text is hidden.
                    if (seriesCount > 0) {
                        binding.burstCount.update(seriesCount)
                    } else {
                        binding.burstCount.hide()
                    }

                    hideBurstQueueingTextView()
                }
                setBurstQueueingProgressViewAlpha(BURST_QUEUEING_PROGRESS_VIEW_ALPHA_TRANSPARENT)
            } else {
                if (seriesCount > 0) {
                    binding.burstCount.update(seriesCount)
                } else {
                    binding.burstCount.hide()
                }

                if (captureStateViewModel.burstQueueingCount.value!! > 0) {
                    showBurstQueueingTextView()
                } else {
                    hideBurstQueueingTextView()
                }
                setBurstQueueingProgressViewAlpha(BURST_QUEUEING_PROGRESS_VIEW_ALPHA_NORMAL)
            }

            // Only the copy matching the current orientation is visible; the other is GONE so it
            // takes no layout space.
            if (portrait) {
                binding.burstProgressPort.visibility = View.VISIBLE
                binding.burstProgressLand.visibility = View.GONE
            } else {
                binding.burstProgressLand.visibility = View.VISIBLE
                binding.burstProgressPort.visibility = View.GONE
            }
        })

        // The max is set before the visibility check so the bar has the right scale once it
        // becomes visible.
        captureStateViewModel.maxBurstQueueingNum.observe(lifecycleOwner, Observer { maxCount ->
            setBurstQueueingMax(maxCount)
            if (maxCount > 0) {
                showBurstQueueingProgressView()
            } else {
                // INVISIBLE rather than GONE keeps the container's space in the layout.
                hideBurstQueueingProgressView()
            }
        })

        captureStateViewModel.burstQueueingCount.observe(lifecycleOwner, Observer { count ->
            activityViewModel.restartAutoPowerOffTimer()
            setBurstQueueingProgress(count)

            // The queueing text appears only while the queue is non-empty and no bottom hint is
            // shown; the hint flag must already hold a value or !! throws.
            if (count > 0 && !captureStateViewModel.isBottomHintTextShown().value!!) {
                showBurstQueueingTextView()
            } else {
                hideBurstQueueingTextView()

            }
        })


        captureStateViewModel.recordingDuration.observe(lifecycleOwner, Observer { duration ->
            fun setDurationText(duration: Int) {
                // Splits milliseconds into zero-padded hours, minutes and seconds; for example
                // 3723000 ms gives 01:02:03.
                val seconds = String.format(
                    "%1\$02d:%2\$02d:%3\$02d",
                    TimeUnit.MILLISECONDS.toHours(duration.toLong()),
                    TimeUnit.MILLISECONDS.toMinutes(duration.toLong()) % 60,
                    TimeUnit.MILLISECONDS.toSeconds(duration.toLong()) % 60
                )

                binding.recordingPort.findViewById<TextView>(R.id.duration)!!.text = seconds
                binding.recordingLand.findViewById<TextView>(R.id.duration)!!.text = seconds
            }

            when {
                // A negative duration hides both recording labels.
                duration < 0 -> {
                    binding.recordingPort.visibility = View.GONE
                    binding.recordingLand.visibility = View.GONE
                }
                // Zero marks the start: the label for the current orientation is shown unless the
                // other copy is already visible, so an orientation change during recording does
                // not make a second label visible.
                duration == 0 -> {
                    if (activityViewModel.portrait.value!!) {
                        if (binding.recordingLand.visibility != View.VISIBLE) {
                            binding.recordingPort.visibility = View.VISIBLE
                        }
                    } else {
                        if (binding.recordingPort.visibility != View.VISIBLE) {
                            binding.recordingLand.visibility = View.VISIBLE
                        }
                    }
                    setDurationText(duration)
                }
                // Positive durations only refresh the text and leave visibility unchanged.
                duration > 0 -> {
                    setDurationText(duration)
                }
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Stops the long-exposure animation and removes its view whenever the screen pauses.
        hideCaptureProgressView()
    }

    private fun showBurstQueueingProgressView() {
        binding.burstProgressPort.findViewById<LinearLayout>(R.id.burst_queueing_progress_container)!!
            .visibility = View.VISIBLE
        binding.burstProgressLand.findViewById<LinearLayout>(R.id.burst_queueing_progress_container)!!
            .visibility = View.VISIBLE
    }

    private fun setBurstQueueingMax(max: Int) {
        binding.burstProgressPort.findViewById<ProgressBar>(R.id.burst_queueing_progress)!!.max = max
        binding.burstProgressLand.findViewById<ProgressBar>(R.id.burst_queueing_progress)!!.max = max
    }

    private fun setBurstQueueingProgress(progress: Int) {
        binding.burstProgressPort.findViewById<ProgressBar>(R.id.burst_queueing_progress)!!.setProgress(
            progress
        )
        binding.burstProgressLand.findViewById<ProgressBar>(R.id.burst_queueing_progress)!!.setProgress(
            progress
        )
    }

    private fun hideBurstQueueingProgressView() {
        binding.burstProgressPort.findViewById<LinearLayout>(R.id.burst_queueing_progress_container)!!
            .visibility = View.INVISIBLE
        binding.burstProgressLand.findViewById<LinearLayout>(R.id.burst_queueing_progress_container)!!
            .visibility = View.INVISIBLE
    }

    private fun showBurstQueueingTextView() {
        binding.burstProgressPort.findViewById<TextView>(R.id.burst_queueing_text)!!.visibility =
            View.VISIBLE
        binding.burstProgressLand.findViewById<TextView>(R.id.burst_queueing_text)!!.visibility =
            View.VISIBLE
    }

    private fun hideBurstQueueingTextView() {
        binding.burstProgressPort.findViewById<TextView>(R.id.burst_queueing_text)!!.visibility =
            View.INVISIBLE
        binding.burstProgressLand.findViewById<TextView>(R.id.burst_queueing_text)!!.visibility =
            View.INVISIBLE
    }

    /**
     * Finds the view, inflating its stub on first use.
     */
    private fun showCaptureProgressView(captureDuration: Int) {
        val captureProgressView = findOrInflateViewById<CaptureProgressView>(R.id.capture_progress)

        // Setup runs only while the view is GONE, so repeated positive durations during one
        // exposure do not restart the animation.
        if (captureProgressView.visibility == View.GONE) {
            // Orientation and aspect ratio must already hold values; !! throws otherwise.
            val layoutOrientation =
                activityViewModel.orientation.value!! as OrientationService.LayoutOrientation
            val aspectRatio = captureStateViewModel.aspectRatio.value!! as AspectRatio

            initializeLayout(layoutOrientation, aspectRatio)
            // While the animation runs, each progress tick restarts the auto power-off timer.
            captureProgressView.setAnimationProgressListener {
                activityViewModel.restartAutoPowerOffTimer()
            }
            captureProgressView.setDuration(captureDuration)
            captureProgressView.visibility = View.VISIBLE
            captureProgressView.startAnimation()
        }
    }

    private fun hideCaptureProgressView() {
        val captureProgressView = findOrInflateViewById<CaptureProgressView>(R.id.capture_progress)

        // Nothing to undo when the view is already GONE.
        if (captureProgressView.visibility == View.GONE) {
            return
        }

        // The listener is cleared before cancelling so no tick restarts the power-off timer after
        // the view is hidden.
        captureProgressView.setAnimationProgressListener(null)
        captureProgressView.cancelAnimation()

        captureProgressView.visibility = View.GONE
    }

    /**
     * Sets the alpha of the burst queueing progress views.
     *
     * @param alpha alpha
     */
    private fun setBurstQueueingProgressViewAlpha(alpha: Float) {
        binding.burstProgressPort.findViewById<LinearLayout>(R.id.burst_queueing_progress_container)!!.setAlpha(
            alpha
        )
        binding.burstProgressLand.findViewById<LinearLayout>(R.id.burst_queueing_progress_container)!!.setAlpha(
            alpha
        )
    }

    /**
     * Looks the id up under the binding root; a ViewStub found there is inflated in place and the
     * inflated view is returned.
     */
    private fun <T : View> findOrInflateViewById(id: Int): T {
        var result = binding.root.findViewById<View>(id)

        if (result != null) {
            if (result is ViewStub) {
                result = result.inflate().apply {
                    // Keep the requested id on the inflated view.
                    this.id = id
                }
            }
            return result as T
        } else {
            return result as T
        }
    }

    /**
     * Rebuilds the constraints of the capture-progress layout for the current orientation and
     * aspect ratio.
     */
    private fun initializeLayout(
        orientation: OrientationService.LayoutOrientation,
        aspectRatio: AspectRatio
    ) {
        val layout: ConstraintLayout = binding.captureProgress.root.findViewById(R.id.capture_progress_layout)!!

        ConstraintSet().apply {
            // Starts from the layout's current constraints so only the ones set below change.
            clone(layout)
            connect(R.id.anchor, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(R.id.anchor, ConstraintSet.BOTTOM, ConstraintSet.UNSET, ConstraintSet.BOTTOM)
            connect(R.id.anchor, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(R.id.anchor, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // Centres the inner layout on the anchor, so the anchor's size and position place the
            // progress view.
            alignCenter(R.id.layout, R.id.anchor)
            setMargin(R.id.anchor, ConstraintSet.TOP, 0)
            setMargin(R.id.anchor, ConstraintSet.BOTTOM, 0)
            setMargin(R.id.anchor, ConstraintSet.START, 0)
            setMargin(R.id.anchor, ConstraintSet.END, 0)
            // Rotates the inner layout to match the device orientation.
            setRotation(R.id.layout, orientation.toRotation())

            // Pixel width of the left area, reused below as a top offset for the anchor.
            val leftAreaWidth =
                resources.getDimensionPixelSize(R.dimen.photopro_left_area_width)
            // Each ratio gives the anchor a matching dimension ratio; 4:3 also shifts the anchor
            // down by the left-area width, and 1:1 uses the 4:3 ratio with the same shift and
            // detaches the layout's top constraint. Other ratios keep whatever ratio was cloned.
            when (aspectRatio) {
                AspectRatio.SIXTEEN_TO_NINE -> {
                    setDimensionRatio(R.id.anchor, "w,16:9")
                }
                AspectRatio.FOUR_TO_THREE -> {
                    setDimensionRatio(R.id.anchor, "w,4:3")
                    setMargin(R.id.anchor, ConstraintSet.TOP, leftAreaWidth)
                }
                AspectRatio.THREE_TO_TWO -> {
                    setDimensionRatio(R.id.anchor, "w,3:2")
                }
                AspectRatio.ONE_TO_ONE -> {
                    setDimensionRatio(R.id.anchor, "w,4:3")
                    connect(R.id.layout, ConstraintSet.TOP, ConstraintSet.UNSET, ConstraintSet.TOP)
                    setMargin(R.id.anchor, ConstraintSet.TOP, leftAreaWidth)
                }
                else -> {
                }
            }

            // Nothing reaches the view until the set is applied.
            applyTo(layout)
        }
    }
}

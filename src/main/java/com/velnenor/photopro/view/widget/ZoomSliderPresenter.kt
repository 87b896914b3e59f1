/*
 * Drives a zoom slider that morphs between a compact closed form and an open form. In the closed
 * form, each optical Range shows a start and an end circle in a row, and the main circle sits on
 * the active one. In the open form, a seek bar's line length scales with the number of steps. An
 * animator moves the state through CLOSED, OPENING, OPENED and CLOSING; on each frame, getLayout
 * blends the closed and open layouts by the animated ratio, and applyLayout pushes widths,
 * offsets, visibility and click or drag handling onto the bound views. setStepRange sets the seek
 * bar bounds, line length, transparent line areas and the hidden TalkBack list, and setProgress
 * then positions everything for the current state. User actions leave through the listener fields:
 * step changes while dragging, jump clicks, closed-button clicks and the end of a drag.
 */
package com.velnenor.photopro.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ArrayAdapter
import android.widget.SeekBar
import com.velnenor.photopro.PhotoProApplication
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.ZoomStep
import com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.util.AccessibilityUtil
import com.velnenor.photopro.view.viewmodel.OpticalRangeModel
import com.velnenor.photopro.view.viewmodel.ZoomLabel
import kotlin.math.roundToInt

/**
 * The presenter is itself the seek bar's change listener and registers itself in applyLayout. The
 * order of opticalRanges and labels is kept in the inflated view lists and in every Layout list,
 * so the same index refers to the same item everywhere.
 */
class ZoomSliderPresenter(private val binding: FragmentBasicOperationViewLensSliderBinding, val opticalRanges: List<OpticalRangeModel>, val labels: List<ZoomLabel>) : SeekBar.OnSeekBarChangeListener {

    /**
     * OPENING and CLOSING are set only when an animation starts, and OPENED and CLOSED only when
     * it ends or on closeImmediately.
     */
    enum class State {
        OPENED, OPENING, CLOSED, CLOSING
    }

    fun interface OnStopTrackingTouchListener {
        fun onStopTracking()
    }

    fun interface OnZoomStepChangedListener {
        fun onStepChanged(step: Int)
    }

    fun interface OnZoomSliderStateChangedListener {
        fun onZoomSliderStateChanged(isOpened: Boolean)
    }

    fun interface OnZoomJumpButtonClickListener {
        fun onZoomJumpClicked(step: Int)
    }

    var onStopTrackingTouchListener: OnStopTrackingTouchListener? = null
    var onZoomStepChangedListener: OnZoomStepChangedListener? = null
    var onZoomSliderStateChangedListener: OnZoomSliderStateChangedListener? = null
    var onZoomJumpButtonClickListener: OnZoomJumpButtonClickListener? = null
    /**
     * Invoked only when the main circle is clicked while the state is CLOSED, because that is the
     * only state in which applyLayout gives the circle a click handler.
     */
    var onClosedButtonClickListener: View.OnClickListener? = null

    /**
     * Pixel length of the open line, recomputed by setStepRange; it stays 0 until then, so the
     * open layout collapses to the seek bar padding.
     */
    private var lineLength = 0f
    private var state = State.CLOSED
    /**
     * Set when the user moves the thumb during the current touch; onStopTrackingTouch uses it to
     * choose between reporting the change and closing the slider.
     */
    private var progressChanged = false
    /**
     * Progress when the touch began, reported as the old zoom ratio once the touch ends.
     */
    private var initialZoomStep = 0

    /**
     * Filled by setStepRange and handed to the line view as its transparent areas, together with
     * labelAreasInRatio.
     */
    private var opticalRangeAreasInRatio: List<RectF> = emptyList()
    private var labelAreasInRatio: List<RectF> = emptyList()

    /**
     * The running open or close animation; cancelling it before a new one starts lets its end
     * callback settle the state first.
     */
    var animator: ValueAnimator? = null

    private val circleWidth = binding.root.context.resources.getDimension(R.dimen.auto_mode_zoom_circle_size)
    private val circleInnerWidth = binding.root.context.resources.getDimension(R.dimen.auto_mode_zoom_circle_size_inner)
    /**
     * Width of the gap on each side of the inner circle, e.g. an outer size of 40 and an inner
     * size of 30 give 5.
     */
    private val circleDistance = (circleWidth - circleInnerWidth) / 2
    /**
     * Inflates one view per optical range into contentContainer and gives its binding the same
     * lifecycle owner and lensVm, so the child bindings observe the same model; both branches do
     * the same work on differently typed bindings.
     */
    private val opticalRangeViews = opticalRanges.map { opticalRange ->
        ZoomViewHelper.inflateOpticalRangeView(binding.root.context, opticalRange, binding.contentContainer).apply {
            if (this is OpticalRangeView.Range) {
                binding.lifecycleOwner = this@ZoomSliderPresenter.binding.lifecycleOwner
                binding.lensVm = this@ZoomSliderPresenter.binding.lensVm
            } else if (this is OpticalRangeView.Point) {
                binding.lifecycleOwner = this@ZoomSliderPresenter.binding.lifecycleOwner
                binding.lensVm = this@ZoomSliderPresenter.binding.lensVm
            }
        }
    }
    /**
     * Label views get the same lifecycle owner and lensVm as the range views, for the same reason.
     */
    private val labelViews = labels.map { label ->
        ZoomViewHelper.inflateLabelView(binding.root.context, label, binding.contentContainer).apply {
            binding.lifecycleOwner = this@ZoomSliderPresenter.binding.lifecycleOwner
            binding.lensVm = this@ZoomSliderPresenter.binding.lensVm
        }
    }

    /**
     * Setting the same value again does nothing; a real change updates the main button's
     * visibility and the accessibility order.
     */
    var isSelected: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                setMainButtonVisibility(value)
                adjustAccessibility()
            }
        }
    /**
     * True when at least one Range exists; it selects the optical 3x line length and enables
     * adjustAccessibility.
     */
    private val hasOpticalRange = opticalRanges.any { it is OpticalRangeModel.Range }

    /**
     * The jump handlers read the listener field at click time, so wiring them here still works for
     * listeners assigned later.
     */
    init {
        setMainButtonVisibility(isSelected)
        enableJumpButtonClick()
    }

    /**
     * The state listener and accessibility update run only on an actual change into a settled
     * state, so each animation reports exactly once.
     */
    private fun setState(state: State) {
        if (this.state != state) {
            this.state = state
            if (state == State.OPENED || state == State.CLOSED) {
                onZoomSliderStateChangedListener?.onZoomSliderStateChanged(this.state == State.OPENED)
                adjustAccessibility()
            }
        }
    }

    /**
     * These read the seek bar directly, so the seek bar bounds and progress are the single source
     * of truth for steps.
     */
    private val minStep get() = binding.seekBar.min
    private val maxStep get() = binding.seekBar.max
    private val totalStep get() = maxStep - minStep
    private val currentStep get() = binding.seekBar.progress

    /**
     * Returns false and leaves everything as it was when the bounds are unchanged. Otherwise it
     * recomputes the line length, the transparent areas and the TalkBack list from the new step
     * count. It does not reapply the layout itself; setProgress or the next animation frame does
     * that.
     */
    fun setStepRange(minStep: Int, maxStep: Int): Boolean {
        if (this.minStep == minStep && this.maxStep == maxStep) {
            return false
        }
        binding.seekBar.min = minStep
        binding.seekBar.max = maxStep
        lineLength = calculateLineLength(binding.root.context, totalStep)

        opticalRangeAreasInRatio = opticalRanges.map { ZoomViewHelper.getOpticalRangeAreaInRatio(it, minStep, totalStep) }
        labelAreasInRatio = labels.map { ZoomViewHelper.getLabelAreaInRatio(it, minStep, totalStep) }

        applyListViewItemsForTalkBack(totalStep)
        return true
    }

    /**
     * Setting progress from code reaches onProgressChanged with fromUser false, so it never fires
     * the step listener. The transitional states use the open layout here, and the running
     * animation's next frame then replaces it with a blended one.
     */
    fun setProgress(progress: Int) {
        binding.seekBar.progress = progress

        when (state) {
            State.CLOSED -> applyLayout(getCloseLayout())
            State.OPENING,
            State.CLOSING,
            State.OPENED -> applyLayout(getOpenLayout())
        }

        if (AccessibilityUtil.isTalkBackEnabled()) {
            playScrollSoundForTalkBack(progress)
        }
    }

    /**
     * Straight-line interpolation, or extrapolation, through the 1.5x and 3x anchors. For example,
     * lengths of 100 and 200 with anchor steps 10 and 20 and stepNum 30 give 100 + 100 / 10 * 20 =
     * 300. The stepNum passed in is the step count max - min, not an absolute step.
     */
    private fun calculateLineLength(context: Context, stepNum: Int): Float {
        val autoLineLengthIn1_5x = context.resources.getDimension(R.dimen.auto_mode_zoom_line_length_1_5x)
        val autoLineLengthIn3x = if (hasOpticalRange) {
            context.resources.getDimension(R.dimen.auto_mode_optical_zoom_line_length_3x)
        } else {
            context.resources.getDimension(R.dimen.auto_mode_zoom_line_length_3x)
        }

        // Line length grows linearly with the step count, anchored at 1.5x and 3x.
        val step1_5 = ZoomStep.getZoomStep(1.5f)
        val step3 = ZoomStep.getZoomStep(3.0f)
        val lineLength = (autoLineLengthIn1_5x +
            ((autoLineLengthIn3x - autoLineLengthIn1_5x) /
                (step3 - step1_5) * (stepNum - step1_5)))
        return lineLength
    }

    /**
     * Only user drags are forwarded; they also mark the touch as having moved.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            progressChanged = true
            onZoomStepChangedListener?.onStepChanged(progress)
        }
    }

    /**
     * Presses the main circle visually and records the start step for the analytics event sent
     * when the touch ends.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        binding.mainCircle.isPressed = true
        progressChanged = false
        initialZoomStep = seekBar?.progress!!
    }

    /**
     * A drag that moved sends a ZOOM_SLIDER setting event with the old and new ratios and then
     * notifies the stop listener. A touch that never moved the thumb closes the slider instead.
     * The flag is cleared in both cases.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        binding.mainCircle.isPressed = false
        if (progressChanged) {
            IddSettingEvent()
                .changeLocation(IddUserControl.ZOOM_SLIDER)
                .setting(CameraSettings.ZOOM_RATIO, ZoomStep.getZoomRatio(initialZoomStep), ZoomStep.getZoomRatio(seekBar?.progress!!))
                .send()

            onStopTrackingTouchListener?.onStopTracking()
        } else {
            close()
        }
        progressChanged = false
    }

    fun setZoomRatioLabel(zoomRatioLabel: String?) {
        binding.mainLabel.text = zoomRatioLabel
        // The description joins the lens button text with the ratio text. substring(1) drops the
        // label's first character, and a null label passes null through as the format argument.
        binding.seekBar.contentDescription = PhotoProApplication.getContext()
            .getString(R.string.photopro_strings_accessibility_lens_button_txt) +
            PhotoProApplication.getContext()
                .getString(R.string.photopro_strings_accessibility_zoom_ratio_with_number_txt, zoomRatioLabel?.substring(1))
        binding.mainCircle.contentDescription = binding.seekBar.contentDescription
    }

    /**
     * Calls made while already opening are ignored. From OPENED, startAnimation runs a constant 1
     * to 1 animation that still ends in OPENED and reapplies the open layout.
     */
    fun open() {
        if (state != State.OPENING) {
            startAnimation(true)
        }
    }

    /**
     * Mirrors open: it is ignored while closing, and from CLOSED it runs a constant 0 to 0
     * animation.
     */
    fun close() {
        if (state != State.CLOSING) {
            startAnimation(false)
        }
    }

    /**
     * Cancelling fires the old animator's end callback, which may set OPENED. setState therefore
     * comes after the cancel so that CLOSED is the final state.
     */
    fun closeImmediately() {
        animator?.cancel()
        setState(State.CLOSED)
        applyLayout(getCloseLayout())
    }

    private fun startAnimation(open: Boolean) {
        // Cancelling runs the old animation's end callback first, so the state checked below is
        // that animation's target. For example, calling open halfway through a close cancels to
        // CLOSED, and the new animation then runs the full 0 to 1.
        animator?.cancel()

        val newAnimator = if (open) {
            if (state == State.OPENED) {
                ObjectAnimator.ofFloat(ANIMATION_OPENED_RATIO, ANIMATION_OPENED_RATIO)
            } else {
                ObjectAnimator.ofFloat(ANIMATION_CLOSED_RATIO, ANIMATION_OPENED_RATIO)
            }
        } else {
            if (state == State.CLOSED) {
                ObjectAnimator.ofFloat(ANIMATION_CLOSED_RATIO, ANIMATION_CLOSED_RATIO)
            } else {
                ObjectAnimator.ofFloat(ANIMATION_OPENED_RATIO, ANIMATION_CLOSED_RATIO)
            }
        }.apply {
            duration = ANIMATION_DURATION_MILLIS
            interpolator = AccelerateDecelerateInterpolator()
            // Each frame rebuilds both end layouts from the current step and blends them, so
            // progress changes during the animation are followed.
            addUpdateListener {
                val ratio = it.animatedValue as Float
                val layout = getLayout(ratio)
                applyLayout(layout)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    setState(if (open) State.OPENING else State.CLOSING)
                }

                // Clears the field, settles the state and applies the exact end layout, so no
                // blended rounding remains after the last frame.
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    setState(if (open) State.OPENED else State.CLOSED)
                    if (state == State.CLOSED) {
                        applyLayout(getCloseLayout())
                    } else if (state == State.OPENED) {
                        applyLayout(getOpenLayout())
                    }
                }
            })
        }
        newAnimator.start()
        animator = newAnimator
    }

    /**
     * setOnClickListener also makes the circle clickable again after disableMainCircleClick
     * cleared that.
     */
    private fun enableMainCircleClick() {
        binding.mainCircle.run {
            setOnClickListener {
                onClosedButtonClickListener?.onClick(this)
            }
        }
    }

    private fun disableMainCircleClick() {
        binding.mainCircle.run {
            // Passing a null listener does not clear the clickable flag, hence the explicit false
            // on the next line.
            setOnClickListener(null)
            isClickable = false
        }
    }

    /**
     * A Range's start and end circles jump to its minStep and maxStep, and each label circle jumps
     * to its own step; Point views get no handler.
     */
    private fun enableJumpButtonClick() {
        opticalRangeViews.forEach { view ->
            if (view is OpticalRangeView.Range) {
                view.binding.run {
                    circleStart.setOnClickListener {
                        onZoomJumpButtonClickListener?.onZoomJumpClicked(view.model.minStep)
                    }
                    circleEnd.setOnClickListener {
                        onZoomJumpButtonClickListener?.onZoomJumpClicked(view.model.maxStep)
                    }
                }
            }
        }
        labelViews.forEach { view ->
            view.binding.circle.setOnClickListener {
                onZoomJumpButtonClickListener?.onZoomJumpClicked(view.label.step)
            }
        }
    }

    private fun enableSeekBarDrag() {
        // Drag forwarding is set up only when there are overlay items; the layout passes its touch
        // events straight to the seek bar, and a null event throws on the non-null assertion.
        if (labels.isNotEmpty() || opticalRanges.isNotEmpty()) {
            binding.interceptDrag.apply {
                interceptEnable = true
                transferTouchEventListener = object : InterceptDragEventLayout.OnTransferTouchEventListener {
                    override fun onTouchEvent(event: MotionEvent?): Boolean = binding.seekBar.onTouchEvent(event!!)
                }
            }
        }
    }

    /**
     * Used in every state except OPENED, so touches over the overlays are not forwarded while the
     * slider is closed or moving.
     */
    private fun disableSeekBarDrag() {
        binding.interceptDrag.apply {
            interceptEnable = false
            transferTouchEventListener = null
        }
    }

    // Hidden list whose scrolling makes TalkBack play its scroll sound while zooming.
    private fun applyListViewItemsForTalkBack(itemCount: Int) {
        // Integer division gives one list item per SCROLL_SOUND_COEFFICIENT steps, e.g. 60 steps
        // give 10 items and 5 steps give none.
        val listviewSize = itemCount / SCROLL_SOUND_COEFFICIENT
        val listviewItems = Array<String>(listviewSize) { i -> i.toString(); }

        val listView = binding.listviewForTalkback
        listView.adapter = ArrayAdapter<String?>(listView.context, android.R.layout.simple_list_item_1, listviewItems)
    }

    private fun playScrollSoundForTalkBack(step: Int) {
        // Uses the absolute step, not its offset from minStep. Step 13 maps to item 2, so every
        // step within the same six-step bucket scrolls to the same place.
        binding.listviewForTalkback.smoothScrollToPositionFromTop(step / SCROLL_SOUND_COEFFICIENT, 0, 0)
    }

    /**
     * Maps a step to 0 at minStep and 1 at maxStep, e.g. min 10, max 50 and step 30 give 0.5.
     */
    private fun calcStepRatio(step: Int): Float = (step - minStep).toFloat() / totalStep

    private val seekBarPadding: Int get() = binding.seekBar.paddingStart + binding.seekBar.paddingEnd

    /**
     * The main circle moves one inner width plus one gap per slot. With an inner width of 30, a
     * gap of 5, activeIndex 2 and 4 circles, it sits at 70 and the width is 4 * 30 + 5 * 5 = 145.
     * With no Range, the width falls back to the seek bar padding alone. Labels are spread over
     * that width minus the padding, although applyLayout hides them while closed.
     */
    private fun getCloseLayout(): Layout {
        val circleInfo = getCircleInfo(currentStep)
        val mainCircleTranslationX = circleInfo.activeIndex * (circleInnerWidth + circleDistance)
        val seekBarWidth = if (circleInfo.total != 0) {
            circleInfo.total * circleInnerWidth + circleDistance * (circleInfo.total + 1)
        } else {
            seekBarPadding.toFloat()
        }
        val opticalRangeTranslationXList = opticalRanges.mapIndexed { index, opticalRange ->
            when (opticalRange) {
                is OpticalRangeModel.Point -> {
                    0f
                }
                is OpticalRangeModel.Range -> {
                    // Each Range takes two circle slots, so it is offset by index times two
                    // slots.
                    index * 2 * (circleInnerWidth + circleDistance)
                }
            }
        }
        val opticalRangeWidthList = opticalRanges.map { optionalRange ->
            when (optionalRange) {
                is OpticalRangeModel.Point -> {
                    0f
                }
                is OpticalRangeModel.Range -> {
                    // This equals 2 * circleInnerWidth + 3 * circleDistance, covering both
                    // circles and the gaps around them.
                    circleInnerWidth * 2.0f + (circleWidth - circleInnerWidth) / 2.0f * 3
                }
            }
        }
        val labelTranslationXList = labels.map { label ->
            calcStepRatio(label.step) * (seekBarWidth - seekBarPadding)
        }
        val contentContainerWidth = seekBarWidth
        val lineWidth = seekBarWidth
        return Layout(mainCircleTranslationX,
                seekBarWidth,
                contentContainerWidth,
                lineWidth,
                opticalRangeTranslationXList,
                opticalRangeWidthList,
                labelTranslationXList)
    }

    /**
     * Positions are proportional along lineLength. With lineLength 300, 60 steps and a Range at
     * relative steps 10 to 30, the Range starts at 50 and is 100 plus one circle width wide, which
     * leaves room for the circles at both ends.
     */
    private fun getOpenLayout(): Layout {
        val mainCircleTranslationX = lineLength * calcStepRatio(currentStep)
        val seekBarWidth = lineLength + seekBarPadding
        val opticalRangeTranslationXList = opticalRanges.map { opticalRange ->
            when (opticalRange) {
                is OpticalRangeModel.Point -> {
                    0f
                }
                is OpticalRangeModel.Range -> {
                    lineLength * calcStepRatio(opticalRange.minStep)
                }
            }
        }
        val opticalRangeWidthList = opticalRanges.map { opticalRange ->
            when (opticalRange) {
                is OpticalRangeModel.Point -> {
                    0f
                }
                is OpticalRangeModel.Range -> {
                    lineLength * (opticalRange.maxStep - opticalRange.minStep) / totalStep + circleWidth
                }
            }
        }
        val labelTranslationXList = labels.map { label ->
            lineLength * calcStepRatio(label.step)
        }
        val contentContainerWidth = seekBarWidth
        val lineWidth = seekBarWidth
        return Layout(mainCircleTranslationX,
                seekBarWidth,
                contentContainerWidth,
                lineWidth,
                opticalRangeTranslationXList,
                opticalRangeWidthList,
                labelTranslationXList)
    }

    /**
     * Linear blend of the two end layouts; at openRatio 0.25 the closed values weigh 0.75.
     * requireNoNulls throws if the merged lists contain a null.
     */
    fun getLayout(openRatio: Float): Layout {
        val closeLayout = getCloseLayout()
        val openLayout = getOpenLayout()
        val closeRatio = 1.0f - openRatio
        return Layout(
                mainCircleTranslationX = closeLayout.mainCircleTranslationX * closeRatio + openLayout.mainCircleTranslationX * openRatio,
                seekBarWidth = closeLayout.seekBarWidth * closeRatio + openLayout.seekBarWidth * openRatio,
                contentContainerWidth = closeLayout.contentContainerWidth * closeRatio + openLayout.contentContainerWidth * openRatio,
                lineWidth = closeLayout.lineWidth * closeRatio + openLayout.lineWidth * openRatio,
                opticalRangeTranslationXList = ZoomViewHelper.mergeFloatList(closeLayout.opticalRangeTranslationXList, openLayout.opticalRangeTranslationXList, closeRatio, openRatio).requireNoNulls(),
                opticalRangeWidthList = ZoomViewHelper.mergeFloatList(closeLayout.opticalRangeWidthList, openLayout.opticalRangeWidthList, closeRatio, openRatio).requireNoNulls(),
                labelTranslationXList = ZoomViewHelper.mergeFloatList(closeLayout.labelTranslationXList, openLayout.labelTranslationXList, closeRatio, openRatio).requireNoNulls()
        )
    }

    /**
     * Every call reapplies everything, including the seek bar listener and thumb margin. The state
     * decides clicks, drag forwarding and visibility: the seek bar and TalkBack list show unless
     * CLOSED, while labels and the line show only while OPENING or OPENED.
     */
    private fun applyLayout(layout: Layout) {
        binding.apply {
            mainCircle.translationX = layout.mainCircleTranslationX
            mainLabel.translationX = layout.mainCircleTranslationX
            mainCircle.run {
                when (state) {
                    State.CLOSED -> enableMainCircleClick()
                    State.OPENING, State.CLOSING, State.OPENED -> disableMainCircleClick()
                }
            }
            seekBar.apply {
                setOnSeekBarChangeListener(this@ZoomSliderPresenter)
                thumbMargin = resources.getDimension(R.dimen.auto_mode_zoom_circle_margin).toInt()
                layoutParams.let {
                    it.width = layout.seekBarWidth.roundToInt()
                    layoutParams = it
                }
                visibility = when (state) {
                    State.CLOSED -> View.INVISIBLE
                    State.OPENING, State.CLOSING, State.OPENED -> View.VISIBLE
                }
            }
            when (state) {
                State.OPENED -> enableSeekBarDrag()
                State.OPENING, State.CLOSING, State.CLOSED -> disableSeekBarDrag()
            }
            contentContainer.layoutParams.let {
                it.width = layout.contentContainerWidth.roundToInt()
                contentContainer.layoutParams = it
            }
            // Indices follow opticalRanges order, matching the offset and width lists built from
            // that same list.
            opticalRangeViews.forEachIndexed { index, view ->
                val child = when (view) {
                    is OpticalRangeView.Point -> view.binding.root
                    is OpticalRangeView.Range -> view.binding.root
                }
                child.translationX = layout.opticalRangeTranslationXList[index]
                val width = layout.opticalRangeWidthList[index]
                child.layoutParams.let {
                    it.width = width.roundToInt()
                    child.layoutParams = it
                }
            }
            labelViews.forEachIndexed { index, view ->
                val child = view.binding.root
                child.translationX = layout.labelTranslationXList[index]
                child.visibility = when (state) {
                    State.CLOSED,
                    State.CLOSING -> View.GONE
                    State.OPENING,
                    State.OPENED -> View.VISIBLE
                }
            }
            listviewForTalkback.visibility = when (state) {
                State.CLOSED -> View.GONE
                State.CLOSING,
                State.OPENING,
                State.OPENED -> View.VISIBLE
            }
            line.apply {
                layoutParams.width = layout.lineWidth.roundToInt()
                transparentAreaMargin = resources.getDimension(R.dimen.auto_mode_zoom_circle_size_inner_half)
                transparentAreaInRatio = ArrayList<RectF>().apply {
                    addAll(opticalRangeAreasInRatio)
                    addAll(labelAreasInRatio)
                }
                visibility = when (state) {
                    State.CLOSED,
                    State.CLOSING -> View.GONE
                    State.OPENING,
                    State.OPENED -> View.VISIBLE
                }
            }
        }
    }

    /**
     * Has no effect without a Range. When selected, OPENED hides the main circle from
     * accessibility and exposes every optical button, while CLOSED exposes the main circle and
     * reorders the buttons. When not selected, all buttons are exposed and the main circle is left
     * as it is. Transitional states change nothing.
     */
    private fun adjustAccessibility() {
        if (!hasOpticalRange) return

        if (isSelected) {
            when (state) {
                State.OPENED -> {
                    binding.mainCircle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                    getOpticalButtons().forEach { (button, _) ->
                        button.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                    }
                }
                State.CLOSED -> {
                    binding.mainCircle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                    sortOpticalButtonsAccessibility()
                }
                else -> { }
            }
        } else {
            getOpticalButtons().forEach { (button, _) ->
                button.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            }
        }
    }

    // Hides the optical button under the main circle and places the main circle in its traversal slot.
    private fun sortOpticalButtonsAccessibility() {
        // With two Ranges there are four buttons; if activeIndex is 2, button 2 is hidden and the
        // main circle is traversed after button 1 and before button 3. The first and last slots
        // anchor to the mode view and the thumbnail frame instead.
        val buttons = getOpticalButtons()
        val currentCircle = getCircleInfo(currentStep)
        for (index in buttons.indices) {
            val button = buttons[index]
            if (currentCircle.activeIndex == index) {
                button.first.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                binding.mainCircle.run { 
                    val prevIndex = index - 1
                    if (prevIndex < 0) {
                        setAccessibilityTraversalAfter(R.id.mode)
                    } else {
                        setAccessibilityTraversalAfter(buttons[prevIndex].first.id)
                    }

                    val nextIndex = index + 1
                    if (nextIndex > buttons.size - 1) {
                        setAccessibilityTraversalBefore(R.id.content_thumbnail_frame)
                    } else {
                        setAccessibilityTraversalBefore(buttons[nextIndex].first.id)
                    }
                }
            } else {
                button.first.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            }
        }
    }

    /**
     * Each Range gives its start circle and then its end circle, with their steps; Points are
     * skipped, so the indices match the circle slots of getCircleInfo.
     */
    private fun getOpticalButtons() = mutableListOf<Pair<View, Int>>().apply {
        opticalRangeViews.forEach { view ->
            if (view is OpticalRangeView.Range) {
                add(view.binding.circleStart to view.model.minStep)
                add(view.binding.circleEnd to view.model.maxStep)
            }
        }
    }

    private fun setMainButtonVisibility(isSelected: Boolean) {
        // Hidden only when the slider is not selected and any optical range, Point or Range,
        // exists.
        val visibility = if (isSelected.not() && opticalRanges.isNotEmpty()) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        binding.mainCircle.visibility = visibility
        binding.mainLabel.visibility = visibility
    }

    /**
     * Rotates only the text labels; circles and line keep their orientation.
     */
    fun setRotation(rotation: Float) {
        binding.mainLabel.rotation = rotation
        opticalRangeViews.forEach { view ->
            if (view is OpticalRangeView.Range) {
                view.binding.run {
                    labelStart.rotation = rotation
                    labelEnd.rotation = rotation
                }
            }
        }
        labelViews.forEach { view ->
            view.binding.label.rotation = rotation
        }
    }

    /**
     * total counts the circles, two per Range, and activeIndex is the slot the main circle covers
     * in the closed form.
     */
    data class CircleInfo(
        val total: Int,
        val activeIndex: Int
    )

    /**
     * Pixel values for one frame; each list has one entry per optical range or label, in input
     * order.
     */
    data class Layout(
            val mainCircleTranslationX: Float,
            val seekBarWidth: Float,
            val contentContainerWidth: Float,
            val lineWidth: Float,
            val opticalRangeTranslationXList: List<Float>,
            val opticalRangeWidthList: List<Float>,
            val labelTranslationXList: List<Float>
    )

    // Each optical range contributes a start and an end circle.
    private fun getCircleInfo(step: Int): CircleInfo {
        /**
         * Later ranges override earlier ones. With Ranges at 10 to 20 and 30 to 40, step 25 gives
         * slot 1, the first end; step 35 gives 2; step 40 gives 3, since reaching maxStep selects
         * the end circle; step 5 keeps 0. total is 4.
         */
        var total = 0
        var activeIndex = 0
        opticalRanges.forEach { opticalRange ->
            if (opticalRange is OpticalRangeModel.Range) {
                if (opticalRange.minStep <= step && step < opticalRange.maxStep) {
                    activeIndex = total
                }
                if (opticalRange.maxStep <= step) {
                    activeIndex = total + 1
                }
                total += 2
            }
        }
        return CircleInfo(total, activeIndex)
    }

    companion object {
        /**
         * Open and close animate over 200 ms between ratio 0 (closed) and ratio 1 (open);
         * SCROLL_SOUND_COEFFICIENT is the number of steps per TalkBack list item.
         */
        private const val ANIMATION_DURATION_MILLIS = 200L
        private const val ANIMATION_CLOSED_RATIO = 0f
        private const val ANIMATION_OPENED_RATIO = 1f
        private const val SCROLL_SOUND_COEFFICIENT = 6
    }
}

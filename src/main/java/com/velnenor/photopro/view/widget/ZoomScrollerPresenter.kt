/*
 * Drives a horizontal zoom scroller that turns the user's scroll position into a zoom step and
 * turns zoom steps back into a scroll position. A step set from outside goes through the zoomStep
 * setter into layoutAdjuster.zoomStep. Its observer turns the step into a pixel offset in
 * layoutAdjuster.scroll, and the scroll observer moves the view. A user scroll arrives in
 * onScrollChange, becomes a step through calculateStepForScroll, and reaches the listeners. The
 * layout ratio (0 closed, 1 open, anything else mid-animation) decides which touches, clicks and
 * accessibility traversal order are active. Touch down and up record the start and end steps, so
 * that a settle check can report the change once scrolling stops.
 */
package com.velnenor.photopro.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ArrayAdapter
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.distinctUntilChanged
import com.velnenor.photopro.PhotoProApplication
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.ZoomStep
import com.velnenor.photopro.databinding.FragmentBasicOperationSeamlessBinding
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.view.viewmodel.OpticalRangeModel
import com.velnenor.photopro.view.viewmodel.ZoomLabel

/**
 * Every step-to-position conversion divides by maxStep - minStep, so the two bounds must differ.
 * The lifecycleOwner scopes every LiveData observer that init registers.
 */
class ZoomScrollerPresenter(lifecycleOwner: LifecycleOwner,
                            private val binding: FragmentBasicOperationSeamlessBinding,
                            private val minStep: Int,
                            private val maxStep: Int,
                            private val opticalRanges: List<OpticalRangeModel>,
                            private val labels: List<ZoomLabel>) : View.OnScrollChangeListener {

    /**
     * Tracks whether a scroll gesture is under way, so onZoomStart and onZoomStop each fire only
     * once per gesture.
     */
    private enum class ZoomState {
        SCROLLING,
        IDLE
    }

    /**
     * Forwards only a change in horizontal width, so a relayout that changes only the height does
     * not make the adjuster recompute. postValue delivers the value on the main thread, and if
     * several posts arrive before delivery, only the latest is kept.
     */
    private val onRootLayoutChangedListener = View.OnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            val width = right - left
            val oldWidth = oldRight - oldLeft
            if (width != oldWidth) {
                layoutAdjuster.rootWidth.postValue(width.toFloat())
            }
        }

    /**
     * Size of the step range used in every ratio and pixel conversion. For example, minStep 0 and
     * maxStep 120 give 120.
     */
    private val totalStep = maxStep - minStep

    private val animationManager = AnimationManager(this)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created once so that the same Runnable instance can be checked with hasCallbacks and posted
     * again.
     */
    private val updateContentDescriptionTask = createUpdateContentDescriptionTask()

    private val opticalRangeViews: List<OpticalRangeView>
    private val opticalRangeAreasInRatio: List<RectF>
    private val labelViews: List<LabelView>
    private val labelAreasInRatio: List<RectF>
    private val layoutAdjuster: LayoutAdjuster
    /**
     * Changed only through setZoomState, which compares the old value with the new one to decide
     * which listener callback to fire.
     */
    private var zoomState = ZoomState.IDLE
    private var accessibilityManager: AccessibilityManager? = PhotoProApplication.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    /**
     * Step recorded on touch down; compared with finalZoomStep to decide whether an IDD event is
     * sent.
     */
    private var initialZoomStep = 0
    /**
     * Step recorded on touch up or cancel, then refreshed by checkZoomState until the scroll
     * settles.
     */
    private var finalZoomStep = 0

    /**
     * Equal values are ignored. A new value is posted to the adjuster, whose observer converts it
     * into a scroll offset.
     */
    var zoomStep = 0
        set(value) {
            if (field != value) {
                field = value
                layoutAdjuster.zoomStep.postValue(value)
            }
        }
    /**
     * The first character is dropped when accessibility descriptions are built, so the text is
     * expected to start with a single prefix character, as "x" does here.
     */
    var zoomRatioText = "x1.0"
        set(value) {
            field = value
            binding.mainLabel.text = value
        }

    var onZoomedListener: OnZoomedListener? = null
    var onZoomStateChangeListener: OnZoomStateChangeListener? = null
    var onMainButtonClickListener: View.OnClickListener? = null
    var onZoomJumpButtonClickListener: OnZoomJumpButtonClickListener? = null

    interface OnZoomedListener {
        fun onZoomed(step: Int)
    }

    interface OnZoomStateChangeListener {
        fun onZoomStart()
        fun onZoomStop()
    }

    interface OnZoomJumpButtonClickListener {
        fun onZoomJumpClicked(step: Int)
    }

    /**
     * The marker views and their ratio areas are built before layoutAdjuster exists, and the
     * observers are registered last, because they all read layoutAdjuster.
     */
    init {
        binding.scrollView.apply {
            clipToOutline = true
            isHorizontalFadingEdgeEnabled = true
            setOnScrollChangeListener(this@ZoomScrollerPresenter)
            velocityCoefficient = SCROLL_VELOCITY_COEFFICIENT
        }

        // Inflates each optical range model into scrollContent as a point or a range. Both
        // variants share the fragment binding's lifecycle owner and lens view model, so their
        // bound values update together with the fragment's.
        opticalRangeViews = opticalRanges.map { model ->
            when (val view = ZoomViewHelper.inflateOpticalRangeView(binding.root.context, model, binding.scrollContent)) {
                is OpticalRangeView.Range -> view.apply {
                    this.binding.lifecycleOwner = this@ZoomScrollerPresenter.binding.lifecycleOwner
                    this.binding.lensVm = this@ZoomScrollerPresenter.binding.lensVm
                }
                is OpticalRangeView.Point -> view.apply {
                    this.binding.lifecycleOwner = this@ZoomScrollerPresenter.binding.lifecycleOwner
                    this.binding.lensVm = this@ZoomScrollerPresenter.binding.lensVm
                }
            }
        }
        // Computed once from the model steps and reused by every applyLayout call to mark
        // transparent gaps in the line.
        opticalRangeAreasInRatio = opticalRanges.map {
            ZoomViewHelper.getOpticalRangeAreaInRatio(it, minStep, totalStep)
        }
        labelViews = labels.map { model ->
            ZoomViewHelper.inflateLabelView(binding.root.context, model, binding.scrollContent).apply {
                this.binding.lifecycleOwner = this@ZoomScrollerPresenter.binding.lifecycleOwner
                this.binding.lensVm = this@ZoomScrollerPresenter.binding.lensVm
            }
        }
        labelAreasInRatio = labels.map {
            ZoomViewHelper.getLabelAreaInRatio(it, minStep, totalStep)
        }
        // Creates one list item for every SCROLL_SOUND_COEFFICIENT steps. For example, 120 steps
        // give 20 items.
        applyListViewItemsForTalkBack(totalStep)
        enableZoomingTouch()

        // The transparent margin around each gap is half the inner circle size.
        binding.line.transparentAreaMargin =
                binding.line.context.resources.getDimension(R.dimen.auto_mode_zoom_circle_size_inner) / 2

        layoutAdjuster = LayoutAdjuster(binding.root.context.resources, minStep, totalStep, opticalRanges, labels)

        binding.root.addOnLayoutChangeListener(onRootLayoutChangedListener)

        // Converts a step into pixels along the line. For example, with lineWidth 600, minStep 0
        // and totalStep 120, step 30 gives 600 * 30 / 120 = 150. If no layout has been computed
        // yet, nothing happens; the adjusted observer sets the scroll once a layout arrives.
        layoutAdjuster.zoomStep.distinctUntilChanged().observe(lifecycleOwner) { zoomStep ->
            val layout = layoutAdjuster.adjusted.value
            if (layout != null) {
                layoutAdjuster.scroll.value = (layout.lineWidth * (zoomStep - minStep) / totalStep).toInt()
            }
        }

        layoutAdjuster.adjusted.distinctUntilChanged().observe(lifecycleOwner) { layout ->
            applyLayout(layout)
            // Deferred to a later main-thread message, after applyLayout has requested the new
            // widths. It reads this.zoomStep at run time, so it uses the newest step.
            mainHandler.post {
                layoutAdjuster.scroll.value = (layout.lineWidth * (this.zoomStep - minStep) / totalStep).toInt()
            }
        }

        // When the scroller is closed, a change in the active circle moves the main circle's place
        // in the traversal order, so the optical buttons are sorted again.
        layoutAdjuster.circleCount.distinctUntilChanged().observe(lifecycleOwner) {
            if (layoutAdjuster.layoutRatio.value == 0F) {
                sortOpticalButtonsAccessibility()
            }
        }

        // Applies the offset to the view. onScrollChange compares the resulting scrollX with this
        // same value to tell this programmatic scroll apart from a user scroll.
        layoutAdjuster.scroll.distinctUntilChanged().observe(lifecycleOwner) {
            binding.scrollView.scrollTo(it, 0)
            if (accessibilityManager?.isEnabled!!) {
                playScrollSoundForTalkBack(it)
            }
        }
    }

    /**
     * A change from SCROLLING to IDLE fires onZoomStop, and any other change fires onZoomStart.
     * With two states, the only other change is IDLE to SCROLLING.
     */
    private fun setZoomState(value: ZoomState) {
        if (zoomState != value) {
            if (zoomState == ZoomState.SCROLLING && value == ZoomState.IDLE) {
                if (onZoomStateChangeListener != null) {
                    onZoomStateChangeListener!!.onZoomStop()
                }
            } else {
                if (onZoomStateChangeListener != null) {
                    onZoomStateChangeListener!!.onZoomStart()
                }
            }
            zoomState = value
        }
    }

    /**
     * Removes only the root layout listener. The LiveData observers end with the lifecycle owner
     * passed to the constructor.
     */
    fun terminate() {
        binding.root.removeOnLayoutChangeListener(onRootLayoutChangedListener)
    }

    /**
     * The list exists only so that its scrolling makes TalkBack's scroll sound. Integer division
     * drops any remainder of steps.
     */
    private fun applyListViewItemsForTalkBack(zoomItemCount: Int) {
        val data: Array<String> = Array(zoomItemCount / SCROLL_SOUND_COEFFICIENT) { it.toString() }
        binding.listviewForTalkback.adapter = ArrayAdapter(binding.listviewForTalkback.context,
                        android.R.layout.simple_list_item_1, data)
    }

    // Scrolls the hidden list so that TalkBack plays its scroll sound.
    private fun playScrollSoundForTalkBack(position: Int) {
        // The pixel offset is divided by the coefficient to pick the list item to scroll to.
        binding.listviewForTalkback.smoothScrollToPositionFromTop(position / SCROLL_SOUND_COEFFICIENT, 0, 0)
    }

    /**
     * Rotates only the text labels; circles, line and scroll position stay as they are.
     */
    fun setRotation(rotation: Float) {
        binding.mainLabel.rotation = rotation

        opticalRangeViews.forEach {
            when (it) {
                is OpticalRangeView.Point -> it.binding.label.rotation = rotation
                is OpticalRangeView.Range -> {
                    it.binding.labelStart.rotation = rotation
                    it.binding.labelEnd.rotation = rotation
                }
            }
        }

        labelViews.forEach {
            it.binding.label.rotation = rotation
        }
    }

    /**
     * Copies the sizes and offsets computed by the adjuster onto the views. Each index in the
     * layout's lists matches the same index in opticalRangeViews and labelViews.
     */
    private fun applyLayout(layout: LayoutAdjuster.Layout) {
        binding.background.updateLayoutParams {
            width = layout.backgroundWidth.toInt()
        }

        binding.scrollView.updateLayoutParams {
            width = layout.scrollViewWidth.toInt()
        }

        binding.scrollContentSpace.updateLayoutParams {
            width = layout.scrollContentWidth.toInt()
        }

        binding.line.updateLayoutParams {
            width = layout.lineWidth.toInt()
        }
        binding.line.translationX = layout.lineTranslationX

        for (index in opticalRangeViews.indices) {
            val view: View = when (val opticalRangeView = opticalRangeViews[index]) {
                is OpticalRangeView.Point -> opticalRangeView.binding.root
                is OpticalRangeView.Range -> opticalRangeView.binding.root
            }
            view.translationX = layout.opticalRangeTranslationXList[index]

            // A null width leaves the view's inflated width unchanged.
            layout.opticalRangeWidthList[index]?.let {
                view.updateLayoutParams { width = it.toInt() }
            }
        }

        for (index in labelViews.indices) {
            labelViews[index].binding.root.also {
                it.translationX = layout.labelTranslationXList[index]
                // Labels are shown only when the scroller is fully open, and they keep their space
                // while hidden.
                it.visibility = if (layout.openRatio == 1F) View.VISIBLE else View.INVISIBLE
            }
        }

        listOf(binding.mainCircle, binding.mainLabel).forEach {
            it.translationX = layout.mainCircleTranslationX

            // The main circle and its label are hidden while the ratio is strictly between 0 and
            // 1, which means during animation.
            it.visibility = when (layout.openRatio) {
                0F, 1F -> View.VISIBLE
                else   -> View.INVISIBLE
            }

            val frontSpaceDescription = it.context.getString(R.string.photopro_strings_accessibility_lens_button_txt)
            val formatLensSpaceDescription = it.context.getString(R.string.photopro_strings_accessibility_zoom_ratio_with_number_txt)
            // Drops the first character of the label text before filling the format string.
            val lensSpaceDescription = String.format(formatLensSpaceDescription, binding.mainLabel.text.subSequence(1, binding.mainLabel.text.length).toString())
            it.contentDescription = frontSpaceDescription + lensSpaceDescription
        }

        // The line always has gaps behind the optical markers, and gaps behind the labels only
        // when fully open, which is when the labels are visible.
        val transparentAreaInRatio = mutableListOf<RectF>()
        transparentAreaInRatio.addAll(opticalRangeAreasInRatio)
        if (layout.openRatio == 1F) {
            transparentAreaInRatio.addAll(labelAreasInRatio)
        }
        binding.line.transparentAreaInRatio = transparentAreaInRatio
    }

    /**
     * Pairs each tappable circle with its target step. A point adds one entry, and a range adds
     * its start circle and then its end circle, in model order.
     */
    private fun getOpticalButtons(): MutableList<Pair<View, Int>> {
        return mutableListOf<Pair<View, Int>>().apply {
            opticalRangeViews.forEach { opticalRangeView ->
                when (opticalRangeView) {
                    is OpticalRangeView.Point -> add(Pair(opticalRangeView.binding.circle, opticalRangeView.model.step))
                    is OpticalRangeView.Range -> {
                        add(Pair(opticalRangeView.binding.circleStart, opticalRangeView.model.minStep))
                        add(Pair(opticalRangeView.binding.circleEnd, opticalRangeView.model.maxStep))
                    }
                }
            }
        }
    }

    /**
     * Optical buttons come first, followed by one entry per label.
     */
    private fun getJumpButtons(): MutableList<Pair<View, Int>> {
        return mutableListOf<Pair<View, Int>>().apply {
            addAll(getOpticalButtons())
            labelViews.forEach { labelView -> add(Pair(labelView.binding.circle, labelView.label.step)) }
        }
    }

    /**
     * Each button click reports its step to the jump listener. The touch listeners return false so
     * that clicks and scrolling still run; they only record the steps around a gesture. Up or
     * cancel on the scroll view starts the settle check.
     */
    fun enableZoomingTouch() {
        getJumpButtons().forEach { button ->
            button.first.setOnClickListener { onZoomJumpButtonClickListener?.onZoomJumpClicked(button.second) }
            button.first.setOnTouchListener { _, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        initialZoomStep = zoomStep
                    }
                }
                false
            }
        }
        binding.scrollView.setOnTouchListener { _, motionEvent ->
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialZoomStep = zoomStep
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    finalZoomStep = zoomStep
                    checkZoomState()
                }
            }
            false
        }
    }

    /**
     * Returning true consumes every touch on the scroll view, which blocks user scrolling. The
     * buttons lose their click handlers and become non-clickable.
     */
    fun disableZoomingTouch() {
        getJumpButtons().forEach { button ->
            button.first.setOnClickListener(null)
            button.first.isClickable = false
        }
        binding.scrollView.setOnTouchListener { _, _ ->
            true
        }
    }

    private fun enableMainCircleClick() {
        binding.mainCircle.setOnClickListener(onMainButtonClickListener)
        binding.mainCircle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    private fun disableMainCircleClick() {
        binding.mainCircle.let {
            it.setOnClickListener(null)
            it.isClickable = false
            it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    /**
     * When scrollX equals the adjuster's scroll value, the scroll came from the scroll observer
     * and is not turned into a step. User scrolls count only when fully open. Setting zoomStep
     * posts the step back to the adjuster, which scrolls the view to that step's position.
     */
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val scroll = layoutAdjuster.scroll.value
        if (scroll == null || scrollX != scroll) {
            if (isOpened()) {
                val step: Int? = layoutAdjuster.calculateStepForScroll(scrollX)

                if (step != null) {
                    zoomStep = step
                    if (zoomState == ZoomState.IDLE) {
                        setZoomState(ZoomState.SCROLLING)
                    }
                    onZoomedListener?.onZoomed(zoomStep)
                }
            }
        }
        // The hasCallbacks check keeps at most one description update queued, even during a fast
        // scroll.
        if (!mainHandler.hasCallbacks(updateContentDescriptionTask)) {
            mainHandler.post(updateContentDescriptionTask)
        }
    }

    /**
     * Ratio 0 turns on the main circle and the optical button order, ratio 1 turns on touch and
     * the full jump button order, and any other ratio turns off clicks and touch. The ratio is
     * then posted, and isOpened and isClosed read it.
     */
    fun applyLayoutRatio(ratio: Float) {
        when (ratio) {
            0F -> {
                enableMainCircleClick()
                enableZoomingTouch()
                sortOpticalButtonsAccessibility()
            }
            1F -> {
                disableMainCircleClick()
                enableZoomingTouch()
                sortJumpButtonsAccessibility()
            }
            else -> {
                disableMainCircleClick()
                disableZoomingTouch()
            }
        }
        layoutAdjuster.layoutRatio.postValue(ratio)
    }

    /**
     * Chains the buttons by ascending step. For example, buttons at steps 10, 30 and 50 give the
     * order scrollView, 10, 30, 50, then content_thumbnail_frame.
     */
    private fun sortJumpButtonsAccessibility() {
        binding.rootContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        val buttons = getJumpButtons().sortedBy { it.second }
        buttons.forEachIndexed { index, pair ->
            val view = pair.first
            view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            view.accessibilityTraversalAfter = if (index - 1 < 0) binding.scrollView.id else buttons[index - 1].first.id
            view.accessibilityTraversalBefore = if (index + 1 > buttons.size - 1) R.id.content_thumbnail_frame else buttons[index + 1].first.id
        }
    }

    /**
     * Chains the optical buttons from the mode view to the content thumbnail frame. The active
     * button is removed from accessibility and the main circle takes its neighbours in the chain
     * instead.
     */
    private fun sortOpticalButtonsAccessibility() {
        binding.rootContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        val buttons = getOpticalButtons()
        for (index in buttons.indices) {
            if (layoutAdjuster.circleCount.value != null && layoutAdjuster.circleCount.value!!.activeIndex == index) {
                val activeButton = buttons[index].first
                activeButton.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                (binding.mainCircle as View).apply {
                    accessibilityTraversalAfter = if (index - 1 < 0) R.id.mode else buttons[index - 1].first.id
                    accessibilityTraversalBefore = if (index + 1 > buttons.size - 1) R.id.content_thumbnail_frame else buttons[index + 1].first.id
                }
            } else {
                val view = buttons[index].first
                view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                view.accessibilityTraversalAfter = if (index - 1 < 0) R.id.mode else buttons[index - 1].first.id
                view.accessibilityTraversalBefore = if (index + 1 > buttons.size - 1) R.id.content_thumbnail_frame else buttons[index + 1].first.id
            }
        }
    }

    /**
     * An exact float comparison, so this is true only after the ratio has been posted as exactly
     * 1.
     */
    fun isOpened(): Boolean {
        return layoutAdjuster.layoutRatio.value == 1F
    }

    /**
     * An exact float comparison, so this is true only after the ratio has been posted as exactly
     * 0.
     */
    fun isClosed(): Boolean {
        return layoutAdjuster.layoutRatio.value == 0F
    }

    /**
     * Shows the TalkBack list so its scrolling can produce sounds while the scroller is open.
     */
    fun open() {
        animationManager.open()
        binding.listviewForTalkback.visibility = View.VISIBLE
    }

    fun close() {
        animationManager.close()
        binding.listviewForTalkback.visibility = View.GONE
    }

    fun closeImmediately() {
        animationManager.closeImmediately()
        binding.listviewForTalkback.visibility = View.GONE
    }

    /**
     * Polls every 100 ms until the step stops changing. For example, initial 30, then 45 at
     * release, then 48 after 100 ms, then 48 again: the state becomes IDLE and one event from 30
     * to 48 is sent. Nothing is sent if the step ends where it started.
     */
    private fun checkZoomState() {
        mainHandler.postDelayed({
            if (finalZoomStep != zoomStep) {
                finalZoomStep = zoomStep
                checkZoomState()
            } else {
                setZoomState(ZoomState.IDLE)
                if (initialZoomStep != finalZoomStep) {
                    sendIddEvent()
                }
            }
        }, 100)
    }

    /**
     * Records the change as a zoom ratio setting from the zoom shortcut, with the old and new
     * ratios converted from the steps.
     */
    private fun sendIddEvent() {
        // User sets from
        val iddSettingEvent = IddSettingEvent().changeLocation(IddUserControl.ZOOM_SHORTCUT)

        // Set values to send IDD
        iddSettingEvent.setting(CameraSettings.ZOOM_RATIO,
                ZoomStep.getZoomRatio(initialZoomStep),
                ZoomStep.getZoomRatio(finalZoomStep)).send()
    }

    /**
     * Builds the spoken zoom description. When it differs from the current state description, the
     * task updates both descriptions, requests focus announcement and posts itself again after
     * ANNOUNCE_TIME_INTERVAL_MILLIS. It stops once the description is unchanged.
     */
    private fun createUpdateContentDescriptionTask(): Runnable =
            @SuppressLint("StringFormatInvalid")
            object : Runnable {
                override fun run() {
                    val frontSpaceDescription = PhotoProApplication.getContext().getString(R.string.photopro_strings_accessibility_lens_button_txt)
                    val formatLensSpaceDescription = PhotoProApplication.getContext().getString(R.string.photopro_strings_accessibility_zoom_ratio_with_number_txt)
                    val lensSpaceDescription = String.format(formatLensSpaceDescription, zoomRatioText.substring(1))
                    val description = frontSpaceDescription + lensSpaceDescription
                    if (description != binding.rootContainer.stateDescription) {
                        binding.rootContainer.apply {
                            stateDescription = description
                            contentDescription = description
                            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                        }
                        mainHandler.postDelayed(this, ANNOUNCE_TIME_INTERVAL_MILLIS)
                    }
                }
            }

    companion object {
        /**
         * Steps, or pixels for the sound list position, per TalkBack list item.
         */
        private const val SCROLL_SOUND_COEFFICIENT = 6
        /**
         * Passed to the scroll view as its fling velocity coefficient.
         */
        private const val SCROLL_VELOCITY_COEFFICIENT = 0.5f
        /**
         * Delay between repeated description checks while the zoom keeps changing.
         */
        private const val ANNOUNCE_TIME_INTERVAL_MILLIS: Long = 2000
    }
}

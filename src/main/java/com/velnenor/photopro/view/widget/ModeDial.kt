/*
 * Implements a rotary mode selector: each DialItem becomes an item view pivoted around the center
 * of the circle view, and one shared internalRotation plus each item's fixed angular offset sets
 * every item's angle. The item nearest rotation 0 is the selected one. Drags on the circle rotate
 * the dial live and snap on release, while taps, item clicks and D-pad keys call startAnimationTo,
 * which animates internalRotation toward a target and moves State from IDLE to ANIMATING and back.
 * Touches work only while IDLE with PREVIEW_STARTED as the camera event, and keys check only the
 * camera event.
 */
package com.velnenor.photopro.view.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.velnenor.photopro.R
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.HapticFeedback
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.atan2
import kotlin.math.hypot

class ModeDial : FrameLayout {

    companion object {
        /**
         * Angular spacing in degrees between neighbouring items; calculateRotationTo and the
         * offsets built in initButtons both use it.
         */
        private val ONE_TICK_ANGLE = 15f
        /**
         * Fraction of half the circle's width at which item views sit from the center; see
         * initButtonPivot.
         */
        private val BUTTON_POSITION_PERCENTAGE = 0.85f

        /**
         * Distance a pointer must move from its down point before the gesture counts as a drag
         * rather than a tap.
         */
        private val DRAG_THRESHOLD_IN_PIXEL = 50f

        private val MOVE_ANIMATION_DURATION_IN_MILLIS = 200L

        /**
         * Extra gap in degrees between item 0 and item 1, added once to every offset and target
         * rotation beyond the first item.
         */
        private val DIVIDER_ANGLE = 5f
    }

    /**
     * HIDDEN until show, IDLE while accepting touches, ANIMATING while startAnimationTo's animator
     * runs; startAnimationTo only starts from IDLE.
     */
    private enum class State {
        HIDDEN,
        IDLE,
        ANIMATING
    }

    /**
     * icon and contentDescription are resource ids, passed to setImageResource and getString in
     * initButtons.
     */
    data class DialItem(val icon: Int, val contentDescription: Int)

    private abstract class OnSizeChangedListener : View.OnLayoutChangeListener {
        abstract fun onSizeChanged(v: View)

        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (v == null) {
                return
            }
            // Compares the new width and height against the old bounds, so only real size changes
            // trigger onSizeChanged, including the first layout from zero bounds, and mere moves
            // do not.
            if (v.width != (oldRight - oldLeft) || v.height != (oldBottom - oldTop)) {
                onSizeChanged(v)
            }
        }
    }

    /**
     * Handles gestures on the circle view: it records the state at the down event, rotates the
     * dial live while moving, and on release either snaps, animates to a tapped item or reports a
     * click.
     */
    private inner class DialTouchEventHandler : View.OnTouchListener {

        /**
         * Id of the pointer that started the gesture; it is null outside a gesture, so moves and
         * ups without a matching down are ignored.
         */
        private var targetPointerId: Int? = null
        private var touchPointAngleOnDown = 0f
        private var touchPointOnDown = PointF(0f, 0f)
        private var internalRotationOnDown = 0f
        private var selectedPositionOnDown = 0
        private var isDrag = false
        private var tappedItemOnDown: ItemViewHolder? = null

        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            if (view == null || event == null ||
                    state != State.IDLE ||
                    camEvent != CameraEventListener.CameraEvent.PREVIEW_STARTED) {
                // Returns true even when ignoring the event, so the circle keeps consuming the
                // gesture while hidden, animating or before the preview starts.
                return true
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Items are made unclickable during a gesture so their own click handling does
                    // not run alongside the dial's; ACTION_UP restores it.
                    this@ModeDial.setItemsClickable(false)
                    onDown(view, event)
                }
                MotionEvent.ACTION_MOVE -> {
                    onMove(view, event)
                }
                MotionEvent.ACTION_UP -> {
                    onUp()
                    this@ModeDial.setItemsClickable(true)
                }
            }
            return true
        }

        private fun onDown(view: View, event: MotionEvent) {
            isDrag = false
            internalRotationOnDown = internalRotation
            targetPointerId = event.getPointerId(0)
            touchPointOnDown = PointF(event.x, event.y)
            touchPointAngleOnDown = calculateAngle(view, event.x, event.y)
            selectedPositionOnDown = selectedPosition
            // Takes and clears the item a TappedItemKeeper recorded, so a tap record never carries
            // over into a later gesture; null means the gesture did not start on an item.
            tappedItemOnDown = this@ModeDial.tappedItem.getAndSet(null)
        }

        private fun onMove(view: View, event: MotionEvent) {
            val id = targetPointerId ?: return
            val index = event.findPointerIndex(id)
            if (index < 0) {
                return
            }
            // isDrag latches: once the pointer has been 50 px or more from the down point, moving
            // back closer does not make the gesture a tap again.
            isDrag = isDrag || calculateDistanceFromDown(event, index) >= DRAG_THRESHOLD_IN_PIXEL

            val moveAngle = calculateAngle(view, event.getX(index), event.getY(index))
            // Rotation follows the finger's angular change around the center. For example, a down
            // at 80 degrees with rotation -20, followed by a move to 95, gives -5, which the
            // setter then clamps.
            internalRotation = internalRotationOnDown + moveAngle - touchPointAngleOnDown
            updateItemRotations()
            // Fires haptics and the listener each time the nearest item changes; old is always the
            // position at the down event, not the position from the previous move.
            if (updateSelectedPosition()) {
                HapticFeedback.perform(this@ModeDial, 1)
                onItemChangedListener(selectedPositionOnDown, selectedPosition, true)
            }
        }

        private fun onUp() {
            // Ignores an up with no tracked down pointer.
            targetPointerId ?: return
            val itemOnDown = tappedItemOnDown
            // A drag, or a tap that did not start on an item, snaps to whichever item is nearest.
            // A tap on an item animates to it, or reports a click if that item is already
            // selected.
            if (isDrag || itemOnDown == null) {
                startSnapAnimation()
            } else {
                HapticFeedback.perform(this@ModeDial, 1)
                if (itemOnDown.position != selectedPosition) {
                    // Direction comes from where the finger went down: an angle below 90 degrees,
                    // where 90 is straight below the center, animates forward.
                    startAnimationTo(itemOnDown, touchPointAngleOnDown < 90f)
                } else {
                    onItemClickListener(selectedPosition)
                }
            }
            // startAnimationTo has already set selectedPosition to its target by now, so this
            // reports the final change with isDragging false.
            if (selectedPosition != selectedPositionOnDown) {
                onItemChangedListener(selectedPositionOnDown, selectedPosition, false)
            }
            targetPointerId = null
        }

        // Angle in degrees of the point around the center of the view.
        private fun calculateAngle(view: View, x: Float, y: Float): Float {
            val xOffSet = 0.5f * view.width
            val yOffSet = 0.5f * view.height
            // atan2 in screen coordinates, where y grows downward: a point right of center gives
            // 0, one directly below gives 90, and one to the left gives 180 or -180.
            val radian = atan2(y - yOffSet, x - xOffSet)
            return radian * 180f / Math.PI.toFloat()
        }

        private fun calculateDistanceFromDown(event: MotionEvent, pointerIndex: Int): Float {
            return hypot(event.getX(pointerIndex) - touchPointOnDown.x,
                    event.getY(pointerIndex) - touchPointOnDown.y)
        }
    }

    /**
     * Attached to each item view. It only records which item a touch went down on and returns
     * false, leaving the event for further handling, so DialTouchEventHandler can later treat a
     * release without a drag as a tap on that item.
     */
    private inner class TappedItemKeeper(private val holder: ItemViewHolder) : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            if (view == null || event == null ||
                    state != State.IDLE ||
                    camEvent != CameraEventListener.CameraEvent.PREVIEW_STARTED) {
                return false
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                this@ModeDial.setItemsClickable(false)
                tappedItem.set(holder)
            }
            return false
        }
    }

    /**
     * Key handling per item view, where position is the item's list index. D-pad up and down step
     * the selection by one on key release, left and right are swallowed, and Enter or center
     * reports a click.
     */
    private inner class DialItemOnKeyListener(private val position: Int) : View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (camEvent != CameraEventListener.CameraEvent.PREVIEW_STARTED) {
                return true
            }
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Consuming both actions keeps left and right from moving focus out of the
                    // dial.
                    if (event.action == KeyEvent.ACTION_DOWN || event.action == KeyEvent.ACTION_UP) {
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (event.action == KeyEvent.ACTION_DOWN || event.action == KeyEvent.ACTION_UP) {
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        return true
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        // Item 0 has no previous item, so the key is consumed without change; the
                        // down key likewise stops at the last item.
                        if (position == 0) {
                            return true
                        }
                        HapticFeedback.perform(this@ModeDial, 1)
                        // startAnimationTo updates selectedPosition only when the state is IDLE.
                        // So the listener and the focus request below see the new position in that
                        // case, and the unchanged one while an animation still runs.
                        startAnimationTo(items[position - 1], true)
                        onItemChangedListener(position, selectedPosition, false)
                        items[selectedPosition].view.requestFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        return true
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        if (position == items.size - 1) {
                            return true
                        }
                        HapticFeedback.perform(this@ModeDial, 1)
                        startAnimationTo(items[position + 1], false)
                        onItemChangedListener(position, selectedPosition, false)
                        items[selectedPosition].view.requestFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        return true
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        onItemClickListener(selectedPosition)
                        return true
                    }
                }
                else -> return false
            }
            // Reached for other actions of a handled key, which are not consumed.
            return false
        }
    }

    private inner class DialItemOnClickLister : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v == null) {
                return
            }
            // Finds the index of the clicked view. Clicking the selected item reports a click; any
            // other item is animated to, backward when it lies before the selection.
            for (i in 0..(items.size - 1)) {
                if (items[i].view == v) {
                    if (i == selectedPosition) {
                        onItemClickListener(selectedPosition)
                        return
                    }
                    HapticFeedback.perform(this@ModeDial, 1)
                    val oldPosition = selectedPosition
                    startAnimationTo(items[i], i < selectedPosition)
                    // oldPosition is captured before startAnimationTo, which changes
                    // selectedPosition.
                    onItemChangedListener(oldPosition, selectedPosition, false)
                    items[selectedPosition].view.requestFocus()
                    requestItemAccessibilityFocus()
                    return
                }
            }
        }
    }

    private inner class CircleSizeChangedListener : OnSizeChangedListener() {
        override fun onSizeChanged(v: View) {
            // Item pivots depend on the circle's width, so the divider and every item are
            // re-pivoted when that width changes.
            initAllButtonPivots()
        }
    }

    private inner class ItemSizeChangedListener : OnSizeChangedListener() {
        override fun onSizeChanged(v: View) {
            initButtonPivot(v)
        }
    }

    private inner class AnimationListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            // Only leaves ANIMATING. If hide has already set HIDDEN before cancelling, the end
            // callback triggered by the cancel keeps the dial HIDDEN.
            if (state == State.ANIMATING) {
                changeStateTo(State.IDLE)
            }
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    /**
     * rotationOffset is the item's fixed angle on the dial. The view's rotation is
     * internalRotation plus this offset, so the item sits at 0 when internalRotation equals minus
     * the offset.
     */
    private class ItemViewHolder(val view: View, val position: Int, val rotationOffset: Float)

    private lateinit var container: FrameLayout
    private lateinit var circle: View
    private lateinit var divider: View
    // Clamped between the rotation of the last item and 0.
    private var internalRotation = 0f
        set(value) {
            // With 4 items the lower limit is -(3 * 15 + 5) = -50, which brings the last item to
            // 0. Values above 0 become 0, so 7 gives 0 and -60 gives -50.
            val minRotation = -((dialItems.size - 1) * ONE_TICK_ANGLE + DIVIDER_ANGLE)
            val min = if (value > minRotation) value else minRotation
            val max = if (0 < min) 0f else min

            field = max
        }
    var itemRotation = 0f
        set(value) {
            field = value
            // Rotates only the icon inside each item view, independent of the dial rotation;
            // initButtons applies the current value to newly built items.
            items.forEach { it.view.findViewById<View>(R.id.icon).apply { rotation = value } }
        }
    private var selectedPosition = 0
    private var snapAnimation: Animator? = null
    private var state = State.HIDDEN
    private var camEvent = CameraEventListener.CameraEvent.INIT
    private val items = ArrayList<ItemViewHolder>()
    /**
     * Written by TappedItemKeeper when a touch goes down on an item, and taken by
     * DialTouchEventHandler.onDown.
     */
    private var tappedItem = AtomicReference<ItemViewHolder>()
    private val dialTouchEventHandler = DialTouchEventHandler()
    private val circleSizeChangedListener = CircleSizeChangedListener()
    private val itemSizeChangedListener = ItemSizeChangedListener()

    /**
     * Setting this rebuilds every item view and reapplies rotations. updateItemRotations reads the
     * lateinit divider, so onFinishInflate must have run first.
     */
    var dialItems: List<DialItem> = listOf()
        set(value) {
            field = value
            initButtons(value)
            updateItemRotations()
        }

    private fun setItemsClickable(clickable: Boolean) {
        items.forEach { it.view.isClickable = clickable }
    }
    /**
     * Called with the previous and new selected positions; isDragging is true only for changes
     * reported during a drag move.
     */
    var onItemChangedListener: (old: Int, new: Int, isDragging: Boolean) -> Unit = { o, n, d -> }
    var onItemClickListener: (position: Int) -> Unit = {}
    var onOutsideClickListener: () -> Unit = {}
        set(value) {
            field = value
            // Sets the click listener of the dial's own layout, so clicks that reach the dial
            // outside any item call it.
            setOnClickListener { value() }
        }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    // The divider adds an extra gap after the first item.
    private fun calculateRotationTo(position: Int): Float =
            -(position * ONE_TICK_ANGLE + if (position > 0) DIVIDER_ANGLE else 0f)

    private fun init() {
        // Inflates the dial layout into this view; its child views are looked up in
        // onFinishInflate.
        inflate(context, R.layout.mode_dial, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The views found here are lateinit, so dialItems, show and the rotation code need this to
        // have run before they are used.
        container = findViewById(R.id.dial_container)!!
        circle = findViewById(R.id.circle)!!
        circle.setOnTouchListener(dialTouchEventHandler)
        circle.addOnLayoutChangeListener(circleSizeChangedListener)
        divider = findViewById(R.id.divider)!!
        divider.addOnLayoutChangeListener(itemSizeChangedListener)

        initButtons(dialItems)
        updateItemRotations()
    }

    fun show(position: Int) {
        if (position < 0 || position >= dialItems.size) {
            // Out-of-range positions throw. A call made while not HIDDEN returns without change,
            // so show does not reset a visible dial.
            throw IllegalArgumentException("Position des not match to count. position:$position, item count:${dialItems.size}")
        }
        if (state != State.HIDDEN) {
            return
        }
        selectedPosition = position
        // Starts with the chosen item at 0; for example, position 2 gives -(2 * 15 + 5) = -35.
        internalRotation = calculateRotationTo(selectedPosition)
        updateItemRotations()
        visibility = View.VISIBLE
        setItemsClickable(true)
        items[selectedPosition].view.requestFocus()
        requestItemAccessibilityFocus()
        changeStateTo(State.IDLE)
    }

    fun hide() {
        // The state is set before the cancel; see AnimationListener.onAnimationEnd.
        changeStateTo(State.HIDDEN)
        snapAnimation?.cancel()
        visibility = View.GONE
        setItemsClickable(false)
        // A view with id default_focused_view must exist in the root view, otherwise the !!
        // throws.
        rootView.findViewById<View>(R.id.default_focused_view)!!.requestFocus()
    }

    fun setCameraEvent(event: CameraEventListener.CameraEvent) {
        // Only PREVIEW_STARTED lets touches and keys through; any other value makes the dial
        // ignore input.
        camEvent = event
    }

    private fun initButtons(dialItems: List<DialItem>) {
        // Item views built earlier are removed from the container before rebuilding.
        items.forEach {
            container.removeView(it.view)
        }
        items.clear()
        if (dialItems.isEmpty()) {
            return
        }

        (0..(dialItems.size - 1)).fold(0f) { offSet, i ->
            val wrappedPosition = if (0 <= i % dialItems.size) i % dialItems.size else (i % dialItems.size) + dialItems.size
            val inflater = LayoutInflater.from(context)
            val itemView = inflater.inflate(R.layout.mode_dial_item, this, false).apply {
                val icon = findViewById<ImageView>(R.id.icon)!!
                icon.rotation = itemRotation
                icon.setImageResource(dialItems[wrappedPosition].icon)
                contentDescription = resources.getString(dialItems[wrappedPosition].contentDescription)
                (layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.CENTER
                }
            }
            // Each item is inserted directly above the circle in the container's child order.
            container.addView(itemView, container.indexOfChild(circle) + 1)
            ItemViewHolder(itemView, wrappedPosition, offSet).also {
                items.add(it)
                itemView.setOnTouchListener(TappedItemKeeper(it))
                itemView.addOnLayoutChangeListener(itemSizeChangedListener)
                itemView.setOnClickListener(DialItemOnClickLister())
            }
            // The fold's accumulator is the next item's offset: 0 for item 0, 20 for item 1
            // because of the divider gap, then 35, 50 and so on.
            offSet + if (i == 0) ONE_TICK_ANGLE + DIVIDER_ANGLE else ONE_TICK_ANGLE
        }

        // Key listeners are attached after the loop, each with its holder's list index.
        items.forEachIndexed { index, it ->
            it.view.setOnKeyListener(DialItemOnKeyListener(index))
        }
    }

    private fun initButtonPivot(itemView: View) {
        // With a circle 400 px wide this is 200, and the item then sits 200 * 0.85 = 170 px from
        // the center.
        val diameter = circle.width / 2
        val diameterOfSelectedPosition = diameter * BUTTON_POSITION_PERCENTAGE

        itemView.apply {
            // Gravity.CENTER centers the item, and this shifts it down. A pivot at height / 2
            // minus that shift puts the rotation point at the circle's center, so rotating the
            // view swings it around the dial; height / 2 uses integer division.
            translationY = diameterOfSelectedPosition
            pivotY = height / 2 - diameterOfSelectedPosition
            pivotX = (width / 2).toFloat()
        }
    }

    private fun initAllButtonPivots() {
        initButtonPivot(divider)
        items.forEach { initButtonPivot(it.view) }
    }

    // Selects the item closest to the selected position.
    private fun updateSelectedPosition(): Boolean {
        val old = selectedPosition
        // The item whose rotation is nearest 0, straight below the center, wins; with no items the
        // position falls back to 0.
        selectedPosition = items.minBy { Math.abs(it.view.rotation) }?.position ?: 0
        return old != selectedPosition
    }

    private fun updateItemRotations() {
        // The divider sits 10 degrees past internalRotation, halfway between item 0 at offset 0
        // and item 1 at offset 20.
        divider.rotation = internalRotation + 10f
        items.forEach { it.view.rotation = internalRotation + it.rotationOffset }
    }

    private fun startSnapAnimation() {
        // Snaps to the item nearest rotation 0. An item already at 0 starts no animation, and the
        // direction is forward when that item is still on the negative side.
        items.minBy { Math.abs(it.view.rotation) }?.apply {
            if (view.rotation != 0f) {
                startAnimationTo(this, view.rotation < 0f)
            }
        }
    }

    private fun startAnimationTo(holder: ItemViewHolder, isForward: Boolean) {
        if (state != State.IDLE) {
            return
        }

        changeStateTo(State.ANIMATING)

        val internalRotationOnDown = internalRotation
        // The target is the rotation that brings the holder's item to 0.
        var rotationTo = calculateRotationTo(holder.position)
        if (isForward) {
            // A forward target below the start, or a backward target above it, is shifted by the
            // item count times 15; every animated value still passes through the internalRotation
            // setter's clamp.
            if (rotationTo < internalRotationOnDown) {
                rotationTo += ONE_TICK_ANGLE * dialItems.size
            }
        } else {
            if (rotationTo > internalRotationOnDown) {
                rotationTo -= ONE_TICK_ANGLE * dialItems.size
            }
        }

        snapAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = MOVE_ANIMATION_DURATION_IN_MILLIS
            addUpdateListener {
                val t = it.animatedValue as Float
                // Linear interpolation: going from -20 to -35, t = 0.5 gives -27.5.
                internalRotation = internalRotationOnDown * (1f - t) + rotationTo * t
                updateItemRotations()
            }
            addListener(AnimationListener())
        }
        snapAnimation?.start()
        // The selection jumps to the target at once, before the animation finishes, so callers
        // read the new position right after this call.
        selectedPosition = holder.position
    }

    private fun changeStateTo(state: State) {
        if (CamLog.VERBOSE) {
            CamLog.v("State is changed; ${this.state} -> $state")
        }
        this.state = state
    }

    fun requestItemAccessibilityFocus() {
        // Sends a hover-enter accessibility event from the selected item's view; it needs at least
        // one item and a selectedPosition within range.
        items[selectedPosition].view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
    }
}

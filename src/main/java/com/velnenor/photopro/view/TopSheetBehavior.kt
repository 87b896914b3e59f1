/*
 * Keeps a CoordinatorLayout child at the top and places it only by translationY: 0 when expanded,
 * up by its height less peekHeight when collapsed, and up by its full height when hidden.
 * onLayoutChild lays the child out, records it as the sheet and applies the offset of the current
 * state. Once an expanded sheet is dragged past a slop, touches are intercepted; onTouchEvent
 * makes the sheet follow the finger and on release picks a state, whose setter animates the sheet
 * there. The callback hears the slide progress and the final state.
 */
package com.velnenor.photopro.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.math.abs

/**
 * A sheet that hangs from the top of a CoordinatorLayout: expanded, collapsed to its peek height,
 * or hidden above the top. Dragging it up by more than half its height dismisses it (to hidden
 * when it may hide and skips collapsing, else to collapsed); a smaller drag springs back.
 */
class TopSheetBehavior<V : View> @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
        CoordinatorLayout.Behavior<V>(context, attrs) {

    abstract class TopSheetCallback {
        abstract fun onStateChanged(bottomSheet: View, newState: Int)

        abstract fun onSlide(bottomSheet: View, slideOffset: Float, isOpening: Boolean?)
    }

    var isHideable = false
    var skipCollapsed = false
    var peekHeight = 0
    private var callback: TopSheetCallback? = null
    private var sheet: View? = null
    private var downY = 0f

    /**
     * The setter animates only once a sheet is known, from a layout or from from(); before that,
     * the value is applied at the next layout.
     */
    var state = STATE_EXPANDED
        set(value) {
            field = value
            sheet?.let { settle(it, value) }
        }

    fun setTopSheetCallback(callback: TopSheetCallback?) {
        this.callback = callback
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        sheet = child
        // The child is laid out first so its height is known to offsetOf.
        child.translationY = offsetOf(child, state)
        return true
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because the sheet moves under the finger, so a
            // view-relative y would shift as it drags.
            downY = ev.rawY
        }
        // Only an expanded sheet starts a drag, and only after more than DRAG_SLOP pixels of
        // vertical travel in either direction.
        return ev.actionMasked == MotionEvent.ACTION_MOVE && state == STATE_EXPANDED
                && parent.isPointInChildBounds(child, ev.x.toInt(), ev.y.toInt())
                && abs(ev.rawY - downY) > DRAG_SLOP
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        val drag = ev.rawY - downY
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Clamped between fully above the top and the resting place, so pulling down never
                // moves the sheet lower than expanded.
                child.translationY = drag.coerceIn(-child.height.toFloat(), 0f)
                // The offset is 1 when expanded and 0 when fully up; a 400 px sheet at -100 gives
                // 0.75. coerceAtLeast(1) avoids dividing by a zero height, and the last argument
                // is true while the finger is below where it went down.
                callback?.onSlide(child, 1f + child.translationY / child.height.coerceAtLeast(1), drag > 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // For a 400 px sheet, an upward drag of more than 200 px dismisses it and anything
                // less springs back; a cancel is handled the same as a lift.
                state = if (-drag > child.height / 2f) {
                    if (isHideable && skipCollapsed) STATE_HIDDEN else STATE_COLLAPSED
                } else {
                    STATE_EXPANDED
                }
                callback?.onStateChanged(child, state)
            }
        }
        return true
    }

    private fun settle(child: View, newState: Int) {
        child.animate().translationY(offsetOf(child, newState)).setDuration(SETTLE_MILLIS)
    }

    private fun offsetOf(child: View, state: Int): Float = when (state) {
        STATE_HIDDEN -> -child.height.toFloat()
        // A 400 px sheet with a peek height of 100 sits at -300; a peek height of the full height
        // or more gives 0, the same as expanded.
        STATE_COLLAPSED -> (peekHeight - child.height).toFloat().coerceAtMost(0f)
        else -> 0f
    }

    companion object {
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
        const val STATE_HIDDEN = 5
        private const val DRAG_SLOP = 16f
        private const val SETTLE_MILLIS = 200L

        /**
         * The behavior of a sheet in a CoordinatorLayout; one is set on it when it has none.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): TopSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                    ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            // An existing behavior is reused; a new one gets the view at once, so state changes
            // can animate before the first layout.
            val behavior = params.behavior as? TopSheetBehavior<V> ?: TopSheetBehavior<V>().also {
                params.behavior = it
                it.sheet = view
            }
            return behavior
        }
    }
}

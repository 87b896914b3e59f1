package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

class InterceptDragEventLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        // error threshold to short tap conform to point move action.
        private const val POINT_MOVE_THRESHOLD = 8f
    }

    /**
    * true when want to get touch event from up under view, otherwise false.
    */
    var interceptEnable = false

    /**
    * collect down action in onInterceptTouch event, for judging used in onTouchEvent().
    */
    private val downTouchPoint = PointF()

    /**
    * true when up under view has consume down event which is dispatched in onInterceptTouchEvent, otherwise false.
    */
    private var isDownActionConsume = false

    /**
    * receives the touch events transferred while intercepting is enabled.
    */
    var transferTouchEventListener: OnTransferTouchEventListener? = null

    interface OnTransferTouchEventListener {
        fun onTouchEvent(event: MotionEvent?): Boolean
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Every gesture starts by recording its down point and marking the down as not yet
                // forwarded.
                downTouchPoint.set(ev.x, ev.y)
                isDownActionConsume = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (interceptEnable) {
                    // only when event is moved not to be tap action.
                    if (abs(ev.x - downTouchPoint.x) > POINT_MOVE_THRESHOLD ||
                        abs(ev.y - downTouchPoint.y) > POINT_MOVE_THRESHOLD) {
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // if forwarding is available, any touch action will be consumed by the listener. We just yield the
                // responsibility to the destination.
                isDownActionConsume = true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (interceptEnable && transferTouchEventListener != null) {
            if (!isDownActionConsume) {
                // The listener never saw the real ACTION_DOWN, which went to the child, so a copy
                // of the current event relabelled as DOWN is sent first, once per gesture.
                val downEvent = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_DOWN }
                isDownActionConsume = true
                transferTouchEventListener!!.onTouchEvent(downEvent)
                downEvent.recycle()
            }
            transferTouchEventListener!!.onTouchEvent(event)
        } else {
            // Without interception or a listener, normal FrameLayout handling applies.
            super.onTouchEvent(event)
        }
    }
}

package com.velnenor.photopro.view.focus

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.velnenor.photopro.R

/**
 * A view for drawing the square.
 */
class RectangleView(context: Context) : View(context),
        GestureDetector.OnGestureListener {
    /**
     * Rectangle on touch listener.
     */
    interface RectangleOnTouchListener {
        /**
         * Touches the rectangle.
         *
         * @param v the view that touched
         * @param event the motion event
         */
        fun onRectTouchDown(v: View, event: MotionEvent)

        /**
         * Cancels touching the rectangle.
         *
         * @param v the view that cancelled
         * @param event the motion event
         */
        fun onRectTouchCancel(v: View, event: MotionEvent)

        /**
         * Ends touching the rectangle.
         *
         * @param v the view that ended
         * @param event the motion event
         */
        fun onRectTouchUp(v: View, event: MotionEvent)

        /**
         * Long presses the rectangle.
         *
         * @param v the view that long pressed
         * @param event the motion event
         */
        fun onRectTouchLongPress(v: View, event: MotionEvent)
    }

    /** the rectangle set from outside.  */
    private val rect: Rect
    /** the rectangle for drawing.  */
    private val drawRect: Rect
    /** a animator.  */
    private var timerAnimator: ValueAnimator? = null
    /** the scale.  */
    private var scale: Float = 0.toFloat()
    /** the resource id of drawable.  */
    private var drawableResourceId: Int = 0
    /** the map of resource id and drawable.  */
    private val drawables: MutableMap<Int, Drawable>

    /** a rectangle on touch listener.  */
    private var rectangleOnTouchListener: RectangleOnTouchListener? = null
    /** a gesture detector.  */
    private val gestureDetector: GestureDetector

    init {
        drawables = LinkedHashMap()
        // Without this, onDraw is not called for a plain View.
        setWillNotDraw(false)
        rect = Rect()
        drawRect = Rect()
        scale = 1f
        drawableResourceId = R.drawable.photopro_af_square_gray_icn
        gestureDetector = GestureDetector(context, this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Drawables are cached per resource id. The initial gray id is not loaded until
        // changeChildBackgroundResource adds it, so nothing is drawn before that.
        val drawable = drawables[drawableResourceId]
        if (drawable != null) {
            drawable.bounds = drawRect
            drawable.draw(canvas)
        }
    }

    /**
     * Sets a rectangle.
     *
     * @param r a rectangle for drawing
     */
    fun setRect(r: Rect) {
        // This also resets drawRect to the full rectangle, dropping any animated scale. An equal
        // rectangle leaves visibility unchanged.
        if (this.rect != r) {
            visibility = View.VISIBLE
            this.rect.set(r)
            drawRect.set(r)
            invalidate()
        }
    }

    /**
     * Gets the rectangle.
     *
     * @return the rectangle set from outside
     */
    fun getRect(): Rect {
        // This returns the internal instance. Changing it changes the hit area used by touch
        // handling without a redraw.
        return rect
    }

    /**
     * Clears a drawable.
     */
    fun clear() {
        rect.setEmpty()
        drawRect.setEmpty()
        visibility = View.INVISIBLE
    }

    /**
     * Changes a background resource.
     *
     * @param resId a changed resource id
     */
    fun changeChildBackgroundResource(resId: Int) {
        // Id 0 hides the view but keeps the last drawable id selected.
        if (resId == 0) {
            clear()
            return
        }
        // Each drawable is loaded once. The !! throws if getDrawable returns null.
        if (!drawables.containsKey(resId)) {
            drawables[resId] = context.getDrawable(resId)!!
        }
        if (drawableResourceId != resId) {
            drawableResourceId = resId
            invalidate()
        }
    }

    /**
     * Sets touch listener
     *
     * @param listener a touch listener
     */
    @Synchronized
    fun setRectangleOnTouchListener(listener: RectangleOnTouchListener?) {
        rectangleOnTouchListener = listener
    }

    @Synchronized
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        // The gesture detector sees every event, even without a listener, so long-press timing
        // still runs.
        gestureDetector.onTouchEvent(event)

        if (rectangleOnTouchListener == null) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on a down outside the rectangle means this view gets no further
                // events of that gesture. A release outside the rectangle is reported as a cancel.
                if (!isTouchInRect(event)) {
                    return false
                }
                rectangleOnTouchListener?.onRectTouchDown(this, event)
            }
            MotionEvent.ACTION_UP -> {
                if (!isTouchInRect(event)) {
                    rectangleOnTouchListener?.onRectTouchCancel(this, event)
                } else {
                    rectangleOnTouchListener?.onRectTouchUp(this, event)
                }
            }
            MotionEvent.ACTION_CANCEL ->
                rectangleOnTouchListener?.onRectTouchCancel(this, event)
            else -> return false
        }

        return true
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float,
                          distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        // Long press is reported only inside the rectangle and only with a listener set.
        if (rectangleOnTouchListener != null && isTouchInRect(e)) {
            rectangleOnTouchListener?.onRectTouchLongPress(this, e)
        }
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float,
                         velocityY: Float): Boolean {
        return false
    }

    /**
     * Starts animation.
     *
     * @param duration  an animation duration
     * @param fromScale an animation from scale
     */
    fun startAnimation(duration: Long, fromScale: Float) {
        stopAnimation()

        // The animated value runs 0 to 1 linearly. Scale goes from fromScale to 1 and alpha from 0
        // to 1. With fromScale 2, the halfway point gives scale 1.5 and alpha 0.5.
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.duration = duration
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            scale = getProgress(fromScale, animation.animatedValue as Float)
            setAlpha(getProgress(0.0f, animation.animatedValue as Float))
            setScaledRect()
            invalidate()
        }
        animator.start()
        timerAnimator = animator
    }

    /**
     * Stops animation.
     */
    fun stopAnimation() {
        // Full size and opacity are restored at once, even if no animation is running.
        scale = 1f
        setAlpha(1f)
        drawRect.set(rect)
        if (timerAnimator != null) {
            if (timerAnimator!!.isRunning) {
                if (timerAnimator != null) {
                    timerAnimator!!.cancel()
                }
                timerAnimator = null
            }
        }
    }

    private fun setScaledRect() {
        // This scales the rectangle about its center. For example, left 0, right 100 and scale 0.5
        // give right 50, then an offset of 50 - 0 - 25 = 25, so the drawn span is 25 to 75.
        val right = rect.right - rect.width() * (1 - scale)
        val bottom = rect.bottom - rect.height() * (1 - scale)
        drawRect.set(rect.left, rect.top, right.toInt(), bottom.toInt())
        val xOffset = rect.centerX() - rect.left - drawRect.width() / 2
        val yOffset = rect.centerY() - rect.top - drawRect.height() / 2
        drawRect.offset(xOffset, yOffset)
    }

    private fun isTouchInRect(e: MotionEvent): Boolean {
        return rect.contains(e.x.toInt(), e.y.toInt())
    }

    private fun getProgress(startValue: Float, animatedValue: Float): Float {
        // This interpolates linearly from startValue at 0 to 1 at 1.
        return startValue + (1 - startValue) * animatedValue
    }
}

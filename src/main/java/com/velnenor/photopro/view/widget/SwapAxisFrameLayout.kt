/*
 * Holds a single child and shows it turned by 90 degrees. The child is measured with this layout's
 * width and height swapped. It is then rotated about a corner chosen by layout direction and moved
 * back into bounds by the first posted message. Nothing is drawn until the second posted message
 * sets isAdjusted. Having more than one child throws during measure.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class SwapAxisFrameLayout : FrameLayout {

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Once set, this is never cleared, so later measure passes redraw the child while new
     * rotations are still pending.
     */
    private var isAdjusted = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount > 1) {
            throw IllegalStateException("This class supports only one child")
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (childCount == 1) {
            // The dimensions are swapped. For example, a 300x100 layout measures its child at
            // 100x300, which appears 300x100 after the rotation.
            val wSpec = MeasureSpec.makeMeasureSpec(this.measuredHeight, MeasureSpec.EXACTLY)
            val hSpec = MeasureSpec.makeMeasureSpec(this.measuredWidth, MeasureSpec.EXACTLY)
            val v = getChildAt(0)
            v.measure(wSpec, hSpec)

            // Rotate the child by 90 degrees in a later message
            post {
                if (layoutDirection == LAYOUT_DIRECTION_LTR) {
                    v.pivotX = 0F
                    v.pivotY = 0F
                    v.rotation = 90F
                    // A 90 degree turn about the top-left corner swings the child to the left of
                    // that corner. Shifting it right by its height brings it back inside.
                    v.translationX = v.height.toFloat()
                } else if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                    // Turning about the top-right corner swings the child upward, so it is moved
                    // down by its width.
                    v.pivotX = v.width.toFloat()
                    v.pivotY = 0F
                    v.rotation = 90F
                    v.translationY = v.width.toFloat()
                }

                // Allow drawing the child only after the rotation has been set
                post {
                    isAdjusted = true
                    postInvalidate()
                }
            }
        }
    }

    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        return if (isAdjusted) {
            super.drawChild(canvas, child, drawingTime)
        } else {
            false
        }
    }
}

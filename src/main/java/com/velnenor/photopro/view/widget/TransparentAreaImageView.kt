/*
 * An image view that cuts see-through rectangular holes in its drawn image. Each hole is given as
 * fractions of the padded content area and widened by a pixel margin. When holes are set, onDraw
 * draws the image into an offscreen layer, erases each hole there with a DST_OUT paint, and then
 * composites the layer back. With no holes it draws normally.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class TransparentAreaImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Pixels added on every side of each hole. It has no custom setter, so a change shows only at
     * the next redraw.
     */
    var transparentAreaMargin = 0f
    /**
     * Each RectF holds fractions (0 to 1) of the width and height inside the padding. Assigning a
     * list schedules a redraw from any thread.
     */
    var transparentAreaInRatio: List<RectF> = emptyList()
        set(value) {
            field = value
            postInvalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // DST_OUT removes destination alpha wherever the source is opaque, so the full-alpha white
        // paint clears those pixels and never tints them.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        color = Color.WHITE
    }

    private val whole = RectF()
    private val target = RectF()

    override fun onDraw(canvas: Canvas) {
        if (transparentAreaInRatio.isEmpty()) {
            super.onDraw(canvas)
            return
        }

        val width = width.toFloat()
        val height = height.toFloat()

        whole.set(0f, 0f, width, height)
        // The layer makes DST_OUT erase only the image drawn after it, not the window content
        // below this view.
        val count = canvas.saveLayer(whole, null)
        super.onDraw(canvas)
        for (rect in transparentAreaInRatio) {
            // With width 100, paddingLeft and paddingRight 10, and margin 2, a left ratio of 0.5
            // gives 0.5 * 80 + 10 - 2 = 48.
            target.set(
                rect.left * (width - paddingLeft - paddingRight) + paddingLeft - transparentAreaMargin,
                rect.top * (height - paddingTop - paddingBottom) + paddingTop - transparentAreaMargin,
                rect.right * (width - paddingLeft - paddingRight) + paddingLeft + transparentAreaMargin,
                rect.bottom * (height - paddingTop - paddingBottom) + paddingTop + transparentAreaMargin
            )

            // If target do not intersect to whole. It draws nothing.
            if (target.intersect(whole)) {
                canvas.drawRect(target, paint)
            }
        }
        // Restoring to the saved count composites the layer, holes included, onto the canvas.
        canvas.restoreToCount(count)
    }
}

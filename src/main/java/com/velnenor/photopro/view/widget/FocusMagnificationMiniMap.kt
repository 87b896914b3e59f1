package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.velnenor.photopro.R

class FocusMagnificationMiniMap @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The coordinate space that indicatorRect is expressed in; it is fitted into this view when
     * drawing.
     */
    var surfaceRect: RectF = RectF()

    private val tmpRect = RectF()
    var indicatorRect: RectF = RectF()
        set(value) {
            field = value
            invalidate()
        }

    private val bgPaint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.FILL
    }

    private val borderPaint = Paint().apply {
        color = context.getColor(R.color.focus_magnification_minimap_border_color)
        style = Paint.Style.STROKE
        strokeWidth =
            context.resources.getDimension(R.dimen.photopro_overlay_focus_magnification_minimap_border_width)
    }

    private val indicatorBorderPaint = Paint().apply {
        color = context.getColor(R.color.focus_magnification_minimap_indicator_border_color)
        style = Paint.Style.STROKE
        strokeWidth =
            context.resources.getDimension(R.dimen.photopro_overlay_focus_magnification_minimap_indicator_border_width)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn until both rects are non-empty, which also keeps inscribedRect from
        // dividing by a zero width or height.
        if (!isValid()) {
            return
        }

        // background
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), bgPaint)

        // draw mini map border
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), borderPaint)

        // The mapping works on a copy so indicatorRect keeps its source coordinates across
        // redraws.
        tmpRect.set(indicatorRect)
        inscribedRect(surfaceRect, tmpRect)

        // draw indicator border
        canvas.drawRect(tmpRect, indicatorBorderPaint)
    }

    fun reset() {
        tmpRect.setEmpty()
        // An empty indicator makes isValid false, so the next draw is skipped.
        indicatorRect.setEmpty()
        invalidate()
    }

    /**
     * inscribedRect is a function to normalize the area between the surface and the inside of the canvas.
     * The surface area will be drawn at the center of the canvas.
     * And calculate the indicator drawing area.
     */
    private fun inscribedRect(coordinate: RectF, result: RectF) {
        // One uniform scale keeps the aspect ratio. A 4000x3000 surface in a 200x200 view gives
        // scale 0.05, a 200x150 area, and a vertical offset of (200 - 150) / 2 = 25.
        val scale = Math.min(width / coordinate.width(), height / coordinate.height())

        // normalize the indicator area
        result.offset(-coordinate.left, -coordinate.top)
        result.set(
            result.left * scale, result.top * scale,
            result.right * scale, result.bottom * scale
        )

        // offset the indicator to align with the minimap.
        result.offset(
            ((width - coordinate.width() * scale)  / 2),
            ((height - coordinate.height() * scale) / 2)
        )
    }

    private fun isValid(): Boolean = (!surfaceRect.isEmpty && !indicatorRect.isEmpty)

}

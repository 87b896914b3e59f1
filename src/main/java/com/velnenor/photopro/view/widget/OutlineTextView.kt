package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import com.velnenor.photopro.R

/**
 * A [TextView] that has an outline.
 */
class OutlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextView(context, attrs, defStyle) {

    /** The outline stroke width **/
    private val strokeWidth: Float

    /** The outline color **/
    private val strokeColor: Int

    /** Whether we're currently drawing **/
    private var isDrawing = false

    init {
        // Missing attributes fall back to width 0 and transparent, which turns the outline off.
        val a = context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView)
        strokeWidth = a.getDimension(R.styleable.OutlineTextView_strokeWidth, DEFAULT_STROKE_WIDTH)
        strokeColor = a.getColor(R.styleable.OutlineTextView_strokeColor, DEFAULT_STROKE_COLOR)
        a.recycle()
    }

    /**
     * setTextColor inside onDraw triggers invalidate(). Ignoring it mid-draw prevents a redraw
     * loop.
     */
    override fun invalidate() {
        if (isDrawing) {
            return
        }
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // do the outline
        if (strokeWidth > 0f && strokeColor != DEFAULT_STROKE_COLOR) {
            isDrawing = true
            val oldStyle = paint.style
            val oldStrokeWidth = paint.strokeWidth
            val oldStrokeJoin = paint.strokeJoin
            val oldTextColor = currentTextColor

            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.strokeJoin = JOIN_STYLE
            setTextColor(strokeColor)
            super.onDraw(canvas)

            // Paint and color are restored before the second pass so the text fills in its own
            // color.
            paint.style = oldStyle
            paint.strokeWidth = oldStrokeWidth
            paint.strokeJoin = oldStrokeJoin
            setTextColor(oldTextColor)
        }

        // reset the lock and draw the text normally
        isDrawing = false
        super.onDraw(canvas)
    }

    companion object {
        /** The default outline stroke width **/
        private const val DEFAULT_STROKE_WIDTH = 0f

        /** The default outline stroke color **/
        private const val DEFAULT_STROKE_COLOR = Color.TRANSPARENT

        /** The default outline stroke join **/
        private val JOIN_STYLE = Paint.Join.ROUND
    }
}

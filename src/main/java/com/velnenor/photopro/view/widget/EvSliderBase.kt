/*
 * Draws a ruler over a seekbar after the normal seekbar drawing. Every step from min to max gets a
 * tick mark, except every DIVIDER-th step, which gets a white number label instead.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

import com.velnenor.photopro.R

/**
 * A ruler-like seekbar.
 */
abstract class EvSliderBase(context: Context, attrs: AttributeSet? = null,
                            defStyle: Int = R.attr.seekBarStyle) : AppCompatSeekBar(context, attrs, defStyle) {

    /**
     * The bounds are centred on the origin, so each draw lands on the current translated ruler
     * position.
     */
    private val mTickDrawable = context.getDrawable(R.drawable.photopro_ev_scale_bar_icn)!!
    private val mTextPaint = Paint()

    companion object {
        private const val DIVIDER = 3
    }

    init {
        val intrinsicWidth = mTickDrawable.intrinsicWidth
        val intrinsicHeight = mTickDrawable.intrinsicHeight
        // A negative intrinsic size falls back to 1. For example, a width of 10 gives a half-width
        // of 5 and left/right bounds of -5..5.
        val halfWidth = if (intrinsicWidth >= 0) intrinsicWidth / 2 else 1
        val halfHeight = if (intrinsicHeight >= 0) intrinsicHeight / 2 else 1
        mTickDrawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight)

        mTextPaint.textSize = resources.getDimension(R.dimen.photopro_ev_slider_text_size)
        mTextPaint.color = Color.WHITE
        mTextPaint.isAntiAlias = true
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawRuler(canvas)
    }

    private fun drawRuler(canvas: Canvas) {
        val range = max - min
        if (range <= 1) return

        // For example, a width of 300, padding of 10+10 and a range of 28 give 280/28 = 10px per
        // step.
        val itemSpan = (width - paddingLeft - paddingRight).toFloat() / range

        val fm = mTextPaint.fontMetrics
        // This offset vertically centres the text on the origin line.
        val baseline = -(fm.ascent + fm.descent) / 2

        canvas.save()
        canvas.translate(paddingLeft.toFloat(), ((height - paddingBottom) / 2).toFloat())

        canvas.translate(0f, -fm.ascent / 2)

        // Integer division truncates toward zero. For example, min = -6 gives startNumber = -2, so
        // labels read 2, 1, 0, 1, 2.
        val startNumber = min / DIVIDER
        for (i in 0..range) {
            if (i % DIVIDER == 0) {
                val v = Math.abs(i / DIVIDER + startNumber)
                val s = v.toString()
                // This is half the text width, so the label centres on the step position.
                val textSpan = mTextPaint.measureText(s) / 2
                canvas.drawText(s, -textSpan, baseline, mTextPaint)
            } else {
                mTickDrawable.draw(canvas)
            }
            canvas.translate(itemSpan, 0f)
        }

        // Pairs with save(), undoing both translations and the per-step shifts.
        canvas.restore()
    }
}

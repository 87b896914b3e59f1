/*
 * Self-timer countdown circle that takes its size and colour from external-display resources.
 * setValue derives the radius and stroke width, and init builds the stroke-only antialiased Paint
 * from them.
 */
package com.velnenor.photopro.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet

import com.velnenor.photopro.R

/**
 * SelfTimerCountDownCircleView for external display.
 */
class ExternalDisplaySelfTimerCountDownCircleView(
    context: Context?,
    attrs: AttributeSet?,
) : SelfTimerCountDownCircleView(context, attrs) {
    override fun setValue() {
        mCountdownCircleRadius =
            resources.getDimensionPixelSize(R.dimen.external_display_countdown_outside_diameter) / 2
        val outsideDiameter = resources
            .getDimensionPixelSize(R.dimen.external_display_countdown_outside_diameter)
        val insideDiameter = resources
            .getDimensionPixelSize(R.dimen.external_display_countdown_inside_diameter)
        // For example, an outside diameter of 100px and an inside diameter of 80px give radius 50
        // and stroke 10.
        mCountdownCircleStrokeWidth = (outsideDiameter - insideDiameter) / 2
    }

    override fun init(context: Context?) {
        // Must run before the Paint setup, because strokeWidth reads mCountdownCircleStrokeWidth.
        setValue()
        mPaint = Paint()
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mCountdownCircleStrokeWidth.toFloat()
        mPaint.isAntiAlias = true
        mPaint.color = resources.getColor(
            R.color.external_display_countdown_circle_color,
            null
        )
    }

    companion object {
        const val TAG: String = "ExternalDisplaySelfTimerCountDownCircleView"
    }
}

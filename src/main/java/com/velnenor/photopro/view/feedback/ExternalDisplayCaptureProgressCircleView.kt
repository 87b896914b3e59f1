/*
 * Sets up the stroked, anti-aliased ring of the countdown for an external display. Its radius and
 * stroke width come from the external-display outer and inner diameter dimensions, and its color
 * comes from the external-display countdown background color.
 */
package com.velnenor.photopro.view.feedback

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import com.velnenor.photopro.R

/**
 * The circle part of the count down view for external display.
 */
class ExternalDisplayCaptureProgressCircleView(context: Context?,
                                               attrs: AttributeSet?) :
        CaptureProgressCircleView(context, attrs) {

    companion object {
        const val TAG = "ExternalDisplayCaptureProgressCircleView"
    }

    /**
     * setValue has to run first, because the paint's stroke width is read from the field that
     * setValue fills.
     */
    override fun init() {
        setValue()
        mPaint = Paint()
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mCountdownCircleStrokeWidth.toFloat()
        mPaint.isAntiAlias = true
        mPaint.color = resources.getColor(R.color.external_display_countdown_circle_background_color, null)
    }

    override fun setValue() {
        mCountdownCircleRadius = resources
                .getDimensionPixelSize(R.dimen.external_display_countdown_outside_diameter) / 2
        // The ring thickness is half the gap between the two diameters, using integer division.
        // For example, an outer diameter of 100 px and an inner one of 80 px give a radius of 50
        // and a stroke of 10.
        mCountdownCircleStrokeWidth = (resources
                .getDimensionPixelSize(R.dimen.external_display_countdown_outside_diameter)
                - resources.getDimensionPixelSize(R.dimen.external_display_countdown_inside_diameter)) / 2
    }

}

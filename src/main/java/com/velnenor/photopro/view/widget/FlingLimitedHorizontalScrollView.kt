package com.velnenor.photopro.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

import kotlin.math.roundToInt

/**
 * HorizontalScrollView with limitter of fling velocity.
 */
class FlingLimitedHorizontalScrollView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Velocity scale of fling.
     *
     * 1.0 means default velocity.
     * 0.0 means disable fling scroll.
     */
    var velocityCoefficient = 1f

    /**
     * For example, a coefficient of 0.5 turns 3001 into 1500.5, which rounds to 1501. A
     * coefficient of 0 passes 0, and NaN makes roundToInt throw.
     */
    override fun fling(velocityX: Int) {
        super.fling((velocityX * velocityCoefficient).roundToInt())
    }
}

package com.velnenor.photopro.view.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The exposure compensation slider: a ruler seekbar whose labels count EV steps.
 */
class EvSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        EvSliderBase(context, attrs)

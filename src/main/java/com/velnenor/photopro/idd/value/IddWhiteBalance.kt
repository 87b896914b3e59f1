/*
 * Wraps a WhiteBalance setting as an IDD setting value whose toString gives a fixed label for each
 * mode.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.WhiteBalance

class IddWhiteBalance(val value: WhiteBalance) : IddSettingValue {

    /**
     * With no else branch, this expression has to name every WhiteBalance case to compile.
     */
    override fun toString(): String = when (value) {
        WhiteBalance.AUTO -> "AUTO"
        WhiteBalance.DAYLIGHT -> "DAYLIGHT"
        WhiteBalance.SHADE -> "SHADE"
        // CLOUDY_DAYLIGHT is shortened to CLOUDY, and the numbered modes get an underscore, so
        // TEMPERATURE1 becomes TEMP_1.
        WhiteBalance.CLOUDY_DAYLIGHT -> "CLOUDY"
        WhiteBalance.INCANDESCENT -> "INCANDESCENT"
        WhiteBalance.FLUORESCENT -> "FLUORESCENT"
        WhiteBalance.TEMPERATURE1 -> "TEMP_1"
        WhiteBalance.TEMPERATURE2 -> "TEMP_2"
        WhiteBalance.TEMPERATURE3 -> "TEMP_3"
        WhiteBalance.CUSTOM1 -> "CUSTOM_1"
        WhiteBalance.CUSTOM2 -> "CUSTOM_2"
        WhiteBalance.CUSTOM3 -> "CUSTOM_3"
    }
}

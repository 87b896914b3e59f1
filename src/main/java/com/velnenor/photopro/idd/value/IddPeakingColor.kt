/*
 * Labels the peaking colour for reporting: white, red and yellow map directly, and any other
 * PeakingColor value is reported as blue.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.PeakingColor

class IddPeakingColor(val value: PeakingColor) : IddSettingValue {
    override fun toString() = when (value) {
        PeakingColor.WHITE -> "PEAKINGCOLOR_WHITE"
        PeakingColor.RED -> "PEAKINGCOLOR_RED"
        PeakingColor.YELLOW -> "PEAKINGCOLOR_YELLOW"
        else -> "PEAKINGCOLOR_BLUE"
    }
}

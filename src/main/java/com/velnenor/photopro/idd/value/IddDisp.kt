/*
 * Wraps a DisplayMode and prints a label: STANDBY prints HEADER_ONLY, HIDDEN prints OFF, CUSTOM
 * prints CUSTOM.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.DisplayMode

class IddDisp(val value: DisplayMode): IddSettingValue {
    override fun toString(): String {
        return when(value){
            DisplayMode.STANDBY -> "HEADER_ONLY"
            DisplayMode.HIDDEN -> "OFF"
            DisplayMode.CUSTOM -> "CUSTOM"
        }
    }
}

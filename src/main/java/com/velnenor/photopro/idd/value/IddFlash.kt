/*
 * Collapses the flash settings into report labels, for example ON reports FILL_FLASH.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Flash

class IddFlash(val value: Flash) : IddSettingValue {

    override fun toString(): String {
        return when (value) {
            Flash.AUTO -> "AUTO"
            Flash.ON -> "FILL_FLASH"
            Flash.RED_EYE -> "RED_EYE"
            // Both the plain off and LED off states report the same OFF label.
            Flash.OFF,
            Flash.LED_OFF -> "OFF"

            // LED on and photo light used as flash both report as FLASHLIGHT.
            Flash.LED_ON,
            Flash.PHOTO_LIGHT_ON_AS_FLASH -> "FLASHLIGHT"
        }
    }
}

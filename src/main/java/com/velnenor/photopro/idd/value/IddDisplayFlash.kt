/*
 * Wraps a mutable DisplayFlash and prints AUTO, FILL_FLASH, or OFF, with every other flash value
 * falling to OFF through else.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.DisplayFlash

class IddDisplayFlash(var value: DisplayFlash) : IddSettingValue {
    override fun toString(): String {
        return when (value) {
            DisplayFlash.DISPLAY_AUTO -> "AUTO"
            DisplayFlash.DISPLAY_ON -> "FILL_FLASH"
            else -> "OFF"
        }
    }
}

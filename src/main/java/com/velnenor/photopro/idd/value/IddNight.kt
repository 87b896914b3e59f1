/*
 * Reports low-light mode as AUTO only for LowLightMode.AUTO, and as OFF for every other value.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.LowLightMode

class IddNight(val value: LowLightMode) : IddSettingValue {
    override fun toString(): String = when (value) {
        LowLightMode.AUTO -> "AUTO"
        else -> "OFF"
    }
}

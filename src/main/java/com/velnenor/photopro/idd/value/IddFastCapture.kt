/*
 * Reports fast capture as ON only for LAUNCH_ONLY; every other FastCapture value reports OFF.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.FastCapture

class IddFastCapture(var value: FastCapture) : IddSettingValue {

    override fun toString(): String {
        return when (value) {
            FastCapture.LAUNCH_ONLY -> "ON"
            else -> "OFF"
        }
    }
}

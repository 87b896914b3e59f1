/*
 * Defines microphone types for reporting and converts the Mic setting into them; the converter
 * yields only INTERNAL_LR or INTERNAL_REAR.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Mic

enum class IddMic : IddSettingValue {
    INTERNAL,
    EXTERNAL,
    INTERNAL_LR,
    INTERNAL_REAR;

    companion object {

        fun getMicTypeFromSetting(value: Mic): IddMic {
            return when (value) {
                Mic.LR -> INTERNAL_LR
                Mic.REAR -> INTERNAL_REAR
            }
        }
    }
}

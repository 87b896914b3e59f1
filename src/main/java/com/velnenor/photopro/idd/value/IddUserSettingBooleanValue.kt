package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.UserSettingBooleanValue

/**
 * A setting that is on or off, reported as "ON" or "OFF" from its boolean value.
 */
abstract class IddUserSettingBooleanValue<T : UserSettingBooleanValue>(val value: T) : IddSettingValue {
    override fun toString(): String {
        return if (value.booleanValue) "ON" else "OFF"
    }
}

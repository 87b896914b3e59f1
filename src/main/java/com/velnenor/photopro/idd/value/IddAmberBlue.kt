package com.velnenor.photopro.idd.value

/**
 * The amber-blue colour shift of the colour and brightness shortcut, reported as its number, e.g. "-1.5".
 */
class IddAmberBlue(val value: Float) : IddSettingValue {
    override fun toString(): String {
        return value.toString()
    }
}

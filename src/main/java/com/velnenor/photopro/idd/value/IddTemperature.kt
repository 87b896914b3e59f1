package com.velnenor.photopro.idd.value

/**
 * The white balance colour temperature in kelvin, reported as its number, e.g. "5500".
 */
class IddTemperature(val value: Int) : IddSettingValue {
    override fun toString(): String {
        return value.toString()
    }
}

package com.velnenor.photopro.idd.value

/**
 * The brightness of the colour and brightness shortcut, reported as its number, e.g. "2".
 */
class IddBrightness(val value: Int) : IddSettingValue {
    override fun toString(): String {
        return value.toString()
    }
}

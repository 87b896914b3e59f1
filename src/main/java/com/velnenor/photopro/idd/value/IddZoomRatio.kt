package com.velnenor.photopro.idd.value

/**
 * The zoom ratio, reported as its number, e.g. "2.0".
 */
class IddZoomRatio(val value: Float) : IddSettingValue {
    override fun toString(): String {
        return value.toString()
    }
}

package com.velnenor.photopro.idd.value

/**
 * The focal length in millimetres, reported as its number, e.g. "85.0".
 */
class IddFocalLength(val value: Float) : IddSettingValue {
    override fun toString(): String {
        return value.toString()
    }
}

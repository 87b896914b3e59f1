/*
 * Converts an integer video quality setting into one of five IddVideoQuality constants.
 */
package com.velnenor.photopro.idd.value

enum class IddVideoQuality : IddSettingValue {
    QUALITY_LOW,
    QUALITY_HIGH,
    QUALITY_480P,
    QUALITY_720P,
    QUALITY_1080P;

    companion object {

        fun getVideoQualityFromSetting(value: Int): IddVideoQuality {
            // Only 0, 4, 5 and 6 map to their own constants; any other value, such as 3, yields
            // QUALITY_HIGH.
            return when (value) {
                0 -> QUALITY_LOW
                4 -> QUALITY_480P
                5 -> QUALITY_720P
                6 -> QUALITY_1080P
                else -> QUALITY_HIGH
            }
        }
    }
}

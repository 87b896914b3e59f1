package com.velnenor.photopro.idd.value

/**
 * An item that holds no value, e.g. one that only starts something; it reports a fixed text.
 */
abstract class IddUserSettingDummyValue(private val text: String) : IddSettingValue {
    override fun toString(): String {
        return text
    }
}

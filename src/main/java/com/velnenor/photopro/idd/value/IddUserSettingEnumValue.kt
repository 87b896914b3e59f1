package com.velnenor.photopro.idd.value

/**
 * A setting held as an enum, reported by its constant's name, e.g. Iso.ISO_AUTO as "ISO_AUTO".
 */
abstract class IddUserSettingEnumValue<T : Enum<T>>(val value: T) : IddSettingValue {
    override fun toString(): String {
        return value.name
    }
}

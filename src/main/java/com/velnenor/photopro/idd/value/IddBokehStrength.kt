/*
 * Holds a nullable Int strength and prints it, giving "null" when absent.
 */
package com.velnenor.photopro.idd.value

class IddBokehStrength(val value: Int?) : IddSettingValue {
    override fun toString(): String {
        return value.toString()
    }
}

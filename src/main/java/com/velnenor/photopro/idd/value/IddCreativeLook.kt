/*
 * Wraps a CreativeLook and prints its two-letter code through toString.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.CreativeLook

class IddCreativeLook(val value: CreativeLook) : IddSettingValue {
    override fun toString(): String {
        // Exhaustive with no else, so a new CreativeLook constant fails to compile until it gets a
        // label here.
        return when (value) {
            CreativeLook.ST -> "ST"
            CreativeLook.NT -> "NT"
            CreativeLook.VV -> "VV"
            CreativeLook.FL -> "FL"
            CreativeLook.IN -> "IN"
            CreativeLook.SH -> "SH"
        }
    }
}

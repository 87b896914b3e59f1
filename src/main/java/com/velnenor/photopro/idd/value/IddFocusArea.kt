/*
 * Reports CENTER as CENTER and MULTI as WIDE; any other focus area reports UNKNOWN.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.FocusArea

class IddFocusArea(val value: FocusArea) : IddSettingValue {

    override fun toString(): String {
        return when (value) {
            FocusArea.CENTER -> "CENTER"
            FocusArea.MULTI -> "WIDE"
            else -> "UNKNOWN"
        }
    }
}

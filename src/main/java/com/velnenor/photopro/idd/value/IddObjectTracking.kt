/*
 * Combines two mutable flags into one object-tracking label; while disabled, the tracking flag is
 * ignored and OFF is reported.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.idd.core.IddString

class IddObjectTracking(
        var enabled: Boolean = false,
        var tracking: Boolean = false
) : IddString {
    override fun toString() = when {
        !enabled -> "OBJECT_TRACKING_OFF"
        tracking -> "OBJECT_TRACKING_TARGET_ON"
        else -> "OBJECT_TRACKING_TARGET_OFF"
    }
}

/*
 * Reports orientation lock as ON for horizon or portrait lock, and as OFF for any other
 * OrientationLock value.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.OrientationLock

class IddRotateLocked(val value: OrientationLock) : IddSettingValue {

    override fun toString(): String = when (value) {
        OrientationLock.LOCK_HORIZON, OrientationLock.LOCK_PORTRAIT -> "ON"
        else -> "OFF"
    }
}

/*
 * Reports the camera id through its own toString, with no renaming.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.device.CameraInfo

class IddLens(val value: CameraInfo.CameraId) : IddSettingValue {

    override fun toString(): String {
        return value.toString()
    }
}

/*
 * Represents the capturing mode as a reported value, with UNKNOWN as the no-mode case. Wrapper
 * reads the current camera id from the setting singleton when it is built, so its string can tell
 * front and main basic photo or video apart.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.setting.CameraProSetting

sealed class IddMode : IddSettingValue {
    object UNKNOWN : IddMode() {
        override fun toString(): String = "UNKNOWN"
    }

    class Wrapper(
            val value: CapturingMode
    ) : IddMode() {

        /**
         * This is read once at construction, so switching cameras later does not change this
         * wrapper's label.
         */
        val cameraId: CameraInfo.CameraId = CameraProSetting.getInstance().currentCameraId

        /**
         * For example, VIDEO on a front camera gives BASIC_VIDEO_FRONT; any CapturingMode not
         * listed gives UNKNOWN.
         */
        override fun toString(): String = when (value) {
            CapturingMode.BASIC_PHOTO -> if (cameraId.isFront) "BASIC_PHOTO_FRONT" else "BASIC_PHOTO_MAIN"
            CapturingMode.VIDEO -> if (cameraId.isFront) "BASIC_VIDEO_FRONT" else "BASIC_VIDEO_MAIN"
            CapturingMode.MANUAL_P -> "P"
            CapturingMode.MANUAL_M -> "M"
            CapturingMode.MANUAL_S -> "S"
            CapturingMode.SLOW_MOTION -> "BASIC_VIDEO_SLOW"
            CapturingMode.MR -> "MR"
            CapturingMode.I_AUTO -> "AUTO"
            else -> "UNKNOWN"
        }
    }
}

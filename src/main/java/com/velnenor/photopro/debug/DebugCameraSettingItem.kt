/*
 * Describes one row of the debug settings list. The type value decides which field is read. GROUP
 * reads categoryResId, SETTING_ITEM reads item, and the other three types read capturingMode,
 * cameraId or displayMode. Fields that type does not use may stay null.
 */
package com.velnenor.photopro.debug

import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.DisplayMode
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem

data class DebugCameraSettingItem(
    val type: Int,
    val categoryResId: Int,
    val item: CameraSettingItem? = null,
    val capturingMode: CapturingMode? = null,
    val cameraId: CameraInfo.CameraId? = null,
    val displayMode: DisplayMode? = null
) {

    companion object {
        const val GROUP = 0
        const val SETTING_ITEM = 1
        const val CAPTURING_MODE = 2
        const val CAMERA_ID = 3
        const val DISPLAY_MODE = 4
    }
}

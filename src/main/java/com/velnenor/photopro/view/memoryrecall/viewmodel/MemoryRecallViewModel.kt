/*
 * Builds CameraSettingsHolder instances for the memory-recall screens from the CameraProSetting
 * singleton. Both lambdas create a new holder on every call. isSaveMemoryRecall chooses between
 * the current settings and a stored memory-recall mode.
 */
package com.velnenor.photopro.view.memoryrecall.viewmodel

import androidx.lifecycle.ViewModel
import com.velnenor.photopro.configuration.parameters.MemoryRecallData
import com.velnenor.photopro.configuration.parameters.MrMode
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings

class MemoryRecallViewModel : ViewModel() {
    /**
     * This is read on every lambda call rather than captured, so set it before invoking holder or
     * mrOriginHolder.
     */
    var isSaveMemoryRecall = false

    val holder: () -> CameraSettingsHolder = {
        val settings = CameraProSetting.getInstance()
        if (isSaveMemoryRecall) {
            settings.createCameraSettingsHolder()
        } else {
            // The cast throws ClassCastException if the stored value is not MemoryRecallData.
            val mrData = settings.get(CommonSettings.MEMORY_RECALL_DATA) as MemoryRecallData
            settings.createCameraSettingsHolder(mrData.mrMode)
        }
    }

    val mrOriginHolder: (Int) -> CameraSettingsHolder = {
        val settings = CameraProSetting.getInstance()
        if (isSaveMemoryRecall) {
            settings.createCameraSettingsHolder()
        } else {
            // With three modes, for example, indices 0 to 2 select a mode and 3 reaches the throw.
            if (it in MrMode.values().indices) {
                settings.createCameraSettingsHolder(MrMode.values()[it])
            } else {
                throw IndexOutOfBoundsException()
            }
        }
    }
}

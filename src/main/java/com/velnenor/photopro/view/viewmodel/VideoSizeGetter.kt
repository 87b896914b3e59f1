/*
 * Reads the video size value from a CameraSettingsHolder through invoke, so the object works as a
 * function.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.VideoSize
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object VideoSizeGetter {
    operator fun invoke(cameraSettingsHolder: CameraSettingsHolder): VideoSize {
        return cameraSettingsHolder.getVideoSize()
    }
}

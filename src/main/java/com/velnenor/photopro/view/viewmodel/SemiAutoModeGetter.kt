/*
 * Reads the semi-auto mode value from a CameraSettingsHolder through invoke, so the object can be
 * called like a function.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.SemiAutoMode
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object SemiAutoModeGetter {
    operator fun invoke(cameraSettingsHolder: CameraSettingsHolder): SemiAutoMode {
        return cameraSettingsHolder.getSemiAutoMode()
    }
}

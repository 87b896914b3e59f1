/*
 * Reads the S-Cinetone value from a CameraSettingsHolder through invoke, so the object works as a
 * function.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.SCinetone
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object SCinetoneGetter {
    operator fun invoke(cameraSettingsHolder: CameraSettingsHolder): SCinetone {
        return cameraSettingsHolder.getSCinetone()
    }
}

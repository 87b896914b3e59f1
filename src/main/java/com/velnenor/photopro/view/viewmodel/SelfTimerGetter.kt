/*
 * Reads the self-timer value from a CameraSettingsHolder through invoke, so the object works as a
 * function.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.SelfTimer
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object SelfTimerGetter {
    operator fun invoke(cameraSettingsHolder: CameraSettingsHolder): SelfTimer {
        return cameraSettingsHolder.getSelfTimer()
    }
}

/*
 * Reads the product showcase value from a CameraSettingsHolder, letting callers use the object
 * like a function.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.ProductShowcase
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object ProductShowcaseGetter {
    operator fun invoke(cameraSettingsHolder: CameraSettingsHolder): ProductShowcase {
        return cameraSettingsHolder.getProductShowcase()
    }
}

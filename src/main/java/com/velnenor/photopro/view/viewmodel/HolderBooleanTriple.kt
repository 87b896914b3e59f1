/*
 * Bundles a settings holder, a boolean and a nullable boolean into one Triple, keeping argument
 * order.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.setting.CameraSettingsHolder

internal object HolderBooleanTriple : (CameraSettingsHolder, Boolean, Boolean?) -> Triple<CameraSettingsHolder, Boolean, Boolean?> {
    override fun invoke(first: CameraSettingsHolder, second: Boolean, third: Boolean?) = Triple(first, second, third)
}

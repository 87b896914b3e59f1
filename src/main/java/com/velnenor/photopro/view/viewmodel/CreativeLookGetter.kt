/*
 * Reads the current creative look from a settings holder by delegating to its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.CreativeLook
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object CreativeLookGetter : (CameraSettingsHolder) -> CreativeLook by CameraSettingsHolder::getCreativeLook

/*
 * Reads the current flash setting from a settings holder via its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.Flash
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object FlashGetter : (CameraSettingsHolder) -> Flash by CameraSettingsHolder::getFlash

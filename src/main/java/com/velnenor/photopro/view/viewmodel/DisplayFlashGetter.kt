/*
 * Reads the current display flash setting from a settings holder by delegating to its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.DisplayFlash
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object DisplayFlashGetter : (CameraSettingsHolder) -> DisplayFlash by CameraSettingsHolder::getDisplayFlash

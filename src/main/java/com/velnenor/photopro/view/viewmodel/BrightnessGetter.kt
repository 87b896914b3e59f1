/*
 * Reads the brightness value from a settings holder via its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.setting.CameraSettingsHolder

internal object BrightnessGetter : (CameraSettingsHolder) -> Int by CameraSettingsHolder::getBrightness

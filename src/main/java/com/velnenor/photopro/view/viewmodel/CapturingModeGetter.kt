/*
 * Reads the current capturing mode from a settings holder by delegating to its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object CapturingModeGetter : (CameraSettingsHolder) -> CapturingMode by CameraSettingsHolder::getCapturingMode

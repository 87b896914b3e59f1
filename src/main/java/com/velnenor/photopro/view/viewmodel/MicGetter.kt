/*
 * Reads the current mic setting from a settings holder via its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.Mic
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object MicGetter : (CameraSettingsHolder) -> Mic by CameraSettingsHolder::getMic

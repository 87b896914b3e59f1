/*
 * Reads the current ISO setting from a settings holder via its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.Iso
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object IsoGetter : (CameraSettingsHolder) -> Iso by CameraSettingsHolder::getIso

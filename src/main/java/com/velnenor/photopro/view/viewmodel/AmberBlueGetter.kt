/*
 * Reads the amber-blue value from a settings holder through its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.setting.CameraSettingsHolder

internal object AmberBlueGetter : (CameraSettingsHolder) -> Float by CameraSettingsHolder::getAmberBlue

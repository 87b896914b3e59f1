/*
 * Reads the current drive mode from a settings holder by delegating to its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object DriveModeGetter : (CameraSettingsHolder) -> DriveMode by CameraSettingsHolder::getDriveMode

/*
 * Reads the selected camera id from a settings holder via its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object CameraIdGetter : (CameraSettingsHolder) -> CameraInfo.CameraId by CameraSettingsHolder::getCameraId

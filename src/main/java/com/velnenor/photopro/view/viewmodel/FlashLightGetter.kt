/*
 * Reads the photo light setting from a settings holder by delegating to getPhotoLight.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.PhotoLight
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object FlashLightGetter : (CameraSettingsHolder) -> PhotoLight by CameraSettingsHolder::getPhotoLight

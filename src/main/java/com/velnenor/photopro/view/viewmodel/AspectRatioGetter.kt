/*
 * Reads the current aspect ratio from a settings holder by delegating to its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object AspectRatioGetter : (CameraSettingsHolder) -> AspectRatio by CameraSettingsHolder::getAspectRatio

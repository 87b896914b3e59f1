/*
 * Reads the face detection setting from a settings holder by delegating to its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.FaceDetection
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object FaceDetectionGetter : (CameraSettingsHolder) -> FaceDetection by CameraSettingsHolder::getFaceDetection

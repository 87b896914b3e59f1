/*
 * Reads the video HDR value from a CameraSettingsHolder through invoke, so the object works as a
 * function.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.VideoHdr
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object VideoHdrGetter {
    operator fun invoke(cameraSettingsHolder: CameraSettingsHolder): VideoHdr {
        return cameraSettingsHolder.getVideoHdr()
    }
}

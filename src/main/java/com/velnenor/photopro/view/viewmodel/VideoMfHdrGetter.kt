/*
 * Reads the video multi-frame HDR value from a CameraSettingsHolder through invoke, so the object
 * works as a function.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object VideoMfHdrGetter {
    operator fun invoke(cameraSettingsHolder: CameraSettingsHolder): VideoMfHdr {
        return cameraSettingsHolder.getVideoMfHdr()
    }
}

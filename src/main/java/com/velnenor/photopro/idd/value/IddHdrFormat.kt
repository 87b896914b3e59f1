/*
 * Reports HDR only when the video HDR value is HDR_ON; every other value reports SDR.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.VideoHdr

class IddHdrFormat(var value: VideoHdr) : IddSettingValue {

    override fun toString(): String {
        return when (value) {
            VideoHdr.HDR_ON -> "HDR"
            else -> "SDR"
        }
    }
}

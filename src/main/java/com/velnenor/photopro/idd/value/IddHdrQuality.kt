/*
 * Reports HIGH only for MF_HDR_ON; every other VideoMfHdr value reports STANDARD.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.VideoMfHdr

class IddHdrQuality(var value: VideoMfHdr) : IddSettingValue {

    override fun toString(): String {
        return when (value) {
            VideoMfHdr.MF_HDR_ON -> "HIGH"
            else -> "STANDARD"
        }
    }
}

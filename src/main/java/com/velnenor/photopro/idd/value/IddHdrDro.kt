/*
 * Groups the HDR setting into labels: both DRO states give DRO, and HDR_ON and AUTO give HDR.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Hdr

class IddHdrDro(val value: Hdr) : IddSettingValue {

    override fun toString(): String {
        return when (value) {
            Hdr.DRO_ON, Hdr.DRO_ON_RESTRICT -> "DRO"
            Hdr.HDR_ON, Hdr.AUTO -> "HDR"
            Hdr.DRO_HDR_OFF -> "OFF"
        }
    }
}

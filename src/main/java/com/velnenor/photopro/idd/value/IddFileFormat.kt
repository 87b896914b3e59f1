/*
 * Maps the photo format to a report label; RAW_JPEG shortens to RAWJ, while JPEG and RAW keep
 * their names.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.PhotoFormat

class IddFileFormat(val value: PhotoFormat) : IddSettingValue {

    override fun toString(): String {
        return when (value) {
            PhotoFormat.JPEG -> "JPEG"
            PhotoFormat.RAW -> "RAW"
            PhotoFormat.RAW_JPEG -> "RAWJ"
        }
    }
}

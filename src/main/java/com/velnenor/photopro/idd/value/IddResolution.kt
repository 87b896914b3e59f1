/*
 * Reports resolution as a megapixel label: FILM_TEN_MP and WIDE_TEN_MP give 10MP, the four
 * TWELVE_MP variants give 12MP, and any other resolution falls back to 9MP.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Resolution

class IddResolution(value: Resolution) : IddUserSettingEnumValue<Resolution>(value) {

    override fun toString(): String {
        return when (value) {
            Resolution.FILM_TEN_MP, Resolution.WIDE_TEN_MP -> "10MP"
            Resolution.TWELVE_MP, Resolution.TWELVE_MP_MILVUS, Resolution.SQUARE_TWELVE_MP, Resolution.WIDE_TWELVE_MP -> "12MP"
            else -> "9MP"
        }
    }
}

/*
 * Renders a white balance AB shift as text: exactly 0f becomes ZERO, and any other value goes to
 * getAbDisplayText.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.WhiteBalance

class IddWhiteBalanceAB(val ab: Float) {

    override fun toString(): String {
        return if (ab > 0) {
            WhiteBalance.getAbDisplayText(ab)
        } else if (ab == 0f) {
            "ZERO"
        } else {
            WhiteBalance.getAbDisplayText(ab)
        }
    }
}

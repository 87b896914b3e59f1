/*
 * Renders a white balance GM shift as text: exactly 0f becomes ZERO, and any other value goes to
 * getGmDisplayText.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.WhiteBalance

class IddWhiteBalanceGm(val gm: Float) {

    override fun toString(): String {
        return if (gm > 0) {
            WhiteBalance.getGmDisplayText(gm)
        } else if (gm == 0f) {
            "ZERO"
        } else {
            WhiteBalance.getGmDisplayText(gm)
        }
    }
}

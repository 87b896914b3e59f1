/*
 * Formats a burst count for reporting, with a default of zero.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.idd.core.IddString

class IddManualBurst(val value: Int = 0) : IddString {

    override fun toString(): String {
        // A positive count reports N_Shorts, so 5 gives 5_Shorts; zero or a negative count reports
        // False.
        return if (value > 0) {
            "${value}_Shorts"
        } else {
            "False"
        }
    }
}

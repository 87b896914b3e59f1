/*
 * Maps rotation degrees to an orientation constant; any value except 90, 180 or 270, including
 * negatives or 360, yields ORIENTATION_0.
 */
package com.velnenor.photopro.idd.value

enum class IddOrientation {
    ORIENTATION_0,
    ORIENTATION_90,
    ORIENTATION_180,
    ORIENTATION_270;

    companion object {
        fun valueOf(value: Int) = when (value) {
            90 -> ORIENTATION_90
            180 -> ORIENTATION_180
            270 -> ORIENTATION_270
            else -> ORIENTATION_0
        }
    }
}

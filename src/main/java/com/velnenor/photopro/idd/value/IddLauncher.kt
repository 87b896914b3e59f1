/*
 * Gives the launch source as a string. Wrapper reports the trigger's name, and the UNKNOWN
 * singleton reports OTHER.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.LaunchTrigger
import com.velnenor.photopro.idd.core.IddString

sealed class IddLauncher : IddString {

    class Wrapper(val value: LaunchTrigger) : IddLauncher() {
        override fun toString(): String {
            return value.name
        }
    }

    object UNKNOWN : IddLauncher() {
        override fun toString(): String {
            return "OTHER"
        }
    }
}

/*
 * Wraps an Ev step and prints it in whole stops: the thirds count is divided by three and rounded
 * to one decimal, so M4_3 prints M1_3 and P5_3 prints P1_7.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Ev

class IddEv (val value: Ev) : IddSettingValue{
    override fun toString(): String {
        return when (value) {
            Ev.M6_3 -> "M2_0"
            Ev.M5_3 -> "M1_7"
            Ev.M4_3 -> "M1_3"
            Ev.M3_3 -> "M1_0"
            Ev.M2_3 -> "M0_7"
            Ev.M1_3 -> "M0_3"
            Ev.ZERO -> "ZERO"
            Ev.P1_3 -> "P0_3"
            Ev.P2_3 -> "P0_7"
            Ev.P3_3 -> "P1_0"
            Ev.P4_3 -> "P1_3"
            Ev.P5_3 -> "P1_7"
            Ev.P6_3 -> "P2_0"
        }
    }
}

/*
 * Wraps a DriveMode and prints a renamed label through toString: TAKE_PHOTO becomes SINGLE, bursts
 * become CONTINUOUS variants, and HDR bursts gain an HDR_ prefix.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.DriveMode

class IddDriveMode(val value: DriveMode): IddSettingValue {
    override fun toString(): String {
        // Exhaustive over DriveMode with no else, so adding a constant breaks compilation here
        // until it gets a label.
        return when(value){
            DriveMode.TAKE_PHOTO -> "SINGLE"
            DriveMode.BURST_SHOT_DEFAULT -> "CONTINUOUS"
            DriveMode.BURST_SHOT_HIGH_PLUS -> "CONTINUOUS_HI_PLUS"
            DriveMode.BURST_SHOT_HIGH -> "CONTINUOUS_HI"
            DriveMode.BURST_SHOT_LOW -> "CONTINUOUS_LOW"
            DriveMode.BURST_SHOT_HDR_DEFAULT -> "HDR_CONTINUOUS"
            DriveMode.BURST_SHOT_HDR_HIGH_PLUS -> "HDR_CONTINUOUS_HI_PLUS"
            DriveMode.BURST_SHOT_HDR_HIGH -> "HDR_CONTINUOUS_HI"
            DriveMode.BURST_SHOT_HDR_LOW -> "HDR_CONTINUOUS_LOW"
            DriveMode.SELF_TIMER_10SEC -> "SELF_TIMER_10_SEC"
            DriveMode.SELF_TIMER_3SEC -> "SELF_TIMER_3_SEC"
        }
    }
}

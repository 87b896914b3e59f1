/*
 * Lets a setting value report the PowerLevel that goes with it.
 */
package com.velnenor.photopro.configuration.parameters

interface UserSettingPowerLevelValue {
    val powerLevel : PowerLevel
}

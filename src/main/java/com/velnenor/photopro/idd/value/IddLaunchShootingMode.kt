/*
 * Wraps a LaunchShootingMode by passing it to IddUserSettingEnumValue.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.LaunchShootingMode

class IddLaunchShootingMode(value: LaunchShootingMode)
    : IddUserSettingEnumValue<LaunchShootingMode>(value)

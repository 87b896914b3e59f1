/*
 * Wraps a ShutterSpeed setting as an enum-style IDD user setting value.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.ShutterSpeed

class IddShutterSpeed(value: ShutterSpeed) : IddUserSettingEnumValue<ShutterSpeed>(value)

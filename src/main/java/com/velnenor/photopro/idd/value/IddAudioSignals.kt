/*
 * Wraps the ShutterSound setting, so audio signals are reported from shutter sound.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.ShutterSound

class IddAudioSignals(value: ShutterSound) : IddUserSettingEnumValue<ShutterSound>(value)

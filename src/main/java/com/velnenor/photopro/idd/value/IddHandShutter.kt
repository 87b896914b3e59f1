/*
 * Wraps a HandShutter by passing it to IddUserSettingEnumValue.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.HandShutter

class IddHandShutter(value:HandShutter) : IddUserSettingEnumValue<HandShutter>(value)

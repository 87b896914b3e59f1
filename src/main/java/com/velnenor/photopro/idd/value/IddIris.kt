/*
 * Wraps an Aperture by passing it to IddUserSettingEnumValue.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Aperture

class IddIris(value: Aperture): IddUserSettingEnumValue<Aperture>(value)

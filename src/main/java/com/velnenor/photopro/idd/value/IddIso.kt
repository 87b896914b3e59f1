/*
 * Wraps an Iso by passing it to IddUserSettingEnumValue.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Iso

class IddIso(value: Iso): IddUserSettingEnumValue<Iso>(value)

/*
 * Wraps a Metering setting in the enum user-setting base, adding nothing else.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Metering

class IddMetering(value: Metering) : IddUserSettingEnumValue<Metering>(value)

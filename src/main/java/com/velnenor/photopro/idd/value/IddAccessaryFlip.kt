/*
 * Wraps a DisplayFlip setting by handing it to the enum-valued user-setting base class.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.DisplayFlip

class IddAccessaryFlip(value: DisplayFlip) : IddUserSettingEnumValue<DisplayFlip>(value)

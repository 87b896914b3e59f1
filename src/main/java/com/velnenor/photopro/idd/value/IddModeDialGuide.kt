/*
 * Wraps a ModeDialGuide setting in the boolean user-setting base unchanged.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.ModeDialGuide

class IddModeDialGuide(value: ModeDialGuide) : IddUserSettingBooleanValue<ModeDialGuide>(value)

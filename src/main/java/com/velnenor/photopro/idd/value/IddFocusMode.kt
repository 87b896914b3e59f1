/*
 * Wraps a FocusMode by passing it to IddUserSettingEnumValue.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.FocusMode

class IddFocusMode(value: FocusMode) : IddUserSettingEnumValue<FocusMode>(value)

/*
 * Wraps a HapticFeedback by passing it to IddUserSettingBooleanValue.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.HapticFeedback

class IddHapticFeedback(value: HapticFeedback) : IddUserSettingBooleanValue<HapticFeedback>(value)

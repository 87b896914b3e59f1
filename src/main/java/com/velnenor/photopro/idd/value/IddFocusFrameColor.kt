/*
 * Wraps a FocusFrameColor by passing it to IddUserSettingEnumValue.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.FocusFrameColor

class IddFocusFrameColor(value: FocusFrameColor) :
        IddUserSettingEnumValue<FocusFrameColor>(value)

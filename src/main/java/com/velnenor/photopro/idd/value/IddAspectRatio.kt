/*
 * Wraps an AspectRatio setting through the enum-valued user-setting base class.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.AspectRatio

class IddAspectRatio(value: AspectRatio) : IddUserSettingEnumValue<AspectRatio>(value)

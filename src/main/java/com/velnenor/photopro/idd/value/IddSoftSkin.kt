/*
 * Wraps the BackSoftSkin setting as a boolean-style IDD user setting value.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.BackSoftSkin

class IddSoftSkin(value: BackSoftSkin) : IddUserSettingBooleanValue<BackSoftSkin>(value)

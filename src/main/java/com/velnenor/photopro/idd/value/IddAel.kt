/*
 * Wraps an AutoExposureLock setting through the boolean-valued user-setting base class.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.AutoExposureLock

class IddAel(value: AutoExposureLock) : IddUserSettingBooleanValue<AutoExposureLock>(value)

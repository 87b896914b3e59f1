/*
 * Wraps an AutoFocusLock setting through the boolean-valued user-setting base class.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.AutoFocusLock

class IddAfOn(value: AutoFocusLock) : IddUserSettingBooleanValue<AutoFocusLock>(value)

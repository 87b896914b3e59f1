/*
 * Wraps a RemoteControl setting through the boolean-valued user-setting base class.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.RemoteControl

class IddBtRemoteControl(value: RemoteControl) : IddUserSettingBooleanValue<RemoteControl>(value)

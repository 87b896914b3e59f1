/*
 * Wraps an EnduranceMode setting through the boolean-valued user-setting base class.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.EnduranceMode

class IddEnduranceMode(value: EnduranceMode) : IddUserSettingBooleanValue<EnduranceMode>(value)

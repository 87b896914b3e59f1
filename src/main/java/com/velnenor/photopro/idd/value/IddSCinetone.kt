/*
 * Wraps an SCinetone setting in the boolean user-setting base unchanged.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.SCinetone

class IddSCinetone(value: SCinetone) : IddUserSettingBooleanValue<SCinetone>(value)

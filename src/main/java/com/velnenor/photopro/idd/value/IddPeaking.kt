/*
 * Wraps a Peaking setting in the boolean user-setting base unchanged.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Peaking

class IddPeaking(value: Peaking) : IddUserSettingBooleanValue<Peaking>(value)

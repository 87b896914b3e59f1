/*
 * Wraps a DestinationToSave setting through the enum-valued user-setting base class.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.DestinationToSave

class IddDestinationToSave(value: DestinationToSave) : IddUserSettingEnumValue<DestinationToSave>(value)

package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.DestinationToSave

internal class IddDestinationToSave(value: DestinationToSave) : IddUserSettingEnumValue<DestinationToSave>(value)

package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.VolumeKey

/** The IDD value of [VolumeKey]. */
class IddVolumeKey(value: VolumeKey) : IddUserSettingEnumValue<VolumeKey>(value)

package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.VideoSize

/** The IDD value of [VideoSize]. */
class IddVideoSize(value: VideoSize) : IddUserSettingEnumValue<VideoSize>(value)

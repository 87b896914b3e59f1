package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.VideoStabilizer

/** The IDD value of [VideoStabilizer]. */
class IddVideoStabilizer(value: VideoStabilizer) : IddUserSettingEnumValue<VideoStabilizer>(value)

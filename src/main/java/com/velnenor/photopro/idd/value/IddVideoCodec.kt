/*
 * Wraps the VideoCodec setting as an enum-style IDD user setting value.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.VideoCodec

class IddVideoCodec(value: VideoCodec) : IddUserSettingEnumValue<VideoCodec>(value)

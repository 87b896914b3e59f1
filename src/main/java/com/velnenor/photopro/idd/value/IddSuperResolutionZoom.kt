/*
 * Wraps the SuperResolutionZoom setting as an enum-style IDD user setting value.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.SuperResolutionZoom

class IddSuperResolutionZoom(value: SuperResolutionZoom) : IddUserSettingEnumValue<SuperResolutionZoom>(value)

/*
 * Wraps a Geotag by passing it to IddUserSettingBooleanValue.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Geotag

class IddGeoTag(value: Geotag) : IddUserSettingBooleanValue<Geotag>(value)

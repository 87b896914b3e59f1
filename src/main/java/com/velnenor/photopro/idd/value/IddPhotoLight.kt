/*
 * Wraps a PhotoLight setting in the boolean user-setting base unchanged.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.PhotoLight

class IddPhotoLight(value: PhotoLight) : IddUserSettingBooleanValue<PhotoLight>(value)

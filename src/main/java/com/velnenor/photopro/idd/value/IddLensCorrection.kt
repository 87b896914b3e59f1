/*
 * Wraps a DistortionCorrection by passing it to IddUserSettingBooleanValue.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.DistortionCorrection

class IddLensCorrection(value: DistortionCorrection) :
        IddUserSettingBooleanValue<DistortionCorrection>(value)

/*
 * Wraps the TouchIntention setting as an enum-style IDD user setting value.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.TouchIntention

class IddTouchToAdjust(value: TouchIntention) : IddUserSettingEnumValue<TouchIntention>(value)

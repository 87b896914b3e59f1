/*
 * Wraps a BurstFeedback setting through the enum-valued user-setting base class.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.BurstFeedback

class IddBurstFeedback (value: BurstFeedback) :  IddUserSettingEnumValue<BurstFeedback>(value)

package com.velnenor.photopro.idd.value

/**
 * Value to set to trigger tips
 */
class IddTips : IddUserSettingDummyValue("START")

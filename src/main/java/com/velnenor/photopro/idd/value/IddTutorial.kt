package com.velnenor.photopro.idd.value

/**
 * Value to set to trigger tutorial
 */
class IddTutorial : IddUserSettingDummyValue("START")

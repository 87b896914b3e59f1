/*
 * Has no input and always passes the constant START to IddUserSettingDummyValue.
 */
package com.velnenor.photopro.idd.value

class IddIntroductionToFeatures : IddUserSettingDummyValue("START")

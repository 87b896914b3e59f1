/*
 * Reports a reset through the dummy user-setting base, always with the fixed text START.
 */
package com.velnenor.photopro.idd.value

class IddReset : IddUserSettingDummyValue("START")

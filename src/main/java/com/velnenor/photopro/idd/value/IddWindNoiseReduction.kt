package com.velnenor.photopro.idd.value

/** The IDD value of [WindNoiseReduction]. */
class IddWindNoiseReduction : IddUserSettingDummyValue("START")

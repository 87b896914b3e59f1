/*
 * Pairs a camera facing and setting key with a recommended value, display texts and a selection
 * state.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.UserSettingValue
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.setting.CameraSettings

data class RecommendedSettingItem (
        val facingId: CameraInfo.CameraId,
        val settingKey: CameraSettings.Key<UserSettingValue>,
        val recommendedValue: UserSettingValue,
        val titleText: String,
        val currentTextId: Int,
        val recommendedTextId: Int,
        val selectable: Boolean = false,
        var isChecked: Boolean = selectable
)

/*
 * Immutable row model for one recalled setting. isLayoutTypeSwitch and isRestricted are derived
 * from layoutType and appearance, and the restriction feeds the spoken accessibility text.
 */
package com.velnenor.photopro.view.memoryrecall.memoryrecallitem

import android.content.Context
import com.velnenor.photopro.R
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType

data class MemoryRecallItem(
    val title: String,
    val valueText: String,
    val booleanValue: Boolean,
    val layoutType: SettingLayoutType,
    val appearance: SettingAppearance) {
    val isLayoutTypeSwitch get() = layoutType == SettingLayoutType.SWITCH

    /**
     * For example, title "ISO" and value "100" with a non-ENABLED appearance give "ISO 100"
     * followed by a space and the not-configurable string.
     */
    fun getAdditionalTextForAccessibility(context: Context): String {
        return "$title $valueText" +
            if (isRestricted) {
                " " + context.getString(R.string.photopro_strings_accessibility_not_configurable_txt)
            } else {
                ""
            }
    }

    /**
     * Any appearance other than ENABLED counts as restricted.
     */
    val isRestricted get() = appearance != SettingAppearance.ENABLED
}

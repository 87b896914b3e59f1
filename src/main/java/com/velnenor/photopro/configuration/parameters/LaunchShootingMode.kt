/*
 * Defines the two choices for the shooting mode used at launch, saved under
 * CommonSettings.LAUNCH_SHOOTING_MODE, with ALWAYS_BASIC returned as the default.
 */
package com.velnenor.photopro.configuration.parameters

import com.velnenor.photopro.R
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingKey
import kotlin.jvm.JvmStatic

enum class LaunchShootingMode(
        private val textResourceId: Int
) : UserSettingValue {
    ALWAYS_BASIC(R.string.photopro_strings_shooting_mode_at_launch_always_default_mode_txt),
    LAST_USED(R.string.photopro_strings_shooting_mode_at_launch_last_used_mode_txt);

    override fun getSettingKey(): SettingKey.Key<*> = CommonSettings.LAUNCH_SHOOTING_MODE

    override fun getName(): String = javaClass.name

    override fun getTextId(): Int = textResourceId

    /**
     * The stored value is the constant's name, so renaming a constant stops it matching values
     * already saved under the old name.
     */
    override fun getValue(): String = toString()

    override fun getIconId(): Int = -1

    override fun isCurrentValueVisible(): Boolean = true

    companion object {

        @JvmStatic
        fun getDefault(): LaunchShootingMode {
            return ALWAYS_BASIC
        }
    }
}

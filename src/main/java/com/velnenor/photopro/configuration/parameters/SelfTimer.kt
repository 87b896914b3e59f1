package com.velnenor.photopro.configuration.parameters

import com.velnenor.photopro.R
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingKey

enum class SelfTimer(override val textId: Int,
                     override val iconId: Int) : UserSettingValue {
    SELF_TIMER_10SEC(R.string.photopro_strings_drive_selftimer_10_txt, R.drawable.photopro_drivemode_selftimer_10),
    SELF_TIMER_3SEC(R.string.photopro_strings_drive_selftimer_3_txt, R.drawable.photopro_drivemode_selftimer_3),
    OFF(R.string.photopro_strings_settings_off_txt, R.drawable.photopro_drivemode_selftimer_off);

    /**
     * Taken from toString(), which gives the declared constant name, so renaming a constant
     * changes the stored value.
     */
    override val value: String
        get() = this.toString()

    override val settingKey: SettingKey.Key<*>
        get() = CameraSettings.SELF_TIMER

    override val name: String
        get() = this.javaClass.name

    companion object {
        @JvmStatic
        fun getOptions() : Array<SelfTimer> {
            return SelfTimer.values()
        }

        @JvmStatic
        val defaultValue: SelfTimer
            get() = OFF
    }
}

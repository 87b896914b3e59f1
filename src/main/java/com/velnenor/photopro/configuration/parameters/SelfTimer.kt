/*
 * Lists the self timer choices of ten seconds, three seconds and off, each with a label and an
 * icon, as UserSettingValue entries under the SELF_TIMER key. Every camera gets all three, in that
 * order, and OFF is the default.
 */
package com.velnenor.photopro.configuration.parameters

import com.velnenor.photopro.R
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingKey

enum class SelfTimer(private val mTextId: Int,
                     private val mIconId: Int) : UserSettingValue {
    SELF_TIMER_10SEC(R.string.photopro_strings_drive_selftimer_10_txt, R.drawable.photopro_drivemode_selftimer_10),
    SELF_TIMER_3SEC(R.string.photopro_strings_drive_selftimer_3_txt, R.drawable.photopro_drivemode_selftimer_3),
    OFF(R.string.photopro_strings_settings_off_txt, R.drawable.photopro_drivemode_selftimer_off);

    /**
     * The enum does not override toString, so the stored value is the constant's name, for example
     * "SELF_TIMER_3SEC".
     */
    override fun getValue(): String = this.toString()

    override fun getSettingKey(): SettingKey.Key<*> = CameraSettings.SELF_TIMER

    override fun getName(): String = this.javaClass.name

    override fun getIconId(): Int = mIconId

    override fun getTextId(): Int = mTextId

    override fun isCurrentValueVisible(): Boolean = true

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

package com.velnenor.photopro.configuration.parameters

import com.velnenor.photopro.R
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.util.capability.PlatformCapability

enum class SCinetone(override val iconId: Int,
                     override val textId: Int,
                     override val value: String) : UserSettingBooleanValue {
    /**
     * The stored value for ON is "s-cinetone", not "on" as in ProductShowcase.
     */
    ON(R.drawable.photopro_s_cinetone_on,
            R.string.photopro_strings_s_cinetone_shortcut_on_txt, "s-cinetone"),
    OFF(R.drawable.photopro_s_cinetone_off,
            R.string.photopro_strings_s_cinetone_shortcut_off_txt, "off");

    override val settingKey: SettingKey.Key<*>
        get() = CameraSettings.S_CINETONE

    override val booleanValue: Boolean
        get() = this == ON

    override val name: String
        get() = this.javaClass.name

    companion object {
        @JvmStatic
        fun getOptions(cameraId: CameraInfo.CameraId): Array<SCinetone> {
            val options = ArrayList<SCinetone>()
            if (PlatformCapability.isSCinetoneSupported(cameraId)){
                options.add(ON)
            }
            options.add(OFF)
            return options.toTypedArray()
        }
        @JvmStatic
        val defaultValue: SCinetone
            get() = OFF
    }
}

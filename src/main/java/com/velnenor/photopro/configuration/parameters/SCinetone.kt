/*
 * Models the S-Cinetone switch as two constants, each holding an icon, a label and a stored value,
 * exposed through UserSettingBooleanValue under the S_CINETONE key. getOptions builds the list a
 * camera may choose from, and OFF is the default.
 */
package com.velnenor.photopro.configuration.parameters

import com.velnenor.photopro.R
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.util.capability.PlatformCapability

enum class SCinetone(private val mIconId: Int,
                     private val mTextId: Int,
                     private val mValue: String) : UserSettingBooleanValue {
    /**
     * ON stores "s-cinetone" rather than "on" as its value.
     */
    ON(R.drawable.photopro_s_cinetone_on,
            R.string.photopro_strings_s_cinetone_shortcut_on_txt, "s-cinetone"),
    OFF(R.drawable.photopro_s_cinetone_off,
            R.string.photopro_strings_s_cinetone_shortcut_off_txt, "off");

    override fun getSettingKey(): SettingKey.Key<*> = CameraSettings.S_CINETONE

    override fun getBooleanValue(): Boolean = this == ON

    override fun getName(): String = this.javaClass.name

    override fun getIconId(): Int = mIconId

    override fun getTextId(): Int = mTextId

    override fun isCurrentValueVisible(): Boolean = true

    override fun getValue(): String = mValue

    companion object {
        @JvmStatic
        fun getOptions(cameraId: CameraInfo.CameraId): Array<SCinetone> {
            val options = ArrayList<SCinetone>()
            // OFF is added on every call, so a camera without support still gets [OFF]. A
            // supported camera gets [ON, OFF], with ON kept first.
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

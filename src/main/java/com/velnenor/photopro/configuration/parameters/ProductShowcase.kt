/*
 * Models the product showcase switch as two constants, each holding an icon, a label and the
 * string stored for it. They answer the PRODUCT_SHOWCASE key, on/off state and display data
 * through UserSettingBooleanValue. getOptions picks the constants a camera offers, and
 * defaultValue gives OFF.
 */
package com.velnenor.photopro.configuration.parameters

import com.velnenor.photopro.R
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.util.capability.PlatformCapability

enum class ProductShowcase(private val mIconId: Int,
                           private val mTextId: Int,
                           private val mValue: String) : UserSettingBooleanValue {
    ON(R.drawable.photopro_product_showcase_on,
            R.string.photopro_strings_product_showcase_shortcut_on_txt, "on"),
    OFF(R.drawable.photopro_product_showcase_off,
            R.string.photopro_strings_product_showcase_shortcut_off_txt, "off");

    override fun getSettingKey(): SettingKey.Key<*> = CameraSettings.PRODUCT_SHOWCASE

    override fun getBooleanValue(): Boolean = this == ON

    override fun getName(): String = this.javaClass.name

    override fun getIconId(): Int = mIconId

    override fun getTextId(): Int = mTextId

    override fun isCurrentValueVisible(): Boolean = true

    override fun getValue(): String = mValue

    companion object {
        @JvmStatic
        fun getOptions(cameraId : CameraInfo.CameraId) : Array<ProductShowcase> {
            val options = ArrayList<ProductShowcase>()
            values().asSequence().forEach {
                // The check takes only cameraId and not the element, so it gives the same answer
                // on each pass. A supported camera gets [ON, OFF] in declaration order, and any
                // other camera gets an empty array.
                if (PlatformCapability.isProductShowcaseSupported(cameraId)){
                    options.add(it)
                    }
                }
            return options.toTypedArray()
        }

        @JvmStatic
        val defaultValue: ProductShowcase
            get() = OFF
    }
}

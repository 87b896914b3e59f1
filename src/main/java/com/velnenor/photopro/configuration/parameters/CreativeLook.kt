/*
 * Enumerates the creative look choices for the single CameraSettings.CREATIVE_LOOK setting. Each
 * constant bundles the string value that gets stored with resource ids for its icon, label,
 * accessibility text, portrait and landscape dial images, and tutorial thumbnail, image and
 * description. The UserSettingValue overrides expose the key, icon, label, name and stored value.
 * The shortcut title helpers build a formatted label, using a three-argument format for ST and a
 * two-argument format for every other constant. The companion object supplies ST as the default,
 * filters constants by camera support and collects tutorial resource ids in that filtered order.
 */
package com.velnenor.photopro.configuration.parameters

import android.content.Context
import com.velnenor.photopro.R
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.tutorial.TutorialType

/**
 * Each constant passes its arguments in this order: icon, label, accessibility text, stored value,
 * portrait dial, landscape dial, tutorial thumbnail, tutorial image, tutorial description. Eight
 * of these are Int, so swapping two of them still compiles but shows the wrong resource.
 */
@Suppress("EnumNaming")
enum class CreativeLook(
        private val iconId: Int,
        private val textId: Int,
        val valueDescriptionId: Int,
        private val value: String,
        val portDialId: Int,
        val landDialId: Int,
        private val tutorialThumbnailId: Int,
        private val tutorialImageId: Int,
        val tutorialDescriptionId: Int

) : UserSettingValue {

    /**
     * ST stores "off", while every other constant stores its own name in lower case, such as "nt"
     * for NT. ST is also the default and gets its own title format in the shortcut helpers.
     */
    ST(
            R.drawable.photopro_creative_look_st,
            R.string.photopro_strings_creative_look_st_txt,
            R.string.photopro_strings_accessibility_creative_look_st_txt,
            "off",
            R.drawable.photopro_creative_look_dial_port_st,
            R.drawable.photopro_creative_look_dial_land_st,
            R.drawable.photopro_wizard_creative_look_small_image_st_icn,
            R.drawable.photopro_wizard_creative_look_st_icn,
            R.string.photopro_strings_feature_creative_look_st_description_txt
    ),

    NT(
            R.drawable.photopro_creative_look_nt,
            R.string.photopro_strings_creative_look_nt_txt,
            R.string.photopro_strings_accessibility_creative_look_nt_txt,
            "nt",
            R.drawable.photopro_creative_look_dial_port_nt,
            R.drawable.photopro_creative_look_dial_land_nt,
            R.drawable.photopro_wizard_creative_look_small_image_nt_icn,
            R.drawable.photopro_wizard_creative_look_nt_icn,
            R.string.photopro_strings_feature_creative_look_nt_description_txt
    ),

    VV(
            R.drawable.photopro_creative_look_vv,
            R.string.photopro_strings_creative_look_vv_txt,
            R.string.photopro_strings_accessibility_creative_look_vv_txt,
            "vv",
            R.drawable.photopro_creative_look_dial_port_vv,
            R.drawable.photopro_creative_look_dial_land_vv,
            R.drawable.photopro_wizard_creative_look_small_image_vv_icn,
            R.drawable.photopro_wizard_creative_look_vv_icn,
            R.string.photopro_strings_feature_creative_look_vv_description_txt
    ),

    FL(
            R.drawable.photopro_creative_look_fl,
            R.string.photopro_strings_creative_look_fl_txt,
            R.string.photopro_strings_accessibility_creative_look_fl_txt,
            "fl",
            R.drawable.photopro_creative_look_dial_port_fl,
            R.drawable.photopro_creative_look_dial_land_fl,
            R.drawable.photopro_wizard_creative_look_small_image_fl_icn,
            R.drawable.photopro_wizard_creative_look_fl_icn,
            R.string.photopro_strings_feature_creative_look_fl_description_txt
    ),

    IN(
            R.drawable.photopro_creative_look_in,
            R.string.photopro_strings_creative_look_in_txt,
            R.string.photopro_strings_accessibility_creative_look_in_txt,
            "in",
            R.drawable.photopro_creative_look_dial_port_in,
            R.drawable.photopro_creative_look_dial_land_in,
            R.drawable.photopro_wizard_creative_look_small_image_in_icn,
            R.drawable.photopro_wizard_creative_look_in_icn,
            R.string.photopro_strings_feature_creative_look_in_description_txt
    ),

    SH(
            R.drawable.photopro_creative_look_sh,
            R.string.photopro_strings_creative_look_sh_txt,
            R.string.photopro_strings_accessibility_creative_look_sh_txt,
            "sh",
            R.drawable.photopro_creative_look_dial_port_sh,
            R.drawable.photopro_creative_look_dial_land_sh,
            R.drawable.photopro_wizard_creative_look_small_image_sh_icn,
            R.drawable.photopro_wizard_creative_look_sh_icn,
            R.string.photopro_strings_feature_creative_look_sh_description_txt
    );

    /**
     * Every constant returns the same key, so the constants are alternative values of one setting
     * rather than separate settings.
     */
    override fun getSettingKey(): SettingKey.Key<*> = CameraSettings.CREATIVE_LOOK

    override fun getIconId(): Int = iconId

    override fun getTextId(): Int = textId

    /**
     * None of the constants has a body, so javaClass is the enum class for every constant and this
     * name is the same for all of them. Only getValue tells them apart.
     */
    override fun getName(): String = javaClass.name

    override fun getValue(): String = value

    /**
     * ST formats title_st with three arguments: the feature label, ST's own label and the
     * default-value label. Any other constant formats title_other_than_st with two arguments: the
     * feature label and its textId. For example, VV yields that format filled with
     * creative_look_txt and VV's label.
     */
    fun getShortcutTitleText(context: Context): String {
        return if (this == ST) {
            context.getString(
                    R.string.photopro_strings_creative_look_title_st_txt,
                    context.getString(R.string.photopro_strings_creative_look_txt),
                    context.getString(R.string.photopro_strings_creative_look_st_txt),
                    context.getString(R.string.photopro_strings_creative_look_value_default_txt))
        } else {
            context.getString(
                    R.string.photopro_strings_creative_look_title_other_than_st_txt,
                    context.getString(R.string.photopro_strings_creative_look_txt),
                    context.getString(textId))
        }
    }

    /**
     * Mirrors getShortcutTitleText but fills in the accessibility description, valueDescriptionId,
     * for the label. In the ST branch, that argument is ST's own accessibility string, written out
     * directly.
     */
    fun getShortcutTitleDescription(context: Context): String {
        return if (this == ST) {
            context.getString(
                    R.string.photopro_strings_creative_look_title_st_txt,
                    context.getString(R.string.photopro_strings_creative_look_txt),
                    context.getString(R.string.photopro_strings_accessibility_creative_look_st_txt),
                    context.getString(R.string.photopro_strings_creative_look_value_default_txt))
        } else {
            context.getString(
                    R.string.photopro_strings_creative_look_title_other_than_st_txt,
                    context.getString(R.string.photopro_strings_creative_look_txt),
                    context.getString(valueDescriptionId))
        }
    }

    override fun isCurrentValueVisible(): Boolean = true

    companion object {

        @JvmStatic
        fun getDefaultValue(): CreativeLook = ST

        /**
         * Keeps declaration order and drops each constant that PlatformCapability reports as
         * unsupported for the given camera. The result can be empty, and it can differ between
         * cameras.
         */
        @JvmStatic
        fun getOptions(cameraId: CameraInfo.CameraId)
                = values().filter { PlatformCapability.isCreativeLookModeSupported(cameraId, it) }.toTypedArray()

        /**
         * Always uses the options for the WIDE camera, so every resource type yields an array in
         * the same order and of the same length. Arrays built for different types therefore line
         * up by index. The when has no else branch, so adding a ResourceType constant stops this
         * from compiling until a case is added.
         */
        @JvmStatic
        fun getResourceIds(type: TutorialType.ResourceType) =
                getOptions(CameraInfo.CameraId.WIDE).map {
                    when (type) {
                        TutorialType.ResourceType.VALUE -> it.textId
                        TutorialType.ResourceType.VALUE_DESCRIPTION -> it.valueDescriptionId
                        TutorialType.ResourceType.THUMBNAIL -> it.tutorialThumbnailId
                        TutorialType.ResourceType.TUTORIAL_DESCRIPTION -> it.tutorialDescriptionId
                        TutorialType.ResourceType.IMAGE -> it.tutorialImageId
                    }
                }.toIntArray()
    }
}

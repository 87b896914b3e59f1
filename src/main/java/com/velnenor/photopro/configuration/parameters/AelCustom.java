/*
 * Lists what the AEL custom key can be assigned to and gives the labels and images for each
 * choice. Most choices map to another setting key through getCustomSettingKey. A choice with no
 * text of its own borrows that key's title text. Choices that toggle something carry on/off
 * drawables instead of text, and every entry reports its constant name as its stored value.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource;

/**
 * Setting value for Custom Key setting.
 */
public enum AelCustom implements UserSettingValue {
    /**
     * Constructor order is icon, text, on/off text, on drawable, off drawable, and -1 means none.
     * Every entry has icon -1.
     */
    NO_ASSIGN(-1, R.string.photopro_strings_custom_none_txt,
            R.string.photopro_strings_button_hyphen_txt, -1, -1),
    AEL(-1, R.string.photopro_strings_button_ael_txt,
            R.string.photopro_strings_button_ael_txt, -1, -1),
    ISO_AUTO(-1, R.string.photopro_strings_custom_ael_assign_iso_auto_txt,
            R.string.photopro_strings_custom_ael_assign_iso_auto_txt, -1, -1),
    /**
     * These three entries have text id -1, so getTextId reads the title of their mapped setting.
     * Their on/off drawables take the place of an on/off label.
     */
    GRID_LINE(-1, -1, -1,
            R.drawable.photopro_custom_ael_grid_lines_on,
            R.drawable.photopro_custom_ael_grid_lines_off),
    SOFT_SKIN(-1, -1, -1,
            R.drawable.photopro_custom_ael_soft_skin_on,
            R.drawable.photopro_custom_ael_soft_skin_off),
    FOCUS_AREA_COLOR(-1, -1, -1,
            R.drawable.photopro_custom_ael_focus_color_red,
            R.drawable.photopro_custom_ael_focus_color_white),
    DISP(-1, R.string.photopro_strings_disp_txt,
            R.string.photopro_strings_disp_txt, -1, -1),
    MENU(-1, R.string.photopro_strings_menu_txt,
            R.string.photopro_strings_menu_txt, -1, -1),
    PEAKING(-1, R.string.photopro_strings_peaking_txt,
            R.string.photopro_strings_peaking_txt, -1, -1);

    private final int mIconId;

    private final int mTextId;

    private final int mTextOnOffId;

    private final int mDrawableOnId;

    private final int mDrawableOffId;

    /**
     * An entry has either text ids or a pair of drawables, never both; the drawable ids stay -1
     * for text entries.
     */
    AelCustom(int iconId, int textId, int textOnOffId, int drawableOnId, int drawableOffId) {
        mIconId = iconId;
        mTextId = textId;
        mTextOnOffId = textOnOffId;
        mDrawableOnId = drawableOnId;
        mDrawableOffId = drawableOffId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.AEL_CUSTOM;
    }

    @Override
    public String getName() {
        return AelCustom.class.getName();
    }

    @Override
    public int getIconId() {
        return mIconId;
    }

    @Override
    public int getTextId() {
        // Example: GRID_LINE has mTextId -1, so this maps it to CommonSettings.GRID_LINE and
        // returns that setting's title text id from CameraSettingResource. AEL returns its own
        // string id directly.
        return (mTextId == -1) ?
                CameraSettingResource.getTitleTextId(getCustomSettingKey(this)) : mTextId;
    }

    @Override
    public boolean isCurrentValueVisible() {
        // Unlike Aperture and Accessibility, this setting shows its current value.
        return true;
    }
    public int getTextOnOffId() {
        return mTextOnOffId;
    }

    public int getDrawableOnId() {
        return mDrawableOnId;
    }

    public int getDrawableOffId() {
        return mDrawableOffId;
    }

    @Override
    public String getValue() {
        return toString();
    }

    public static AelCustom[] getOptions() {
        return values();
    }

    /**
     * Instance form of the static mapping below. It returns null for NO_ASSIGN and MENU, so
     * callers must handle null.
     */
    public SettingKey.Key getCustomSettingKey() {
        return getCustomSettingKey(this);
    }

    /**
     * NO_ASSIGN and MENU fall to the default branch and yield null. MENU still has its own text
     * id, so getTextId never looks up a key for it. SOFT_SKIN maps to the back camera soft skin
     * key.
     */
    private static SettingKey.Key getCustomSettingKey(AelCustom customKeySettingValue) {
        SettingKey.Key settingKey;
        switch (customKeySettingValue) {
            case AEL:
                settingKey = CameraSettings.AUTO_EXPOSURE_LOCK;
                break;
            case ISO_AUTO:
                settingKey = CameraSettings.ISO;
                break;
            case GRID_LINE:
                settingKey = CommonSettings.GRID_LINE;
                break;
            case SOFT_SKIN:
                settingKey = CameraSettings.BACK_SOFT_SKIN;
                break;
            case FOCUS_AREA_COLOR:
                settingKey = CameraSettings.FOCUS_FRAME_COLOR;
                break;
            case DISP:
                settingKey = CommonSettings.DISPLAY_MODE;
                break;
            case PEAKING:
                settingKey = CameraSettings.PEAKING;
                break;
            default:
                settingKey = null;
                break;
        }
        return settingKey;
    }

    /**
     * The default assignment is AEL, not NO_ASSIGN.
     */
    public static AelCustom getDefaultValue() {
        return AEL;
    }
}

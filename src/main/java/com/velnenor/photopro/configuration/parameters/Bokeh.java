/*
 * Lists the bokeh choices with their parameter strings and holds the strength scale for the
 * effect. Options are all-or-nothing for a camera and mode, and a strength chosen on the 0 to 100
 * scale is turned into a fraction by convertBokehStrengthValue.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

public enum Bokeh implements UserSettingIntValue {
                                            //      ICON -- TEXT                                      VALUE
    ON          (-1                             , R.string.photopro_strings_settings_on_txt                      , "on"),
    OFF         (-1                             , R.string.photopro_strings_settings_off_txt                     , "off"),
    /**
     * DEFAULT maps to the same "off" string as OFF but has no text resource.
     */
    DEFAULT     (-1                             , -1                                              , "off");

    public static final int BOKEH_STRENGTH_MIN = 0;
    public static final int BOKEH_STRENGTH_MAX = 100;
    /**
     * Starting strength, halfway up the range; it converts to 0.5.
     */
    private static final int INITIAL_BOKEH_STRENGTH = 50;

    private final int mIconId;
    private final int mTextId;
    private final String mValue;

    Bokeh(final int iconId, final int textId, final String value) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
    }

    @Override
    public int getIconId() {
        return mIconId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.BOKEH;
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public int getInitialIntValue() {
        return INITIAL_BOKEH_STRENGTH;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return false;
    }

    /**
     * Return the supported states array of Bokeh modes.
     * @param cameraId current CameraId
     * @return the supported states array.
     */
    public static Bokeh[] getOptions(final CameraInfo.CameraId cameraId, boolean isFullMode) {
        // When supported, every constant including DEFAULT is returned in declaration order;
        // otherwise the array is empty.
        if (PlatformCapability.isBokehSupported(cameraId, isFullMode)) {
            return Bokeh.values();
        }
        return new Bokeh[0];
    }

    /**
     * Divides by the maximum in floating point: 50 gives 0.5 and 100 gives 1.0. The input is not
     * clamped, so 150 gives 1.5.
     */
    public static float convertBokehStrengthValue(int strength) {
        return strength / (float)BOKEH_STRENGTH_MAX;
    }
}

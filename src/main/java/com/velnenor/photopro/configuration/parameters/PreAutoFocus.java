/*
 * Models the pre-autofocus on/off setting, which has labels but no icons and stores the constant's
 * name as its value. getOptions widens the choice by mode, and ON is both the default and always
 * offered.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.CamLog;

import java.util.ArrayList;

/**
 * This class implements PreAutoFocus parameters.
 */
public enum PreAutoFocus implements UserSettingBooleanValue {
    ON(R.string.photopro_strings_settings_on_txt),
    OFF(R.string.photopro_strings_settings_off_txt);

    public static final String TAG = "PreAutoFocus";

    private final int mTextId;

    private PreAutoFocus(int textId) {
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.PRE_AUTO_FOCUS;
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    /**
     * Gets options of this parameter.
     *
     * @param mode The current capture mode.
     * @return The array of supported PreAutoFocus value.
     */
    public static PreAutoFocus[] getOptions(CapturingMode mode) {
        ArrayList<PreAutoFocus> options = new ArrayList<>();
        options.add(ON);
        // OFF is offered only in manual mode, so other modes get the single option ON.
        if (mode.isManual()) {
            options.add(OFF);
        }
        // The option list is logged only when CamLog.DEBUG is true.
        if (CamLog.DEBUG) {
            CamLog.d("options: " + options);
        }
        return options.toArray(new PreAutoFocus[0]);
    }

    @Override
    public int getIconId() {
        return -1;
    }

    @Override
    public String getValue() {
        return this.toString();
    }

    @Override
    public boolean getBooleanValue() {
        // Only ON maps to true.
        return this == ON;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    @Override
    public String getName() {
        return PreAutoFocus.class.getName();
    }

    public static PreAutoFocus getDefaultValue() {
        return ON;
    }
}

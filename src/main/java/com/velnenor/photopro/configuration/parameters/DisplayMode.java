/*
 * Defines the three display modes kept under CommonSettings.DISPLAY_MODE and the rule for cycling
 * between them. getNextState steps through the constants in declaration order, wrapping around,
 * and skips one step depending on which DispCustom items the extension data marks as checked.
 * Values are reported by constant name, with no icon or text resource.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum DisplayMode implements UserSettingValue {
    STANDBY,
    HIDDEN,
    CUSTOM;

    public static final String TAG = "DisplayMode";

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.DISPLAY_MODE;
    }

    @Override
    public int getIconId() {
        return -1;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    @Override
    public int getTextId() {
        return -1;
    }

    @Override
    public String getValue() {
        return toString();
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    public static DisplayMode getDefaultValue() {
        return STANDBY;
    }

    public static DisplayMode getNextState(DisplayMode mode, DispCustomExtensionData customData) {

        DisplayMode[] modes = DisplayMode.values();
        // customData is dereferenced at once, so it must not be null.
        final boolean headerChecked = customData.isChecked(DispCustom.HEADER);
        final boolean histogramChecked = customData.isChecked(DispCustom.HISTOGRAM);
        final boolean levelChecked = customData.isChecked(DispCustom.LEVEL);

        // Relies on the ordinal order STANDBY, HIDDEN, CUSTOM: from CUSTOM (2) the index wraps to
        // 0, STANDBY, so reordering the constants changes the cycle.
        int nextIndex = (mode.ordinal() + 1) % modes.length;
        DisplayMode nextValue = modes[nextIndex];
        if (nextValue == CUSTOM) {
            // CUSTOM is skipped when none of the three items is checked: from HIDDEN the index
            // goes to 2, then wraps to 0, giving STANDBY.
            if (!headerChecked && !histogramChecked && !levelChecked) {
                nextIndex = (nextIndex + 1) % modes.length;
            }
        } else if (nextValue == STANDBY) {
            // STANDBY is skipped when header is the only checked item: from CUSTOM the index wraps
            // to 0, then moves to 1, giving HIDDEN. Only one skip is made, and the value it lands
            // on is not checked again.
            if (headerChecked && (!histogramChecked && !levelChecked)) {
                nextIndex = (nextIndex + 1) % modes.length;
            }
        }
        return modes[nextIndex];
    }
}

package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * Remote Control enum
 */
public enum RemoteControl implements UserSettingBooleanValue {
    /**
     * Both values pass -1 as icon id, so only the text id separates them.
     */
    ON(-1, R.string.ble_remote_control_on_txt), OFF(-1, R.string.ble_remote_control_off_txt);

    private final int mIconId;
    private final int mTextId;

    RemoteControl(int iconId, int textId) {
        this.mIconId = iconId;
        this.mTextId = textId;
    }

    public SettingKey.Key getSettingKey() {
        return CommonSettings.REMOTE_CONTROL;
    }

    public int getIconId() {
        return mIconId;
    }

    public int getTextId() {
        return mTextId;
    }

    public String getValue() {
        // The constant name is the stored value, so renaming a constant changes what is saved.
        return toString();
    }

    /**
     * Returns getBooleanValue
     *
     * @return true if ON is set, false if OFF is set.
     */
    public boolean getBooleanValue() {
        return (this == ON);
    }

    /**
     * Return available remote control options
     *
     * @return options
     */
    public static RemoteControl[] getOptions() {
        return RemoteControl.values();
    }

    public boolean isCurrentValueVisible() {
        // Returns whether current value should be visible
        return true;
    }

    public String getName() {
        return getClass().getName();
    }

    /**
     * Remote control starts out OFF until the user enables it.
     */
    public static RemoteControl getDefaultValue() { return RemoteControl.OFF; };
}

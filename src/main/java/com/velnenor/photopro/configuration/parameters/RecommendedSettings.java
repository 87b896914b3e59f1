package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

/**
 * Enum that lists available values for recommended settings.
 * This enum is dummy only to support generic user setting.
 */
public enum RecommendedSettings implements UserSettingValue {
    /**
     * getValue stores these names, so renaming a constant changes the saved value.
     */
    DUMMY_ON,
    DUMMY_OFF;

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.RECOMMENDED_SETTINGS;
    }

    @Override
    public String getValue() {
        // Return its name as a value.
        return this.toString();
    }

    /**
     * Returns list of recommended options. This will return empty option if the option should be
     * hidden.
     */
    public static RecommendedSettings[] getOptions(CapturingMode currentMode) {
        // Return empty dummy data if the feature should be hidden.
        if (PlatformCapability.isNagaraBoard() || PlatformCapability.isSagamiBoard() ||
                (currentMode != CapturingMode.VIDEO)) {
            // Hidden on both listed boards and in every mode except VIDEO.
            return new RecommendedSettings[]{};
        }
        return RecommendedSettings.values();
    }

    @Override
    public boolean isCurrentValueVisible() {
        // The current value is never shown, and the icon and text ids are both -1.
        return false;
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    @Override
    public int getIconId() {
        return -1;
    }

    @Override
    public int getTextId() {
        return -1;
    }
}

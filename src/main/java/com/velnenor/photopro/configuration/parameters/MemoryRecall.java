/*
 * Gives the memory recall setting two placeholder values with no icon or label (-1). Name and
 * value are both null, and the current value is hidden.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum MemoryRecall implements UserSettingValue {
    DUMMY_ON(-1, -1),
    DUMMY_OFF(-1, -1);

    private final int mIconId;
    private final int mTextId;

    MemoryRecall(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.MEMORY_RECALL;
    }

    @Override
    public String getName() {
        // Returns null where most sibling settings return the class name.
        return null;
    }

    @Override
    public int getIconId() {
        return mIconId;
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    @Override
    public String getValue() {
        // Returns null rather than the constant name, so getValue does not tell DUMMY_ON from
        // DUMMY_OFF.
        return null;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return false;
    }

    public static MemoryRecall[] getOptions() {
        // Returns [DUMMY_ON, DUMMY_OFF] in declaration order.
        return MemoryRecall.values();
    }
}

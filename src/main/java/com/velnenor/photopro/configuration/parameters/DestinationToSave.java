/*
 * Lists the save destinations, each pairing its icon and label with the Storage.StorageType
 * returned by getType. Every constant reports the same setting key,
 * CommonSettings.SAVE_DESTINATION.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.storage.Storage;

/**
 * Where captured files are saved: the internal storage or the SD card.
 */
public enum DestinationToSave implements UserSettingValue {
    EMMC(R.drawable.photopro_destination_internal, R.string.photopro_strings_save_destination_internal_txt,
            Storage.StorageType.INTERNAL),
    SDCARD(R.drawable.photopro_destination_sdcard, R.string.photopro_strings_save_destination_sdcard_txt,
            Storage.StorageType.EXTERNAL_CARD);

    private final int mIconId;
    private final int mTextId;
    private final Storage.StorageType mType;

    DestinationToSave(int iconId, int textId, Storage.StorageType type) {
        mIconId = iconId;
        mTextId = textId;
        mType = type;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.SAVE_DESTINATION;
    }

    @Override
    public String getName() {
        // The enum's fully qualified class name, identical for both constants.
        return this.getClass().getName();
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
        // The constant's name, e.g. "SDCARD".
        return this.toString();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /** The storage that this destination saves to. */
    public Storage.StorageType getType() {
        return mType;
    }

    /**
     * Both constants, whether or not a card is present; values() returns a fresh array on each
     * call.
     */
    public static DestinationToSave[] getOptions() {
        return values();
    }
}

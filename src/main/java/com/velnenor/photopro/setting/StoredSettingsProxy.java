package com.velnenor.photopro.setting;

import android.content.Context;

import com.velnenor.photopro.storage.Storage;

/**
 * An implementation of the StoredSettings interface. Separate settings classes should be added and created within
 * this class.
 */

class StoredSettingsProxy implements StoredSettings {

    /**
     * Built once in the constructor, so every getMessageSettings call returns the same instance.
     */
    private MessageSettings mMessageSettingManager;

    StoredSettingsProxy(Context context, Storage storage) {
        mMessageSettingManager = new MessageSettingsManager(context);
    }

    @Override
    public MessageSettings getMessageSettings() {
        return mMessageSettingManager;
    }

    @Override
    public void clearAllSettings(Storage storage) {
        // Only message settings are cleared, the one group this proxy holds.
        mMessageSettingManager.clearSavedMessageSettings();
    }
}

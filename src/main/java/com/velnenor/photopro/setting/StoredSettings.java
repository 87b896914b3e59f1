package com.velnenor.photopro.setting;

import com.velnenor.photopro.storage.Storage;

/**
 * Interface specifying which setting groups should be available outside of the settings package. Each of these classes
 * should have it's own interface and be added to the StoredSettingsProxy class
 */
public interface StoredSettings {
    /**Call this method to get access to methods to save and read settings that are related to messages. See
    the MessageSettings interface for more information*/
    MessageSettings getMessageSettings();

    /**
     * Clears the saved settings.
     */
    void clearAllSettings(Storage storage);
}

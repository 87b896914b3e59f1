/*
 * Builds a new StoredSettingsProxy for each call and returns it as the StoredSettings
 * implementation.
 */
package com.velnenor.photopro.setting;

import android.content.Context;

import com.velnenor.photopro.storage.Storage;

public class SettingsFactory {

    public static StoredSettings create(Context context, Storage storage) {
        return new StoredSettingsProxy(context, storage);
    }

}

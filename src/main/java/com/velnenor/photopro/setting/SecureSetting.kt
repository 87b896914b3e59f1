package com.velnenor.photopro.setting

import android.provider.Settings

import com.velnenor.photopro.PhotoProApplication

/**
 * Thin wrapper over Settings.Secure, always using the application context's ContentResolver.
 */
class SecureSetting {

    /**
     * Set value to Secure Settings
     *
     * @param key the key of setting item
     * @param value the value of setting item
     */
    fun set(key: String, value: String?) {
        // A null value is ignored, so this method cannot clear a key. Writing Secure settings
        // requires WRITE_SECURE_SETTINGS; without it putString throws SecurityException.
        if (value != null) {
            Settings.Secure.putString(
                PhotoProApplication.getContext().contentResolver,
                key,
                value
            )
        }
    }

    /**
     * Get value from Secure Settings
     *
     * @param key the key of setting item
     * @return value of input key
     */
    operator fun get(key: String): String? {
        // Returns null when the key has never been set.
        return Settings.Secure.getString(
            PhotoProApplication.getContext().contentResolver,
            key
        )
    }

    companion object {
        /** Key of Long press power key disabled option. */
        const val KEY_LONG_PRESS_POWER_KEY_DISABLED = "camera_long_press_gesture_disabled"
    }
}

package com.velnenor.photopro.setting;

import android.content.Context;

/**
 * Stores the most recently used mode shortcut.
 */
public class MruSettings {

    /**
     * The tag value of key to store mode value
     */
    private static final String MODE_SHORTCUT_ID = "MODE_SHORTCUT_ID";

    /**
     * Holds the single most recently used mode shortcut value.
     */
    private final SharedPreferencesAccessor mAccessor;

    MruSettings(Context context) {
        mAccessor = new SharedPreferencesAccessor(context, "mode-shortcut");
    }

    public void setMode(String value) {
        mAccessor.writeString(MODE_SHORTCUT_ID, value, true);
    }

    public String getMode() {
        // null is passed as the default for when no mode is stored.
        return mAccessor.readString(MODE_SHORTCUT_ID, null);
    }

    public void clear() {
        mAccessor.clearParameters(true);
    }
}

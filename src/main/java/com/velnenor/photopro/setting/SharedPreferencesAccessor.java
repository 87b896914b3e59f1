/*
 * Wraps one private preferences file: reads go straight to the file's current values, while every
 * write goes through one shared editor that is opened on first use and kept across calls. Held
 * edits are not seen by reads until apply() runs; after that, the next write opens a fresh editor.
 */
package com.velnenor.photopro.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file. A write with apply false is held until apply().
 */
public class SharedPreferencesAccessor {

    private final SharedPreferences mPreferences;
    /**
     * Null when no edits are held; getEditor() creates it and apply() sets it back to null.
     */
    private SharedPreferences.Editor mEditor;

    public SharedPreferencesAccessor(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String readString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void writeString(String key, String value, boolean apply) {
        getEditor().putString(key, value);
        applyIf(apply);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void writeBoolean(String key, boolean value, boolean apply) {
        getEditor().putBoolean(key, value);
        applyIf(apply);
    }

    public int readInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void writeInt(String key, int value, boolean apply) {
        getEditor().putInt(key, value);
        applyIf(apply);
    }

    /** Removes every value of the file. */
    public void clearParameters(boolean apply) {
        // Within one held batch, Android applies clear() before any puts, so a put held earlier in
        // the same batch still survives the clear.
        getEditor().clear();
        applyIf(apply);
    }

    /** Writes the held changes. */
    public void apply() {
        if (mEditor != null) {
            mEditor.apply();
            // Dropping the editor makes the next write start a new batch; a second apply() with
            // nothing held does nothing.
            mEditor = null;
        }
    }

    private SharedPreferences.Editor getEditor() {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        return mEditor;
    }

    private void applyIf(boolean apply) {
        if (apply) {
            apply();
        }
    }
}

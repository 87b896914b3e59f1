/*
 * A CapabilityItem that stores a Rect as one string through SharedPrefsTranslator and reads back
 * an empty Rect when the key is missing.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;
import android.graphics.Rect;

/**
 * Saves a rect as a string.
 */
public class RectCapabilityItem extends CapabilityItem<Rect> {

    RectCapabilityItem(String name, Rect defaultValue) {
        super(name, defaultValue);
    }

    RectCapabilityItem(String name, SharedPreferences pref) {
        super(name, pref);
    }

    @Override
    public Rect read(SharedPreferences pref, String key) {
        if (!pref.contains(key)) {
            // A missing key gives a fresh empty Rect instead of parsing a blank string.
            return new Rect();
        }
        return SharedPrefsTranslator.getRect(pref.getString(key, ""));
    }

    @Override
    public void write(SharedPreferences.Editor editor) {
        Rect value = get();
        // A null value writes nothing, so any earlier stored string stays in place.
        if (value != null) {
            editor.putString(getName(), SharedPrefsTranslator.fromRect(value));
        }
    }

    @Override
    Rect getDefaultValue() {
        return new Rect();
    }
}

/*
 * A CapabilityItem that stores a list of Rects as one string through SharedPrefsTranslator, using
 * an empty list both as its default and for a missing key.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;
import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

/**
 * Saves a list of rects as a string.
 */
public class RectListCapabilityItem extends CapabilityItem<List<Rect>> {

    RectListCapabilityItem(String name, List<Rect> defaultValue) {
        super(name, defaultValue);
    }

    RectListCapabilityItem(String name, SharedPreferences pref) {
        super(name, pref);
    }

    @Override
    public List<Rect> read(SharedPreferences pref, String key) {
        if (!pref.contains(key)) {
            // A missing key returns the immutable Collections.emptyList, so callers cannot add to
            // this result.
            return Collections.emptyList();
        }
        return SharedPrefsTranslator.getRectList(pref.getString(key, ""));
    }

    @Override
    public void write(SharedPreferences.Editor editor) {
        List<Rect> value = get();
        // A null list writes nothing, so any previously stored string for this name stays in
        // place.
        if (value != null) {
            editor.putString(getName(), SharedPrefsTranslator.fromRectList(value));
        }
    }

    @Override
    List<Rect> getDefaultValue() {
        return Collections.emptyList();
    }
}

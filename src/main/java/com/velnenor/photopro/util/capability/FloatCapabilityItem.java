/*
 * Keeps a float capability under its name as a native SharedPreferences float, reading 0.0 when
 * the key is missing.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;

public class FloatCapabilityItem extends CapabilityItem<Float> {

    FloatCapabilityItem(String name, Float value) {
        super(name, value);
    }

    FloatCapabilityItem(String name, SharedPreferences sp) {
        super(name, sp);
    }

    Float getDefaultValue() {
        return 0.0f;
    }

    public Float read(SharedPreferences sp, String key) {
        if (sp.contains(key)) {
            // The stored entry must be a float; SharedPreferences.getFloat throws
            // ClassCastException if another type is stored under this key.
            return sp.getFloat(key, 0.0f);
        }
        return getDefaultValue();
    }

    public void write(SharedPreferences.Editor editor) {
        Float value = get();
        if (value != null) {
            editor.putFloat(getName(), value);
        }
    }
}

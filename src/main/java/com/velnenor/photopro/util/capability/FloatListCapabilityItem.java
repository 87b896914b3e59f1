/*
 * Persists a list of floats as a single string produced and parsed by SharedPrefsTranslator, so
 * the stored form is whatever that translator defines.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

public class FloatListCapabilityItem extends CapabilityItem<List<Float>> {

    FloatListCapabilityItem(String name, List<Float> value) {
        super(name, value);
    }

    FloatListCapabilityItem(String name, SharedPreferences sp) {
        super(name, sp);
    }

    List<Float> getDefaultValue() {
        return Collections.emptyList();
    }

    public List<Float> read(SharedPreferences sp, String key) {
        // Only a present key is handed to the translator; otherwise the empty list from
        // getDefaultValue is returned.
        if (sp.contains(key)) {
            String value = sp.getString(key, "");
            return SharedPrefsTranslator.getFloatList(value);
        }
        return getDefaultValue();
    }

    public void write(SharedPreferences.Editor editor) {
        List<Float> value = get();
        if (value != null) {
            String string = SharedPrefsTranslator.fromFloatList(value);
            editor.putString(getName(), string);
        }
    }
}

/*
 * Persists a Range<Float> as one SharedPreferences string, encoded by fromFloatRange and decoded
 * by getFloatRange in SharedPrefsTranslator.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;
import android.util.Range;

public class FloatRangeCapabilityItem extends CapabilityItem<Range<Float>> {

    FloatRangeCapabilityItem(String name, Range<Float> value) {
        super(name, value);
    }

    FloatRangeCapabilityItem(String name, SharedPreferences sp) {
        super(name, sp);
    }

    Range<Float> getDefaultValue() {
        // A new zero-width range [0, 0] is built on each call; Range accepts equal bounds.
        return new Range<>(0.0f, 0.0f);
    }

    public Range<Float> read(SharedPreferences sp, String key) {
        // Without the key, read returns [0, 0] instead of parsing a string.
        if (sp.contains(key)) {
            String value = sp.getString(key, "");
            return SharedPrefsTranslator.getFloatRange(value);
        }

        return getDefaultValue();
    }

    public void write(SharedPreferences.Editor editor) {
        Range<Float> value = get();
        if (value != null) {
            String string = SharedPrefsTranslator.fromFloatRange(value);
            editor.putString(getName(), string);
        }
    }
}

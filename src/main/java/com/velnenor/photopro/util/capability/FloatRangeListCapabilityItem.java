/*
 * Persists a list of float ranges as one SharedPreferences string through SharedPrefsTranslator,
 * loading it once when built from preferences and writing it back under the same name.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;
import android.util.Range;

import java.util.Collections;
import java.util.List;

public class FloatRangeListCapabilityItem extends CapabilityItem<List<Range<Float>>> {

    FloatRangeListCapabilityItem(String name, List<Range<Float>> value) {
        super(name, value);
    }

    FloatRangeListCapabilityItem(String name, SharedPreferences sp) {
        super(name, sp);
    }

    List<Range<Float>> getDefaultValue() {
        return Collections.emptyList();
    }

    public List<Range<Float>> read(SharedPreferences sp, String key) {
        // An absent key gives the immutable empty list, so callers cannot add to what get returns
        // in that case.
        if (sp.contains(key)) {
            String value = sp.getString(key, "");
            return SharedPrefsTranslator.getFloatRangeList(value);
        }
        return getDefaultValue();
    }

    public void write(SharedPreferences.Editor editor) {
        List<Range<Float>> value = get();
        if (value != null) {
            String string = SharedPrefsTranslator.fromFloatRangeList(value);
            editor.putString(getName(), string);
        }
    }
}

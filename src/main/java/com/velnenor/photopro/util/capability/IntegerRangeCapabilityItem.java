/*
 * Persists a Range<Integer> as one SharedPreferences string through SharedPrefsTranslator, using
 * [0, 0] whenever the key is missing or the value is null.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;
import android.util.Range;

public class IntegerRangeCapabilityItem extends CapabilityItem<Range<Integer>> {

	IntegerRangeCapabilityItem(String name, Range<Integer> value) {
		super(name, value);
	}

	IntegerRangeCapabilityItem(String name, SharedPreferences sp) {
		super(name, sp);
	}

	@Override
	Range<Integer> getDefaultValue() {
		// Range requires the lower bound not to exceed the upper; equal bounds are allowed and
		// give a zero-width range.
		return new Range<Integer>(0, 0);
	}

	@Override
	public Range<Integer> read(SharedPreferences sp, String key) {
		if (sp.contains(key)) {
			String value = sp.getString(key, "");
			return SharedPrefsTranslator.getIntegerRange(value);
		}

		return getDefaultValue();
	}

	@Override
	public void write(SharedPreferences.Editor editor) {
		Range<Integer> value = get();
		if (value != null) {
			String string = SharedPrefsTranslator.fromIntegerRange(value);
			editor.putString(getName(), string);
		}
	}
}

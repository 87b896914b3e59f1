/*
 * Keeps an integer capability under its name as a native SharedPreferences int, with 0 for a
 * missing key or null value.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;

public class IntegerCapabilityItem extends CapabilityItem<Integer> {

	IntegerCapabilityItem(String name, Integer value) {
		super(name, value);
	}

	IntegerCapabilityItem(String name, SharedPreferences sp) {
		super(name, sp);
	}

	@Override
	Integer getDefaultValue() {
		return 0;
	}

	@Override
	public Integer read(SharedPreferences sp, String key) {
		if (sp.contains(key)) {
			// The entry must hold an int; getInt throws ClassCastException if another type is
			// stored.
			return sp.getInt(key, 0);
		}
		return getDefaultValue();
	}

	@Override
	public void write(SharedPreferences.Editor editor) {
		Integer value = get();
		if (value != null) {
			editor.putInt(getName(), value);
		}
	}
}

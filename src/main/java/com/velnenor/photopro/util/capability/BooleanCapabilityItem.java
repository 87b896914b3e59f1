/*
 * Stores a boolean capability flag under its name as a native SharedPreferences boolean; a missing
 * key or absent value reads as false.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;

public class BooleanCapabilityItem extends CapabilityItem<Boolean> {

	BooleanCapabilityItem(String name, Boolean value) {
		super(name, value);
	}

	BooleanCapabilityItem(String name, SharedPreferences sp) {
		super(name, sp);
	}

	@Override
	Boolean getDefaultValue() {
		return false;
	}

	@Override
	public Boolean read(SharedPreferences sp, String key) {
		if (sp.contains(key)) {
			return sp.getBoolean(key, false);
		}

		return getDefaultValue();
	}

	@Override
	public void write(SharedPreferences.Editor editor) {
		Boolean value = get();
		// get substitutes false for a null value, so this still writes false.
		if (value != null) {
			editor.putBoolean(getName(), value);
		}
	}
}

/*
 * Stores one string capability in SharedPreferences under its name, reading it back with an
 * empty-string default.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;

/**
 * Persists a String capability value. An absent key reads as the empty string.
 */
public class StringCapabilityItem extends CapabilityItem<String> {

	StringCapabilityItem(String name, String value) {
		super(name, value);
	}

	StringCapabilityItem(String name, SharedPreferences sp) {
		super(name, sp);
	}

	@Override
	String getDefaultValue() {
		return "";
	}

	@Override
	public String read(SharedPreferences sp, String key) {
		if (sp.contains(key)) {
			return sp.getString(key, getDefaultValue());
		}
		return getDefaultValue();
	}

	@Override
	public void write(SharedPreferences.Editor editor) {
		String value = get();
		// A null value writes nothing, so the editor leaves any stored string under that name as
		// it was.
		if (value != null) {
			editor.putString(getName(), value);
		}
	}
}

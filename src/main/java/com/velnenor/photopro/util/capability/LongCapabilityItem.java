/*
 * Keeps a long capability under its name as a native SharedPreferences long, reading 0 when the
 * key is missing or the value is null.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;

public class LongCapabilityItem extends CapabilityItem<Long> {

	LongCapabilityItem(String name, Long value) {
		super(name, value);
	}

	LongCapabilityItem(String name, SharedPreferences sp) {
		super(name, sp);
	}

	@Override
	Long getDefaultValue() {
		return 0L;
	}

	@Override
	public Long read(SharedPreferences sp, String key) {
		if (sp.contains(key)) {
			// The int literal 0 widens to the long default.
			return sp.getLong(key, 0);
		}
		return getDefaultValue();
	}

	@Override
	public void write(SharedPreferences.Editor editor) {
		Long value = get();
		if (value != null) {
			editor.putLong(getName(), value);
		}
	}
}

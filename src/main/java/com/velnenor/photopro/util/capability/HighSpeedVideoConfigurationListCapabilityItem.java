/*
 * Persists a list of HighSpeedVideoConfiguration values as one SharedPreferences string, converted
 * by SharedPrefsTranslator on read and write; when built from preferences, it loads once in the
 * base constructor.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

public class HighSpeedVideoConfigurationListCapabilityItem
		extends CapabilityItem<List<HighSpeedVideoConfiguration>> {

	HighSpeedVideoConfigurationListCapabilityItem(String name,
			List<HighSpeedVideoConfiguration> value) {
		super(name, value);
	}

	HighSpeedVideoConfigurationListCapabilityItem(String name,
			SharedPreferences sp) {
		super(name, sp);
	}

	@Override
	List<HighSpeedVideoConfiguration> getDefaultValue() {
		return Collections.emptyList();
	}

	@Override
	public List<HighSpeedVideoConfiguration> read(SharedPreferences sp,
			String key) {
		if (sp.contains(key)) {
			String value = sp.getString(key, "");
			return SharedPrefsTranslator.getHighSpeedVideoConfigurationList(
					value);
		}
		return getDefaultValue();
	}

	@Override
	public void write(SharedPreferences.Editor editor) {
		List<HighSpeedVideoConfiguration> value = get();
		// get replaces a null value with the empty list, so even an item without a value writes
		// the translator's form of an empty list.
		if (value != null) {
			String string = SharedPrefsTranslator
					.fromHighSpeedVideoConfigurationList(value);
			editor.putString(getName(), string);
		}
	}

}

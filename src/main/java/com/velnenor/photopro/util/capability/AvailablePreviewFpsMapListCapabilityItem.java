/*
 * Persists a list of AvailablePreviewFpsMap entries as one SharedPreferences string, converted in
 * both directions by SharedPrefsTranslator. The value either comes from the constructor or is
 * loaded through read when the base class is built from SharedPreferences.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

public class AvailablePreviewFpsMapListCapabilityItem
		extends CapabilityItem<List<AvailablePreviewFpsMap>> {

	AvailablePreviewFpsMapListCapabilityItem(String name,
			List<AvailablePreviewFpsMap> value) {
		super(name, value);
	}

	AvailablePreviewFpsMapListCapabilityItem(String name, SharedPreferences sp) {
		super(name, sp);
	}

	@Override
	List<AvailablePreviewFpsMap> getDefaultValue() {
		return Collections.emptyList();
	}

	@Override
	public List<AvailablePreviewFpsMap> read(SharedPreferences sp, String key) {
		// A missing key yields the empty list without calling the translator.
		if (sp.contains(key)) {
			String value = sp.getString(key, "");
			return SharedPrefsTranslator.getAvailablePreviewFpsList(value);
		}

		return getDefaultValue();
	}

	@Override
	public void write(SharedPreferences.Editor editor) {
		List<AvailablePreviewFpsMap> value = get();
		if (value != null) {
			String string = SharedPrefsTranslator
					.fromAvailablePreviewFpsMapList(value);
			editor.putString(getName(), string);
		}
	}
}

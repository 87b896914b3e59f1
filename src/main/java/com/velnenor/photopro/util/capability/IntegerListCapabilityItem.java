/*
 * Persists a list of integers as one SharedPreferences string, with SharedPrefsTranslator handling
 * both the encoding and the parsing.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

public class IntegerListCapabilityItem extends CapabilityItem<List<Integer>> {

	IntegerListCapabilityItem(String name, List<Integer> value) {
		super(name, value);
	}

	IntegerListCapabilityItem(String name, SharedPreferences sp) {
		super(name, sp);
	}

	@Override
	List<Integer> getDefaultValue() {
		return Collections.emptyList();
	}

	@Override
	public List<Integer> read(SharedPreferences sp, String key) {
		// A missing key returns the immutable empty list; a present key, even one holding an empty
		// string, is passed to the translator.
		if (sp.contains(key)) {
			String value = sp.getString(key, "");
			return SharedPrefsTranslator.getIntegerList(value);
		}
		return getDefaultValue();
	}

	@Override
	public void write(SharedPreferences.Editor editor) {
		List<Integer> value = get();
		if (value != null) {
			String string = SharedPrefsTranslator.fromIntegerList(value);
			editor.putString(getName(), string);
		}
	}
}

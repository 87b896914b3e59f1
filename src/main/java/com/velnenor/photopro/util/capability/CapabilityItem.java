/*
 * Base for named capability values: each holds one fixed value, passed in or loaded by read from
 * SharedPreferences under its name; get returns the subclass default when that value is null.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;

import com.velnenor.photopro.util.CamLog;

public abstract class CapabilityItem<T> {
	public static final String TAG = "CapabilityItem";
	private final String mName;
	private final T mValue;

	CapabilityItem(String name, T value) {
		mName = name;
		mValue = value;
		if (CamLog.VERBOSE) {
			CamLog.d(name, " value: " + value);
		}
	}

	CapabilityItem(String name, SharedPreferences sp) {
		mName = name;
		// read runs from this constructor before any subclass constructor body, so overrides must
		// not rely on subclass fields.
		mValue = read(sp, name);
	}

	public final String getName() {
		return mName;
	}

	public final T get() {
		return mValue != null ? mValue : getDefaultValue();
	}

	abstract T getDefaultValue();

	T read(SharedPreferences sp, String key) {
		// Items that are persisted override this.
		return null;
	}

	void write(SharedPreferences.Editor editor) {
		// Items that are persisted override this.
	}
}

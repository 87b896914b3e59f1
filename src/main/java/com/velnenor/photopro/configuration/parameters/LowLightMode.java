/*
 * Offers the low light mode setting as automatic or off, as a boolean-backed value.
 * getDefaultValue and getOptions use the same test, which needs a scene-recognition layout and
 * platform support for the camera. AUTO therefore becomes the default only when it is also
 * offered.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

public enum LowLightMode implements UserSettingBooleanValue {

	/**
	 * DUMMY_OFF repeats OFF's icon, label and "off" value. getOptions never returns it, and
	 * getCurrent maps it back to OFF.
	 */
	AUTO(R.drawable.photopro_low_light_auto, R.string.photopro_strings_low_light_mode_auto_txt,
			"auto"), OFF(R.drawable.photopro_low_light_off, R.string.photopro_strings_settings_off_txt,
			"off"), DUMMY_OFF(R.drawable.photopro_low_light_off, R.string.photopro_strings_settings_off_txt, "off"); ;

	private final int mIconId;
	private final int mTextId;
	private final String mValue;

	LowLightMode(int iconId, int textId, String value) {
		mIconId = iconId;
		mTextId = textId;
		mValue = value;
	}

	@Override
	public SettingKey.Key getSettingKey() {
		return CameraSettings.LOW_LIGHT_MODE;
	}

	@Override
	public String getName() {
		return this.getClass().getName();
	}

	@Override
	public int getIconId() {
		return mIconId;
	}

	@Override
	public int getTextId() {
		return mTextId;
	}

	@Override
	public String getValue() {
		return mValue;
	}

	@Override
	public LowLightMode getCurrent() {
		return this == DUMMY_OFF ? OFF : this;
	}

	@Override
	public boolean getBooleanValue() {
		// Only AUTO counts as true, and both OFF and DUMMY_OFF give false.
		return this == AUTO;
	}

	@Override
	public boolean isCurrentValueVisible() {
		return true;
	}

	/**
	 * The layout check runs first, so the capability query happens only for scene-recognition
	 * layouts.
	 */
	public static LowLightMode getDefaultValue(final CapturingMode mode, CameraInfo.CameraId cameraId) {
		if (mode.getLayoutMode().isSceneRecognitionMode() &&
				PlatformCapability.isLowLightModeSupported(cameraId)) {
			return AUTO;
		}
		return OFF;
	}

	public static LowLightMode[] getOptions(final CapturingMode mode, CameraInfo.CameraId cameraId) {
		List<LowLightMode> supportOptions = new ArrayList<LowLightMode>();
		if (mode.getLayoutMode().isSceneRecognitionMode() &&
				PlatformCapability.isLowLightModeSupported(cameraId)) {
			supportOptions.add(LowLightMode.AUTO);
		}
		// OFF is always appended, so the result is [AUTO, OFF] or [OFF] and is never empty.
		supportOptions.add(LowLightMode.OFF);
		return supportOptions.toArray(new LowLightMode[0]);
	}

}

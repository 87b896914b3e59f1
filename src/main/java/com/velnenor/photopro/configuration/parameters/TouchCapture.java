package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum TouchCapture implements UserSettingBooleanValue {
    /**
     * -1 marks an icon, text or notification that has no resource.
     */
    ON(-1, R.string.photopro_strings_settings_on_txt, -1, true),
    /**
     * FRONT_ONLY has no text resource, yet getOptions still returns it with ON and OFF.
     */
    FRONT_ONLY(-1, -1, -1, false),
    OFF(-1, R.string.photopro_strings_settings_off_txt, -1, false);

    /** Tag for logging. */
    public static final String TAG = TouchCapture.class.getSimpleName();

    private final int mIconId;

    private final int mTextId;

    private final boolean mBooleanValue;

    private final int mNotificationId;

    /**
     * Prepare the user setting itself.
     *
     * @param iconId the resource id of the icon
     * @param textId the resource id of the text that describes the setting
     * @param notificationId the resource id of the text that describes the notification
     * @param booleanValue the value of the setting
     */
    TouchCapture(int iconId, int textId, int notificationId, boolean booleanValue) {

        mIconId = iconId;
        mTextId = textId;
        mNotificationId = notificationId;
        mBooleanValue = booleanValue;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.TOUCH_CAPTURE;
    }

    /** {@inheritDoc} */
    @Override
    public int getIconId() {
        return mIconId;
    }

    /** {@inheritDoc} */
    @Override
    public int getTextId() {
        return mTextId;
    }

    /** {@inheritDoc} */
    @Override
    public String getValue() {
        // The value is the constant's name, so renaming a constant changes the setting value.
        return this.toString();
    }

    /** {@inheritDoc} */
    @Override
    public boolean getBooleanValue() {
        return mBooleanValue;
    }

    /**
     * Returns an array of available touch capture options.
     *
     * @return array of available touch capture options
     */
    public static TouchCapture[] getOptions() {
        // Returns all constants in declaration order, including FRONT_ONLY.
        return TouchCapture.values();
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }
}

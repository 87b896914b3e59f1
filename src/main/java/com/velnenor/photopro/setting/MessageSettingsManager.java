package com.velnenor.photopro.setting;

import android.content.Context;

/**
 * Keeps each message's display count and "don't show again" flag in the "messages" preferences.
 * Changes are held until save().
 */
class MessageSettingsManager implements MessageSettings {

    private static final String PREFERENCES_NAME = "messages";
    private static final String SUFFIX_DISPLAY_COUNT = "_DISPLAY_COUNT";
    private static final String SUFFIX_NEVER_SHOW = "_NEVER_SHOW";

    private final SharedPreferencesAccessor mAccessor;

    MessageSettingsManager(Context context) {
        mAccessor = new SharedPreferencesAccessor(context, PREFERENCES_NAME);
    }

    @Override
    public int getDisplayCount(MessageType messageType) {
        return mAccessor.readInt(messageType.name() + SUFFIX_DISPLAY_COUNT, 0);
    }

    @Override
    public void setDisplayCount(MessageType messageType, int displayCount) {
        mAccessor.writeInt(messageType.name() + SUFFIX_DISPLAY_COUNT, displayCount, false);
    }

    @Override
    public boolean isNeverShow(MessageType messageType) {
        // A dialog with no message type has no "don't show again" choice.
        return messageType != null && mAccessor.readBoolean(messageType.name() + SUFFIX_NEVER_SHOW, false);
    }

    @Override
    public void setNeverShow(MessageType messageType, boolean neverShow) {
        mAccessor.writeBoolean(messageType.name() + SUFFIX_NEVER_SHOW, neverShow, false);
    }

    @Override
    public void clearSavedMessageSettings() {
        mAccessor.clearParameters(true);
    }

    @Override
    public void save() {
        mAccessor.apply();
    }
}

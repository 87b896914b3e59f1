/*
 * Declares per-message-type state: a display count and a never-show flag, plus operations to clear
 * and save them.
 */
package com.velnenor.photopro.setting;

public interface MessageSettings {

    int getDisplayCount(MessageType messageType);

    void setDisplayCount(MessageType messageType, int displayCount);

    boolean isNeverShow(MessageType messageType);

    void setNeverShow(MessageType messageType, boolean neverShow);

    void clearSavedMessageSettings();

    void save();
}

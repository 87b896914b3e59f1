package com.velnenor.photopro.setting;

/**
 * The messages (dialogs, tutorials and notices) whose "don't show again" state and display count
 * are kept in MessageSettings.
 */
public enum MessageType {
    CTA_DATA_CONSENT,
    REMOCON_CTA_DATA_CONSENT,
    RECOMMENDED_SETTINGS_NOTIFICATION,
    RECOMMENDED_SETTINGS_NOTIFICATION_COOLING_MODE,
    TUTORIAL_DRIVE_MODE,
    TUTORIAL_HAND_SHUTTER,
    TUTORIAL_EYE_GUIDE,
    TUTORIAL_LENS_CORRECTION,
    TUTORIAL_LOW_LIGHT_MODE,
    TUTORIAL_PRODUCT_SHOWCASE,
}

/*
 * Holds the fixed set of launch origins as plain enum constants with no fields or methods.
 */
package com.velnenor.photopro;

/**
 * Defines where app is launched from.
 */
public enum LaunchTrigger {
    /**
     * Declaration order sets each ordinal, so inserting a constant shifts the ordinals of every
     * later one.
     */
    LOCK_SCREEN, HW_CAMERA_KEY, HW_CAMERA_KEY_LOCK, HOME, ONE_SHOT_APP, SETTINGS_SECURE_LOCK,
    POWER_KEY_DOUBLE_TAP, ADDONS, GOOGLE_ASSISTANT, APP_SHORTCUT, VIEWER, VIDEO_EDITOR,
    DUAL_CAMERA_EFFECT, PORTRAIT_SELFIE, OTHER, HISTORY, SAME_ACTIVITY, MODE_SELECTOR, MRU_SHORTCUT,
    SAME_ACTIVITY_MENU;
}

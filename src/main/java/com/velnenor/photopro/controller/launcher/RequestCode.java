/*
 * Defines integer request codes for startActivityForResult, so a result handler can tell which
 * launched screen has returned. Every listed code is distinct, and the constants are grouped by
 * purpose rather than sorted by value.
 */
package com.velnenor.photopro.controller.launcher;

/**
 * Define the request code that use as parameter of startActivityForResult method.
 */
public class RequestCode {
    /**
     * Android delivers no result for a negative request code, so this value only suits launches
     * that expect no result.
     */
    public static final int NONE = -1;

    // General
    public static final int PLAYBACK = 1;
    /**
     * Values jump around across the groups, so check every constant before adding a new one to
     * avoid reusing a code.
     */
    public static final int VIEWER = 8;
    public static final int VIEWER_SECURE = 9;
    public static final int SETUP_WIZARD = 15;
    public static final int VIDEO_EDITOR = 14;
    public static final int PHOTO_PRO = 25;
    public static final int PHOTO_PRO_ON_LOCK_SCREEN = 26;
    public static final int REQUEST_MEMORY_RECALL = 27;
    public static final int REQUEST_GOOGLE_LENS = 29;
    public static final int REQUEST_VIDEO_PLAYER = 33;
    public static final int ADDONS = 19;
    // Permissions
    public static final int REQUEST_MANDATORY_PERMISSIONS = 12;
    public static final int REQUEST_OPTIONAL_PERMISSIONS = 13;
    // CTA
    public static final int REQUEST_CODE_CTA_DATACONSENT = 30;

    // show feature list
    public static final int REQUEST_FEATURE_LIST = 21;

    // tutorial
    public static final int REQUEST_CONTEXTUAL_TUTORIAL = 28;
    // settings
    public static final int REQUEST_SETTINGS = 22;
    public static final int REQUEST_WIFI_SETTINGS = 23;
    public static final int REQUEST_SPIRIT_LEVEL_CALIBRATION = 24;

    public static final int REQUEST_CODE_SETTING_INFO = 31;
    public static final int REQUEST_RECOMMENDED_SETTINGS = 32;

    // Optional adaptations
    public static final int MONOCHROME = 17;
    public static final int PORTRAIT_SELFIE = 18;
    public static final int BACKGROUND_DEFOCUS = 16;
}

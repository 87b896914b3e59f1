/*
 * Holds only string constants: the names of several shared preferences files, the extension and
 * directory used to locate them, and the key names stored inside them. The one method has an empty
 * body, so calling it has no effect beyond loading and initializing the class.
 */
package com.velnenor.photopro.configuration;

public class SharedPreferencesConstants {

    public static final String TAG = "SharedPreferencesConstants";

    /**
     * Android keeps each shared preferences file as an XML file in the app's shared_prefs
     * directory, so this extension and SHARED_PREFS_DIR_NAME together locate a preferences name on
     * disk.
     */
    public static final String SHARED_PREFERENCES_FILE_EXTENSION = ".xml";

    public static final String SHARED_PREFS_DIR_NAME = "shared_prefs";

    /**
     * This name and the "_view" and "_legacy" names below share one base and differ only by
     * suffix, so each one opens a separate preferences file.
     */
    public static final String CAMERA_SHARED_PREFERENCES_NAME =
            "com.velnenor.photopro.shared_preferences";

    // key names for the shared preferences
    public static final String KEY_FRONT_FAST = "FRONT_FAST";

    public static final String SP_KEY_LAST_FAST_CAPTURE_SETTING = "key-last-fast-capture-setting";

    public static final String CAMERA_VIEW_SHARED_PREFERENCES_NAME =
            "com.velnenor.photopro.shared_preferences_view";

    /**
     * This and the other short names below (google-lens, mode-shortcut, tutorial) are file names,
     * not keys, so each gives its own preferences file.
     */
    public static final String MESSAGE_SHARED_PREFS_NAME = "messages";

    public static final String IS_FIRST_RUN = "IS_FIRST_RUN";

    public static final String LEGACY_CAMERA_SHARED_PREFERENCES_NAME =
            "com.velnenor.photopro.shared_preferences_legacy";

    public static final String KEY_LAST_MANUAL_IQ_CONTROL_TAB_MAIN =
            "KEY_LAST_IMAGE_QUALITY_CONTROL_TAB_MAIN";

    public static final String KEY_LAST_MANUAL_IQ_CONTROL_TAB_FRONT =
            "KEY_LAST_IMAGE_QUALITY_CONTROL_TAB_FRONT";

    public static final String KEY_GOOGLE_LENS_AVAILABLE =
            "GOOGLE_LENS_AVAILABLE";

    public static final String KEY_MODE_SHORTCUT_ID =
            "MODE_SHORTCUT_ID";

    /**
     * Unlike most keys here, this value is in lower case with hyphens, like
     * SP_KEY_LAST_FAST_CAPTURE_SETTING.
     */
    public static final String KEY_PREFIX_LAST_PREVIEW_SIZE =
            "last-preview-size";

    public static final String KEY_LAST_MODE =
            "KEY_LAST_MODE";

    public static final String KEY_TIME_APP_PAUSED =
            "KEY_TIME_APP_PAUSED";

    public static final String FRONT_CAMERA_LOCATION_HELP_SHOWN_TIMES =
            "FRONT_CAMERA_LOCATION_HELP_SHOWN_TIMES";

    public static final String GOOGLE_LENS_SHARED_PREFS_NAME = "google-lens";

    public static final String KEY_PARAMS = "PARAMS_";

    public static final String MODE_SHORTCUT_SHARED_PREFS_NAME = "mode-shortcut";

    public static final String ZOOM_HELP_SHOWN_TIMES = "ZOOM_HELP_SHOWN_TIMES";

    public static final String TUTORIAL_SHARED_PREFS_NAME = "tutorial";

    /**
     * Pre-load class if it's not yet done.
     */
    public static final void preload() {
    }
}

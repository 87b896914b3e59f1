/*
 * Holds shared constants for building and matching intents. These are broadcast action names, an
 * extra key and a pause value for the music service command, component names for two activities,
 * and extra keys for passing a permissions list and a theme resource id.
 */
package com.velnenor.photopro.constants;

import android.content.ComponentName;

/**
 * This class contains the definition for Intent.
 */
public class IntentConstants {
    public static final String TAG = "IntentConstants";

    public static class BroadcastIntent {
        /**
         * Extra key whose value, such as MUSICSERVICE_COMMAND_PAUSE, is sent with
         * ACTION_MUSICSERVICE_COMMAND.
         */
        public static final String MUSICSERVICE_COMMAND = "command";
        public static final String ACTION_MUSICSERVICE_COMMAND = "com.android.music.musicservicecommand";

        public static final String MUSICSERVICE_COMMAND_PAUSE = "pause";

        public static final String ACTION_CAMERA_QR_CNCEL_NOTIFICATION
            = "com.velnenor.photopro.intent.action.ACTION_CAMERA_QR_CNCEL_NOTIFICATION";

        public static final String ACTION_CAMERA_QR_DETECT_RESULT
            = "com.velnenor.photopro.intent.action.CAMERA_QR_SCAN_RESULT";

        public static final String ACTION_CAMERA_NEW_PICT = "com.android.camera.NEW_PICTURE";
    }

    /**
     * Both component names use the same package, so they differ only in the activity class they
     * target.
     */
    public static final ComponentName CAMERA_UI_COMPONENT_NAME = new ComponentName("com.velnenor.photopro",
            "com.velnenor.photopro.PhotoProActivity");

    public static final ComponentName CAMERA_UI_ONE_SHOT_COMPONENT_NAME = new ComponentName("com.velnenor.photopro",
            "com.velnenor.photopro.PhotoProActivityForCaptureOnlyPhoto");

    public static final String EXTRA_PERMISSIONS_LIST
            = "permissions_list";

    public static final String EXTRA_PERMISSIONS_THEME_RES_ID
            = "permissions_theme_res_id";
}

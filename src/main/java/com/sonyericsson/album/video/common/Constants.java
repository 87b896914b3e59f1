package com.sonyericsson.album.video.common;

/**
 * Constants for this application.
 */
public final class Constants {
    /**
     * Name of the user preferences.
     */
    public static final String PREFS_KEY = "VIDEO_USER_PREFERENCES";

    /**
     * Capability preferences name.
     */
    public static final String CAPABILITY_PREFS = "capability_prefs";

    /**
     * Play mode preference key.
     */
    public static final String PLAY_MODE_PREFS = "play_mode_prefs";

    /**
     * Playlist seed preference key.
     */
    public static final String PLAYLIST_SEED = "playlist_seed";

    /**
     * Whether the player controller is opened expanded.
     */
    public static final String IS_OPEN_PLAYER_CONTROLLER_EXPAND_PREFS = "is_open_player_controller_expand_prefs";

    /**
     * Whether enable subtitle custom values which user changed.
     */
    public static final String IS_ENABLED_SUBTITLE_CUSTOM_VALUES_PREFS = "is_enabled_subtitle_custom_values_prefs";

    /** Subtitle font setting key. */
    public static final String KEY_SUBTITLE_FONT = "subtitle_font";

    /** Subtitle pen size setting key. */
    public static final String KEY_SUBTITLE_PENSIZE = "subtitle_pensize";

    /** Subtitle foreground color setting key. */
    public static final String KEY_SUBTITLE_FG_COLOR = "subtitle_fg_color";

    /** Subtitle foreground opacity setting key. */
    public static final String KEY_SUBTITLE_FG_OPACITY = "subtitle_fg_opacity";

    /** Subtitle background color setting key. */
    public static final String KEY_SUBTITLE_BG_COLOR = "subtitle_bg_color";

    /** Subtitle background opacity setting key. */
    public static final String KEY_SUBTITLE_BG_OPACITY = "subtitle_bg_opacity";

    /** Subtitle edge color setting key. */
    public static final String KEY_SUBTITLE_EDGE_COLOR = "subtitle_edge_color";

    /** Subtitle edge type setting key. */
    public static final String KEY_SUBTITLE_EDGE_TYPE = "subtitle_edge_type";

    /**
     * Charset utf-8.
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Unused value.
     */
    public static final int UNUSED = 0;

    /**
     * Timeout to complete preparation, start or seek.
     */
    public static final long DEFAULT_TIMEOUT = 30000;

    /**
     * Default scale rate.
     */
    public static final float DEFAULT_SCALE_RATE = 1.0f;

    /**
     * One second in milliseconds.
     */
    public static final int ONE_SEC_IN_MILLS = 1000;

    /**
     * One min in second.
     */
    public static final int ONE_MIN_IN_SEC = 60;

    /**
     * One minute in milliseconds.
     */
    public static final int ONE_MINUTE = ONE_MIN_IN_SEC * ONE_SEC_IN_MILLS;

    /**
     * One hour in second.
     */
    public static final int ONE_HOUR_IN_SEC = ONE_MIN_IN_SEC * ONE_MIN_IN_SEC;

    /**
     * Interval of refreshing progress while subtitle is being rendered.
     */
    public static final int PROGRESS_REFRESH_INTERVAL_WHEN_SUBTITLE_RENDERING = 100;

    /**
     * Not valid integer.
     */
    public static final int NOT_VALID = -1;

    /**
     * Not valid long.
     */
    public static final long NOT_VALID_LONG = -1;

    /**
     * Not valid float.
     */
    public static final float NOT_VALID_FLOAT = -1f;

    /**
     * Empty string.
     */
    public static final String NULL_STRING = "";

    /**
     * Extension of subtitle.
     */
    public static final String EXTENSION_SRT = ".srt";

    /**
     * Intent. All stuff related to the Intents used with this application.
     */
    public static final class Intent {
        /**
         * Base action name.
         */
        private static final String ACTION_BASE = "com.sonyericsson.album.video.action";

        /**
         * View action name.
         */
        public static final String ACTION_VIEW = ACTION_BASE + ".VIEW";

        /**
         * Finish player action name.
         */
        public static final String ACTION_FINISH_PLAYER = ACTION_BASE + ".FINISH_PLAYER";

        /**
         * Show toast action name.
         */
        public static final String ACTION_SHOW_TOAST = ACTION_BASE + ".SHOW_TOAST";

        /** Intent. Action which will be spread by broadcast when sound setting is changed. */
        public static final String ACTION_SOUND_SETTINGS = ACTION_BASE + ".SOUND_SETTINGS";

        /**
         * Intent key for the title.
         */
        public static final String KEY_TITLE = "android.intent.extra.TITLE";

        /**
         * Old intent key for the title.
         */
        public static final String KEY_TITLE_OLD = "title";

        /**
         * Intent key for the view mode to use when showing Album.
         *
         * Type: String. The view mode that should be used. One of the VIEW_MODE_* values.
         */
        public static final String KEY_VIEW_MODE = "view_mode";

        /**
         * View mode for simple video viewing, essentially only showing a video.
         */
        public static final String VIEW_MODE_VIDEO_VIEW = "photo_view";

        /**
         * View mode for video review - essentially viewing of videos with review-specific UI additions.
         */
        public static final String VIEW_MODE_VIDEO_REVIEW = "photo_review";

        /**
         * Intent key for the duration of the toast message.
         */
        public static final String KEY_SHOW_TOAST_DURATION = "show_toast_duration";

        /**
         * Intent key for showing specified android toast message.
         */
        public static final String KEY_SHOW_TOAST_STRING_ID = "show_toast_string_id";

        /**
         * Intent key for activate or deactivate the sensor of screen orientation.
         */
        public static final String KEY_SCREEN_ORIENTATION_SENSOR = "screen_orientation_sensor";

        /**
         * Intent key indicates CTA privacy policy agreement has been done or not.
         */
        public static final String KEY_EXTRA_ACCEPT_CTA_PRIVACY_POLICY = "accept_cta_privacy_policy";

        /**
         * Intent key for auto start play or not.
         */
        public static final String KEY_AUTO_START = "key_auto_start";

        /**
         * Intent key for checking remote playback is available or not.
         */
        public static final String KEY_CHECK_REMOTE_PLAYBACK = "key_check_remote_playback";

        /** Intent key for audio session ID. */
        public static final String KEY_AUDIO_SESSION_ID = "key_audio_session_id";

        /** Private constructor to prevent instantiation. */
        private Intent() {
        }
    }

    /**
     * Stream index meaning the stream is off.
     */
    public static final int INDEX_OF_STREAM_OFF = -1;

    /**
     * Setting value for off.
     */
    public static final String STR_OFF_SETTING = "OFF";

    /**
     * No delay.
     */
    public static final int NO_DELAY = 0;

    /**
     * Clearance factor used when checking the aspect ratio.
     */
    public static final int ASPECT_RATIO_CHECK_CLEARANCE_FACTOR = 10;

    /**
     * Default controllers delay in milliseconds.
     */
    public static final int DEFAULT_CONTROLLERS_DELAY = 3000;

    /**
     * Assets font directory.
     */
    public static final String ASSETS_FONT_DIR = "fonts/";

    /**
     * Constant value of http scheme.
     */
    public static final String HTTP_SCHEME = "http";

    /**
     * Constant value of rtsp scheme.
     */
    public static final String RTSP_SCHEME = "rtsp";

    /**
     * Constant value of https scheme.
     */
    public static final String HTTPS_SCHEME = "https";

    /**
     * Interval of refreshing progress when controller is hidden.
     */
    public static final int PROGRESS_REFRESH_INTERVAL_WHEN_HIDE = 3000;

    /**
     * Interval of refreshing progress when controller is visible.
     */
    public static final int PROGRESS_REFRESH_INTERVAL = 16;

    /**
     * Empty int array.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[] {
    };

    /**
     * Empty string array.
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[] {
    };

    /** Private constructor to prevent instantiation. */
    private Constants() {
    }
}

package com.velnenor.photopro.controller.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.util.CamLog;

/**
 * Starts the system screens and the external add-on applications that the camera hands over to.
 */
public class ApplicationLauncher {

    /** The portrait selfie add-on, an application of its own beside the camera. */
    static final String PORTRAIT_SELFIE_PACKAGE = "com.sonyericsson.android.addoncamera.portraitselfie";
    static final String PORTRAIT_SELFIE_ACTIVITY = PORTRAIT_SELFIE_PACKAGE + ".PortraitSelfieActivity";
    /** Tells the add-on which capturing mode the camera was in when it was started. */
    static final String EXTRA_CALLING_MODE = "com.velnenor.photopro.extra.CALLING_MODE";

    private ApplicationLauncher() {
    }

    public static void launchLocationSourceSettings(Activity activity) {
        startActivity(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void launchAudioSettings(Activity activity) {
        startActivity(activity, new Intent(Settings.ACTION_SOUND_SETTINGS));
    }

    /**
     * The Wi-Fi settings screen answers to REQUEST_WIFI_SETTINGS, so the camera learns when the
     * user comes back.
     */
    public static void launchWifiSetting(Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),
                    RequestCode.REQUEST_WIFI_SETTINGS);
        } catch (ActivityNotFoundException e) {
            CamLog.w("Wi-Fi settings not found", e);
        }
    }

    /**
     * Whether some installed activity answers the intent. A null intent has none.
     */
    public static boolean isActivityAvailable(Context context, Intent intent) {
        return intent != null && context.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    public static boolean isPortraitSelfieAvailable(Context context) {
        return isActivityAvailable(context, createPortraitSelfieIntent(null));
    }

    /**
     * The intent that opens the portrait selfie add-on, carrying the current capturing mode when
     * the settings are given.
     */
    public static Intent createPortraitSelfieIntent(CameraProSetting setting) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(PORTRAIT_SELFIE_PACKAGE, PORTRAIT_SELFIE_ACTIVITY);
        if (setting != null) {
            intent.putExtra(EXTRA_CALLING_MODE, setting.getCurrentCapturingMode().getName());
        }
        return intent;
    }

    private static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CamLog.w("No activity for " + intent.getAction(), e);
        }
    }
}

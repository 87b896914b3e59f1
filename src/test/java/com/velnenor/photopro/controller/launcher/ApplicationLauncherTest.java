/*
 * Runs ApplicationLauncher against a Robolectric activity. One test checks that the portrait
 * selfie add-on is reported available only after its activity is registered with the shadow
 * package manager. The other checks that launchWifiSetting starts the Wi-Fi settings screen for a
 * result under REQUEST_WIFI_SETTINGS.
 */
package com.velnenor.photopro.controller.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * J14: the portrait selfie add-on is offered only when it is installed; J12: Wi-Fi settings are
 * opened for a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationLauncherTest {

    @Test
    public void portraitSelfieIsAvailableOnlyOnceInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh Robolectric package manager holds no such component, so this must be false.
        assertFalse(ApplicationLauncher.isPortraitSelfieAvailable(activity));

        ComponentName addon = new ComponentName(ApplicationLauncher.PORTRAIT_SELFIE_PACKAGE,
                ApplicationLauncher.PORTRAIT_SELFIE_ACTIVITY);
        // The test registers both the component and a MAIN intent filter before it expects the
        // add-on to be found.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(addon);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(addon,
                new IntentFilter("android.intent.action.MAIN"));

        assertTrue(ApplicationLauncher.isPortraitSelfieAvailable(activity));
    }

    @Test
    public void wifiSettingsAnswerToTheirRequestCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationLauncher.launchWifiSetting(activity);

        // Takes the next activity started for a result, which pairs its intent with the request
        // code the launcher passed.
        ShadowActivity.IntentForResult started =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.intent.getAction());
        assertEquals(RequestCode.REQUEST_WIFI_SETTINGS, started.requestCode);
    }
}

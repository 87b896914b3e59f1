/*
 * Checks that the do-not-show-again broadcast sets the never-show flag for the recommended
 * settings notification, and that a second broadcast leaves it set.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.setting.SettingsFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendedSettingNotificationReceiverTest {

    private static final String ACTION =
            "com.velnenor.photopro.intent.action.RECOMMEND_SETTINGS_NOTIFICATION_DO_NOT_SHOW_AGAIN";

    /**
     * Builds a new settings object on each call, so every check reads the flag afresh rather than
     * through a value the test holds.
     */
    private static boolean neverShow(Application app) {
        return SettingsFactory.create(app, null).getMessageSettings()
                .isNeverShow(MessageType.RECOMMENDED_SETTINGS_NOTIFICATION);
    }

    @Test
    public void eachBroadcastSetsTheNeverShowFlag() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(neverShow(app));
        // setPackage limits the broadcast to this app's own receivers, and the looper idle that
        // follows lets the receiver run before the flag is read.
        app.sendBroadcast(new Intent(ACTION).setPackage(app.getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(neverShow(app));
        app.sendBroadcast(new Intent(ACTION).setPackage(app.getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(neverShow(app));
    }
}

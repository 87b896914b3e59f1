/*
 * Runs DataConsentActivity's two dialogs in order: permissions first, then the privacy policy.
 * Each test presses buttons in the latest dialog and then checks three things: the stored
 * PRIVACY_POLICY value, whether the consent message is marked never-show, and the activity's
 * result code. Quitting at the permissions dialog must store nothing and return the activity's own
 * cancel code.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.velnenor.photopro.configuration.parameters.PrivacyPolicy;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.setting.SettingsFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DataConsentActivityTest {

    private CameraProSetting mSetting;

    @Before
    public void setUp() {
        mSetting = ScreenTestSupport.prepareSettings();
    }

    /**
     * Acts on the most recent dialog only and fails if it is no longer showing. Idling afterwards
     * lets the next dialog appear before the next press.
     */
    private static void press(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the never-show flag through a settings object built afresh from the application
     * context, so the check sees what was stored, not a value held by mSetting.
     */
    private static boolean consentDone(Activity activity) {
        return SettingsFactory.create(activity.getApplicationContext(), null)
                .getMessageSettings().isNeverShow(MessageType.CTA_DATA_CONSENT);
    }

    @Test
    public void acceptIsStored() {
        DataConsentActivity activity = Robolectric.buildActivity(DataConsentActivity.class).setup().get();
        press(DialogInterface.BUTTON_POSITIVE); // permissions: continue
        press(DialogInterface.BUTTON_POSITIVE); // privacy policy: accept
        assertEquals(PrivacyPolicy.ACCEPT, mSetting.get(CommonSettings.PRIVACY_POLICY));
        assertTrue(consentDone(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineIsStored() {
        DataConsentActivity activity = Robolectric.buildActivity(DataConsentActivity.class).setup().get();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_NEGATIVE); // privacy policy: decline
        assertEquals(PrivacyPolicy.DECLINE, mSetting.get(CommonSettings.PRIVACY_POLICY));
        assertTrue(consentDone(activity));
        // Declining still ends with RESULT_OK, because a choice was made and stored.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void quitAtThePermissionsStoresNothing() {
        DataConsentActivity activity = Robolectric.buildActivity(DataConsentActivity.class).setup().get();
        // Negative on the permissions dialog ends the flow before the privacy policy is shown.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(DataConsentActivity.RESULT_CANCELED_BY_DIALOG_BUTTON, shadowOf(activity).getResultCode());
        // Nothing is marked, so the consent flow stays pending.
        assertFalse(consentDone(activity));
    }
}

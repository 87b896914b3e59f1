/*
 * Opens the setting info screen with and without a tutorial type extra, and checks the fragment
 * shown and the result it returns.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velnenor.photopro.view.fragment.GridTutorialFragment;
import com.velnenor.photopro.view.tutorial.TutorialType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingInfoActivityTest {

    @Before
    public void setUp() {
        ScreenTestSupport.prepareSettings();
    }

    @Test
    public void showsTheTutorialAndReturnsModeAndCamera() {
        // The enum tutorial type travels as a Serializable extra under KEY_TUTORIAL_TYPE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingInfoActivity.class)
                .putExtra(SettingInfoActivity.KEY_TUTORIAL_TYPE, TutorialType.CREATIVE_LOOK_SETTING_WIZARD);
        SettingInfoActivity activity = Robolectric.buildActivity(SettingInfoActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof GridTutorialFragment);

        // Back finishes the screen with RESULT_OK and hands back the mode and the camera as enum
        // names. These are BASIC_PHOTO and WIDE, the pair setUp made current through
        // ScreenTestSupport.
        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("BASIC_PHOTO", result.getStringExtra(SettingInfoActivity.EXTRA_CAPTURING_MODE));
        assertEquals("WIDE", result.getStringExtra(SettingInfoActivity.EXTRA_CAMERA_ID));
    }

    @Test
    public void withoutATutorialItFinishesAtOnce() {
        // With no tutorial type, the screen finishes during setup and still sets RESULT_OK.
        SettingInfoActivity activity = Robolectric.buildActivity(SettingInfoActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

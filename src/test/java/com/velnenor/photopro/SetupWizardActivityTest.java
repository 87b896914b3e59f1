/*
 * Opens the setup wizard with a portrait orientation extra, then checks the requested orientation,
 * the content fragment and the result on back.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardActivityTest {

    @Before
    public void setUp() {
        ScreenTestSupport.prepareSettings();
    }

    @Test
    public void showsTheTutorialInTheCallersOrientationAndReturnsOk() {
        // The orientation goes in as an int, the ordinal of
        // OrientationService.LayoutOrientation.Portrait, under the key "TutorialOrientation".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetupWizardActivity.class)
                .putExtra("TutorialOrientation", OrientationService.LayoutOrientation.Portrait.ordinal());
        ActivityController<SetupWizardActivity> controller =
                Robolectric.buildActivity(SetupWizardActivity.class, intent).create();
        // The wizard opens in the caller's orientation. Once its content shows, the contextual
        // tutorial follows the orientation sensor instead (FeatureContentFragment), and
        // Robolectric's sensor reports none, so the check comes before start.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                controller.get().getRequestedOrientation());
        // The remaining lifecycle steps run one by one, from start through visible, in place of a
        // single setup call, which would also have run create.
        SetupWizardActivity activity = controller.start().postCreate(null).resume().visible().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contents)
                instanceof FeatureContentFragment);

        // Back from the first content finishes the wizard with RESULT_OK.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

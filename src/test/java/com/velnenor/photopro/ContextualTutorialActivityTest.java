/*
 * Launches the tutorial screen with two tutorial types, checks that the title follows the order of
 * the list as Next is pressed, and checks that Got it closes the screen.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.velnenor.photopro.view.tutorial.TutorialType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContextualTutorialActivityTest {

    @Before
    public void setUp() {
        ScreenTestSupport.prepareSettings();
    }

    @Test
    public void pagesThroughTheTutorialsItIsGivenAndClosesOnGotIt() {
        // As FragmentController.checkAndLaunchContextualTutorial starts it for the front camera.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContextualTutorialActivity.class)
                .putExtra("contextual_tutorial_orientation_key", false)
                .putExtra("key_contextual_tutorial_type", new ArrayList<>(
                        Arrays.asList(TutorialType.HAND_SHUTTER, TutorialType.EYE_DIRECTION)));
        ContextualTutorialActivity activity =
                Robolectric.buildActivity(ContextualTutorialActivity.class, intent).setup().get();
        // The same title view is reused for each page, so one reference follows every page.
        TextView title = activity.findViewById(R.id.tutorial_title);
        assertEquals(activity.getString(R.string.photopro_strings_tutorial_hand_shutter_title_txt),
                title.getText().toString());

        // Next moves to the second type in the list, eye direction.
        activity.findViewById(R.id.tutorial_next).performClick();
        assertEquals(activity.getString(R.string.photopro_strings_tutorial_eye_direction_title_txt),
                title.getText().toString());
        // Moving to a page leaves the screen open.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tutorial_got_it).performClick();
        assertTrue(activity.isFinishing());
    }
}

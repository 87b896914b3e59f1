/*
 * Walks TutorialController through the pages it opens for a mode change, in a live Robolectric
 * activity whose content is a bare FrameLayout. Clicks on the next and got-it views move between
 * pages. Titles are compared with string resources. The listener's accepted, denied and close
 * calls are recorded as strings, so the final list shows which calls came and in what order.
 */
package com.velnenor.photopro.view.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnenor.photopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorialControllerTest {

    @Test
    public void pagesGoForwardAndBackAndGotItAcceptsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        List<String> events = new ArrayList<>();
        TutorialController controller = new TutorialController(root, activity.getWindow());
        controller.setOnClickTutorialButtonListener(new TutorialController.OnClickButtonListener() {
            @Override
            public void onAccepted(TutorialType type) {
                events.add("accepted " + type);
            }

            @Override
            public void onDenied(TutorialType type) {
                events.add("denied " + type);
            }

            @Override
            public void onClose(List<TutorialType> nextTypes) {
                events.add("closed " + nextTypes);
            }
        });
        controller.open(TutorialController.OpenType.create(TutorialController.DisplayTrigger.CHANGE_MODE),
                null, null);

        TextView title = root.findViewById(R.id.tutorial_title);
        assertEquals(activity.getString(R.string.photopro_strings_tutorial_hand_shutter_title_txt),
                title.getText().toString());
        // The first page has no previous page, so going back returns false. Got-it stays invisible
        // until the last page.
        assertFalse(controller.backToPreviousPage());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tutorial_got_it).getVisibility());

        root.findViewById(R.id.tutorial_next).performClick();
        root.findViewById(R.id.tutorial_next).performClick();
        // Two clicks from the hand-shutter page reach lens correction, where got-it becomes
        // visible. One step back lands on eye direction, so the page order is hand shutter, eye
        // direction, lens correction.
        assertEquals(activity.getString(R.string.photopro_strings_tutorial_lens_correction_title_txt),
                title.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tutorial_got_it).getVisibility());
        assertTrue(controller.backToPreviousPage());
        assertEquals(activity.getString(R.string.photopro_strings_tutorial_eye_direction_title_txt),
                title.getText().toString());

        root.findViewById(R.id.tutorial_next).performClick();
        root.findViewById(R.id.tutorial_got_it).performClick();
        // Got-it accepts only the type of the page on screen, then close reports an empty list of
        // next types. Denied is never called, and the tutorial's views are gone from root.
        assertEquals(List.of("accepted LENS_CORRECTION", "closed []"), events);
        assertEquals(0, root.getChildCount());
    }
}

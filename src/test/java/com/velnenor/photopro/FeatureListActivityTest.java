/*
 * Checks the navigation of the feature list screen. A click on a list item puts a
 * FeatureContentFragment in the contents container, back puts the list fragment there again
 * without finishing, and the camera focus key finishes the activity with a dedicated result code.
 * setUp only prepares settings; each test builds its own activity.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureListActivityTest {

    @Before
    public void setUp() {
        ScreenTestSupport.prepareSettings();
    }

    @Test
    public void listOpensAFeatureAndBackReturnsToTheList() {
        FeatureListActivity activity = Robolectric.buildActivity(FeatureListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.feature_list);
        // The list must have at least one feature, because the test clicks position 0.
        assertTrue(list.getAdapter().getCount() > 0);

        // Clicks position 0 using a view built from the adapter; the fragment change is committed
        // through the main looper, hence the idle that follows.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.contents);
        assertTrue(shown instanceof FeatureContentFragment);

        // Back returns to the list instead of leaving the screen, so isFinishing stays false.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contents)
                instanceof FeatureListFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void focusKeyClosesWithItsResult() {
        FeatureListActivity activity = Robolectric.buildActivity(FeatureListActivity.class).setup().get();
        // onKeyDown is called directly with a focus key-down event, without dispatch through the
        // window.
        activity.onKeyDown(KeyEvent.KEYCODE_FOCUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FOCUS));
        assertTrue(activity.isFinishing());
        // The result code is read from the shadow, because a finishing activity's result is not
        // delivered anywhere in this test.
        assertEquals(FeatureListActivity.RESULT_CAMERA_HW_KEY_BACK, shadowOf(activity).getResultCode());
    }
}

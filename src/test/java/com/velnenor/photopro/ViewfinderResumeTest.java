/*
 * Takes two shots from the main viewfinder, counting images in the media store before and after
 * each one. Between the shots, it half-presses and releases the focus key without shooting, then
 * pauses, stops, restarts and resumes the activity. The second shot then checks that the shutter
 * works again.
 */
package com.velnenor.photopro;

import static com.velnenor.photopro.PhotoProActivityTest.count;
import static com.velnenor.photopro.PhotoProActivityTest.resumed;
import static com.velnenor.photopro.PhotoProActivityTest.waitUntil;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.velnenor.photopro.view.fragment.ViewFinderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The viewfinder reopens the camera when the activity resumes after a capture or a half-press. */
@RunWith(RobolectricTestRunner.class)
public class ViewfinderResumeTest {

    @Before
    public void setUp() {
        new PhotoProActivityTest().setUp();
    }

    @Test
    public void shutterWorksAgainAfterPauseAndResume() throws Exception {
        ActivityController<PhotoProActivity> controller =
                Robolectric.buildActivity(PhotoProActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        PhotoProActivity activity = controller.get();
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        for (int shot = 0; shot < 2; shot++) {
            // On the second pass, this waits for the viewfinder fragment to be resumed again after
            // the lifecycle steps.
            waitUntil(() -> resumed(activity, ViewFinderFragment.class));
            // The count is taken before the click, so each pass waits for exactly one more image.
            int before = count(images);
            // The shutter is looked up on every check and may be null until the view exists.
            waitUntil(() -> activity.findViewById(R.id.single_shooting) != null
                    && activity.findViewById(R.id.single_shooting).isEnabled());
            activity.findViewById(R.id.single_shooting).performClick();
            waitUntil(() -> count(images) == before + 1);
            if (shot == 0) {
                // a half-pressed focus key let go without a shot ends its capture-ready too
                waitUntil(() -> activity.findViewById(R.id.single_shooting).isEnabled());
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FOCUS));
                // Holds the focus key down for about 500 ms of uptime before letting it go, with
                // no shutter press in between.
                long held = SystemClock.uptimeMillis() + 500;
                waitUntil(() -> SystemClock.uptimeMillis() >= held);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_FOCUS));
                // restart() starts the activity again, as Android does
                controller.pause().stop().restart().resume();
            }
        }
    }
}

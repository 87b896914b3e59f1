/*
 * Tests launches from other apps that ask for a single capture. shootFor starts
 * OneshotPhotoActivity with the caller's intent, taps the shutter and returns the result intent
 * once the activity finishes with RESULT_OK. The tests check the returned Uri and the media store
 * counts, time a video that stops at the caller's duration limit, and follow a trampoline
 * activity's forwarded intent into the gesture trigger activity. setUp reuses the shared
 * PhotoProActivityTest setup.
 */
package com.velnenor.photopro;

import static com.velnenor.photopro.PhotoProActivityTest.count;
import static com.velnenor.photopro.PhotoProActivityTest.shown;
import static com.velnenor.photopro.PhotoProActivityTest.start;
import static com.velnenor.photopro.PhotoProActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Launches by other apps that ask for one capture: the one-shot activities return what they
 * stored, a video caller's limits stop the recording, and a quick launch and capture shoots.
 */
@RunWith(RobolectricTestRunner.class)
public class OneshotCaptureTest {

    /**
     * The images and videos collections whose row counts show what each capture stored.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
    private static final Uri VIDEOS = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

    @Before
    public void setUp() {
        new PhotoProActivityTest().setUp();
    }

    /** A tap on the shutter of a one-shot photo launch; the caller's result once it finished. */
    private static Intent shootFor(Intent caller) throws InterruptedException {
        // The shared start helper takes the activity class and the caller's intent.
        PhotoProActivity activity = start(OneshotPhotoActivity.class, caller);
        waitUntil(() -> shown(activity.findViewById(R.id.single_shooting)));
        activity.findViewById(R.id.single_shooting).performClick();
        // Finishing marks the end of the one-shot capture; the method reference is polled until it
        // returns true.
        waitUntil(activity::isFinishing);
        // The caller's result code and intent are read from the shadow once the activity has
        // finished.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void oneShotPhotoGoesBackToItsCallerWithItsUri() throws Exception {
        // A file Uri in the cache directory serves as the caller's output.
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "caller.jpg");
        Uri given = Uri.fromFile(output);
        Intent result = shootFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, given));
        assertEquals(given, result.getData());
        // The photo bytes were written to the caller's file.
        assertTrue(output.length() > 0);

        // without an output Uri, the photo's Uri in the media store
        int before = count(IMAGES);
        // Without EXTRA_OUTPUT the result data is the media store Uri of the new photo, which
        // matches exactly one row.
        result = shootFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        assertEquals(before + 1, count(IMAGES));
        assertEquals(1, count(result.getData()));
    }

    @Test
    public void oneShotVideoStopsAtTheCallersDurationLimitAndGoesBack() throws Exception {
        PhotoProActivity activity = start(OneshotVideoActivity.class,
                new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, 2));
        int before = count(VIDEOS);
        waitUntil(() -> shown(activity.findViewById(R.id.recording)));
        activity.findViewById(R.id.recording).performClick();
        // The recording time is measured from uptime, starting right after the tap.
        long startedAt = SystemClock.uptimeMillis();

        // no second tap: the recording stops by itself at 2 s and is saved
        waitUntil(activity::isFinishing);
        long recorded = SystemClock.uptimeMillis() - startedAt;
        // With a 2-second limit, the recording must last at least 2000 ms and under 3000 ms; the
        // measured value is the failure message.
        assertTrue(String.valueOf(recorded), recorded >= 2000 && recorded < 3000);
        assertEquals(before + 1, count(VIDEOS));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned Uri points at one row in the media store.
        assertEquals(1, count(shadowOf(activity).getResultIntent().getData()));
    }

    @Test
    public void quickLaunchAndCaptureShootsOnceWithoutATap() throws Exception {
        // The trampoline forwards the quick launch intent, and its shadow gives the forwarded
        // intent instead of starting it.
        PhotoProImageActivity trampoline = Robolectric.buildActivity(PhotoProImageActivity.class,
                new Intent(LaunchCondition.ACTION_QUICK_LAUNCH_AND_CAPTURE)).setup().get();
        Intent forwarded = shadowOf(trampoline).getNextStartedActivity();
        int before = count(IMAGES);
        // The gesture trigger activity is started with the forwarded intent, which should shoot
        // without a tap.
        start(PhotoProGestureTriggerActivity.class, forwarded);
        waitUntil(() -> count(IMAGES) == before + 1);

        // one photo: the launch's capture is not taken again
        long until = SystemClock.uptimeMillis() + 2000;
        // Waits 2 seconds of uptime, so a second capture would have time to appear before the
        // final count.
        waitUntil(() -> SystemClock.uptimeMillis() > until);
        assertEquals(before + 1, count(IMAGES));
    }
}

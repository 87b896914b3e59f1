/*
 * Checks RAW and RAW+JPEG capture and the recording controls, counting new media store rows by
 * display name suffix or in the video collection. Each test first runs PhotoProActivityTest's
 * setUp and uses its static start, waitUntil, count, cameraState and resumed helpers.
 * shutterTapWith changes PHOTO_FORMAT while the activity is stopped, resumes it, and puts JPEG
 * back afterwards even when a check fails. The recording tests start from the video camera intent
 * through startRecording, which returns with recording under way.
 */
package com.velnenor.photopro;

import static com.velnenor.photopro.PhotoProActivityTest.cameraState;
import static com.velnenor.photopro.PhotoProActivityTest.count;
import static com.velnenor.photopro.PhotoProActivityTest.resumed;
import static com.velnenor.photopro.PhotoProActivityTest.start;
import static com.velnenor.photopro.PhotoProActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** RAW capture and the recording controls' pause, snapshot and stop, from the viewfinder. */
@RunWith(RobolectricTestRunner.class)
public class RawAndRecordingTest {

    /**
     * The Files collection covers all media types, so DNG and JPG rows are counted with one query.
     */
    private static final Uri FILES = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
    private static final Uri VIDEOS = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

    @Before
    public void setUp() {
        new PhotoProActivityTest().setUp();
    }

    /**
     * Matches rows whose display name ends with the suffix, through the pattern "%" plus the
     * suffix; a null cursor counts as zero.
     */
    private static int countNamed(String suffix) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(FILES,
                null, MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", new String[] {"%" + suffix},
                null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    /**
     * Unlike the shown helper, this checks only presence and enabled state, not visibility.
     */
    private static boolean usable(View view) {
        return view != null && view.isEnabled();
    }

    /**
     * Returns right after the click, without waiting for the recording state.
     */
    private static PhotoProActivity startRecording() throws InterruptedException {
        PhotoProActivity activity = start(new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA));
        waitUntil(() -> usable(activity.findViewById(R.id.recording)));
        activity.findViewById(R.id.recording).performClick();
        return activity;
    }

    /**
     * Stores the photo format while the viewfinder is left, as the settings screen stores it,
     * goes back to it and taps the shutter once: expects the given new DNG and JPEG files.
     */
    private static void shutterTapWith(PhotoFormat format, int newDngs, int newJpegs)
            throws InterruptedException {
        // Built by hand rather than through start, because the controller is kept to drive the
        // pause, stop and restart cycle.
        ActivityController<PhotoProActivity> controller =
                Robolectric.buildActivity(PhotoProActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        PhotoProActivity activity = controller.get();
        waitUntil(() -> resumed(activity, ViewFinderFragment.class));
        controller.pause().stop();
        // The new format is in place before restart, start and resume bring the viewfinder back.
        CameraProSetting.getInstance().set(CameraSettings.PHOTO_FORMAT, format);
        controller.restart().start().resume();
        // Baselines are taken after resuming and before the tap, so only this tap's files count.
        int dngs = countNamed(".DNG");
        int jpegs = countNamed(".JPG");
        try {
            waitUntil(() -> usable(activity.findViewById(R.id.single_shooting)));
            activity.findViewById(R.id.single_shooting).performClick();
            // DNGs must rise by exactly newDngs, while JPEGs only need to reach the target here.
            // The exact JPEG count is checked after the shutter is usable again, so a late extra
            // JPEG is caught.
            waitUntil(() -> countNamed(".DNG") == dngs + newDngs
                    && countNamed(".JPG") >= jpegs + newJpegs);
            waitUntil(() -> usable(activity.findViewById(R.id.single_shooting)));
            assertEquals(jpegs + newJpegs, countNamed(".JPG"));
        } finally {
            // the settings object outlives the test in this process
            CameraProSetting.getInstance().set(CameraSettings.PHOTO_FORMAT, PhotoFormat.JPEG);
        }
    }

    @Test
    public void rawJpegShutterTapSavesADngAndAJpeg() throws Exception {
        shutterTapWith(PhotoFormat.RAW_JPEG, 1, 1);
    }

    @Test
    public void rawShutterTapSavesADngOnly() throws Exception {
        shutterTapWith(PhotoFormat.RAW, 1, 0);
    }

    @Test
    public void snapshotThenPauseAndResumeKeepsRecording() throws Exception {
        PhotoProActivity activity = startRecording();
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        int photos = count(images);
        // Waits for one second of recording, so the snapshot is taken mid-recording.
        waitUntil(() -> "00:00:01".contentEquals(((TextView) activity.findViewById(R.id.duration)).getText()));
        activity.findViewById(R.id.snapshot).performClick();
        waitUntil(() -> count(images) == photos + 1);

        activity.findViewById(R.id.pause).performClick();
        waitUntil(() -> "PAUSE_RECORDING".equals(cameraState(activity)));
        // Forty rounds of 10 ms move real and looper time about 400 ms, and the state must still
        // be paused afterwards.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals("PAUSE_RECORDING", cameraState(activity));
        // The same control resumes the recording.
        activity.findViewById(R.id.pause).performClick();
        waitUntil(() -> "RECORDING".equals(cameraState(activity)));

        int videos = count(VIDEOS);
        // Stops and waits for the new video row with the control enabled again; the next click
        // starts a fresh recording, and the label must reach 00:00:02.
        activity.findViewById(R.id.recording).performClick();
        waitUntil(() -> count(VIDEOS) == videos + 1 && usable(activity.findViewById(R.id.recording)));
        activity.findViewById(R.id.recording).performClick();
        waitUntil(() -> "00:00:02".contentEquals(((TextView) activity.findViewById(R.id.duration)).getText()));
    }

    @Test
    public void stopRightAfterRecordSavesTheVideo() throws Exception {
        // The baseline is taken before start, so the only new video is this one.
        int videos = count(VIDEOS);
        PhotoProActivity activity = startRecording();
        // Stops at once after the starting click, with no wait in between.
        activity.findViewById(R.id.recording).performClick();
        waitUntil(() -> count(VIDEOS) == videos + 1);
        waitUntil(() -> "PREVIEWING".equals(cameraState(activity))
                && usable(activity.findViewById(R.id.recording)));
    }
}

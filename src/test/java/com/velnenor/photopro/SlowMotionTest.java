/*
 * Records slow-motion video through the video viewfinder using the helpers of
 * PhotoProActivityTest, and reads the saved clips back from the media store. One test swipes on
 * the finder with a small backtrack. The others switch by the slow switch, record about two
 * seconds and check the file name the clip gets from its date taken. The last inserts an earlier
 * entry with the current second's name first, so the new clip must take the next second's name.
 */
package com.velnenor.photopro;

import static com.velnenor.photopro.PhotoProActivityTest.closeTheCaution;
import static com.velnenor.photopro.PhotoProActivityTest.find;
import static com.velnenor.photopro.PhotoProActivityTest.shown;
import static com.velnenor.photopro.PhotoProActivityTest.start;
import static com.velnenor.photopro.PhotoProActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.view.widget.VideoSlowSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Slow motion from the video viewfinder: its switch, then 120 fps clips. */
@RunWith(RobolectricTestRunner.class)
public class SlowMotionTest {

    /**
     * The inserted entry and the recorded clips are both looked up in this collection, under the
     * HFR_DIR relative path.
     */
    private static final Uri VIDEOS = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
    private static final String HFR_DIR = "DCIM/PHOTOGRAPHY_PRO/120FPS_VIDEO/";

    @Before
    public void setUp() {
        // Reuses the setup of PhotoProActivityTest so these tests start from the same state.
        new PhotoProActivityTest().setUp();
    }

    /** The video viewfinder, switched to slow motion by its switch and ready to record. */
    private static PhotoProActivity startSlowMotion() throws InterruptedException {
        PhotoProActivity activity = start(new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA));
        View slowSwitch = find(activity.getWindow().getDecorView(), VideoSlowSwitch.class);
        // Waits until both the record button and the slow switch are shown before the click; after
        // the switch, it waits for the mode change and then for the record button again.
        waitUntil(() -> shown(activity.findViewById(R.id.recording)) && shown(slowSwitch));
        slowSwitch.performClick();
        waitUntil(() -> CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE)
                == CapturingMode.SLOW_MOTION);
        waitUntil(() -> shown(activity.findViewById(R.id.recording)));
        return activity;
    }

    /** The 120 fps clips saved: {display name, date taken}, oldest first. */
    private static List<String[]> hfrClips() {
        List<String[]> clips = new ArrayList<>();
        // Rows are those whose relative path equals HFR_DIR, sorted by date taken ascending. Date
        // taken is read as a string of milliseconds, and a null cursor yields an empty list.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(VIDEOS,
                new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_TAKEN},
                MediaStore.MediaColumns.RELATIVE_PATH + " = ?", new String[] {HFR_DIR},
                MediaStore.MediaColumns.DATE_TAKEN)) {
            while (cursor != null && cursor.moveToNext()) {
                clips.add(new String[] {cursor.getString(0), cursor.getString(1)});
            }
        }
        return clips;
    }

    private static String nameAt(long millis) {
        // Formats in the default time zone, so a clip taken at 14:03:04 local time gets a name
        // ending in _140304.MP4.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(millis) + ".MP4";
    }

    /** Records a clip of about two seconds from the record button. */
    private static void recordTwoSeconds(PhotoProActivity activity) throws InterruptedException {
        View record = activity.findViewById(R.id.recording);
        record.performClick();
        // The deadline comes from uptime after the first click, and waitUntil polls until it
        // passes before the second click stops recording.
        long twoSeconds = SystemClock.uptimeMillis() + 2000;
        waitUntil(() -> SystemClock.uptimeMillis() >= twoSeconds);
        record.performClick();
    }

    @Test
    public void swipeWithASmallBacktrackStillSwitchesToSlowMotion() throws Exception {
        PhotoProActivity activity = start(new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA));
        waitUntil(() -> shown(activity.findViewById(R.id.recording)));
        closeTheCaution();
        View finder = activity.findViewById(R.id.finder_area);
        // in portrait, video goes to slow motion by a swipe to the right: here with 5 px back on the way
        long now = SystemClock.uptimeMillis();
        // x runs 30, 130, 125, 280, 280 at y 100, 20 ms apart: down, three moves, up. The move
        // from 130 to 125 is the backtrack.
        int[] steps = {0, 100, 95, 250, 250};
        for (int i = 0; i < steps.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            finder.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, action,
                    30 + steps[i], 100, 0));
        }
        waitUntil(() -> CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE)
                == CapturingMode.SLOW_MOTION);
    }

    @Test
    public void slowSwitchThenRecordSavesA120FpsVideo() throws Exception {
        PhotoProActivity activity = startSlowMotion();
        recordTwoSeconds(activity);

        waitUntil(() -> hfrClips().size() == 1);
        String[] clip = hfrClips().get(0);
        // The name must be the date taken, cut to whole seconds and formatted by nameAt.
        assertEquals(nameAt(Long.parseLong(clip[1])), clip[0]);
    }

    @Test
    public void clipStartedInTheSecondOfAnEarlierClipGetsTheNextSecondsName() throws Exception {
        PhotoProActivity activity = startSlowMotion();
        // early in a second, a clip of this second is saved (no date: it sorts first)
        waitUntil(() -> System.currentTimeMillis() % 1000 < 300);
        long second = System.currentTimeMillis() / 1000 * 1000;
        ContentValues earlier = new ContentValues();
        earlier.put(MediaStore.MediaColumns.DISPLAY_NAME, nameAt(second));
        earlier.put(MediaStore.MediaColumns.RELATIVE_PATH, HFR_DIR);
        RuntimeEnvironment.getApplication().getContentResolver().insert(VIDEOS, earlier);
        recordTwoSeconds(activity);

        waitUntil(() -> hfrClips().size() == 2);
        String[] clip = hfrClips().get(1);
        // The new clip's date taken falls in the same second as the inserted name, yet its name is
        // one second later; a second ending at 14:03:04 gives _140305.MP4.
        assertEquals(second / 1000, Long.parseLong(clip[1]) / 1000);
        assertEquals(nameAt(second + 1000), clip[0]);
    }
}

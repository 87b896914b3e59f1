package com.velnenor.photopro;

import static com.velnenor.photopro.PhotoProActivityTest.resumed;
import static com.velnenor.photopro.PhotoProActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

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

/** RAW alone, from the viewfinder: the shutter saves a DNG and no JPEG. */
@RunWith(RobolectricTestRunner.class)
public class RawAloneTest {

    private static final Uri FILES = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

    @Before
    public void setUp() {
        new PhotoProActivityTest().setUp();
    }

    private static int countNamed(String suffix) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(FILES,
                null, MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", new String[] {"%" + suffix},
                null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    @Test
    public void rawShutterTapSavesADngOnly() throws Exception {
        ActivityController<PhotoProActivity> controller =
                Robolectric.buildActivity(PhotoProActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        PhotoProActivity activity = controller.get();
        waitUntil(() -> resumed(activity, ViewFinderFragment.class));
        // stored while the viewfinder is left, as the settings screen stores it; then back to it
        controller.pause().stop();
        CameraProSetting.getInstance().set(CameraSettings.PHOTO_FORMAT, PhotoFormat.RAW);
        controller.restart().start().resume();
        int dngs = countNamed(".DNG");
        int jpegs = countNamed(".JPG");
        try {
            waitUntil(() -> activity.findViewById(R.id.single_shooting) != null
                    && activity.findViewById(R.id.single_shooting).isEnabled());
            activity.findViewById(R.id.single_shooting).performClick();
            waitUntil(() -> countNamed(".DNG") == dngs + 1);
            waitUntil(() -> activity.findViewById(R.id.single_shooting).isEnabled());
            assertEquals(jpegs, countNamed(".JPG"));
        } finally {
            // the settings object outlives the test in this process
            CameraProSetting.getInstance().set(CameraSettings.PHOTO_FORMAT, PhotoFormat.JPEG);
        }
    }
}

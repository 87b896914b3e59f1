/*
 * Checks the path that SavingTaskManager.getStoragePath gives for a tagging photo and for a
 * high-frame-rate video whose first-choice name is taken. Requests are built with a null listener,
 * since only their path is computed and nothing is saved.
 */
package com.velnenor.photopro.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.velnenor.photopro.mediahost.MediaStoreHost;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusCommon;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusPhoto;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Which folder and name each kind of capture is saved under.
 */
@RunWith(RobolectricTestRunner.class)
public class StoragePathTest {
    private static final long DATE_TAKEN = 1_700_000_000_000L;

    /**
     * Same pattern as the saved file names, in the JVM's default zone; any later time within the
     * same second gives the same name.
     */
    private static String name(long time) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time));
    }

    @Test
    public void transferAndTaggingPhotoGoesToTheTaggingFolder() {
        TakenStatusCommon common = new TakenStatusCommon(1, SavingTaskManager.SavedFileType.PHOTO,
                "image/jpeg", ".JPG", DATE_TAKEN, 0, null, 10, 10, false);
        SavingRequest request = ((RequestFactory.PhotoSavingRequestBuilder) RequestFactory
                .createPhotoRequestBuilder(common, new TakenStatusPhoto(false), new byte[1])
                .setTransferAndTagging(true)).build(null);

        // The tagging flag alone moves a plain photo into the TAGGING folder under the date name.
        assertEquals("/DCIM/XPERIA/TAGGING/" + name(DATE_TAKEN) + ".JPG",
                SavingTaskManager.getStoragePath(request));
    }

    @Test
    public void hfrVideoTakesTheNextFreeSecond() {
        MediaStoreHost.install();
        // A row already holding the date name in the 120FPS_VIDEO folder forces the path builder
        // to look further.
        ContentValues taken = new ContentValues();
        taken.put(MediaStore.MediaColumns.DISPLAY_NAME, name(DATE_TAKEN) + ".MP4");
        taken.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/PHOTOGRAPHY_PRO/120FPS_VIDEO/");
        taken.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().insert(
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), taken));
        TakenStatusCommon common = new TakenStatusCommon(2, SavingTaskManager.SavedFileType.VIDEO,
                "video/mp4", ".MP4", DATE_TAKEN, 0, null, 1920, 1080, false);
        // The test relies on the true fourth argument of TakenStatusVideo to place this video in
        // the 120FPS_VIDEO folder.
        SavingRequest request = RequestFactory.createVideoRequestBuilder(
                RuntimeEnvironment.getApplication(), common,
                new TakenStatusVideo(0, 0, false, true, null)).build(null);

        // DATE_TAKEN + 1000 is one second later: the name moves on to the next second rather than
        // taking a numbered suffix.
        assertEquals("/DCIM/PHOTOGRAPHY_PRO/120FPS_VIDEO/" + name(DATE_TAKEN + 1000) + ".MP4",
                SavingTaskManager.getStoragePath(request));
    }
}

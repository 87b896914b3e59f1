/*
 * Saves photos and a video through the RequestFactory builders and SavingTaskManager, then reads
 * back the MediaStore rows, file bytes and EXIF tags that result. Each request's listener stores
 * its result in mResult; save() queues the request and pumps the main looper until that field is
 * filled, so save() can only return once that listener has been called. setUp mounts storage and
 * installs MediaStoreHost before each test, and one test swaps in a manager over storage that
 * always reports full.
 */
package com.velnenor.photopro.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.velnenor.photopro.mediahost.MediaStoreHost;
import com.velnenor.photopro.mediasaving.ExifOption;
import com.velnenor.photopro.mediasaving.MediaSavingResult;
import com.velnenor.photopro.mediasaving.StoreDataResult;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusCommon;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusPhoto;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusVideo;
import com.velnenor.photopro.service.SavingService;

import com.velnenor.photopro.view.contentsview.PhotoStackQueryHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Captures saved through RequestFactory and SavingTaskManager land in MediaStore (J4, J5) or in
 * the caller's Uri (J3) under the names the path builders give.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingTaskManagerTest {
    /** The smallest JPEG that EXIF can be written into: SOI, APP0, SOS, one byte, EOI. */
    private static final byte[] JPEG = {
            (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0x00, 0x10, 'J', 'F', 'I', 'F', 0,
            1, 1, 0, 0, 1, 0, 1, 0, 0, (byte) 0xFF, (byte) 0xDA, 0x00, 0x08, 1, 1, 0, 0, 0x3F, 0,
            0x55, (byte) 0xFF, (byte) 0xD9};
    /**
     * Capture time given to every request; dateName() formats it the same way to predict the saved
     * file names.
     */
    private static final long DATE_TAKEN = 1_700_000_000_000L;

    private Context mContext;
    private SavingTaskManager mManager;
    /**
     * Set by each request's listener and reset to null by save(), which polls it to learn that the
     * save has finished.
     */
    private StoreDataResult mResult;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Storage is mounted and the media store installed before Storage and the manager are
        // built, giving each test a fresh manager over a writable volume.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreHost.install();
        Storage storage = new Storage(mContext);
        mManager = new SavingTaskManager(mContext, storage);
    }

    private StoreDataResult save(SavingRequest request) throws Exception {
        mResult = null;
        mManager.request(request);
        // Up to ten seconds: each pass sleeps 10 ms and runs the main looper's pending work, where
        // the listener is expected to be called.
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (mResult == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("listener was not told", mResult);
        // A zero count after the callback shows the manager's queue drained rather than leaving
        // the request pending.
        assertEquals(0, mManager.getRemainingRequestCount());
        return mResult;
    }

    private static TakenStatusCommon photoStatus(SavingTaskManager.SavedFileType type,
            Location location) {
        // Request id 7 comes back from getRequestedId(), and orientation 90 comes back as EXIF
        // ORIENTATION_ROTATE_90 in the first test.
        return new TakenStatusCommon(7, type, "image/jpeg", ".JPG", DATE_TAKEN, 90, location,
                4000, 3000, false);
    }

    private static String dateName() {
        // Uses the JVM's default zone and produces fifteen characters: eight date digits, an
        // underscore and six time digits, to which the tests add the extension.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(DATE_TAKEN));
    }

    private Cursor query(Uri collection, String name) {
        // Column 0 is RELATIVE_PATH and column 1 DISPLAY_NAME, so getString(0) below is the
        // folder; rows are matched on the exact display name.
        return mContext.getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns.RELATIVE_PATH,
                        MediaStore.MediaColumns.DISPLAY_NAME},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{name}, null);
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void capturedJpegIsStoredInMediaStoreWithExifAndGeotag() throws Exception {
        Location location = new Location("gps");
        location.setLatitude(35.5);
        location.setLongitude(139.25);
        TakenStatusCommon common = photoStatus(SavingTaskManager.SavedFileType.PHOTO, location);
        PhotoSavingRequest request = RequestFactory
                .createPhotoRequestBuilder(common, new TakenStatusPhoto(false), JPEG)
                .setExifOption(new ExifOption(common.orientation, DATE_TAKEN, location))
                .build(r -> mResult = r);

        StoreDataResult result = save(request);

        assertEquals(MediaSavingResult.SUCCESS, result.getMediaSavingResult());
        assertEquals(7, result.getRequestedId());
        try (Cursor c = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dateName() + ".JPG")) {
            assertTrue(c.moveToFirst());
            assertEquals("DCIM/PHOTOGRAPHY_PRO/", c.getString(0));
        }
        // The stored bytes go to a temporary file because this ExifInterface is opened from a
        // path.
        File copy = File.createTempFile("read", ".jpg");
        try (FileOutputStream out = new FileOutputStream(copy)) {
            out.write(read(result.getUri()));
        }
        ExifInterface exif = new ExifInterface(copy.getPath());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        float[] latLong = new float[2];
        assertTrue(exif.getLatLong(latLong));
        // A 0.001 tolerance allows for rounding in the stored GPS values.
        assertEquals(35.5, latLong[0], 0.001);
        assertEquals(139.25, latLong[1], 0.001);
        // Saving also starts SavingService; this reads the first service start that the
        // application recorded.
        assertEquals(SavingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void burstPhotoGoesToItsGroupFolder() throws Exception {
        PhotoSavingRequest request = ((RequestFactory.PhotoSavingRequestBuilder) RequestFactory
                .createPhotoRequestBuilder(photoStatus(SavingTaskManager.SavedFileType.BURST,
                        null), new TakenStatusPhoto(false), JPEG)
                .setCaptureGroup("20240102030405678", 3, false)).build(r -> mResult = r);

        save(request);

        // The index 3 becomes 0003, and the group id given to setCaptureGroup appears both in the
        // file name and in the BURST subfolder.
        try (Cursor c = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "DSC_0003_BURST20240102030405678.JPG")) {
            assertTrue(c.moveToFirst());
            assertEquals("DCIM/PHOTOGRAPHY_PRO/BURST/DSC_20240102030405678/", c.getString(0));
        }
    }

    @Test
    public void oneShotCaptureIsWrittenToTheCallersUriOnly() throws Exception {
        File target = new File(mContext.getCacheDir(), "caller.jpg");
        Uri output = Uri.fromFile(target);
        PhotoSavingRequest request = ((RequestFactory.PhotoSavingRequestBuilder) RequestFactory
                .createPhotoRequestBuilder(photoStatus(SavingTaskManager.SavedFileType.PHOTO,
                        null), new TakenStatusPhoto(true), JPEG)
                .setExtraOutput(output, false)).build(r -> mResult = r);

        StoreDataResult result = save(request);

        assertTrue(result.isSuccess());
        assertEquals(output, result.getUri());
        // The true passed to TakenStatusPhoto is what the test expects isFront() to report.
        assertTrue(result.isFront());
        // At least as long as the input, so the capture reached the file; extra bytes are allowed.
        assertTrue(target.length() >= JPEG.length);
        // There is no MediaStore row under the date name, because a capture with an extra output
        // is written only to that Uri.
        try (Cursor c = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dateName() + ".JPG")) {
            assertFalse(c.moveToFirst());
        }
    }

    @Test
    public void recordedVideoIsMovedIntoMediaStore() throws Exception {
        TakenStatusCommon common = new TakenStatusCommon(9, SavingTaskManager.SavedFileType.VIDEO,
                "video/mp4", ".MP4", DATE_TAKEN, 0, null, 1920, 1080, false);
        RequestFactory.VideoSavingRequestBuilder builder = RequestFactory.createVideoRequestBuilder(
                mContext, common, new TakenStatusVideo(0, 0, false, false, null));
        byte[] recorded = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        // The builder names the file the video is read from; the test writes eight bytes there
        // before saving.
        try (FileOutputStream out = new FileOutputStream(builder.getFilePath())) {
            out.write(recorded);
        }

        StoreDataResult result = save(builder.build(r -> mResult = r));

        assertTrue(result.isSuccess());
        assertFalse(result.isPhotoSavingResult());
        try (Cursor c = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dateName() + ".MP4")) {
            assertTrue(c.moveToFirst());
            assertEquals("DCIM/PHOTOGRAPHY_PRO/", c.getString(0));
        }
        // Identical bytes under the MediaStore Uri, and no file left at the builder's path, show
        // that the video was moved rather than copied.
        assertArrayEquals(recorded, read(result.getUri()));
        assertFalse(new File(builder.getFilePath()).exists());
    }

    @Test
    public void savedPhotoIsTheLatestCaptureOfTheThumbnailQuery() throws Exception {
        save(RequestFactory.createPhotoRequestBuilder(
                photoStatus(SavingTaskManager.SavedFileType.PHOTO, null),
                new TakenStatusPhoto(false), JPEG).build(r -> mResult = r));

        // This is the thumbnail query over the external files collection for the primary volume;
        // its first row is expected to be the photo just saved.
        try (Cursor c = PhotoStackQueryHelper.crQuery(mContext.getContentResolver(),
                MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL),
                PhotoStackQueryHelper.setupQueryParam(
                        List.of(MediaStore.VOLUME_EXTERNAL_PRIMARY), 0))) {
            assertNotNull(c);
            assertTrue(c.moveToFirst());
            assertEquals(dateName() + ".JPG", c.getString(
                    c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void fullStorageFailsWithMemoryFull() throws Exception {
        // Reports FULL for every storage type, whatever the real volume state.
        Storage storage = new Storage(mContext) {
            @Override
            public StorageState getCurrentState(StorageType type) {
                return StorageState.FULL;
            }
        };
        // The manager from setUp is replaced so that the request sees only this storage.
        mManager = new SavingTaskManager(mContext, storage);

        StoreDataResult result = save(RequestFactory.createPhotoRequestBuilder(
                photoStatus(SavingTaskManager.SavedFileType.PHOTO, null),
                new TakenStatusPhoto(false), JPEG).build(r -> mResult = r));

        assertEquals(MediaSavingResult.FAIL_MEMORY_FULL, result.getMediaSavingResult());
        // A failed save carries Uri.EMPTY rather than null.
        assertEquals(Uri.EMPTY, result.getUri());
    }
}

/*
 * Stores captured photos and videos one at a time on a single worker thread, copying each into a
 * caller's Uri, into MediaStore, or both. request() counts what is queued, keeps SavingService
 * running from the first queued request until the count drops back to zero, and posts each result
 * to the request's listener on the main thread. store() picks a path with getStoragePath, writes a
 * photo to a cache file first, and inserts a pending MediaStore row that is published only after
 * the copy succeeds.
 */
package com.velnenor.photopro.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.velnenor.photopro.mediasaving.MediaSavingResult;
import com.velnenor.photopro.mediasaving.StoreDataResult;
import com.velnenor.photopro.service.SavingService;
import com.velnenor.photopro.util.CamLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores saving requests one after another on a worker thread: each file goes to the caller's
 * output Uri and/or to MediaStore under the path the path builders give. SavingService runs while
 * requests remain. The request's listener hears the result on the UI thread.
 */
public class SavingTaskManager {

    /** What kind of capture a saved file is. */
    public enum SavedFileType {
        PHOTO,
        /**
         * Within this class only BURST is tested, in getStoragePath, where it selects the manual
         * burst path builder.
         */
        BURST,
        PHOTO_DURING_REC,
        VIDEO,
    }

    /**
     * Copies run in 64 KiB chunks, so a 200 KiB file takes four reads.
     */
    private static final int COPY_BUFFER_SIZE = 64 * 1024;

    private final Context mContext;
    private final Storage mStorage;
    /**
     * Bound to the main looper, so listeners always hear results on the UI thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread means requests are stored strictly in the order they were queued.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Object mCountLock = new Object();
    /**
     * Requests queued or being stored, read and written only under mCountLock.
     */
    private int mRemainingCount;

    public SavingTaskManager(Context context, Storage storage) {
        // Using the application context keeps this long-lived manager from holding on to an
        // Activity.
        mContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        mStorage = storage;
    }

    /**
     * Queues a request. Its listener is told the {@link StoreDataResult} on the UI thread.
     */
    public void request(final SavingRequest request) {
        synchronized (mCountLock) {
            // Post-increment makes only the 0 to 1 step start the service; queuing three requests
            // at once starts it a single time.
            if (mRemainingCount++ == 0) {
                mContext.startForegroundService(new Intent(mContext, SavingService.class));
            }
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final StoreDataResult result = store(request);
                synchronized (mCountLock) {
                    // The count drops before the listener is posted, so getRemainingRequestCount
                    // can already read 0 when the listener is told.
                    if (--mRemainingCount == 0) {
                        mContext.stopService(new Intent(mContext, SavingService.class));
                    }
                }
                final Storage.OnStoreCompletedListener listener =
                        request.getOnStoreCompletedListener();
                // A request without a listener is still stored and counted; nobody is told.
                if (listener != null) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStoreCompleted(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * @return how many requests are queued or being stored
     */
    public int getRemainingRequestCount() {
        synchronized (mCountLock) {
            return mRemainingCount;
        }
    }

    /**
     * Stores the queued requests, then ends the worker thread.
     */
    public void release() {
        // Tasks already queued still run; the executor accepts no new ones after this.
        mExecutor.shutdown();
    }

    /**
     * Returns the path ("/DCIM/dir/name.ext") the request's file is stored under, or null if none
     * is free.
     */
    static String getStoragePath(SavingRequest request) {
        // A non-HFR video matches no branch and falls through to VideoPathBuilder at the end.
        if (request instanceof VideoSavingRequest) {
            if (((VideoSavingRequest) request).video.mIsHfr) {
                return new HfrPathBuilder(request.common.fileExtension)
                        .get(request.common.mDateTaken, request.getStorageType());
            }
        } else if (request.common.savedFileType == SavedFileType.BURST) {
            return ManualBurstPathBuilder.getPhotoPath(request);
        } else if (request.isTransferAndTagging()) {
            // insertToMediaStore strips one leading separator, so this prefix does not change the
            // stored relative path.
            return File.separator + TransferAndTaggingPathBuilder.getPhotoPath(request);
        }
        // Every request not returned above gets its path from VideoPathBuilder, by extension and
        // date taken.
        return new VideoPathBuilder().getVideoPath(request.common.fileExtension,
                request.common.mDateTaken);
    }

    /**
     * Stores one request at once, on the calling thread.
     */
    StoreDataResult store(SavingRequest request) {
        String path = null;
        Uri uri = null;
        // Stays FAIL unless the try block reaches its end, so any exception leaves the result
        // failed.
        MediaSavingResult result = MediaSavingResult.FAIL;
        File source = null;
        boolean isVideo = request instanceof VideoSavingRequest;
        try {
            // The photo goes to one cache file, with EXIF added, and that file feeds both the
            // caller's Uri and MediaStore.
            source = isVideo ? null : prepareImageFile((PhotoSavingRequest) request);
            // A video for a caller's Uri was recorded straight into it.
            Uri output = request.getExtraOutput();
            if (output != null && !isVideo) {
                copy(openSource(request, source), output);
            }
            // MediaStore gets the file when there is no caller Uri, or when the caller asked for
            // both.
            if (output == null || request.shouldAddToMediaStore()) {
                Storage.StorageState state = mStorage.getCurrentState(request.getStorageType());
                // FULL is tested first because FULL is not writable either, and it must give
                // FAIL_MEMORY_FULL instead of a plain FAIL.
                if (state == Storage.StorageState.FULL) {
                    return new StoreDataResult(MediaSavingResult.FAIL_MEMORY_FULL, null, request,
                            null);
                }
                path = getStoragePath(request);
                if (!state.isWritable() || path == null) {
                    return new StoreDataResult(MediaSavingResult.FAIL, null, request, null);
                }
                // For a video with a caller Uri, the copy is read back from that Uri, where it was
                // recorded.
                uri = insertToMediaStore(request, path, isVideo ? output : null, source);
            } else {
                uri = output;
            }
            result = MediaSavingResult.SUCCESS;
        } catch (IOException | RuntimeException e) {
            CamLog.e("store failed.", e);
        } finally {
            // The cache file is removed whether storing worked or not.
            if (source != null) {
                source.delete();
            }
            // The recorder's file in the app folder is removed only after a successful store; on
            // failure it is kept.
            if (isVideo && request.getExtraOutput() == null && result.mSuccess) {
                new File(request.getFilePath()).delete();
            }
        }
        return new StoreDataResult(result, uri, request, path);
    }

    /**
     * Writes the photo's bytes to a file in the cache and its EXIF tags into it.
     */
    private File prepareImageFile(PhotoSavingRequest request) throws IOException {
        File file = File.createTempFile("saving", request.common.fileExtension,
                mContext.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(request.getImageData());
        }
        // EXIF is written only into JPEG data; other types such as DNG are stored as written.
        if (request.getExifOption() != null && "image/jpeg".equals(request.common.mimeType)) {
            request.getExifOption().writeTo(file);
        }
        return file;
    }

    private InputStream openSource(SavingRequest request, File imageFile) throws IOException {
        if (imageFile != null) {
            return new FileInputStream(imageFile);
        }
        // For a video the recorder's own file is the source.
        return new FileInputStream(request.getFilePath());
    }

    private Uri insertToMediaStore(SavingRequest request, String path, Uri recordedUri,
            File imageFile) throws IOException {
        boolean isVideo = request instanceof VideoSavingRequest;
        String volume = StorageUtil.getVolume(request.getStorageType(), mContext);
        // Throws when no volume is found, which store catches and reports as FAIL.
        if (volume == null) {
            throw new IOException("No volume for " + request.getStorageType());
        }
        Uri collection = isVideo ? MediaStore.Video.Media.getContentUri(volume)
                : MediaStore.Images.Media.getContentUri(volume);
        // Example: "/DCIM/Camera/A.jpg" becomes "DCIM/Camera/A.jpg", giving DISPLAY_NAME "A.jpg"
        // and RELATIVE_PATH "DCIM/Camera/"; with no separator at all, split is -1, the whole
        // string becomes the name and the relative path is empty.
        String relative = path.startsWith(File.separator) ? path.substring(1) : path;
        int split = relative.lastIndexOf(File.separatorChar);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, relative.substring(split + 1));
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relative.substring(0, split + 1));
        values.put(MediaStore.MediaColumns.MIME_TYPE, request.common.mimeType);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, request.common.mDateTaken);
        // IS_PENDING 1 keeps the row hidden from other apps until the copy ends and it is reset to
        // 0.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = resolver.insert(collection, values);
        if (uri == null) {
            throw new IOException("MediaStore refused " + path);
        }
        try {
            copy(recordedUri != null ? resolver.openInputStream(recordedUri)
                    : openSource(request, imageFile), uri);
            ContentValues done = new ContentValues();
            done.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, done, null, null);
        } catch (IOException | RuntimeException e) {
            // Deletes the half-written row, then rethrows so store reports a failure.
            resolver.delete(uri, null, null);
            throw e;
        }
        return uri;
    }

    private void copy(InputStream source, Uri destination) throws IOException {
        try (InputStream in = source;
                OutputStream out = mContext.getContentResolver().openOutputStream(destination)) {
            // The content resolver can return null streams; try-with-resources skips null
            // resources when closing, and the non-null stream is still closed.
            if (in == null || out == null) {
                throw new IOException("Cannot open " + destination);
            }
            byte[] buffer = new byte[COPY_BUFFER_SIZE];
            int read;
            // read returns -1 at the end of the stream, and only the bytes actually read are
            // written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}

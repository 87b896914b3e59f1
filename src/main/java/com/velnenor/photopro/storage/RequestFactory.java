package com.velnenor.photopro.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.velnenor.photopro.mediasaving.ExifOption;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusCommon;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusPhoto;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusVideo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes saving requests. A builder collects where the capture goes (storage, a caller's output
 * Uri, its burst group) and build() makes the request that SavingTaskManager stores.
 */
public class RequestFactory {

    private RequestFactory() {
    }

    /**
     * Starts a photo request.
     *
     * @param common    what was taken
     * @param photo     photo specific status
     * @param imageData the encoded photo (JPEG or DNG)
     */
    public static PhotoSavingRequestBuilder createPhotoRequestBuilder(TakenStatusCommon common,
            TakenStatusPhoto photo, byte[] imageData) {
        return new PhotoSavingRequestBuilder(common, photo, imageData);
    }

    /**
     * Starts a video request. The recorder writes to {@link VideoSavingRequestBuilder#getFilePath()},
     * a file in the app's own movie folder, which SavingTaskManager then moves into MediaStore.
     */
    public static VideoSavingRequestBuilder createVideoRequestBuilder(Context context,
            TakenStatusCommon common, TakenStatusVideo video) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        String name = new SimpleDateFormat(VideoPathBuilder.FILE_NAME_DATE_FORMAT, Locale.US)
                .format(new Date(common.mDateTaken)) + "_" + common.mRequestId
                + common.fileExtension;
        return new VideoSavingRequestBuilder(common, video, new File(dir, name).getPath());
    }

    /**
     * What every request holds besides its taken status.
     */
    public abstract static class RequestBuilder {
        public final TakenStatusCommon mCommonStatus;
        private Storage.StorageType mStorageType = Storage.StorageType.INTERNAL;
        private Uri mExtraOutput;
        boolean mAddToMediaStore = true;
        String mSaveTimeForCaptureGroup = "";
        int mCaptureIdForPredictiveCapture;
        boolean mFinalInSavingGroup = true;
        boolean mTransferAndTagging;
        String mFilePath;

        RequestBuilder(TakenStatusCommon common) {
            mCommonStatus = common;
        }

        public RequestBuilder setStorageType(Storage.StorageType type) {
            mStorageType = type;
            return this;
        }

        /**
         * Writes the capture to a caller's Uri (one-shot launch).
         *
         * @param uri             the caller's output, or null for none
         * @param addToMediaStore whether MediaStore gets a copy as well
         */
        public RequestBuilder setExtraOutput(Uri uri, boolean addToMediaStore) {
            mExtraOutput = uri;
            mAddToMediaStore = addToMediaStore;
            return this;
        }

        /**
         * Places the capture in a burst group.
         *
         * @param saveTime  the group's save time, yyyyMMddHHmmssSSS
         * @param captureId the capture's number in the group
         * @param isFinal   whether it is the group's last file
         */
        public RequestBuilder setCaptureGroup(String saveTime, int captureId, boolean isFinal) {
            mSaveTimeForCaptureGroup = saveTime;
            mCaptureIdForPredictiveCapture = captureId;
            mFinalInSavingGroup = isFinal;
            return this;
        }

        /**
         * @param enabled whether the photo goes to the transfer-and-tagging folder
         */
        public RequestBuilder setTransferAndTagging(boolean enabled) {
            mTransferAndTagging = enabled;
            return this;
        }

        public Storage.StorageType getStorageType() {
            return mStorageType;
        }

        /**
         * @return the file the recorder writes to, or null for a photo
         */
        public String getFilePath() {
            return mFilePath;
        }

        public Uri getExtraOutput() {
            return mExtraOutput;
        }

        public int getRequestId() {
            return mCommonStatus.mRequestId;
        }
    }

    /**
     * Builds a {@link PhotoSavingRequest}.
     */
    public static class PhotoSavingRequestBuilder extends RequestBuilder {
        public final TakenStatusPhoto mPhotoStatus;
        private final byte[] mImageData;
        private ExifOption mExifOption;

        PhotoSavingRequestBuilder(TakenStatusCommon common, TakenStatusPhoto photo,
                byte[] imageData) {
            super(common);
            mPhotoStatus = photo;
            mImageData = imageData;
        }

        /**
         * @param exifOption the EXIF tags to write into a JPEG, or null for none
         */
        public PhotoSavingRequestBuilder setExifOption(ExifOption exifOption) {
            mExifOption = exifOption;
            return this;
        }

        public PhotoSavingRequest build(Storage.OnStoreCompletedListener listener) {
            return new PhotoSavingRequest(mCommonStatus, mPhotoStatus, mImageData, mExifOption,
                    this, listener);
        }
    }

    /**
     * Builds a {@link VideoSavingRequest}; the recorder reads its limits and output from it.
     */
    public static class VideoSavingRequestBuilder extends RequestBuilder {
        public final TakenStatusVideo mVideoStatus;

        VideoSavingRequestBuilder(TakenStatusCommon common, TakenStatusVideo video,
                String filePath) {
            super(common);
            mVideoStatus = video;
            mFilePath = filePath;
        }

        public TakenStatusVideo getVideo() {
            return mVideoStatus;
        }

        public VideoSavingRequest build(Storage.OnStoreCompletedListener listener) {
            return new VideoSavingRequest(mCommonStatus, mVideoStatus, this, listener);
        }
    }
}

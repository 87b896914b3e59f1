package com.velnenor.photopro.mediasaving;

import android.net.Uri;

import com.velnenor.photopro.storage.PhotoSavingRequest;
import com.velnenor.photopro.storage.SavingRequest;
import com.velnenor.photopro.storage.SavingTaskManager;
import com.velnenor.photopro.storage.Storage;

/**
 * Result notification at storing data in storage to internal app.
 *
 */
public class StoreDataResult {
    private final MediaSavingResult mStoreResult;
    private final Uri mUri;
    /**
     * Every request-based getter dereferences this field, so a null request makes them throw
     * NullPointerException.
     */
    private final SavingRequest mSavingRequest;
    private final String mFilePath;

    /**
     * Constructor of StoreDataResult class.
     *
     * @param mediaSavingResult The result of saving media.
     * @param uri               File's Uri.
     * @param savingRequest     The request took into out.
     * @param filePath          The saved file path.
     */
    public StoreDataResult(MediaSavingResult mediaSavingResult, Uri uri,
            SavingRequest savingRequest,
            String filePath) {
        mStoreResult = mediaSavingResult;
        // This runs after mStoreResult is set, because isSuccess() reads it. On any failure the
        // given uri is dropped and Uri.EMPTY kept instead, so failed results never expose a
        // partial Uri.
        if (isSuccess()) {
            mUri = uri;
        } else {
            mUri = Uri.EMPTY;
        }
        mSavingRequest = savingRequest;
        mFilePath = filePath;
    }

    /**
     * To get information of result type.
     *
     * @return MediaSavingResult
     */
    public MediaSavingResult getMediaSavingResult() {
        return mStoreResult;
    }

    /**
     * To get Uri of saved file.
     *
     * @return Uri of saved file
     */
    public Uri getUri() {
        return mUri;
    }

    public int getResultCode() {
        // This is 0 for both failure kinds and -1 for success, so it cannot tell FAIL from
        // FAIL_MEMORY_FULL.
        return mStoreResult.mResultCode;
    }

    /**
     * If the store is success or not.
     *
     * @return If the store is success or not
     */
    public boolean isSuccess() {
        // This checks identity with SUCCESS rather than reading mSuccess. The two agree because
        // SUCCESS is the only constant built with true.
        return mStoreResult == MediaSavingResult.SUCCESS;
    }

    /**
     * To get text id.
     * This is set when isSuccess() returns false.
     * Return -1 when isSuccess() returns true.
     *
     * @return textId
     **/
    public int getTextId() {
        // Failures give a string resource for a toast. SUCCESS gives -1, which must not be passed
        // as a resource id.
        return mStoreResult.mTextId;
    }

    /**
     * For getting saved file path.
     *
     * @return The saved file path.
     */
    public String getSavedFilePath() {
        return mFilePath;
    }

    /**
     * To get id of requested by work.
     *
     * @return requested Id.
     */
    public int getRequestedId() {
        return mSavingRequest.common.mRequestId;
    }

    /**
     * Incated with saving result.
     *
     * @return true if photo data or false if not.
     */
    public boolean isPhotoSavingResult() {
        return (mSavingRequest instanceof PhotoSavingRequest);
    }

    /**
     * To get MIME type of data.
     *
     * @return MIME-type.
     */
    public String getMimeType() {
        return mSavingRequest.common.mimeType;
    }

    /**
     * To get saving request.
     *
     * @return The saving request.
     */
    public SavingRequest getSavingRequest() {
        return mSavingRequest;
    }

    /**
     * To get storage type.
     *
     * @return The type of storage.
     */
    public Storage.StorageType getStorageType() {
        return mSavingRequest.getStorageType();
    }

    /**
     * To check to be took by fast capture or not.
     * @return True if takes by fast captrue or false if not.
     */
    public boolean isFastCapture() {
        return mSavingRequest.common.takenByFastCapture;
    }

    /**
     * Get orientation at taking photo.
     * @return Rotated angle.
     */
    public int getOrientation() {
        return mSavingRequest.common.orientation;
    }

    /**
     * To check which camera it is.
     * @return True if front camera or false if not.
     */
    public boolean isFront() {
        boolean isFront = false;
        // Non-photo requests report false here instead of failing the cast to PhotoSavingRequest.
        if (isPhotoSavingResult()) {
            isFront = ((PhotoSavingRequest) mSavingRequest).photo.isFront();
        }
        return isFront;
    }

    /**
     * For getting saved photo size.
     * @return Width of saved photo
     */
    public int getWidth() {
        return mSavingRequest.common.width;
    }

    /**
     * For getting saved photo size.
     * @return Height of saved photo
     */
    public int getHeight() {
        return mSavingRequest.common.height;
    }

    /**
     * For getting type of saved file.
     * @return SavedFileType of saved file.
     */
    public SavingTaskManager.SavedFileType getSavedFileType() {
        return mSavingRequest.common.savedFileType;
    }

    /**
     * Check whether it's the final data in a saving group.
     * @return Whether it's the final data in a soving group.
     */
    public boolean isFinalInSavingGroup() {
        return mSavingRequest.isFinalInSavingGroup();
    }

    /**
     * Checks if the saving task is for same time.
     *
     * @param saveTime which is used to compare.
     * @return Whether is for same time.
     */
    public boolean isSameSaveTimeForPredictiveCapture(String saveTime) {
        // The request's own save time is the receiver of equals(), so the argument may differ in
        // type without throwing.
        return mSavingRequest.getSaveTimeForCaptureGroup().equals(saveTime);
    }

    /**
     * Checks if is this data is for external output.
     *
     * @return Uri which was given for output.
     */
    public Uri getExtraOutput() {
        return mSavingRequest.getExtraOutput();
    }
}

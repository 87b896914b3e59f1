package com.velnenor.photopro.storage;

import android.net.Uri;

import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusCommon;
import com.velnenor.photopro.util.CamLog;

/**
 * A request to store one captured file: what was taken ({@link #common}), where it goes and who
 * is told when it is stored.
 */
public class SavingRequest {
    public final TakenStatusCommon common;
    private final Storage.StorageType mStorageType;
    private final Uri mExtraOutput;
    private final boolean mAddToMediaStore;
    private final String mSaveTimeForCaptureGroup;
    private final int mCaptureIdForPredictiveCapture;
    private final boolean mFinalInSavingGroup;
    private final boolean mTransferAndTagging;
    private final String mFilePath;
    private final Storage.OnStoreCompletedListener mListener;

    protected SavingRequest(TakenStatusCommon common, RequestFactory.RequestBuilder src,
            Storage.OnStoreCompletedListener l) {
        this.common = common;
        mStorageType = src.getStorageType();
        mExtraOutput = src.getExtraOutput();
        mAddToMediaStore = src.mAddToMediaStore;
        mSaveTimeForCaptureGroup = src.mSaveTimeForCaptureGroup;
        mCaptureIdForPredictiveCapture = src.mCaptureIdForPredictiveCapture;
        mFinalInSavingGroup = src.mFinalInSavingGroup;
        mTransferAndTagging = src.mTransferAndTagging;
        mFilePath = src.mFilePath;
        mListener = l;
    }

    protected SavingRequest(SavingRequest src) {
        common = src.common;
        mStorageType = src.mStorageType;
        mExtraOutput = src.mExtraOutput;
        mAddToMediaStore = src.mAddToMediaStore;
        mSaveTimeForCaptureGroup = src.mSaveTimeForCaptureGroup;
        mCaptureIdForPredictiveCapture = src.mCaptureIdForPredictiveCapture;
        mFinalInSavingGroup = src.mFinalInSavingGroup;
        mTransferAndTagging = src.mTransferAndTagging;
        mFilePath = src.mFilePath;
        mListener = src.mListener;
    }

    public Storage.StorageType getStorageType() {
        return mStorageType;
    }

    /**
     * @return the Uri a caller asked the capture to be written to, or null to store it in
     *         MediaStore only.
     */
    public Uri getExtraOutput() {
        return mExtraOutput;
    }

    /**
     * @return whether the file also goes into MediaStore when it is written to the extra output.
     */
    public boolean shouldAddToMediaStore() {
        return mAddToMediaStore;
    }

    /**
     * @return the save time (yyyyMMddHHmmssSSS) shared by the files of one burst group.
     */
    public String getSaveTimeForCaptureGroup() {
        return mSaveTimeForCaptureGroup;
    }

    public int getCaptureIdForPredictiveCapture() {
        return mCaptureIdForPredictiveCapture;
    }

    public boolean isFinalInSavingGroup() {
        return mFinalInSavingGroup;
    }

    public boolean isTransferAndTagging() {
        return mTransferAndTagging;
    }

    /**
     * @return the file the recorder wrote (videos), or null
     */
    public String getFilePath() {
        return mFilePath;
    }

    public Storage.OnStoreCompletedListener getOnStoreCompletedListener() {
        return mListener;
    }

    public void log() {
        if (CamLog.DEBUG) {
            CamLog.d("SavingRequest storage:" + mStorageType + " output:" + mExtraOutput
                    + " group:" + mSaveTimeForCaptureGroup + "/" + mCaptureIdForPredictiveCapture
                    + " final:" + mFinalInSavingGroup);
        }
        common.log();
    }
}

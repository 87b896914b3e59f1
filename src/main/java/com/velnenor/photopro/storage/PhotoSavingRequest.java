package com.velnenor.photopro.storage;

import com.velnenor.photopro.mediasaving.ExifOption;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusCommon;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusPhoto;

/**
 * A request to store one captured photo: its encoded bytes and the EXIF tags they get.
 */
public class PhotoSavingRequest extends SavingRequest {
    public final TakenStatusPhoto photo;
    private final byte[] mImageData;
    private final ExifOption mExifOption;

    public PhotoSavingRequest(TakenStatusCommon common, TakenStatusPhoto photo, byte[] imageData,
            ExifOption exifOption, RequestFactory.RequestBuilder src,
            Storage.OnStoreCompletedListener l) {
        super(common, src, l);
        this.photo = photo;
        mImageData = imageData;
        mExifOption = exifOption;
    }

    public byte[] getImageData() {
        return mImageData;
    }

    /**
     * @return the EXIF tags to write, or null to keep the data as it is (e.g. DNG)
     */
    public ExifOption getExifOption() {
        return mExifOption;
    }

    @Override
    public void log() {
        super.log();
        photo.log();
    }
}

package com.velnenor.photopro.view.contentsview.contents;

import android.net.Uri;

import java.util.List;

/**
 * A taken picture or video shown as the thumbnail, with the icon drawn over it (-1 for none).
 */
public class Content {

    public enum ContentsType {
        NONE,
        PHOTO,
        VIDEO,
        BURST
    }

    /**
     * What MediaStore tells of one item. mType is 1 for an image, 2 for a video and 3 for an MPO
     * picture.
     */
    public static class ContentInfo {
        public long mId;
        public Uri mOriginalUri;
        public String mOriginalPath;
        public int mType;
        public int mWidth;
        public int mHeight;
        public int mOrientation;
        public String mMimeType;
        public int mBucketId;
        public String mVolumeName;
        public boolean mIsContainDetails;
        public boolean mIsMediaDataVerified;
        public int mGroupedImage;
        public ContentsType mContentType = ContentsType.NONE;
        public List<Long> mMediaStoreIds;
    }

    private final ContentInfo mContentInfo;
    private final int mPlayIconResId;

    public Content(ContentInfo contentInfo, int playIconResId) {
        mContentInfo = contentInfo;
        mPlayIconResId = playIconResId;
    }

    public ContentInfo getContentInfo() {
        return mContentInfo;
    }

    public int getPlayIconResId() {
        return mPlayIconResId;
    }
}

/*
 * Holds one track's fields, filled in through setters; the content Uri, title and track number
 * come back as stored, while the database id is derived from the media store Uri.
 */
package com.sonyericsson.album.video.metadata.common;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Metadata of one video track.
 */
public class VideoMetadata {

    /**
     * Kept apart from mMediaStoreUri: the content Uri is handed out as it is, while the media
     * store Uri only feeds getDatabaseId.
     */
    private Uri mContentUri;
    private Uri mMediaStoreUri;
    /**
     * Stays -1 until setTrackNumber is called, which matches the getter's value for a track with
     * no playlist.
     */
    private int mTrackNumber = -1;
    private int mDuration;
    private String mTitle;
    private String mMimeType;
    private int mWidth;
    private int mHeight;
    private int mOriginalWidth;
    private int mOriginalHeight;
    private long mDateTaken;
    private String mVolumeName;
    private String mRelativePath;
    private boolean mIsCameraContent;
    private boolean mIsPreloadContent;
    private int mVideoFrameRate;

    public Uri getContentUri() {
        return mContentUri;
    }

    public void setContentUri(Uri contentUri) {
        mContentUri = contentUri;
    }

    public void setMediaStoreUri(Uri mediaStoreUri) {
        mMediaStoreUri = mediaStoreUri;
    }

    /**
     * @return the media store _ID of the track, or -1 if it is not in the media store.
     */
    public long getDatabaseId() {
        return mMediaStoreUri != null ? ContentUris.parseId(mMediaStoreUri) : -1;
    }

    /**
     * @return the index of the track in its playlist, or -1 if it has none.
     */
    public int getTrackNumber() {
        return mTrackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        mTrackNumber = trackNumber;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setOriginalWidth(int originalWidth) {
        mOriginalWidth = originalWidth;
    }

    public void setOriginalHeight(int originalHeight) {
        mOriginalHeight = originalHeight;
    }

    public void setDateTaken(long dateTaken) {
        mDateTaken = dateTaken;
    }

    public void setVolumeName(String volumeName) {
        mVolumeName = volumeName;
    }

    public void setRelativePath(String relativePath) {
        mRelativePath = relativePath;
    }

    public void setIsCameraContent(boolean isCameraContent) {
        mIsCameraContent = isCameraContent;
    }

    public void setIsPreloadContent(boolean isPreloadContent) {
        mIsPreloadContent = isPreloadContent;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        mVideoFrameRate = videoFrameRate;
    }
}

/*
 * Holds one chapter thumbnail's image bytes with their format and region, plus an orientation that
 * can change after construction.
 */
package com.velnenor.photopro.controller;

import android.graphics.Rect;

/**
 * Represents a thumbnail image for a chapter
 */
public class ChapterThumbnail {
    public final byte[] yuvData;
    public final Integer format;
    public final Rect rect;

    private int mOrientation;

    public ChapterThumbnail(byte[] yuvData, Integer format, Rect rect) {
        this.yuvData = yuvData;
        this.format = format;
        this.rect = rect;
        // Orientation starts at 0 until setOrientation is called, while the final fields stay
        // fixed.
        mOrientation = 0;
    }

    public int orientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }
}

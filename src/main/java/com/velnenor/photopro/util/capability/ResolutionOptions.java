package com.velnenor.photopro.util.capability;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The still picture sizes one camera can output, largest first as the device reports them.
 */
public class ResolutionOptions {
    private final List<Rect> mPictureSizes;

    public ResolutionOptions() {
        this(new ArrayList<Rect>());
    }

    public ResolutionOptions(List<Rect> pictureSizes) {
        mPictureSizes = pictureSizes;
    }

    public List<Rect> getPictureSizes() {
        return mPictureSizes;
    }

    /** Whether the camera outputs a picture of exactly this size. */
    public boolean contains(Rect size) {
        for (Rect rect : mPictureSizes) {
            if (rect.width() == size.width() && rect.height() == size.height()) {
                return true;
            }
        }
        return false;
    }
}

package com.velnenor.photopro.util.capability;

import android.graphics.Rect;

/**
 * The still size taken while recording video of a given size.
 */
public class VideoSnapshotSize {
    public final Rect videoSize;
    public final Rect snapshotSize;

    public VideoSnapshotSize(Rect videoSize, Rect snapshotSize) {
        this.videoSize = videoSize;
        this.snapshotSize = snapshotSize;
    }

    @Override
    public String toString() {
        return String.format("(%sx%s,%sx%s)", videoSize.width(), videoSize.height(),
                snapshotSize.width(), snapshotSize.height());
    }
}

package com.velnenor.photopro.util;

import android.graphics.Rect;

/**
 * Coordinate conversions between screen areas.
 */
public final class CoordinateUtil {

    private CoordinateUtil() {
    }

    /**
     * Maps a position given in the source area onto the aligned area (scaled by the two areas'
     * sizes), and returns a width x height rectangle centred there, in the aligned area's own
     * coordinates (its top left corner at 0, 0), as the preview's view takes it. The rectangle is
     * moved back inside the aligned area where it would stick out, so a touch at the edge still
     * gives a whole area. Example: a 200x200 area for a touch at (10, 500) in the area
     * (0, 48, 1080, 1488) gives (0, 352, 200, 552).
     */
    public static Rect convertPositionToAligned(int x, int y, Rect source, Rect aligned,
            int width, int height) {
        int alignedX = x - source.left;
        int alignedY = y - source.top;
        if (source.width() > 0 && source.height() > 0) {
            alignedX = (int) ((long) alignedX * aligned.width() / source.width());
            alignedY = (int) ((long) alignedY * aligned.height() / source.height());
        }
        int left = alignedX - width / 2;
        int top = alignedY - height / 2;
        left = Math.max(0, Math.min(left, aligned.width() - width));
        top = Math.max(0, Math.min(top, aligned.height() - height));
        return new Rect(left, top, left + width, top + height);
    }
}

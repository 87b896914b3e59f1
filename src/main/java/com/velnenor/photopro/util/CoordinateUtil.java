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
     * sizes), and returns a width x height rectangle centred there. The rectangle is moved back
     * inside the aligned area where it would stick out, so a touch at the edge still gives a
     * whole area. Example: a 200x200 area for a touch at (10, 500) in the area (0, 0, 1080, 1440)
     * gives (0, 400, 200, 600).
     */
    public static Rect convertPositionToAligned(int x, int y, Rect source, Rect aligned,
            int width, int height) {
        int alignedX = x;
        int alignedY = y;
        if (source.width() > 0 && source.height() > 0) {
            alignedX = aligned.left + (int) ((long) (x - source.left) * aligned.width() / source.width());
            alignedY = aligned.top + (int) ((long) (y - source.top) * aligned.height() / source.height());
        }
        int left = alignedX - width / 2;
        int top = alignedY - height / 2;
        left = Math.max(aligned.left, Math.min(left, aligned.right - width));
        top = Math.max(aligned.top, Math.min(top, aligned.bottom - height));
        return new Rect(left, top, left + width, top + height);
    }
}

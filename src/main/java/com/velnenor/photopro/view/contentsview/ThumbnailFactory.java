/*
 * Builds a 96-pixel square thumbnail of one MediaStore item in three steps. The content resolver
 * loads a thumbnail near that size from the item's URI, ThumbnailUtils crops it to that exact
 * square, and ThumbnailUtil turns it by the item's orientation; a failure at any step gives null.
 */
package com.velnenor.photopro.view.contentsview;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Size;

import com.velnenor.photopro.view.contentsview.contents.Content;

import java.io.IOException;

/**
 * Makes the small square thumbnail of a content from MediaStore, turned upright.
 */
public class ThumbnailFactory {

    public static final int MICRO_THUMBNAIL_SIZE = 96;

    private ThumbnailFactory() {
    }

    /**
     * @return null when MediaStore has no thumbnail for it.
     */
    public static Bitmap createMicroThumbnail(Content.ContentInfo info, Context context) {
        if (info == null || info.mOriginalUri == null) {
            return null;
        }
        try {
            Bitmap bitmap = context.getContentResolver().loadThumbnail(info.mOriginalUri,
                    new Size(MICRO_THUMBNAIL_SIZE, MICRO_THUMBNAIL_SIZE), null);
            // The loaded bitmap need not be square or exactly 96 pixels, so the center crop fixes
            // it at 96 by 96 before turning, and a turn of 90 or 270 degrees then keeps the same
            // size.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, MICRO_THUMBNAIL_SIZE, MICRO_THUMBNAIL_SIZE);
            return ThumbnailUtil.rotateThumbnail(bitmap, info.mOrientation);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}

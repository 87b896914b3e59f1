package com.velnenor.photopro.view.contentsview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap steps for thumbnails.
 */
public class ThumbnailUtil {

    private ThumbnailUtil() {
    }

    /**
     * Turns the bitmap clockwise by degrees; 0 (or a null bitmap) returns it as it is.
     */
    public static Bitmap rotateThumbnail(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

package com.velnenor.photopro.util;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Converts rectangles between the sensor's active array and the view (screen) coordinates of
 * the preview surface.
 * <p>
 * The active array is in the sensor's landscape orientation; the view is portrait. Of the
 * active array, the preview shows the crop region (the zoomed area, the whole array when none
 * is set) trimmed, centred, to the preview's aspect ratio. That visible area is turned a quarter
 * clockwise onto the surface, and for the front camera also mirrored, as the preview shows it:
 * the back camera's sensor top edge becomes the view's right edge, the front camera's its left
 * edge.
 */
public final class PositionConverter {

    private static final PositionConverter sInstance = new PositionConverter();

    private boolean mIsFront;
    private Rect mSurfaceRect = new Rect();
    private Rect mPreviewSize = new Rect();
    private Rect mActiveArray = new Rect();
    private Rect mCropRegion;

    private PositionConverter() {
    }

    public static PositionConverter getInstance() {
        return sInstance;
    }

    /**
     * @param isFront whether the camera is the front one, whose preview is mirrored
     * @param surfaceRect the preview surface on the display
     * @param previewSize the preview size in portrait (width below height)
     * @param activeArray the sensor's active array
     */
    public synchronized void init(boolean isFront, Rect surfaceRect, Rect previewSize,
            Rect activeArray) {
        mIsFront = isFront;
        mSurfaceRect = new Rect(surfaceRect);
        mPreviewSize = new Rect(previewSize);
        mActiveArray = new Rect(activeArray);
        // A crop region of the previous camera does not apply to this one.
        mCropRegion = null;
    }

    public synchronized void setPreviewSize(int width, int height) {
        mPreviewSize = new Rect(0, 0, width, height);
    }

    public synchronized Rect getPreviewSize() {
        return new Rect(mPreviewSize);
    }

    public synchronized Rect getActiveArrayRect() {
        return new Rect(mActiveArray);
    }

    /**
     * @param cropRegion the crop region of the latest capture result, in active array
     *        coordinates
     */
    public synchronized void setCropRegion(Rect cropRegion) {
        mCropRegion = (cropRegion == null) ? null : new Rect(cropRegion);
    }

    /**
     * The centred part of the whole active array with the given aspect ratio, e.g. for 16:9 on a
     * 4000x3000 array (0, 375, 4000, 2625). The ratio may be given either way round.
     */
    public synchronized Rect getSurfaceRectInActiveArrayByAspectRatio(float aspectRatio) {
        float ratio = (aspectRatio < 1.0F) ? 1.0F / aspectRatio : aspectRatio;
        return trimToAspect(getWholeArray(), ratio);
    }

    /** Active array to view, through the current crop region. */
    public synchronized Rect convertFromActiveArrayToView(Rect rect) {
        return toView(rect, getVisibleArea(mCropRegion));
    }

    /** Active array to view, for the whole array as if not zoomed. */
    public synchronized Rect convertFromOriginalActiveArrayToView(Rect rect) {
        return toView(rect, getVisibleArea(null));
    }

    /** View to active array, through the current crop region. */
    public synchronized Rect convertFromViewToActiveArray(Rect rect) {
        Rect visible = getVisibleArea(mCropRegion);
        RectF normalized = normalize(rect, mSurfaceRect);
        // Inverse of toView: view (x, y) comes from sensor (y, 1 - x) for the back camera and
        // (1 - y, 1 - x) for the front camera.
        float u1 = mIsFront ? 1.0F - normalized.top : normalized.top;
        float u2 = mIsFront ? 1.0F - normalized.bottom : normalized.bottom;
        float v1 = 1.0F - normalized.left;
        float v2 = 1.0F - normalized.right;
        return denormalize(u1, v1, u2, v2, visible);
    }

    private Rect toView(Rect rect, Rect visible) {
        RectF normalized = normalize(rect, visible);
        // Sensor (u, v) shows at view (1 - v, u) for the back camera, (1 - v, 1 - u) mirrored.
        float x1 = 1.0F - normalized.top;
        float x2 = 1.0F - normalized.bottom;
        float y1 = mIsFront ? 1.0F - normalized.left : normalized.left;
        float y2 = mIsFront ? 1.0F - normalized.right : normalized.right;
        return denormalize(x1, y1, x2, y2, mSurfaceRect);
    }

    private Rect getWholeArray() {
        return new Rect(0, 0, mActiveArray.width(), mActiveArray.height());
    }

    /** The part of the active array that the preview shows. */
    private Rect getVisibleArea(Rect cropRegion) {
        Rect area = (cropRegion == null || cropRegion.isEmpty()) ? getWholeArray() : cropRegion;
        if (mPreviewSize.isEmpty()) {
            return new Rect(area);
        }
        // The preview size is portrait; on the sensor its long side is the width.
        float ratio = (float) Math.max(mPreviewSize.width(), mPreviewSize.height())
                / Math.min(mPreviewSize.width(), mPreviewSize.height());
        return trimToAspect(area, ratio);
    }

    private static Rect trimToAspect(Rect area, float ratio) {
        if (area.isEmpty()) {
            return new Rect(area);
        }
        int width = area.width();
        int height = area.height();
        if ((float) width / height > ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        int left = area.left + (area.width() - width) / 2;
        int top = area.top + (area.height() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    private static RectF normalize(Rect rect, Rect frame) {
        float width = Math.max(1, frame.width());
        float height = Math.max(1, frame.height());
        return new RectF((rect.left - frame.left) / width, (rect.top - frame.top) / height,
                (rect.right - frame.left) / width, (rect.bottom - frame.top) / height);
    }

    private static Rect denormalize(float x1, float y1, float x2, float y2, Rect frame) {
        int left = frame.left + Math.round(Math.min(x1, x2) * frame.width());
        int right = frame.left + Math.round(Math.max(x1, x2) * frame.width());
        int top = frame.top + Math.round(Math.min(y1, y2) * frame.height());
        int bottom = frame.top + Math.round(Math.max(y1, y2) * frame.height());
        return new Rect(left, top, right, bottom);
    }
}

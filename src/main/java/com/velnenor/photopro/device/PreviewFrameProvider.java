package com.velnenor.photopro.device;

import android.graphics.Rect;
import android.os.Handler;

import java.nio.ByteBuffer;

/**
 * A source of preview frames, delivered to registered callbacks on a handler chosen by the caller.
 */
public interface PreviewFrameProvider  {

    public interface OnPreviewFrameCallback  {
        /**
         * Frame bytes arrive together with their format code, and their dimensions are given as a
         * Rect.
         */
        public void onReceived(ByteBuffer data, int format, Rect size);
    }

    /**
     * Register PreviewFrameCallback for notification to receive preview frame.
     * @param previewFrameCallback a callback interface for getting the result
     *                             of obtaining preview frame.
     * @param handler a handler that is used to call the callback.
     */
    public void registerPreviewFrameCallback(OnPreviewFrameCallback previewFrameCallback,
            Handler handler);

    /**
     * Unregister PreviewFrameCallback not to take frame.
     * @param previewFrameCallback a callback interface for getting frame.
     */
    public void unregisterPreviewFrameCallback(OnPreviewFrameCallback previewFrameCallback);
}

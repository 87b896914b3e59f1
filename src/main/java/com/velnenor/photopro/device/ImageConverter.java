/*
 * Static entry points into the image_converter native library, for histogram extraction and
 * YUV_420_888 to NV21 conversion.
 */
package com.velnenor.photopro.device;

import java.nio.ByteBuffer;

/**
 * Wrapper for native image utilities.
 */
public class ImageConverter {

    static {
        // Runs once, when the class is first initialized; if the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown before any native method can be called.
        System.loadLibrary("image_converter");
    }

    public static native void getHistogramData(int[] histogram, int width, int height,
              ByteBuffer buffer, int rowStride, int pixelStride);

    public static native void convertFromYuv420_888ToNv21(byte[] nv21, int w, int h,
              ByteBuffer y, int ySkip, int yStride,
              ByteBuffer u, int uvSkip, int uvStride,
              ByteBuffer v, int vSkip, int vStride);
}

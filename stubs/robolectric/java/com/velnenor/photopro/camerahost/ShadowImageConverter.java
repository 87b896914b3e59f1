/*
 * Stand-in for the device's native image library (libimage_converter, which the app's
 * ImageConverter loads and which no build here has): a Robolectric shadow that does the same
 * conversions in Java, so YUV frames from the camera stand-in reach the thumbnail, histogram and
 * preview-frame (QR) paths. Registered in robolectric.properties, with ImageConverter as an
 * instrumented class.
 */
package com.velnenor.photopro.camerahost;

import com.velnenor.photopro.device.ImageConverter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(ImageConverter.class)
public class ShadowImageConverter {

    /** No library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Counts the luma of each pixel into histogram.length even bins. */
    @Implementation
    protected static void getHistogramData(int[] histogram, int width, int height,
            ByteBuffer buffer, int rowStride, int pixelStride) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = buffer.get(y * rowStride + x * pixelStride) & 0xFF;
                histogram[luma * histogram.length / 256]++;
            }
        }
    }

    /** Writes the Y plane, then V and U interleaved at half width and height (NV21). */
    @Implementation
    protected static void convertFromYuv420_888ToNv21(byte[] nv21, int w, int h,
            ByteBuffer y, int yRowStride, int yPixelStride,
            ByteBuffer u, int uRowStride, int uPixelStride,
            ByteBuffer v, int vRowStride, int vPixelStride) {
        int out = 0;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                nv21[out++] = y.get(row * yRowStride + col * yPixelStride);
            }
        }
        for (int row = 0; row < h / 2; row++) {
            for (int col = 0; col < w / 2; col++) {
                nv21[out++] = v.get(row * vRowStride + col * vPixelStride);
                nv21[out++] = u.get(row * uRowStride + col * uPixelStride);
            }
        }
    }
}

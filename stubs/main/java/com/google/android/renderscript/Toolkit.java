/*
 * Stand-in for the RenderScript Intrinsics Replacement Toolkit (not served by any registry): a
 * small Java replacement of the one conversion the app calls, YUV to an RGB bitmap.
 */
package com.google.android.renderscript;

import android.graphics.Bitmap;

public final class Toolkit {

    public static final Toolkit INSTANCE = new Toolkit();

    private Toolkit() {
    }

    /**
     * Converts a YUV image to an ARGB_8888 bitmap of sizeX by sizeY, with the BT.601 limited-range
     * coefficients that camera NV21 data uses.
     */
    public Bitmap yuvToRgbBitmap(byte[] inputArray, int sizeX, int sizeY, YuvFormat format) {
        if (format != YuvFormat.NV21) {
            throw new IllegalArgumentException("Unsupported YUV format " + format);
        }
        int frameSize = sizeX * sizeY;
        if (inputArray.length < frameSize + 2 * ((sizeX + 1) / 2) * ((sizeY + 1) / 2)) {
            throw new IllegalArgumentException("Input holds " + inputArray.length
                    + " bytes, too few for " + sizeX + "x" + sizeY);
        }
        int[] argb = new int[frameSize];
        int chromaStride = ((sizeX + 1) / 2) * 2;
        for (int y = 0; y < sizeY; y++) {
            int chromaRow = frameSize + (y / 2) * chromaStride;
            for (int x = 0; x < sizeX; x++) {
                int luma = (inputArray[y * sizeX + x] & 0xff) - 16;
                int chroma = chromaRow + (x / 2) * 2;
                int v = (inputArray[chroma] & 0xff) - 128;
                int u = (inputArray[chroma + 1] & 0xff) - 128;
                int c = 298 * Math.max(luma, 0);
                int r = clamp((c + 409 * v + 128) >> 8);
                int g = clamp((c - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((c + 516 * u + 128) >> 8);
                argb[y * sizeX + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, sizeX, sizeY, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}

/*
 * Stand-in for the RenderScript Intrinsics Replacement Toolkit's YUV layouts (the toolkit is not
 * served by any registry). Only the layout the app converts from.
 */
package com.google.android.renderscript;

public enum YuvFormat {
    /** A full-size Y plane followed by one interleaved V/U plane at half size in both directions. */
    NV21
}

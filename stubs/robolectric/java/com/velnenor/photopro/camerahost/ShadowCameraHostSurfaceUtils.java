/*
 * Stand-in for the camera hardware: what the platform reads from a surface's buffer queue.
 * An ImageReader's surface has the reader's format; any other surface (a preview
 * SurfaceTexture, the encoder's input) is an implementation-defined preview stream, as on a
 * device, so a deferred preview configuration accepts it.
 */
package com.velnenor.photopro.camerahost;

import android.graphics.ImageFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.hardware.camera2.utils.SurfaceUtils", isInAndroidSdk = false)
public class ShadowCameraHostSurfaceUtils {

    private static final int HAL_IMPLEMENTATION_DEFINED = 0x22;
    private static final int HAL_BLOB = 0x21;
    private static final int HAL_YCBCR_420_888 = 0x23;
    private static final int HAL_RAW16 = 0x20;

    @Implementation
    protected static int nativeDetectSurfaceType(Surface surface) {
        ShadowCameraHostImageReader reader = ShadowCameraHostImageReader.forSurface(surface);
        if (reader == null) {
            return HAL_IMPLEMENTATION_DEFINED;
        }
        switch (reader.getFormat()) {
            case ImageFormat.JPEG:
                return HAL_BLOB;
            case ImageFormat.YUV_420_888:
                return HAL_YCBCR_420_888;
            case ImageFormat.RAW_SENSOR:
                return HAL_RAW16;
            default:
                return reader.getFormat();
        }
    }
}

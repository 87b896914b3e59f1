package com.velnenor.photopro.device;

import android.graphics.Rect;
import android.util.Size;

import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.List;

/**
 * Picks the sizes that depend on what the platform outputs.
 */
public class PlatformDependencyResolver {

    /** The preview is at most full HD, except where focus magnification or HDR video needs more. */
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;
    private static final int MAX_MAGNIFIED_PREVIEW_WIDTH = 3840;
    private static final int MAX_MAGNIFIED_PREVIEW_HEIGHT = 2160;
    private static final float RATIO_TOLERANCE = 0.02f;

    private PlatformDependencyResolver() {
    }

    /**
     * The largest preview size of the camera with the aspect ratio of target and within the
     * preview limit. Video previews also stay within the video size. With no such size, target
     * itself scaled down into the limit.
     */
    public static Rect getOptimalPreviewSize(CameraInfo.CameraId cameraId, Rect target, boolean isVideo,
            VideoHdr videoHdr, boolean isFocusMagnification) {
        boolean large = isFocusMagnification || (isVideo && videoHdr == VideoHdr.HDR_ON);
        int maxWidth = large ? MAX_MAGNIFIED_PREVIEW_WIDTH : MAX_PREVIEW_WIDTH;
        int maxHeight = large ? MAX_MAGNIFIED_PREVIEW_HEIGHT : MAX_PREVIEW_HEIGHT;
        if (isVideo) {
            maxWidth = Math.min(maxWidth, target.width());
            maxHeight = Math.min(maxHeight, target.height());
        }
        float ratio = (float) target.width() / target.height();
        Rect best = null;
        List<Rect> sizes = PlatformCapability.getSupportedPreviewSizes(cameraId);
        for (Rect size : sizes) {
            if (size.width() > maxWidth || size.height() > maxHeight) {
                continue;
            }
            if (Math.abs((float) size.width() / size.height() - ratio) > RATIO_TOLERANCE) {
                continue;
            }
            if (best == null || size.width() * size.height() > best.width() * best.height()) {
                best = size;
            }
        }
        if (best != null) {
            return new Rect(best);
        }
        float scale = Math.min(1.0f, Math.min((float) maxWidth / target.width(), (float) maxHeight / target.height()));
        return new Rect(0, 0, Math.round(target.width() * scale), Math.round(target.height() * scale));
    }

    /** The size of the surface that shows the preview: the preview turned upright in portrait. */
    public static Size getSurfaceSize(Rect previewSize, boolean isLandscape) {
        return isLandscape ? new Size(previewSize.width(), previewSize.height())
                : new Size(previewSize.height(), previewSize.width());
    }
}

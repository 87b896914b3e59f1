package com.velnenor.photopro.device;

import android.graphics.Rect;
import android.util.Size;

import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;

/**
 * The settings a camera session is opened and configured with: the camera, the preview,
 * picture, video and video snapshot sizes, and the video and light modes. The controller fills
 * one per opened session and hands it to {@link CameraDeviceHandler#openCamera}; the device
 * states read it back through {@link CameraDeviceHandler#getParameters}.
 */
public class CameraParameters {

    /**
     * How steady the device is held, as the scene recognition reports it.
     */
    public enum DeviceStabilityCondition {
        MOTION,
        STABLE,
        WALK
    }

    private final CameraInfo.CameraId mCameraId;
    private Rect mPreviewSize = new Rect();
    private Rect mPictureSize = new Rect();
    private Size mSurfaceSize = new Size(0, 0);
    private Rect mVideoSnapshotSize = new Rect();
    private VideoSize mVideoSize = VideoSize.FULL_HD;
    private VideoHdr mVideoHdr = VideoHdr.HDR_OFF;
    private SlowMotion mSlowMotion = SlowMotion.OFF;
    private String mVideoStabilizer = "off";
    private String mFlashMode = "off";
    private String mBokehMode = "off";

    public CameraParameters(CameraInfo.CameraId cameraId) {
        mCameraId = cameraId;
    }

    public CameraInfo.CameraId getCameraId() {
        return mCameraId;
    }

    public Rect getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * The preview size also sizes the preview surface unless another surface size is set.
     */
    public CameraParameters setPreviewSize(Rect previewSize) {
        mPreviewSize = previewSize;
        if (mSurfaceSize.getWidth() == 0) {
            mSurfaceSize = new Size(previewSize.width(), previewSize.height());
        }
        return this;
    }

    public Rect getPictureSize() {
        return mPictureSize;
    }

    public CameraParameters setPictureSize(Rect pictureSize) {
        mPictureSize = pictureSize;
        return this;
    }

    public Size getSurfaceSize() {
        return mSurfaceSize;
    }

    public CameraParameters setSurfaceSize(Size surfaceSize) {
        mSurfaceSize = surfaceSize;
        return this;
    }

    public Rect getVideoSnapshotSize() {
        return mVideoSnapshotSize;
    }

    public CameraParameters setVideoSnapshotSize(Rect videoSnapshotSize) {
        mVideoSnapshotSize = videoSnapshotSize;
        return this;
    }

    public VideoSize getVideoSize() {
        return mVideoSize;
    }

    public CameraParameters setVideoSize(VideoSize videoSize) {
        mVideoSize = videoSize;
        return this;
    }

    public VideoHdr getVideoHdr() {
        return mVideoHdr;
    }

    public CameraParameters setVideoHdr(VideoHdr videoHdr) {
        mVideoHdr = videoHdr;
        return this;
    }

    public SlowMotion getSlowMotion() {
        return mSlowMotion;
    }

    public CameraParameters setSlowMotion(SlowMotion slowMotion) {
        mSlowMotion = slowMotion;
        return this;
    }

    /**
     * @return the stabilizer mode as the platform names it, e.g. "off" or "on".
     */
    public String getVideoStabilizer() {
        return mVideoStabilizer;
    }

    public CameraParameters setVideoStabilizer(String videoStabilizer) {
        mVideoStabilizer = videoStabilizer;
        return this;
    }

    /**
     * @return the flash mode, e.g. "off", "on", "auto" or "torch".
     */
    public String getFlashMode() {
        return mFlashMode;
    }

    public CameraParameters setFlashMode(String flashMode) {
        mFlashMode = flashMode;
        return this;
    }

    /**
     * @return "on" while the bokeh effect is requested, else "off".
     */
    public String getBokehMode() {
        return mBokehMode;
    }

    public CameraParameters setBokehMode(String bokehMode) {
        mBokehMode = bokehMode;
        return this;
    }

    @Override
    public String toString() {
        return "CameraParameters[" + mCameraId + ", preview=" + mPreviewSize.toShortString()
                + ", picture=" + mPictureSize.toShortString() + ", video=" + mVideoSize
                + ", hdr=" + mVideoHdr + ", slowMotion=" + mSlowMotion + ", flash=" + mFlashMode
                + ", bokeh=" + mBokehMode + "]";
    }
}

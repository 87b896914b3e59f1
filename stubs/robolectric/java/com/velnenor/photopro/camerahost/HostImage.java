/*
 * Stand-in for the camera hardware: one image made by the capture session stand-in, with
 * real pixel bytes in its planes.
 */
package com.velnenor.photopro.camerahost;

import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Holds one image's format, size, timestamp and byte-buffer planes as given, with transform and
 * scaling mode fixed at 0. Close invalidates the image once and returns it to its owning reader,
 * if one is set.
 */
class HostImage extends Image {

    private final int mFormat;
    private final int mWidth;
    private final int mHeight;
    private final long mTimestamp;
    private final Plane[] mPlanes;
    private ShadowCameraHostImageReader mOwner;

    HostImage(int format, int width, int height, long timestamp, Plane[] planes) {
        mFormat = format;
        mWidth = width;
        mHeight = height;
        mTimestamp = timestamp;
        mPlanes = planes;
        mIsImageValid = true;
    }

    void setOwner(ShadowCameraHostImageReader owner) {
        mOwner = owner;
    }

    @Override
    public int getFormat() {
        return mFormat;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return mPlanes;
    }

    @Override
    public void close() {
        if (mIsImageValid) {
            mIsImageValid = false;
            if (mOwner != null) {
                mOwner.release(this);
            }
        }
    }

    static class HostPlane extends Plane {
        private final ByteBuffer mBuffer;
        private final int mRowStride;
        private final int mPixelStride;

        HostPlane(ByteBuffer buffer, int rowStride, int pixelStride) {
            mBuffer = buffer;
            mRowStride = rowStride;
            mPixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return mRowStride;
        }

        @Override
        public int getPixelStride() {
            return mPixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return mBuffer;
        }
    }
}

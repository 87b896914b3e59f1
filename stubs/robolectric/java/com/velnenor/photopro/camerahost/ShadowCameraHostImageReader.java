/*
 * Stand-in for the camera hardware, part 2 of 4: image delivery. A Robolectric shadow of
 * ImageReader whose readers receive the images the capture session stand-in produces for
 * them (real JPEG bytes, YUV_420_888 or RAW16 planes), queue them and serve
 * acquireNextImage / acquireLatestImage within maxImages.
 */
package com.velnenor.photopro.camerahost;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

@Implements(ImageReader.class)
public class ShadowCameraHostImageReader extends ShadowImageReader {

    private static final Map<Surface, ShadowCameraHostImageReader> sReaders =
            Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject
    private ImageReader mReader;

    private final Deque<Image> mQueue = new ArrayDeque<>();
    private int mAcquired = 0;
    private boolean mClosed = false;

    /** The reader stand-in whose surface this is, or null for any other surface. */
    static ShadowCameraHostImageReader forSurface(Surface surface) {
        return sReaders.get(surface);
    }

    @Resetter
    public static void reset() {
        sReaders.clear();
    }

    @Implementation
    @Override
    protected Surface nativeGetSurface() {
        Surface surface = super.nativeGetSurface();
        sReaders.put(surface, this);
        return surface;
    }

    int getWidth() {
        return mReader.getWidth();
    }

    int getHeight() {
        return mReader.getHeight();
    }

    int getFormat() {
        return mReader.getImageFormat();
    }

    /** Queues an image and tells the reader's listener, as the platform does. */
    void deliver(HostImage image) {
        synchronized (mQueue) {
            if (mClosed) {
                return;
            }
            image.setOwner(this);
            mQueue.add(image);
        }
        ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                ReflectionHelpers.ClassParameter.from(Object.class, new WeakReference<>(mReader)));
    }

    void release(HostImage image) {
        synchronized (mQueue) {
            mAcquired = Math.max(0, mAcquired - 1);
        }
    }

    @Implementation
    protected Image acquireNextImage() {
        synchronized (mQueue) {
            if (mQueue.isEmpty()) {
                return null;
            }
            if (mAcquired >= mReader.getMaxImages()) {
                throw new IllegalStateException("maxImages (" + mReader.getMaxImages()
                        + ") has already been acquired, call #close before acquiring more.");
            }
            mAcquired++;
            return mQueue.poll();
        }
    }

    @Implementation
    protected Image acquireLatestImage() {
        synchronized (mQueue) {
            while (mQueue.size() > 1) {
                mQueue.poll();
            }
        }
        return acquireNextImage();
    }

    @Implementation
    @Override
    protected void close() {
        synchronized (mQueue) {
            mClosed = true;
            mQueue.clear();
        }
        super.close();
    }
}

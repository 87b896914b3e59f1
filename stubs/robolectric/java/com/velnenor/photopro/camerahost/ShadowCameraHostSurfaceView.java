/*
 * Stand-in for the display host (the window compositor): the buffer behind a SurfaceView. A
 * Robolectric shadow of SurfaceView whose holder, as on a device, creates a valid surface once
 * the view is shown in its window (surfaceCreated, then surfaceChanged), resizes it to the
 * size the app fixes (surfaceChanged), and destroys it when the view is hidden. A GLSurfaceView
 * gets the same through ShadowCameraHostGLSurfaceView.
 */
package com.velnenor.photopro.camerahost;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

@Implements(SurfaceView.class)
public class ShadowCameraHostSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView mRealView;

    private final HostSurfaceHolder mHolder = new HostSurfaceHolder();

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        mRealView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mHolder.update(mRealView.isShown(), mRealView.getWidth(), mRealView.getHeight());
                return true;
            }
        });
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return mHolder;
    }

    /** The holder of the view's buffer: a surface while the view is shown. */
    private final class HostSurfaceHolder implements SurfaceHolder {
        private final List<Callback> mCallbacks = new ArrayList<>();
        private final Rect mFrame = new Rect();
        private int mFixedWidth;
        private int mFixedHeight;
        private int mFormat = PixelFormat.OPAQUE;
        private SurfaceTexture mTexture;
        private Surface mSurface;
        private Bitmap mBitmap;

        void update(boolean shown, int viewWidth, int viewHeight) {
            int width = mFixedWidth > 0 ? mFixedWidth : viewWidth;
            int height = mFixedHeight > 0 ? mFixedHeight : viewHeight;
            if (mSurface != null && !shown) {
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.surfaceDestroyed(this);
                }
                mSurface.release();
                mTexture.release();
                mSurface = null;
                mTexture = null;
                return;
            }
            if (!shown || width <= 0 || height <= 0) {
                return;
            }
            boolean created = mSurface == null;
            if (created) {
                mTexture = new SurfaceTexture(false);
                mSurface = new Surface(mTexture);
            } else if (mFrame.width() == width && mFrame.height() == height) {
                return;
            }
            mFrame.set(0, 0, width, height);
            mTexture.setDefaultBufferSize(width, height);
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                if (created) {
                    callback.surfaceCreated(this);
                }
                callback.surfaceChanged(this, mFormat, width, height);
            }
        }

        @Override
        public void addCallback(Callback callback) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            mCallbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            // Always false, unlike SurfaceView's holder, which returns true while the
            // surfaceCreated and surfaceChanged callbacks run.
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
            mFixedWidth = width;
            mFixedHeight = height;
            mRealView.requestLayout();
            mRealView.invalidate();
        }

        @Override
        public void setSizeFromLayout() {
            setFixedSize(0, 0);
        }

        @Override
        public void setFormat(int format) {
            mFormat = format;
        }

        /**
         * Ignores the flag, unlike SurfaceView, which keeps the screen on while the view is shown.
         */
        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        /**
         * The dirty rect is ignored, and the canvas draws into a new off-screen bitmap rather than
         * the surface, so nothing drawn ever reaches the surface; unlockCanvasAndPost only drops
         * that bitmap and posts nothing.
         */
        @Override
        public Canvas lockCanvas(Rect dirty) {
            if (mSurface == null) {
                return null;
            }
            mBitmap = Bitmap.createBitmap(mFrame.width(), mFrame.height(), Bitmap.Config.ARGB_8888);
            return new Canvas(mBitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            mBitmap = null;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(mFrame);
        }

        @Override
        public Surface getSurface() {
            return mSurface;
        }
    }
}

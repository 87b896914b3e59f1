/*
 * Wraps a SurfaceView used as a camera preview target. It passes SurfaceHolder events to a single
 * LifeCycleCallback and layout size changes to an optional listener. initialize must run before
 * the view does anything: it clears the released flag, registers the holder callback and stores
 * the lifecycle callback, while release unregisters it and drops the callback. The holder callback
 * filters stale events, records the current surface size, marks the surface available for clear
 * and pins the surface frame rate when the surface is created. show, hide and isShown all treat a
 * released view as hidden.
 */
package com.velnenor.photopro.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.util.CamLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviewSurfaceView extends SurfaceView {

    // Refresh rate threshold used when choosing the surface frame rate.
    private static final float SURFACE_FRAME_RATE = 60.0f;

    /**
     * Optional listener, notified from onLayout only when the measured size differs from the last
     * one seen.
     */
    private OnViewSizeChangedListener mOnViewSizeChangedListener;
    /**
     * Last measured size; both values start at 0, so the first non-empty layout always notifies
     * the listener.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Reused by getRect, so every caller receives the same instance, which is overwritten on the
     * next call.
     */
    private Rect mSurfaceRect = new Rect();
    /**
     * Null until a valid surfaceCreated, and null again after surfaceDestroyed; getSurfaceSize
     * returns it as is.
     */
    private Size mSurfaceSize;
    /**
     * Read by clear and written by setSurfaceAvailability, both synchronized on this view, so
     * marking the surface unavailable waits for a clear that is already drawing.
     */
    private boolean mIsSurfaceAvailable = false;
    private SurfaceViewCallback mSurfaceViewCallback = new SurfaceViewCallback();
    private LifeCycleCallback mLifeCycleCallback = null;
    /**
     * Starts true, so show, hide and the holder callbacks do nothing until initialize is called.
     */
    private boolean mIsReleased = true;

    public interface OnViewSizeChangedListener {
        void onViewSizeChanged(int width, int height);
    }

    public interface LifeCycleCallback {
        void onSurfaceInitialized(PreviewSurfaceView view, int width, int height);
        void onSurfaceSizeChanged(PreviewSurfaceView view, int width, int height);
        void onSurfaceFinalized(PreviewSurfaceView view);
    }

    private class SurfaceViewCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Rect rect = holder.getSurfaceFrame();
            if (CamLog.DEBUG) CamLog.d("surfaceCreated(" + rect.width() + "," + rect.height() + ") : E");
            // The size here comes from the same surface frame that the check reads, so on this
            // path the check mainly rejects a callback that arrives after release.
            if (isInvalidSurfaceSize(rect.width(), rect.height())) {
                return;
            }
            // Availability is set before the frame rate and listener calls, so clear can draw as
            // soon as the listener receives the surface.
            setSurfaceAvailability(true);
            setSurfaceFrameRate(holder.getSurface());
            mSurfaceSize = new Size(rect.width(), rect.height());
            mLifeCycleCallback.onSurfaceInitialized(
                    PreviewSurfaceView.this, rect.width(), rect.height());
            if (CamLog.DEBUG) CamLog.d("surfaceCreated() : X");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (CamLog.DEBUG) CamLog.d("surfaceChanged(" + width + "," + height + ") : E");
            // Skips sizes that differ from the holder's current frame, so the recorded size and
            // the listener only see the frame the holder reports now.
            if (isInvalidSurfaceSize(width, height)) {
                return;
            }
            mSurfaceSize = new Size(width, height);
            mLifeCycleCallback.onSurfaceSizeChanged(PreviewSurfaceView.this, width, height);
            if (CamLog.DEBUG) CamLog.d("surfaceChanged() : X");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (CamLog.DEBUG) CamLog.d("surfaceDestroyed() : E");
            // Marked unavailable first; because this waits on the view's lock, a clear in progress
            // finishes before the surface is torn down.
            setSurfaceAvailability(false);
            mSurfaceSize = null;
            mLifeCycleCallback.onSurfaceFinalized(PreviewSurfaceView.this);
            if (CamLog.DEBUG) CamLog.d("surfaceDestroyed() : X");
        }

        /**
         * Returns true, after logging a warning, when the view is released or when the reported
         * width or height differs from the holder's current surface frame.
         */
        private boolean isInvalidSurfaceSize(int width, int height) {
            if (mIsReleased) {
                CamLog.w("Surface view has been destroyed");
                return true;
            }
            SurfaceHolder holder = getHolder();
            int expectedWidth = holder.getSurfaceFrame().width();
            if (width != expectedWidth) {
                CamLog.w("Surface width is not matched: expected = " + expectedWidth + " actual = "
                        + width);
                return true;
            }
            int expectedHeight = holder.getSurfaceFrame().height();
            if (height != expectedHeight) {
                CamLog.w("Surface height is not matched: expected = " + expectedHeight
                        + " actual = " + height);
                return true;
            }
            return false;
        }
    }

    public PreviewSurfaceView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Compares measured size rather than layout bounds, and only a change triggers the
        // listener, so repeated layouts at the same size stay silent.
        if (mViewWidth != getMeasuredWidth() || mViewHeight != getMeasuredHeight()) {
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
            if (mOnViewSizeChangedListener != null) {
                mOnViewSizeChangedListener.onViewSizeChanged(mViewWidth, mViewHeight);
            }
        }
    }

    public void show() {
        if (CamLog.DEBUG) CamLog.d("show()");
        if (!mIsReleased) {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (CamLog.DEBUG) CamLog.d("hide()");
        if (!mIsReleased) {
            setVisibility(GONE);
        }
    }

    @Override
    public boolean isShown() {
        // A released view reports itself as not shown even when its visibility is still VISIBLE.
        return !mIsReleased && (getVisibility() == VISIBLE);
    }

    public Rect getRect() {
        mSurfaceRect.set(getLeft(), getTop(), getRight(), getBottom());
        if (CamLog.DEBUG) CamLog.d("getRect() : Rect=" + mSurfaceRect.toString());
        return mSurfaceRect;
    }

    /**
     * Edits the existing layout params in place, so the view must already have layout params,
     * normally from being added to a parent.
     */
    public void resize(int width, int height) {
        if (CamLog.DEBUG) CamLog.d("resize() : Width=" + width + ", Height = " + height);
        ViewGroup.LayoutParams param =  this.getLayoutParams();
        param.width = width;
        param.height = height;
        setLayoutParams(param);
    }

    public void initialize(LifeCycleCallback callback) {
        if (CamLog.DEBUG) CamLog.d("initialize() : E");
        mIsReleased = false;
        // Starts invisible; a later call to show makes it visible.
        setVisibility(INVISIBLE);
        mLifeCycleCallback = callback;
        getHolder().addCallback(mSurfaceViewCallback);
        if (CamLog.DEBUG) CamLog.d("initialize() : X");
    }

    public void release() {
        if (CamLog.DEBUG) CamLog.d("release() : E");
        // The guard makes a second release harmless; the holder callback is removed before the
        // lifecycle callback is cleared.
        if (!mIsReleased) {
            getHolder().removeCallback(mSurfaceViewCallback);
            mIsReleased = true;
        }
        mLifeCycleCallback = null;
        if (CamLog.DEBUG) CamLog.d("release() : X");
    }

    /**
     * Paints the surface black once; lockCanvas may return null, in which case nothing is drawn or
     * posted.
     */
    public synchronized void clear() {
        if (mIsSurfaceAvailable) {
            SurfaceHolder holder = getHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Sets the surface frame rate to the lowest supported refresh rate above
     * {@link #SURFACE_FRAME_RATE}, or to the highest one if none is above it.
     *
     * @param surface The surface to set frame rate.
     */
    private void setSurfaceFrameRate(Surface surface) {
        DisplayManager displayManager = (DisplayManager)
                PhotoProApplication.getContext().getSystemService(Context.DISPLAY_SERVICE);
        final int defaultDisplay = Display.DEFAULT_DISPLAY;
        Display display = displayManager.getDisplay(defaultDisplay);
        if (display != null) {
            Display.Mode[] modes = display.getSupportedModes();
            if (modes.length > 0) {
                List<Float> frameRateList = new ArrayList<>();
                for (Display.Mode mode : modes) {
                    float frameRate = mode.getRefreshRate();
                    frameRateList.add(frameRate);
                }
                Collections.sort(frameRateList);
                // Try to set threshold frame rate, or set the biggest refresh rate.
                Float frameRate = null;
                for (Float supportedFrameRate : frameRateList) {
                    // The test is strictly greater: for refresh rates 60, 90 and 120 the choice is
                    // 90, while for 30 and 60 nothing passes, so the last sorted entry, 60, is
                    // used.
                    if (supportedFrameRate > SURFACE_FRAME_RATE) {
                        frameRate = supportedFrameRate;
                        break;
                    }
                }
                if (frameRate == null) {
                    frameRate = frameRateList.get((frameRateList.size() - 1));
                }
                surface.setFrameRate(frameRate, Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE);
            }
        }
    }

    public Surface asSurface() {
        if (CamLog.DEBUG) CamLog.d("asSurface()");
        return getHolder().getSurface();
    }

    public void setFixedSurfaceSize(int width, int height) {
        if (CamLog.DEBUG) CamLog.d("setFixedSurfaceSize(w:" + width + ", h:" + height + ")");
        getHolder().setFixedSize(width, height);
    }

    /**
     * Returns the size recorded by the holder callbacks, or null while no valid surface exists.
     */
    public Size getSurfaceSize() {
        return mSurfaceSize;
    }

    public void setOnViewSizeChangedListener(OnViewSizeChangedListener listener) {
        mOnViewSizeChangedListener = listener;
    }

    private synchronized void setSurfaceAvailability(boolean available) {
        mIsSurfaceAvailable = available;
    }
}

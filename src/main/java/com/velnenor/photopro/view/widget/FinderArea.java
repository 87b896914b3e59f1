/*
 * Each touch event goes to the scale detector, then the gesture detector, then a switch that
 * tracks down, move, up and cancel. The gesture detector gives taps and long press. The scale
 * detector gives pinch and sets mIsScaling, which stops drag moves and long press until the next
 * touch down or clearTouched. mIsTouched gates moves, release and cancel, so a touch is ended at
 * most once, by the finger or by clearTouched. Points are raw screen coordinates cut to whole
 * pixels.
 */
package com.velnenor.photopro.view.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * The touch area over the preview. It turns touches into finder gestures for its listener: touch
 * down, tap, double tap (only when asked for), long press, drag, release, cancel and pinch.
 */
public class FinderArea extends FrameLayout {

    public interface OnFinderAreaTouchListener {
        void onCaptureAreaTouched();

        void onCaptureAreaStopped();

        void onCaptureAreaSingleTapUp(Point point);

        void onCaptureAreaDoubleTapUp(Point point);

        void onCaptureAreaLongPressed(Point point);

        /**
         * @param current  where the finger is now.
         * @param previous where it was at the previous move.
         * @param down     where it came down.
         */
        void onCaptureAreaMoved(Point current, Point previous, Point down);

        void onCaptureAreaReleased(Point point);

        void onCaptureAreaCanceled();

        void onCaptureAreaIsReadyToScale();

        void onCaptureAreaScaled(float scaleFactor);
    }

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnFinderAreaTouchListener mListener;
    private boolean mNeedDetectDoubleTap;
    private boolean mIsTouched;
    private boolean mIsScaling;
    private Point mDownPoint;
    private Point mPreviousPoint;

    public FinderArea(Context context) {
        this(context, null);
    }

    public FinderArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Without double tap detection the tap is told at once on lift; with it,
                // onSingleTapConfirmed tells it later, so a single tap is not told twice.
                if (!mNeedDetectDoubleTap && mListener != null) {
                    mListener.onCaptureAreaSingleTapUp(toPoint(e));
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mNeedDetectDoubleTap && mListener != null) {
                    mListener.onCaptureAreaSingleTapUp(toPoint(e));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mNeedDetectDoubleTap && mListener != null) {
                    mListener.onCaptureAreaDoubleTapUp(toPoint(e));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // While mIsScaling holds, from the pinch's start to the next touch down, a long
                // press is dropped.
                if (!mIsScaling && mListener != null) {
                    mListener.onCaptureAreaLongPressed(toPoint(e));
                }
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Nothing clears this when the pinch ends; it stays true until the next
                // ACTION_DOWN or clearTouched, so the rest of that touch reports no drag moves.
                mIsScaling = true;
                if (mListener != null) {
                    mListener.onCaptureAreaIsReadyToScale();
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mListener != null) {
                    // The factor is relative to the previous scale event, not to the pinch's
                    // start, so a total zoom is the product of the factors told.
                    mListener.onCaptureAreaScaled(detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    public void setOnFinderAreaTouchListener(OnFinderAreaTouchListener listener) {
        mListener = listener;
    }

    /**
     * While a double tap is looked for, a single tap is told only once no second tap follows.
     */
    public void setNeedDetectDoubleTap(boolean need) {
        mNeedDetectDoubleTap = need;
    }

    /**
     * Forgets a touch in progress; its moves and release are no longer told.
     */
    public void clearTouched() {
        // Stopped is told only for a touch in progress; clearing mIsTouched then drops that
        // touch's later moves, release and cancel.
        if (mIsTouched && mListener != null) {
            mListener.onCaptureAreaStopped();
        }
        mIsTouched = false;
        mIsScaling = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on down means the view is not sent the rest of that gesture, and the
        // detectors see none of it.
        if (mListener == null) {
            return false;
        }
        // Feeding the scale detector first lets a move that starts a pinch set mIsScaling before
        // the switch, so that move is not reported as a drag.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        Point point = toPoint(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouched = true;
                mIsScaling = false;
                mDownPoint = point;
                mPreviousPoint = point;
                mListener.onCaptureAreaTouched();
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares whole pixels: a raw x moving from 100.2 to 100.7 gives 100 both times
                // and reports nothing.
                if (mIsTouched && !mIsScaling && !point.equals(mPreviousPoint)) {
                    mListener.onCaptureAreaMoved(point, mPreviousPoint, mDownPoint);
                    mPreviousPoint = point;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsTouched) {
                    mIsTouched = false;
                    mListener.onCaptureAreaReleased(point);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsTouched) {
                    mIsTouched = false;
                    mListener.onCaptureAreaCanceled();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Where the touch is on the screen, where the viewfinder looks for its preview. */
    private static Point toPoint(MotionEvent event) {
        // Raw coordinates are relative to the screen, so they do not depend on where this view
        // sits.
        return new Point((int) event.getRawX(), (int) event.getRawY());
    }
}

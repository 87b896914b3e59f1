/*
 * Draws a rectangle at the hand, mapped from detection-image coordinates to this view, and a
 * clockwise arc on it whose sweep follows mProgress. All three phases share one ValueAnimator.
 * Starting any phase cancels the running one without a callback, so only a phase that runs to its
 * end calls the listener. Nothing is drawn until updateFrame or startProceed sets a non-empty
 * frame.
 */
package com.velnenor.photopro.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame around a hand that the hand shutter follows. A ring fills around it while the gesture
 * is recognised (proceed), flashes when it is confirmed, and empties when it is given up (rewind);
 * the listener hears when each of these ends.
 */
public class GestureShutterView extends View {

    public interface AnimationStatusListener {
        void handleRewindFinished();

        void handleProceedFinished();

        void handleConfirmingFinished();
    }

    /**
     * Durations in milliseconds of the fill, the full-ring hold and the emptying.
     */
    private static final long PROCEED_MILLIS = 1000;
    private static final long CONFIRMING_MILLIS = 300;
    private static final long REWIND_MILLIS = 300;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();
    private AnimationStatusListener mListener;
    private ValueAnimator mAnimator;
    /**
     * Fraction of the ring drawn, from 0 to 1, set by the running animator.
     */
    private float mProgress;

    public GestureShutterView(Context context) {
        this(context, null);
    }

    public GestureShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(4f);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(Color.rgb(255, 140, 0));
        mProgressPaint.setStrokeWidth(8f);
    }

    public void setListener(AnimationStatusListener listener) {
        mListener = listener;
    }

    /**
     * @param frame the hand, in a detection image of detectionWidth x detectionHeight.
     */
    public void startProceed(Rect frame, int detectionWidth, int detectionHeight) {
        updateFrame(frame, detectionWidth, detectionHeight);
        animateProgress(0f, 1f, PROCEED_MILLIS, () -> mListener.handleProceedFinished());
    }

    public void updateFrame(Rect frame, int detectionWidth, int detectionHeight) {
        // A zero detection size would divide by zero; the call is ignored and the old frame stays.
        if (detectionWidth == 0 || detectionHeight == 0) {
            return;
        }
        // Each axis scales on its own: detection 640x480 on a 1080x1440 view gives 1.6875 and 3,
        // so a hand at left 100, top 50 is drawn at 168.75, 150.
        float scaleX = (float) getWidth() / detectionWidth;
        float scaleY = (float) getHeight() / detectionHeight;
        mFrame.set(frame.left * scaleX, frame.top * scaleY, frame.right * scaleX, frame.bottom * scaleY);
        invalidate();
    }

    public void startConfirming() {
        animateProgress(1f, 1f, CONFIRMING_MILLIS, () -> mListener.handleConfirmingFinished());
    }

    public void startRewind() {
        // Starts from the current progress, so a ring stopped at 0.4 shrinks from there rather
        // than jumping to full.
        animateProgress(mProgress, 0f, REWIND_MILLIS, () -> mListener.handleRewindFinished());
    }

    private void animateProgress(float from, float to, long millis, Runnable onEnd) {
        if (mAnimator != null) {
            // Listeners go first because cancel also ends the animator, which would otherwise
            // report the superseded phase as finished.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(from, to).setDuration(millis);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        canvas.drawRect(mFrame, mFramePaint);
        // The sweep starts at the top (-90 degrees) and grows clockwise: progress 0.25 covers 90
        // degrees of the oval inside the frame.
        canvas.drawArc(mFrame, -90f, 360f * mProgress, false, mProgressPaint);
    }
}

package com.velnenor.photopro.view.feedback;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.velnenor.photopro.R;

/**
 * Display capture progress.
 * 
 * This is similar to SelfTimerCountDownCircleView,
 * but for use of capture progress, they are separated.
 */
public class CaptureProgressCircleView extends View {

    /**
     * Callback of progress update.
     */
    public interface AnimationProgressListener {
        /**
         * Called when animation progress.
         *
         * @param timeInSeconds Seconds passed the timer started.
         */
        void onProgressUpdate(final long timeInSeconds);
    }

    /**
     * Reports progress to the listener at most once per whole elapsed second.
     */
    private class ValueAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Only starts at zero when setDuration creates a new updater; starting again reuses the
         * old count.
         */
        private long mLastUpdateTimeInSeconds = 0;

        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            // Redraw on every frame so the arc follows the animated sweep angle.
            invalidate();

            if (mAnimationProgressListener != null && animation != null) {
                final long animationTime = animation.getCurrentPlayTime();
                // Play time is in milliseconds, so 2500 becomes 2; the interpolator shapes the arc
                // but not these ticks.
                final long timeInSeconds = animationTime / 1000;
                // A strict comparison: second 0 is never reported, and each later second only
                // once, e.g. 1 at 1000 ms, 2 at 2000 ms.
                if (timeInSeconds > mLastUpdateTimeInSeconds) {
                    mLastUpdateTimeInSeconds = timeInSeconds;
                    mAnimationProgressListener.onProgressUpdate(timeInSeconds);
                }
            }
        }
    }

    private static final float ANIMATION_VALUE_START = 0;
    private static final float ANIMATION_VALUE_END = 360;
    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the arc at the top.
     */
    private static final float ARC_START_ANGLE = -90;
    private static final float ARC_SWEEP_ANGLE_FULL = 360;

    private ValueAnimator mValueAnimator = null;
    protected int mCountdownCircleRadius;
    protected int mCountdownCircleStrokeWidth;
    protected Paint mPaint;

    private boolean mIsCanceled;
    private AnimationProgressListener mAnimationProgressListener;

    public static final String TAG = "SelfTimerCountDownCircleView";

    /**
     * Constructor.
     *
     * @param context on instantiated.
     * @param attrs unsed now.
     */
    public CaptureProgressCircleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // setValue must run before the paint is built, because the stroke width comes from it.
        init();
    }

    /**
     * Init the values.
     */
    protected void init() {
        setValue();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);

        // Set stroke width of paint
        mPaint.setStrokeWidth(mCountdownCircleStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.viewfinder_countdown_circle_color, null));
    }

    /**
     * Set values.
     */
    protected void setValue() {
        mCountdownCircleRadius = getResources().getDimensionPixelSize(
                R.dimen.viewfinder_countdown_outside_diameter) / 2;
        // The ring's thickness, e.g. (100 - 80) / 2 = 10 px for an inside diameter of 80.
        mCountdownCircleStrokeWidth = (getResources().getDimensionPixelSize(
                R.dimen.viewfinder_countdown_outside_diameter)
                        - getResources().getDimensionPixelSize(
                                R.dimen.viewfinder_countdown_inside_diameter)) / 2;
    }

    /**
     * Set animator.
     *
     * @param duration duration of animation.
     */
    private void setAnimator(final int duration) {

        // The animated value is the sweep in degrees, from none to a full circle.
        mValueAnimator = ValueAnimator.ofFloat(ANIMATION_VALUE_START, ANIMATION_VALUE_END);
        mValueAnimator.setInterpolator(new DecelerateInterpolator());

        // set duration
        mValueAnimator.setDuration(duration);
        // Each call makes a fresh updater, so the reported seconds restart from zero.
        mValueAnimator.addUpdateListener(new ValueAnimationUpdater());
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawArc(canvas);
    }

    /**
     * Perform the drawing of the arc in multiple frames.
     *
     * @param canvas The canvas to draw the arc.
     */
    private void drawArc(final Canvas canvas) {
        // Nothing is drawn until setDuration has created the animator.
        if (mValueAnimator != null) {
            if (mValueAnimator.getAnimatedValue() != null
                    && mValueAnimator.isRunning()) {
                final float arcSweepAngle = (float) mValueAnimator.getAnimatedValue();
                canvas.drawArc(calculateArcOvalRect(canvas), ARC_START_ANGLE, arcSweepAngle,
                        false, mPaint);
            } else if (!mIsCanceled) {

                // Maximum value needs to be forced to draw,
                // as the last value might not be reached on the last frame.
                canvas.drawArc(calculateArcOvalRect(canvas), ARC_START_ANGLE, ARC_SWEEP_ANGLE_FULL,
                        false, mPaint);
            }
        }
    }

    /**
     * Calculate the position and dimension of the Arc's oval rectangle.
     *
     * @param canvas The canvas that is being used to draw the oval.
     * @return a RectF object that have values of the oval dimension.
     */
    private RectF calculateArcOvalRect(final Canvas canvas) {
        // The stroke is centred on the path, so the radius moves in by half the width: 50 - 10 / 2
        // = 45, putting the ring between 40 and 50 px.
        final float arcRadius = mCountdownCircleRadius - mCountdownCircleStrokeWidth / 2;
        final float centerX = canvas.getWidth() / 2f;
        final float centerY = canvas.getHeight() / 2f;
        return new RectF(centerX - arcRadius, centerY - arcRadius,
                centerX + arcRadius, centerY + arcRadius);
    }

    /**
     * Set duration
     *
     * @param duration duration of animation (msec)
     */
    public void setDuration(final int duration) {
        setAnimator(duration);
    }

    /**
     * cancel animation
     */
    public void cancelAnimation() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.end();
            mIsCanceled = true;
        }
    }

    /**
     * start animation
     */
    public void startAnimation() {
        // A running animation is not restarted; starting clears the cancel flag so the full circle
        // shows at the end.
        if (mValueAnimator != null && !mValueAnimator.isRunning()) {
            mValueAnimator.start();
            mIsCanceled = false;
        }
    }

    /**
     * Set listener to get the timing of the progress.
     *
     * @param listener to get called on animation progress.
     */
    public void setAnimationProgressListener(final AnimationProgressListener listener) {
        mAnimationProgressListener = listener;
    }
}

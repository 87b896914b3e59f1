/*
 * Draws the self-timer ring as an arc whose sweep shrinks from a full circle to nothing over the
 * count-down. init sizes and colours the paint from dimension resources. start builds a linear
 * animator that invalidates the view on every frame, and onDraw reads the animator's current value
 * as the sweep. cancel drops the animator, so the next draw shows no ring.
 */
package com.velnenor.photopro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velnenor.photopro.R;

/**
 * The ring of the self-timer count-down: it empties over the count-down's length.
 */
public class SelfTimerCountDownCircleView extends View {

    /**
     * Canvas angles put 0 at three o'clock and grow clockwise, so -90 starts the arc at twelve
     * o'clock.
     */
    private static final float ARC_START_ANGLE = -90;

    protected int mCountdownCircleRadius;
    protected int mCountdownCircleStrokeWidth;
    protected Paint mPaint;
    private ValueAnimator mValueAnimator;
    private boolean mIsCounterClockwise;

    public SelfTimerCountDownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * setValue has to run before the paint is built, because the stroke width comes from
     * mCountdownCircleStrokeWidth.
     */
    protected void init(Context context) {
        setValue();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mCountdownCircleStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.viewfinder_countdown_circle_color, null));
    }

    protected void setValue() {
        mCountdownCircleRadius = getResources().getDimensionPixelSize(
                R.dimen.viewfinder_countdown_outside_diameter) / 2;
        // The stroke is the ring's thickness, half the gap between the outer and inner diameters;
        // an outer diameter of 120 px and an inner one of 100 px give radius 60 and stroke 10.
        mCountdownCircleStrokeWidth = (getResources().getDimensionPixelSize(
                R.dimen.viewfinder_countdown_outside_diameter)
                - getResources().getDimensionPixelSize(R.dimen.viewfinder_countdown_inside_diameter)) / 2;
    }

    /**
     * @param counterClockwise the ring empties the other way, as a mirror image.
     */
    public void start(int durationMillis, boolean counterClockwise) {
        // Cancelling first keeps an earlier animator from going on invalidating the view after a
        // restart.
        cancel();
        mIsCounterClockwise = counterClockwise;
        mValueAnimator = ValueAnimator.ofFloat(360f, 0f);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setDuration(durationMillis);
        // The listener only asks for a redraw; onDraw pulls the current sweep from the animator
        // itself.
        mValueAnimator.addUpdateListener(animation -> invalidate());
        mValueAnimator.start();
    }

    public void cancel() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            // With no animator, onDraw returns early, so the invalidate below clears the ring.
            mValueAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mValueAnimator == null) {
            return;
        }
        float sweep = (float) mValueAnimator.getAnimatedValue();
        // A stroke is centred on its path, so the oval is inset by half the stroke to keep the
        // ring's outer edge on the radius; radius 60 and stroke 10 give an oval of radius 55,
        // painted from 50 to 60.
        float inset = mCountdownCircleStrokeWidth / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - mCountdownCircleRadius + inset, cy - mCountdownCircleRadius + inset,
                cx + mCountdownCircleRadius - inset, cy + mCountdownCircleRadius - inset);
        // A negative sweep draws counter-clockwise from the top; at sweep 180 the clockwise arc
        // runs down the right side and the mirrored one down the left.
        canvas.drawArc(oval, ARC_START_ANGLE, mIsCounterClockwise ? -sweep : sweep, false, mPaint);
    }
}

package com.velnenor.photopro.view.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that only reacts to gestures starting on or near the thumb. A tap elsewhere on the
 * track does not move the value.
 */
public class SliderView extends AppCompatSeekBar {

    private final RectF mBounds = new RectF();
    private int mScaledTouchSlopHalf;
    private boolean mIsThumbTouchDown = false;

    /**
     * Simply call a {@linkplain #SliderView(android.content.Context, android.util.AttributeSet, int)}
     * with only first parameter and the other parameters are default value.
     *
     * @param context the context conveys the basic information of this process.
     */
    public SliderView(Context context) {
        this(context, null);
    }

    /**
     * Simply call a {@linkplain #SliderView(android.content.Context, android.util.AttributeSet, int)}
     * with the given parameters and the other parameter is default value.
     *
     * @param context the context conveys the basic information of this process.
     */
    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Simply call a {@linkplain androidx.appcompat.widget.AppCompatSeekBar#AppCompatSeekBar(android.content.Context, android.util.AttributeSet, int)}
     *
     * @param context the context conveys the basic information of this process.
     */
    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final ViewConfiguration vc = ViewConfiguration.get(context);
        // Holds the full scaled touch slop, which is added on every side of the thumb bounds.
        mScaledTouchSlopHalf = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a thumb there is no hit area, so every touch is refused.
        if (getThumb() == null) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mBounds.set(getThumb().getBounds());
            mBounds.offset(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            // For example, a 40x40 thumb with a slop of 16 gets a 72x72 hit area.
            mBounds.left -= mScaledTouchSlopHalf;
            mBounds.top -= mScaledTouchSlopHalf;
            mBounds.right += mScaledTouchSlopHalf;
            mBounds.bottom += mScaledTouchSlopHalf;

            if (mBounds.contains(event.getX(), event.getY())) {
                mIsThumbTouchDown = true;
            } else {
                // Refusing the DOWN event means the rest of this gesture is not delivered to this
                // view.
                return false;
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves belonging to a gesture that began off the thumb are refused.
            if (!mIsThumbTouchDown) {
                return false;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mIsThumbTouchDown) {
                mIsThumbTouchDown = false;
            } else {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }
}

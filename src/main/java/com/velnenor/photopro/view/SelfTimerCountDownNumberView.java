/*
 * Shows one decimal digit of the seconds left as a drawable taken from DIGITS. start rounds the
 * duration up to whole seconds and runs an integer animator from that count down to 0 over the
 * same duration. Its listener calls setImage each time the integer changes, and setImage picks the
 * tens or the ones digit as setTenDigit chose. An icon id set before start replaces the digits
 * with that single icon.
 */
package com.velnenor.photopro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.velnenor.photopro.R;

/**
 * One digit of the self-timer count-down, the tens or the ones, counting the seconds left. An
 * icon of the self-timer, when it has one, shows in place of the digits.
 */
public class SelfTimerCountDownNumberView extends AppCompatImageView {

    /**
     * Indexed by digit value, so the entries must stay in order from 0 to 9.
     */
    private static final int[] DIGITS = {
            R.drawable.external_display_selftimer_countdown_0_icn,
            R.drawable.external_display_selftimer_countdown_1_icn,
            R.drawable.external_display_selftimer_countdown_2_icn,
            R.drawable.external_display_selftimer_countdown_3_icn,
            R.drawable.external_display_selftimer_countdown_4_icn,
            R.drawable.external_display_selftimer_countdown_5_icn,
            R.drawable.external_display_selftimer_countdown_6_icn,
            R.drawable.external_display_selftimer_countdown_7_icn,
            R.drawable.external_display_selftimer_countdown_8_icn,
            R.drawable.external_display_selftimer_countdown_9_icn,
    };

    protected int mCurrentCount;
    protected boolean mIsTenDigit;
    /**
     * -1 means no icon, so the digits are drawn.
     */
    protected int mCountDownIconId = -1;
    protected ValueAnimator mValueAnimator;

    public SelfTimerCountDownNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTenDigit(boolean isTenDigit) {
        mIsTenDigit = isTenDigit;
    }

    public void setCountDownIconId(int iconId) {
        mCountDownIconId = iconId;
    }

    /**
     * Shows the whole seconds of durationMillis, then counts them down.
     */
    public void start(int durationMillis) {
        cancel();
        // Ceiling division to whole seconds: 2500 ms gives 3, 10000 gives 10 and 0 gives 0.
        mCurrentCount = (durationMillis + 999) / 1000;
        setImage();
        mValueAnimator = ValueAnimator.ofInt(mCurrentCount, 0);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setDuration(durationMillis);
        // The listener sees the integer values the animator computes, and it only updates the
        // image when the value changes.
        mValueAnimator.addUpdateListener(animation -> {
            int count = (int) animation.getAnimatedValue();
            // 0 is never passed on, so when the animator ends the last non-zero digit stays on
            // screen; repeated values skip loading the same image again.
            if (count != mCurrentCount && count > 0) {
                mCurrentCount = count;
                setImage();
            }
        });
        mValueAnimator.start();
    }

    public void cancel() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            // The image is left unchanged, so the last digit shown stays visible.
            mValueAnimator = null;
        }
    }

    /**
     * Shows the digit of mCurrentCount that this view stands for; the tens view is gone below 10.
     */
    protected void setImage() {
        if (mCountDownIconId != -1) {
            // With an icon, the ones view shows it and the tens view gets resource 0, which leaves
            // it with no image.
            setImageResource(mIsTenDigit ? 0 : mCountDownIconId);
            return;
        }
        if (mIsTenDigit) {
            setVisibility(mCurrentCount > 9 ? View.VISIBLE : View.GONE);
            // A count of 12 shows 1 here and 2 in the ones view; % 10 keeps the index inside
            // DIGITS for counts of 100 or more.
            setImageResource(DIGITS[(mCurrentCount / 10) % 10]);
        } else {
            setImageResource(DIGITS[mCurrentCount % 10]);
        }
    }
}

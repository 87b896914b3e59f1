package com.velnenor.photopro.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.SelfTimerInterface;

/**
 * The self-timer count-down over the viewfinder: a ring that empties and the seconds left. Its
 * ring and digit views may be given as children in a layout (the first digit is the tens);
 * otherwise it makes its own, on a base (selftimer_countdown_base) that turns with the UI.
 */
public class SelfTimerCountDownView extends ConstraintLayout {

    private SelfTimerCountDownCircleView mCircle;
    private SelfTimerCountDownNumberView mTens;
    private SelfTimerCountDownNumberView mOnes;
    private int mDurationMillis;

    public SelfTimerCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts(this);
        FrameLayout base = findViewById(R.id.selftimer_countdown_base);
        if (base == null) {
            base = new FrameLayout(getContext());
            base.setId(R.id.selftimer_countdown_base);
            addView(base, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mCircle == null) {
            mCircle = new SelfTimerCountDownCircleView(getContext(), null);
            base.addView(mCircle, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        if (mOnes == null) {
            LinearLayout digits = new LinearLayout(getContext());
            mTens = new SelfTimerCountDownNumberView(getContext(), null);
            mOnes = new SelfTimerCountDownNumberView(getContext(), null);
            digits.addView(mTens);
            digits.addView(mOnes);
            base.addView(digits, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (mTens != null) {
            mTens.setTenDigit(true);
        }
    }

    private void findParts(View view) {
        if (view instanceof SelfTimerCountDownCircleView && mCircle == null) {
            mCircle = (SelfTimerCountDownCircleView) view;
        } else if (view instanceof SelfTimerCountDownNumberView) {
            if (mTens == null) {
                mTens = (SelfTimerCountDownNumberView) view;
            } else {
                mOnes = (SelfTimerCountDownNumberView) view;
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findParts(group.getChildAt(i));
            }
        }
    }

    /**
     * The self-timer whose count-down is shown next.
     */
    public void setSelfTimer(SelfTimerInterface selfTimer) {
        mDurationMillis = selfTimer.getDurationInMillisecond();
        mTens.setCountDownIconId(selfTimer.getCountDownIconId());
        mOnes.setCountDownIconId(selfTimer.getCountDownIconId());
    }

    /**
     * @param isFront the front camera shows the ring turning the other way, as in a mirror.
     */
    public void startSelfTimerCountDownAnimation(boolean isFront) {
        mCircle.start(mDurationMillis, isFront);
        mTens.start(mDurationMillis);
        mOnes.start(mDurationMillis);
    }

    public void cancelSelfTimerCountDownAnimation() {
        mCircle.cancel();
        mTens.cancel();
        mOnes.cancel();
    }

    /**
     * @param orientation a Configuration orientation; the count stays upright in it.
     */
    public void setOrientation(int orientation) {
        setRotation(orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : -90);
    }
}

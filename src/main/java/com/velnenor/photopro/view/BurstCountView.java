package com.velnenor.photopro.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows burst capturing count on the live view.
 * Include a animator to fade out itself.
 */
public class BurstCountView extends AppCompatTextView {
    private final ObjectAnimator mFadeOutAnimator;

    public BurstCountView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden; update() is what first shows the count.
        setVisibility(INVISIBLE);
        mFadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        mFadeOutAnimator.setDuration(1000);
        // The fade ends or is cancelled in both cases below, and either way the view is hidden
        // with its alpha reset to 1. The next update() then shows at full opacity.
        mFadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                updateVisibility();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateVisibility();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            private void updateVisibility() {
                BurstCountView.this.setVisibility(INVISIBLE);
                BurstCountView.this.setAlpha(1f);
            }
        });

    }

    /**
     * update burst count text. show on UI live view.
     *
     * @param count count number to be set.
     */
    public void update(final int count) {
        setText(String.valueOf(count));
        // Cancelling runs the listener, which makes the view invisible. The visibility check below
        // then shows it again at full alpha.
        if (mFadeOutAnimator.isRunning()) {
            mFadeOutAnimator.cancel();
        }

        if (getVisibility() != VISIBLE) {
            setAlpha(1f);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Fade out burst count text over 1 second.
     */
    public void hide() {
        // A second hide() while the fade runs is ignored, so the fade is not restarted from full
        // opacity.
        if (getVisibility() == VISIBLE && !mFadeOutAnimator.isRunning()) {
            mFadeOutAnimator.start();
        }
    }

    /**
     * Hide burst count text immediately
     */
    public void hideImmediately() {
        // Cancelling already hides the view through the listener, so the check below may find
        // nothing left to do.
        if (mFadeOutAnimator.isRunning()) {
            mFadeOutAnimator.cancel();
        }
        if (getVisibility() != INVISIBLE) {
            setAlpha(1f);
            setVisibility(INVISIBLE);
        }
    }
}

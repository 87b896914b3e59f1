package com.velnenor.photopro.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velnenor.photopro.R;

/**
 * Display capture progress.
 * You can update progress notification by {@link #setAnimationProgressListener}.
 *
 * @see CaptureProgressCircleView
 */
public class CaptureProgressView extends FrameLayout {

    /**
     * Both views are null until onFinishInflate, so the public methods must not be called before
     * inflation.
     */
    private View mLayout;
    private CaptureProgressCircleView mCircleView;
    private CaptureProgressCircleView.AnimationProgressListener mAnimationProgressListener;

    /**
     * Constructor.
     *
     * @param context on instantiated.
     * @param attrs unsed now.
     */
    public CaptureProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mLayout = findViewById(R.id.capture_progress_layout);
        mCircleView = (CaptureProgressCircleView) findViewById(R.id.capture_progress_circle);
    }

    /**
     * Start animation. You can get progress by setting {@link #setAnimationProgressListener }
     */
    public void startAnimation() {
        mLayout.setVisibility(View.VISIBLE);

        // The listener is handed over only here, so it must be set before startAnimation to take
        // effect for that run.
        if (mAnimationProgressListener != null) {
            mCircleView.setAnimationProgressListener(mAnimationProgressListener);
        }

        mCircleView.startAnimation();
    }

    /**
     * Cancel animation.
     */
    public void cancelAnimation() {
        mLayout.setVisibility(View.GONE);

        // Only the circle view's reference is cleared; the stored listener is handed over again on
        // the next start.
        mCircleView.setAnimationProgressListener(null);

        mCircleView.cancelAnimation();
    }

    /**
     * Set duration of animation.
     *
     * @param duration duration of animation.
     */
    public void setDuration(final int duration) {
        // Must be called before startAnimation, or the circle view has no animator and does not
        // start.
        mCircleView.setDuration(duration);
    }

    /**
     * Set listener that becomes called on progress updated.
     *
     * @param listener to get called on animation progress.
     */
    public void setAnimationProgressListener(
            final CaptureProgressCircleView.AnimationProgressListener listener) {
        mAnimationProgressListener = listener;
    }
}

/*
 * Animates the presenter's layout ratio between 0 and 1 over 200 ms, easing in and out, and keeps
 * at most one animator in the field at a time. open runs only when the presenter reports closed,
 * and close runs only when it reports opened. Each cancels any animator in flight before starting
 * a new one. closeImmediately skips animation and applies 0 at once.
 */
package com.velnenor.photopro.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Animation manager for the zoom scroller.
 * This class manages animation progress with [ZoomScrollerPresenter] and [ValueAnimator].
 */
internal class AnimationManager(private val presenter: ZoomScrollerPresenter) {

    private var animator: ValueAnimator? = null

    fun open() {
        if (!presenter.isClosed()) {
            return
        }
        // Cancelling a running animator also fires its onAnimationEnd, which clears the field
        // before the new animator is assigned on the next line.
        animator?.cancel()
        animator = buildAnimator(0f, 1f).apply { start() }
    }

    fun close() {
        if (!presenter.isOpened()) {
            return
        }
        animator?.cancel()
        animator = buildAnimator(1f, 0f).apply { start() }
    }

    /**
     * Built without a target, so the only effect is that each frame passes the eased value to
     * applyLayoutRatio.
     */
    private fun buildAnimator(start: Float, end: Float) = ObjectAnimator.ofFloat(start, end).apply {
        duration = ANIMATION_DURATION
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            presenter.applyLayoutRatio(it.animatedValue as Float)
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Clears the field when the animation finishes or is cancelled.
                animator = null
            }
        })
    }

    fun closeImmediately() {
        animator?.cancel()
        animator = null
        // Applied directly, so the presenter's layout jumps to ratio 0 with no in-between frames.
        presenter.applyLayoutRatio(0f)
    }

    companion object {
        const val ANIMATION_DURATION = 200L
    }
}

package com.velnenor.photopro.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * This widget represents image button to be pushed.
 */
public class PushImageButton extends AppCompatImageButton {

    /**
     * This interface should be implemented when a view is pushed.
     *
     * When you want to know image button is pushed, you have to implement this
     * interface and set to a PushImageButton.
     *
     * @see PushImageButton#setOnPressListener(OnPressListener)
     */
    public interface OnPressListener {
        void onPress(View v);
    }

    /**
     * This interface should be implemented when a view is released.
     *
     * When you want to know image button is released, you have to implement this
     * interface and set to a PushImageButton.
     *
     * @see PushImageButton#setOnReleaseListener(OnReleaseListener)
     */
    public interface OnReleaseListener {
        void onRelease(View v);
    }

    /**
     * Either listener may be null; a null listener is skipped.
     */
    private OnPressListener mOnPressListener;
    private OnReleaseListener mOnReleaseListener;

    /**
     * Simply call a {@linkplain #PushImageButton(android.content.Context, android.util.AttributeSet, int)}
     * with only first parameter and the other parameters are default value.
     *
     * @param context the context conveys the basic information of this process.
     */
    public PushImageButton(Context context) {
        this(context, null);
    }

    /**
     * Simply call a {@linkplain #PushImageButton(android.content.Context, android.util.AttributeSet, int)}
     * with the given parameters and the other parameter is default value.
     *
     * @param context the context conveys the basic information of this process.
     */
    public PushImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Simply call a {@linkplain androidx.appcompat.widget.AppCompatImageButton#AppCompatImageButton(android.content.Context, android.util.AttributeSet, int)}
     *
     * @param context the context conveys the basic information of this process.
     */
    public PushImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are updated first, then exactly one listener runs per call. onPress runs for a true
     * value and onRelease for a false one. Release therefore fires on any setPressed(false), not
     * only when a finger lifts, and may repeat if the same state is set again.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (mOnPressListener != null && pressed) {
            mOnPressListener.onPress(this);
        }
        if (mOnReleaseListener != null && !pressed) {
            mOnReleaseListener.onRelease(this);
        }
    }

    /**
     * Sets a callback which will be called whenever the user push in this view.
     *
     * @param listener push listener.
     */
    public void setOnPressListener(OnPressListener listener) {
        mOnPressListener = listener;
    }

    /**
     * Sets a callback which will be called whenever the user release in this view.
     *
     * @param listener release listener.
     */
    public void setOnReleaseListener(OnReleaseListener listener) {
        mOnReleaseListener = listener;
    }
}

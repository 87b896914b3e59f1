package com.velnenor.photopro.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The Button can communicate down/up status.
 */
public class PressButton extends AppCompatImageButton {

    private OnPressButtonEventListener mOnPressButtonEventListener;

    public PressButton(Context context) {
        this(context, null);
    }

    public PressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Listener for press state changes of the button.
     */
    public interface OnPressButtonEventListener {
        /**
         * Called when {@link PressButton} down/up event is executed.
         *
         * @param v View of target button.
         * @param press Whether the button pressed to be down state.
         */
        void onPress(View v ,boolean press);
    }

    /**
     * Reports both down (true) and up (false) to the listener, after the base class has dispatched
     * the state.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);

        if (mOnPressButtonEventListener != null) {
            mOnPressButtonEventListener.onPress(this, pressed);
        }
    }

    /**
     * Set press event listener.
     *
     * @param listener Listener to set.
     */
    public void setOnPressButtonEventListener(
            OnPressButtonEventListener listener) {
        mOnPressButtonEventListener = listener;
        // The button is clickable only while a listener is set, so press events arrive only when
        // someone listens; a null listener makes it non-clickable.
        if (mOnPressButtonEventListener != null) {
            setClickable(true);
        }else {
            setClickable(false);
        }
    }
}

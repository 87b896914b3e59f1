package com.velnenor.photopro.view.focus;

import android.graphics.Point;

/**
 * The listener interface for receiving action events of auto focus views.
 */
public interface FocusActionListener {

    /**
     * On event of touch.
     */
    void onTouched();

    /**
     * On event of release.
     */
    void onReleased();

    /**
     * On event of cancel.
     */
    void onCanceled();

    /**
     * Called after timeout the AutoFocus point.
     */
    void onLongPressed();

    /**
     * Called when the Clear button on the screen is clicked.
     * The button is shown when Reset Touch Focus is enabled.
     */
    void onCancelButtonClicked();

    /**
     * On Touch Focus has been cleared.
     */
    void onTouchFocusCleared();

    /**
     * Called when a Face has been selected, not only on Hard Key face selection.
     *
     * @param focusPoint The point of the selected face.
     */
    void onFaceSelected(Point focusPoint);
}

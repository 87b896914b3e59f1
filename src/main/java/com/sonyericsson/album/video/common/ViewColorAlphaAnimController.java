package com.sonyericsson.album.video.common;

import android.view.View;

/**
 * Sets a view's background colour and fades the view in or out.
 */
public class ViewColorAlphaAnimController {

    private static final int FADE_DURATION = 175;

    private final View mView;

    public ViewColorAlphaAnimController(View view) {
        mView = view;
    }

    /**
     * @param visible true fades the view in, false fades it out.
     * @param color   the background colour.
     */
    public void setColorAndAlphaAnim(boolean visible, int color) {
        mView.animate().cancel();
        mView.setBackgroundColor(color);
        mView.animate().alpha(visible ? 1.0f : 0.0f).setDuration(FADE_DURATION).start();
    }

    public void cancel() {
        mView.animate().cancel();
    }
}

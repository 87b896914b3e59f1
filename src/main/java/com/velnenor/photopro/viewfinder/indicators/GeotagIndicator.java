package com.velnenor.photopro.viewfinder.indicators;

import android.view.View;

/**
 * The geotag icon: full while a location is acquired, faded while it is being looked for.
 */
public class GeotagIndicator extends Indicator {

    private static final float SEARCHING_ALPHA = 0.4f;

    public GeotagIndicator(View view) {
        super(view);
    }

    public void isAcquired(boolean acquired) {
        if (mView != null) {
            mView.setActivated(acquired);
            mView.setAlpha(acquired ? 1f : SEARCHING_ALPHA);
        }
    }

    public void release() {
        if (mView != null) {
            mView.animate().cancel();
            mView.setAlpha(1f);
        }
    }
}

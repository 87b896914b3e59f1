package com.velnenor.photopro.viewfinder.indicators;

import android.view.View;

/**
 * A status icon that shows only while its state is set and the indicators are shown.
 */
public class Indicator {

    protected final View mView;
    private boolean mIsSet;
    private boolean mIsShown;

    public Indicator(View view) {
        mView = view;
        update();
    }

    public void set(boolean isSet) {
        mIsSet = isSet;
        update();
    }

    public void show() {
        mIsShown = true;
        update();
    }

    public void hide() {
        mIsShown = false;
        update();
    }

    private void update() {
        if (mView != null) {
            mView.setVisibility(mIsSet && mIsShown ? View.VISIBLE : View.GONE);
        }
    }
}

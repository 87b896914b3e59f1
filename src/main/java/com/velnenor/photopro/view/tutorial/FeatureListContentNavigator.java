/*
 * Sets which of the inherited previous, next, got-it and page-indicator views are visible in each
 * paging state of a feature tutorial. Each state method first throws IllegalStateException if any
 * view it touches is still null. It then changes visibility and finally passes the three buttons
 * to updateClickEventListener.
 */
package com.velnenor.photopro.view.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FeatureListContentNavigator extends PagingTutorialNormalNavigator {

    public FeatureListContentNavigator(Context context) {
        super(context);
    }

    public FeatureListContentNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureListContentNavigator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void doSingleContent() {
        // Only this state hides the page indicators, so only it requires mPageIcons.
        if (mPrevIcon == null || mNext == null || mGotIt == null || mPageIcons == null) {
            throw new IllegalStateException("called before inflation");
        }
        mNext.setVisibility(View.INVISIBLE);
        mPrevIcon.setVisibility(View.INVISIBLE);
        mGotIt.setVisibility(View.VISIBLE);
        mPageIcons.setVisibility(View.INVISIBLE);
        updateClickEventActivation();
    }

    @Override
    protected void doFirstPage() {
        if (mPrevIcon == null || mNext == null || mGotIt == null) {
            throw new IllegalStateException("called before inflation");
        }
        // Got-it is swapped back to next only when got-it is showing, as after leaving the last
        // page; otherwise next keeps its current visibility.
        if (mPrevIcon.getVisibility() == View.VISIBLE) {
            mPrevIcon.setVisibility(View.INVISIBLE);
        }
        if (mGotIt.getVisibility() == View.VISIBLE) {
            mGotIt.setVisibility(View.INVISIBLE);
            mNext.setVisibility(View.VISIBLE);
        }
        updateClickEventActivation();
    }

    @Override
    protected void doMiddlePage() {
        if (mPrevIcon == null || mNext == null || mGotIt == null) {
            throw new IllegalStateException("called before inflation");
        }
        mPrevIcon.setVisibility(View.VISIBLE);
        if (mGotIt.getVisibility() == View.VISIBLE) {
            mGotIt.setVisibility(View.INVISIBLE);
            mNext.setVisibility(View.VISIBLE);
        }
        updateClickEventActivation();
    }

    @Override
    protected void doLastPage() {
        if (mPrevIcon == null || mNext == null || mGotIt == null) {
            throw new IllegalStateException("called before inflation");
        }
        mPrevIcon.setVisibility(View.VISIBLE);
        // Next becomes got-it only when next is showing; if next is already invisible, got-it is
        // left unchanged.
        if (mNext.getVisibility() == View.VISIBLE) {
            mNext.setVisibility(View.INVISIBLE);
            mGotIt.setVisibility(View.VISIBLE);
        }
        updateClickEventActivation();
    }

    /**
     * Runs after each state change so the listener update is applied to all three buttons in their
     * new visibility.
     */
    private void updateClickEventActivation() {
        updateClickEventListener(mNext);
        updateClickEventListener(mPrevIcon);
        updateClickEventListener(mGotIt);
    }

}

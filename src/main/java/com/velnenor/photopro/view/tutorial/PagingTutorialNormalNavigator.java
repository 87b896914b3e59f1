/*
 * Builds a dot per page and shows only the controls that suit the page's position, binding each
 * shown one to the listener. onFinishInflate finds the child views, so setPage needs an inflated
 * layout. show() uses the three controls with no null check, while the dot container may be
 * absent. setPage rebuilds the dots, then one of the four page hooks calls show(), which sets
 * visibility and re-binds clicks. Clicks are bound only inside show(), so a listener set after
 * setPage takes effect at the next page change.
 */
package com.velnenor.photopro.view.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnenor.photopro.R;

/**
 * The previous, next and "got it" controls under paged tutorial content, with a dot per page.
 * setPage() picks the handler of the page kind; a subclass changes what each kind shows.
 */
public class PagingTutorialNormalNavigator extends FrameLayout {

    /**
     * Told which control was clicked.
     */
    public interface OnNavigateListener {
        void onPrevious();

        void onNext();

        void onGotIt();
    }

    protected View mPrevIcon;
    protected View mNext;
    protected View mGotIt;
    protected ViewGroup mPageIcons;
    private OnNavigateListener mListener;

    public PagingTutorialNormalNavigator(Context context) {
        super(context);
    }

    public PagingTutorialNormalNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagingTutorialNormalNavigator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPrevIcon = findViewById(R.id.tutorial_prev);
        mNext = findViewById(R.id.tutorial_next);
        mGotIt = findViewById(R.id.tutorial_got_it);
        mPageIcons = findViewById(R.id.tutorial_page_icons);
    }

    public void setOnNavigateListener(OnNavigateListener listener) {
        mListener = listener;
    }

    /**
     * Shows the controls for page index of count pages and marks its dot.
     */
    public void setPage(int index, int count) {
        // Without a dot container only the controls change; with one, the old dots are removed
        // first so repeated calls do not pile up dots.
        if (mPageIcons != null) {
            mPageIcons.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(getContext());
                dot.setImageResource(R.drawable.tutorial_page_icon);
                dot.setSelected(i == index);
                dot.setAlpha(i == index ? 1f : 0.4f);
                mPageIcons.addView(dot);
            }
        }
        // For count 3, index 0 takes the first-page branch, 2 the last-page branch and 1 the
        // middle one; count 0 or 1 always gives single content, whatever the index.
        if (count <= 1) {
            doSingleContent();
        } else if (index == 0) {
            doFirstPage();
        } else if (index == count - 1) {
            doLastPage();
        } else {
            doMiddlePage();
        }
    }

    protected void doSingleContent() {
        show(false, false, true);
    }

    protected void doFirstPage() {
        show(false, true, false);
    }

    protected void doMiddlePage() {
        show(true, true, false);
    }

    protected void doLastPage() {
        show(true, false, true);
    }

    /**
     * Only a visible control takes clicks.
     */
    protected void updateClickEventListener(View view) {
        if (view == null) {
            return;
        }
        // Hidden controls are INVISIBLE and keep their space, so their handler is cleared and
        // clicking turned off to stop taps on that empty area; the same happens while no listener
        // is set.
        if (view.getVisibility() != View.VISIBLE || mListener == null) {
            view.setOnClickListener(null);
            view.setClickable(false);
        } else if (view == mPrevIcon) {
            view.setOnClickListener(v -> mListener.onPrevious());
        } else if (view == mNext) {
            view.setOnClickListener(v -> mListener.onNext());
        } else if (view == mGotIt) {
            view.setOnClickListener(v -> mListener.onGotIt());
        }
    }

    private void show(boolean previous, boolean next, boolean gotIt) {
        // INVISIBLE rather than GONE keeps the other controls in place from page to page.
        mPrevIcon.setVisibility(previous ? View.VISIBLE : View.INVISIBLE);
        mNext.setVisibility(next ? View.VISIBLE : View.INVISIBLE);
        mGotIt.setVisibility(gotIt ? View.VISIBLE : View.INVISIBLE);
        updateClickEventListener(mPrevIcon);
        updateClickEventListener(mNext);
        updateClickEventListener(mGotIt);
    }
}

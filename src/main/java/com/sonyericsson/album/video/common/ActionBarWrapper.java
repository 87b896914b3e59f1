/*
 * Wraps an AppCompat activity's toolbar, the wrapper view around it and a background view behind
 * it, so that they are sized, shown, hidden and shadowed together. The constructor finds the views
 * by id and sizes the background to the status bar height plus the action bar height. A layout
 * listener on the root view and onConfigurationChanged keep that size current. Show and hide go
 * through an inner controller that fades the toolbar's alpha and, on hide, hides the bar and
 * removes the wrapper when the fade ends. Background alpha drives the wrapper's Z, but only after
 * showBackgroundColorWithoutAnimation has turned the shadow on; static helpers send show, hide and
 * title calls to whichever action bar an activity has.
 */
package com.sonyericsson.album.video.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewPropertyAnimator;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sonyericsson.album.video.R;

/**
 * A class to deal with an activity's own action bar view.
 */
public class ActionBarWrapper {
    /**
     * Fade and elevation animation length in milliseconds, shared by the show/hide fades and the
     * animated shadow in setActionBarShadow.
     */
    private static final int ACTION_BAR_FADE_ANIM_DURATION = 175;
    private final View mActionBarView;
    private final View mWrapperView;
    private final View mBackgroundView;
    private final ViewColorAlphaAnimController mBgAlphaAnimController;
    private final ActionBarVisibilityController mActionBarVisController;
    /**
     * Set to its solid state in the constructor and used as the wrapper view's background.
     */
    private final TransparentSolidDrawable mTransparentSolidDrawable = new TransparentSolidDrawable();
    private final ActionBar mActionBar;
    private final Activity mActivity;
    private final int mHeaderColor;
    private final int mDefaultAppBarElevation;
    private final int mTitleTextStyleId;
    /**
     * Last orientation seen, so onConfigurationChanged resizes only when the orientation really
     * changes.
     */
    private int mOrientation;
    private final int mRootViewId;
    /**
     * Stays false until showBackgroundColorWithoutAnimation; while false, setActionBarElevation
     * leaves the wrapper's translation Z alone.
     */
    private boolean mIsEnableActionBarShadow;

    /**
     * Constructor.
     *
     * @param activity Target activity.
     * @param rootViewId Id of the root view whose layout changes resize the background.
     * @param titleTextStyleId Resource Id for styling Title text.
     */
    public ActionBarWrapper(Activity activity, int rootViewId, int titleTextStyleId) {
        mActivity = activity;
        mRootViewId = rootViewId;
        View rootView = activity.findViewById(rootViewId);
        if (rootView != null) {
            // The listener resizes the background on every root layout; adjustBackgroundViewSize
            // only writes new params when the height differs, which stops the resize from causing
            // layout after layout.
            rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    adjustBackgroundViewSize();
                }
            });
        }
        // Read first because setOutlineProvider, setActionBarShadow and setBackgroundColorAlpha
        // all size the shadow from it.
        mDefaultAppBarElevation = activity.getResources().getDimensionPixelSize(R.dimen.action_bar_elevation);

        mWrapperView = activity.findViewById(R.id.toolbar_wrapper);
        mTransparentSolidDrawable.setSolid();
        if (mWrapperView != null) {
            mWrapperView.setBackground(mTransparentSolidDrawable);
            // The background is searched only inside the wrapper, so with no wrapper there is no
            // background and no alpha controller either.
            mBackgroundView = mWrapperView.findViewById(R.id.toolbar_background);
        } else {
            mBackgroundView = null;
        }

        if (DeviceProperty.isLollipopOrLater()) {
            setOutlineProvider();
        }

        mHeaderColor = ResourceUtils.getColor(activity, R.color.material_primary_dark);
        mActionBarView = activity.findViewById(R.id.toolbar);
        mTitleTextStyleId = titleTextStyleId;
        mOrientation = activity.getResources().getConfiguration().orientation;

        // The cast throws ClassCastException unless the activity is an AppCompatActivity, so this
        // constructor accepts only AppCompat activities.
        mActionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        // These two calls read the views, title style id and elevation assigned above, so they
        // must stay after those assignments.
        adjustBackgroundViewSize();
        resizeActionBar();
        if (mBackgroundView != null) {
            mBgAlphaAnimController = new ViewColorAlphaAnimController(mBackgroundView);
        } else {
            mBgAlphaAnimController = null;
        }

        mActionBarVisController = new ActionBarVisibilityController();
    }

    /**
     * Constructor.
     *
     * @param activity Target activity.
     * @param rootViewId Id of the root view whose layout changes resize the background.
     */
    public ActionBarWrapper(Activity activity, int rootViewId) {
        this(activity, rootViewId, 0);
    }

    public interface IActionBarWrapperAccessible {
        ActionBarWrapper getActionBarWrapper();
    }

    /**
     * Get ActionBarWrapper instance from the passed object.
     *
     * @param object The object which can return ActionBarWrapper
     * @return The ActionBarWrapper instance, null If the given object
     *         is not implemented {@code IActionBarWrapperAccessible} interface
     */
    public static ActionBarWrapper get(Object object) {
        // A null object fails instanceof and also returns null.
        if (object instanceof IActionBarWrapperAccessible) {
            return ((IActionBarWrapperAccessible) object).getActionBarWrapper();
        }
        return null;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels, returning 0 when the theme does not
     * define it; a null context throws rather than returning 0.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue actionBarSizeTv = new TypedValue();
        if (context == null) {
            throw new IllegalArgumentException("null context is not allowed");
        } else if (context.getTheme().resolveAttribute(
                android.R.attr.actionBarSize, actionBarSizeTv, true)) {
            return context.getResources().getDimensionPixelSize(actionBarSizeTv.resourceId);
        }
        return 0;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only an orientation change triggers a resize, and only when a toolbar view exists;
        // mOrientation is updated afterwards so a repeat call with the same orientation does
        // nothing.
        if (mActionBarView != null && mOrientation != newConfig.orientation) {
            adjustBackgroundViewSize();
            resizeActionBar();
            mOrientation = newConfig.orientation;
        }
    }

    public void setTitle(CharSequence title) {
        mActionBar.setTitle(title);
    }

    public void setTitle(int rsrcId) {
        mActionBar.setTitle(rsrcId);
    }

    public CharSequence getTitle() {
        return mActionBar.getTitle();
    }

    /**
     * A null drawable falls back to the default back arrow; auto-mirroring flips it for
     * right-to-left layouts. The description is set even when no drawable is available.
     */
    public void setHomeAsUpIndicatorResource(Drawable drawable, CharSequence description) {
        Drawable upArrow = drawable;
        if (upArrow == null) {
            upArrow = ResourceUtils.getDrawable(mActivity, R.drawable.ic_ab_back);
        }
        if (upArrow != null) {
            upArrow.setAutoMirrored(true);
            mActionBar.setHomeAsUpIndicator(upArrow);
        }

        mActionBar.setHomeActionContentDescription(description);
    }

    public void setDisplayHomeAsUpEnabled(boolean enableHomeAsUp) {
        // Passing false disables the up indicator.
        mActionBar.setDisplayHomeAsUpEnabled(enableHomeAsUp);
    }

    public boolean isShowing() {
        return mActionBarVisController.isShowing();
    }

    public void hide(boolean hasAnim) {
        mActionBarVisController.hide(hasAnim);
    }

    public void show(boolean hasAnim) {
        mActionBarVisController.show(hasAnim);
    }

    /**
     * Cancelling the running color/alpha animation keeps it from overwriting the alpha set here.
     * Elevation scales with alpha: with an 8 px default and alpha 0.5 the wrapper gets translation
     * Z 4, and alpha 0 removes the shadow.
     */
    public void setBackgroundColorAlpha(float alpha) {
        if (mBackgroundView != null) {
            if (mBgAlphaAnimController != null) {
                mBgAlphaAnimController.cancel();
            }
            mBackgroundView.setAlpha(alpha);
        }
        setActionBarElevation(mDefaultAppBarElevation * alpha);
    }

    public void setBackgroundDrawable(Drawable d) {
        mActionBar.setBackgroundDrawable(d);
    }

    public void addOnMenuVisibilityListener(ActionBar.OnMenuVisibilityListener listener) {
        mActionBar.addOnMenuVisibilityListener(listener);
    }

    public void removeOnMenuVisibilityListener(ActionBar.OnMenuVisibilityListener listener) {
        mActionBar.removeOnMenuVisibilityListener(listener);
    }

    /**
     * The activity parameter is not read; the header color comes from the constructor.
     */
    public void showBackgroundColorWithoutAnimation(Activity activity) {
        if (mBgAlphaAnimController != null) {
            mBgAlphaAnimController.setColorAndAlphaAnim(true, mHeaderColor);
        }
        // The flag must be set before setBackgroundColorAlpha, otherwise setActionBarElevation
        // would skip the elevation update.
        mIsEnableActionBarShadow = true;
        setActionBarShadow(true, false);
        setBackgroundColorAlpha(1.0f);
    }

    /**
     * Both branches and setActionBarElevation write the wrapper's Z through its translation, so
     * whichever runs last decides the final shadow.
     */
    private void setActionBarShadow(boolean enable, boolean withAnim) {
        if (!DeviceProperty.isLollipopOrLater()) {
            return;
        }
        if (mWrapperView != null) {
            if (enable) {
                ViewPropertyAnimator animator
                        = mWrapperView.animate();
                if (withAnim && animator != null) {
                    animator.z(mDefaultAppBarElevation);
                    animator.setDuration(ACTION_BAR_FADE_ANIM_DURATION);
                    animator.start();
                } else {
                    mWrapperView.setZ(mDefaultAppBarElevation);
                }
            } else {
                mWrapperView.setZ(0);
            }
        }
    }

    private void setActionBarElevation(float zAxis) {
        if (!DeviceProperty.isLollipopOrLater()) {
            return;
        }
        if (mIsEnableActionBarShadow) {
            if (mWrapperView != null) {
                mWrapperView.setTranslationZ(zAxis);
            }
        }
    }

    private void resizeActionBar() {
        // Everything here works on Toolbar fields, so any other kind of view, or none, leaves the
        // bar untouched.
        if (!(mActionBarView instanceof Toolbar)) {
            return;
        }

        Toolbar toolbar = (Toolbar) mActionBarView;
        // A style id of 0, as passed by the two-argument constructor, keeps the toolbar's current
        // title appearance.
        if (mTitleTextStyleId > 0) {
            toolbar.setTitleTextAppearance(mActivity, mTitleTextStyleId);
        }

        // The same theme height goes into the layout params and the minimum height, so the toolbar
        // cannot wrap to a shorter size after a rotation.
        int actionBarHeight = getActionBarHeight(mActivity);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        params.height = actionBarHeight;

        if (mWrapperView != null) {
            WindowUtils.adjustHorizontalPaddingForNavibar(mWrapperView, mActivity);
        }

        toolbar.setLayoutParams(params);
        toolbar.setMinimumHeight(actionBarHeight);
        toolbar.requestLayout();

        // The background's height also depends on the action bar height, so it is laid out again
        // with the toolbar.
        if (mBackgroundView != null) {
            mBackgroundView.requestLayout();
        }
    }

    public void updateHorizontalPaddingForNavibar() {
        if (mWrapperView != null) {
            WindowUtils.adjustHorizontalPaddingForNavibar(mWrapperView, mActivity);
        }
    }

    /**
     * Background height is the top inset of the status bar and display cutout plus the action bar
     * height, for example 24 + 56 = 80 px. Insets are taken ignoring visibility, so a hidden
     * status bar still counts.
     */
    private void adjustBackgroundViewSize() {
        if (mBackgroundView != null) {
            ViewGroup.LayoutParams layoutParams = mBackgroundView.getLayoutParams();
            if (layoutParams != null) {
                WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                Insets insets = windowManager.getCurrentWindowMetrics().getWindowInsets()
                        .getInsetsIgnoringVisibility(WindowInsets.Type.statusBars() | WindowInsets.Type.displayCutout());
                int statusBarHeight = insets.top;
                int actionBarHeight = getActionBarHeight(mActivity);
                int bgViewHeight = statusBarHeight + actionBarHeight;
                if (layoutParams.height != bgViewHeight) {
                    layoutParams.height = bgViewHeight;
                    mBackgroundView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * The outline is pushed out by the elevation on the left and right, and up to above the window
     * top by subtracting the wrapper's Y; only the bottom stays at the view's edge. With elevation
     * 8 and Y 0 the rect runs from left-8 and -8 to right+8 and bottom.
     */
    private void setOutlineProvider() {
        if (mWrapperView != null) {
            ViewOutlineProvider vop = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRect(view.getLeft() - mDefaultAppBarElevation,
                            0 - (int) (mWrapperView.getY()) - mDefaultAppBarElevation,
                            view.getRight() + mDefaultAppBarElevation, view.getBottom());
                }
            };
            mWrapperView.setOutlineProvider(vop);
        }
    }

    /**
     * mIsShowing changes as soon as show or hide is called, not when a fade ends, so isShowing
     * reports the state being moved to.
     */
    private class ActionBarVisibilityController {
        /**
         * Runs straight away for an instant hide, or as the end action of the fade-out; an end
         * action of a cancelled animation does not run, so a show during the fade keeps the bar
         * up.
         */
        private final Runnable mHideEndAction = new Runnable() {
            @Override
            public void run() {
                mActionBar.hide();
                if (mWrapperView != null) {
                    mWrapperView.setVisibility(View.GONE);
                }
            }
        };

        private boolean mIsShowing = true;

        void show(boolean withAnim) {
            // Cancelling first stops a pending fade-out and its end action from hiding the bar
            // again after this show.
            mActionBarView.animate().cancel();
            if (mWrapperView != null) {
                // The wrapper and bar are made visible before the fade-in, so the alpha animation
                // can be seen; the fade starts from whatever alpha the toolbar has now.
                mWrapperView.setVisibility(View.VISIBLE);
            }
            mActionBar.show();
            if (!withAnim) {
                mActionBarView.setAlpha(1.0f);
                mIsShowing = true;
                return;
            }

            ViewPropertyAnimator abAnim = mActionBarView.animate().alpha(1.0f)
                    .setDuration(ACTION_BAR_FADE_ANIM_DURATION);
            abAnim.start();
            mIsShowing = true;
        }

        void hide(boolean withAnim) {
            // Cancelling drops a running fade-in so it cannot raise the alpha again during or
            // after this hide.
            mActionBarView.animate().cancel();
            if (!withAnim) {
                mHideEndAction.run();
                mIsShowing = false;
                return;
            }

            ViewPropertyAnimator abAnim = mActionBarView.animate().alpha(0.0f)
                    .setDuration(ACTION_BAR_FADE_ANIM_DURATION)
                    .withEndAction(mHideEndAction);
            abAnim.start();
            mIsShowing = false;
        }

        boolean isShowing() {
            return mIsShowing;
        }
    }

    /**
     * Delegates show action to the activity.
     * {@link AppCompatActivity}: {@link androidx.appcompat.app.ActionBar#show()}
     * {@link android.app.Activity}: {@link ActionBarWrapper#show(boolean)}
     *
     * @param target The target activity
     * @throws IllegalArgumentException If the target is null
     */
    public static void show(Activity target) {
        // AppCompat activities use their support action bar directly; other activities are reached
        // only through IActionBarWrapperAccessible and show without animation, and anything else
        // is ignored.
        if (target == null) {
            throw new IllegalArgumentException("Activity cannot be null");
        }

        if (target instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) target).getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        } else {
            ActionBarWrapper wrapper = ActionBarWrapper.get(target);
            if (wrapper != null) {
                wrapper.show(false);
            }
        }
    }

    /**
     * Delegates hide action to the activity.
     * {@link AppCompatActivity}: {@link androidx.appcompat.app.ActionBar#hide()}
     * {@link android.app.Activity}: {@link ActionBarWrapper#hide(boolean)}
     *
     * @param target The target activity
     * @throws IllegalArgumentException If the target is null
     */
    public static void hide(Activity target) {
        // Same routing as show(Activity): the support action bar for AppCompat activities,
        // otherwise an accessible wrapper hidden without animation.
        if (target == null) {
            throw new IllegalArgumentException("Activity cannot be null");
        }

        if (target instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) target).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            ActionBarWrapper wrapper = ActionBarWrapper.get(target);
            if (wrapper != null) {
                wrapper.hide(false);
            }
        }
    }

    /**
     * Delegates setTitle action to the activity.
     * {@link AppCompatActivity}: {@link androidx.appcompat.app.ActionBar#setTitle(int)}
     * {@link android.app.Activity}: {@link android.app.ActionBar#setTitle(int)}
     *
     * @param target The target activity
     * @throws IllegalArgumentException If the target is null
     */
    public static void setTitle(Activity target, int titleId) {
        if (target == null) {
            throw new IllegalArgumentException("Activity cannot be null");
        }

        // AppCompat activities set the title on the support action bar; other activities use the
        // framework action bar, and nothing happens when the activity has none.
        if (target instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) target).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(titleId);
            }
        } else {
            android.app.ActionBar actionBar = target.getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(titleId);
            }
        }
    }

    /**
     * Delegates setTitle action to the activity.
     * {@link AppCompatActivity}: {@link androidx.appcompat.app.ActionBar#setTitle(CharSequence)}
     * {@link android.app.Activity}: {@link android.app.ActionBar#setTitle(CharSequence)}
     *
     * @param target The target activity
     * @throws IllegalArgumentException If the target is null
     */
    public static void setTitle(Activity target, String title) {
        if (target == null) {
            throw new IllegalArgumentException("Activity cannot be null");
        }

        // Same routing as the resource-id overload, with a literal title string.
        if (target instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) target).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        } else {
            android.app.ActionBar actionBar = target.getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }
}

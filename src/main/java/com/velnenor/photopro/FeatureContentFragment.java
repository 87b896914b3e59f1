/*
 * Shows the tutorial pages for one feature, or for a list of contextual tutorial types, inside a
 * root view sized to the viewfinder and rotated for portrait. onCreateView inflates the layout,
 * keeps the container and tutorial root view, and routes the back key to the tutorial's previous
 * page. onActivityCreated then reads the arguments, settles on an orientation, locks the activity
 * to it, and builds a TutorialController on that root view before sizing the view and opening the
 * pages. Closing the tutorial pops the back stack, or finishes the activity when only the list
 * entry is left.
 */
package com.velnenor.photopro;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.photopro.controller.OrientationController;
import com.velnenor.photopro.view.LayoutDependencyResolver;
import com.velnenor.photopro.view.tutorial.TutorialController;
import com.velnenor.photopro.view.tutorial.TutorialType;

import java.util.ArrayList;
import java.util.List;

public class FeatureContentFragment extends Fragment {

    /**
     * Tag that FeatureListFragment gives every fragment it opens from the list, including the grid
     * tutorial.
     */
    public static final String FRAGMENT_NAME_FEATURE_CONTENT = "feature_content_fragment";

    public static final String KEY_TUTORIAL_TYPE = "key_tutorial_type";
    public static final String KEY_IS_CONTEXTUAL_TUTORIAL = "key_is_contextual_tutorial";
    /**
     * Holds a Parcelable list of TutorialType and is read only when KEY_IS_CONTEXTUAL_TUTORIAL is
     * true.
     */
    public static final String KEY_CONTEXTUAL_TUTORIAL_TYPES = "key_contextual_tutorial_type";
    public static final String KEY_ORIENTATION = "key_orientation";

    /**
     * Inner features_tutorial_root_view rather than the inflated root; the controller draws into
     * it and setupLayout resizes and rotates it.
     */
    private ViewGroup mRootView = null;
    /**
     * Parent container; its width is the slide distance used in onCreateAnimator.
     */
    private ViewGroup mContainer = null;

    /**
     * Set only on the non-contextual path, so onResume changes the action bar title only for a
     * single feature.
     */
    private TutorialType mType;

    /**
     * Holds a Configuration.ORIENTATION_* value, not an ActivityInfo.SCREEN_ORIENTATION_* value.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    private TutorialController mTutorial;

    /**
     * Accept and deny are ignored; closing ends this fragment whatever the next types are.
     */
    private final TutorialController.OnClickButtonListener mOnClickTutorialButtonListener =
            new TutorialController.OnClickButtonListener() {
        @Override
        public void onAccepted(TutorialType type) {
        }

        @Override
        public void onDenied(TutorialType type) {
        }

        @Override
        public void onClose(List<TutorialType> nextTypes) {
            closeContentFragment();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // FeatureListFragment passes its own mOrientation, which stays UNDEFINED until a
        // configuration change, so the current configuration is the usual fallback.
        mOrientation = args.getInt(KEY_ORIENTATION, Configuration.ORIENTATION_UNDEFINED);
        if (mOrientation == Configuration.ORIENTATION_UNDEFINED) {
            mOrientation = getResources().getConfiguration().orientation;
        }

        // The fragment lifecycle runs onCreateView first, so mRootView is already set here.
        mTutorial = new TutorialController(mRootView, activity.getWindow());
        mTutorial.setUiOrientation(mOrientation);
        mTutorial.setOnClickTutorialButtonListener(mOnClickTutorialButtonListener);

        // Locks the activity so the tutorial does not rotate under the user; any other value
        // leaves the requested orientation unchanged.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setupLayout();

        boolean isContextual = args.getBoolean(KEY_IS_CONTEXTUAL_TUTORIAL, false);
        List<TutorialType> types = new ArrayList<>();
        if (isContextual) {
            // In contextual mode the layout follows OrientationController. SENSOR is ignored, and
            // any value other than LANDSCAPE is treated as portrait before the layout is redone.
            // The observer is bound to the view lifecycle.
            new OrientationController(activity).getRequestedOrientation().observe(getViewLifecycleOwner(), (orientation) -> {
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                    activity.setRequestedOrientation(orientation);
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mOrientation = Configuration.ORIENTATION_LANDSCAPE;
                    } else {
                        mOrientation = Configuration.ORIENTATION_PORTRAIT;
                    }
                    mTutorial.setUiOrientation(mOrientation);
                    setupLayout();
                }
            });
            types.addAll(args.getParcelableArrayList(KEY_CONTEXTUAL_TUTORIAL_TYPES, TutorialType.class));
        } else {
            //Use only if not contextual tutorial.
            mType = args.getSerializable(
                    KEY_TUTORIAL_TYPE, TutorialType.class);
            types.add(mType);
        }
        // Opens the pages in the order of the collected types.
        mTutorial.open(new TutorialController.OpenType(types, false, true)
                , null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            if (mType != null) {
                activity.getSupportActionBar().setTitle(mType.getFeatureListTitleId());
            }
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        final Animator ret;
        // Open slides the view in from the right edge and close slides it back out; with a 1080 px
        // container, open animates translationX from 1080 to 0. Other transits use the default.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            ret = ObjectAnimator.ofFloat(getView(), "translationX",
                    new float[]{mContainer.getWidth(), 0});
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            ret = ObjectAnimator.ofFloat(getView(), "translationX",
                    new float[]{0, mContainer.getWidth()});
        } else {
            ret = super.onCreateAnimator(transit, enter, nextAnim);
        }
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = container;
        View rootView = inflater.inflate(R.layout.fragment_feature_content_layout, container, false);
        // Focus in touch mode plus requestFocus lets the key listener receive BACK.
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int key, KeyEvent event) {
                // Acts only on ACTION_UP so one press moves back one page; returning the
                // controller's result lets the key pass on when there is no previous page.
                if (key == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return mTutorial.backToPreviousPage();
                }
                return false;
            }
        });
        rootView.requestFocus();
        mRootView = rootView.findViewById(R.id.features_tutorial_root_view);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupLayout() {
        // The view is laid out at landscape viewfinder size and then turned 90° clockwise about
        // its top-left corner. That moves the content to negative x, so shifting by its height
        // brings it back. For 1920×1080 it spans x -1080..0, then 0..1080 after the translation.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = mRootView.getLayoutParams();
            Rect viewFinderSize = LayoutDependencyResolver.getViewFinderSize(getContext());
            int height = viewFinderSize.height();
            params.width = viewFinderSize.width();
            params.height = height;

            mRootView.setPivotX(0);
            mRootView.setPivotY(0);
            mRootView.setRotation(90);
            mRootView.setTranslationX(height);

        } else {
            ViewGroup.LayoutParams params = mRootView.getLayoutParams();
            Rect viewFinderSize = LayoutDependencyResolver.getViewFinderSize(getContext());
            int height = viewFinderSize.height();
            params.width = viewFinderSize.width();
            params.height = height;
            // Clearing rotation and translation undoes an earlier portrait layout when the
            // observer switches back to landscape.
            mRootView.setRotation(0);
            mRootView.setTranslationX(0);
        }
    }

    private void closeContentFragment(){
        FragmentActivity activity = getActivity();
        // The list fragment's own entry is the first on the stack, so a count of 1 means only the
        // list is left and the activity finishes instead.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}

/*
 * Lists the TutorialType entries supplied by FeatureListAdapter. Tapping an entry replaces the
 * container with a GridTutorialFragment for the creative look wizard, or otherwise with a
 * FeatureContentFragment given that type and this fragment's orientation; the replacement uses an
 * open transition and a back stack entry. Each resume rebuilds the back callback, which pops the
 * stack or finishes the activity. A positive answer to the unlock dialog asks the keyguard to
 * dismiss.
 */
package com.velnenor.photopro;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.photopro.view.LayoutDependencyResolver;
import com.velnenor.photopro.view.fragment.GridTutorialFragment;
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest;
import com.velnenor.photopro.view.setting.fragment.SettingMessageDialogFragment;
import com.velnenor.photopro.view.tutorial.FeatureListAdapter;
import com.velnenor.photopro.view.tutorial.TutorialType;

public class FeatureListFragment extends Fragment implements
        SettingMessageDialogFragment.OnMessageDialogDismissListener {

    public static final String FRAGMENT_NAME_FEATURE_LIST = "feature_list_fragment";
    private static final String STATE_ORIENTATION = "orientation";
    private static final String STATE_POSITION = "position";
    private static final String STATE_SCROLL_Y = "scroll_y";
    /**
     * Removed and rebuilt on every onResume, so this fragment has only one callback registered.
     */
    private OnBackPressedCallback mBackButtonCallback;

    /**
     * Stays UNDEFINED until onConfigurationChanged runs; FeatureContentFragment then uses the
     * current configuration.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Applied in onCreateView as the selected row and its pixel offset from the top.
     */
    private int mScrollY = 0;
    private int mPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feature_list_layout, container, false);

        AbsListView listView = rootView.findViewById(R.id.feature_list);
        listView.setAdapter(new FeatureListAdapter(getContext()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items are TutorialType values.
                final TutorialType tutorialType = (TutorialType) parent.getItemAtPosition(position);
                Fragment displayFragment = null;
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                if (activity == null) {
                    return;
                }
                if (tutorialType == TutorialType.CREATIVE_LOOK_SETTING_WIZARD) {
                    displayFragment = GridTutorialFragment.newInstance(tutorialType);
                } else {
                    Bundle args = new Bundle();
                    args.putSerializable(
                            FeatureContentFragment.KEY_TUTORIAL_TYPE, tutorialType);
                    args.putInt(FeatureContentFragment.KEY_ORIENTATION, mOrientation);

                    displayFragment = new FeatureContentFragment();
                    displayFragment.setArguments(args);
                }
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // The OPEN transit is what FeatureContentFragment.onCreateAnimator turns into a
                // slide-in.
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Both kinds of fragment get the content tag; the back stack entry lets back
                // return to the list.
                transaction.replace(R.id.contents, displayFragment, FeatureContentFragment.FRAGMENT_NAME_FEATURE_CONTENT);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        listView.setSelectionFromTop(mPosition, mScrollY);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.getSupportActionBar().setTitle(R.string.photopro_strings_feature_list_title_txt);
        }

        LayoutDependencyResolver.requestToRemoveSystemUi(getActivity().getWindow().getDecorView());

        if (mBackButtonCallback != null) {
            mBackButtonCallback.remove();
        }
        // Uses the activity captured in this onResume, and the same pop-or-finish rule as
        // FeatureContentFragment.
        mBackButtonCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    activity.getSupportFragmentManager().popBackStack();
                } else {
                    activity.finish();
                }
            }
        };
        // Bound to this fragment's lifecycle, so it acts only while the fragment is started and is
        // dropped when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, mBackButtonCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only orientation is tracked; it is what gets passed to the content fragment.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // Written before super, under the STATE_* keys.
        out.putInt(STATE_ORIENTATION, mOrientation);
        out.putInt(STATE_POSITION, mPosition);
        out.putInt(STATE_SCROLL_Y, mScrollY);
        super.onSaveInstanceState(out);
    }

    @Override
    public void onDismiss(MessageDialogRequest request, int resultCode) {
        // Only the unlock request is handled, and only its positive button leads to keyguard
        // dismissal.
        switch (request.mDialogId) {
            case UNLOCK_REQUEST_FOR_OPENING_OPTION_MENU:
                if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                    requestDismissKeyguard();
                }
                break;
            default:
                break;
        }
    }

    private void startHelpGuide() {
        getContext();
    }

    /**
     * Returns false without showing anything if there is no activity, it is finishing, or the
     * fragment tagged FRAGMENT_NAME_FEATURE_LIST exists but is not visible.
     */
    private boolean showSettingMessageDialog(MessageDialogRequest request) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        boolean hidden = false;
        Fragment frag = activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_NAME_FEATURE_LIST);
        if(frag != null && !frag.isVisible()) {
            hidden = true;
        }
        if (activity.isFinishing() || hidden) {
            return false;
        }
        SettingMessageDialogFragment dialog =
                SettingMessageDialogFragment.newInstance(request, false);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(dialog, "SettingMessageDialogFragment");
        // State-loss commit allows adding after state is saved; executing pending transactions
        // makes the dialog added before true is returned.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        return true;
    }

    private void requestDismissKeyguard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        KeyguardManager keyguardManager =
                (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // Nothing is requested when the keyguard service is unavailable.
        if (keyguardManager == null) {
            return;
        }
        // Success and error both go on to startHelpGuide; cancel does nothing.
        keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissError() {
                startHelpGuide();
            }

            @Override
            public void onDismissSucceeded() {
                startHelpGuide();
            }

            @Override
            public void onDismissCancelled() {
            }
        });
    }
}

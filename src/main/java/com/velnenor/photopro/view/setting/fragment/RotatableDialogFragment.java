package com.velnenor.photopro.view.setting.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment that turns with the device when its "isRotatable" argument is true. When it is
 * false, the activity keeps its current orientation while the dialog is shown.
 */
public class RotatableDialogFragment extends DialogFragment {

    private static final String ARG_IS_ROTATABLE = "isRotatable";

    private Integer mSavedRequestedOrientation;

    public boolean isRotatable() {
        Bundle args = getArguments();
        return args == null || args.getBoolean(ARG_IS_ROTATABLE, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (!isRotatable() && activity != null && mSavedRequestedOrientation == null) {
            mSavedRequestedOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    @Override
    public void onStop() {
        Activity activity = getActivity();
        if (activity != null && mSavedRequestedOrientation != null) {
            activity.setRequestedOrientation(mSavedRequestedOrientation);
            mSavedRequestedOrientation = null;
        }
        super.onStop();
    }
}

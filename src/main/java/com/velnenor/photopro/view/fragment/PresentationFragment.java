/*
 * Lets a DialogFragment show on another display: setDisplay wraps that display in a Presentation,
 * which onCreateDialog returns instead of a default dialog, and getContext hands out the
 * Presentation's context so views are built for that display. setDisplay has to run before the
 * dialog is created.
 */
package com.velnenor.photopro.view.fragment;

import android.app.Dialog;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import androidx.fragment.app.DialogFragment;

public abstract class PresentationFragment extends DialogFragment {

    private Display mDisplay = null;
    private Presentation mPreso = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mPreso == null) {
            return super.onCreateDialog(savedInstanceState);
        } else {
            return mPreso;
        }
    }

    /**
     * A null display drops the Presentation, so the fragment falls back to a normal dialog; the
     * Presentation uses the fragment's own theme.
     */
    public void setDisplay(Context ctx, Display display) {
        if (display == null) {
            mPreso = null;
        } else {
            mPreso = new Presentation(ctx, display, getTheme());
        }
        mDisplay = display;
    }

    public Display getDisplay() {
        return mDisplay;
    }

    @Override
    public Context getContext() {
        if (mPreso != null) {
            return mPreso.getContext();
        }
        return getActivity();
    }
}

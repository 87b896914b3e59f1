/*
 * Extends AlertDialog so that its whole window content can be rotated by 90 degrees either way
 * when a wanted orientation differs from the screen's configuration orientation. setOrientation()
 * stores the wanted orientation and applies it at once, and onStart() applies it again each time
 * the dialog starts. The nested Builder gathers title, message, view, buttons, listeners, cancel
 * flags and orientation, then creates the dialog in one step, setting the orientation field
 * directly so it takes effect on start.
 */
package com.velnenor.photopro.view.rotatableview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ScrollView;

/**
 * An alert dialog whose content is turned to an orientation of its own: the camera screen keeps
 * one orientation while the device turns, so a dialog follows the sensor instead.
 */
public class RotatableDialog extends AlertDialog {

    /**
     * A cancel flag that may also leave the dialog's default in place.
     */
    public enum Cancelable {
        TRUE,
        FALSE,
        /**
         * Leaves the AlertDialog's own setting untouched.
         */
        USE_DEFAULT
    }

    /**
     * The wanted orientation; UNDEFINED means no rotation.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    protected RotatableDialog(Context context) {
        super(context);
    }

    /**
     * @param orientation a Configuration orientation. The content turns by 90 degrees when it
     *                    differs from the screen's; UNDEFINED keeps the screen's.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        applyOrientation();
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void addWindowFlags(int flags) {
        // Flags are added to those already set on the window, none are cleared.
        getWindow().addFlags(flags);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applied on every start, so an orientation set by the Builder, which does not apply it
        // itself, shows once the dialog appears.
        applyOrientation();
    }

    private void applyOrientation() {
        // Without a window there is nothing to turn; the value stays stored for onStart().
        if (getWindow() == null) {
            return;
        }
        View content = getWindow().getDecorView();
        int screen = getContext().getResources().getConfiguration().orientation;
        // Example: screen landscape, wanted portrait gives -90; screen portrait, wanted landscape
        // gives 90; equal or UNDEFINED gives 0, which also undoes an earlier turn.
        boolean turned = mOrientation != Configuration.ORIENTATION_UNDEFINED && mOrientation != screen;
        content.setRotation(turned ? (mOrientation == Configuration.ORIENTATION_PORTRAIT ? -90 : 90) : 0);
    }

    /**
     * Collects the parts of a dialog, then makes it with createRotatableDialog().
     */
    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        /**
         * -1 marks no positive button; createRotatableDialog() adds the button only for another
         * id. The negative id below works the same way.
         */
        private int mPositiveTextId = -1;
        private DialogInterface.OnClickListener mPositiveListener;
        private int mNegativeTextId = -1;
        private DialogInterface.OnClickListener mNegativeListener;
        private DialogInterface.OnKeyListener mOnKeyListener;
        private DialogInterface.OnCancelListener mOnCancelListener;
        private DialogInterface.OnDismissListener mOnDismissListener;
        /**
         * USE_DEFAULT for either flag leaves the dialog's own cancel behaviour in place.
         */
        private Cancelable mCancelable = Cancelable.USE_DEFAULT;
        private Cancelable mCancelableOnTouchOutside = Cancelable.USE_DEFAULT;
        private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            // The text is looked up now, from the builder's context.
            mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            mMessage = mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        /**
         * Puts the view in a ScrollView, so that long content stays reachable.
         */
        public Builder setViewAsScrollable(View view) {
            // The ScrollView replaces any view set before; whichever of setView() and this call
            // comes last wins.
            ScrollView scrollView = new ScrollView(mContext);
            scrollView.addView(view);
            mView = scrollView;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mPositiveTextId = textId;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mNegativeTextId = textId;
            mNegativeListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            mOnKeyListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public Builder setCancelable(Cancelable cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            return setCancelable(cancelable ? Cancelable.TRUE : Cancelable.FALSE);
        }

        /**
         * Unlike the other two setters, this one sets both flags.
         */
        public Builder setCancelable(Cancelable cancelable, Cancelable cancelableOnTouchOutside) {
            mCancelable = cancelable;
            mCancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        /**
         * Each call makes a new dialog; unset title, message, view and buttons are skipped, while
         * the three listeners are always set, null included.
         */
        public RotatableDialog createRotatableDialog() {
            RotatableDialog dialog = new RotatableDialog(mContext);
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mView != null) {
                dialog.setView(mView);
            }
            if (mPositiveTextId != -1) {
                dialog.setButton(BUTTON_POSITIVE, mContext.getText(mPositiveTextId), mPositiveListener);
            }
            if (mNegativeTextId != -1) {
                dialog.setButton(BUTTON_NEGATIVE, mContext.getText(mNegativeTextId), mNegativeListener);
            }
            dialog.setOnKeyListener(mOnKeyListener);
            dialog.setOnCancelListener(mOnCancelListener);
            dialog.setOnDismissListener(mOnDismissListener);
            if (mCancelable != Cancelable.USE_DEFAULT) {
                dialog.setCancelable(mCancelable == Cancelable.TRUE);
            }
            if (mCancelableOnTouchOutside != Cancelable.USE_DEFAULT) {
                dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside == Cancelable.TRUE);
            }
            // Assigned to the field, not through setOrientation(), so nothing is applied yet;
            // onStart() turns the content when the dialog is shown.
            dialog.mOrientation = mOrientation;
            return dialog;
        }
    }
}

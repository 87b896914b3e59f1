/*
 * Builds a two-button confirmation dialog whose title, message, button labels and cancel rules all
 * come from the request's DialogId, wiring the caller's positive and negative listeners to the
 * matching buttons.
 */
package com.velnenor.photopro.view.messagedialog;

import android.content.Context;
import android.content.DialogInterface;

import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.view.rotatableview.RotatableDialog;

public class OkCancelDialogBuilder extends MessageDialogBuilder {
    @Override
    protected RotatableDialog create(Context context,
                                            int orientation,
                                            MessageSettings messageSettings,
                                            MessageDialogRequest messageDialogRequest,
                                            DialogInterface.OnClickListener onPositiveButtonListener,
                                            DialogInterface.OnClickListener onNegativeButtonListener,
                                            DialogInterface.OnCancelListener cancelListener,
                                            DialogInterface.OnDismissListener dismissListener) {
        RotatableDialog.Builder builder = new RotatableDialog.Builder(context);
        // Camera, focus and menu keys return true from this listener, so the dialog consumes them.
        builder.setOnKeyListener(new KeyEventKiller());

        builder.setOrientation(orientation);

        // The title is skipped when the id holds -1.
        if (isValid(messageDialogRequest.mDialogId.titleResourceID)) {
            builder.setTitle(messageDialogRequest.mDialogId.titleResourceID);
        }
        // The message and both button ids are passed on without the -1 check the title gets.
        builder.setMessage(messageDialogRequest.mDialogId.messageResourceID);
        builder.setPositiveButton(messageDialogRequest.mDialogId.positiveButtonResourceID, onPositiveButtonListener);
        builder.setNegativeButton(messageDialogRequest.mDialogId.negativeButtonResourceID, onNegativeButtonListener);
        builder.setOnCancelListener(cancelListener);
        builder.setOnDismissListener(dismissListener);
        // Whether the dialog can be cancelled is decided per dialog id; the second flag covers
        // touches outside the dialog.
        builder.setCancelable(messageDialogRequest.mDialogId.isCancelable,
                messageDialogRequest.mDialogId.isCancelableOnTouchOutside);

        return builder.createRotatableDialog();
    }
}

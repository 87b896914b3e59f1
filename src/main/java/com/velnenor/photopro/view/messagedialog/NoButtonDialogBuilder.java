/*
 * Builds a dialog without buttons whose title, message and cancel rules come from the request's
 * DialogId. The SD card error gets a two-part message built from strings; every other id shows its
 * single message resource.
 */
package com.velnenor.photopro.view.messagedialog;

import android.content.Context;
import android.content.DialogInterface;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.view.rotatableview.RotatableDialog;

public class NoButtonDialogBuilder extends MessageDialogBuilder {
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
        // Set first, so the camera, focus and menu keys are consumed while this dialog is showing.
        builder.setOnKeyListener(new KeyEventKiller());

        builder.setOrientation(orientation);

        // The title is optional: an id holding -1 leaves the dialog untitled.
        if (isValid(messageDialogRequest.mDialogId.titleResourceID)) {
            builder.setTitle(messageDialogRequest.mDialogId.titleResourceID);
        }
        // This id joins two strings on separate lines instead of using the id's single message
        // resource.
        if (messageDialogRequest.mDialogId == DialogId.ERROR_CHECK_SD_CARD) {
            String message = context.getString(R.string.photopro_strings_error_device_not_available_txt) +
                    "\n" + context.getString(R.string.photopro_strings_error_check_sd_card_txt);
            builder.setMessage(message);
        } else
        {
            builder.setMessage(messageDialogRequest.mDialogId.messageResourceID);
        }
        builder.setOnCancelListener(cancelListener);
        builder.setOnDismissListener(dismissListener);
        // Both flags come from the dialog id; the second covers touches outside the dialog.
        builder.setCancelable(messageDialogRequest.mDialogId.isCancelable,
                messageDialogRequest.mDialogId.isCancelableOnTouchOutside);

        return builder.createRotatableDialog();
    }
}

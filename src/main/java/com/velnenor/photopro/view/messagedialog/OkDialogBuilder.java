/*
 * Builds a rotatable dialog with an optional title, a single message text and one positive button.
 * The message comes from the request's message resource, except for three endurance-mode ids. For
 * those ids the message is a format string filled with the application name, and the text gets
 * extra top padding. adjustPadding then sets the vertical padding of the whole body before it
 * becomes the dialog view. The negative listener is accepted but not used.
 */
package com.velnenor.photopro.view.messagedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.view.rotatableview.RotatableDialog;

/**
 * A message dialog to show ok button and a message.
 */
public class OkDialogBuilder extends MessageDialogBuilder {
    @Override
    protected RotatableDialog create(Context context,
                                     int rotateOrientation,
                                     MessageSettings messageSettings,
                                     MessageDialogRequest messageDialogParam,
                                     final DialogInterface.OnClickListener localListenerPositive,
                                     DialogInterface.OnClickListener localListenerNegative,
                                     DialogInterface.OnCancelListener localListenerOnCancel,
                                     DialogInterface.OnDismissListener localListenerOnDismiss) {
        RotatableDialog.Builder builder = new RotatableDialog.Builder(context);
        // The key listener is installed before anything else on the builder, the same as in the
        // other builders.
        builder.setOnKeyListener(new KeyEventKiller());
        builder.setOrientation(rotateOrientation);
        if (isValid(messageDialogParam.mDialogId.titleResourceID)) {
            builder.setTitle(messageDialogParam.mDialogId.titleResourceID);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View base = inflater.inflate(R.layout.dialog_message, null);
        TextView messageText = (TextView) base.findViewById(R.id.message_text);
        // For these three ids the message resource is a format pattern that takes the application
        // name as its argument. The message text's top padding is replaced by
        // endurance_mode_dialog_padding_top, and its left, right and bottom padding are kept.
        if (messageDialogParam.mDialogId == DialogId.ENDURANCE_MODE_TURN_ON_ENDURANCE
                || messageDialogParam.mDialogId == DialogId.ENDURANCE_MODE_CONNECT_REMOTE
                || messageDialogParam.mDialogId == DialogId.ENDURANCE_MODE_CONNECT_REMOTE_TO_CONTINUE) {
            messageText.setText(context.getString(messageDialogParam.mDialogId.messageResourceID, context.getResources().getString(R.string.photopro_strings_application_name_txt)));
            messageText.setPadding(messageText.getPaddingLeft(), context.getResources()
                    .getDimensionPixelSize(R.dimen.endurance_mode_dialog_padding_top),
                    messageText.getPaddingRight(), messageText.getPaddingBottom());
        } else {
            // Every other id shows its message resource as it is, with the layout's own text
            // padding.
            messageText.setText(messageDialogParam.mDialogId.messageResourceID);
        }

        // Padding of the body view is decided last, after the message text is filled in, and the
        // returned view is what the dialog shows.
        View finalView = adjustPadding(context, base, messageDialogParam);
        builder.setView(finalView);
        // Only a positive button is added, so the caller's negative listener is never reached from
        // this dialog.
        builder.setPositiveButton(messageDialogParam.mDialogId.positiveButtonResourceID,
                localListenerPositive);
        builder.setOnCancelListener(localListenerOnCancel);
        builder.setOnDismissListener(localListenerOnDismiss);
        builder.setCancelable(messageDialogParam.mDialogId.isCancelable, messageDialogParam.mDialogId.isCancelableOnTouchOutside);
        return builder.createRotatableDialog();
    }

    /**
     * Gives base the same customized_dialog_padding_vertical dimension on top and bottom, keeps
     * its left and right padding, and returns the same view. The request is not read here. The
     * method is protected, so a subclass may replace it to vary the padding by dialog id.
     */
    protected View adjustPadding(Context context,
                                 View base,
                                 MessageDialogRequest messageDialogParam) {
        Resources resources = context.getResources();
        int paddingTop = resources.getDimensionPixelSize(R.dimen.customized_dialog_padding_vertical);
        int paddingBottom = resources.getDimensionPixelSize(R.dimen.customized_dialog_padding_vertical);
        base.setPadding(base.getPaddingLeft(), paddingTop, base.getPaddingRight(), paddingBottom);
        return base;
    }
}

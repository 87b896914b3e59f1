/*
 * Builds a dialog with one positive button whose body is assembled at runtime from an optional
 * header message, the request's preformatted list text and an optional footer, separated by blank
 * lines. Title, button label and cancel rules come from the DialogId. When the system font scale
 * is above 1.0 the body goes into an inflated TextView that scrolls; otherwise it is set as the
 * plain dialog message.
 */
package com.velnenor.photopro.view.messagedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.view.rotatableview.RotatableDialog;

public class OkAndListDialogBuilder extends MessageDialogBuilder {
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
        builder.setOnKeyListener(new KeyEventKiller());

        builder.setOrientation(orientation);

        if (isValid(messageDialogRequest.mDialogId.titleResourceID)) {
            builder.setTitle(messageDialogRequest.mDialogId.titleResourceID);
        }
        builder.setPositiveButton(messageDialogRequest.mDialogId.positiveButtonResourceID, onPositiveButtonListener);
        builder.setOnCancelListener(cancelListener);
        builder.setOnDismissListener(dismissListener);
        builder.setCancelable(messageDialogRequest.mDialogId.isCancelable, messageDialogRequest.mDialogId.isCancelableOnTouchOutside);

        // Example: with header H, list L and footer F the body is H, blank line, L, blank line, F;
        // with only L it is just L.
        StringBuilder messageBuilder = new StringBuilder();
        Resources resources = context.getResources();
        if (messageDialogRequest.mDialogId.messageResourceID != -1) {
            messageBuilder.append(resources.getString(messageDialogRequest.mDialogId.messageResourceID));
            // Two separators leave one empty line between the header and what follows.
            messageBuilder.append(System.lineSeparator());
            messageBuilder.append(System.lineSeparator());
        }

        String messageList;
        // A null list adds nothing, so the header and footer can still appear on their own.
        if (messageDialogRequest.mMessageList != null) {
            messageList = messageDialogRequest.mMessageList;
        } else {
            messageList = null;
        }
        if (messageList != null) {
            messageBuilder.append(messageList);
        }

        // The footer supplies its own two leading separators to set it apart from the text before
        // it.
        if (messageDialogRequest.mDialogId.messageFooterResourceID != -1) {
            messageBuilder.append(System.lineSeparator());
            messageBuilder.append(System.lineSeparator());
            messageBuilder.append(resources.getString(messageDialogRequest.mDialogId.messageFooterResourceID));
        }

        // Large text uses a custom view from the id's layout resource, which is cast to TextView,
        // so that layout must inflate to a TextView.
        if(isLargeTextEnabled(context)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if(inflater == null) {
                return null;
            }
            TextView view = (TextView) inflater.inflate(messageDialogRequest.mDialogId.layoutResourceID, null);
            // ScrollingMovementMethod lets the TextView scroll its own text when the body is
            // taller than the space it is given.
            view.setMovementMethod(new ScrollingMovementMethod());
            view.setText(messageBuilder.toString());
            builder.setView(view);
        } else {
            builder.setMessage(messageBuilder.toString());
        }

        return builder.createRotatableDialog();
    }

    protected boolean isLargeTextEnabled(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // fontScale is 1.0 at the default size, so any enlarged system font, for example 1.15,
        // counts as large; 1.0 and below do not.
        return 1.0 < configuration.fontScale;
    }

}

/*
 * Builds a rotatable dialog whose scrollable body is the request's own layout, holding a header
 * text and a checkbox, with positive and negative buttons. A single MessageDialogCheckBoxListener
 * serves as the checkbox's change listener and also as a Runnable. Each button click runs that
 * Runnable on the UI thread just before passing the click to the caller's listener. The layout,
 * texts, starting checkbox state and cancel flags all come from the request's mDialogId.
 */
package com.velnenor.photopro.view.messagedialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.view.rotatableview.RotatableDialog;

/**
 * A message dialog to show ok/cancel buttons and a checkbox with a message and text.
 */
public class OkCancelWithCheckBoxDialogBuilder extends MessageDialogBuilder {
    @Override
    protected RotatableDialog create(Context context,
                                     int rotateOrientation,
                                     MessageSettings messageSettings,
                                     MessageDialogRequest messageDialogParam,
                                     final DialogInterface.OnClickListener localListenerPositive,
                                     final DialogInterface.OnClickListener localListenerNegative,
                                     DialogInterface.OnCancelListener localListenerOnCancel,
                                     DialogInterface.OnDismissListener localListenerOnDismiss) {
        RotatableDialog.Builder builder = new RotatableDialog.Builder(context);
        builder.setOnKeyListener(new KeyEventKiller());

        LayoutInflater inflater = LayoutInflater.from(context);
        View base = inflater.inflate(messageDialogParam.mDialogId.layoutResourceID, null);

        TextView headerText = (TextView) base.findViewById(R.id.header_text);
        headerText.setText(messageDialogParam.mDialogId.messageResourceID);

        CheckBox checkBox = (CheckBox) base.findViewById(R.id.check_box);
        // One listener object is shared by the checkbox and both button handlers, so what it
        // records from the checkbox is what the buttons later run. It is given the message
        // settings and the dialog's message type.
        final MessageDialogCheckBoxListener checkBoxListener = new MessageDialogCheckBoxListener(messageSettings, messageDialogParam.mDialogId.getMessageType());
        // The listener is attached before setChecked so that setting the state from hasOnCheckBox
        // reaches it whenever that call changes the box.
        checkBox.setOnCheckedChangeListener(checkBoxListener);
        checkBox.setChecked(messageDialogParam.mDialogId.hasOnCheckBox);

        builder.setViewAsScrollable(base);

        builder.setOrientation(rotateOrientation);

        // A title is set only when the inherited isValid accepts the title resource id.
        if (isValid(messageDialogParam.mDialogId.titleResourceID)) {
            builder.setTitle(messageDialogParam.mDialogId.titleResourceID);
        }
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        final Activity localActivity = (Activity) context;
        builder.setPositiveButton(messageDialogParam.mDialogId.positiveButtonResourceID,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Button clicks arrive on the UI thread, where runOnUiThread runs the
                        // Runnable at once, so it finishes before the caller's listener sees the
                        // click.
                        localActivity.runOnUiThread(checkBoxListener);
                        localListenerPositive.onClick(dialog, which);
                    }
                });
        builder.setNegativeButton(messageDialogParam.mDialogId.negativeButtonResourceID,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same order for the negative button: the checkbox listener runs first,
                        // then the caller's listener.
                        localActivity.runOnUiThread(checkBoxListener);
                        localListenerNegative.onClick(dialog, which);
                    }
                });
        builder.setOnCancelListener(localListenerOnCancel);
        builder.setOnDismissListener(localListenerOnDismiss);
        // Both cancel settings come straight from the dialog id; the builder decides how each
        // value is applied.
        builder.setCancelable(messageDialogParam.mDialogId.isCancelable, messageDialogParam.mDialogId.isCancelableOnTouchOutside);
        return builder.createRotatableDialog();
    }
}

/*
 * Builds a rotatable dialog with a scrollable body from the request's layout, showing a header
 * text, an optional image and a checkbox, with a single positive button. The
 * MessageDialogCheckBoxListener records checkbox changes and is run as a Runnable on the UI thread
 * when the button is clicked, before the caller's positive listener. When the request has no
 * title, the header text gets extra top padding instead.
 */
package com.velnenor.photopro.view.messagedialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.view.rotatableview.RotatableDialog;

public class OkWithCheckBoxDialogBuilder extends MessageDialogBuilder {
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
        builder.setOnKeyListener(new KeyEventKiller());

        LayoutInflater inflater = LayoutInflater.from(context);
        View base = inflater.inflate(messageDialogParam.mDialogId.layoutResourceID, null);

        TextView headerText = (TextView) base.findViewById(R.id.header_text);
        headerText.setText(messageDialogParam.mDialogId.messageResourceID);

        ImageView image = (ImageView) base.findViewById(R.id.image);
        // -1 marks a request with no image; in that case the image keeps whatever visibility the
        // layout gives it.
        if (messageDialogParam.mDialogId.drawableResourceID != -1) {
            image.setVisibility(View.VISIBLE);
            image.setImageDrawable(context.getDrawable(messageDialogParam.mDialogId.drawableResourceID));
        }

        CheckBox checkBox = (CheckBox) base.findViewById(R.id.check_box);
        // This one listener object receives checkbox changes and is later run by the positive
        // button, so both share its state.
        final MessageDialogCheckBoxListener checkBoxListener = new MessageDialogCheckBoxListener(messageSettings, messageDialogParam.mDialogId.getMessageType());
        checkBox.setOnCheckedChangeListener(checkBoxListener);
        // Called after the listener is attached so that setting the state from hasOnCheckBox
        // reaches the listener whenever it changes the box.
        checkBox.setChecked(messageDialogParam.mDialogId.hasOnCheckBox);

        builder.setViewAsScrollable(base);
        builder.setOrientation(rotateOrientation);

        if (isValid(messageDialogParam.mDialogId.titleResourceID)) {
            builder.setTitle(messageDialogParam.mDialogId.titleResourceID);
        } else {
            int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.customized_dialog_padding_top_no_title);
            headerText.setPadding(headerText.getPaddingLeft(), paddingTop,
                    headerText.getPaddingRight(), headerText.getPaddingBottom());
        }
        // Requires an Activity; any other Context makes this cast throw ClassCastException.
        final Activity localActivity = (Activity) context;
        builder.setPositiveButton(messageDialogParam.mDialogId.positiveButtonResourceID,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click arrives on the UI thread, so runOnUiThread runs the listener
                        // immediately and it completes before localListenerPositive is called.
                        localActivity.runOnUiThread(checkBoxListener);
                        localListenerPositive.onClick(dialog, which);
                    }
                });
        builder.setOnCancelListener(localListenerOnCancel);
        builder.setOnDismissListener(localListenerOnDismiss);
        builder.setCancelable(messageDialogParam.mDialogId.isCancelable, messageDialogParam.mDialogId.isCancelableOnTouchOutside);
        return builder.createRotatableDialog();
    }
}

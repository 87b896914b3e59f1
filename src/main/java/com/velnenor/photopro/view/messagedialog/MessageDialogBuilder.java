/*
 * Defines the common contract for turning a message request into a RotatableDialog, with helpers
 * shared by the concrete builders. Each subclass implements create, receiving the orientation,
 * settings, request and the click, cancel and dismiss callbacks. The nested checkbox listener
 * records the box state on every change and, when run, writes that last state as the never-show
 * flag for its message type and saves the settings.
 */
package com.velnenor.photopro.view.messagedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.view.rotatableview.RotatableDialog;

public abstract class MessageDialogBuilder {
    
    protected abstract RotatableDialog create(Context context,
            int orientation,
            MessageSettings settings,
            MessageDialogRequest request,
            DialogInterface.OnClickListener onPositiveButtonListener,
            DialogInterface.OnClickListener onNegativeButtonListener,
            DialogInterface.OnCancelListener cancelListener,
            DialogInterface.OnDismissListener dismissListener); 

    /**
     * Resource ids use -1 to mean not set; any other value, including 0, counts as valid.
     */
    protected boolean isValid(int id) {
        return id != -1;
    }

    // -----------------------------------------------------
    // CheckBox
    // -----------------------------------------------------
    protected static class MessageDialogCheckBoxListener implements CompoundButton.OnCheckedChangeListener, Runnable {
        /**
         * Starts unchecked, so running before any change stores false.
         */
        private boolean mIsItemChecked = false;
        private final MessageSettings mMessageSettings;
        private final MessageType mMessageType;
        
        public MessageDialogCheckBoxListener(MessageSettings messageSettings, MessageType messageType) {
            mMessageSettings = messageSettings;
            mMessageType = messageType;
        }
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only remembers the state; nothing is written until run is called.
            mIsItemChecked = isChecked;
        }

        @Override
        public void run() {
            // Saving right after setting persists the flag on each run.
            mMessageSettings.setNeverShow(mMessageType, mIsItemChecked);
            mMessageSettings.save();
        }
    }
}

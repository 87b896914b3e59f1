package com.velnenor.photopro.view;

import com.velnenor.photopro.view.hint.HintTextContent;
import com.velnenor.photopro.view.messagedialog.DialogId;

/**
 * Shows message dialogs and hint texts on the main screen.
 */
public interface MessageController {
    void showDialog(DialogId id, Object... options);

    /**
     * @param messageList text shown in the dialog under its message.
     */
    void showDialog(DialogId id, String messageList, Object... options);

    void showHintText(HintTextContent content);

    void hideHintText(String targetTag);

    /**
     * Turns the open dialog to the current orientation.
     */
    void rotateDialog();
}

/*
 * Serializable carrier of a dialog id, format options and preformatted list text.
 */
package com.velnenor.photopro.view.messagedialog;

import java.io.Serializable;

public class MessageDialogRequest implements Serializable {
    public DialogId mDialogId;
    public Object[] mOptions;
    public String mMessageList;
}

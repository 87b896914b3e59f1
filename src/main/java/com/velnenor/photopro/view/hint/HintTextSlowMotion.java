/*
 * Base for slow motion hints whose text is a string resource id given by the subclass and looked
 * up each time the message is read.
 */
package com.velnenor.photopro.view.hint;

import com.velnenor.photopro.PhotoProApplication;

public abstract class HintTextSlowMotion extends HintTextContent {

    private final int mNameId;

    public HintTextSlowMotion(int nameId) {
        mNameId = nameId;
    }

    @Override
    public String getMessageString() {
        return PhotoProApplication.getContext().getResources().getString(mNameId);
    }

}

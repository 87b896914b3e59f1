package com.velnenor.photopro.view.hint;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.R;
import com.velnenor.photopro.view.tutorial.TutorialController;

/**
 * The slow-motion description hint: a given text, or else the given string resource, or else the
 * standard description with the frame rate. Tapping it closes the tutorial that the controller
 * shows, if any.
 */
public abstract class HintTextSlowMotionDescription extends HintTextContent {

    private final TutorialController mTutorialController;
    private final String mMessage;
    private final int mMessageId;
    private final String mFrameRate;

    public HintTextSlowMotionDescription(TutorialController controller, String message,
            int messageId, String frameRate) {
        mTutorialController = controller;
        mMessage = message;
        mMessageId = messageId;
        mFrameRate = frameRate;
    }

    @Override
    public String getMessageString() {
        if (mMessage != null) {
            return mMessage;
        }
        if (mMessageId != -1) {
            return PhotoProApplication.getContext().getString(mMessageId);
        }
        return PhotoProApplication.getContext().getString(
                R.string.photopro_strings_hint_slow_motion_description_txt, mFrameRate);
    }

    @Override
    public android.view.View.OnClickListener getMessageListener() {
        return mTutorialController == null ? null : v -> mTutorialController.close();
    }
}

/*
 * Hint for the auto power off notice, whose text is read from the app's string resources on each
 * call and shown at HIGH priority on an opaque background.
 */
package com.velnenor.photopro.view.hint;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.R;

public class HintTextAutoPowerOff extends HintTextContent {

    @Override
    public String getMessageString() {
        return PhotoProApplication.getContext().getResources().getString(
            R.string.photopro_strings_auto_power_off_txt);
    }

    @Override
    public HintPriority getPriority() {
        return HintPriority.HIGH;
    }

    @Override
    public boolean isTransparentBackground() {
        return false;
    }

}

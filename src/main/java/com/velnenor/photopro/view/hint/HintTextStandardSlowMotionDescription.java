/*
 * Standard slow motion description hint that passes the controller, null, -1 and the string "120"
 * to its parent constructor.
 */
package com.velnenor.photopro.view.hint;

import android.content.Context;

import com.velnenor.photopro.view.tutorial.TutorialController;

public class HintTextStandardSlowMotionDescription extends HintTextSlowMotionDescription {

    public HintTextStandardSlowMotionDescription(TutorialController controller, Context context) {
        super(controller,
                null,
                -1,
                "120");
    }

}

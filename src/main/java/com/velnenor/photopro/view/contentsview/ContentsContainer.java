package com.velnenor.photopro.view.contentsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place of the thumbnail of the latest content on the operation screens.
 */
public class ContentsContainer extends FrameLayout {

    public ContentsContainer(Context context) {
        super(context);
    }

    public ContentsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

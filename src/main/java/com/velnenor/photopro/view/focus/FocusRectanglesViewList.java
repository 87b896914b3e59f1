package com.velnenor.photopro.view.focus;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Data model, which holds values shared between AutoFocus and View.
 */
public class FocusRectanglesViewList {
    /**
     * Public fields with no defaults, so each stays null until set.
     */
    public RelativeLayout basicContainer;
    public RelativeLayout proModeContainer;
    public RelativeLayout rectanglesContainer;
    public View[] faceViewList;
    public RelativeLayout touchAfView;
}

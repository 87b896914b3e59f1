package com.velnenor.photopro.util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.Display;

/**
 * Display measures for views.
 */
public final class ViewUtility {

    private ViewUtility() {
    }

    /**
     * Scale from the panel's physical pixels to the pixels of the current display mode, on each
     * axis of the current rotation. A panel of 1644x3840 shown at 1096x2560 gives 2/3 on both.
     */
    public static PointF getDisplayScalePhysicalToReal(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        display.getRealSize(real);
        Display.Mode mode = display.getMode();
        int physicalWidth = mode.getPhysicalWidth();
        int physicalHeight = mode.getPhysicalHeight();
        // The mode is given in the panel's natural orientation; the real size follows rotation.
        if ((physicalWidth > physicalHeight) != (real.x > real.y)) {
            int swap = physicalWidth;
            physicalWidth = physicalHeight;
            physicalHeight = swap;
        }
        if (physicalWidth <= 0 || physicalHeight <= 0) {
            return new PointF(1.0F, 1.0F);
        }
        return new PointF((float) real.x / physicalWidth, (float) real.y / physicalHeight);
    }
}

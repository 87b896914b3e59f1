package com.sonyericsson.album.video.common;

import android.app.Activity;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/**
 * Window helpers.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * Pads the view's left and right by the navigation bar and cutout insets, so that its content
     * stays clear of a navigation bar on the side in landscape.
     */
    public static void adjustHorizontalPaddingForNavibar(View view, Activity activity) {
        Insets insets = activity.getWindowManager().getCurrentWindowMetrics().getWindowInsets()
                .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()
                        | WindowInsets.Type.displayCutout());
        view.setPadding(insets.left, view.getPaddingTop(), insets.right, view.getPaddingBottom());
    }
}

package com.velnenor.photopro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;

/**
 * Sizes of the viewfinder that follow from the screen. The viewfinder fills the short side of the
 * screen and lies at its top (portrait terms), as tall as its aspect ratio makes it.
 */
public class LayoutDependencyResolver {

    /**
     * The screen's long side over its short side.
     */
    public enum ScreenAspect {
        NOT_DEFINED,
        SIXTEEN_NINE,
        EIGHTEEN_NINE,
        TWENTYONE_NINE
    }

    private LayoutDependencyResolver() {
    }

    /**
     * Hides the status and navigation bars; they come back for a while on a swipe.
     */
    public static void requestToRemoveSystemUi(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The navigation bar's height, or 0 when the platform names none.
     */
    public static int getNavigationBarMargin(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The 4:3 viewfinder, in landscape: the screen's short side high.
     */
    public static Rect getViewFinderSize(Context context) {
        Size size = getSurfaceContainerSizeFourToThree(context);
        return new Rect(0, 0, size.getHeight(), size.getWidth());
    }

    public static Size getSurfaceContainerSizeFourToThree(Context context) {
        int shortSide = getShortSide(context);
        return new Size(shortSide, shortSide * 4 / 3);
    }

    /**
     * The preview surface on the screen, in portrait, for a preview of the given aspect ratio
     * (short side over long side; its inverse is taken the same).
     */
    public static Rect getSurfaceViewRectOnDisplay(Activity activity, float aspectRatio) {
        float ratio = aspectRatio > 1f ? 1f / aspectRatio : aspectRatio;
        int width = getShortSide(activity);
        return new Rect(0, 0, width, Math.round(width / ratio));
    }

    private static int getShortSide(Context context) {
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        if (context instanceof Activity && windowManager != null) {
            Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
            return Math.min(bounds.width(), bounds.height());
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}

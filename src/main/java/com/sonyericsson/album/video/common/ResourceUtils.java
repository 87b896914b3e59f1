/*
 * Gets a colour or drawable by resource id straight from the Context, which styles it for the
 * context's current theme.
 */
package com.sonyericsson.album.video.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Resource helpers.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(Context context, int colorId) {
        return context.getColor(colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return context.getDrawable(drawableId);
    }
}

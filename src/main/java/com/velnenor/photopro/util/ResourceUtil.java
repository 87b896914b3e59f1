package com.velnenor.photopro.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Reads resources of a named package; this application's own when the name is its own.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getDimensionPixelSize(Context context, String packageName, int resId) {
        return getResources(context, packageName).getDimensionPixelSize(resId);
    }

    /**
     * A resource id of -1 stands for a value that has no text (as in FocusMode.FIXED) and gives an
     * empty string.
     */
    public static String getString(Context context, int resId) {
        if (resId == -1) {
            return "";
        }
        return context.getResources().getString(resId);
    }

    private static Resources getResources(Context context, String packageName) {
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return context.getResources();
        }
        try {
            return context.createPackageContext(packageName, 0).getResources();
        } catch (PackageManager.NameNotFoundException e) {
            CamLog.w("Package not found: " + packageName + ", own resources are used.", e);
            return context.getResources();
        }
    }
}

package com.velnenor.photopro.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * CTA (China type approval) builds carry a package of their own; where it is installed, the
 * data-consent flow and its settings apply.
 */
public final class CtaUtils {
    static final String CTA_PACKAGE_NAME = "com.velnenor.cta";

    private CtaUtils() {
    }

    public static boolean isCtaPackageInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CTA_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

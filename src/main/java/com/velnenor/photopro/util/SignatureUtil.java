/*
 * Checks a named package through the package manager: true only when the package is found, carries
 * the system or updated-system flag and lists at least one signer of its APK contents.
 */
package com.velnenor.photopro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Tells whether a calling package can be trusted: it must be installed with the platform, as a
 * system application, and carry a signature.
 */
public final class SignatureUtil {

    private SignatureUtil() {
    }

    public static boolean isAvailable(Context context, String packageName) {
        // A null name returns false before any package manager call; an unknown name returns false
        // after logging.
        if (packageName == null) {
            return false;
        }
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES);
        } catch (PackageManager.NameNotFoundException e) {
            CamLog.w("Package not found: " + packageName);
            return false;
        }
        ApplicationInfo app = info.applicationInfo;
        // Either flag is enough, so an updated system application counts; a null ApplicationInfo
        // gives false.
        boolean isSystemApp = app != null && (app.flags
                & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        boolean isSigned = info.signingInfo != null
                && info.signingInfo.getApkContentsSigners() != null
                && info.signingInfo.getApkContentsSigners().length > 0;
        return isSystemApp && isSigned;
    }
}

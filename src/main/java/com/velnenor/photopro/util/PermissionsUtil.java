package com.velnenor.photopro.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. A request opens the platform's permission screen for a result, so
 * the caller gets it in onActivityResult under its request code.
 */
public final class PermissionsUtil {
    /** The permissions the camera cannot work without. */
    public static final String[] MANDATORY_PERMISSIONS = {Manifest.permission.CAMERA};

    static final String ACTION_REQUEST_PERMISSIONS =
            "android.content.pm.action.REQUEST_PERMISSIONS";
    static final String EXTRA_REQUEST_PERMISSIONS_NAMES =
            "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private PermissionsUtil() {
    }

    public static boolean arePermissionsGranted(Context context) {
        return arePermissionsGranted(context, MANDATORY_PERMISSIONS);
    }

    public static boolean arePermissionsGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the mandatory permissions that are not granted yet.
     */
    public static boolean checkAndRequestSelfPermissions(Activity activity, int requestCode) {
        return checkAndRequestSelfPermissions(activity, 0, requestCode, MANDATORY_PERMISSIONS);
    }

    /**
     * Asks for those of the permissions that are not granted yet.
     *
     * @param intentFlags flags added to the request's intent
     * @return true when a request was started, false when all are granted already
     */
    public static boolean checkAndRequestSelfPermissions(Activity activity, int intentFlags,
            int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(ACTION_REQUEST_PERMISSIONS)
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, missing.toArray(new String[0]))
                .addFlags(intentFlags);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}

package com.velnenor.photopro.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;

/**
 * Small checks shared by the screens.
 */
public final class CommonUtility {
    /** The receiver of the endurance mode broadcasts (thermal warning UI). */
    static final ComponentName ENDURANCE_MODE_RECEIVER = new ComponentName(
            "com.velnenor.thermalwarningui",
            "com.velnenor.thermalwarningui.broadcastreceiver.EnduranceModeSettingsReceiver");

    private CommonUtility() {
    }

    public static boolean isCtaPackageInstalled(Context context) {
        return CtaUtils.isCtaPackageInstalled(context);
    }

    /**
     * Whether this app is the one that handles the still image camera intent.
     */
    public static boolean isCoreCameraApp(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(
                new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA),
                PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * Endurance mode can be used when the receiver of its broadcasts is installed.
     */
    public static boolean isEnduranceModeAvailable(Context context) {
        Intent intent = new Intent().setComponent(ENDURANCE_MODE_RECEIVER);
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    public static boolean isActivityAvailable(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Whether the heap in use stays below the given share of the heap the VM allows.
     */
    public static boolean isEnoughMemory(float ratio) {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return used < runtime.maxMemory() * ratio;
    }

    /**
     * Whether a position in screen coordinates lies on the visible part of the view.
     */
    public static boolean isEventContainedInView(View view, Point position) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return rect.contains(position.x, position.y);
    }

    /**
     * @return the extension with its dot (".JPG" for "DSC_0001.JPG"), or null without one.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int index = fileName.lastIndexOf('.');
        if (index < 0) {
            return null;
        }
        return fileName.substring(index);
    }
}

package com.sonyericsson.album.video.common;

import android.os.Build;

/**
 * Properties of the device the player runs on.
 */
public final class DeviceProperty {

    private DeviceProperty() {
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}

package com.velnenor.photopro.status.global;

import android.content.ContentValues;

import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.status.GlobalCameraStatusValue;

/**
 * The platform camera ids that the application holds open: the id it opened and, where it
 * differs, the id of the lens in use, comma separated. Empty while no camera is open.
 */
public class BuiltInCameraIds implements GlobalCameraStatusValue {

    public static final String KEY = "built_in_camera_ids";
    /** No camera open. */
    public static final CameraInfo.CameraId DEFAULT_VALUE = null;

    private static final int REQUIRED_PROVIDER_VERSION = 1;

    private final String mValueString;

    /**
     * Constructor.
     * @param cameraId the open camera, or null for none
     */
    public BuiltInCameraIds(CameraInfo.CameraId cameraId) {
        CameraInfo info = (cameraId == null) ? null : cameraId.getCameraInfo();
        if (info == null || info.getOpenCameraId() == null) {
            mValueString = "";
        } else if (info.getLensCameraId() == null
                || info.getLensCameraId().equals(info.getOpenCameraId())) {
            mValueString = info.getOpenCameraId();
        } else {
            mValueString = info.getOpenCameraId() + "," + info.getLensCameraId();
        }
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public String getValueForDebug() {
        return mValueString;
    }

    @Override
    public void putInto(ContentValues cv, String prefix) {
        cv.put(prefix + getKey(), mValueString);
    }

    @Override
    public int minRequiredVersion() {
        return REQUIRED_PROVIDER_VERSION;
    }
}

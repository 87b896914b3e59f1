/*
 * Describes the cameras a device offers. The CameraId enum names logical and physical lenses,
 * marks each as front or back facing, and looks up its CameraInfo in the map returned by
 * PlatformCapability. CameraInfo stores the sensor name and the open and lens ids given at
 * construction. It also stores the orientation and shutter-sound flag, which are set later through
 * init.
 */
package com.velnenor.photopro.device;

import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class CameraInfo {
    public enum CameraId {
        BACK(false),
        FRONT(true),
        TELE(false),
        TELE_PHYSICAL(false),
        WIDE(false),
        WIDE_PHYSICAL(false),
        SLOW_MOTION(false),
        ULTRA_WIDE(false),
        ULTRA_WIDE_PHYSICAL(false);

        private boolean mIsFront;

        CameraId(boolean isFront) {
            mIsFront = isFront;
        }

        public boolean isFront() {
            return mIsFront;
        }

        /**
         * Only the three *_PHYSICAL constants count; for example, TELE returns false while
         * TELE_PHYSICAL returns true.
         */
        public boolean isPhysicalCameraId() {
            return (this == TELE_PHYSICAL
                    || this == WIDE_PHYSICAL
                    || this == ULTRA_WIDE_PHYSICAL);
        }

        /**
         * Collapses any id to its facing: FRONT maps to FRONT, and every other constant maps to
         * BACK, so ULTRA_WIDE_PHYSICAL gives BACK.
         */
        public CameraId getFacingId() {
            return mIsFront ? FRONT : BACK;
        }

        public CameraInfo getCameraInfo() {
            return PlatformCapability.getAvailableCameraIdsMap().get(this);
        }

        /**
         * valueOf needs the exact constant name, so "tele" or any unknown string logs a warning
         * and returns defaultId. A null cameraId makes valueOf throw NullPointerException, which
         * this catch does not handle.
         */
        public static CameraId convertFrom(String cameraId, CameraId defaultId) {
            CameraId id = defaultId;
            try {
                id = CameraId.valueOf(cameraId);
            } catch (IllegalArgumentException e) {
                CamLog.w("CameraId[" + cameraId + "] is not supported.");
            }
            return id;
        }
    }

    private String mSensorName;
    private String mOpenCameraId;
    private String mLensCameraId;
    private boolean mIsFront;
    private int mOrientation;
    private boolean mCanDisableShutterSound;

    /**
     * Leaves every id null, isFront false, orientation 0 and the shutter flag false.
     */
    public CameraInfo() {
    }

    public CameraInfo(String sensorName, String openCameraId, String lensCameraId, boolean isFront) {
        mSensorName = sensorName;
        mOpenCameraId = openCameraId;
        mLensCameraId = lensCameraId;
        mIsFront = isFront;
    }

    public String getSensorName() {
        return mSensorName;
    }

    public String getOpenCameraId() {
        return mOpenCameraId;
    }

    public String getLensCameraId() {
        return mLensCameraId;
    }

    public boolean isFront() {
        return mIsFront;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public boolean canDisableShutterSound() {
        return mCanDisableShutterSound;
    }

    /**
     * Until init runs, getOrientation returns 0 and canDisableShutterSound returns false, even on
     * instances built with ids.
     */
    public void init(int orientation, boolean canDisableShutterSound) {
        mOrientation = orientation;
        mCanDisableShutterSound = canDisableShutterSound;
    }

}

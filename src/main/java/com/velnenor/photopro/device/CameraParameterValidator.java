/*
 * Looks up the opened camera's characteristics once per camera id and caches them. It then
 * compares the holder's exposure compensation, sensitivity, exposure time and zoom ratio with the
 * reported ranges, and its AF, AE and AWB modes with the reported mode lists. The checks run in a
 * fixed order, so the first failing key in that order is the one named. A value the holder leaves
 * unset, or a limit the camera does not report, is skipped rather than rejected.
 */
package com.velnenor.photopro.device;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.util.Range;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.util.CamLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the values of a capture request holder against what the camera reports it supports,
 * and throws an IllegalArgumentException naming the first value out of range. It runs only in
 * debug builds, where a rejected value is to be found before it reaches a device.
 */
public class CameraParameterValidator {

    /**
     * Characteristics per camera id, filled on first lookup and never removed; only successful
     * lookups are stored, so a failing id is queried again on each call.
     */
    private static final Map<String, CameraCharacteristics> sCharacteristics = new HashMap<>();

    private CameraParameterValidator() {
    }

    /**
     * Only reports the debug flag; validate does not consult it, so each caller decides whether to
     * validate.
     */
    public static boolean canValidation() {
        return CamLog.DEBUG;
    }

    public static void validate(String openCameraId, CaptureRequestHolder holder) {
        CameraCharacteristics characteristics = getCharacteristics(openCameraId);
        // No characteristics, from a null id or a failed lookup, means nothing is checked and
        // nothing is thrown.
        if (characteristics == null) {
            return;
        }
        checkRange(holder, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
                characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE));
        checkRange(holder, CaptureRequest.SENSOR_SENSITIVITY,
                characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE));
        checkRange(holder, CaptureRequest.SENSOR_EXPOSURE_TIME,
                characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE));
        checkRange(holder, CaptureRequest.CONTROL_ZOOM_RATIO,
                characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE));
        checkMode(holder, CaptureRequest.CONTROL_AF_MODE,
                characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES));
        checkMode(holder, CaptureRequest.CONTROL_AE_MODE,
                characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES));
        checkMode(holder, CaptureRequest.CONTROL_AWB_MODE,
                characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES));
    }

    /**
     * Synchronized so that concurrent validate calls never read and write the plain HashMap at the
     * same time.
     */
    private static synchronized CameraCharacteristics getCharacteristics(String openCameraId) {
        if (openCameraId == null) {
            return null;
        }
        CameraCharacteristics characteristics = sCharacteristics.get(openCameraId);
        if (characteristics == null) {
            Context context = PhotoProApplication.getContext();
            try {
                CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                characteristics = manager.getCameraCharacteristics(openCameraId);
                sCharacteristics.put(openCameraId, characteristics);
            } catch (CameraAccessException | IllegalArgumentException e) {
                CamLog.w("No characteristics for camera " + openCameraId, e);
            }
        }
        return characteristics;
    }

    /**
     * Range.contains includes both ends. With a range of [-12, 12], 12 passes and 13 throws "<key
     * name>=13 is out of [-12, 12]".
     */
    private static <T extends Comparable<? super T>> void checkRange(CaptureRequestHolder holder,
            CaptureRequest.Key<T> key, Range<T> range) {
        T value = holder.get(key);
        if (value != null && range != null && !range.contains(value)) {
            throw new IllegalArgumentException(key.getName() + "=" + value + " is out of " + range);
        }
    }

    /**
     * Linear search of the reported modes, unboxing the held Integer for each comparison. With
     * modes {0, 1}, an AF mode of 4 throws "<key name>=4 is not available".
     */
    private static void checkMode(CaptureRequestHolder holder, CaptureRequest.Key<Integer> key,
            int[] availableModes) {
        Integer value = holder.get(key);
        if (value == null || availableModes == null) {
            return;
        }
        for (int mode : availableModes) {
            if (mode == value) {
                return;
            }
        }
        throw new IllegalArgumentException(key.getName() + "=" + value + " is not available");
    }
}

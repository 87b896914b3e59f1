/*
 * Each update rebuilds the pending text from the request, and dump logs and clears it. Only the
 * latest update since the previous dump is ever logged. The last values persist across updates, so
 * DIFF compares consecutive updated requests whether or not they were dumped. The shared toString
 * also formats values for CaptureRequestHolder.toString, turning arrays of any element type into
 * readable lists.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

import com.velnenor.photopro.util.CamLog;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs the capture requests sent on one capture session, for debugging. {@link Type#ALL} logs
 * every watched key of each request; {@link Type#DIFF} logs only the keys whose value differs
 * from the previous request's.
 */
public class CaptureRequestDumper {

    public enum Type {
        ALL,
        DIFF
    }

    /** The request keys the app sets; a request does not list its keys on every platform. */
    static final CaptureRequest.Key<?>[] REQUEST_KEYS_TO_DUMP = {
            CaptureRequest.CONTROL_MODE,
            CaptureRequest.CONTROL_CAPTURE_INTENT,
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_TRIGGER,
            CaptureRequest.CONTROL_AF_REGIONS,
            CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_LOCK,
            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
            CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
            CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
            CaptureRequest.CONTROL_AE_REGIONS,
            CaptureRequest.CONTROL_AWB_MODE,
            CaptureRequest.CONTROL_AWB_LOCK,
            CaptureRequest.CONTROL_ZOOM_RATIO,
            CaptureRequest.FLASH_MODE,
            CaptureRequest.JPEG_ORIENTATION,
            CaptureRequest.JPEG_QUALITY,
            CaptureRequest.LENS_FOCUS_DISTANCE,
            CaptureRequest.SCALER_CROP_REGION,
            CaptureRequest.SENSOR_EXPOSURE_TIME,
            CaptureRequest.SENSOR_SENSITIVITY,
            CaptureRequest.STATISTICS_FACE_DETECT_MODE,
    };

    static final CaptureResult.Key<?>[] RESULT_KEYS_TO_DUMP = {
            CaptureResult.CONTROL_AF_MODE,
            CaptureResult.CONTROL_AF_STATE,
            CaptureResult.CONTROL_AF_TRIGGER,
            CaptureResult.CONTROL_AE_STATE,
            CaptureResult.CONTROL_AWB_STATE,
            CaptureResult.CONTROL_CAPTURE_INTENT,
            CaptureResult.LENS_FOCUS_DISTANCE,
            CaptureResult.SCALER_CROP_REGION,
            CaptureResult.SENSOR_EXPOSURE_TIME,
            CaptureResult.SENSOR_SENSITIVITY,
    };

    private final Type mType;
    /**
     * Tags each log line with the session; a null session gives 0.
     */
    private final int mSessionHash;
    /**
     * Last value of each key in string form. On the first update nothing is stored yet, so every
     * key counts as changed in DIFF mode.
     */
    private final Map<CaptureRequest.Key<?>, String> mLastValues = new HashMap<>();
    private final StringBuilder mPending = new StringBuilder();

    public CaptureRequestDumper(Type type, CameraCaptureSession session) {
        mType = type;
        mSessionHash = session == null ? 0 : session.hashCode();
    }

    /**
     * Takes the values of a sent request and notes those to be dumped.
     */
    public void update(CaptureRequest request) {
        if (request == null) {
            return;
        }
        // An update that was never dumped is discarded here.
        mPending.setLength(0);
        for (CaptureRequest.Key<?> key : REQUEST_KEYS_TO_DUMP) {
            // A key absent from the request becomes "null", so a key that stops being set shows as
            // changed to "null" in DIFF mode.
            String value = toString(request.get(key));
            String last = mLastValues.put(key, value);
            // For example, in DIFF mode JPEG quality going from "95" to "90" appends " <key
            // name>=90", and an unchanged key appends nothing.
            if (mType == Type.ALL || !value.equals(last)) {
                mPending.append(' ').append(key.getName()).append('=').append(value);
            }
        }
    }

    public void dump() {
        if (mPending.length() > 0) {
            // Nothing is logged when the last update found no key to report.
            CamLog.d("CaptureRequest session=" + mSessionHash + ":" + mPending);
            mPending.setLength(0);
        }
    }

    /**
     * Arrays are copied element by element through reflection, boxing primitives, so an int[] {1,
     * 2} prints "[1, 2]" rather than an identity string. deepToString also expands nested arrays.
     */
    static String toString(Object value) {
        if (value == null) {
            return "null";
        }
        if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            Object[] items = new Object[length];
            for (int i = 0; i < length; i++) {
                items[i] = Array.get(value, i);
            }
            return Arrays.deepToString(items);
        }
        return value.toString();
    }
}

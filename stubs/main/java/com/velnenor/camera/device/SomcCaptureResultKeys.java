/*
 * Stand-in for the vendor's capture result keys (the device's vendor tag library, which no
 * registry serves). Holds the keys the app reads, with the value types its callers imply.
 */
package com.velnenor.camera.device;

import android.hardware.camera2.CaptureResult;

/**
 * Declares the vendor capture result keys as CaptureResult.Key constants, each pairing a tag name
 * with the class its values are read as. The private intKey helper builds the Integer ones, and
 * Long, Float, Boolean, int[] and float[] keys are built directly. Several tag names also appear
 * in SomcCaptureRequestKeys and are declared again here as result keys. The private constructor
 * keeps the class from being instantiated.
 */
public final class SomcCaptureResultKeys {

    public static final CaptureResult.Key<Integer> SONYMOBILE_CONTROL_AF_DRIVE_MODE =
            intKey("com.sonymobile.control.afDriveMode");
    public static final CaptureResult.Key<Integer> SONYMOBILE_CONTROL_AF_FAILURE_REASON =
            intKey("com.sonymobile.control.afFailureReason");
    public static final CaptureResult.Key<Integer> SONYMOBILE_CONTROL_AF_REGION_MODE =
            intKey("com.sonymobile.control.afRegionMode");
    public static final CaptureResult.Key<Integer> SONYMOBILE_CONTROL_BOKEH_QUALITY =
            intKey("com.sonymobile.control.bokehQuality");
    public static final CaptureResult.Key<Integer> SONYMOBILE_CONTROL_BOKEH_STATUS =
            intKey("com.sonymobile.control.bokehStatus");
    public static final CaptureResult.Key<Integer> SONYMOBILE_CONTROL_BURST_QUALITY =
            intKey("com.sonymobile.control.burstQuality");
    public static final CaptureResult.Key<Long> SONYMOBILE_CONTROL_CAPTURE_DURATION =
            new CaptureResult.Key<>("com.sonymobile.control.captureDuration", Long.class);
    /** Frames captured so far, then frames in all. */
    public static final CaptureResult.Key<int[]> SONYMOBILE_CONTROL_FRAME_CAPTURE_PROGRESS =
            new CaptureResult.Key<>("com.sonymobile.control.frameCaptureProgress", int[].class);
    public static final CaptureResult.Key<Integer> SONYMOBILE_CONTROL_INTELLIGENT_ACTIVE_STATE =
            intKey("com.sonymobile.control.intelligentActiveState");
    public static final CaptureResult.Key<Integer> SONYMOBILE_CONTROL_LOW_LIGHT_SHOT_STATE =
            intKey("com.sonymobile.control.lowLightShotState");
    public static final CaptureResult.Key<Integer> SONYMOBILE_CONTROL_PREPARE_BURST_STATE =
            intKey("com.sonymobile.control.prepareBurstState");
    public static final CaptureResult.Key<Integer>
            SONYMOBILE_CONTROL_REMAINING_NUM_OF_BURST_SNAPSHOT_QUEUEING =
            intKey("com.sonymobile.control.remainingNumOfBurstSnapshotQueueing");
    public static final CaptureResult.Key<Integer> SONYMOBILE_CONTROL_STILL_HDR_STATE =
            intKey("com.sonymobile.control.stillHdrState");
    public static final CaptureResult.Key<int[]> SONYMOBILE_CONTROL_WB_CUSTOM_RATIO =
            new CaptureResult.Key<>("com.sonymobile.control.wbCustomRatio", int[].class);
    public static final CaptureResult.Key<Integer> SONYMOBILE_CONTROL_WB_CUSTOM_STATE =
            intKey("com.sonymobile.control.wbCustomState");
    /** Colour temperature, then its offset. */
    public static final CaptureResult.Key<float[]> SONYMOBILE_CONTROL_WB_CUSTOM_TEMPERATURE =
            new CaptureResult.Key<>("com.sonymobile.control.wbCustomTemperature", float[].class);
    public static final CaptureResult.Key<Boolean> SONYMOBILE_CONTROL_ZERO_SHUTTER_LAG_CAPTURE =
            new CaptureResult.Key<>("com.sonymobile.control.zeroShutterLagCapture", Boolean.class);
    public static final CaptureResult.Key<Integer> SONYMOBILE_LOGICAL_MULTI_CAMERA_BOKEH_QUALITY =
            intKey("com.sonymobile.logicalMultiCamera.bokehQuality");
    public static final CaptureResult.Key<Integer> SONYMOBILE_LOGICAL_MULTI_CAMERA_BOKEH_STATUS =
            intKey("com.sonymobile.logicalMultiCamera.bokehStatus");
    public static final CaptureResult.Key<Integer> SONYMOBILE_LOGICAL_MULTI_CAMERA_MODE =
            intKey("com.sonymobile.logicalMultiCamera.mode");
    /** x, then y. */
    public static final CaptureResult.Key<int[]> SONYMOBILE_SCALER_FOCUS_MAGNIFICATION_POSITION =
            new CaptureResult.Key<>("com.sonymobile.scaler.focusMagnificationPosition", int[].class);
    public static final CaptureResult.Key<Float> SONYMOBILE_SCALER_FOCUS_MAGNIFICATION_RATIO =
            new CaptureResult.Key<>("com.sonymobile.scaler.focusMagnificationRatio", Float.class);
    public static final CaptureResult.Key<Long> SONYMOBILE_SENSOR_EXPOSURE_TIME_HINT =
            new CaptureResult.Key<>("com.sonymobile.sensor.exposureTimeHint", Long.class);
    public static final CaptureResult.Key<Integer> SONYMOBILE_SENSOR_ILLUMINANCE =
            intKey("com.sonymobile.sensor.illuminance");
    public static final CaptureResult.Key<Integer> SONYMOBILE_SENSOR_SENSITIVITY_HINT =
            intKey("com.sonymobile.sensor.sensitivityHint");
    /** Three channels per bucket, interleaved. */
    public static final CaptureResult.Key<int[]> SONYMOBILE_STATISTICS_HISTOGRAM =
            new CaptureResult.Key<>("com.sonymobile.statistics.histogram", int[].class);

    private static CaptureResult.Key<Integer> intKey(String name) {
        return new CaptureResult.Key<>(name, Integer.class);
    }

    private SomcCaptureResultKeys() {
    }
}

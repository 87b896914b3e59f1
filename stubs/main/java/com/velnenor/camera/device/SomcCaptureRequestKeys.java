/*
 * Stand-in for the vendor's capture request keys (the device's vendor tag library, which no
 * registry serves). Holds the keys the app sets or reads, with the value types its callers imply.
 */
package com.velnenor.camera.device;

import android.hardware.camera2.CaptureRequest;

/**
 * Declares the vendor capture request keys as CaptureRequest.Key constants, each pairing a tag
 * name with the class its values take. The private intKey helper builds the Integer ones, and
 * Float and int[] keys are built directly. The private constructor keeps the class from being
 * instantiated.
 */
public final class SomcCaptureRequestKeys {

    public static final CaptureRequest.Key<Integer> SONYMOBILE_CONTROL_AF_DRIVE_MODE =
            intKey("com.sonymobile.control.afDriveMode");
    public static final CaptureRequest.Key<Integer> SONYMOBILE_CONTROL_AF_REGION_MODE =
            intKey("com.sonymobile.control.afRegionMode");
    public static final CaptureRequest.Key<Integer> SONYMOBILE_CONTROL_INTELLIGENT_ACTIVE_TRIGGER =
            intKey("com.sonymobile.control.intelligentActiveTrigger");
    public static final CaptureRequest.Key<Integer> SONYMOBILE_CONTROL_PREPARE_BURST_TRIGGER =
            intKey("com.sonymobile.control.prepareBurstTrigger");
    public static final CaptureRequest.Key<Integer> SONYMOBILE_CONTROL_SNAPSHOT_PREPARE =
            intKey("com.sonymobile.control.snapshotPrepare");
    public static final CaptureRequest.Key<Integer> SONYMOBILE_CONTROL_TARGET_BURST_FRAME_RATE =
            intKey("com.sonymobile.control.targetBurstFrameRate");
    public static final CaptureRequest.Key<Integer> SONYMOBILE_CONTROL_WB_CUSTOM_TRIGGER =
            intKey("com.sonymobile.control.wbCustomTrigger");
    public static final CaptureRequest.Key<Integer> SONYMOBILE_CONTROL_WB_MODE =
            intKey("com.sonymobile.control.wbMode");
    public static final CaptureRequest.Key<Integer> SONYMOBILE_LOGICAL_MULTI_CAMERA_MODE =
            intKey("com.sonymobile.logicalMultiCamera.mode");
    public static final CaptureRequest.Key<Float> SONYMOBILE_SCALER_FOCUS_MAGNIFICATION_RATIO =
            new CaptureRequest.Key<>("com.sonymobile.scaler.focusMagnificationRatio", Float.class);
    public static final CaptureRequest.Key<Integer> SONYMOBILE_STATISTICS_FACE_SELECT_TRIGGER =
            intKey("com.sonymobile.statistics.faceSelectTrigger");
    /** left, top, right, bottom on the active array. */
    public static final CaptureRequest.Key<int[]> SONYMOBILE_STATISTICS_FACE_SELECT_TRIGGER_AREA =
            new CaptureRequest.Key<>("com.sonymobile.statistics.faceSelectTriggerArea", int[].class);
    public static final CaptureRequest.Key<Integer> SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER =
            intKey("com.sonymobile.statistics.objectSelectTrigger");
    /** left, top, right, bottom on the active array. */
    public static final CaptureRequest.Key<int[]> SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER_AREA =
            new CaptureRequest.Key<>("com.sonymobile.statistics.objectSelectTriggerArea", int[].class);
    public static final CaptureRequest.Key<Integer> SONYMOBILE_STATISTICS_SCENE_DETECT_MODE =
            intKey("com.sonymobile.statistics.sceneDetectMode");

    private static CaptureRequest.Key<Integer> intKey(String name) {
        return new CaptureRequest.Key<>(name, Integer.class);
    }

    private SomcCaptureRequestKeys() {
    }
}

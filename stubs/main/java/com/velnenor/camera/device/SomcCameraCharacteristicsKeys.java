/*
 * Stand-in for the vendor's camera characteristics keys (the device's vendor tag library, which no
 * registry serves). Holds the keys the app reads, with the value types its callers imply.
 */
package com.velnenor.camera.device;

import android.hardware.camera2.CameraCharacteristics;

public final class SomcCameraCharacteristicsKeys {

    /** Name of the image sensor behind a camera id. */
    public static final CameraCharacteristics.Key<String> SONYMOBILE_INFO_SENSOR_NAME =
            new CameraCharacteristics.Key<>("com.sonymobile.info.sensorName", String.class);

    private SomcCameraCharacteristicsKeys() {
    }
}

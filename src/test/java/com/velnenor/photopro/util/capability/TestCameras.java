package com.velnenor.photopro.util.capability;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.device.CameraInfo;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

/**
 * Puts cameras "0" (back), "1" (front) and "2" (wide) into Robolectric's camera service, as the
 * unknown product maps them, and forgets what PlatformCapability read before (a new install).
 */
public final class TestCameras {

    private TestCameras() {
    }

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The Application reads the cameras on its own thread: let it finish before they change.
        ((PhotoProApplication) app).awaitCameraProSettingInitialized();
        // What it stored came from the other cameras: drop it, as a new install would have none.
        app.getSharedPreferences("com.velnenor.photopro.platform_capability", Context.MODE_PRIVATE)
                .edit().clear().commit();
        CameraManager manager = app.getSystemService(CameraManager.class);
        // Only these three: the host's other cameras leave, as on a device without them.
        for (String id : knownIds(manager)) {
            shadowOf(manager).removeCamera(id);
        }
        for (String id : new String[] {"0", "1", "2"}) {
            CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(c).set(CameraCharacteristics.LENS_FACING, "1".equals(id)
                    ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK);
            shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, "1".equals(id) ? 270 : 90);
            shadowOf(c).set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-6, 6));
            shadowOf(c).set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new android.util.Rational(1, 3));
            shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, !"1".equals(id));
            shadowOf(c).set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {4.4f});
            shadowOf(c).set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, "1".equals(id) ? 0f : 10f);
            shadowOf(c).set(PlatformCapability.VendorKeys.BOKEH, "2".equals(id));
            shadowOf(c).set(PlatformCapability.VendorKeys.MULTI_FRAME_NR_MODES, new String[] {"off", "auto"});
            shadowOf(manager).addCamera(id, c);
        }
        restartProcess();
    }

    private static List<String> knownIds(CameraManager manager) {
        try {
            return Arrays.asList(manager.getCameraIdList());
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears PlatformCapability's memory, as a restart of the app would. */
    public static void restartProcess() {
        ReflectionHelpers.setStaticField(PlatformCapability.class, "sIsPrepared", false);
        ReflectionHelpers.setStaticField(PlatformCapability.class, "sCommon", null);
        ReflectionHelpers.setStaticField(PlatformCapability.class, "sAvailableCameraIds",
                new EnumMap<CameraInfo.CameraId, CameraInfo>(CameraInfo.CameraId.class));
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(PlatformCapability.class, "sCapabilities")).clear();
    }
}

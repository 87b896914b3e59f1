package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.util.capability.TestCameras;

import org.robolectric.util.ReflectionHelpers;

/**
 * Prepares the settings as the viewfinder does before it opens one of the other screens, which
 * finish at once while CameraProSetting is not prepared.
 */
final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    static CameraProSetting prepareSettings() {
        TestCameras.install();
        ReflectionHelpers.setStaticField(CameraProSetting.class, "sInstance", null);
        assertEquals(PlatformCapability.PrepareResult.PREPARED, PlatformCapability.prepare());
        CameraProSetting setting = CameraProSetting.getInstance();
        setting.init();
        setting.loadAllCameraSettings();
        setting.awaitCameraSettingsLoaded();
        setting.changeCameraSetting(CapturingMode.BASIC_PHOTO, CameraId.WIDE);
        return setting;
    }
}

/*
 * Checks PlatformCapability against the three cameras that TestCameras installs before each test.
 * prepare reads their characteristics and keeps a copy in shared preferences, which a later start
 * uses without the camera service; a copy that was changed is not used. Ev, Flash and DisplayFlash
 * take their options from what was read, and SharedPrefsTranslator must read back the lists it
 * writes.
 */
package com.velnenor.photopro.util.capability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DisplayFlash;
import com.velnenor.photopro.configuration.parameters.Ev;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.device.CameraInfo.CameraId;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformCapabilityTest {

    @Before
    public void setUp() {
        // Each test starts from the installed cameras, with no stored copy and no prepared state.
        TestCameras.install();
    }

    @Test
    public void readsTheCamerasAndKeepsThemForTheNextStart() {
        assertEquals(PlatformCapability.PrepareResult.PREPARED, PlatformCapability.prepare());
        assertTrue(PlatformCapability.isPrepared());
        assertTrue(PlatformCapability.isCameraSupported(CameraId.WIDE));
        // TELE is reported unsupported with these cameras.
        assertFalse(PlatformCapability.isCameraSupported(CameraId.TELE));
        assertEquals(-6, PlatformCapability.getMinExposureCompensation(CameraId.WIDE));
        assertTrue(PlatformCapability.isBokehSupported(CameraId.WIDE, false));
        assertFalse(PlatformCapability.isFlashSupported(CameraId.FRONT));
        assertEquals(270, CameraId.FRONT.getCameraInfo().getOrientation());

        // The next start reads the stored copy: the camera service is not needed any more.
        TestCameras.restartProcess();
        // restartProcess clears the static state, and denying CAMERA shows that the second prepare
        // succeeds from the stored copy alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertEquals(PlatformCapability.PrepareResult.PREPARED, PlatformCapability.prepare());
        assertTrue(PlatformCapability.isBokehSupported(CameraId.WIDE, false));
        assertEquals(6, PlatformCapability.getMaxExposureCompensation(CameraId.BACK));
        assertEquals(270, CameraId.FRONT.getCameraInfo().getOrientation());
    }

    @Test
    public void aChangedStoredCopyOrADeviceErrorIsReadAgainFromTheCameras() {
        PlatformCapability.prepare();
        // Changes the stored WIDE bokeh value from the true the camera reports to false.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.velnenor.photopro.platform_capability_WIDE", Context.MODE_PRIVATE)
                .edit().putBoolean("bokeh", false).commit();
        TestCameras.restartProcess();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With the copy changed and no camera access, prepare fails rather than use the edited
        // value.
        assertEquals(PlatformCapability.PrepareResult.PERMISSION_DENIED, PlatformCapability.prepare());
        assertFalse(PlatformCapability.isPrepared());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PlatformCapability.PrepareResult.PREPARED, PlatformCapability.prepare());
        // Read again from the cameras, bokeh is true and not the edited false.
        assertTrue(PlatformCapability.isBokehSupported(CameraId.WIDE, false));

        PlatformCapability.setDeviceError(true);
        assertTrue(PlatformCapability.hasDeviceError());
        TestCameras.restartProcess();
        // After a restart and a new prepare, the device error set before is no longer reported.
        assertEquals(PlatformCapability.PrepareResult.PREPARED, PlatformCapability.prepare());
        assertFalse(PlatformCapability.hasDeviceError());
    }

    @Test
    public void parameterOptionsFollowWhatTheCameraCanDo() {
        PlatformCapability.prepare();
        Ev[] ev =
                Ev.getOptions(CameraId.WIDE);
        // The exposure range -6..6 from TestCameras gives WIDE 13 options, one for each integer in
        // it, lowest first.
        assertEquals(13, ev.length);
        assertEquals(Ev.M6_3, ev[0]);
        CapturingMode photo =
                CapturingMode.BASIC_PHOTO;
        // FRONT has FLASH_INFO_AVAILABLE false and so no flash options, while WIDE offers AUTO;
        // video mode offers none, and display flash has options only on the front camera.
        assertEquals(0, Flash.getOptions(photo, CameraId.FRONT).length);
        assertTrue(Flash.isSupportedValue(photo, CameraId.WIDE,
                Flash.AUTO));
        assertEquals(0, Flash.getOptions(
                CapturingMode.VIDEO).length);
        assertEquals(3, DisplayFlash.getOptions(photo, CameraId.FRONT).length);
        assertEquals(0, DisplayFlash.getOptions(photo, CameraId.WIDE).length);
    }

    @Test
    public void storedValuesSurviveTheirTranslation() {
        List<HighSpeedVideoConfiguration> configs = Arrays.asList(
                new HighSpeedVideoConfiguration(1920, 1080, 30, 120),
                new HighSpeedVideoConfiguration(3840, 2160, 120, 120));
        List<HighSpeedVideoConfiguration> read = SharedPrefsTranslator.getHighSpeedVideoConfigurationList(
                SharedPrefsTranslator.fromHighSpeedVideoConfigurationList(configs));
        assertEquals(2, read.size());
        assertEquals(3840, read.get(1).width);
        assertEquals(30, read.get(0).fpsMin);
        assertEquals(new Rect(1, 2, 3, 4),
                SharedPrefsTranslator.getRectList(SharedPrefsTranslator.fromRectList(
                        Collections.singletonList(new Rect(1, 2, 3, 4)))).get(0));
        assertEquals(Arrays.asList(-6, 6),
                SharedPrefsTranslator.getIntegerList(SharedPrefsTranslator.fromIntegerList(Arrays.asList(-6, 6))));
        // A list with an unparsable entry reads as empty, not as its readable part.
        assertTrue(SharedPrefsTranslator.getIntegerList("1,x").isEmpty());
    }
}

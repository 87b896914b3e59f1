/*
 * Binds the camera-extension service into a plain test application, publishes one front-camera
 * status and the default global status, then checks what the service holds. Sending happens off
 * the test thread, so the test pumps the main looper until two new updates arrive.
 */
package com.velnenor.photopro.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.graphics.Rect;

import com.velnenor.cameracommon.CameraExtensionService;
import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.status.eachcamera.DeviceStatus;
import com.velnenor.photopro.status.eachcamera.PreviewResolution;
import com.velnenor.photopro.util.CameraExtensionServiceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraStatusPublisherTest {

    @Test
    public void publishedStatusReachesExtensionService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's own application class is not created under a plain Application, so its static
        // context field is set by hand for code that reads it.
        ReflectionHelpers.setStaticField(PhotoProApplication.class, "sContext", app);
        CameraExtensionService service = Robolectric.setupService(CameraExtensionService.class);
        // A bindService call for this component name gets the binder of the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.velnenor.cameracommon",
                        "com.velnenor.cameracommon.CameraExtensionService"),
                service.onBind(null));

        // The service keeps what earlier tests of this JVM published to it.
        int before = CameraExtensionService.getUpdates().size();
        CameraExtensionServiceUtil.getInstance().bindService();
        new EachCameraStatusPublisher(app, CameraInfo.CameraId.FRONT)
                .put(new DeviceStatus(DeviceStatus.Value.POWER_ON))
                .put(new PreviewResolution(new Rect(0, 0, 1920, 1080)))
                .publish();
        new GlobalCameraStatusPublisher(app).putDefaultAll().publish();

        // The util binds and publishes on its own thread; the connection arrives on the main
        // thread.
        long deadline = System.currentTimeMillis() + 5000;
        // Counting from before makes the wait independent of earlier tests; the loop gives up
        // after five seconds either way, so a slow delivery shows up in the assertions rather than
        // as a hang.
        while (CameraExtensionService.getUpdates().size() < before + 2
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        ContentValues status = CameraExtensionService.getStatus();
        assertEquals("power_on", status.getAsString("front_device_status"));
        assertEquals("1920x1080", status.getAsString("front_preview_resolution"));
        assertTrue(status.containsKey("built_in_camera_ids"));
        // Checking the key and the empty string separately tells an empty list apart from a
        // missing key, which getAsString would report as null.
        assertEquals("", status.getAsString("built_in_camera_ids"));
    }
}

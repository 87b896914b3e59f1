/*
 * Runs the viewfinder end to end with a generated picture as the camera scene and checks the hand
 * shutter. holdBeforeTheCamera draws the scene and passes its file path through the
 * camerahost.scene system property. selfieWithHandShutter then starts the activity, closes the
 * caution dialog, turns to the front camera and confirms that the hand shutter setting is ON.
 * Private fields of the fragment controller, its gesture shutter and the camera state machine are
 * read by reflection to tell when detection is waiting and whether it is on, and the image count
 * in the media store shows whether a photo was taken.
 */
package com.velnenor.photopro;

import static com.velnenor.photopro.PhotoProActivityTest.count;
import static com.velnenor.photopro.PhotoProActivityTest.shown;
import static com.velnenor.photopro.PhotoProActivityTest.start;
import static com.velnenor.photopro.PhotoProActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The hand shutter: a hand raised before the front camera takes a photo, through GestureShutter.
 */
@RunWith(RobolectricTestRunner.class)
public class HandShutterTest {

    /**
     * The primary external images collection; its row count before and after tells whether a photo
     * was stored.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

    @Before
    public void setUp() {
        // Reuses the shared setup of PhotoProActivityTest through a fresh instance.
        new PhotoProActivityTest().setUp();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps the scene from leaking into later tests in the same JVM.
        System.clearProperty("camerahost.scene");
    }

    @Test
    public void raisedHandTakesAPhoto() throws Exception {
        holdBeforeTheCamera(true);
        selfieWithHandShutter();
        // The count is taken after the switch to the front camera, so images stored earlier are
        // not counted.
        int before = count(IMAGES);
        // Passes as soon as any new image appears; how long it may take is decided by waitUntil.
        waitUntil(() -> count(IMAGES) > before);
    }

    @Test
    public void sceneWithoutAHandTakesNothing() throws Exception {
        holdBeforeTheCamera(false);
        PhotoProActivity activity = selfieWithHandShutter();
        int before = count(IMAGES);
        // the gesture shutter waits for a hand while the frames go by
        Object gestureShutter = ReflectionHelpers.getField(
                ReflectionHelpers.getField(activity, "mFragmentController"), "mGestureShutter");
        // The state is compared through its toString name; the quiet period below is timed only
        // from StateStandBy.
        waitUntil(() -> "StateStandBy".equals(ReflectionHelpers.getField(gestureShutter, "mState").toString()));
        // Three hundred rounds of a 10 ms real sleep and 10 ms of looper time give about 3 seconds
        // of frames in which no hand should be found.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Both the state and the image count must be unchanged after the frames have passed.
        assertEquals("StateStandBy", ReflectionHelpers.getField(gestureShutter, "mState").toString());
        assertEquals(before, count(IMAGES));
    }

    @Test
    public void turningBackToTheRearCameraStopsTheHandDetection() throws Exception {
        holdBeforeTheCamera(false);
        PhotoProActivity activity = selfieWithHandShutter();
        Object controller = ReflectionHelpers.getField(activity, "mFragmentController");
        Object gestureShutter = ReflectionHelpers.getField(controller, "mGestureShutter");
        // The state machine is reached through the controller's mCameraAccessor; its
        // mIsHandShutterOn flag shows whether detection runs.
        Object stateMachine = ReflectionHelpers.getField(
                ReflectionHelpers.getField(controller, "mCameraAccessor"), "mStateMachine");
        // Both conditions must hold before turning back, so the false flag read later comes from
        // the switch and not from a start that had not finished.
        waitUntil(() -> "StateStandBy".equals(ReflectionHelpers.getField(gestureShutter, "mState").toString())
                && (boolean) ReflectionHelpers.getField(stateMachine, "mIsHandShutterOn"));
        // The facing button now turns from the front camera to the rear one.
        activity.findViewById(R.id.facing).performClick();
        waitUntil(() -> !CameraProSetting.getInstance().get(CommonSettings.CAMERA_ID).isFront()
                && shown(activity.findViewById(R.id.single_shooting)));
        assertEquals(false, ReflectionHelpers.getField(stateMachine, "mIsHandShutterOn"));
    }

    /** The viewfinder turned to the front camera, where the hand shutter is ON. */
    private static PhotoProActivity selfieWithHandShutter() throws Exception {
        // ACTION_MAIN starts the plain viewfinder.
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        waitUntil(() -> shown(activity.findViewById(R.id.single_shooting)));
        // the caution shown at each start holds the countdown back until it is closed
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shown(activity.findViewById(R.id.facing)));
        // Turns to the front camera; the wait below confirms that CAMERA_ID is a front camera and
        // that the shutter button is shown again.
        activity.findViewById(R.id.facing).performClick();
        waitUntil(() -> CameraProSetting.getInstance().get(CommonSettings.CAMERA_ID).isFront()
                && shown(activity.findViewById(R.id.single_shooting)));
        // Fails early if the front camera does not have the hand shutter ON, since every test here
        // relies on it.
        assertEquals(HandShutter.ON, CameraProSetting.getInstance().get(CameraSettings.HAND_SHUTTER));
        return activity;
    }

    /** The scene before the camera stand-in: a wall, and a skin-toned open hand or a blue shape. */
    private static void holdBeforeTheCamera(boolean hand) throws Exception {
        // A 640 by 480 RGB image: the wall colour fills it, then a single colour draws the palm
        // oval, four fingers and a thumb, so the two scenes differ only in colour.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(70, 80, 90));
        graphics.fillRect(0, 0, 640, 480);
        graphics.setColor(hand ? new Color(224, 172, 140) : new Color(60, 90, 200));
        graphics.fillOval(240, 220, 160, 180);
        // Four fingers 38 pixels apart, each 30 wide and 150 tall from y 100, reach down to y 250
        // and so overlap the palm, which starts at y 220.
        for (int finger = 0; finger < 4; finger++) {
            graphics.fillRoundRect(250 + finger * 38, 100, 30, 150, 30, 30);
        }
        // The thumb runs from x 370 to 480 and overlaps the right edge of the palm, which ends at
        // x 400.
        graphics.fillRoundRect(370, 260, 110, 36, 36, 36);
        graphics.dispose();
        // Written as a PNG to a temporary file that is deleted when the JVM exits; the property
        // holds the file's path.
        File scene = File.createTempFile("scene", ".png");
        scene.deleteOnExit();
        ImageIO.write(image, "png", scene);
        System.setProperty("camerahost.scene", scene.getPath());
    }
}

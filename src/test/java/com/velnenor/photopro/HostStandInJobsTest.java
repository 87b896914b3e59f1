/*
 * Runs three end-to-end jobs on the viewfinder. The first opens the creative look info screen from
 * the function menu and comes back to that menu. The second connects a USB selfie accessory that
 * shows the preview on an external display and flips it by command. The third checks that a still
 * photo lands in the images collection and not in the videos one. Robolectric shadows supply the
 * USB manager, audio manager, display manager and media store, and the shared PhotoProActivityTest
 * helpers start activities and poll for conditions.
 */
package com.velnenor.photopro;

import static com.velnenor.photopro.PhotoProActivityTest.count;
import static com.velnenor.photopro.PhotoProActivityTest.pickModeOnDial;
import static com.velnenor.photopro.PhotoProActivityTest.resumed;
import static com.velnenor.photopro.PhotoProActivityTest.shown;
import static com.velnenor.photopro.PhotoProActivityTest.start;
import static com.velnenor.photopro.PhotoProActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DisplayFlip;
import com.velnenor.photopro.configuration.parameters.FunctionCustom;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.view.fragment.ManualPortOperationFragment;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplayManager;

import java.io.File;
import java.nio.file.Files;

/**
 * Jobs that run on the host stand-ins: the camera's creative look, the selfie accessory's
 * external display and the media store's collections.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStandInJobsTest {

    /** The presentation display of the selfie accessory: Display.TYPE_EXTERNAL. */
    private static final int EXTERNAL_DISPLAY = 2;

    @Before
    public void setUp() {
        // Reuses the shared setup of PhotoProActivityTest through a fresh instance.
        new PhotoProActivityTest().setUp();
    }

    @Test
    public void creativeLookInfoOpensAndReturnsToItsMenu() throws Exception {
        // Built through a controller rather than the shared start helper, so the test can pause,
        // stop, restart and resume the activity itself.
        ActivityController<PhotoProActivity> viewFinder =
                Robolectric.buildActivity(PhotoProActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        PhotoProActivity activity = viewFinder.get();
        waitUntil(() -> resumed(activity, ViewFinderFragment.class));
        // Manual P mode brings up the manual port operation fragment, which holds the function
        // button.
        pickModeOnDial(activity, CapturingMode.MANUAL_P);
        waitUntil(() -> resumed(activity, ManualPortOperationFragment.class));
        waitUntil(() -> shown(activity.findViewById(R.id.fn_button_port)));
        activity.findViewById(R.id.fn_button_port).performClick();
        // Finds where CREATIVE_LOOK sits in the stored function custom list. Buttons are laid out
        // six to a row, so indexes 0 to 5 are in row 1 and 6 onward in row 2; for example, index 8
        // is child 8 % 6 = 2 of row 2.
        int button = CameraProSetting.getInstance().get(CommonSettings.FUNCTION_CUSTOM_EXTENSION_DATA)
                .getFunctionCustomList().indexOf(FunctionCustom.CREATIVE_LOOK);
        ViewGroup row = activity.findViewById(button < 6 ? R.id.fn_row_1 : R.id.fn_row_2);
        waitUntil(() -> shown(row.getChildAt(button % 6)));
        row.getChildAt(button % 6).performClick();
        waitUntil(() -> shown(activity.findViewById(R.id.submenu_info_btn)));
        activity.findViewById(R.id.submenu_info_btn).performClick();

        // The info button starts SettingInfoActivity for a result; the shadow records the intent
        // instead of launching the activity.
        ShadowActivity.IntentForResult settingInfoIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingInfoActivity.class.getName(),
                settingInfoIntent.intent.getComponent().getClassName());
        // as Android does: the viewfinder pauses, the info screen opens over it, and the
        // viewfinder stops
        viewFinder.pause();
        // Waiting for the menu to go away on pause makes its later reappearance a real check.
        waitUntil(() -> !shown(activity.findViewById(R.id.submenu_info_btn)));
        SettingInfoActivity settingInfo =
                Robolectric.buildActivity(SettingInfoActivity.class, settingInfoIntent.intent).setup().get();
        viewFinder.stop();
        // Back on the info screen sets its result, which is delivered by hand to the viewfinder
        // below.
        settingInfo.onBackPressed();

        // The result is delivered after restart and before resume, the order in which Android
        // calls onActivityResult.
        viewFinder.restart();
        shadowOf(activity).receiveResult(settingInfoIntent.intent, shadowOf(settingInfo).getResultCode(),
                shadowOf(settingInfo).getResultIntent());
        viewFinder.resume();
        waitUntil(() -> resumed(activity, ViewFinderFragment.class));
        // the viewfinder opens the Creative look menu again
        waitUntil(() -> shown(activity.findViewById(R.id.submenu_info_btn)));
        // The capturing mode is unchanged by the round trip.
        assertEquals(CapturingMode.MANUAL_P, CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE));
    }

    @Test
    public void accessoryDisplayConnectsAndItsFlipCommandsFlipIt() throws Exception {
        UsbManager usb = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        // Permission is granted, so the app may open the accessory without asking.
        UsbAccessory accessory = new UsbAccessory("maker", "selfie display", "", "1", "", "1");
        shadowOf(usb).setAttachedUsbAccessory(accessory);
        shadowOf(usb).grantPermission(accessory);
        // what the accessory sends, as the host's UsbManager opens it
        File commands = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory")
                .toFile(), "usb-accessory-file");
        // Starts empty, so the first open of the accessory reads no command.
        Files.write(commands.toPath(), new byte[0]);
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Connection is confirmed through an audio parameter that must read "true".
        assertEquals("true", shadowOf(audio).getParameter("somc_selfie_accessary"));

        // Adds a display of the external type with a 640 by 480 dp configuration, standing for the
        // accessory's screen.
        ShadowDisplayManager.addDisplay("w640dp-h480dp", EXTERNAL_DISPLAY);
        // the viewfinder tells that the preview shows on the external display
        waitUntil(() -> activity.findViewById(R.id.external_display_message_root).isShown());

        // the accessory, plugged in again, sends two flips: from the default HORIZONTAL to
        // ORIGINAL, then VERTICAL
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED));
        // The commands are written between detach and attach, so the open that follows the attach
        // reads them, one per line.
        Files.write(commands.toPath(), "DISPLAY_FLIP\nDISPLAY_FLIP\n".getBytes());
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED));
        // The wait ends only at VERTICAL, which needs both commands to be handled in turn.
        waitUntil(() -> CameraProSetting.getInstance().get(CommonSettings.DISP_FLIP) == DisplayFlip.VERTICAL);
    }

    @Test
    public void videoCollectionListsOnlyVideos() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        Uri videos = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // Both counts are taken before the shutter tap, so growth in each collection can be
        // compared.
        int imagesBefore = count(images);
        int videosBefore = count(videos);
        waitUntil(() -> shown(activity.findViewById(R.id.single_shooting)));
        activity.findViewById(R.id.single_shooting).performClick();
        // Waits for exactly one more image, then checks that the videos collection did not grow.
        waitUntil(() -> count(images) == imagesBefore + 1);

        // the photo is no video
        assertEquals(videosBefore, count(videos));
    }
}

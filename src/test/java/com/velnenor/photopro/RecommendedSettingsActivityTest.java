/*
 * Drives the recommended settings screen for video on the wide camera through Robolectric. Each
 * test reads the screen's list through its view model and its adapter, presses confirm, accepts
 * the dialog and then reads the stored settings back. Every test starts from settings prepared by
 * ScreenTestSupport, with basic photo on the wide camera as the current mode. The second test
 * rebuilds the platform capability and the settings singleton so that the cameras report
 * multi-frame HDR video. The third checks the focus key and the mode restore on pause.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.setting.SettingsFactory;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.util.capability.TestCameras;
import com.velnenor.photopro.view.viewmodel.RecommendedSettingItem;
import com.velnenor.photopro.view.viewmodel.RecommendedSettingsViewModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecommendedSettingsActivityTest {

    /**
     * Settings singleton the screen writes to; setUp fills it, and the second test swaps in a
     * rebuilt instance after resetting the singleton.
     */
    private CameraProSetting mSetting;

    @Before
    public void setUp() {
        mSetting = ScreenTestSupport.prepareSettings();
    }

    /**
     * Mode and camera go in as enum names, here VIDEO and WIDE, which is the pair every test opens
     * the screen with.
     */
    private static Intent videoIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), RecommendedSettingsActivity.class)
                .putExtra("extra_capturing_mode", CapturingMode.VIDEO.name())
                .putExtra("extra_camera_id", CameraId.WIDE.name());
    }

    /**
     * The test cameras offer no stabilizer and no more than the recommended face detection, so
     * there is nothing to change: the list shows the recommendation, and confirm explains that.
     */
    @Test
    public void recommendationAlreadyInUseLeavesNothingToChange() {
        RecommendedSettingsActivity activity =
                Robolectric.buildActivity(RecommendedSettingsActivity.class, videoIntent()).setup().get();
        // Idling the main looper lets work posted during startup run before the flag and the list
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the screen marks the cooling-mode notification as seen.
        assertTrue(SettingsFactory.create(activity.getApplicationContext(), null).getMessageSettings()
                .isNeverShow(MessageType.RECOMMENDED_SETTINGS_NOTIFICATION_COOLING_MODE));

        List<RecommendedSettingItem> items = new ViewModelProvider(activity)
                .get(RecommendedSettingsViewModel.class).getRecommendedSettingItems().getValue();
        RecyclerView list = activity.findViewById(R.id.recommended_settings_list);
        // One adapter row and one view model item: face detection, shown but not selectable
        // because the cameras already use its recommended value.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(CameraSettings.FACE_DETECTION, items.get(0).getSettingKey());
        assertFalse(items.get(0).getSelectable());

        View confirm = activity.findViewById(R.id.confirm);
        // Confirm is disabled, yet the test still clicks it and expects a dialog, so the
        // explanation comes from the click even in this state.
        assertFalse(confirm.isEnabled());
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the dialog is accepted, face detection still equals its recommended value, so
        // accepting moved nothing away from the recommendation.
        assertEquals(FaceDetection.getRecommendedValue(),
                mSetting.get(CapturingMode.VIDEO, CameraId.WIDE, CameraSettings.FACE_DETECTION));
    }

    /**
     * Back cameras with multi-frame HDR video offer its lower-power off value: confirmed, it is
     * stored for the back cameras of the mode.
     */
    @Test
    public void confirmedRecommendationIsStoredForTheBackCameras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager manager = app.getSystemService(CameraManager.class);
        // Sets the multi-frame HDR video key to true on camera ids "0" and "2" through their
        // characteristics shadows, before the capability is read again.
        for (String id : new String[] {"0", "2"}) {
            shadowOf(manager.getCameraCharacteristics(id)).set(new CameraCharacteristics.Key<>(
                    "com.sonymobile.control.videoMultiFrameHdrAvailable", Boolean.class), true);
        }
        // Read the cameras again, as a new install would.
        app.getSharedPreferences("com.velnenor.photopro.platform_capability", Context.MODE_PRIVATE)
                .edit().clear().commit();
        // The cleared preferences, the restarted test cameras and the null sInstance together
        // force prepare and getInstance to build everything again from the changed
        // characteristics; the steps after them follow the same order as ScreenTestSupport.
        TestCameras.restartProcess();
        ReflectionHelpers.setStaticField(CameraProSetting.class, "sInstance", null);
        assertEquals(PlatformCapability.PrepareResult.PREPARED, PlatformCapability.prepare());
        mSetting = CameraProSetting.getInstance();
        mSetting.init();
        mSetting.loadAllCameraSettings();
        mSetting.awaitCameraSettingsLoaded();
        mSetting.changeCameraSetting(CapturingMode.BASIC_PHOTO, CameraId.WIDE);
        // Turning multi-frame HDR on for video on both BACK and WIDE gives the screen a setting
        // that differs from its power-saving recommendation.
        mSetting.set(CapturingMode.VIDEO, CameraId.BACK, CameraSettings.VIDEO_MF_HDR, VideoMfHdr.MF_HDR_ON);
        mSetting.set(CapturingMode.VIDEO, CameraId.WIDE, CameraSettings.VIDEO_MF_HDR, VideoMfHdr.MF_HDR_ON);

        RecommendedSettingsActivity activity =
                Robolectric.buildActivity(RecommendedSettingsActivity.class, videoIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A recommendation that saves power is offered checked.
        List<RecommendedSettingItem> items = new ViewModelProvider(activity)
                .get(RecommendedSettingsViewModel.class).getRecommendedSettingItems().getValue();
        assertTrue(items.stream().anyMatch(item -> item.isChecked()
                && CameraSettings.VIDEO_MF_HDR.equals(item.getSettingKey())));

        View confirm = activity.findViewById(R.id.confirm);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the dialog's positive button is accepted, idling lets the stored values update
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // BACK and WIDE both now hold MF_HDR_OFF, so one confirmation wrote the value for both
        // cameras of the video mode.
        assertEquals(VideoMfHdr.MF_HDR_OFF,
                mSetting.get(CapturingMode.VIDEO, CameraId.BACK, CameraSettings.VIDEO_MF_HDR));
        assertEquals(VideoMfHdr.MF_HDR_OFF,
                mSetting.get(CapturingMode.VIDEO, CameraId.WIDE, CameraSettings.VIDEO_MF_HDR));
    }

    @Test
    public void focusKeyClosesWithItsResultAndRestoresTheMode() {
        // The controller is kept so the test can pause the activity itself after the key press.
        ActivityController<RecommendedSettingsActivity> controller =
                Robolectric.buildActivity(RecommendedSettingsActivity.class, videoIntent()).setup();
        RecommendedSettingsActivity activity = controller.get();
        // Opening the screen already made video the current capturing mode, in place of the basic
        // photo mode set in setUp.
        assertEquals(CapturingMode.VIDEO, mSetting.getCurrentCapturingMode());
        activity.onKeyDown(KeyEvent.KEYCODE_FOCUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FOCUS));
        assertTrue(activity.isFinishing());
        // The focus key finishes the screen at once, with result code 2.
        assertEquals(2, shadowOf(activity).getResultCode());
        controller.pause();
        // Pausing the screen puts the current mode back to the basic photo mode it had before the
        // screen opened.
        assertEquals(CapturingMode.BASIC_PHOTO, mSetting.getCurrentCapturingMode());
    }
}

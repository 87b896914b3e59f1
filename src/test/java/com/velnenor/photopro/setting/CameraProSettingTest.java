/*
 * Checks three things about CameraProSetting: settings survive a simulated process restart, a
 * memory recall slot keeps the values saved into it and switches to them, and a reset persists
 * defaults. The start helper repeats the launch sequence each time, from clearing the singleton to
 * choosing BASIC_PHOTO on the wide camera. The values a test asserts after start are therefore
 * read back from storage. The last test works on StoredSettings directly for the message
 * never-show flags.
 */
package com.velnenor.photopro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.Ev;
import com.velnenor.photopro.configuration.parameters.GridLine;
import com.velnenor.photopro.configuration.parameters.MemoryRecallData;
import com.velnenor.photopro.configuration.parameters.MrMode;
import com.velnenor.photopro.configuration.parameters.SelfTimer;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.util.capability.TestCameras;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraProSettingTest {

    @Before
    public void setUp() {
        TestCameras.install();
    }

    /**
     * What the application and the viewfinder do at a start: capability, the stored settings,
     * then the mode and camera of the launch.
     */
    private static CameraProSetting start() {
        TestCameras.restartProcess();
        // Clearing the singleton by reflection makes getInstance build a fresh instance that has
        // to load what was stored, instead of returning the old one with values still in memory.
        ReflectionHelpers.setStaticField(CameraProSetting.class, "sInstance", null);
        assertEquals(PlatformCapability.PrepareResult.PREPARED, PlatformCapability.prepare());
        CameraProSetting setting = CameraProSetting.getInstance();
        setting.init();
        setting.loadAllCameraSettings();
        // Waits until the camera settings loaded above are in place, so the mode change and the
        // tests' reads see stored values.
        setting.awaitCameraSettingsLoaded();
        setting.changeCameraSetting(CapturingMode.BASIC_PHOTO, CameraId.WIDE);
        assertTrue(setting.isPrepared());
        return setting;
    }

    @Test
    public void settingsSurviveARestart() {
        CameraProSetting setting = start();
        // One common setting and one per-mode, per-camera setting, both written through apply
        // before the restart.
        setting.set(CommonSettings.GRID_LINE, GridLine.ON);
        setting.set(CapturingMode.MANUAL_P, CameraId.WIDE, CameraSettings.SELF_TIMER, SelfTimer.SELF_TIMER_3SEC);
        setting.apply();

        setting = start();
        assertEquals(GridLine.ON, setting.get(CommonSettings.GRID_LINE));
        assertEquals(SelfTimer.SELF_TIMER_3SEC,
                setting.get(CapturingMode.MANUAL_P, CameraId.WIDE, CameraSettings.SELF_TIMER));
        // MANUAL_S shares the camera but not the mode, so its self timer keeps the default OFF.
        assertEquals(SelfTimer.OFF, setting.get(CapturingMode.MANUAL_S, CameraId.WIDE, CameraSettings.SELF_TIMER));
    }

    @Test
    public void memoryRecallSavesAndLoadsASlot() {
        CameraProSetting setting = start();
        setting.set(CapturingMode.MANUAL_P, CameraId.WIDE, CameraSettings.SELF_TIMER, SelfTimer.SELF_TIMER_10SEC);
        // Save to MR2, as the memory recall screen does.
        setting.setMrOriginSettings(MrMode.MR2, CapturingMode.MANUAL_P, CameraId.WIDE);
        // The MemoryRecallData copy records MANUAL_P and the wide camera as MR2's source, and is
        // stored back as a common setting.
        MemoryRecallData data = new MemoryRecallData(setting.get(CommonSettings.MEMORY_RECALL_DATA));
        data.set(MrMode.MR2, CapturingMode.MANUAL_P, CameraId.WIDE);
        setting.set(CommonSettings.MEMORY_RECALL_DATA, data);
        // A later change of the source leaves the slot as saved.
        setting.set(CapturingMode.MANUAL_P, CameraId.WIDE, CameraSettings.SELF_TIMER, SelfTimer.OFF);
        // The OFF written just before apply changes MANUAL_P only; MR2 still holds the 10 second
        // timer.
        setting.apply();

        setting = start();
        MemoryRecallData loaded = new MemoryRecallData(setting.get(CommonSettings.MEMORY_RECALL_DATA));
        // Selecting MR2 and changing to it switches to the MR mode on the recorded camera, where
        // the self timer is the saved 10 seconds.
        loaded.setMrMode(MrMode.MR2);
        setting.changeToMemoryRecallSetting(loaded);
        assertEquals(CapturingMode.MR, setting.getCurrentCapturingMode());
        assertEquals(CameraId.WIDE, setting.getCurrentCameraId());
        assertEquals(SelfTimer.SELF_TIMER_10SEC, setting.get(CameraSettings.SELF_TIMER));
        assertEquals(CapturingMode.MANUAL_P, loaded.getLayoutMode(MrMode.MR2));
    }

    @Test
    public void resetPutsEverySettingBackToItsDefaultForGood() {
        CameraProSetting setting = start();
        setting.set(CommonSettings.GRID_LINE, GridLine.ON);
        setting.set(CapturingMode.MANUAL_P, CameraId.WIDE, CameraSettings.EV, Ev.P2_3);
        // Reset is followed by apply, and the defaults are what the restart reads back: GRID_LINE
        // OFF and EV ZERO.
        setting.resetCameraSetting();
        setting.apply();

        setting = start();
        assertEquals(GridLine.OFF, setting.get(CommonSettings.GRID_LINE));
        assertEquals(Ev.ZERO, setting.get(CapturingMode.MANUAL_P, CameraId.WIDE, CameraSettings.EV));
    }

    @Test
    public void messageNeverShowIsKeptOnlyAfterSaveAndClearedByReset() {
        // Each create call gives a new StoredSettings, so the later ones see only what save or
        // clearAllSettings left in storage.
        StoredSettings stored = SettingsFactory.create(RuntimeEnvironment.getApplication(), null);
        stored.getMessageSettings().setNeverShow(MessageType.CTA_DATA_CONSENT, true);
        stored.getMessageSettings().save();
        StoredSettings next = SettingsFactory.create(RuntimeEnvironment.getApplication(), null);
        assertTrue(next.getMessageSettings().isNeverShow(MessageType.CTA_DATA_CONSENT));
        // Flags are kept per message type: setting CTA_DATA_CONSENT leaves
        // REMOCON_CTA_DATA_CONSENT false.
        assertFalse(next.getMessageSettings().isNeverShow(MessageType.REMOCON_CTA_DATA_CONSENT));
        next.clearAllSettings(null);
        assertFalse(SettingsFactory.create(RuntimeEnvironment.getApplication(), null)
                .getMessageSettings().isNeverShow(MessageType.CTA_DATA_CONSENT));
    }
}

/*
 * Tests the remote control menu screens against settings from ScreenTestSupport, with the remote
 * setting starting at OFF and the shadow Bluetooth adapter enabled. Tests that need the remote
 * grant both Bluetooth permissions before building the screen; without them, the stored setting is
 * forced OFF. Pairing, the on-off switch and the custom button are driven by clicks. Fragment
 * changes are read from the content frame after the main looper idles.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.view.setting.fragment.RemoconCustomFragment;
import com.velnenor.photopro.view.setting.fragment.RemoconPairFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoconMenuActivityTest {

    private CameraProSetting mSetting;

    @Before
    public void setUp() {
        mSetting = ScreenTestSupport.prepareSettings();
        // Each test starts from OFF, so a single click on the switch must turn the setting ON.
        mSetting.set(CommonSettings.REMOTE_CONTROL, RemoteControl.OFF);
        // The shadow adapter reports Bluetooth as enabled for every test.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static void grantBluetooth() {
        // Grants the connect and advertise permissions on the application shadow; screens are
        // built after this call so they see the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
    }

    private static Fragment shown(RemoconMenuActivity activity) {
        // Committed fragment transactions run through the main looper, so it is idled before the
        // content frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void switchStoresTheRemoteSetting() {
        grantBluetooth();
        RemoconMenuActivity activity = Robolectric.buildActivity(RemoconMenuActivity.class).setup().get();
        View remoteSwitch = activity.findViewById(R.id.switch_button);
        // Two clicks toggle the stored value to ON and then back to OFF.
        remoteSwitch.performClick();
        assertEquals(RemoteControl.ON, mSetting.get(CommonSettings.REMOTE_CONTROL));
        remoteSwitch.performClick();
        assertEquals(RemoteControl.OFF, mSetting.get(CommonSettings.REMOTE_CONTROL));
    }

    @Test
    public void remoteIsForcedOffWithoutBluetoothPermission() {
        // With no Bluetooth permission granted, a stored ON becomes OFF just by setting up the
        // screen.
        mSetting.set(CommonSettings.REMOTE_CONTROL, RemoteControl.ON);
        Robolectric.buildActivity(RemoconMenuActivity.class).setup();
        assertEquals(RemoteControl.OFF, mSetting.get(CommonSettings.REMOTE_CONTROL));
    }

    @Test
    public void pairingTurnsTheRemoteOnWhenItConnects() {
        grantBluetooth();
        RemoconMenuActivity activity = Robolectric.buildActivity(RemoconMenuActivity.class).setup().get();
        activity.findViewById(R.id.pair_new_controller).performClick();
        assertTrue(shown(activity) instanceof RemoconPairFragment);

        RemoconManager remote = ((PhotoProApplication) activity.getApplication()).getRemoconManager();
        // Opening the pair screen has started the manager held by the application; connect() then
        // reports a connection, and after the looper idles the setting is ON.
        assertTrue(remote.isStarted());
        remote.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RemoteControl.ON, mSetting.get(CommonSettings.REMOTE_CONTROL));
    }

    @Test
    public void customButtonOpensOnlyWhileTheRemoteIsOn() {
        grantBluetooth();
        BasicRemoconMenuActivity activity =
                Robolectric.buildActivity(BasicRemoconMenuActivity.class).setup().get();
        View customButton = activity.findViewById(R.id.custom_button);
        customButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the remote off, a dialog asks to turn it on and the menu stays.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SettingMessageDialogFragment"));
        // While the remote is OFF, the custom fragment does not replace the menu.
        assertTrue(!(shown(activity) instanceof RemoconCustomFragment));

        mSetting.set(CommonSettings.REMOTE_CONTROL, RemoteControl.ON);
        customButton.performClick();
        // With the setting ON, the same button opens the custom fragment; shown() idles the looper
        // so the transaction has run.
        assertTrue(shown(activity) instanceof RemoconCustomFragment);
    }
}

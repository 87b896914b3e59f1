/*
 * Drives UsbConnectionManager against an accessory that is attached and permitted in the shadowed
 * UsbManager, recording each listener callback as a string in mEvents. One test writes a command
 * into the file the shadow opens and expects connected, the command's data and disconnected, in
 * that order; the other locks the keyguard and expects only the dismiss request.
 */
package com.velnenor.photopro.subdisplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsbConnectionManagerTest {

    /**
     * A thread-safe list, since the test thread reads it while callbacks may arrive on another
     * thread.
     */
    private final List<String> mEvents = new CopyOnWriteArrayList<>();

    private final UsbResponseListener mListener = new UsbResponseListener() {
        @Override
        public void onDataReceived(String data) {
            mEvents.add("data " + data);
        }

        @Override
        public void onUsbConnected() {
            mEvents.add("connected");
        }

        @Override
        public void onUsbDisconnected() {
            mEvents.add("disconnected");
        }

        @Override
        public void onDissmissKeyguardRequested() {
            mEvents.add("dismiss keyguard");
        }
    };

    private Activity attachAccessory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        UsbAccessory accessory = new UsbAccessory("maker", "display", "", "1", "", "1");
        // The accessory is both attached and granted permission, so the manager finds it and may
        // open it.
        shadowOf(usbManager).setAttachedUsbAccessory(accessory);
        shadowOf(usbManager).grantPermission(accessory);
        return activity;
    }

    @Test
    public void accessoryCommandsReachListener() throws Exception {
        Activity activity = attachAccessory();
        // The stand-in accessory's data: the file that the shadowed UsbManager opens.
        File dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").toFile();
        try (FileWriter writer = new FileWriter(new File(dir, "usb-accessory-file"))) {
            // One command line; the loop below waits for its data event.
            writer.write("DISPLAY_FLIP\n");
        }
        UsbConnectionManager manager = new UsbConnectionManager(activity, mListener);

        manager.connectDevice();
        long deadline = System.currentTimeMillis() + 5000;
        // Waits for two events, connected and the command's data, for up to five seconds, idling
        // the main looper on each pass.
        while (mEvents.size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The disconnected event is expected at once, since no waiting follows the release.
        manager.releaseDevice();

        // The data is compared with the manager's own getDISPLAY_FLIP() value rather than with a
        // literal.
        assertEquals("[connected, data " + manager.getDISPLAY_FLIP() + ", disconnected]",
                mEvents.toString());
    }

    @Test
    public void lockedKeyguardIsDismissedBeforeConnecting() {
        Activity activity = attachAccessory();
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE))
                .setKeyguardLocked(true);

        new UsbConnectionManager(activity, mListener).connectDevice();

        // With the keyguard locked, connectDevice only asks for dismissal, so no connected event
        // is expected.
        assertEquals("[dismiss keyguard]", mEvents.toString());
    }
}

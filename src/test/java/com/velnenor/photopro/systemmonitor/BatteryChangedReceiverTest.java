/*
 * Checks that the battery receiver turns ACTION_BATTERY_CHANGED intents into listener callbacks,
 * which are recorded as strings in one list so each test compares the order and content of all
 * events at once. One test reaches the receiver through a sticky broadcast when it registers; the
 * other calls onReceive directly with a falling charge and then a plugged-in charger.
 */
package com.velnenor.photopro.systemmonitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.velnenor.photopro.SystemEventNotifier.BatteryStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryChangedReceiverTest {

    /**
     * Filled by the listener below as "kind value" entries; List.toString joins them as "[a, b]"
     * for the one-string comparisons.
     */
    private final List<String> mEvents = new ArrayList<>();

    private final BatteryChangedReceiver mReceiver = new BatteryChangedReceiver(
            new BatteryChangedReceiver.BatteryChangedListener() {
                @Override
                public void onBatteryStatusChanged(BatteryStatus status) {
                    mEvents.add("status " + status);
                }

                @Override
                public void onBatteryLevelChanged(int level) {
                    mEvents.add("level " + level);
                }

                @Override
                public void onPowerConnectionChanged(boolean isConnected) {
                    mEvents.add("power " + isConnected);
                }
            });

    /**
     * The intent carries a raw level and scale, and the receiver reports a percentage of the
     * scale: 40 of 50 gives the 80 checked in the first test.
     */
    private static Intent battery(int level, int scale, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    @Test
    public void stickyBroadcastGivesCurrentStateOnRegister() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(battery(40, 50, 0));
        // Runs the queued broadcast so it is stored as sticky before the receiver registers, which
        // then hands it over at once.
        ShadowLooper.idleMainLooper();

        mReceiver.register(app);

        // The power state is reported before the level.
        assertEquals("[power false, level 80]", mEvents.toString());
        assertEquals(80, mReceiver.getBatteryLevel());
        // Unregisters so the receiver does not stay registered with the application after the
        // test.
        mReceiver.unregister(app);
    }

    @Test
    public void lowLevelsRaiseWarningThenCriticalAndPowerClearsThem() {
        Application app = RuntimeEnvironment.getApplication();
        mReceiver.onReceive(app, battery(16, 100, 0));
        mReceiver.onReceive(app, battery(15, 100, 0));
        mReceiver.onReceive(app, battery(14, 100, 0));
        mReceiver.onReceive(app, battery(5, 100, 0));
        mReceiver.onReceive(app, battery(5, 100, BatteryManager.BATTERY_PLUGGED_USB));

        // 16 raises nothing, 15 raises WARNING, 14 adds no status and 5 raises CRITICAL, so the
        // thresholds lie between 16 and 15 and between 14 and 5. Only the first unplugged intent
        // reports power, and plugging in at an unchanged 5 reports power and NORMAL but no level
        // event.
        assertEquals("[power false, level 16,"
                + " level 15, status WARNING,"
                + " level 14,"
                + " level 5, status CRITICAL,"
                + " power true, status NORMAL]", mEvents.toString());
    }
}

/*
 * Forwards battery, thermal, power-connection and temperature-endurance events to registered
 * listeners. It caches the last battery status, level and thermal status so a new listener
 * receives them at once. The copy-on-write list lets listeners register or unregister while a
 * notify loop is running.
 */
package com.velnenor.photopro;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An implementation of {@link SystemEventNotifier}.
 */
public class SystemEventNotifierImpl implements SystemEventNotifier {
    private final CopyOnWriteArrayList<SystemEventListener>
            mSystemEventListeners = new CopyOnWriteArrayList<SystemEventListener>();

    private BatteryStatus mLastBatteryStatus = BatteryStatus.NORMAL;
    /**
     * Defaults before any event: NORMAL, 100 and NORMAL. resetLastState restores exactly these
     * values.
     */
    private int mLastBatteryLevel = 100;
    private ThermalStatus mLastThermalStatus = ThermalStatus.NORMAL;

    SystemEventNotifierImpl() {
    }

    @Override
    public void registerSystemEventListener(SystemEventListener listener) {
        // A listener registered twice is stored once, yet it receives the replay of all three
        // cached values on each call.
        mSystemEventListeners.addIfAbsent(listener);

        listener.onBatteryStateChanged(mLastBatteryStatus);
        listener.onBatteryLevelChanged(mLastBatteryLevel);
        listener.onThermalStateChanged(mLastThermalStatus);
    }

    @Override
    public void unregisterSystemEventListener(SystemEventListener listener) {
        mSystemEventListeners.remove(listener);
    }

    void notifyBatteryStateChanged(BatteryStatus status) {
        mLastBatteryStatus = status;
        for (SystemEventListener listener : mSystemEventListeners) {
            listener.onBatteryStateChanged(status);
        }
    }

    void notifyBatteryLevelChanged(int level) {
        mLastBatteryLevel = level;
        for (SystemEventListener listener : mSystemEventListeners) {
            listener.onBatteryLevelChanged(level);
        }
    }

    void notifyThermalStateChanged(ThermalStatus status) {
        mLastThermalStatus = status;
        for (SystemEventListener listener : mSystemEventListeners) {
            listener.onThermalStateChanged(status);
        }
    }

    /**
     * Power-connection and endurance events are not cached, so listeners that register later never
     * see past ones.
     */
    void notifyPowerConnectionStateChanged(boolean isPowerConnected) {
        for (SystemEventListener listener : mSystemEventListeners) {
            listener.onPowerConnectionChanged(isPowerConnected);
        }
    }

    void notifyTempEnduranceModeActivated() {
        for (SystemEventListener listener : mSystemEventListeners) {
            listener.onTempEnduranceModeActivated();
        }
    }

    void resetLastState() {
        mLastBatteryStatus = BatteryStatus.NORMAL;
        mLastBatteryLevel = 100;
        mLastThermalStatus = ThermalStatus.NORMAL;
    }
}

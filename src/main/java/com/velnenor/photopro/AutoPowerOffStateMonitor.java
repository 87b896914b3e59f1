/*
 * Declares registering and unregistering listeners that are told of an auto power-off warning, of
 * the power-off itself, and of a restart of its timer.
 */
package com.velnenor.photopro;

import androidx.annotation.NonNull;

public interface AutoPowerOffStateMonitor {

    void registerAutoPowerOffStateListener(@NonNull AutoPowerOffStateListener listener);

    void unregisterAutoPowerOffStateListener(@NonNull AutoPowerOffStateListener listener);

    interface AutoPowerOffStateListener {

        void onAutoPowerOffWarning();

        void onAutoPowerOff();

        void onAutoPowerOffTimerRestarted();
    }

}

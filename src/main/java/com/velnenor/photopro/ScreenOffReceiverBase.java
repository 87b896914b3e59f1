package com.velnenor.photopro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * A Base class for treating screen off event.
 */
public abstract class ScreenOffReceiverBase extends BroadcastReceiver {
    /**
     * Keeps registerTo and unregisterFrom idempotent. Unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean mIsRegistered = false;
    /**
     * Call external function when the screen is off.
     */
    public abstract void onScreenOff();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // onScreenOff() is skipped if the screen is interactive again by delivery. A missing
            // PowerManager counts as off.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // If the screen is not interactive, we assume the screen is off.
            if (pm == null || !pm.isInteractive()) {
                onScreenOff();
            }
        }
    }

    /**
     * Register to receiver.
     * @param context the context to be used.
     */
    public final void registerTo(Context context) {
        if (!mIsRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // unregisterFrom needs the same context that registered the receiver.
            context.registerReceiver(this, filter);
        }
        mIsRegistered = true;
    }

    /**
     * Unregister from receiver.
     * @param context the context to be used.
     */
    public final void unregisterFrom(Context context) {
        if (mIsRegistered) {
            context.unregisterReceiver(this);
        }
        mIsRegistered = false;
    }
}

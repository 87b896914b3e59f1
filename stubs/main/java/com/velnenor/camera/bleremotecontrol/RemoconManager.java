/*
 * Stand-in for the vendor's BLE remote control host (a Bluetooth device service that no registry
 * serves). Its state follows the calls made on it: started or stopped, pairing or not, the
 * feedback goes to the log while a remote is connected. Bluetooth counts as available when the device has an enabled adapter. No
 * remote is connected and no key arrives unless a caller says so through connect, disconnect,
 * pressKey and releaseKey. Callbacks arrive on the main thread.
 */
package com.velnenor.camera.bleremotecontrol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RemoconManager {

    private static final String TAG = "RemoconManager";

    /** Keys of the remote. */
    public enum BleRemoteKeyEvents {
        KEY_CODE_S1,
        KEY_CODE_S2,
        KEY_CODE_REC,
        KEY_CODE_C1,
        KEY_CODE_AF_ON,
        KEY_CODE_FOCUS_PLUS,
        KEY_CODE_FOCUS_MINUS,
        KEY_CODE_ZOOM_PLUS,
        KEY_CODE_ZOOM_MINUS
    }

    /** Told whether Bluetooth can be used once the manager starts, and when that changes. */
    public interface AvailabilityCallback {
        void onBluetoothAvailable();

        void onBluetoothUnavailable();
    }

    /** Told when a remote connects or disconnects. */
    public interface DeviceStateCallback {
        void onConnected();

        void onDisconnected();
    }

    /** Told of the remote's key presses; the Integer is the key's level or repeat count. */
    public interface KeyCallback {
        void onKeyDown(BleRemoteKeyEvents keyCode, Integer repeatCount);

        void onKeyUp(BleRemoteKeyEvents keyCode, Integer reclicks);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AvailabilityCallback mAvailabilityCallback;
    private DeviceStateCallback mDeviceStateCallback;
    private KeyCallback mKeyCallback;
    private boolean mIsStarted;
    private boolean mIsPairing;
    private boolean mIsConnected;

    public RemoconManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerAvailbilityCallback(AvailabilityCallback callback) {
        mAvailabilityCallback = callback;
    }

    public void registerDeviceStateCallback(DeviceStateCallback callback) {
        mDeviceStateCallback = callback;
    }

    public void registerKeyCallback(KeyCallback callback) {
        mKeyCallback = callback;
    }

    /** Starts the host and reports, on the main thread, whether Bluetooth can be used. */
    public void start() {
        mIsStarted = true;
        final boolean available = isBluetoothAvailable();
        Log.d(TAG, "start: bluetooth available " + available);
        mHandler.post(() -> {
            AvailabilityCallback callback = mAvailabilityCallback;
            if (!mIsStarted || callback == null) {
                return;
            }
            if (available) {
                callback.onBluetoothAvailable();
            } else {
                callback.onBluetoothUnavailable();
            }
        });
    }

    /** Stops the host; a connected remote is let go. */
    public void stop() {
        mIsStarted = false;
        mIsPairing = false;
        if (mIsConnected) {
            mIsConnected = false;
            DeviceStateCallback callback = mDeviceStateCallback;
            if (callback != null) {
                mHandler.post(callback::onDisconnected);
            }
        }
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    /** Makes this device visible to a remote that is put into pairing; only while started. */
    public void startPairing() {
        mIsPairing = mIsStarted;
    }

    public void stopPairing() {
        mIsPairing = false;
    }

    public void setShutterFeedback(boolean success) {
        sendFeedback("shutter " + success);
    }

    public void setRecFeedback(boolean recording) {
        sendFeedback("rec " + recording);
    }

    public void setAfStatusFeedback(boolean focused) {
        sendFeedback("af " + focused);
    }

    public void setSelfTimerFeedback(int remainingSeconds) {
        sendFeedback("self timer " + remainingSeconds);
    }

    /** A remote connects, as after pairing; only while started. */
    public void connect() {
        if (!mIsStarted || mIsConnected) {
            return;
        }
        mIsConnected = true;
        mIsPairing = false;
        DeviceStateCallback callback = mDeviceStateCallback;
        if (callback != null) {
            mHandler.post(callback::onConnected);
        }
    }

    /** The connected remote goes away. */
    public void disconnect() {
        if (!mIsConnected) {
            return;
        }
        mIsConnected = false;
        DeviceStateCallback callback = mDeviceStateCallback;
        if (callback != null) {
            mHandler.post(callback::onDisconnected);
        }
    }

    /** The connected remote presses a key. */
    public void pressKey(BleRemoteKeyEvents keyCode, int level) {
        KeyCallback callback = mKeyCallback;
        if (mIsConnected && callback != null) {
            mHandler.post(() -> callback.onKeyDown(keyCode, level));
        }
    }

    /** The connected remote releases a key. */
    public void releaseKey(BleRemoteKeyEvents keyCode, int reclicks) {
        KeyCallback callback = mKeyCallback;
        if (mIsConnected && callback != null) {
            mHandler.post(() -> callback.onKeyUp(keyCode, reclicks));
        }
    }

    private boolean isBluetoothAvailable() {
        BluetoothManager manager = mContext.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null && adapter.isEnabled();
    }

    private void sendFeedback(String feedback) {
        if (mIsConnected) {
            Log.d(TAG, "feedback to remote: " + feedback);
        }
    }
}

/*
 * Binds to a camera extension service in another package and forwards camera status updates to it
 * over a binder. Binding, unbinding and each status update are queued on one background executor.
 * An update first waits up to three seconds for the connection, using a latch that the connection
 * callback releases. If bindService has not run first, or the connection never arrives, getService
 * returns null and the update is dropped.
 */
package com.velnenor.photopro.util;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velnenor.cameracommon.ICameraExtensionService;
import com.velnenor.photopro.PhotoProApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The class wraps camera extension service access.
 */
public class CameraExtensionServiceUtil {

    private static final int CAMERA_EXTENSION_SERVICE_WAIT_TIMEOUT_MILLIS = 3000;

    private static final String CAMERA_COMMON_PACKAGE = "com.velnenor.cameracommon";
    private static final String CAMERA_EXTENSION_SERVICE_CLASS = CAMERA_COMMON_PACKAGE
            + ".CameraExtensionService";

    /**
     * Singleton instance.
     */
    private static final CameraExtensionServiceUtil sInstance = new CameraExtensionServiceUtil();

    /**
     * Released by either connection callback. It is set to null after a waiter has used it, or on
     * unbind, so later getService calls do not wait again.
     */
    private volatile CountDownLatch mConnectedSignal;
    private ExecutorService mBackWorker = null;
    /**
     * True only when bindService returned true, so stopService unbinds once per successful bind.
     */
    private boolean mShouldUnbind;

    /**
     * Internal service connection and binder object. Instance will be cleared when unbind service.
     */
    private ServiceConnectionCallback mServiceConnection;
    private volatile ICameraExtensionService mService;

    /**
     * Builds the background worker thread.
     */
    private CameraExtensionServiceUtil() {
        mBackWorker = ThreadUtil.buildExecutor("CameraExtensionService-Thread");
    }

    /**
     * @return singleton instance of CameraExtensionService util
     */
    public static CameraExtensionServiceUtil getInstance() {
        return sInstance;
    }

    private void startService() {
        mConnectedSignal = new CountDownLatch(1);
        mServiceConnection = new ServiceConnectionCallback();
        Intent intent = new Intent();
        intent.setClassName(CAMERA_COMMON_PACKAGE, CAMERA_EXTENSION_SERVICE_CLASS);
        Context context = PhotoProApplication.getContext();
        mShouldUnbind = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        if (mShouldUnbind) {
            if (CamLog.DEBUG) {
                CamLog.d("bind Camera extension service succeed");
            }
        } else {
            context.unbindService(mServiceConnection);
        }
    }

    private void stopService() {
        if (mShouldUnbind) {
            mShouldUnbind = false;
            Context context = PhotoProApplication.getContext();
            if (CamLog.DEBUG) {
                CamLog.d("unbindService Camera extension service");
            }
            context.unbindService(mServiceConnection);
            mServiceConnection = null;
            mService = null;
            mConnectedSignal = null;
        }
    }

    // This function is called on back thread
    private ICameraExtensionService getService() {

        // Waits only while no binder has arrived and the latch is still unreleased. After the wait
        // ends, whether by connection, timeout or interrupt, the latch is cleared, so later calls
        // return the current mService, possibly null, at once. For example, if the service
        // connects one second after binding, the first update waits about one second and then gets
        // the binder.
        if (mService == null && mConnectedSignal != null && mConnectedSignal.getCount() > 0) {
            try {
                mConnectedSignal.await(CAMERA_EXTENSION_SERVICE_WAIT_TIMEOUT_MILLIS,
                        TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                CamLog.e("getCameraExtensionService fail " + e);
            } finally {
                mConnectedSignal = null;
            }
        }
        return mService;
    }

    public void updateCameraStatus(ContentValues contentValues) {
        // The task keeps the caller's ContentValues object itself, so changes made to it before
        // the task runs are what gets sent.
        mBackWorker.execute(new UpdateCameraStatusTask(contentValues));
    }

    public void bindService() {
        mBackWorker.execute(new Runnable() {
            @Override
            public void run() {
                startService();
            }
        });
    }

    public void unBindService() {
        mBackWorker.execute(new Runnable() {
            @Override
            public void run() {
                stopService();
            }
        });
    }

    /**
     * Update camera status task.
     */
    private class UpdateCameraStatusTask implements Runnable {

        private ContentValues mContentValues;

        public UpdateCameraStatusTask(ContentValues contentValues) {
            mContentValues = contentValues;
        }

        @Override
        public void run() {
            ICameraExtensionService service = getService();
            if (service != null) {
                try {
                    // Remote call. Any exception is logged and this update is dropped without a
                    // retry.
                    service.updateCameraStatus(mContentValues);
                } catch (Exception e) {
                    CamLog.e("Camera extension service updateCameraStatus failed ContentValues = "
                            + mContentValues);
                }
            }
        }
    }

    private class ServiceConnectionCallback implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ICameraExtensionService.Stub.asInterface(binder);
            // Read into a local because the back thread may set the field to null at the same
            // time.
            CountDownLatch signal = mConnectedSignal;
            if (signal != null && signal.getCount() > 0) {
                signal.countDown();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Releasing the latch on disconnect also lets a waiting task stop early. It then sees
            // a null service and skips its update.
            mService = null;
            CountDownLatch signal = mConnectedSignal;
            if (signal != null && signal.getCount() > 0) {
                signal.countDown();
            }
        }
    }

}

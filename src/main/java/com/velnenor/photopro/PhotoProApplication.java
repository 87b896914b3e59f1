package com.velnenor.photopro;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.idd.core.IddManager;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The application: holds the process-wide context, the UI thread's handler, the storage and the
 * remote control manager, and starts once per process the settings, the platform capability and
 * the analytics.
 */
public class PhotoProApplication extends Application {

    private static final String INIT_THREAD_NAME = "PhotoProInit";

    private static final long INIT_TIMEOUT_SECONDS = 10;

    private static Context sContext;

    private static Handler sUiThreadHandler;

    private final CountDownLatch mCameraProSettingInitialized = new CountDownLatch(1);

    private Storage mStorage;

    private RemoconManager mRemoconManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sUiThreadHandler = new Handler(Looper.getMainLooper());
        mStorage = new Storage(this);
        mStorage.start();
        mRemoconManager = new RemoconManager(this);
        IddManager.init(this, null);
        CameraProSetting.getInstance().init();
        // The camera settings depend on the platform capability; both are read off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PlatformCapability.prepare();
                    CameraProSetting.getInstance().loadAllCameraSettings();
                } finally {
                    mCameraProSettingInitialized.countDown();
                }
            }
        }, INIT_THREAD_NAME).start();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getUiThreadHandler() {
        return sUiThreadHandler;
    }

    public Storage getStorage() {
        return mStorage;
    }

    public RemoconManager getRemoconManager() {
        return mRemoconManager;
    }

    /**
     * Blocks until the platform capability is prepared and every camera setting is loaded.
     */
    public void awaitCameraProSettingInitialized() {
        try {
            if (!mCameraProSettingInitialized.await(INIT_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                CamLog.w("The settings were not loaded in time.");
                return;
            }
        } catch (InterruptedException e) {
            CamLog.e("Interrupted while waiting for the settings.", e);
            Thread.currentThread().interrupt();
        }
        CameraProSetting.getInstance().awaitCameraSettingsLoaded();
    }
}

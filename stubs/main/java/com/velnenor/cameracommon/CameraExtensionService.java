/*
 * Stand-in for the camera extension host service (the device's cameracommon service, which no
 * registry serves). It keeps the camera status values the app publishes to it: the latest value
 * of each key, and each update in the order it came.
 */
package com.velnenor.cameracommon;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class CameraExtensionService extends Service {

    private static final ContentValues sStatus = new ContentValues();
    private static final List<ContentValues> sUpdates = new ArrayList<>();

    private final ICameraExtensionService.Stub mBinder = new ICameraExtensionService.Stub() {
        @Override
        public void updateCameraStatus(ContentValues values) {
            synchronized (sStatus) {
                sStatus.putAll(values);
                sUpdates.add(new ContentValues(values));
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** The latest published value of each key. */
    public static ContentValues getStatus() {
        synchronized (sStatus) {
            return new ContentValues(sStatus);
        }
    }

    /** Each published update, oldest first. */
    public static List<ContentValues> getUpdates() {
        synchronized (sStatus) {
            return new ArrayList<>(sUpdates);
        }
    }
}

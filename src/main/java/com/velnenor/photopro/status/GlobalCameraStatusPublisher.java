package com.velnenor.photopro.status;

import android.content.ContentValues;
import android.content.Context;

import com.velnenor.photopro.status.global.BuiltInCameraIds;
import com.velnenor.photopro.util.CameraExtensionServiceUtil;

/**
 * Collects status values of the application, which need no camera id, and publishes them
 * together to the camera extension service.
 */
public class GlobalCameraStatusPublisher {

    private static final String PREFIX = "";

    private final ContentValues mValues = new ContentValues();

    public GlobalCameraStatusPublisher(Context context) {
    }

    public GlobalCameraStatusPublisher put(GlobalCameraStatusValue value) {
        value.putInto(mValues, PREFIX);
        return this;
    }

    /**
     * Puts the default of every value, as when no camera is open.
     */
    public GlobalCameraStatusPublisher putDefaultAll() {
        return put(new BuiltInCameraIds(BuiltInCameraIds.DEFAULT_VALUE));
    }

    public void publish() {
        CameraExtensionServiceUtil.getInstance().updateCameraStatus(new ContentValues(mValues));
    }
}

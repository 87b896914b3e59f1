/*
 * Stand-in for the camera hardware: the opened camera device. A Robolectric shadow of
 * CameraDeviceImpl that keeps the audio restriction the app sets while it records (Robolectric's
 * device has no service behind it, so the call would fail), and that closes a device's session
 * when the next one is created, as a device does.
 */
package com.velnenor.photopro.camerahost;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.hardware.camera2.params.SessionConfiguration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

@Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
public class ShadowCameraHostDevice extends ShadowCameraDeviceImpl {

    @RealObject
    private CameraDeviceImpl mDevice;

    private int mAudioRestriction = CameraDevice.AUDIO_RESTRICTION_NONE;

    /** The session before stops its frames, so their results no longer reach the app. */
    @Implementation
    @Override
    protected void createCaptureSession(SessionConfiguration configuration)
            throws CameraAccessException {
        ShadowCameraHostSession.closeSessionsOf(mDevice);
        super.createCaptureSession(configuration);
    }

    @Implementation
    protected void setCameraAudioRestriction(int mode) {
        mAudioRestriction = mode;
    }
}

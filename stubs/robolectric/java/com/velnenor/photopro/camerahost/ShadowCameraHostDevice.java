/*
 * Stand-in for the camera hardware: the opened camera device. A Robolectric shadow of
 * CameraDeviceImpl that keeps the audio restriction the app sets while it records (Robolectric's
 * device has no service behind it, so the call would fail).
 */
package com.velnenor.photopro.camerahost;

import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.impl.CameraDeviceImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

@Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
public class ShadowCameraHostDevice extends ShadowCameraDeviceImpl {

    private int mAudioRestriction = CameraDevice.AUDIO_RESTRICTION_NONE;

    @Implementation
    protected void setCameraAudioRestriction(int mode) {
        mAudioRestriction = mode;
    }
}

/*
 * Stand-in for the camera hardware: the opened camera device. A Robolectric shadow of
 * CameraDeviceImpl that keeps the audio restriction the app sets while it records (Robolectric's
 * device has no service behind it, so the call would fail), that closes a device's session
 * when the next one is created, as a device does, and gives a constrained high-speed session
 * (HostHighSpeedSession) for a SESSION_HIGH_SPEED configuration, as a device with slow motion
 * does.
 */
package com.velnenor.photopro.camerahost;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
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

    @Implementation
    protected void setCameraAudioRestriction(int mode) {
        mAudioRestriction = mode;
    }

    /**
     * The session before stops its frames, so their results no longer reach the app. A
     * high-speed session runs on a normal one, which the app sees only through it.
     */
    @Implementation
    @Override
    protected void createCaptureSession(SessionConfiguration config) throws CameraAccessException {
        ShadowCameraHostSession.closeSessionsOf(mDevice);
        if (config.getSessionType() != SessionConfiguration.SESSION_HIGH_SPEED) {
            super.createCaptureSession(config);
            return;
        }
        CameraCaptureSession.StateCallback callback = config.getStateCallback();
        super.createCaptureSession(new SessionConfiguration(SessionConfiguration.SESSION_REGULAR,
                config.getOutputConfigurations(), config.getExecutor(),
                new CameraCaptureSession.StateCallback() {
                    private HostHighSpeedSession mHighSpeed;

                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        mHighSpeed = new HostHighSpeedSession(session);
                        callback.onConfigured(mHighSpeed);
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        callback.onConfigureFailed(new HostHighSpeedSession(session));
                    }

                    @Override
                    public void onClosed(CameraCaptureSession session) {
                        callback.onClosed(mHighSpeed);
                    }
                }));
    }
}

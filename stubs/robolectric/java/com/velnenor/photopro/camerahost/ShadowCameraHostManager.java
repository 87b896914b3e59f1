/*
 * Stand-in for the camera hardware (a host the app cannot have here), part 1 of 4: the camera
 * service. A Robolectric shadow of CameraManager that offers the cameras of one product (see
 * CameraHost): the back camera "0", the front camera "1" and the back lenses "2", "3" and "4",
 * with the characteristics the app reads.
 */
package com.velnenor.photopro.camerahost;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraManager;

import java.util.Arrays;
import java.util.concurrent.Executor;

@Implements(CameraManager.class)
public class ShadowCameraHostManager extends ShadowCameraManager {

    private void installCameras() {
        try {
            if (Arrays.asList(super.getCameraIdList()).contains(CameraHost.BACK_CAMERA_ID)) {
                return;
            }
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        for (String cameraId : CameraHost.CAMERA_IDS) {
            addCamera(cameraId, CameraHost.newCharacteristics(cameraId));
        }
    }

    @Implementation
    @Override
    protected String[] getCameraIdList() throws CameraAccessException {
        installCameras();
        return super.getCameraIdList();
    }

    @Implementation
    @Override
    protected String[] getCameraIdListNoLazy() throws CameraAccessException {
        installCameras();
        return super.getCameraIdListNoLazy();
    }

    @Implementation
    @Override
    protected CameraCharacteristics getCameraCharacteristics(String cameraId) {
        installCameras();
        return super.getCameraCharacteristics(cameraId);
    }

    @Implementation
    @Override
    protected CameraDevice openCameraDeviceUserAsync(String cameraId,
            CameraDevice.StateCallback callback, Executor executor, int uid,
            int oomScoreOffset, int rotationOverride) {
        installCameras();
        return super.openCameraDeviceUserAsync(cameraId, callback, executor, uid, oomScoreOffset,
                rotationOverride);
    }
}

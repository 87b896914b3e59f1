/*
 * Receives setting changes: a common setting as one typed key and value, camera settings as
 * changed key names per mode and camera.
 */
package com.velnenor.photopro.setting;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.device.CameraInfo;

import java.util.List;

public interface CameraProSettingChangedListener {

    public <T> void onCommonSettingChanged(CommonSettings.Key<T> key, T value);

    public void onCameraSettingChanged(CapturingMode mode, CameraInfo.CameraId camera, List<String> keyNameList);

}

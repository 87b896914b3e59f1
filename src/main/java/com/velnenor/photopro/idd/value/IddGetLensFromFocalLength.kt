/*
 * Chooses a lens label for reporting from the camera id. The TELE camera is split further by the
 * index of its focal length. Ultra wide and wide map straight to their labels; unlisted ids give
 * LENS_UNKNOWN.
 */
package com.velnenor.photopro.idd.value

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.util.capability.CameraSensorInfo

class IddGetLensFromFocalLength(val cameraId: CameraInfo.CameraId, val focalLength: Float) :
        IddSettingValue {

    override fun toString(): String {
        return when (cameraId) {
            CameraInfo.CameraId.ULTRA_WIDE -> PhotoPro.PhotoProSetting.Lens.LENS_ULTRA_WIDE.toString()
            CameraInfo.CameraId.WIDE -> PhotoPro.PhotoProSetting.Lens.LENS_WIDE.toString()
            CameraInfo.CameraId.TELE -> {
                // CameraSensorInfo returning index 0 for this focal length selects LENS_TELE; any
                // other index selects LENS_TELE_PERI.
                if (CameraSensorInfo.getFocalLengthIndex(CameraInfo.CameraId.TELE, focalLength) == 0) {
                    PhotoPro.PhotoProSetting.Lens.LENS_TELE.toString()
                } else {
                    PhotoPro.PhotoProSetting.Lens.LENS_TELE_PERI.toString()
                }
            }
            // BACK reports the seamless zoom label instead of one physical lens.
            CameraInfo.CameraId.BACK -> PhotoPro.PhotoProSetting.Lens.LENS_SEAMLESS_ZOOM.toString()
            else -> PhotoPro.PhotoProSetting.Lens.LENS_UNKNOWN.toString()
        }
    }
}

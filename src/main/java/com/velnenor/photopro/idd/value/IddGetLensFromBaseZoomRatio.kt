/*
 * Chooses a lens label for reporting from the camera id. The TELE camera is split further by the
 * index of its base zoom ratio. Ultra wide and wide map straight to their labels; unlisted ids
 * give LENS_UNKNOWN.
 */
package com.velnenor.photopro.idd.value

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.util.capability.CameraSensorInfo

class IddGetLensFromBaseZoomRatio(val cameraId: CameraInfo.CameraId, private val baseZoomRatio: Float)
    : IddSettingValue {

    override fun toString(): String {
        return when (cameraId) {
            CameraInfo.CameraId.ULTRA_WIDE -> PhotoPro.PhotoProSetting.Lens.LENS_ULTRA_WIDE.toString()
            CameraInfo.CameraId.WIDE -> PhotoPro.PhotoProSetting.Lens.LENS_WIDE.toString()
            CameraInfo.CameraId.TELE -> {
                // CameraSensorInfo returning index 0 for this ratio selects LENS_TELE; any other
                // index selects LENS_TELE_PERI.
                if (CameraSensorInfo.getBaseZoomRatioIndex(CameraInfo.CameraId.TELE, baseZoomRatio) == 0) {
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

/*
 * Adjusts a CameraProSetting store at four points: app creation, resume, a camera switch and a
 * capturing-mode switch. Values are read and written either for the current mode and camera
 * (key-only indexing) or for one explicit (mode, camera) slot (three-part indexing).
 * onCameraChanged and onModeChanged read the new mode and camera from the setting itself, so the
 * caller must switch them first and pass in the previous ones. Both return a list of setting key
 * names for the caller to act on. The private helpers either copy a value from the previous slot
 * into the current one ("overwrite") or force a value back to off or default ("reset").
 */
package com.velnenor.photopro.setting

import android.graphics.Point

import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.configuration.parameters.AutoExposureLock
import com.velnenor.photopro.configuration.parameters.Bokeh
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.configuration.parameters.Flash
import com.velnenor.photopro.configuration.parameters.FocusDistance
import com.velnenor.photopro.configuration.parameters.Hdr
import com.velnenor.photopro.configuration.parameters.HybridZoom
import com.velnenor.photopro.configuration.parameters.MultiFrameNrMode
import com.velnenor.photopro.configuration.parameters.PhotoFormat
import com.velnenor.photopro.configuration.parameters.PhotoLight
import com.velnenor.photopro.configuration.parameters.SemiAutoMode
import com.velnenor.photopro.configuration.parameters.TransferAndTagging
import com.velnenor.photopro.device.CameraInfo.CameraId
import com.velnenor.photopro.util.capability.PlatformCapability

import kotlin.jvm.JvmStatic

/**
 * Stateless apart from the constant key list below, so every entry point works only on the setting
 * object passed in.
 */
object CameraProSettingResolver {

    /**
     * Names returned by onModeChanged on every call, whether or not those values actually changed.
     */
    private val resetOnModeChangeSettingKeys: List<String> = listOf(
        CameraSettings.AUTO_EXPOSURE_LOCK.name,
        CameraSettings.ZOOM_RATIO.name
    )

    /**
     * Touches only the current mode and camera: LED flash goes back to the flash default, the
     * photo light turns off, and the semi-auto values go to neutral (brightness 0, both colour
     * offsets 0.0f) with bokeh off.
     */
    @JvmStatic
    fun onCreate(setting: CameraProSetting) {
        if (setting[CameraSettings.FLASH] == Flash.LED_ON) {
            setting[CameraSettings.FLASH] = Flash.getDefaultValue()
        }
        if (setting[CameraSettings.PHOTO_LIGHT] == PhotoLight.ON) {
            setting[CameraSettings.PHOTO_LIGHT] = PhotoLight.OFF
        }
        // In basic-layout modes, aperture is forced to its default and hybrid zoom is only moved
        // from AUTO to OFF; other hybrid zoom values are kept.
        if (setting.getCurrentCapturingMode().isBasicLayoutMode) {
            val defaultValue = setting.getDefaultValue(CameraSettings.APERTURE)
            setting.set(CameraSettings.APERTURE, defaultValue)
            if (setting[CameraSettings.HYBRID_ZOOM] == HybridZoom.AUTO) {
                setting[CameraSettings.HYBRID_ZOOM] = HybridZoom.OFF
            }
        }
        setting[CameraSettings.SEMI_AUTO_MODE] = SemiAutoMode.OFF
        setting[CameraSettings.BRIGHTNESS] = 0
        setting[CameraSettings.AMBER_BLUE] = 0.0f
        setting[CameraSettings.GREEN_MAGENTA] = 0.0f
        setting[CameraSettings.BOKEH] = Bokeh.OFF
    }

    /**
     * Walks every available (capturing mode, camera) pair and skips cameras the platform does not
     * support. The lock is taken per pair, so the pass as a whole is not atomic.
     */
    @JvmStatic
    fun onResume(setting: CameraProSetting, isBackFromInternalScreen: Boolean) {
        for (pair in setting.availablePrimaryKeys) {
            if (!PlatformCapability.isCameraSupported(pair.second)) {
                continue
            }
            synchronized(setting.settingsMapLock) {
                // When returning from an internal screen, flash, photo light and aperture are left
                // as they were; only the values below are reset.
                if (!isBackFromInternalScreen) {
                    if (setting[pair.first, pair.second, CameraSettings.FLASH] == Flash.LED_ON) {
                        setting[pair.first, pair.second, CameraSettings.FLASH] = Flash.getDefaultValue()
                    }
                    if (setting[pair.first, pair.second, CameraSettings.PHOTO_LIGHT] == PhotoLight.ON) {
                        setting[pair.first, pair.second, CameraSettings.PHOTO_LIGHT] = PhotoLight.OFF
                    }

                    if (pair.first.isBasicLayoutMode) {
                        val defaultValue = setting.getDefaultValue(CameraSettings.APERTURE)
                        setting.set(pair.first, pair.second, CameraSettings.APERTURE, defaultValue)
                    }
                }
                // Centres the focus magnification point on the sensor's active array. For example,
                // an array spanning 0,0 to 4000,3000 gives Point(2000, 1500).
                if (pair.first.isManualOperationMode) {
                    val exposureArea = PlatformCapability.getActiveArraySize(pair.second)
                    setting[pair.first, pair.second, CameraSettings.FOCUS_MAGNIFICATION_POSITION] =
                        Point(exposureArea.centerX(), exposureArea.centerY())
                }
                setting[pair.first, pair.second, CameraSettings.SEMI_AUTO_MODE] = SemiAutoMode.OFF
                setting[pair.first, pair.second, CameraSettings.BRIGHTNESS] = 0
                setting[pair.first, pair.second, CameraSettings.AMBER_BLUE] = 0.0f
                setting[pair.first, pair.second, CameraSettings.GREEN_MAGENTA] = 0.0f
                setting[pair.first, pair.second, CameraSettings.BOKEH] = Bokeh.OFF
                // This test uses the current capturing mode and current camera, not the pair being
                // visited, so all supported pairs are treated alike. Here hybrid zoom is forced to
                // OFF whatever its value: on the back camera always, otherwise only when not
                // returning from an internal screen.
                if (setting.getCurrentCapturingMode().isBasicLayoutMode) {
                    if (PlatformCapability.isHybridZoomSupported(pair.second)) {
                        if (setting.getCurrentCameraId() == CameraId.BACK) {
                            setting[pair.first, pair.second, CameraSettings.HYBRID_ZOOM] = HybridZoom.OFF
                        } else if (!isBackFromInternalScreen){
                            setting[pair.first, pair.second, CameraSettings.HYBRID_ZOOM] = HybridZoom.OFF
                        }
                    }
                }
            }
        }
    }

    /**
     * The caller must already have set CAPTURING_MODE and the camera to the new ones. The returned
     * list holds only keys whose reset helper reported a change, and is empty if none did. Values
     * copied over by the takeover step are not listed.
     */
    @JvmStatic
    fun onCameraChanged(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId): MutableList<String> {
        val ret = mutableListOf<String>()
        val currentMode = setting[CommonSettings.CAPTURING_MODE]
        val currentId = setting.getCurrentCameraId()

        // The takeover runs first so the resets below get the last word. If the order were
        // reversed, a copied previous value could undo a reset, for example a non-default focus
        // distance.
        overwriteValueDifferentSettings(setting, previousMode, currentMode, previousId, currentId)

        if (resetFocusDistance(setting, currentMode, currentId)) {
            ret.add(CameraSettings.FOCUS_DISTANCE.name)
        }
        if (resetPhotoLight(setting, previousMode, previousId, currentId)) {
            ret.add(CameraSettings.PHOTO_LIGHT.name)
        }
        if (resetFlashMode(setting, previousMode, previousId, currentId)) {
            ret.add(CameraSettings.FLASH.name)
        }
        if (resetPhotoFormat(setting, currentMode, currentId)) {
            ret.add(CameraSettings.PHOTO_FORMAT.name)
        }
        if (resetBokeh(setting, previousMode, currentMode, previousId, currentId)) {
            ret.add(CameraSettings.BOKEH.name)
        }
        if (resetSemiAutoMode(setting, previousMode, previousId, currentId)) {
            ret.add(CameraSettings.SEMI_AUTO_MODE.name)
        }
        if (resetDriveMode(setting, previousId, currentId)) {
            ret.add(CameraSettings.DRIVE_MODE.name)
        }
        if (resetApertureIfNeeded(setting, previousMode, previousId, currentMode, currentId)) {
            ret.add(CameraSettings.APERTURE.name)
        }
        if (resetAel(setting, previousMode, previousId, currentMode, currentId)) {
            ret.add(CameraSettings.AUTO_EXPOSURE_LOCK.name)
        }
        if (resetHybridZoom(setting, previousMode, previousId, currentMode, currentId)) {
            ret.add(CameraSettings.HYBRID_ZOOM.name)
        }
        return ret
    }

    /**
     * For each key that CameraProSetting.shouldTakeOver accepts, the previous slot's value is
     * copied into the current setting, and only when the two differ. The cast is needed because
     * the key set carries no value type.
     */
    private fun overwriteValueDifferentSettings(setting: CameraProSetting, previousMode: CapturingMode, currentMode: CapturingMode, previousId: CameraId, currentId: CameraId) {
        CameraSettings.getAllKeySet().filter {
            CameraProSetting.shouldTakeOver(previousMode, currentMode, previousId, currentId, it)
        }.forEach {
            val previousValue = setting[previousMode, previousId, it]
            val currentValue = setting[currentMode, currentId, it]
            if (previousValue != currentValue) {
                @Suppress("UNCHECKED_CAST")
                setting[it as SettingKey.Key<Any>] = previousValue
            }
        }
    }

    /**
     * Compares the current slot with FocusDistance.getDefaultDistance(). Note that
     * overwriteFocusDistance takes its default from setting.getDefaultValue instead.
     */
    private fun resetFocusDistance(setting: CameraProSetting, currentMode: CapturingMode, currentId: CameraId): Boolean {
        val defaultValue = FocusDistance.getDefaultDistance()
        if (setting[currentMode, currentId, CameraSettings.FOCUS_DISTANCE] != defaultValue) {
            setting.set(CameraSettings.FOCUS_DISTANCE, defaultValue, false)
            return true
        }
        return false
    }

    /**
     * Acts only when switching between front and back cameras, and clears the previous slot rather
     * than the current one. For example, going from back to front with the back slot's light ON
     * sets it OFF and returns true.
     */
    private fun resetPhotoLight(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId, currentId: CameraId): Boolean {
        if (previousId.isFront != currentId.isFront && setting[previousMode, previousId, CameraSettings.PHOTO_LIGHT] == PhotoLight.ON) {
            setting[previousMode, previousId, CameraSettings.PHOTO_LIGHT] = PhotoLight.OFF
            return true
        }
        return false
    }

    /**
     * Same facing-change rule as the photo light. LED_ON becomes Flash.OFF here, whereas onCreate
     * uses Flash.getDefaultValue().
     */
    private fun resetFlashMode(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId, currentId: CameraId): Boolean {
        if (previousId.isFront != currentId.isFront && setting[previousMode, previousId, CameraSettings.FLASH] == Flash.LED_ON) {
            setting[previousMode, previousId, CameraSettings.FLASH] = Flash.OFF
            return true
        }
        return false
    }

    /**
     * Returns true whenever the current camera cannot capture RAW, even if the format was already
     * JPEG, so the key is reported on every such switch.
     */
    private fun resetPhotoFormat(setting: CameraProSetting, currentMode: CapturingMode, currentId: CameraId): Boolean {
        if (!PlatformCapability.isRawCaptureSupported(currentId)) {
            setting[CameraSettings.PHOTO_FORMAT] = PhotoFormat.JPEG
            return true
        }
        return false
    }

    /**
     * Bokeh survives only if the current camera supports it for the current mode (video is tested
     * as mode == VIDEO) and the facing is unchanged. Otherwise both the current and previous slots
     * are cleared and true is returned, even if bokeh was already off.
     */
    private fun resetBokeh(setting: CameraProSetting, previousMode: CapturingMode, currentMode: CapturingMode, previousId: CameraId, currentId: CameraId): Boolean {
        if (PlatformCapability.isBokehSupported(currentId, currentMode == CapturingMode.VIDEO) && previousId.isFront == currentId.isFront) {
            return false
        }
        setting[CameraSettings.BOKEH] = Bokeh.OFF
        setting[previousMode, previousId, CameraSettings.BOKEH] = Bokeh.OFF
        return true
    }

    /**
     * A facing change clears semi-auto in the previous slot, together with the brightness and
     * colour offsets it uses.
     */
    private fun resetSemiAutoMode(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId, currentId: CameraId): Boolean {
        if (previousId.isFront != currentId.isFront) {
            setting[previousMode, previousId, CameraSettings.SEMI_AUTO_MODE] = SemiAutoMode.OFF
            setting[previousMode, previousId, CameraSettings.BRIGHTNESS] = 0
            setting[previousMode, previousId, CameraSettings.AMBER_BLUE] = 0.0f
            setting[previousMode, previousId, CameraSettings.GREEN_MAGENTA] = 0.0f
            return true
        }
        return false
    }

    /**
     * Only on a facing change: a burst drive mode while transfer-and-tagging is ON drops back to
     * TAKE_PHOTO. Both values are read from the current mode and camera.
     */
    private fun resetDriveMode(setting: CameraProSetting, previousId: CameraId, currentId: CameraId): Boolean {
        if (previousId.isFront != currentId.isFront) {
            val showLocation = setting[CommonSettings.TRANSFER_AND_TAGGING]
            val driveMode = setting[CameraSettings.DRIVE_MODE]
            if (showLocation == TransferAndTagging.ON && driveMode.isBurstMode) {
                setting[CameraSettings.DRIVE_MODE] = DriveMode.TAKE_PHOTO
                return true
            }
        }
        return false
    }

    /**
     * Aperture goes back to its default when the video flag, the slow-motion flag or the facing
     * differs between old and new, for example photo to video. It returns true only if the value
     * actually differed. It is shared with onModeChanged, which ignores the result.
     */
    private fun resetApertureIfNeeded(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId, currentMode: CapturingMode, currentId: CameraId): Boolean {
        if (previousMode.isVideo != currentMode.isVideo || previousMode.isSlowMotion != currentMode.isSlowMotion || previousId.isFront != currentId.isFront) {
            val defaultValue = setting.getDefaultValue(CameraSettings.APERTURE)
            if (setting[CameraSettings.APERTURE] != defaultValue) {
                setting.set(CameraSettings.APERTURE, defaultValue, false)
                return true
            }
        }
        return false
    }

    /**
     * Auto exposure lock is cleared in both the previous and current slots. The result is true if
     * either one was ON.
     */
    private fun resetAel(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId, currentMode: CapturingMode, currentId: CameraId): Boolean {
        var isAelReset = false
        if (setting[previousMode, previousId, CameraSettings.AUTO_EXPOSURE_LOCK] == AutoExposureLock.ON) {
            setting[previousMode, previousId, CameraSettings.AUTO_EXPOSURE_LOCK] = AutoExposureLock.OFF
            isAelReset = true
        }
        if (setting[currentMode, currentId, CameraSettings.AUTO_EXPOSURE_LOCK] == AutoExposureLock.ON) {
            setting[currentMode, currentId, CameraSettings.AUTO_EXPOSURE_LOCK] = AutoExposureLock.OFF
            isAelReset = true
        }
        return isAelReset
    }

    /**
     * Hybrid zoom AUTO becomes OFF in both slots. Other values are left as they are, and the
     * result is true if either slot changed.
     */
    private fun resetHybridZoom(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId, currentMode: CapturingMode, currentId: CameraId): Boolean {
        var isHybridZoomReset = false
        if (setting[previousMode, previousId, CameraSettings.HYBRID_ZOOM] == HybridZoom.AUTO) {
            setting.set(previousMode, previousId, CameraSettings.HYBRID_ZOOM, HybridZoom.OFF, false)
            isHybridZoomReset = true
        }
        if (setting[currentMode, currentId, CameraSettings.HYBRID_ZOOM] == HybridZoom.AUTO) {
            setting.set(
                currentMode,
                currentId,
                CameraSettings.HYBRID_ZOOM,
                HybridZoom.OFF,
                false
            )
            isHybridZoomReset = true
        }
        return isHybridZoomReset
    }

    /**
     * Same precondition as onCameraChanged. The helper calls run in order: drive mode is settled
     * before the photo format check, which tests burst mode, and the photo format before HDR,
     * which reads the resulting format. The return value is the fixed key list, not a record of
     * what changed.
     */
    @JvmStatic
    fun onModeChanged(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId): MutableList<String> {
        val ret = mutableListOf<String>()
        val currentMode = setting[CommonSettings.CAPTURING_MODE]
        val currentId = setting.getCurrentCameraId()

        overwriteFocusMode(setting, previousMode, previousId, currentMode, currentId)
        overwriteFocusDistance(setting, previousMode, previousId, currentMode, currentId)
        overwriteFlashIfNeeded(setting, previousMode, previousId, currentMode, currentId)
        overwriteQrDetection(setting, previousMode, previousId, currentMode, currentId)
        overwriteDriveMode(setting)
        overwritePhotoFormat(setting, currentMode, currentId)
        overwriteHdrIfNeeded(setting, currentMode, currentId)
        overwriteMultiFrameNRMode(setting, currentMode, currentId)
        resetApertureIfNeeded(setting, previousMode, previousId, currentMode, currentId)
        resetAel(setting, previousMode, previousId, currentMode, currentId)
        // The previous slot's photo light, bokeh and semi-auto values are cleared on every mode
        // change, regardless of the modes involved.
        setting[previousMode, previousId, CameraSettings.PHOTO_LIGHT] = PhotoLight.OFF
        setting[previousMode, previousId, CameraSettings.BOKEH] = Bokeh.OFF
        setting[previousMode, previousId, CameraSettings.SEMI_AUTO_MODE] = SemiAutoMode.OFF
        setting[previousMode, previousId, CameraSettings.BRIGHTNESS] = 0
        setting[previousMode, previousId, CameraSettings.AMBER_BLUE] = 0.0f
        setting[previousMode, previousId, CameraSettings.GREEN_MAGENTA] = 0.0f
        // Hybrid zoom is left alone only when both the old and new modes are manual operation
        // modes.
        if (!previousMode.isManualOperationMode || !currentMode.isManualOperationMode) {
            resetHybridZoom(setting, previousMode, previousId, currentMode, currentId)
        }

        ret.addAll(resetOnModeChangeSettingKeys)
        return ret
    }

    /**
     * The target mode is fixed to MR whatever the current mode is. The result is true if the
     * previous slot's focus mode differs from the MR slot of the current camera, or if the camera
     * changed.
     */
    @JvmStatic
    fun isResetFocusDistance(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId): Boolean {
        val currentMode = CapturingMode.MR
        val currentId = setting.getCurrentCameraId()
        val previousFocusMode = setting[previousMode, previousId, CameraSettings.FOCUS_MODE]
        val currentFocusMode = setting[currentMode, currentId, CameraSettings.FOCUS_MODE]
        return previousFocusMode != currentFocusMode || previousId != currentId
    }

    /**
     * Adopts the current slot's focus mode only when moving from a non-AF mode to an AF one; every
     * other combination is left unchanged.
     */
    private fun overwriteFocusMode(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId, currentMode: CapturingMode, currentId: CameraId) {
        val prevFocusMode = setting[previousMode, previousId, CameraSettings.FOCUS_MODE]
        val currentFocusMode = setting[currentMode, currentId, CameraSettings.FOCUS_MODE]
        if (!prevFocusMode.isAf && currentFocusMode.isAf) {
            setting[CameraSettings.FOCUS_MODE] = currentFocusMode
        }
    }

    /**
     * Applies only when the new mode is manual. The previous focus distance carries over when the
     * focus mode and camera both match. Otherwise the distance goes to the setting's default, for
     * example after switching from the back to the front camera.
     */
    private fun overwriteFocusDistance(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId, currentMode: CapturingMode, currentId: CameraId) {
        if (!currentMode.isManual) {
            return
        }
        val prevFocusMode = setting[previousMode, previousId, CameraSettings.FOCUS_MODE]
        val currentFocusMode = setting[currentMode, currentId, CameraSettings.FOCUS_MODE]
        val currentFoucsDistance = setting[previousMode, previousId, CameraSettings.FOCUS_DISTANCE]
        if (prevFocusMode == currentFocusMode && previousId == currentId) {
            setting[CameraSettings.FOCUS_DISTANCE] = currentFoucsDistance
        } else {
            setting[CameraSettings.FOCUS_DISTANCE] = setting.getDefaultValue(CameraSettings.FOCUS_DISTANCE)
        }
    }

    /**
     * Nothing is done when either mode is MR. Moving from basic photo to video first turns a
     * LED_ON flash off in the previous slot.
     */
    private fun overwriteFlashIfNeeded(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId, currentMode: CapturingMode, currentId: CameraId) {
        if (currentMode == CapturingMode.MR || previousMode == CapturingMode.MR) {
            return
        }
        if (previousMode.isBasicPhoto && currentMode.isVideo && setting[previousMode, previousId, CameraSettings.FLASH] == Flash.LED_ON) {
            setting[previousMode, previousId, CameraSettings.FLASH] = Flash.OFF
        }
        // From here on only photo-to-photo switches that start from a non-front camera go on.
        if (currentMode.isVideo || previousMode.isVideo || previousId.isFront) {
            return
        }
        val previousFlash = setting[previousMode, previousId, CameraSettings.FLASH]
        val currentFlash = setting[currentMode, currentId, CameraSettings.FLASH]
        // When exactly one of the two flash values is OFF, both branches write that OFF value. For
        // example, previous AUTO with current OFF gives OFF, and previous OFF with current ON also
        // gives OFF. If both are OFF or both are non-OFF, nothing changes.
        if (previousFlash != Flash.OFF && currentFlash == Flash.OFF) {
            setting[CameraSettings.FLASH] = currentFlash
        } else if (previousFlash == Flash.OFF && currentFlash != Flash.OFF) {
            setting[CameraSettings.FLASH] = previousFlash
        }
    }

    /**
     * HDR conflicts with RAW output. With RAW or RAW_JPEG, HDR_ON becomes DRO_HDR_OFF and AUTO
     * becomes DRO_ON_RESTRICT. JPEG output and other HDR values are untouched.
     */
    private fun overwriteHdrIfNeeded(setting: CameraProSetting, currentMode: CapturingMode, currentId: CameraId) {
        val hdrValue = setting[currentMode, currentId, CameraSettings.HDR]
        if (hdrValue == Hdr.HDR_ON
            && (setting[CameraSettings.PHOTO_FORMAT] == PhotoFormat.RAW
                || setting[CameraSettings.PHOTO_FORMAT] == PhotoFormat.RAW_JPEG)
        ) {
            setting[CameraSettings.HDR] = Hdr.DRO_HDR_OFF
        } else if (hdrValue == Hdr.AUTO
            && (setting[CameraSettings.PHOTO_FORMAT] == PhotoFormat.RAW
                || setting[CameraSettings.PHOTO_FORMAT] == PhotoFormat.RAW_JPEG)
        ) {
            setting[CameraSettings.HDR] = Hdr.DRO_ON_RESTRICT
        }
    }

    /**
     * QR detection carries the current slot's value only when going from off to on; every other
     * combination keeps the value as it is.
     */
    private fun overwriteQrDetection(setting: CameraProSetting, previousMode: CapturingMode, previousId: CameraId, currentMode: CapturingMode, currentId: CameraId) {
        val qrCodeDetection = setting[previousMode, previousId, CameraSettings.QR_CODE_DETECTION]
        val currentQrCodeDetection = setting[currentMode, currentId, CameraSettings.QR_CODE_DETECTION]
        if (!qrCodeDetection.booleanValue && currentQrCodeDetection.booleanValue) {
            setting[CameraSettings.QR_CODE_DETECTION] = currentQrCodeDetection
        }
    }

    /**
     * Same burst-versus-tagging rule as resetDriveMode, but applied on every mode change without a
     * facing check.
     */
    private fun overwriteDriveMode(setting: CameraProSetting) {
        val transferAndTagging = setting[CommonSettings.TRANSFER_AND_TAGGING]
        val driveMode = setting[CameraSettings.DRIVE_MODE]
        if (transferAndTagging == TransferAndTagging.ON && driveMode.isBurstMode) {
            setting[CameraSettings.DRIVE_MODE] = DriveMode.TAKE_PHOTO
        }
    }

    /**
     * A null default means this mode and camera have no preferred multi-frame NR value, so the
     * current one is kept.
     */
    private fun overwriteMultiFrameNRMode(setting: CameraProSetting, currentMode: CapturingMode, currentId: CameraId) {
        val mfNrMode = MultiFrameNrMode.getDefaultValue(currentMode, currentId)
        if (mfNrMode != null && setting[CameraSettings.MULTI_FRAME_NR_MODE] != mfNrMode) {
            setting[CameraSettings.MULTI_FRAME_NR_MODE] = mfNrMode
        }
    }

    /**
     * A non-JPEG format falls back to JPEG if tagging is ON, the drive mode is burst, or the
     * format is RAW with an aspect ratio other than 4:3. For example, RAW at another ratio becomes
     * JPEG, but RAW_JPEG at that ratio is kept.
     */
    private fun overwritePhotoFormat(setting: CameraProSetting, currentMode: CapturingMode, currentId: CameraId) {
        val transferAndTagging = setting[CommonSettings.TRANSFER_AND_TAGGING]
        val driveMode = setting[currentMode, currentId, CameraSettings.DRIVE_MODE]
        val aspectRatio = setting[currentMode, currentId, CameraSettings.ASPECT_RATIO]
        val format = setting[currentMode, currentId, CameraSettings.PHOTO_FORMAT]
        if (format != PhotoFormat.JPEG && (transferAndTagging == TransferAndTagging.ON
                || driveMode.isBurstMode || (aspectRatio != AspectRatio.FOUR_TO_THREE && format == PhotoFormat.RAW))) {
            setting[CameraSettings.PHOTO_FORMAT] = PhotoFormat.JPEG
        }
    }
}

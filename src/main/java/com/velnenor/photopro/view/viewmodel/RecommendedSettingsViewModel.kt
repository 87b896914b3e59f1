/*
 * Builds the list of recommended setting changes for the current capturing mode, and writes the
 * checked ones back into the shared settings. Items are computed at construction and again after
 * each apply. The list and a derived "any checked" flag are exposed through LiveData. Back-camera
 * items come first, then front-camera items, each in the map's order. setChecked mutates an item
 * in place and reassigns the same list so that observers of both LiveData values are notified.
 */
package com.velnenor.photopro.view.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.FaceDetection
import com.velnenor.photopro.configuration.parameters.UserSettingPowerLevelValue
import com.velnenor.photopro.configuration.parameters.UserSettingValue
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.configuration.parameters.VideoStabilizer
import com.velnenor.photopro.device.CameraInfo.CameraId
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.util.capability.PlatformCapability

class RecommendedSettingsViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * A linked map keeps insertion order, so each pass in loadRecommendedSettings emits its
         * items in the order of these three entries.
         */
        val recommendedSettingsMap: Map<SettingKey.Key<out UserSettingValue>, UserSettingValue> =
            linkedMapOf<SettingKey.Key<out UserSettingValue>, UserSettingValue>(
                CameraSettings.VIDEO_STABILIZER to VideoStabilizer.getRecommendedValue(),
                CameraSettings.FACE_DETECTION to FaceDetection.getRecommendedValue(),
                CameraSettings.VIDEO_MF_HDR to VideoMfHdr.getRecommendedValue()
            )
    }

    private val context: Application = getApplication()
    private val settings = CameraProSetting.getInstance()

    private val _recommendedSettingItems = MutableLiveData<List<RecommendedSettingItem>>()
    val recommendedSettingItems: LiveData<List<RecommendedSettingItem>> = _recommendedSettingItems
    /**
     * Recomputed on every assignment to the list, including setChecked reassigning the same
     * instance.
     */
    val hasCheckedItems: LiveData<Boolean> = _recommendedSettingItems.map { items ->
        items.any { it.isChecked }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this must stay below the
     * LiveData fields it writes to.
     */
    init {
        loadRecommendedSettings()
    }

    /**
     * Read synchronously from the current list value; false before any list exists or when no item
     * is selectable.
     */
    val hasSelectableItems: Boolean
        get() {
            return _recommendedSettingItems.value?.any { it.selectable } ?: false
        }

    @Suppress("UNCHECKED_CAST")
    private fun loadRecommendedSettings() {
        val items = mutableListOf<RecommendedSettingItem>()
        val mode = settings.currentCapturingMode

        recommendedSettingsMap.entries.forEach { (key, value) ->
            var isRecommended = false
            var isSelectable = false
            // Scan the supported back cameras of the current mode until the setting is both available and selectable.
            for (pair in settings.availablePrimaryKeys) {
                val m: CapturingMode = pair.first
                val cameraId: CameraId = pair.second
                if (!PlatformCapability.isCameraSupported(cameraId) ||
                    m != mode || cameraId.facingId != CameraId.BACK) {
                    continue
                }
                if (!isRecommended) {
                    isRecommended = checkRecommendedSetting(m, cameraId, key, value)
                }
                // If a camera offers the value but its current level is not above the recommended
                // one, the scan moves on. For example, a first back camera that is recommended but
                // not selectable, followed by a second that is selectable, yields one selectable
                // item.
                if (isRecommended && !isSelectable) {
                    isSelectable = checkRecommendedSetting(m, cameraId, key, value) &&
                            isRecommendedSettingSelectable(m, cameraId, key, value)
                }
                if (isRecommended && isSelectable) {
                    break
                }
            }

            if (isRecommended) {
                // The item is always tagged CameraId.BACK, and its current-value text is read for
                // that id rather than for the camera that matched.
                items.add(RecommendedSettingItem(CameraId.BACK, key as CameraSettings.Key<UserSettingValue>, value,
                        getRecommendedTitle(CameraId.BACK, key),
                        settings.get(mode, CameraId.BACK, key).textId,
                        value.textId, isSelectable))
            }
        }

        // The front pass checks CameraId.FRONT directly instead of scanning availablePrimaryKeys.
        recommendedSettingsMap.entries.forEach { (key, value) ->
            if (checkRecommendedSetting(mode, CameraId.FRONT, key, value)) {
                items.add(RecommendedSettingItem(CameraId.FRONT, key as CameraSettings.Key<UserSettingValue>, value,
                        getRecommendedTitle(CameraId.FRONT, key),
                        settings.get(mode, CameraId.FRONT, key).textId,
                        value.textId,
                        isRecommendedSettingSelectable(mode, CameraId.FRONT, key, value)))
            }
        }

        _recommendedSettingItems.value = items
    }

    /**
     * Requires a real choice: the camera must offer more than one option and include the
     * recommended value. A single option [X] gives false even when the value is X.
     */
    private fun checkRecommendedSetting(capturingMode: CapturingMode, cameraId: CameraId,
                                        key: SettingKey.Key<*>, value: UserSettingValue): Boolean {
        return settings.getOptions(capturingMode, cameraId, key).size > 1 &&
                settings.getOptions(capturingMode, cameraId, key).contains(value)
    }

    /**
     * Selectable only when the current power-level ordinal is strictly greater than the
     * recommended one: current 2 and recommended 1 gives true, while equal ordinals give false.
     * Both values must be UserSettingPowerLevelValue, because of the non-null assertions.
     */
    private fun isRecommendedSettingSelectable(capturingMode: CapturingMode,
                                               cameraId: CameraId, key: SettingKey.Key<out UserSettingValue>,
                                               value: UserSettingValue): Boolean {
        return (settings.get(capturingMode, cameraId, key) as? UserSettingPowerLevelValue)?.powerLevel!!.ordinal >
                (value as? UserSettingPowerLevelValue)?.powerLevel!!.ordinal
    }

    /**
     * For each checked item, sets the recommended value on every supported camera of the current
     * mode whose facing matches the item, but only where that camera offers the value.
     */
    fun applyRecommendedSettings() {
        _recommendedSettingItems.value?.forEach {
            if (it.isChecked) {
                settings.availablePrimaryKeys.forEach { pair ->
                    val mode: CapturingMode = pair.first
                    val cameraId: CameraId = pair.second
                    if (PlatformCapability.isCameraSupported(cameraId) &&
                        mode == settings.currentCapturingMode &&
                        cameraId.facingId == it.facingId) {
                        if (checkRecommendedSetting(mode, cameraId, it.settingKey, it.recommendedValue)) {
                            settings.set(mode, cameraId, it.settingKey, it.recommendedValue)
                        }
                    }
                }
            }
        }

        // The rebuild creates fresh items, so checked flags reset and selectability reflects the
        // newly stored values.
        loadRecommendedSettings()
    }

    /**
     * position must be a valid index into the current list; nothing happens if no list has been
     * set.
     */
    fun setChecked(position: Int) {
        _recommendedSettingItems.value?.let {
            val item = it[position]
            item.isChecked = !item.isChecked
            // Reassigning the same mutated list is what triggers observers, including
            // hasCheckedItems.
            _recommendedSettingItems.value = it
        }
    }

    /**
     * Front-camera titles wrap the feature name in a shared front-camera format string. For face
     * detection, the back title uses a different string from the one wrapped for the front.
     */
    private fun getRecommendedTitle(cameraId: CameraId, key: SettingKey.Key<*>): String {
        return when (key) {
            CameraSettings.VIDEO_STABILIZER -> {
                if (cameraId.isFront) {
                    context.getString(R.string.photopro_strings_rec_time_extension_guide_item_for_front_camera_txt,
                            context.getString(R.string.photopro_strings_video_stabilization_txt))
                } else {
                    context.getString(R.string.photopro_strings_video_stabilization_txt)
                }
            }
            CameraSettings.FACE_DETECTION -> {
                if (cameraId.isFront) {
                    context.getString(R.string.photopro_strings_rec_time_extension_guide_item_for_front_camera_txt,
                            context.getString(R.string.photopro_strings_face_eye_af_settings_face_af_txt))
                } else {
                    context.getString(R.string.photopro_strings_face_eye_af_settings_txt)
                }
            }
            CameraSettings.VIDEO_MF_HDR -> {
                if (cameraId.isFront) {
                    context.getString(R.string.photopro_strings_rec_time_extension_guide_item_for_front_camera_txt,
                            context.getString(R.string.photopro_strings_hdr_sdr_quality_txt))
                } else {
                    context.getString(R.string.photopro_strings_hdr_sdr_quality_txt)
                }
            }
            else -> {
                ""
            }
        }
    }
}

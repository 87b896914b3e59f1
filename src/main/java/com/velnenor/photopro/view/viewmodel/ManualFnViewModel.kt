/*
 * Backs the Fn submenus of the camera screen. For a chosen FnType it builds the submenu rows from
 * the current CameraProSetting options, and it applies a picked value through the CameraOperator,
 * sending an IDD event when the value changes. It also turns setting-change callbacks into
 * LiveEvents for the Fn content. Capture and store callbacks share lastCaptureRequestId and
 * isSnapshotSaving, and createDataSet reads that flag to disable aspect-ratio rows while a
 * snapshot is being saved.
 */
package com.velnenor.photopro.view.viewmodel

import android.graphics.Bitmap

import androidx.lifecycle.ViewModel

import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.configuration.parameters.CreativeLook
import com.velnenor.photopro.configuration.parameters.Resolution
import com.velnenor.photopro.configuration.parameters.UserSettingValue
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraOperator
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType.*

class ManualFnViewModel : ViewModel(), CameraEventListener {
    // The singleton is looked up on each access, so no reference to it is held by the view model.
    private val settings: CameraProSetting
        get() = CameraProSetting.getInstance()

    // The list holds the changed key names: the whole-holder callback sends every Fn-related name,
    // and the per-key callback sends the names it received.
    val updateFnContentTrigger = LiveEvent<Pair<CameraSettingsHolder, List<String?>>>()
    val fnRelatedSettingChangedEvent: LiveEvent<Unit> = LiveEvent<Unit>()
    // Newest capture request id seen. Capture callbacks only move it forward, and store results
    // with an older id are ignored.
    var lastCaptureRequestId: Int = 0
    // Set when a snapshot, exposure or burst is done, and cleared only by the final store of a
    // saving group. While it is true, aspect-ratio rows are built as DISABLED.
    private var isSnapshotSaving = false
    var operator: CameraOperator? = null

    fun cancelSelfTimer() = operator?.cancelSelfTimer()

    /**
     * Set value to setting of input key and send Idd event if setting value is changed.
     *
     *@param newVal New settings parameter.
     *@param sendIdd If [sendIdd]  is true, send IDD.
     */
    fun <T : UserSettingValue> setSetting(newVal: T, sendIdd: Boolean) {
        // The old value must be read before setSettings runs, because the applier may change the
        // stored value and the IDD event needs both the old and the new value.
        val oldValue = settings.get(newVal.settingKey)
        val isChanged = setSettings(newVal)

        // The event is sent only when the new value differed from the current one and the caller
        // asked for it.
        if (isChanged && sendIdd) {
            IddSettingEvent()
                .changeLocation(IddUserControl.FUNCTION)
                .setting(newVal.settingKey, oldValue, newVal)
                .send()
        }
    }

    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        // A change of the whole holder is treated as a change of every Fn-related key.
        updateFnContentTrigger.setValue(Pair(holder, FnType.fnRelatedKeys))
    }

    override fun onCameraSettingsChanged(
        holder: CameraSettingsHolder,
        changedKeyNames: List<String>
    ) {
        // A post happens once for each matching name, not once per call. For example, if FLASH and
        // HDR both change, two pairs and two change events go out.
        changedKeyNames.forEach {
            if (FnType.fnRelatedKeys.contains(it)) {
                updateFnContentTrigger.postValue(Pair(holder, changedKeyNames))
                fnRelatedSettingChangedEvent.setValue(Unit)
            }
        }
    }

    override fun onStoreFinished(requestId: Int, result: StoreDataResult) {
        // Only the final store of a group can clear the flag. With lastCaptureRequestId 5, a final
        // store for id 4 is ignored, while one for id 5 or 6 clears it and records that id.
        if (result.isFinalInSavingGroup && lastCaptureRequestId <= requestId) {
            isSnapshotSaving = false
            lastCaptureRequestId = requestId
        }
    }

    override fun onSnapshotRequestDone(requestId: Int, bitmap: Bitmap?) {
        // Only a strictly newer request marks saving, so a repeated or late callback for an old id
        // changes nothing.
        if (lastCaptureRequestId < requestId) {
            isSnapshotSaving = true
            lastCaptureRequestId = requestId
        }
    }

    override fun onExposureDone(requestId: Int) {
        if (lastCaptureRequestId < requestId) {
            isSnapshotSaving = true
            lastCaptureRequestId = requestId
        }
    }

    override fun onBurstCaptureDone(requestId: Int) {
        // Unlike the other capture callbacks, this one leaves lastCaptureRequestId as it is, so
        // the next final store whose id is at least the current one clears the flag.
        isSnapshotSaving = true
    }

    // Returns true only when the value is not equal to the stored one. The default applier hands
    // the value to the operator and does nothing if no operator is set.
    private fun <T : UserSettingValue> setSettings(
        value: T,
        applier: (T) -> Unit = { operator?.setSetting(it.settingKey, it) }
    ): Boolean {
        if (value != settings.get(value.settingKey)) {
            applier(value)
            return true
        }
        return false
    }

    // NONE, EV, ISO and FOCUS_MAGNIFICATION have no branch here, so they produce an empty list.
    fun createSubmenuDataSet(fnType: FnType): List<SubmenuItem<out UserSettingValue>> {
        val dataSet = mutableListOf<SubmenuItem<out UserSettingValue>>()
        when (fnType) {
            DRIVE_MODE -> dataSet.addAll(createDataSet(CameraSettings.DRIVE_MODE))
            FLASH -> dataSet.addAll(createDataSet(CameraSettings.FLASH))
            METERING -> dataSet.addAll(createDataSet(CameraSettings.METERING))
            WB -> dataSet.addAll(createDataSet(CameraSettings.WHITE_BALANCE))
            FOCUS_MODE -> dataSet.addAll(createDataSet(CameraSettings.FOCUS_MODE))
            FOCUS_AREA -> dataSet.addAll(createDataSet(CameraSettings.FOCUS_AREA))
            FACE_DETECTION -> dataSet.addAll(createDataSet(CameraSettings.FACE_DETECTION))
            PEAKING -> dataSet.addAll(createDataSet(CameraSettings.PEAKING))
            ASPECT_RATIO -> dataSet.addAll(createDataSet(CameraSettings.ASPECT_RATIO))
            HDR -> dataSet.addAll(createDataSet(CameraSettings.HDR))
            PHOTO_FORMAT -> dataSet.addAll(createDataSet(CameraSettings.PHOTO_FORMAT))
            SOFT_SKIN -> dataSet.addAll(createDataSet(CameraSettings.BACK_SOFT_SKIN))
            FOCUS_FRAME_COLOR -> dataSet.addAll(createDataSet(CameraSettings.FOCUS_FRAME_COLOR))
            TOUCH_TO_ADJUST -> dataSet.addAll(createDataSet(CameraSettings.TOUCH_INTENTION))
            GRID_LINE -> dataSet.addAll(createDataSet(CommonSettings.GRID_LINE))
            AUDIO_SIGNAL -> dataSet.addAll(createDataSet(CommonSettings.SHUTTER_SOUND))
            CREATIVE_LOOK -> dataSet.addAll(createDataSet(CameraSettings.CREATIVE_LOOK))
            S_CINETONE -> dataSet.addAll(createDataSet(CameraSettings.S_CINETONE))
            PRODUCT_SHOWCASE -> dataSet.addAll(createDataSet(CameraSettings.PRODUCT_SHOWCASE))
            LOW_LIGHT_MODE -> dataSet.addAll(createDataSet(CameraSettings.LOW_LIGHT_MODE))
            else -> {}
        }
        return dataSet
    }

    private fun <T : UserSettingValue> createDataSet(key: SettingKey.Key<T>): List<SubmenuItem<T>> {
        val dataSet = mutableListOf<SubmenuItem<T>>()
        // This local shadows the settings property, so the same instance is used for the whole
        // build.
        val settings = CameraProSetting.getInstance()
        val appearanceChecker = SettingAppearanceChecker(settings)
        val selectedValue: T = settings.get(key)
        // Each option the setting offers becomes one row, in the order getOptions returns them.
        settings.getOptions(key).forEach { value ->
            var stringId = value.textId
            val imageId = value.iconId
            // A sub-description id of -1 means there is none, so the value's own text id is used
            // as the description instead.
            val descriptionStringId =
                if (CameraSettingResource.getSubDescriptionResId(key, value) != -1) {
                    CameraSettingResource.getSubDescriptionResId(key, value)
                } else {
                    value.textId
                }
            val selected = selectedValue == value
            // -1 means the row has no value description. Only CreativeLook rows replace it.
            var valueDescriptionId = -1
            var tutorialDescriptionId = descriptionStringId
            // This is the starting selectability from the appearance checker, and the aspect-ratio
            // branch may override it.
            var itemSelectability = appearanceChecker.checkValue(value)
            when (value) {
                is AspectRatio -> {
                    // An aspect-ratio row shows the resolution text for the current capturing mode
                    // and camera, not the ratio's own text.
                    val resolution = Resolution.getValueFromAspectRatio(
                        settings.get(CommonSettings.CAPTURING_MODE),
                        settings.getCurrentCameraId(),
                        value
                    )
                    stringId = resolution.textId
                    tutorialDescriptionId = resolution.textId
                    // While a capture is still being saved, aspect-ratio rows cannot be picked,
                    // whatever the appearance checker said.
                    if (isSnapshotSaving) {
                        itemSelectability = SettingAppearance.DISABLED
                    }
                }
                is CreativeLook -> {
                    valueDescriptionId = value.valueDescriptionId
                    tutorialDescriptionId = value.tutorialDescriptionId
                }
            }

            dataSet.add(
                SubmenuItem(
                    stringId,
                    valueDescriptionId,
                    tutorialDescriptionId,
                    imageId,
                    selected,
                    itemSelectability,
                    key,
                    value
                )
            )
        }
        return dataSet
    }

    fun getSelectedPosition(dataSet: List<SubmenuItem<out UserSettingValue>>): Int {
        // Last selected item wins; 0 when nothing is selected
        var selectedPosition = 0
        dataSet.forEachIndexed { index, item ->
            if (item.itemSelected) {
                selectedPosition = index
            }
        }
        return selectedPosition
    }

    // NONE, EV and ISO map to -1. FOCUS_MAGNIFICATION has a title here even though
    // createSubmenuDataSet builds no rows for it.
    fun getSubmenuTitleResId(fnType: FnType): Int {
        return when (fnType) {
            DRIVE_MODE -> R.string.photopro_strings_drive_mode_txt
            FLASH -> R.string.photopro_strings_flash_txt
            METERING -> R.string.photopro_strings_metering_txt
            WB -> R.string.photopro_strings_whitebalance_txt
            FOCUS_MODE -> R.string.photopro_strings_focus_mode_txt
            FOCUS_AREA -> R.string.photopro_strings_focus_area_txt
            FACE_DETECTION -> R.string.photopro_strings_face_eye_af_settings_txt
            PEAKING -> R.string.photopro_strings_peaking_txt
            ASPECT_RATIO -> R.string.photopro_strings_aspect_ratio_txt
            HDR -> R.string.photopro_strings_dro_hdr_txt
            PHOTO_FORMAT -> R.string.photopro_strings_file_format_txt
            SOFT_SKIN -> R.string.photopro_strings_soft_skin_effect_txt
            FOCUS_FRAME_COLOR -> R.string.photopro_strings_focus_frame_color_txt
            TOUCH_TO_ADJUST -> R.string.photopro_strings_touch_to_adjust_txt
            GRID_LINE -> R.string.photopro_strings_gridline_txt
            AUDIO_SIGNAL -> R.string.photopro_strings_audio_signals_txt
            CREATIVE_LOOK -> R.string.photopro_strings_creative_look_txt
            S_CINETONE -> R.string.photopro_strings_s_cinetone_txt
            PRODUCT_SHOWCASE -> R.string.photopro_strings_product_showcase_txt
            LOW_LIGHT_MODE -> R.string.photopro_strings_low_light_mode_txt
            FOCUS_MAGNIFICATION -> R.string.photopro_strings_focus_magnifier_txt
            else -> -1
        }
    }

    // One submenu row. Id fields use -1 for "none". itemSelectability is a var, so it can still be
    // changed after the row is built.
    data class SubmenuItem<T: UserSettingValue>(
        val itemStringId: Int,
        val itemValueDescriptionId: Int,
        val itemDescriptionStringId: Int,
        val itemImageId: Int,
        val itemSelected: Boolean,
        var itemSelectability: SettingAppearance,
        val itemKey: SettingKey.Key<T>,
        val itemValue: T,
    )

    enum class SubmenuType {
        POPUP,
        WB,
        EV,
        ISO,
        FM
    }

    // Links each Fn entry to its setting key and the kind of submenu it opens. NONE has neither.
    enum class FnType(val settingKey: SettingKey.Key<out UserSettingValue>?, val submenuType: SubmenuType?) {
        NONE(null, null),
        DRIVE_MODE(CameraSettings.DRIVE_MODE, SubmenuType.POPUP),
        FOCUS_MODE(CameraSettings.FOCUS_MODE, SubmenuType.POPUP),
        FOCUS_AREA(CameraSettings.FOCUS_AREA, SubmenuType.POPUP),
        EV(CameraSettings.EV, SubmenuType.EV),
        ISO(CameraSettings.ISO, SubmenuType.ISO),
        METERING(CameraSettings.METERING, SubmenuType.POPUP),
        FLASH(CameraSettings.FLASH, SubmenuType.POPUP),
        WB(CameraSettings.WHITE_BALANCE, SubmenuType.WB),
        FACE_DETECTION(CameraSettings.FACE_DETECTION, SubmenuType.POPUP),
        PEAKING(CameraSettings.PEAKING, SubmenuType.POPUP),
        ASPECT_RATIO(CameraSettings.ASPECT_RATIO, SubmenuType.POPUP),
        HDR(CameraSettings.HDR, SubmenuType.POPUP),
        PHOTO_FORMAT(CameraSettings.PHOTO_FORMAT, SubmenuType.POPUP),
        SOFT_SKIN(CameraSettings.BACK_SOFT_SKIN, SubmenuType.POPUP),
        FOCUS_FRAME_COLOR(CameraSettings.FOCUS_FRAME_COLOR, SubmenuType.POPUP),
        TOUCH_TO_ADJUST(CameraSettings.TOUCH_INTENTION, SubmenuType.POPUP),
        GRID_LINE(CommonSettings.GRID_LINE, SubmenuType.POPUP),
        AUDIO_SIGNAL(CommonSettings.SHUTTER_SOUND, SubmenuType.POPUP),
        CREATIVE_LOOK(CameraSettings.CREATIVE_LOOK, SubmenuType.POPUP),
        S_CINETONE(CameraSettings.S_CINETONE, SubmenuType.POPUP),
        PRODUCT_SHOWCASE(CameraSettings.PRODUCT_SHOWCASE, SubmenuType.POPUP),
        FOCUS_MAGNIFICATION(CameraSettings.FOCUS_MAGNIFICATION, SubmenuType.FM),
        LOW_LIGHT_MODE(CameraSettings.LOW_LIGHT_MODE, SubmenuType.POPUP);

        companion object {
            /**
             * NONE has no key, so it adds an empty name. The white-balance extension data name is
             * added so that changes to it also count as Fn-related.
             */
            val fnRelatedKeys = entries.map{it.settingKey?.name ?: ""} + CameraSettings.WB_EXTENSION_DATA.name

            @JvmStatic
            fun getFnType(key: SettingKey.Key<*>?): FnType {
                key ?: return NONE
                // Keys are compared by identity, so only the same key instance that an entry holds
                // matches. Anything else, and null, gives NONE.
                return entries.firstOrNull { (it.settingKey === key) } ?: NONE
            }
        }
    }
}

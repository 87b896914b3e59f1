/*
 * Fills a memory recall screen with the camera settings held in a CameraSettingsHolder. Each
 * public set method looks up one view by id in the given layout, writes an icon or text from the
 * holder, and usually sets an accessibility description built by makeContentDescription. Several
 * methods first call disableIfNeeded, which asks SettingAppearanceChecker how a setting key should
 * appear for the holder and the lazily resolved layoutMode, and hides the view when the key is not
 * ENABLED. setItemList builds rows for eight further settings and gives the ones that are not
 * INVISIBLE to a MemoryRecallItemAdapter. Apart from layoutMode, which is fixed after first use,
 * the helper holds no state, so the set methods can be called in any order.
 */
package com.velnenor.photopro.view.memoryrecall.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.CreativeLook
import com.velnenor.photopro.configuration.parameters.Ev
import com.velnenor.photopro.configuration.parameters.MemoryRecallData
import com.velnenor.photopro.configuration.parameters.PhotoFormat
import com.velnenor.photopro.configuration.parameters.WhiteBalance
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.util.ResourceUtil
import com.velnenor.photopro.util.capability.CameraSensorInfo
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.memoryrecall.fragment.MemoryRecallItemAdapter
import com.velnenor.photopro.view.memoryrecall.memoryrecallitem.MemoryRecallItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType
import com.velnenor.photopro.view.widget.EvSliderBase
import com.velnenor.photopro.view.widget.FnButton

/**
 * Binds one holder's values to memory recall views; context is used to resolve string resources
 * for descriptions and list rows.
 */
class MemoryRecallViewBindHelper(
    private val context: Context,
    private val holder: CameraSettingsHolder
) {

    /**
     * Layout mode for memory recall view.
     * Layout will be same with the mode which is specified for memory recall.
     */
    private val layoutMode by lazy<CapturingMode> {
        // Computed once, on first access by any set method, so later changes to the holder's mode
        // or to the stored recall data are not picked up by this instance.
        if (holder.capturingMode.isMemoryRecall) {
            // The cast throws if the stored MEMORY_RECALL_DATA value is not a MemoryRecallData, so
            // opening this view with a recall mode requires that data to be saved first.
            val data : MemoryRecallData = CameraProSetting.getInstance()
                .get(CommonSettings.MEMORY_RECALL_DATA) as MemoryRecallData

            data.getLayoutMode(data.mrMode)
        } else {
            holder.capturingMode
        }
    }

    fun setCapturingMode(layout: View) {
        val imageView = layout.findViewById<ImageView>(R.id.memory_recall_mode)
        val iconId = CameraSettingResource.getModeIconResId(layoutMode)
        // A result of -1 means no icon exists for the mode, so the image view keeps whatever
        // drawable it already had; the content description is still set.
        if (iconId != -1) {
            imageView.setImageResource(iconId)
        }
        imageView.contentDescription =
            makeContentDescription(
                CameraSettingResource.getTitleTextId(CommonSettings.CAPTURING_MODE),
                CameraSettingResource.getModeTitleResId(layoutMode)
            )
    }

    fun setShutterSpeed(layout: View) {
        val ssTextView = layout.findViewById<TextView>(R.id.memory_recall_ss)

        // The view is only made INVISIBLE, so it keeps its space in the layout, and its text and
        // description are still filled in below.
        disableIfNeeded(CameraSettings.SHUTTER_SPEED) {
            ssTextView.visibility = View.INVISIBLE
        }

        ssTextView.setText(holder.shutterSpeed.textId)
        ssTextView.contentDescription = makeContentDescription(
            CameraSettingResource.getTitleTextId(CameraSettings.SHUTTER_SPEED),
            holder.shutterSpeed.textId
        )
    }

    fun setLens(layout: View) {
        val lensTextView = layout.findViewById<TextView>(R.id.memory_recall_lens)
        // Both the visible text and the spoken description come from the same camera id, focal
        // length and base zoom ratio, so the two stay in step.
        lensTextView.text = CameraSensorInfo.getFocalLengthText(
            lensTextView.context, holder.cameraId, holder.focalLength, holder.baseZoomRatio, false, true)
        lensTextView.contentDescription = CameraSensorInfo.getFocalLengthContentDescription(
            lensTextView.context, holder.cameraId, holder.focalLength, holder.baseZoomRatio)
    }

    fun setIso(layout: View) {
        val isoTextView = layout.findViewById<FnButton>(R.id.memory_recall_iso)
        // FnButton takes a string resource id through textId rather than a resolved string.
        isoTextView.textId = holder.iso.textId
        isoTextView.contentDescription = makeContentDescription(
            CameraSettingResource.getTitleTextId(CameraSettings.ISO),
            holder.iso.textId
        )
    }

    fun setAspectRatio(layout: View) {
        val aspectRatioButton = layout.findViewById<FnButton>(R.id.memory_recall_aspect_ratio)
        aspectRatioButton.setIcon(holder.aspectRatio.iconId)
        aspectRatioButton.contentDescription =
            makeContentDescription(
                CameraSettingResource.getTitleTextId(CameraSettings.ASPECT_RATIO),
                CameraSettingResource.getAspectRatioTextId(holder.aspectRatio)
            )
    }

    fun setResolution(layout: View) {
        val resolutionTextView = layout.findViewById<TextView>(R.id.memory_recall_resolution)
        // Only the text is set here; no content description is built for resolution.
        resolutionTextView.setText(holder.resolution.sizeId)
    }

    fun setFileFormat(layout: View) {
        val fileFormatButton = layout.findViewById<FnButton>(R.id.memory_recall_file_format)
        fileFormatButton.setIcon(holder.photoFormat.iconId)
        fileFormatButton.contentDescription = makeContentDescription(
            CameraSettingResource.getTitleTextId(CameraSettings.PHOTO_FORMAT),
            holder.photoFormat.textId
        )
    }

    fun setDriveMode(layout: View) {
        val driveModeButton = layout.findViewById<FnButton>(R.id.memory_recall_drive_mode)
        driveModeButton.setIcon(holder.driveMode.iconId)
        driveModeButton.contentDescription = makeContentDescription(
            CameraSettingResource.getTitleTextId(CameraSettings.DRIVE_MODE),
            holder.driveMode.textId
        )
    }

    fun setFocusMode(layout: View) {
        val focusButton = layout.findViewById<FnButton>(R.id.memory_recall_focus_mode)
        focusButton.setIcon(holder.focusMode.iconId)
        focusButton.contentDescription = makeContentDescription(
            CameraSettingResource.getTitleTextId(CameraSettings.FOCUS_MODE),
            holder.focusMode.textId
        )
    }

    fun setFocusArea(layout: View) {
        val focusAreaButton = layout.findViewById<FnButton>(R.id.memory_recall_focus_area)
        focusAreaButton.setIcon(holder.focusArea.iconId)
        focusAreaButton.contentDescription = makeContentDescription(
            CameraSettingResource.getTitleTextId(CameraSettings.FOCUS_AREA),
            holder.focusArea.textId
        )
    }

    fun setMetering(layout: View) {
        val meteringButton = layout.findViewById<FnButton>(R.id.memory_recall_metering)

        // INVISIBLE keeps the metering slot's space, unlike white balance below, which uses GONE
        // and collapses its slot.
        disableIfNeeded(CameraSettings.METERING) {
            meteringButton.visibility = View.INVISIBLE
        }

        meteringButton.setIcon(holder.metering.iconId)
        meteringButton.contentDescription = makeContentDescription(
            CameraSettingResource.getTitleTextId(CameraSettings.METERING),
            holder.metering.textId
        )
    }

    fun setFlash(layout: View) {
        val flashButton = layout.findViewById<FnButton>(R.id.memory_recall_flash)
        flashButton.setIcon(holder.flash.iconId)
        flashButton.contentDescription = makeContentDescription(
            CameraSettingResource.getTitleTextId(CameraSettings.FLASH),
            holder.flash.textId
        )
    }

    fun setWhiteBalance(layout: View) {
        val wbButton = layout.findViewById<FnButton>(R.id.memory_recall_white_balance)

        disableIfNeeded(CameraSettings.WHITE_BALANCE) {
            // GONE removes the white balance button from layout, so neighbouring views can shift
            // into its place.
            wbButton.visibility = View.GONE
        }

        wbButton.setIcon(holder.whiteBalance.iconId)
        wbButton.contentDescription = makeContentDescription(
            CameraSettingResource.getTitleTextId(CameraSettings.WHITE_BALANCE),
            holder.whiteBalance.textId
        )
    }

    fun setNightShooting(layout: View) {
        val nightShootingButton = layout.findViewById<FnButton>(R.id.memory_recall_night_shooting)

        // Visibility here does not come from disableIfNeeded. The button is hidden when the camera
        // lacks low-light support or the mode is not scene recognition, and this method never sets
        // it back to VISIBLE.
        if (!PlatformCapability.isLowLightModeSupported(holder.cameraId) ||
            !holder.capturingMode.isSceneRecognitionMode) {
            nightShootingButton.visibility = View.GONE
        }

        nightShootingButton.setIcon(holder.lowLightMode.iconId)
        nightShootingButton.contentDescription = makeContentDescription(
            CameraSettingResource.getTitleTextId(CameraSettings.LOW_LIGHT_MODE),
            holder.lowLightMode.textId
        )
    }

    fun setFaceEye(layout: View) {
        val eyeButton = layout.findViewById<FnButton>(R.id.memory_recall_face_eye)
        eyeButton.setIcon(holder.faceDetection.iconId)
        eyeButton.contentDescription = makeContentDescription(
            CameraSettingResource.getTitleTextId(CameraSettings.FACE_DETECTION),
            holder.faceDetection.textId
        )
    }

    fun setCreativeLook(layout: View) {
        val creativeLookButton = layout.findViewById<FnButton>(R.id.memory_recall_creative_look)

        // Show default value on RAW
        val creativeLook = if (holder.photoFormat == PhotoFormat.RAW) {
            // The description uses valueDescriptionId instead of textId, unlike the other buttons.
            CreativeLook.getDefaultValue()
        } else {
            holder.creativeLook
        }

        creativeLookButton.setIcon(creativeLook.iconId)
        creativeLookButton.contentDescription = makeContentDescription(
              CameraSettingResource.getTitleTextId(CameraSettings.CREATIVE_LOOK),
              creativeLook.valueDescriptionId
        )
    }

    fun setABGM(layout: View) {

        // Because disableIfNeeded is inline, this return leaves setABGM itself, so the A-B and G-M
        // values are not filled in when the group is hidden.
        disableIfNeeded(CameraSettings.WHITE_BALANCE) {
            layout.findViewById<Group>(
                R.id.white_balance_ab_gm_group).visibility = View.INVISIBLE
            return
        }

        // getAbGmValue returns a pair indexed 0 for A-B and 1 for G-M, looked up for the current
        // white balance value; it is called once per index.
        val ab = WhiteBalance.getAbDisplayText(
            holder.wbExtensionData.getAbGmValue(holder.whiteBalance.value)[0])

        val gm = WhiteBalance.getGmDisplayText(
            holder.wbExtensionData.getAbGmValue(holder.whiteBalance.value)[1])

        // The leading space separates the value from the label beside it in the layout.
        layout.findViewById<TextView>(R.id.memory_recall_white_balance_ab_value)
            .text = " $ab"

        layout.findViewById<TextView>(R.id.memory_recall_white_balance_gm_value)
            .text = " $gm"
    }

    fun setTemperature(layout: View) {

        // Returns from setTemperature as well, so the row is collapsed and none of the temperature
        // text is computed.
        disableIfNeeded(CameraSettings.WHITE_BALANCE) {
            layout.findViewById<LinearLayout>(R.id.view_temperature).visibility = View.GONE
            return
        }

        val view_temperatures = layout.findViewById<LinearLayout>(R.id.view_temperature)
        // The temperature row shows only when the camera supports AWB temperature and the white
        // balance is a custom or temperature preset. It is set VISIBLE explicitly because the
        // other branch may have collapsed it.
        if (PlatformCapability.isAwbTemperatureSupported(holder.cameraId) &&
            (WhiteBalance.isWhiteBalanceCustom(holder.whiteBalance) ||
                    WhiteBalance.isWhiteBalanceTemperature(holder.whiteBalance))) {
            view_temperatures.visibility = View.VISIBLE
            val description = layout.findViewById<TextView>(R.id.memory_recall_white_balance_temperature)
            // The label gets a fixed spoken description, while the value below gets one computed
            // from the temperature.
            description.contentDescription = description.context.getString(R.string.photopro_strings_accessibility_whitebalance_temperature_txt)

            // The same temperature feeds both the display text and the description, each formatted
            // for this camera id.
            val temperature = holder.wbExtensionData.getTemperature(holder.whiteBalance.value)
            val temperatureText = WhiteBalance.getTemperatureDisplayText(
                context,
                holder.cameraId,
                temperature)
            val contentDescription = WhiteBalance.getTemperatureDescriptionText(
                context,
                holder.cameraId,
                temperature)

            layout.findViewById<TextView>(R.id.memory_recall_white_balance_temperature_value)
                .apply {
                    text = " $temperatureText"
                    // this is required because the local val contentDescription shadows the
                    // TextView property inside apply.
                    this.contentDescription = contentDescription
                }

        } else {
            view_temperatures.visibility = View.GONE
        }
    }

    fun setEV(layout: View) {

        disableIfNeeded(CameraSettings.EV) {
            layout.findViewById<Group>(
                R.id.ev_slider_group).visibility = View.INVISIBLE
            return
        }

        val slider = layout.findViewById<EvSliderBase>(R.id.ev_slider)
        // An unchecked cast; the EV options are expected to be an array of Ev in slider order.
        val evValues = CameraProSetting.getInstance()
            .getOptions(CameraSettings.EV) as Array<Ev>
        // Turns an array index into a position centred on zero. With 13 options, size / 2 is 6, so
        // index 9 gives 3 and index 0 gives -6.
        val midPosition = evValues.indexOf(holder.ev) - evValues.size / 2

        slider.setProgress(midPosition)
    }

    /**
     * Inline, so a return inside the disable lambda exits the calling set method, which setABGM,
     * setTemperature and setEV rely on. A new checker is built for every call.
     */
    private inline fun disableIfNeeded(
        key: CameraSettings.Key<*>,
        disable: () -> Unit
    ) {
        // The key is cast to SettingKey.Key<Any> because checkKey takes that type. The check uses
        // layoutMode, so a recalled mode is judged by its own rules, not by the memory recall
        // mode.
        val appearance = SettingAppearanceChecker(
            CameraProSetting.getInstance()
        ).checkKey(key as SettingKey.Key<Any>, holder, layoutMode)

        // A null appearance is treated like ENABLED, so the view is left as it is.
        if (appearance != null && appearance != SettingAppearance.ENABLED) {
            disable()
        }
    }

    /**
     * Replaces the list's adapter with rows for the fixed set of settings below, leaving out those
     * whose appearance is INVISIBLE.
     */
    fun setItemList(layout: ListView) {
        val appearanceChecker = SettingAppearanceChecker(
            CameraProSetting.getInstance())
        val memoryRecallItems = mutableListOf<MemoryRecallItem>()
        // mutableMapOf keeps insertion order, so rows appear in the order the blocks below add
        // them, and each key holds exactly one row.
        val settingsForMrFragment: MutableMap<SettingKey.Key<*>, MemoryRecallItem> = mutableMapOf()

        // Inside run, this is the setting key, which is used for the title, layout type and
        // appearance. The third argument is the holder's boolean value for on/off settings.
        CameraSettings.DISTORTION_CORRECTION.run {
            settingsForMrFragment[this] = MemoryRecallItem(
                context.getString(CameraSettingResource.getTitleTextId(this)),
                context.getString(holder.distortionCorrection.textId),
                holder.distortionCorrection.booleanValue,
                SettingLayoutType.get(this),
                appearanceChecker.checkKey(this as SettingKey.Key<Any>, holder, layoutMode)
            )
        }

        CameraSettings.BURST_FEEDBACK.run {
            settingsForMrFragment[this] = MemoryRecallItem(
                context.getString(CameraSettingResource.getTitleTextId(this)),
                context.getString(holder.burstFeedback.textId),
                holder.burstFeedback.booleanValue,
                SettingLayoutType.get(this),
                appearanceChecker.checkKey(this as SettingKey.Key<Any>, holder, layoutMode)
            )
        }

        CameraSettings.HDR.run {
            // HDR, focus frame color, peaking color and touch intention pass false instead of a
            // value from the holder.
            settingsForMrFragment[this] = MemoryRecallItem(
                context.getString(CameraSettingResource.getTitleTextId(this)),
                context.getString(holder.hdr.textId),
                false,
                SettingLayoutType.get(this),
                appearanceChecker.checkKey(this as SettingKey.Key<Any>, holder, layoutMode)
            )
        }

        CameraSettings.BACK_SOFT_SKIN.run {
            settingsForMrFragment[this] = MemoryRecallItem(
                context.getString(CameraSettingResource.getTitleTextId(this)),
                context.getString(holder.backSoftSkin.textId),
                holder.backSoftSkin.booleanValue,
                SettingLayoutType.get(this),
                appearanceChecker.checkKey(this as SettingKey.Key<Any>, holder, layoutMode)
            )
        }

        CameraSettings.FOCUS_FRAME_COLOR.run {
            settingsForMrFragment[this] = MemoryRecallItem(
                context.getString(CameraSettingResource.getTitleTextId(this)),
                context.getString(holder.focusFrameColor.textId),
                false,
                SettingLayoutType.get(this),
                appearanceChecker.checkKey(this as SettingKey.Key<Any>, holder, layoutMode)
            )
        }

        CameraSettings.PEAKING.run {
            settingsForMrFragment[this] = MemoryRecallItem(
                context.getString(CameraSettingResource.getTitleTextId(this)),
                context.getString(holder.peaking.textId),
                holder.peaking.booleanValue,
                SettingLayoutType.get(this),
                appearanceChecker.checkKey(this as SettingKey.Key<Any>, holder, layoutMode)
            )
        }

        CameraSettings.PEAKING_COLOR.run {
            settingsForMrFragment[this] = MemoryRecallItem(
                context.getString(CameraSettingResource.getTitleTextId(this)),
                context.getString(holder.peakingColor.textId),
                false,
                SettingLayoutType.get(this),
                appearanceChecker.checkKey(this as SettingKey.Key<Any>, holder, layoutMode)
            )
        }

        CameraSettings.TOUCH_INTENTION.run {
            settingsForMrFragment[this] = MemoryRecallItem(
                context.getString(CameraSettingResource.getTitleTextId(this)),
                context.getString(holder.touchIntention.textId),
                false,
                SettingLayoutType.get(this),
                appearanceChecker.checkKey(this as SettingKey.Key<Any>, holder, layoutMode)
            )
        }

        // Appearance is checked again for each key. Only INVISIBLE drops a row; any other result,
        // including null, keeps it, and the row also carries the appearance given to it when it
        // was built.
        settingsForMrFragment.forEach { (key, item) ->
            if (appearanceChecker.checkKey(key, holder, layoutMode)
                != SettingAppearance.INVISIBLE) {
                memoryRecallItems.add(item)
            }
        }

        // Each call creates a new adapter over a new list, so calling this again rebuilds the list
        // from the holder's current values.
        layout.adapter = MemoryRecallItemAdapter(layout.context, memoryRecallItems)
    }

    /**
     * Joins the resolved title and value with one space, so a title "ISO" and a value "800" give
     * "ISO 800".
     */
    private fun makeContentDescription(@StringRes titleResId: Int, @StringRes valueResId: Int): String =
        "${ResourceUtil.getString(context, titleResId)} ${ResourceUtil.getString(context, valueResId)}"
}

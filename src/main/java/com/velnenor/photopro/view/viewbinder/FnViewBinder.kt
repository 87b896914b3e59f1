/*
 * Binds the Fn dial picker in the right-hand pane to FnViewModel and PhotoProActivityViewModel,
 * and feeds user scrolling and taps back into the view model. At ON_CREATE it builds two LiveData
 * chains for each Fn item. One turns the setting value, its appearance and the selected item into
 * a spoken description and a descent flag, which it stores in the view model. The other decides
 * whether the item can be clicked. Emissions of fnMenuUpdate and fnItemUpdate rebuild the shared
 * dataSet list from fnMenuItemMap and hand it to the picker. The binding must already hold fnVm,
 * activityVm and lifecycleOwner, because each is read with !!.
 */
package com.velnenor.photopro.view.viewbinder

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.configuration.parameters.Bokeh
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.CreativeLook
import com.velnenor.photopro.configuration.parameters.ProductShowcase
import com.velnenor.photopro.configuration.parameters.Resolution
import com.velnenor.photopro.configuration.parameters.SCinetone
import com.velnenor.photopro.configuration.parameters.UserSettingBooleanValue
import com.velnenor.photopro.configuration.parameters.UserSettingValue
import com.velnenor.photopro.configuration.parameters.VideoHdr
import com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneFnBinding
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.view.HapticFeedback
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.LiveDataMediators.notNulls
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel
import com.velnenor.photopro.view.widget.DialPicker

/**
 * Registers itself on the binding's lifecycle owner, so all of its wiring happens once, when that
 * owner is created.
 */
class FnViewBinder(private val binding: FragmentBasicOperationRightPaneFnBinding)
    : LifecycleObserver {
    /**
     * Re-read from the binding on each access, so the view model must be set on the binding before
     * any listener or observer here runs.
     */
    private val fnVm: FnViewModel
        get() = binding.fnVm!!
    private val activityVm: PhotoProActivityViewModel
        get() = binding.activityVm!!
    /**
     * Captured once at construction, so the binding's lifecycle owner must be set before this
     * class is created, or construction throws.
     */
    private val lifecycleOwner: LifecycleOwner = binding.lifecycleOwner!!
    /**
     * Singleton settings supply the current capturing mode and camera id. Together they form the
     * key under which each mode remembers its centred Fn item.
     */
    internal val settings = CameraProSetting.getInstance()

    init {
        // Adding the observer in init makes onCreate run when the owner reaches CREATED. If the
        // owner is already past that state, the lifecycle replays ON_CREATE right away.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The description lambdas below capture this context, so every string resolves through the
        // application context.
        val context = binding.root.context.applicationContext
        val picker = binding.picker
        val arrowLeftButton = binding.arrowLeftButton
        val arrowRightButton = binding.arrowRightButton

        // Every FnItem constant is visited, but only those with a branch get description and
        // clickability chains. Any other constant, such as None, hits the empty else branch and is
        // never wired.
        for (fnItem in FnViewModel.FnItem.values()) {
            when (fnItem) {
                // The colour-and-brightness label is the same fixed string whatever the value or
                // appearance.
                FnViewModel.FnItem.ColorAndBrightness -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.semiAutoMode,
                            settingAppearance = fnVm.colorAndBrightnessAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { _, _ ->
                        context.getString(R.string.photopro_strings_color_and_brightness_txt)
                    }
                }
                FnViewModel.FnItem.Bokeh -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.bokeh,
                            settingAppearance = fnVm.bokehAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                FnViewModel.FnItem.VideoSize -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.videoSize,
                            settingAppearance = fnVm.videoSizeAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                FnViewModel.FnItem.DriveMode -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.driveMode,
                            settingAppearance = fnVm.driveModeAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                FnViewModel.FnItem.SelfTimer -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.selfTimer,
                            settingAppearance = fnVm.selfTimerAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                FnViewModel.FnItem.CreativeLook -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.creativeLook,
                            settingAppearance = fnVm.creativeLookAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                FnViewModel.FnItem.LowLightMode -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.lowLightMode,
                            settingAppearance = fnVm.lowLightModeAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                FnViewModel.FnItem.SCinetone -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.sCinetone,
                            settingAppearance = fnVm.sCinetoneAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                FnViewModel.FnItem.VideoMfHdr -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.videoMfHdr,
                            settingAppearance = fnVm.videoMfHdrAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                FnViewModel.FnItem.ProductShowcase -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.productShowcase,
                            settingAppearance = fnVm.productShowcaseAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                FnViewModel.FnItem.Flash -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.flash,
                            settingAppearance = fnVm.flashAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                FnViewModel.FnItem.DisplayFlash -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.displayFlash,
                            settingAppearance = fnVm.displayFlashAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                // Aspect ratio speaks the resolution text rather than the value's own textId. It
                // looks that text up from the capturing mode and camera id current at the time of
                // each emission.
                FnViewModel.FnItem.AspectRatio -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.aspectRatio,
                            settingAppearance = fnVm.aspectRatioAppearance,
                            selectedFnItem = fnVm.selectedFnItem
                    ) { value, appearance ->
                        getFnContentDescription(context, value, appearance) {
                            // The mode and camera id are read, not observed. A mode change alone
                            // does not refresh this text; it changes only when the value, the
                            // appearance or the selected item emits.
                            settings.run {
                                val mode = get(CommonSettings.CAPTURING_MODE) as CapturingMode
                                val id = get(CommonSettings.CAMERA_ID) as CameraInfo.CameraId
                                Resolution.getValueFromAspectRatio(mode, id, value as AspectRatio).textId
                            }
                        }
                    }
                }
                FnViewModel.FnItem.Mic -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.mic,
                            settingAppearance = fnVm.micAppearance,
                            selectedFnItem = fnVm.selectedFnItem) { value, appearance ->
                        getFnContentDescription(context, value, appearance)
                    }
                }
                FnViewModel.FnItem.Flashlight -> {
                    createSubmenuDataSet(
                            fnItem = fnItem,
                            settingValue = fnVm.flashLight,
                            settingAppearance = fnVm.flashlightAppearance,
                            selectedFnItem = fnVm.selectedFnItem
                    ) { value, appearance ->
                        getFnContentDescription(context, value, appearance) {
                            // The flashlight value is cast to a boolean setting and spoken as on
                            // or off. A value of any other type would throw here.
                            if ((value as UserSettingBooleanValue).booleanValue) {
                                R.string.photopro_strings_settings_on_txt
                            } else {
                                R.string.photopro_strings_settings_off_txt
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }

        picker.setOnValueChangedListener(object : DialPicker.OnValueChangedListener {
            override fun onValueChanged(picker: DialPicker, oldVal: Int, newVal: Int) {
                // Scrolling the dial clears the Fn selection, so every item's descent flag falls
                // back to false.
                fnVm.selectFnItem(FnViewModel.FnItem.None)
                picker.setSelectedItem(newVal, false)
                // Haptics fire only when recording is known to be false. A null recording value
                // also suppresses the tick.
                if (false == fnVm.recording.value) {
                    HapticFeedback.perform(picker, HapticFeedbackConstants.CLOCK_TICK)
                }
                // newVal also indexes dataSet just below, so the dial and dataSet must be the same
                // length.
                updateArrowButtonVisibility(newVal, fnVm.dataSet.size)
                // Update the center position of each capturing mode
                fnVm.centerItemMap[Pair(settings.currentCapturingMode, settings.currentCameraId.facingId)] =
                        fnVm.dataSet[newVal].fnKey
            }

            override fun onStartValueChange(picker: DialPicker, oldVal: Int) {
            }

            override fun onStopValueChange(picker: DialPicker) {
            }

        })
        // A tapped position is mapped through dataSet to its key, which becomes the selected item
        // and drives updateItemDescent.
        picker.setOnItemClickListener { pos ->
            fnVm.selectFnItem(fnVm.dataSet[pos].fnKey)
        }

        arrowLeftButton.setOnClickListener {
            // The arrows step the dial by one position. Visibility is then recomputed from the
            // position the picker reports after the step.
            picker.performArrowClick(picker.selectedItemPosition - 1)
            updateArrowButtonVisibility(picker.selectedItemPosition, fnVm.dataSet.size)
        }
        arrowRightButton.setOnClickListener {
            // Mirrors the left arrow, one position to the right.
            picker.performArrowClick(picker.selectedItemPosition + 1)
            updateArrowButtonVisibility(picker.selectedItemPosition, fnVm.dataSet.size)
        }

        // Refreshes the dial's items without restoring the centred item or recomputing the arrows.
        fnVm.fnItemUpdate.observe(lifecycleOwner) {
            updateFnIconItems()
        }

        // A full menu change rebuilds the items, then restores the remembered centre for the
        // current mode and facing, then fixes the arrows. The centre lookup searches dataSet, so
        // the rebuild must come first.
        fnVm.fnMenuUpdate.observe(lifecycleOwner) {
            setFnIconItems()
            updateCenterItemPosition(picker, fnVm.dataSet)
            updateArrowButtonVisibility(picker.selectedItemPosition, fnVm.dataSet.size)
        }

        // The picker receives the selected item on every change, None included.
        fnVm.selectedFnItem.observe(lifecycleOwner) {
            picker.updateItemDescent(it)
        }

        activityVm.orientation.observe(lifecycleOwner) {
            val picker: DialPicker = binding.picker
            // A null orientation value would throw at the !!.
            picker.setItemRotation(it!!.toRotation())
        }
    }

    /**
     * Wires one Fn item. The first chain keeps the item's description, appearance and descent up
     * to date in the view model. The when block then adds a second chain that calls
     * setItemClickable with the readiness flag and an item-specific boolean.
     */
    private fun createSubmenuDataSet(
            fnItem: FnViewModel.FnItem,
            settingValue: LiveData<out UserSettingValue>,
            settingAppearance: LiveData<SettingAppearance>,
            selectedFnItem: LiveData<FnViewModel.FnItem>,
            function: (UserSettingValue, SettingAppearance) -> String) {

        // Update the icon item info
        settingValue.distinctUntilChanged()
                .notNulls(settingAppearance.distinctUntilChanged(),
                        selectedFnItem.distinctUntilChanged()) { value, appearance, selected ->
                    function.invoke(value, appearance) to Pair(appearance, selected)
                }.observe(lifecycleOwner) { (value, pair) ->
                    val (appearance, selected) = pair
                    // Descent is true only when another item is selected. With Bokeh selected, the
                    // VideoSize chain gets true; the Bokeh chain itself gets false.
                    val descent = getDescent(fnItem, selected)
                    // The source LiveData is passed along with the freshly built description and
                    // the item's state.
                    fnVm.updateItemValue(settingValue, fnItem, value, appearance, descent)
                }

        // Update the clickable info
        when (fnItem) {
            // Video size depends on readiness alone, with false as the item-specific flag.
            FnViewModel.FnItem.VideoSize -> {
                fnVm.updateStatus.observe(lifecycleOwner) {
                    val ready = fnVm.ready.value == true
                    fnVm.setItemClickable(fnItem, ready, false)
                }
            }
            // notNulls waits until both the Bokeh value and updateStatus have emitted non-null
            // values. Its combiner returns nothing, so the observer reads current values directly.
            FnViewModel.FnItem.Bokeh -> {
                settingValue.distinctUntilChanged()
                        .notNulls(fnVm.updateStatus) { _, _ -> }
                        .observe(lifecycleOwner) {
                            val ready = fnVm.ready.value == true
                            // A missing value counts as off, so the flag is true only for
                            // Bokeh.ON.
                            val bokehValue = settingValue.value != null && settingValue.value == Bokeh.ON
                            fnVm.setItemClickable(fnItem, ready, bokehValue)
                        }
            }
            // Unlike the other items, colour and brightness gate on previewing rather than ready,
            // with semi-auto mode as the flag.
            FnViewModel.FnItem.ColorAndBrightness -> {
                settingValue.distinctUntilChanged()
                        .notNulls(fnVm.updateStatus) { _, _ -> }
                        .observe(lifecycleOwner) {
                            val previewing = fnVm.previewing.value == true
                            // A null semi-auto value gives false.
                            val semiAutoValue = (settingValue.value as UserSettingBooleanValue?)?.booleanValue ?: false
                            fnVm.setItemClickable(fnItem, previewing, semiAutoValue)
                        }
            }
            // Same pattern as Bokeh, with ProductShowcase.ON as the flag.
            FnViewModel.FnItem.ProductShowcase -> {
                settingValue.distinctUntilChanged()
                        .notNulls(fnVm.updateStatus) { _, _ -> }
                        .observe(lifecycleOwner) {
                            val ready = fnVm.ready.value == true
                            val productShowcaseValue = settingValue.value != null && settingValue.value == ProductShowcase.ON
                            fnVm.setItemClickable(fnItem, ready, productShowcaseValue)
                        }
            }
            FnViewModel.FnItem.SelfTimer -> {
                fnVm.updateStatus.observe(lifecycleOwner) {
                    val ready = fnVm.ready.value == true
                    fnVm.setItemClickable(fnItem, ready, false)
                }
            }
            FnViewModel.FnItem.Mic -> {
                fnVm.updateStatus.observe(lifecycleOwner) {
                    val ready = fnVm.ready.value == true
                    fnVm.setItemClickable(fnItem, ready, false)
                }
            }
            FnViewModel.FnItem.Flashlight -> {
                settingValue.distinctUntilChanged()
                        .notNulls(fnVm.updateStatus) { _, _ -> }
                        .observe(lifecycleOwner) {
                            val ready = fnVm.ready.value == true
                            // The flashlight flag is its boolean value, and null becomes false.
                            val flashLightValue = (settingValue.value as UserSettingBooleanValue?)?.booleanValue ?: false
                            fnVm.setItemClickable(fnItem, ready, flashLightValue)
                        }
            }
            FnViewModel.FnItem.DriveMode -> {
                fnVm.updateStatus.observe(lifecycleOwner) {
                    val ready = fnVm.ready.value == true
                    fnVm.setItemClickable(fnItem, ready, false)
                }
            }
            // Low light mode passes the low-light-state flag. Because it is read only when
            // updateStatus emits, a change to it alone does not re-run this chain.
            FnViewModel.FnItem.LowLightMode -> {
                fnVm.updateStatus.observe(lifecycleOwner) {
                    val ready = fnVm.ready.value == true
                    val lowLightMode2Enabled = fnVm.isLowLightStateActive.value == true
                    fnVm.setItemClickable(fnItem, ready, lowLightMode2Enabled)
                }
            }
            FnViewModel.FnItem.VideoMfHdr -> {
                fnVm.updateStatus.observe(lifecycleOwner) {
                    val ready = fnVm.ready.value == true
                    fnVm.setItemClickable(fnItem, ready, false)
                }
            }
            FnViewModel.FnItem.SCinetone -> {
                fnVm.updateStatus.observe(lifecycleOwner) {
                    val ready = fnVm.ready.value == true
                    fnVm.setItemClickable(fnItem, ready, false)
                }
            }
            FnViewModel.FnItem.DisplayFlash -> {
                fnVm.updateStatus.observe(lifecycleOwner) {
                    val ready = fnVm.ready.value == true
                    // Display flash and flash pass their own readiness LiveData, read only when
                    // updateStatus emits.
                    val displayFlashSupported = fnVm.displayFlashReady.value == true
                    fnVm.setItemClickable(fnItem, ready, displayFlashSupported)
                }
            }
            FnViewModel.FnItem.Flash -> {
                fnVm.updateStatus.observe(lifecycleOwner) {
                    val ready = fnVm.ready.value == true
                    val flashSupported = fnVm.flashReady.value == true
                    fnVm.setItemClickable(fnItem, ready, flashSupported)
                }
            }
            // Creative look is re-evaluated when its own value, updateStatus, S-Cinetone or video
            // HDR emits. All four must have produced non-null values first.
            FnViewModel.FnItem.CreativeLook -> {
                settingValue.distinctUntilChanged()
                        .notNulls(fnVm.updateStatus,
                                fnVm.sCinetone.distinctUntilChanged(),
                                fnVm.videoHdr.distinctUntilChanged()) { _, _, cinetone, videoHdr ->
                            cinetone to videoHdr
                        }.observe(lifecycleOwner) { (cinetone, videoHdr) ->
                            val ready = fnVm.ready.value == true
                            // The flag is true only when video HDR is not HDR_ON, S-Cinetone is
                            // not ON and the look is not ST. With S-Cinetone ON, it is false
                            // whatever look is chosen.
                            val creativeLookClickable = if (settingValue.value != null) {
                                videoHdr != VideoHdr.HDR_ON &&
                                        cinetone != SCinetone.ON &&
                                        settingValue.value != CreativeLook.ST
                            } else {
                                false
                            }
                            fnVm.setItemClickable(fnItem, ready, creativeLookClickable)
                        }
            }
            FnViewModel.FnItem.AspectRatio -> {
                fnVm.updateStatus.observe(lifecycleOwner) {
                    val ready = fnVm.ready.value == true
                    fnVm.setItemClickable(fnItem, ready, false)
                }
            }
            else -> {
                // Any item without its own branch falls back to readiness alone.
                fnVm.updateStatus.observe(lifecycleOwner) {
                    val ready = fnVm.ready.value == true
                    fnVm.setItemClickable(fnItem, ready, false)
                }
            }
        }
    }

    /**
     * Rebuilds the view model's dataSet in place from fnMenuItemMap, in the map's iteration order,
     * skipping null entries. The same list instance is then handed to the picker as its full item
     * set.
     */
    private fun setFnIconItems() {
        fnVm.run {
            (dataSet as MutableList).clear()
            // Update visible items
            fnMenuItemMap.entries.forEach {
                it.value?.let { it1 ->
                    (dataSet as MutableList).add(it1)
                }
            }
            binding.picker.setFnIconItems(dataSet)
        }
    }

    /**
     * Same rebuild as setFnIconItems, but the list goes through the picker's update path rather
     * than its set path.
     */
    private fun updateFnIconItems() {
        fnVm.run {
            (dataSet as MutableList).clear()
            // Update visible items
            fnMenuItemMap.entries.forEach {
                it.value?.let { it1 ->
                    (dataSet as MutableList).add(it1)
                }
            }
            binding.picker.updateFnIconItems(dataSet)
        }
    }

    /**
     * Restores the dial to the item last centred for this capturing mode and camera facing. If no
     * key is stored, or no entry matches, the picker keeps its position. The loop does not break,
     * so with duplicate keys the last match wins.
     */
    private fun updateCenterItemPosition(picker: DialPicker,
                                         items: List<FnViewModel.FnMenuItem>) {
        val fnItem = fnVm.centerItemMap[Pair(settings.currentCapturingMode,
                settings.currentCameraId.facingId)]
        for (pos in items.indices) {
            if (items[pos].fnKey == fnItem) {
                picker.setSelectedItem(pos, false)
            }
        }
    }

    private fun updateArrowButtonVisibility(position: Int, itemCount: Int) {
        // Arrows appear only when the dial holds more items than it can show. With dispColumnCount
        // 5 and 8 items, the left arrow shows for positions above 2 and the right arrow for
        // positions below 8 − 3 = 5. Positions 3 and 4 show both, 0 to 2 only the right, and 5 to
        // 7 only the left.
        if (itemCount > binding.picker.dispColumnCount) {
            binding.arrowLeftButton.visibility =
                    if (position > (binding.picker.dispColumnCount / 2))
                        View.VISIBLE
                    else
                        View.INVISIBLE
            binding.arrowLeftIcon.visibility =
                    if (position > (binding.picker.dispColumnCount / 2))
                        View.VISIBLE
                    else
                        View.INVISIBLE
            binding.arrowRightButton.visibility =
                    if (position < (itemCount - (binding.picker.dispColumnCount + 1) / 2))
                        View.VISIBLE
                    else
                        View.INVISIBLE
            binding.arrowRightIcon.visibility =
                    if (position < (itemCount - (binding.picker.dispColumnCount + 1) / 2))
                        View.VISIBLE
                    else
                        View.INVISIBLE
        } else {
            // When every item fits on screen, both arrows and their icons are hidden.
            binding.arrowLeftButton.visibility = View.INVISIBLE
            binding.arrowLeftIcon.visibility = View.INVISIBLE
            binding.arrowRightButton.visibility = View.INVISIBLE
            binding.arrowRightIcon.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns false when nothing is selected or this item is the selected one, and true otherwise.
     * For example, item Flash with current Mic returns true.
     */
    private fun getDescent(item: FnViewModel.FnItem, current: FnViewModel.FnItem): Boolean =
            when (current) {
                FnViewModel.FnItem.None -> {
                    false
                }
                item -> {
                    false
                }
                else -> {
                    true
                }
            }

    /**
     * Builds the spoken description as the setting's title followed by the value text. The default
     * block uses the value's textId; callers can pass another id. A title id of -1 drops the
     * title, and a value id of -1 leaves the title with a trailing space.
     */
    private fun getFnContentDescription(
            context: Context,
            value: UserSettingValue,
            appearance: SettingAppearance,
            block: UserSettingValue.() -> Int = { textId }
    ): String {
        val contentDescription = StringBuilder()
        val titleTextId = CameraSettingResource.getTitleTextId(value.settingKey)
        if (titleTextId != -1) {
            contentDescription
                    .append(context.getString(titleTextId))
                    .append(" ")
        }
        // Only ENABLED appearance speaks the value. Any other appearance speaks the
        // not-configurable string after the title.
        if (appearance == SettingAppearance.ENABLED) {
            // Creative look always uses its value description id, and the block is ignored.
            if (value is CreativeLook) {
                contentDescription.append(context.getString(value.valueDescriptionId))
            } else {
                val stringValue = block.invoke(value)
                if (stringValue != -1) {
                    contentDescription.append(context.getString(stringValue))
                }
            }
        } else {
            contentDescription.append(context.getString(R.string.photopro_strings_accessibility_not_configurable_txt))
        }
        return contentDescription.toString()
    }
}

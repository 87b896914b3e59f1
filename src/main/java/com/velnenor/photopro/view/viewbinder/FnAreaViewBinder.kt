/*
 * Builds and maintains the row of Fn shortcut buttons: one button per entry of the function-custom
 * list kept in settings, the first six in fnRow1 and the rest in fnRow2, with mFnButtonMap
 * recording which FnType each button stands for. The binder registers itself as a lifecycle
 * observer. ON_CREATE builds the buttons, sets their state and subscribes to view-model LiveData.
 * ON_RESUME swaps out any button whose configured type has changed. Icons, texts and content
 * descriptions are refreshed through updateFnButton, keyed by setting name. Enabled state goes
 * through updateEnabled, which sets each button's appearance first and then refreshes its content,
 * because the description depends on that appearance.
 */
package com.velnenor.photopro.view.viewbinder

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged

import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.CreativeLook
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.configuration.parameters.Ev
import com.velnenor.photopro.configuration.parameters.FunctionCustom
import com.velnenor.photopro.configuration.parameters.FunctionCustomExtensionData
import com.velnenor.photopro.configuration.parameters.Iso
import com.velnenor.photopro.configuration.parameters.PhotoFormat
import com.velnenor.photopro.configuration.parameters.Resolution
import com.velnenor.photopro.configuration.parameters.UserSettingValue
import com.velnenor.photopro.configuration.parameters.WhiteBalance
import com.velnenor.photopro.databinding.FragmentOperationRightPaneFnBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType
import com.velnenor.photopro.view.widget.FnButton
import com.velnenor.photopro.view.widget.FnButtonBase
import com.velnenor.photopro.view.widget.WhiteBalanceFnButton

import java.util.ArrayList
import java.util.HashMap

/**
 * Needs a binding whose lifecycleOwner, fnMenuVm, manualControlVm and submenuTransModel are
 * already set; the property initializers below read them once at construction.
 */
class FnAreaViewBinder(private val binding: FragmentOperationRightPaneFnBinding) :
    LifecycleObserver {

    private val context: Context = binding.root.context

    /**
     * The !! throws NullPointerException if the binding has no lifecycle owner yet, so the binding
     * must be fully set up before this binder is created.
     */
    private val lifecycleOwner: LifecycleOwner = binding.lifecycleOwner!!

    /**
     * Global settings are read live from here for enable checks and icons, whereas updateFnButton
     * takes its values from whichever CameraSettingsHolder it is given.
     */
    private val settings = CameraProSetting.getInstance()

    private val fnMenuViewModel: ManualFnViewModel = binding.fnMenuVm!!

    private val controlViewModel: ManualControlViewModel = binding.manualControlVm!!

    private val submenuTransModel: SubmenuTransactionModel = binding.submenuTransModel!!

    /**
     * Maps each button to the FnType it controls. Several buttons may share one FnType, so lookups
     * by type go through getFnButtonList. Being a HashMap, its iteration order says nothing about
     * on-screen position; positions come only from the row views.
     */
    private val mFnButtonMap: MutableMap<FnButtonBase, FnType> = HashMap()

    init {
        // Adding the observer here ties onCreate and onResume to the owner's lifecycle; an owner
        // already past CREATED replays the missed events to the new observer.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Buttons must exist first, because updateEnabled and updateFnButton only walk
        // mFnButtonMap and would do nothing while it is empty.
        initFnButtonType()
        // Uses false for submenu visibility at start; this also refreshes each button's content,
        // since updateEnabled calls updateFnButton for every button with a setting key.
        updateEnabled(this, false)
        // Fills icons and texts for every Fn-related key from the view model's holder; a null
        // entry in fnRelatedKeys throws through the !!.
        for (settingKey in FnType.fnRelatedKeys) {
            updateFnButton(controlViewModel.settingsHolder, settingKey!!)
        }

        // distinctUntilChanged drops an emission equal to the previous one, so the same
        // holder-and-keys pair is not applied twice in a row.
        val updateFnContentTrigger = fnMenuViewModel.updateFnContentTrigger.distinctUntilChanged()

        // pair.first is the holder to read values from and pair.second the names of the changed
        // keys, each sent to updateFnButton.
        updateFnContentTrigger.observe(lifecycleOwner, { pair ->
            for (settingKey in pair.second) {
                updateFnButton(pair.first, settingKey!!)
            }
        })

        // update the enabled state of all fn buttons when triggered
        val enabledUpdateTrigger: LiveData<Boolean?> = LiveDataMediators.nullable(
            controlViewModel.updateCtrlEnableTrigger,
            fnMenuViewModel.fnRelatedSettingChangedEvent,
            submenuTransModel.isFnSubmenuOpened
        ) { _, _, isSubmenuVisible -> isSubmenuVisible }

        // A null from the mediator counts as the submenu being hidden.
        enabledUpdateTrigger.observe(lifecycleOwner, { isSubmenuVisible ->
            updateEnabled(this@FnAreaViewBinder, isSubmenuVisible == true)
        })

        // The emitted value is ignored; the FOCUS_MAGNIFICATION setting itself decides whether to
        // open or close.
        controlViewModel.focusMagnification.observe(lifecycleOwner, {
            val focusMagnificationOn = settings[CameraSettings.FOCUS_MAGNIFICATION].booleanValue
            if (focusMagnificationOn) {
                submenuTransModel.launchFnSubmenu(FnType.FOCUS_MAGNIFICATION)
            } else {
                // Closes only when the open submenu is the focus-magnification one, so turning
                // magnification off does not dismiss another Fn submenu.
                val isFocusMagnificationMenuOpen = submenuTransModel.fnSubmenu.value ==
                        FnType.FOCUS_MAGNIFICATION
                if (isFocusMagnificationMenuOpen) {
                    submenuTransModel.closeFnSubmenuImmediately()
                    // Also closes the second-layer menu, if shown, so no orphaned second layer
                    // stays on screen once its submenu is gone.
                    if (submenuTransModel.isSecondLayerMenuVisible) {
                        submenuTransModel.closeSecondLayerMenu()
                    }
                }
            }
        })

        // Restyles dividers whenever the second-layer menu type changes, including when it becomes
        // something other than FN.
        submenuTransModel.secondLayerMenu.observe(lifecycleOwner, { type ->

            // update dividers according to whether the Fn second layer menu is shown
            binding.fnRoot.run {
                // With the Fn second layer shown, only middle dividers are drawn, in the bright
                // drawable; otherwise dividers are also drawn at the start and end, in the normal
                // drawable.
                if (type == PortSecondLayerMenuType.FN) {
                    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                    dividerDrawable = context.getDrawable(R.drawable.photopro_divider_horizontal_bright)
                } else {
                    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE or
                            LinearLayout.SHOW_DIVIDER_BEGINNING or LinearLayout.SHOW_DIVIDER_END
                    dividerDrawable = context.getDrawable(R.drawable.photopro_divider_horizontal)
                }
            }

            // The vertical dividers between buttons in each row follow the same bright/normal
            // choice as the outer dividers.
            binding.fnRow1.dividerDrawable = binding.fnRow1.context.getDrawable(if (type == PortSecondLayerMenuType.FN) {
                    R.drawable.photopro_divider_vertical_bright
                } else {
                    R.drawable.photopro_divider_vertical
            })

            binding.fnRow2.dividerDrawable = binding.fnRow2.context.getDrawable(if (type == PortSecondLayerMenuType.FN) {
                    R.drawable.photopro_divider_vertical_bright
                } else {
                    R.drawable.photopro_divider_vertical
            })
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Picks up changes to the function-custom list made while the screen was away; only
        // positions whose FnType changed are rebuilt.
        updateFnButtonType()
    }

    private fun initFnButtonType() {
        // Skips the work when the root view has no root view.
        if (binding.root.rootView == null) return
        // Throws ClassCastException if the stored extension data is not a
        // FunctionCustomExtensionData.
        val functionCustomList: List<FunctionCustom> =
            (CameraProSetting.getInstance().get(CommonSettings.FUNCTION_CUSTOM_EXTENSION_DATA)
                    as FunctionCustomExtensionData).functionCustomList

        // Clears the map so it holds only the buttons created in this pass.
        mFnButtonMap.clear()
        val fnRow1 = binding.fnRow1
        val fnRow2 = binding.fnRow2
        for (i in functionCustomList.indices) {
            val functionCustom = functionCustomList[i]
            val settingKey = functionCustom.customSettingKey
            val fnType = FnType.getFnType(settingKey)
            val fnButton = createFnButton(functionCustom)
            // With FN_COLUMN_COUNT = 6, indices 0 to 5 go into row 1 and index 6 onward into row
            // 2; index 7 becomes the second child of row 2.
            if (i < FN_COLUMN_COUNT) {
                fnRow1.addView(fnButton)
            } else {
                fnRow2.addView(fnButton)
            }
            mFnButtonMap[fnButton] = fnType
        }
    }

    /**
     * Expects the rows to still hold the buttons initFnButtonType added, one per list index; a
     * position with no child gives null, and the cast then throws.
     */
    private fun updateFnButtonType() {
        if (binding.root.rootView == null) return
        val functionCustomList: List<FunctionCustom> =
            (CameraProSetting.getInstance().get(CommonSettings.FUNCTION_CUSTOM_EXTENSION_DATA)
                    as FunctionCustomExtensionData).functionCustomList

        val fnRow1 = binding.fnRow1
        val fnRow2 = binding.fnRow2
        for (i in functionCustomList.indices) {
            val functionCustom = functionCustomList[i]
            val settingKey = functionCustom.customSettingKey
            val fnType = FnType.getFnType(settingKey)
            // Same split as when building: index 8 maps to fnRow2, child 8 % 6 = 2.
            val panel = (if (i < FN_COLUMN_COUNT) fnRow1 else fnRow2)
            val button = panel.getChildAt(i % FN_COLUMN_COUNT) as FnButtonBase
            // A button whose FnType is unchanged is kept as it is; otherwise it is replaced at the
            // same child index so the order on screen is preserved.
            if (fnType != mFnButtonMap[button]) {
                mFnButtonMap.remove(button)
                panel.removeViewAt(i % FN_COLUMN_COUNT)
                val fnButton = createFnButton(functionCustom)
                panel.addView(fnButton, i % FN_COLUMN_COUNT)
                // The new button must be in the map before updateEnabled, which only visits mapped
                // buttons.
                mFnButtonMap[fnButton] = fnType
                // Sets the new button's appearance and content, using the current submenu state in
                // place of the default false used at create time.
                updateEnabled(this, submenuTransModel.isFnSubmenuOpened.value == true)
            }
        }
    }

    private fun createFnButton(functionCustom: FunctionCustom)
            : FnButtonBase {
        val settingKey = functionCustom.customSettingKey
        // Compares by identity with the WHITE_BALANCE key object; only that key gets the button
        // class that can show temperature or AB/GM text.
        val button: FnButtonBase = if (settingKey === CameraSettings.WHITE_BALANCE) {
            WhiteBalanceFnButton(context)
        } else {
            FnButton(context)
        }
        // apply selectableItemBackground when touched
        val outValue = TypedValue()
        // Resolves the theme's selectableItemBackground into outValue.resourceId, resolving
        // references, so the touch ripple can be set as the background below.
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            outValue,
            true
        )

        // Zero width with weight 1 makes every button in a row take an equal share of its width.
        val params = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        params.weight = 1.0f
        params.gravity = Gravity.CENTER

        button.apply {
            // button.type is the display style taken from the function-custom entry; it is
            // separate from the FnType used for the map and the click listener.
            type = functionCustom.fnType
            setIcon(functionCustom.iconId)
            layoutParams = params
            val padding = context.resources
                .getDimensionPixelSize(R.dimen.photopro_fn_button_divider_padding)
            // Keeps the existing horizontal padding and replaces only the top and bottom padding
            // with the divider padding.
            setPadding(paddingLeft, padding, paddingRight, padding)
            isHapticFeedbackEnabled = false
            isSoundEffectsEnabled = false
            setBackgroundResource(outValue.resourceId)
        }

        val fnType = FnType.getFnType(settingKey)
        // The listener captures the FnType at creation, so a button whose type changes must be
        // recreated, as updateFnButtonType does.
        button.setOnClickListener(OnFnButtonClickListener(fnType))
        return button
    }

    /*
    * Update Fn Buttons content according to cameraSetting changes.
    */
    private fun updateFnButton(holder: CameraSettingsHolder, changedKeyName: String) {
        // Runs before the key match so EV, ISO, white-balance extension and photo-format text are
        // updated even for keys the match below does not cover.
        updateFnButtonText(holder, changedKeyName)

        // Every branch below assigns all three values or returns, which is what lets these vals
        // stay uninitialized here.
        val buttonList: List<FnButtonBase>
        val settingValue: UserSettingValue
        val settingKey: SettingKey.Key<*>?

        when {
            // Each branch maps one setting name to its FnType, its value in the holder and its
            // key. For example, the GRID_LINE name selects the GRID_LINE buttons and
            // holder.gridLine.
            changedKeyName == CameraSettings.DRIVE_MODE.name -> {
                buttonList = getFnButtonList(FnType.DRIVE_MODE)
                settingValue = holder.driveMode
                settingKey = CameraSettings.DRIVE_MODE
            }
            changedKeyName == CameraSettings.FOCUS_MODE.name -> {
                buttonList = getFnButtonList(FnType.FOCUS_MODE)
                settingValue = holder.focusMode
                settingKey = CameraSettings.FOCUS_MODE
            }
            changedKeyName == CameraSettings.FOCUS_AREA.name -> {
                buttonList = getFnButtonList(FnType.FOCUS_AREA)
                settingValue = holder.focusArea
                settingKey = CameraSettings.FOCUS_AREA
            }
            changedKeyName == CameraSettings.METERING.name -> {
                buttonList = getFnButtonList(FnType.METERING)
                settingValue = holder.metering
                settingKey = CameraSettings.METERING
            }
            changedKeyName == CameraSettings.FLASH.name -> {
                buttonList = getFnButtonList(FnType.FLASH)
                settingValue = holder.flash
                settingKey = CameraSettings.FLASH
            }
            changedKeyName == CameraSettings.WHITE_BALANCE.name -> {
                buttonList = getFnButtonList(FnType.WB)
                settingValue = holder.whiteBalance
                settingKey = CameraSettings.WHITE_BALANCE
            }
            changedKeyName == CameraSettings.FACE_DETECTION.name -> {
                buttonList = getFnButtonList(FnType.FACE_DETECTION)
                settingValue = holder.faceDetection
                settingKey = CameraSettings.FACE_DETECTION
            }
            changedKeyName == CameraSettings.PEAKING.name -> {
                buttonList = getFnButtonList(FnType.PEAKING)
                settingValue = holder.peaking
                settingKey = CameraSettings.PEAKING
            }
            changedKeyName == CameraSettings.ASPECT_RATIO.name -> {
                buttonList = getFnButtonList(FnType.ASPECT_RATIO)
                settingValue = holder.aspectRatio
                settingKey = CameraSettings.ASPECT_RATIO
            }
            changedKeyName == CameraSettings.HDR.name -> {
                buttonList = getFnButtonList(FnType.HDR)
                settingValue = holder.hdr
                settingKey = CameraSettings.HDR
            }
            changedKeyName == CameraSettings.PHOTO_FORMAT.name -> {
                buttonList = getFnButtonList(FnType.PHOTO_FORMAT)
                settingValue = holder.photoFormat
                settingKey = CameraSettings.PHOTO_FORMAT
            }
            changedKeyName == CameraSettings.BACK_SOFT_SKIN.name -> {
                buttonList = getFnButtonList(FnType.SOFT_SKIN)
                settingValue = holder.backSoftSkin
                settingKey = CameraSettings.BACK_SOFT_SKIN
            }
            changedKeyName == CameraSettings.FOCUS_FRAME_COLOR.name -> {
                buttonList = getFnButtonList(FnType.FOCUS_FRAME_COLOR)
                settingValue = holder.focusFrameColor
                settingKey = CameraSettings.FOCUS_FRAME_COLOR
            }
            changedKeyName == CameraSettings.TOUCH_INTENTION.name -> {
                buttonList = getFnButtonList(FnType.TOUCH_TO_ADJUST)
                settingValue = holder.touchIntention
                settingKey = CameraSettings.TOUCH_INTENTION
            }
            changedKeyName == CommonSettings.GRID_LINE.name -> {
                buttonList = getFnButtonList(FnType.GRID_LINE)
                settingValue = holder.gridLine
                settingKey = CommonSettings.GRID_LINE
            }
            changedKeyName == CommonSettings.SHUTTER_SOUND.name -> {
                buttonList = getFnButtonList(FnType.AUDIO_SIGNAL)
                settingValue = holder.shutterSound
                settingKey = CommonSettings.SHUTTER_SOUND
            }
            changedKeyName == CameraSettings.CREATIVE_LOOK.name -> {
                buttonList = getFnButtonList(FnType.CREATIVE_LOOK)
                settingValue = holder.creativeLook
                settingKey = CameraSettings.CREATIVE_LOOK
            }
            changedKeyName == CameraSettings.LOW_LIGHT_MODE.name -> {
                buttonList = getFnButtonList(FnType.LOW_LIGHT_MODE)
                settingValue = holder.lowLightMode
                settingKey = CameraSettings.LOW_LIGHT_MODE
            }
            else -> {
                // Names with no branch here, such as EV or ISO, need nothing beyond the text
                // update already done.
                return
            }
        }

        // An empty list, when no button of that type is configured, makes this a no-op.
        for (button in buttonList) {
            updateFnButtonIcon(button, settingValue)
            updateFnButtonDescription(button, settingKey, settingValue)
        }
    }

    /**
     * Reads the drive mode from global settings rather than a holder. SELFTIMER_STARTED shows the
     * count-down icon; any other event shows the normal drive-mode icon.
     */
    private fun changeSelfTimerIcon(pattern: CameraEventListener.CameraEvent) {
        val driveMode = CameraProSetting.getInstance().get(CameraSettings.DRIVE_MODE) as DriveMode
        for (button in getFnButtonList(FnType.DRIVE_MODE)) {
            button.setIcon(
                if (CameraEventListener.CameraEvent.SELFTIMER_STARTED == pattern)
                    CameraSettingResource.getSelftimerCountingDownIconResId(driveMode)
                else
                    CameraSettingResource.getDriveModeIconResId(driveMode))
        }
    }

    /**
     * Linear scan of the map; returns every button with the given FnType, or an empty list.
     */
    private fun getFnButtonList(fnType: FnType): List<FnButtonBase> {
        val buttonList: MutableList<FnButtonBase> =
            ArrayList()
        for ((button, buttonFnType) in mFnButtonMap) {
            if (fnType == buttonFnType) {
                buttonList.add(button)
            }
        }
        return buttonList
    }

    private fun updateFnButtonIcon(fnButton: FnButtonBase?, value: UserSettingValue) {
        if (fnButton == null) return
        // A button not in the map gets no icon change.
        val fnType = mFnButtonMap[fnButton] ?: return
        when (fnType) {
            FnType.CREATIVE_LOOK -> {
                // Show the default Creative Look icon when Creative Look is not available
                val isCapturingModeNotCompatible: Boolean =
                    settings.currentCapturingMode.isAutoPhotoMode
                val isRawSelected: Boolean =
                    settings[CameraSettings.PHOTO_FORMAT] === PhotoFormat.RAW
                // Either condition makes Creative Look unusable, so the default look's icon is
                // shown rather than the stored value.
                if (isCapturingModeNotCompatible || isRawSelected) {
                    fnButton.setIcon((CreativeLook.getDefaultValue()).iconId)
                } else {
                    fnButton.setIcon(value.iconId)
                }
            }
            FnType.DRIVE_MODE -> {
                // Ignores value and the passed button: it redraws every drive-mode button from the
                // latest camera event, and throws if that LiveData has no value.
                changeSelfTimerIcon(controlViewModel.latestCameraEvent.value!!)
            }
            else -> {
                fnButton.setIcon(value.iconId)
            }
        }
    }

    /**
     * Builds "title value", or "title not-configurable" when the button's appearance is not
     * ENABLED. The appearance therefore has to be set before this runs, which updateEnabled does.
     */
    private fun updateFnButtonDescription(
        fnButton: FnButtonBase?,
        key: SettingKey.Key<*>?,
        value: UserSettingValue
    ) {
        if (fnButton == null) return
        val builder = StringBuilder()
        builder.append(context.getString(CameraSettingResource.getTitleTextId(key)))
        builder.append(" ")

        if (fnButton.appearance == SettingAppearance.ENABLED) {
            // An aspect ratio is spoken as the resolution it implies for the current capturing
            // mode and camera id, not as the ratio text.
            if (value is AspectRatio) {
                builder.append(
                    context.getString(
                        Resolution.getValueFromAspectRatio(
                            CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE) as CapturingMode,
                            CameraProSetting.getInstance().getCurrentCameraId(),
                            value
                        ).textId
                    )
                )
            } else {
                if (value is CreativeLook) {
                    // Creative Look uses its own value description string rather than its short
                    // text.
                    builder.append(context.getString(value.valueDescriptionId))
                } else {
                    builder.append(context.getString(value.textId))
                }
            }
        } else {
            builder.append(context.getString(R.string.photopro_strings_accessibility_not_configurable_txt))
        }

        fnButton.contentDescription = builder.toString()
    }

    private fun updateFnButtonText(holder: CameraSettingsHolder, changedKeyName: String) {
        if (CameraSettings.EV.name == changedKeyName) {
            // Each EV button is cast to FnButton; a button of another class would throw
            // ClassCastException.
            for (button in getFnButtonList(FnType.EV)) {
                updateEvFnButtonText(button as FnButton, holder)
                updateFnButtonDescription(button, CameraSettings.EV, holder.ev)
            }
        } else if (CameraSettings.ISO.name == changedKeyName) {
            for (button in getFnButtonList(FnType.ISO)) {
                (button as FnButton).textId = holder.iso.textId
                updateFnButtonDescription(button, CameraSettings.ISO, holder.iso)
            }
            // EV value may change if ISO value changes.
            for (button in getFnButtonList(FnType.EV)) {
                updateEvFnButtonText(button as FnButton, holder)
                updateFnButtonDescription(button, CameraSettings.EV, holder.ev)
            }
        } else if (CameraSettings.WHITE_BALANCE.name == changedKeyName
            || CameraSettings.WB_EXTENSION_DATA.name == changedKeyName
        ) {
            // The cast depends on WB buttons having been made as WhiteBalanceFnButton in
            // createFnButton; the white-balance description is set inside updateWbFnButtonText.
            for (button in getFnButtonList(FnType.WB)) {
                updateWbFnButtonText((button as WhiteBalanceFnButton), holder)
            }
        } else if (CameraSettings.PHOTO_FORMAT.name == changedKeyName) {
            for (button in getFnButtonList(FnType.PHOTO_FORMAT)) {
                // Only the description changes here; the photo-format icon is handled later in
                // updateFnButton.
                updateFnButtonDescription(button, CameraSettings.PHOTO_FORMAT, holder.photoFormat)
            }
        }
    }

    /**
     * In MANUAL_M with a fixed ISO such as 400 the text shows Ev.ZERO whatever EV is stored; with
     * ISO_AUTO, or in any other layout mode, it shows holder.ev.
     */
    private fun updateEvFnButtonText(button: FnButton?, holder: CameraSettingsHolder) {
        button?.apply {
            // Display EV zero in CapturingMode.MANUAL_M when ISO is not auto.
            textId = if (holder.capturingMode.layoutMode == CapturingMode.MANUAL_M &&
                holder.iso != Iso.ISO_AUTO
            ) {
                Ev.ZERO.textId
            } else {
                holder.ev.textId
            }
        }
    }

    private fun updateWbFnButtonText(button: WhiteBalanceFnButton?, holder: CameraSettingsHolder) {
        if (button == null) return
        // The temperature display needs both platform support for the camera id and a white
        // balance that is a temperature or custom setting; otherwise the AB/GM shift is shown.
        if (PlatformCapability.isAwbTemperatureSupported(holder.getCameraId()) &&
            (WhiteBalance.isWhiteBalanceTemperature(holder.whiteBalance) ||
                    WhiteBalance.isWhiteBalanceCustom(holder.whiteBalance))
        ) {
            // The kelvin value is looked up in the extension data by the current white balance's
            // value and then formatted for both display and accessibility.
            val kelvin =
                holder.wbExtensionData.getTemperature(holder.whiteBalance.value)
            button.type = (FnButtonBase.Type.ICON_WITH_VALUE)
            button.setTemperatureText(
                WhiteBalance.getTemperatureDisplayText(context, holder.getCameraId(), kelvin)
            )
            button.contentDescription =
                WhiteBalance.getTemperatureDescriptionText(context, holder.getCameraId(), kelvin)
        } else {
            // The array holds AB at index 0 and GM at index 1 for the current white balance.
            val abgm: FloatArray =
                holder.wbExtensionData.getAbGmValue(holder.whiteBalance.value)
            val ab = abgm[0]
            val gm = abgm[1]
            // Both zero means no shift, so only the icon is shown. With AB 0 and GM non-zero, the
            // button shows value text with abText null and only the GM text set.
            if (ab == 0f && gm == 0f) {
                button.type = (FnButtonBase.Type.ICON)
            } else {
                button.type = (FnButtonBase.Type.ICON_WITH_VALUE)
                val abText: String? =
                    if (ab == 0f) null else WhiteBalance.getAbDisplayText(ab)
                val gmText: String? =
                    if (gm == 0f) null else WhiteBalance.getGmDisplayText(gm)
                button.setAbGmText(abText, gmText)
            }
        }
    }

    /**
     * One listener per button, holding that button's FnType.
     */
    inner class OnFnButtonClickListener(private val fnType: FnType) : View.OnClickListener {
        override fun onClick(v: View) {
            when (fnType) {
                FnType.DRIVE_MODE -> {
                    // While the self-timer runs, tapping drive mode cancels the timer and returns
                    // without opening a submenu.
                    if (controlViewModel.isSelfTimer) {
                        fnMenuViewModel.cancelSelfTimer()
                        return
                    }
                    submenuTransModel.launchFnSubmenu(fnType)
                }
                else -> {
                    submenuTransModel.launchFnSubmenu(fnType)
                }
            }
        }
    }

    /**
     * Checks are ordered and the first match wins, so a new rule must go in the right place
     * relative to the others. A button not in the map is left alone.
     */
    private fun updateFnButtonEnabled(
        button: FnButtonBase,
        setting: CameraProSetting,
        isOnCaptureSequence: Boolean,
        isLocked: Boolean,
        isAfOn: Boolean,
        isSubmenuVisible: Boolean,
        isSelfTimer: Boolean,
        isBurstPostProcessing: Boolean
    ) {
        val fnType = mFnButtonMap[button] ?: return
        // A FnType with no setting key has nothing to configure, so it stays disabled.
        if (fnType.settingKey == null) {
            button.appearance = SettingAppearance.DISABLED
            return
        }
        val isFocusMagnificationOn =
            setting[CameraSettings.FOCUS_MAGNIFICATION].booleanValue

        // HDR can't be changed while drive mode is Bracket HDR
        val isBracketHdr = FnType.HDR === fnType &&
                DriveMode.BurstType.HDR ===
                    setting[CameraSettings.DRIVE_MODE].burstType

        // Creative Look can only be changed if CapturingMode is not AUTO
        // and PhotoFormat is not RAW
        val isCapturingModeNotCompatible = FnType.CREATIVE_LOOK === fnType &&
                setting.currentCapturingMode.isAutoPhotoMode

        val isPhotoFormatNotCompatible =
            (FnType.CREATIVE_LOOK === fnType &&
                    setting[CameraSettings.PHOTO_FORMAT] === PhotoFormat.RAW)

        // EV can't be selected in manual P.
        val isInManualP = (FnType.EV === fnType) &&
                (setting[CommonSettings.CAPTURING_MODE] as CapturingMode).layoutMode == CapturingMode.MANUAL_P

        // The main branch needs all six flags false. For example, with a submenu open, every
        // button falls to the final DISABLED branch except drive mode during the self-timer.
        when {

            !isOnCaptureSequence && !isLocked && !isAfOn && !isSubmenuVisible &&
                    !isSelfTimer && !isFocusMagnificationOn -> {

                // in Bracket HDR drive mode, show a dialog message unless in auto photo mode
                if (isBracketHdr) {
                    // In auto photo mode the button is plainly disabled; elsewhere it is disabled
                    // but can show a message explaining why.
                    button.appearance = if (setting.currentCapturingMode.isAutoPhotoMode) {
                        SettingAppearance.DISABLED
                    } else {
                        SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    }
                    return
                }

                // While burst post processing, not allow to change aspect ratio
                if (FnType.ASPECT_RATIO === fnType && isBurstPostProcessing) {
                    button.appearance = SettingAppearance.DISABLED
                    return
                }

                // While burst post processing, not allow to change drive mode
                if (FnType.DRIVE_MODE === fnType && isBurstPostProcessing) {
                    button.appearance = SettingAppearance.DISABLED
                    return
                }

                // The capturing-mode check comes before the RAW check, so in auto photo mode with
                // RAW selected Creative Look is plainly DISABLED rather than showing the dialog
                // message.
                if (isCapturingModeNotCompatible) {
                    button.appearance = SettingAppearance.DISABLED
                    return
                }

                if (isPhotoFormatNotCompatible) {
                    button.appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    return
                }

                // A Creative Look button that passed both checks is enabled directly without going
                // through SettingAppearanceChecker.
                if (FnType.CREATIVE_LOOK === fnType) {
                    button.appearance = SettingAppearance.ENABLED
                    return
                }

                if (isInManualP) {
                    button.appearance = SettingAppearance.DISABLED
                    return
                }

                // Low Light mode needs scene recognition, no burst mode and JPEG format
                if (FnType.LOW_LIGHT_MODE === fnType) {
                    val isSceneRecognitionMode =
                        setting.currentCapturingMode.isSceneRecognitionMode
                    val isBurstMode =
                        (setting[CameraSettings.DRIVE_MODE] as DriveMode).isBurstMode
                    val isJpeg = setting.get(CameraSettings.PHOTO_FORMAT) === PhotoFormat.JPEG
                    // For example, with scene recognition on, a non-burst drive mode and JPEG the
                    // button is enabled; switching the format to RAW makes it
                    // DISABLED_WITH_DIALOG_MESSAGE.
                    button.appearance = if (isSceneRecognitionMode && !isBurstMode && isJpeg) {
                        SettingAppearance.ENABLED
                    } else {
                        SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    }
                    return
                }

                // All other types get the general per-key decision from the current settings.
                button.appearance = SettingAppearanceChecker(setting)
                    .checkKey(fnType.settingKey)
            }

            // During self-timer, enable to cancel self-timer.
            isSelfTimer && FnType.DRIVE_MODE === fnType -> {
                button.appearance = SettingAppearance.ENABLED
            }

            else -> {
                // Covers capture in progress, lock, AF lock, an open submenu, focus magnification,
                // and the self-timer for every type but drive mode.
                button.appearance = SettingAppearance.DISABLED
            }
        }
    }

    companion object {

        /**
         * Buttons per row: list index i sits in row i / 6 at child i % 6.
         */
        private const val FN_COLUMN_COUNT = 6

        /**
         * Takes the binder explicitly because it lives in the companion. The state flags are read
         * once and shared by every button, then each button gets its appearance and right after
         * that its content, from a holder created fresh for each button.
         */
        private fun updateEnabled(binder: FnAreaViewBinder, isSubmenuVisible: Boolean) {
            // gather data from view model to update enabled for Fn Buttons.
            val isLocked = binder.controlViewModel.isControlLocked
            val isBurstPostProcessing =
                binder.controlViewModel.isBurstPostProcessing.value == true
            val isSelfTimer = binder.controlViewModel.isSelfTimer
            val isOnCaptureSequence = binder.controlViewModel.isOnCaptureSequence
            // A missing AF-lock value counts as off.
            val isAfOn = binder.controlViewModel.autoFocusLock.value?.booleanValue == true

            for ((fnButton, key) in binder.mFnButtonMap) {
                binder.updateFnButtonEnabled(
                    fnButton, binder.settings, isOnCaptureSequence,
                    isLocked, isAfOn, isSubmenuVisible, isSelfTimer, isBurstPostProcessing
                )
                // Content is refreshed after the appearance so the description matches the
                // appearance just set; buttons with no setting key are skipped.
                if (key.settingKey != null) {
                    binder.updateFnButton(binder.settings.createCameraSettingsHolder(), key.settingKey.name)
                }
            }
        }
    }
}

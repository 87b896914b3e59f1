/*
 * Keeps the second manual dial pane's three controls in step with the manual-control view model
 * and the global pro settings: the AF-on toggle, the focus magnification button and the assignable
 * custom AEL key. The binder registers on the binding's lifecycle owner when built, so onCreate
 * runs once the owner reaches CREATED. onCreate computes enabled states, paints the custom key,
 * subscribes to view model LiveData and routes clicks back to the view model. Enabled states are
 * recomputed whenever the control-enable trigger or the disable-menu flag changes. The custom
 * key's look is recomputed for each changed setting key.
 */
package com.velnenor.photopro.view.viewbinder

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.AelCustom
import com.velnenor.photopro.configuration.parameters.AutoExposureLock
import com.velnenor.photopro.configuration.parameters.AutoFocusLock
import com.velnenor.photopro.configuration.parameters.BackSoftSkin
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.FocusFrameColor
import com.velnenor.photopro.configuration.parameters.FocusMode
import com.velnenor.photopro.configuration.parameters.GridLine
import com.velnenor.photopro.configuration.parameters.Iso
import com.velnenor.photopro.configuration.parameters.Peaking
import com.velnenor.photopro.configuration.parameters.ShutterSpeed
import com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl2Binding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel

class ManualSecondDialViewBinder(
    private val ctr2Binding: FragmentOperationRightPaneCtrl2Binding
) : LifecycleObserver {

    private val context: Context = ctr2Binding.root.context

    /**
     * The binding's lifecycleOwner, submenuTransModel and manualControlVm are read with !!, so all
     * three must be set on the binding before this binder is constructed, or construction throws.
     */
    private val lifecycleOwner: LifecycleOwner = ctr2Binding.lifecycleOwner!!

    private val submenuTransModel: SubmenuTransactionModel = ctr2Binding.submenuTransModel!!

    private val controlVm: ManualControlViewModel = ctr2Binding.manualControlVm!!

    init {
        // If the owner is already past CREATED, the lifecycle registry brings this observer up to
        // date, so onCreate still runs once.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Passing false means "disable menu not shown", so this computes the real enabled states
        // from current settings rather than forcing the controls off.
        updateEnabled(false)
        // Paints the custom key for each AEL-related key. Only a key matching the assigned custom
        // setting, or an assignment without a key, actually changes the view.
        for (key in controlVm.aelRelatedKeys) {
            updateAelCustomButton(controlVm.settingsHolder, key)
        }

        // pair.first is the settings holder to read from and pair.second the names of the keys
        // that changed; each name is checked against the assigned custom setting.
        controlVm.updateAelContentTrigger.observe(lifecycleOwner, Observer { pair ->
            pair.second.forEach { key -> updateAelCustomButton(pair.first, key) }
        })
        // The lambda ignores the first source's value, which only acts as a trigger, and forwards
        // the disable-menu flag, which may be null.
        val updateEnabledTrigger = LiveDataMediators.nullable(
                controlVm.updateCtrlEnableTrigger,
                submenuTransModel.isDisableControlMenuShown)
        { _: Any?, b: Boolean? -> b }

        // A null flag counts as "not shown".
        updateEnabledTrigger.observe(lifecycleOwner, Observer { disableControlMenuShown ->
            updateEnabled(disableControlMenuShown == true)
        })
        // Checked state mirrors the lock, and the accessibility description is chosen from the
        // checked state just set.
        controlVm.autoFocusLock.observe(lifecycleOwner, Observer { lock: AutoFocusLock ->
            ctr2Binding.apply {
                afon.also {
                    it.isChecked = lock.booleanValue
                    it.contentDescription = if (it.isChecked)
                        it.context.getString(R.string.photopro_strings_accessibility_function_enabled_txt)
                    else
                        it.context.getString(R.string.photopro_strings_accessibility_function_disabled_txt)
                }
            }
        })
        // Exactly one of the two buttons is visible. Magnification replaces AF-on only when it is
        // supported and the focus mode is not AF.
        controlVm.focusMode.observe(lifecycleOwner, Observer { focusMode: FocusMode ->
            if (controlVm.isFocusMagnificationSupported && !focusMode.isAf) {
                ctr2Binding.afon.visibility = View.GONE
                ctr2Binding.focusMagnification.visibility = View.VISIBLE
            } else {
                ctr2Binding.afon.visibility = View.VISIBLE
                ctr2Binding.focusMagnification.visibility = View.GONE
            }
        })
        ctr2Binding.afon.setOnClickListener {
            controlVm.onAfOnButtonClicked()
        }
        ctr2Binding.focusMagnification.setOnClickListener {
            controlVm.onFocusMagnificationButtonClicked()
        }
        ctr2Binding.customAelKey.apply {
            // Hands the view model the checked state as read at click time.
            setOnClickListener { controlVm.onAelCustomButtonClick(isChecked) }
        }
    }

    /**
     * Example: assignment GRID_LINE, changed key equals its key and holder.gridLine is ON gives
     * checked, afon background and "enabled" description. A different changed key sets ret false
     * and leaves the view untouched. Without a custom key, NO_ASSIGN or the else branch gives the
     * plain button, MENU gives the afon background, and isOn stays false.
     */
    private fun updateAelCustomButton(
        holder: CameraSettingsHolder,
        changedKeyName: String
    ) {
        val proSettings = CameraProSetting.getInstance()
        val aelCustomValue = proSettings[CommonSettings.AEL_CUSTOM] as AelCustom
        var ret = true
        var isOn = false
        val backgroundResource: Int
        if (aelCustomValue.customSettingKey != null) {
            if (aelCustomValue.customSettingKey!!.name == changedKeyName) {
                // DISP and FOCUS_AREA_COLOR use the normal AEL background. Every other keyed
                // assignment uses the AF-on background.
                backgroundResource = if (aelCustomValue == AelCustom.DISP ||
                    aelCustomValue == AelCustom.FOCUS_AREA_COLOR
                ) {
                    R.drawable.photopro_ael_button_normal
                } else {
                    R.drawable.photopro_afon_background_color
                }
                // Assignments not listed here, such as DISP, keep isOn false, so the key shows as
                // unchecked.
                when (aelCustomValue) {
                    AelCustom.FOCUS_AREA_COLOR -> {
                        if (holder.focusFrameColor == FocusFrameColor.RED) {
                            isOn = true
                        }
                    }
                    AelCustom.AEL -> {
                        if (holder.autoExposureLock == AutoExposureLock.ON) {
                            isOn = true
                        }
                    }
                    AelCustom.ISO_AUTO -> {
                        if (holder.iso == Iso.ISO_AUTO) {
                            isOn = true
                        }
                    }
                    AelCustom.GRID_LINE -> {
                        if (holder.gridLine == GridLine.ON) {
                            isOn = true
                        }
                    }
                    AelCustom.SOFT_SKIN -> {
                        if (holder.backSoftSkin == BackSoftSkin.ON) {
                            isOn = true
                        }
                    }
                    AelCustom.PEAKING -> {
                        if (holder.peaking == Peaking.ON) {
                            isOn = true
                        }
                    }
                    else -> {
                    }
                }
            } else {
                // The assigned setting is not the one that changed, so nothing below is applied.
                backgroundResource = R.drawable.photopro_button
                ret = false
            }
        } else {
            when (aelCustomValue) {
                AelCustom.NO_ASSIGN -> {
                    backgroundResource = R.drawable.photopro_button
                }
                AelCustom.MENU -> {
                    backgroundResource = R.drawable.photopro_afon_background_color
                }
                else -> {
                    backgroundResource = R.drawable.photopro_button
                }
            }
        }
        if (ret) {
            // set checked state for accessibility
            val accessibilityResource = if (isOn)
                R.string.photopro_strings_accessibility_function_enabled_txt
            else
                R.string.photopro_strings_accessibility_function_disabled_txt

            // A value of -1 marks "no resource". That attribute is then skipped, and the view
            // keeps whatever text or drawable it already had.
            val textOnOffResource = aelCustomValue.textOnOffId
            val drawableOnResource = aelCustomValue.drawableOnId
            val drawableOffResource = aelCustomValue.drawableOffId
            ctr2Binding.customAelKey?.apply {
                isChecked = isOn
                setBackgroundResource(backgroundResource)
                contentDescription = this@ManualSecondDialViewBinder.context.getString(accessibilityResource)
                if (textOnOffResource != -1) {
                    val textOnOff = this@ManualSecondDialViewBinder.context.getString(textOnOffResource)
                    setTextOn(textOnOff)
                    setTextOff(textOnOff)
                    // Text color is only applied when on/off text is set, and the same string
                    // serves both states.
                    setTextColor(this@ManualSecondDialViewBinder.context.resources.getColorStateList(R.color.photopro_black_text_color, null))
                }
                if (drawableOnResource != -1) {
                    imageDrawableOn = this@ManualSecondDialViewBinder.context.getDrawable(drawableOnResource)
                }
                if (drawableOffResource != -1) {
                    imageDrawableOff = this@ManualSecondDialViewBinder.context.getDrawable(drawableOffResource)
                }
            }
        }
    }

    /**
     * Decides whether the custom key may be enabled, judged only from settings and view model
     * flags. updateEnabled further combines the result with capture-sequence and disable-menu
     * state.
     */
    private fun getAelCustomCondition(): Boolean {
        val proSettings = CameraProSetting.getInstance()
        val capMode = proSettings[CommonSettings.CAPTURING_MODE] as CapturingMode
        val cameraId = proSettings.currentCameraId
        val aelCustomValue = proSettings[CommonSettings.AEL_CUSTOM] as AelCustom
        val isSelfTimerOn = controlVm.isSelfTimer()

        if (aelCustomValue == AelCustom.AEL) {
            val ss = proSettings[CameraSettings.SHUTTER_SPEED] as ShutterSpeed
            val iso = proSettings[CameraSettings.ISO] as Iso
            // && binds tighter than ||, so the fixed-exposure case needs both ISO and shutter
            // speed non-auto. For example, ISO 100 with auto shutter still allows AEL, while ISO
            // 100 with a fixed shutter does not.
            if (isSelfTimerOn || !capMode.isManual ||
                iso != Iso.ISO_AUTO && ss != ShutterSpeed.AUTO ||
                !PlatformCapability.isAeLockAvailable(cameraId)
            ) {
                return false
            }
        } else {
            // Grouping is (MENU and busy saving or burst post-processing) or NO_ASSIGN. NO_ASSIGN
            // is therefore always disabled, and MENU only while busy.
            if (aelCustomValue == AelCustom.MENU &&
                (controlVm.isBurstPostProcessing.value == true ||
                        controlVm.isSaving.value == true) ||
                aelCustomValue == AelCustom.NO_ASSIGN
            ) {
                return false
            }

            val checker = SettingAppearanceChecker(proSettings)

            // With a key, a non-DISP assignment also needs the appearance checker to report
            // ENABLED for that key. DISP and keyless assignments are only blocked by the self
            // timer.
            aelCustomValue.customSettingKey?.let { key ->
                if (aelCustomValue != AelCustom.DISP) {
                    val appearance = checker.checkKey(key)
                    if (isSelfTimerOn || appearance !== SettingAppearance.ENABLED) {
                        return false
                    }
                } else if (isSelfTimerOn) {
                    return false
                }
            } ?: run {
                if (isSelfTimerOn) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * AF-on needs an AF focus mode and magnification needs a non-AF one, so at most one of them is
     * enabled. A null focus mode counts as non-AF.
     */
    private fun updateEnabled(disableControlMenuShown: Boolean) {
        val cameraProSettings = CameraProSetting.getInstance()
        val captureMode = cameraProSettings[CommonSettings.CAPTURING_MODE] as CapturingMode
        val isSelfTimerOn = controlVm.isSelfTimer()
        // Despite its name, this holds whether the current focus mode is AF, not the mode itself.
        val focusMode = controlVm.focusMode.value?.isAf ?: false
        val storageFull = controlVm.storageUnavailable
        val isOnCaptureSequence = controlVm.isOnCaptureSequence()
        val afonEnabled = !isSelfTimerOn
                        && focusMode
                        && captureMode.isManual
                        && !storageFull
                        && !isOnCaptureSequence
                        && !disableControlMenuShown
        // Magnification is additionally blocked while saving or burst post-processing. A null
        // value for either flag counts as false.
        val focusMagnificationEnabled = !isSelfTimerOn
                        && !focusMode
                        && captureMode.isManual
                        && !storageFull
                        && !isOnCaptureSequence
                        && !disableControlMenuShown
                        && controlVm.isSaving.value != true
                        && controlVm.isBurstPostProcessing.value != true
        // The capture-sequence and disable-menu checks are applied here, outside
        // getAelCustomCondition, because that method ignores them.
        val isCustomAELEnabled = getAelCustomCondition() && !isOnCaptureSequence && !disableControlMenuShown
        ctr2Binding.apply {
            afon.isEnabled = afonEnabled
            focusMagnification.isEnabled = focusMagnificationEnabled
            customAelKey.isEnabled = isCustomAELEnabled
        }
    }
}

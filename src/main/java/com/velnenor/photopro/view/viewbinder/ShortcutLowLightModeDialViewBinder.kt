/*
 * Drives the low light mode dial: when the Fn view model selects the low light mode item, it
 * builds the option list from the camera settings and shows it through DialBindingHelper with
 * disabled positions and the current selection. Dial choices flow back to the Fn view model. Later
 * readiness, mode and orientation changes update the dial's enabled state, selected item and item
 * rotation.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.velnenor.photopro.configuration.parameters.LowLightMode
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel

/**
 * ViewBinder of the low light mode Dial.
 */
class ShortcutLowLightModeDialViewBinder(private val binding: FragmentBasicOperationViewDialBinding) : LifecycleObserver {

    /**
     * Each of these getters throws IllegalStateException via checkNotNull if the binding field is
     * null when read.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = checkNotNull(binding.lifecycleOwner)

    private val fnViewModel: FnViewModel
        get() = checkNotNull(binding.fnVm)

    private val activityViewModel: PhotoProActivityViewModel
        get() = checkNotNull(binding.activityVm)

    private val settings: CameraProSetting
        get() = CameraProSetting.getInstance()

    /**
     * A new checker is built over the settings singleton on every access.
     */
    private val checker: SettingAppearanceChecker
        get() = SettingAppearanceChecker(settings)

    private val helper = DialBindingHelper(binding)

    /**
     * Constructing this class requires the binding's lifecycle owner to be set already, or
     * registration fails.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fnViewModel.selectedFnItem.observe(lifecycleOwner) { newItem ->
            if (newItem == FnViewModel.FnItem.LowLightMode) {
                val lowLightModeOptions = onCreateOptions()
                // Options kept only for their dialog message are listed but marked disabled, e.g.
                // appearances [ENABLED, DISABLED_WITH_DIALOG_MESSAGE, ENABLED] give [1].
                val lowLightModeDisabledPositions = lowLightModeOptions.mapIndexedNotNull { index, it ->
                    if (checker.checkValue(it) != SettingAppearance.ENABLED) index else null
                }
                // indexOf yields -1 if the stored mode was filtered out of the list.
                val selectedPosition = lowLightModeOptions.indexOf(settings.get(CameraSettings.LOW_LIGHT_MODE))
                helper.setOnClosed {
                    fnViewModel.selectFnItem(FnViewModel.FnItem.None)
                }
                // A selected index sets the mode, while any other change only runs checkSetting on
                // that option.
                helper.setOnValueChanged { index, isSelected ->
                    if (isSelected) {
                        fnViewModel.setLowLightMode(lowLightModeOptions[index])
                    } else {
                        fnViewModel.checkSetting(lowLightModeOptions[index])
                    }
                }
                helper.show(lowLightModeOptions.map { it.textId }, lowLightModeOptions.map { it.iconId }, lowLightModeDisabledPositions, selectedPosition)
            } else {
                helper.clearListener()
            }
        }

        fnViewModel.ready.observe(lifecycleOwner) {
            helper.setEnabled(it!!)
        }

        fnViewModel.lowLightMode.observe(lifecycleOwner) {
            // The options are rebuilt here, so the index follows the current filtering, not the
            // list captured when the dial was shown.
            helper.setSelectedItem(onCreateOptions().indexOf(it))
        }

        activityViewModel.orientation.observe(lifecycleOwner) {
            binding.valueArea.picker.setItemRotation(it!!.toRotation())
        }
    }

    // Options shown on the dial: enabled ones and those disabled with a dialog message.
    private fun onCreateOptions(): List<LowLightMode> {
        val allOptions = settings.getOptions(CameraSettings.LOW_LIGHT_MODE)
        return allOptions.filter {
            val appearance = checker.checkValue(it)
            appearance == SettingAppearance.ENABLED ||
                    appearance == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
        }
    }
}

/*
 * Connects the display flash dial to the Fn view model once the lifecycle reaches ON_CREATE. When
 * the selected Fn item is DisplayFlash, it fills the dial through DialBindingHelper with the shown
 * options, marks the shown but not enabled ones and preselects the current setting. A dial change
 * calls setDisplayFlash for an enabled option and checkSetting for any other. Separate observers
 * keep the dial's enabled state, selection and item rotation in step with the view models.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.configuration.parameters.DisplayFlash
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.viewmodel.FnViewModel

class ShortcutDisplayFlashDialViewBinder(private val binding: FragmentBasicOperationViewDialBinding) :
    LifecycleObserver {

    /**
     * These getters use !!, so the binding must already have lifecycleOwner, fnVm and activityVm
     * set at construction, because init reads lifecycleOwner.
     */
    private val lifecycleOwner get() = binding.lifecycleOwner!!
    private val fnViewModel get() = binding.fnVm!!
    private val activityViewModel get() = binding.activityVm!!
    private val settings get() = CameraProSetting.getInstance()
    /**
     * A new checker is built on every access, so each check reads the settings as they are at that
     * moment.
     */
    private val checker get() = SettingAppearanceChecker(settings)
    private val helper = DialBindingHelper(binding)
    init {
        // The ON_CREATE handler below runs through this observer registration; without it no
        // LiveData is observed.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    companion object {
        // Options shown on the dial: enabled ones and those that are disabled with a dialog message.
        private fun onCreateOptions(binder: ShortcutDisplayFlashDialViewBinder): List<DisplayFlash> {
            return binder.settings
                .getOptions(CameraSettings.DISPLAY_FLASH).filter {
                    when(binder.checker.checkValue(it)) {
                        SettingAppearance.ENABLED,
                        SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE -> true
                        else -> false
                    }
                }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fnViewModel.selectedFnItem.observe(lifecycleOwner) { selected ->
            if (selected == FnViewModel.FnItem.DisplayFlash) {
                val options = onCreateOptions(this)
                // Indices of the options that are shown but not enabled
                val disabledItems = options
                    .mapIndexed { i, option ->
                        if (checker.checkValue(option) != SettingAppearance.ENABLED) {
                            i
                        } else {
                            null
                        }
                    }
                    .filterNotNull()
                // The result is -1 when the current value is not among the shown options.
                val setting = options.indexOf(settings.get(CameraSettings.DISPLAY_FLASH))

                helper.apply {
                    setOnClosed {
                        fnViewModel.selectFnItem(FnViewModel.FnItem.None)
                    }
                    // The index refers to the same options list passed to show, so options[index]
                    // is the value the dial displays.
                    setOnValueChanged { index, isAvailableValue ->
                        if (isAvailableValue) {
                            fnViewModel.setDisplayFlash(options[index])
                        } else {
                            fnViewModel.checkSetting(options[index])
                        }
                    }
                    show(
                        options.map { it.textId },
                        options.map { it.iconId },
                        disabledItems,
                        setting
                    )
                }
            } else {
                // Any other selection, None included, drops the dial's listeners so that dial
                // input no longer changes display flash.
                helper.clearListener()
            }
        }
        fnViewModel.ready.observe(lifecycleOwner) {
            helper.setEnabled(it)
        }
        // The options are filtered again here, so a value that is now hidden gives index -1.
        fnViewModel.displayFlash.observe(lifecycleOwner) { flash ->
            helper.setSelectedItem(onCreateOptions(this).indexOf(flash))
        }

        activityViewModel.orientation.observe(lifecycleOwner) { orientation ->
            binding.valueArea.picker.setItemRotation(orientation.toRotation())
        }
    }
}

/*
 * Runs a dial picker for drive mode from view-model state. Once the lifecycle owner reaches
 * ON_CREATE, it watches the selected Fn item. When drive mode is picked, it builds the filtered
 * option list, marks entries that are not enabled, wires the close and value callbacks, and shows
 * the dial at the stored setting. For any other item it clears the listeners. Other observers keep
 * the dial's enabled state, selection and item rotation in step with the ready flag, the drive
 * mode and the orientation.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel

class ShortcutDriveModeViewBinder(private val binding: FragmentBasicOperationViewDialBinding) :
    LifecycleObserver {

    private val helper = DialBindingHelper(binding)

    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    private val fnViewModel: FnViewModel
        get() = binding.fnVm!!

    private val activityViewModel: PhotoProActivityViewModel
        get() = binding.activityVm!!

    private val settings: CameraProSetting
        get() = CameraProSetting.getInstance()

    /**
     * A new checker is built on each access, always reading the singleton settings.
     */
    private val checker: SettingAppearanceChecker
        get() = SettingAppearanceChecker(settings)

    init {
        // The binding's lifecycle owner must be set before construction, because the getter forces
        // it non-null; registering here makes onCreate run once the owner is created.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun getOptions(): List<DriveMode> {
        val list = listOf(
            DriveMode.SELF_TIMER_10SEC,
            DriveMode.SELF_TIMER_3SEC,
            DriveMode.TAKE_PHOTO,
            DriveMode.BURST_SHOT_DEFAULT,
            DriveMode.BURST_SHOT_LOW,
            DriveMode.BURST_SHOT_HIGH,
            DriveMode.BURST_SHOT_HIGH_PLUS,
            DriveMode.BURST_SHOT_HDR_DEFAULT,
            DriveMode.BURST_SHOT_HDR_LOW,
            DriveMode.BURST_SHOT_HDR_HIGH,
            DriveMode.BURST_SHOT_HDR_HIGH_PLUS
        )
        // Modes with any other appearance are dropped, so positions in this list depend on the
        // current settings, and the dial reports its choice by position.
        return list.filter {
            val appearance = checker.checkValue(it)
            appearance == SettingAppearance.ENABLED ||
                    appearance == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE ||
                    appearance == SettingAppearance.DISABLED_WITH_HINT_MESSAGE
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fnViewModel.selectedFnItem.observe(lifecycleOwner) {
            if (it == FnViewModel.FnItem.DriveMode) {
                val options = getOptions()
                // For example, if three modes survive the filter and only the middle one is
                // ENABLED, this yields [0, 2].
                val disabledIndexes = options.mapIndexedNotNull { index, value ->
                    index.takeIf {
                        val isEnabled = checker.checkValue(value) == SettingAppearance.ENABLED
                        // Only indexes of items that are not enabled are kept
                        !isEnabled
                    }
                }
                // Gives -1 when the stored mode is not among the filtered options.
                val current = options.indexOf(settings[CameraSettings.DRIVE_MODE])
                helper.setOnClosed { fnViewModel.selectFnItem(FnViewModel.FnItem.None) }
                // These callbacks close over the options built above, so the index maps back
                // through that same list.
                helper.setOnValueChanged { index, changed ->
                    if (changed) {
                        fnViewModel.setDriveMode(options[index])
                    } else {
                        fnViewModel.checkSetting(options[index])
                    }
                }
                helper.show(
                    options.map { it.textId },
                    options.map { CameraSettingResource.getBasicDriveModeIconResId(it) },
                    disabledIndexes,
                    current
                )
            } else {
                helper.clearListener()
            }
        }
        fnViewModel.ready.observe(lifecycleOwner) {
            helper.setEnabled(it!!)
        }
        fnViewModel.driveMode.observe(lifecycleOwner) {
            // The list is filtered again here, and indexOf gives -1 if the new mode is absent from
            // it.
            helper.setSelectedItem(getOptions().indexOf(it))
        }
        activityViewModel.orientation.observe(lifecycleOwner) { orientation ->
            binding.valueArea.picker.setItemRotation(orientation!!.toRotation())
        }
    }
}

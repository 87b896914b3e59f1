/*
 * Binds the shared dial view to the microphone setting for as long as the binding's lifecycle
 * owner is alive. When the owner is created, it starts observing the selected Fn item. If that
 * item is Mic, it builds the dial from the mic options, connects the close and value-change
 * callbacks to the Fn view model, and shows the dial; for any other item it clears the listeners.
 * Other observers keep the dial's enabled state, its selected entry and its item rotation in step
 * with view-model data.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.configuration.parameters.Mic
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.viewmodel.FnViewModel

class ShortcutMicViewBinder(private val binding: FragmentBasicOperationViewDialBinding) :
    LifecycleObserver {
    private val helper: DialBindingHelper = DialBindingHelper(binding)

    init {
        // Registering in init requires the binding to already have a lifecycle owner, because the
        // !! in getLifecycleOwner throws otherwise.
        getLifecycleOwner().lifecycle.addObserver(this)
    }

    private fun getLifecycleOwner() = binding.lifecycleOwner!!
    internal fun getFnViewModel() = binding.fnVm!!
    private fun getActivityViewModel() = binding.activityVm!!
    private fun getSettings() = CameraProSetting.getInstance()
    private fun getChecker(): SettingAppearanceChecker {
        return SettingAppearanceChecker(getSettings())
    }

    // Mic values shown on the dial: enabled ones and those that are disabled with a dialog message.
    private fun micOptions() =
        getSettings().getOptions(CameraSettings.MIC).map { it as Mic }.filter {
            when (getChecker().checkValue(it)) {
                SettingAppearance.ENABLED -> true
                SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE -> true
                else -> false
            }
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        getFnViewModel().selectedFnItem.observe(getLifecycleOwner()) { item ->
            if (item == FnViewModel.FnItem.Mic) {
                val options = micOptions()
                // These indexes refer to positions in options, not in the full mic list; for
                // example, if the second shown option is disabled with a dialog message, index 1
                // goes into the list.
                val disableList = options.mapIndexedNotNull { index, mic ->
                    if (getChecker().checkValue(mic) != SettingAppearance.ENABLED) index else null
                }
                // indexOf returns -1 when the current mic value is not among the shown options.
                val selected = options.indexOf(getSettings()[CameraSettings.MIC])

                helper.setOnClosed {
                    getFnViewModel().selectFnItem(FnViewModel.FnItem.None)
                }
                // A disabled entry is not applied directly; it is passed to checkSetting instead.
                helper.setOnValueChanged { index, isEnabled ->
                    if (isEnabled) {
                        getFnViewModel().setMic(options[index])
                    } else {
                        getFnViewModel().checkSetting(options[index])
                    }
                }
                helper.show(
                    options.map { it.textId },
                    options.map { it.iconId },
                    disableList,
                    selected
                )
            } else {
                helper.clearListener()
            }
        }
        getFnViewModel().ready.observe(getLifecycleOwner()) { isReady -> helper.setEnabled(isReady) }
        // micOptions is rebuilt here, so the index is computed against the filtered list as it is
        // now.
        getFnViewModel().mic.observe(getLifecycleOwner()) { mic ->
            helper.setSelectedItem(micOptions().indexOf(mic))
        }
        getActivityViewModel().orientation.observe(getLifecycleOwner()) { orientation ->
            binding.valueArea.picker.setItemRotation(orientation.toRotation())
        }
    }
}

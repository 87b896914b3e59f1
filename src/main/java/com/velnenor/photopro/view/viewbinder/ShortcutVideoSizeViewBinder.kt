/*
 * Binds the video size dial to the camera settings and the Fn view model. When the selected Fn
 * item becomes VideoSize, the code builds the option list, marks entries that are not enabled,
 * shows the dial at the current setting and sends value changes back to the view model. When any
 * other item is selected, the listeners are cleared. Further observers keep the dial's enabled
 * state, selected item and item rotation in step with live data.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.velnenor.photopro.configuration.parameters.VideoSize
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.widget.DialPicker

class ShortcutVideoSizeViewBinder(
    private val binding: FragmentBasicOperationViewDialBinding
) : LifecycleObserver {

    /**
     * These getters re-read the binding on each access, and checkNotNull throws
     * IllegalStateException if the owner or either view model was not set on the binding before
     * this binder was built.
     */
    private val lifecycleOwner get() = checkNotNull(binding.lifecycleOwner)
    private val fnViewModel get() = checkNotNull(binding.fnVm)
    private val activityViewModel get() = checkNotNull(binding.activityVm)

    private val helper = DialBindingHelper(binding)

    init {
        // Lifecycle brings a newly added observer up to the owner's current state, so onCreate
        // still runs if the owner is already created.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        val selectedFnItem = fnViewModel.selectedFnItem
        selectedFnItem.observe(lifecycleOwner) {
            if (it == FnViewModel.FnItem.VideoSize) {
                val list = optionsOf(this)
                // Indices of the dial items that are shown but not selectable
                val notEnabledIndexList = list.mapIndexedNotNull { index, item ->
                    val appearance = checker.checkValue(item)
                    if (appearance == SettingAppearance.ENABLED) {
                        null
                    } else {
                        index
                    }
                }
                // indexOf gives -1 when the stored size was filtered out of the list, and that -1
                // is passed to the dial unchanged.
                val selected = list.indexOf(settings[CameraSettings.VIDEO_SIZE])
                helper.setOnClosed {
                    fnViewModel.selectFnItem(FnViewModel.FnItem.None)
                }
                // The index refers to positions in this call's list, so a later change to the
                // options does not affect the list these callbacks were built from.
                helper.setOnValueChanged { index, isFocusRoute ->
                    if (isFocusRoute) {
                        fnViewModel.setVideoSize(list[index])
                    } else {
                        fnViewModel.checkSetting(list[index])
                    }
                }
                helper.show(
                    list.map { it.textId },
                    list.map { it.iconId },
                    notEnabledIndexList,
                    selected
                )
            } else {
                // Clearing the listeners keeps dial events from reaching the VideoSize callbacks
                // while another Fn item is active.
                helper.clearListener()
            }
        }

        val ready = fnViewModel.ready
        ready.observe(lifecycleOwner) {
            helper.setEnabled(it)
        }

        val videoSize = fnViewModel.videoSize
        videoSize.observe(lifecycleOwner) {
            // The option list is rebuilt here on each change, so the index matches the current
            // filter.
            val selected = optionsOf(this).indexOf(it)
            helper.setSelectedItem(selected)
        }

        val orientation = activityViewModel.orientation
        orientation.observe(lifecycleOwner) {
            val picker: DialPicker = binding.valueArea.picker
            picker.setItemRotation(it.toRotation())
        }
    }

    private val settings get() = CameraProSetting.getInstance()
    /**
     * A new checker is built on each access, for example once per item in the index mapping.
     */
    private val checker get() = SettingAppearanceChecker(settings)

    // Video sizes shown on the dial: enabled ones and disabled ones that explain why
    private fun optionsOf(binder: ShortcutVideoSizeViewBinder): List<VideoSize> {
        // filter keeps the order from getOptions, so dial positions line up with list indices.
        return binder.settings.getOptions(CameraSettings.VIDEO_SIZE).filter {
            val appearance = binder.checker.checkValue(it)
            appearance == SettingAppearance.ENABLED ||
                appearance == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE ||
                appearance == SettingAppearance.DISABLED_WITH_HINT_MESSAGE
        }
    }
}

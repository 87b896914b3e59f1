/*
 * Drives a dial picker for the aspect-ratio setting while that function item is selected. At
 * ON_CREATE it observes the selected function item. For the aspect-ratio item it filters the
 * offered options, marks the ones not fully enabled as unable, wires the helper's close and change
 * callbacks, and shows labels, icons and the current index. Any other item clears the helper's
 * listener. Further observers keep the dial's enabled state, selected position and item rotation
 * in step with the view models.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.velnenor.photopro.configuration.parameters.Resolution
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem

class ShortcutAspectDialViewBinder(private val binding: FragmentBasicOperationViewDialBinding)
    : LifecycleObserver {

    /**
     * These are getters, so the owner, view models and settings instance are read again on each
     * use rather than captured once.
     */
    private val lifecycleOwner get() = binding.lifecycleOwner!!
    private val fnViewModel get() = binding.fnVm!!
    private val activityViewModel get() = binding.activityVm!!

    private val settings get() = CameraProSetting.getInstance()
    /**
     * A new checker is built on every access.
     */
    private val checker get() = SettingAppearanceChecker(settings)

    private val helper = DialBindingHelper(binding)

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Only options the checker reports as enabled or as disabled-with-dialog reach the dial, and
     * any other appearance drops the option. The list is rebuilt on each call, so it follows
     * current settings.
     */
    private fun options() = settings.getOptions(CameraSettings.ASPECT_RATIO)
        .filter {
            checker.checkValue(it).let {
                    result ->
                result == SettingAppearance.ENABLED
                        || result == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
            }
        }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fnViewModel.selectedFnItem.observe(lifecycleOwner) { item ->
            when (item) {
                FnItem.AspectRatio -> {
                    val options = options()
                    // These are indices of options that are shown but not fully enabled. For
                    // example, with options [A, B, C] where B is disabled-with-dialog, unableItems
                    // is [1].
                    val unableItems = options
                        .mapIndexedNotNull { index, value ->
                            index.takeIf {
                                checker.checkValue(value) != SettingAppearance.ENABLED
                            }
                        }

                    // indexOf gives -1 when the stored aspect ratio is not among the filtered
                    // options.
                    val index = options.indexOf(
                        settings.get(CameraSettings.ASPECT_RATIO)
                    )
                    helper.onClosed = {
                        fnViewModel.selectFnItem(FnItem.None)
                    }
                    // The position indexes this same captured list. A slide commits the value
                    // through setAspectRatio, while a non-slide change only passes the option to
                    // checkSetting.
                    helper.onValueChanged = { position, slided ->
                        if (slided) {
                            fnViewModel.setAspectRatio(
                                options[position]
                            )
                        } else {
                            fnViewModel.checkSetting(options[position])
                        }
                    }
                    // Each label is the text of the resolution matching the current capturing
                    // mode, camera id and that aspect ratio.
                    helper.show(
                        options.map { item ->
                            Resolution.getValueFromAspectRatio(
                                settings.get(CommonSettings.CAPTURING_MODE),
                                settings.get(CommonSettings.CAMERA_ID),
                                item
                            ).textId
                        },
                        options.map { item -> item.iconId },
                        unableItems,
                        index
                    )
                }
                else -> {
                    helper.clearListener()
                }
            }
        }

        fnViewModel.ready.observe(lifecycleOwner) {
            helper.setEnabled(it)
        }

        // The index comes from a freshly built options list and is -1 if the new ratio is not
        // offered.
        fnViewModel.aspectRatio.observe(lifecycleOwner) { newAspect ->
            helper.setSelectedItem(
                options().indexOf(newAspect)
            )
        }

        activityViewModel.orientation.observe(lifecycleOwner) { orientation ->
            binding.valueArea.picker.setItemRotation(orientation.toRotation())
        }
    }
}

/*
 * Drives the dial picker for the flashlight shortcut from the Fn view model's LiveData. The binder
 * registers itself with the binding's lifecycle at construction, and its observers are attached on
 * ON_CREATE. Whenever the selected Fn item becomes Flashlight, it builds the flashlight options,
 * marks the ones that are not enabled as disabled, and shows them through DialBindingHelper. Dial
 * callbacks write back to the view model, while the ready, flashLight and orientation observers
 * keep the picker's enabled state, selection and rotation current.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.configuration.parameters.PhotoLight
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel

/**
 * Bind Dial picker latest status for shortcut flashlight.
 *
 * @property binding The Dial view.
 *
 */
class ShortcutFlashlightDialViewBinder(
    private val binding: FragmentBasicOperationViewDialBinding
): LifecycleObserver {

    /**
     * Throws if the binding has no lifecycle owner; init reads it, so the owner must be set before
     * construction.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    fun getFnViewModel(): FnViewModel {
        return binding.fnVm!!
    }

    private fun getActivityViewModel(): PhotoProActivityViewModel {
        return binding.activityVm!!
    }

    private val settings: CameraProSetting
        get() {
            return CameraProSetting.getInstance()!!
        }

    // Flashlight options that are enabled or disabled with a dialog message.
    private val options: List<PhotoLight>
        get() {
            val checker = SettingAppearanceChecker(settings)
            return settings.getOptions(CameraSettings.PHOTO_LIGHT)
                .filter {
                    val appearance = checker.checkValue(it!!)
                    appearance == SettingAppearance.ENABLED ||
                            appearance == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                }
        }

    /**
     * Declared before init so that it already exists if addObserver dispatches ON_CREATE at once,
     * which happens for an owner already past that state.
     */
    private val helper: DialBindingHelper = DialBindingHelper(binding)

    /**
     * Constructor.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        getFnViewModel().selectedFnItem.observe(lifecycleOwner, Observer {
            // Any other item, None included, detaches the dial listeners.
            if (it != FnViewModel.FnItem.Flashlight) {
                helper.clearListener()
                return@Observer
            }
            // One snapshot keeps the disabled indexes, the selected index and the callback indexes
            // pointing into the same list.
            val options = options
            val checker = SettingAppearanceChecker(settings)
            // For options [A, B, C] where only B is DISABLED_WITH_DIALOG_MESSAGE, this gives [1].
            val disabledItem = options.withIndex()
                .filter {
                    val appearance = checker.checkValue(it.value!!)
                    appearance != SettingAppearance.ENABLED
                }
                .map { it.index }
            val currentValue = getFnViewModel().flashLight.value!!
            // Yields -1 when the current value was filtered out.
            val selectedItem = options.indexOf(currentValue)
            // Closing the dial resets the Fn item to None, which in turn clears the listeners.
            helper.setOnClosed {
                getFnViewModel().selectFnItem(FnViewModel.FnItem.None)
            }
            helper.setOnValueChanged { index, isSelected ->
                if (isSelected) {
                    getFnViewModel().setFlashlight(options[index])
                } else {
                    getFnViewModel().checkSetting(options[index])
                }
            }
            helper.show(
                options.map { it.textId },
                options.map { it.iconId },
                disabledItem,
                selectedItem
            )
        })
        // A null ready value throws here.
        getFnViewModel().ready.observe(lifecycleOwner, Observer {
            helper.setEnabled(it!!)
        })
        getFnViewModel().flashLight.observe(lifecycleOwner, Observer {
            helper.setSelectedItem(options.indexOf(it))
        })
        getActivityViewModel().orientation.observe(lifecycleOwner, Observer {
            binding.valueArea.picker.setItemRotation(it!!.toRotation())
        })
    }

}

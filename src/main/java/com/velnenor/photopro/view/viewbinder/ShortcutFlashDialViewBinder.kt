/*
 * Shows a dial for picking the flash setting and keeps it in sync with the view models through a
 * DialBindingHelper. When the selected Fn item is Flash, it builds the options from
 * CameraProSetting, locks the entries that are not enabled, and shows the dial. Any other item
 * clears the dial's listeners. The binding must already hold a lifecycle owner and both view
 * models, because the getters use !!.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.configuration.parameters.Flash
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel

class ShortcutFlashDialViewBinder(
    private val binding: FragmentBasicOperationViewDialBinding
) : LifecycleObserver {
    /**
     * This is declared before the init block so that it exists if addObserver delivers ON_CREATE
     * at once to an owner that is already created.
     */
    private val helper = DialBindingHelper(binding)

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private val lifecycleOwner: LifecycleOwner get() = binding.lifecycleOwner!!
    internal val fnViewModel: FnViewModel get() = binding.fnVm!!
    private val activityViewModel: PhotoProActivityViewModel get() = binding.activityVm!!

    private val settings: CameraProSetting get() = CameraProSetting.getInstance()
    /**
     * A new checker is built on each access, so every check reads the current settings.
     */
    private val checker: SettingAppearanceChecker get() = SettingAppearanceChecker(settings)

    // Flash values that are shown on the dial: enabled ones and those that explain why they are disabled.
    private fun createOptions(): List<Flash> =
        settings.getOptions(CameraSettings.FLASH).filter {
            val status = checker.checkValue(it!!)
            status == SettingAppearance.ENABLED ||
                status == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fnViewModel.selectedFnItem.observe(lifecycleOwner, Observer {
            if (it != FnViewModel.FnItem.Flash) {
                helper.clearListener()
                return@Observer
            }

            val list = createOptions()
            // createOptions keeps only ENABLED and DISABLED_WITH_DIALOG_MESSAGE values, so the
            // locked entries are the latter; for example, statuses [ENABLED,
            // DISABLED_WITH_DIALOG_MESSAGE, ENABLED] give [1].
            val lockedIndex =
                list.mapIndexedNotNull { index, value ->
                    if (checker.checkValue(value!!) != SettingAppearance.ENABLED) index else null
                }

            // This is -1 when the current flash value is not among the shown options.
            val selectedIndex = list.indexOf(settings.get(CameraSettings.FLASH))

            helper.setOnClosed {
                fnViewModel.selectFnItem(FnViewModel.FnItem.None)
            }
            // Picking a selectable entry stores its flash value; picking a locked entry only runs
            // checkSetting for it.
            helper.setOnValueChanged { i, selected ->
                if (selected) {
                    fnViewModel.setFlash(list[i])
                } else {
                    fnViewModel.checkSetting(list[i])
                }
            }
            helper.show(
                list.map { it.textId },
                list.map { it.iconId },
                lockedIndex,
                selectedIndex
            )
        })

        fnViewModel.ready.observe(lifecycleOwner, Observer {
            helper.setEnabled(it!!)
        })

        fnViewModel.flash.observe(lifecycleOwner, Observer { value ->
            helper.setSelectedItem(createOptions().indexOf(value))
        })

        activityViewModel.orientation.observe(lifecycleOwner, Observer {
            binding.valueArea.picker.setItemRotation(it!!.toRotation())
        })
    }
}

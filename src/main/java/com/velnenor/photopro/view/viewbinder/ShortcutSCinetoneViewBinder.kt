/*
 * Drives the S-Cinetone dial picker from the Fn view model. On ON_CREATE it subscribes to
 * view-model data. When SCinetone becomes the selected Fn item, it lists the offered options,
 * marks those not plainly enabled as disabled, shows them through DialBindingHelper and sends
 * picks back to the view model. Readiness, setting and orientation updates then refresh the dial.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.configuration.parameters.SCinetone
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel

class ShortcutSCinetoneViewBinder(private val binding: FragmentBasicOperationViewDialBinding) :
    LifecycleObserver {
    private val helper = DialBindingHelper(binding)

    init {
        // Runs during construction, so binding.lifecycleOwner must already be set or the
        // force-unwrap throws.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private val lifecycleOwner: LifecycleOwner get() = binding.lifecycleOwner!!
    val fnViewModel: FnViewModel get() = binding.fnVm!!
    private val activityViewModel: PhotoProActivityViewModel get() = binding.activityVm!!
    private val settings get() = CameraProSetting.getInstance()
    private val checker: SettingAppearanceChecker
        get() = SettingAppearanceChecker(settings)

    // Options that are either enabled or disabled with a dialog message.
    private fun onCreateOptions(binder: ShortcutSCinetoneViewBinder): List<SCinetone> {
        // Options whose appearance is neither of these two states are dropped entirely rather than
        // shown greyed out.
        return binder.settings.getOptions(CameraSettings.S_CINETONE as SettingKey.Key<SCinetone>)
            .filter { binder.checker.checkValue(it).let { dflag ->
                dflag == SettingAppearance.ENABLED || dflag == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
            } }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fnViewModel.selectedFnItem.observe(lifecycleOwner) {
            if (it == FnViewModel.FnItem.SCinetone) {
                val array = onCreateOptions(this)
                // Only ENABLED and DISABLED_WITH_DIALOG_MESSAGE survive the filter, so this
                // collects the indices of the dialog-message options.
                val disabledIndices =
                    array.mapIndexedNotNull { index, cinetone ->
                        index.takeIf {
                            checker.checkValue(cinetone) != SettingAppearance.ENABLED
                        }
                    }
                // Becomes -1 when the stored value is not among the filtered options.
                val current = array.indexOf(settings.get(CameraSettings.S_CINETONE))
                helper.setOnClosed { fnViewModel.selectFnItem(FnViewModel.FnItem.None) }
                // A committed change stores the new tone; otherwise the option goes to
                // checkSetting instead.
                helper.setOnValueChanged { index, changed ->
                    if (changed) {
                        fnViewModel.setSCinetone(array[index])
                    } else {
                        fnViewModel.checkSetting(array[index])
                    }
                }
                helper.show(
                    array.map { it.textId },
                    array.map { it.iconId },
                    disabledIndices,
                    current
                )
            } else {
                // Selecting any other Fn item detaches the dial listeners.
                helper.clearListener()
            }
        }
        fnViewModel.ready.observe(lifecycleOwner) { helper.setEnabled(it) }
        fnViewModel.sCinetone.observe(lifecycleOwner) {
            // Rebuilds the filtered list on each update, so the index matches the one passed to
            // show only if appearances have not changed since then.
            helper.setSelectedItem(onCreateOptions(this).indexOf(it))
        }
        activityViewModel.orientation.observe(lifecycleOwner) {
            binding.valueArea.picker.setItemRotation(it.toRotation())
        }
    }
}

/*
 * Drives a dial for choosing the product-showcase setting by linking the binding's view models to
 * a DialBindingHelper. When the Fn view model selects the product-showcase item, it builds the
 * option list, marks options that are not fully enabled, and opens the dial at the current value;
 * any other item clears the helper's listener. It registers itself as a lifecycle observer on
 * construction, and its observers attach on ON_CREATE.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.configuration.parameters.ProductShowcase
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel

class ShortcutProductShowcaseViewBinder(private val binding: FragmentBasicOperationViewDialBinding) : LifecycleObserver {

    private val helper: DialBindingHelper = DialBindingHelper(binding)

    init {
        // This runs during construction, so the binding's lifecycle owner must already be set or
        // the non-null assertion throws.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    private val fnViewModel: FnViewModel
        get() = binding.fnVm!!

    private val activityViewModel: PhotoProActivityViewModel
        get() = binding.activityVm!!

    private val settings: CameraProSetting
        get() = CameraProSetting.getInstance()

    /**
     * Each access builds a new checker from the current settings.
     */
    private val checker: SettingAppearanceChecker
        get() = SettingAppearanceChecker(settings)

    // Options shown on the dial: enabled ones and those that explain themselves with a dialog
    private fun showcaseOptions(): List<ProductShowcase> {
        return settings.getOptions(CameraSettings.PRODUCT_SHOWCASE)
            .filter {
                val appearance = checker.checkValue(it!!)
                appearance == SettingAppearance.ENABLED || appearance == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
            }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fnViewModel.selectedFnItem.observe(lifecycleOwner) { item ->
            when (item) {
                FnViewModel.FnItem.ProductShowcase -> {
                    val list = showcaseOptions()
                    // For example, if the filtered list is [A enabled, B disabled-with-dialog, C
                    // enabled], disabledIndexes is [1], so B is shown but marked disabled.
                    val disabledIndexes = list.mapIndexedNotNull { index, option ->
                        if (checker.checkValue(option) != SettingAppearance.ENABLED) index else null
                    }
                    // If the current value is not in the filtered list, this is -1.
                    val selectedIndex = list.indexOf(settings.get(CameraSettings.PRODUCT_SHOWCASE))
                    helper.setOnClosed { fnViewModel.selectFnItem(FnViewModel.FnItem.None) }
                    // A long press applies the option, while a short press only passes it to
                    // checkSetting; index refers to the list captured when the dial opened.
                    helper.setOnValueChanged { index: Int, longPress: Boolean ->
                        if (longPress) {
                            fnViewModel.setProductShowcase(list[index])
                        } else {
                            fnViewModel.checkSetting(list[index])
                        }
                    }
                    // Text ids and icon ids come from the same list in the same order, so a dial
                    // index maps back to list[index].
                    val snapTo = list.map { it.textId }
                    val items = list.map { it.iconId }
                    helper.show(snapTo, items, disabledIndexes, selectedIndex)
                }
                else -> {
                    helper.clearListener()
                }
            }
        }
        fnViewModel.ready.observe(lifecycleOwner) { ready: Boolean ->
            helper.setEnabled(ready)
        }
        fnViewModel.productShowcase.observe(lifecycleOwner) { productShowcase: ProductShowcase ->
            helper.setSelectedItem(showcaseOptions().indexOf(productShowcase))
        }
        activityViewModel.orientation.observe(lifecycleOwner) { orientation ->
            binding.valueArea.picker.setItemRotation(orientation!!.toRotation())
        }
    }

}

/*
 * Drives the creative-look shortcut picker from view-model state. Construction registers the
 * binder as a lifecycle observer, so onCreate runs once the owner is created. That method adds
 * four observers. When the selected Fn item becomes CreativeLook, it builds the offered looks and
 * their disabled and selected indices, then chooses portrait or landscape dial ids. It wires the
 * close, info and value callbacks onto ThumbnailBindingHelper and shows the picker. The other
 * observers keep the enabled state, the selection and the orientation in step. The binding's
 * lifecycleOwner, fnVm and activityVm must be set before construction, because their getters force
 * non-null.
 */
package com.velnenor.photopro.view.viewbinder

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.OrientationService
import com.velnenor.photopro.configuration.parameters.CreativeLook
import com.velnenor.photopro.databinding.FragmentBasicOperationThumbnailPickerBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.ScreenLauncher
import com.velnenor.photopro.view.tutorial.TutorialType
import com.velnenor.photopro.view.viewmodel.FnViewModel

class ShortcutCreativeLookViewBinder(private val binding: FragmentBasicOperationThumbnailPickerBinding, private val screenLauncher: ScreenLauncher) : LifecycleObserver {
    private val context: Context
    private val helper: ThumbnailBindingHelper
    /**
     * Compared against toRotation(), so any rotation that does not equal this value selects the
     * landscape dial ids.
     */
    private var ORIENTATION_PORT: Float = 0f

    /**
     * Throws if the binding has no lifecycle owner, and init reads it, so it is needed at
     * construction.
     */
    private val lifecycleOwner
        get() = binding.lifecycleOwner!!

    private val fnViewModel: FnViewModel
        get() = binding.fnVm!!

    private val activityViewModel
        get() = binding.activityVm!!

    private val settings: CameraProSetting
        get() = CameraProSetting.getInstance()

    /**
     * A new checker is built over the current settings instance on every access.
     */
    private val checker: SettingAppearanceChecker
        get() = SettingAppearanceChecker(settings)

    init {
        context = binding.root.context
        helper = ThumbnailBindingHelper(binding)
        // The lifecycle brings a newly added observer up to the owner's current state, so onCreate
        // still fires if the owner is already created.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    // Only looks that are enabled or explained by a dialog message are offered in the picker.
    private fun onCreateOptions(): List<CreativeLook> {
        return settings.getOptions(CameraSettings.CREATIVE_LOOK)
                .map { it as CreativeLook }
                .filter { checker.checkValue(it).let {
                        appearance ->  appearance == SettingAppearance.ENABLED || appearance == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                } }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fnViewModel.selectedFnItem.observe(lifecycleOwner, Observer { selectedFn ->
            if (selectedFn == FnViewModel.FnItem.CreativeLook) {
                val lookList = onCreateOptions()

                fun unableToSelect(look: CreativeLook): Boolean {
                    val appearance = checker.checkValue(look)
                    // Looks shown only because of a dialog message remain in the list but count as
                    // unselectable here.
                    return appearance != SettingAppearance.ENABLED
                }

                // For looks [A, B, C] where only B is not ENABLED, disables is [1].
                val disables = lookList.mapIndexedNotNull { index, creativeLook ->  index.takeIf { unableToSelect(creativeLook) }}
                // This is -1 when the stored look is not among the filtered options.
                val selected = lookList.indexOf(settings.get(CameraSettings.CREATIVE_LOOK))

                // This assumes orientation already holds a value when the shortcut opens.
                val creativeLookList = activityViewModel.orientation.value!!.let {
                    when (it.toRotation()) {
                        ORIENTATION_PORT -> lookList.map { look -> look.portDialId}
                        else -> lookList.map { look -> look.landDialId }
                    }
                }
                helper.setOnClosed {
                    fnViewModel.selectFnItem(FnViewModel.FnItem.None)
                }
                helper.setOnInfoClicked {
                    screenLauncher.launchSettingInfoActivity(TutorialType.CREATIVE_LOOK_SETTING_WIZARD)
                    fnViewModel.setRelaunchFnItem()
                }
                // The index refers to lookList as captured here, so it must stay aligned with the
                // lists passed to show.
                helper.setOnValueChanged { index, isOk ->
                    if (isOk) {
                        fnViewModel.setCreativeLook(lookList[index])
                    } else {
                        fnViewModel.checkSetting(lookList[index])
                    }
                }
                helper.show(lookList.map { look -> look.getShortcutTitleText(context) }, lookList.map { look -> look.getShortcutTitleDescription(context) }, lookList.map { look -> look.valueDescriptionId }, lookList.map { look -> look.tutorialDescriptionId }, creativeLookList, disables, selected)
            } else {
                // Any other Fn item drops the callbacks, so stale handlers cannot act on a closed
                // picker.
                helper.clearListener()
            }
        })

        fnViewModel.ready.observe(lifecycleOwner, Observer{ ready -> helper.setEnabled(ready) })

        fnViewModel.creativeLook.observe(lifecycleOwner, Observer { look ->
            val selectedItem = onCreateOptions().indexOf(look)
            helper.setSelectedItem(selectedItem)
        })

        // This rebuild runs on every orientation change, even when CreativeLook is not the
        // selected Fn item. It does not set callbacks, so it keeps whichever ones are current.
        activityViewModel.orientation.observe(lifecycleOwner, Observer { orientation: OrientationService.LayoutOrientation ->
            val lookList = onCreateOptions()
            fun unableToSelect(look: CreativeLook): Boolean {
                val appearance = checker.checkValue(look)
                return appearance != SettingAppearance.ENABLED
            }
            val disables = lookList.mapIndexedNotNull { index, creativeLook ->  index.takeIf { unableToSelect(creativeLook) }}
            val selected = lookList.indexOf(settings.get(CameraSettings.CREATIVE_LOOK))
            val rotation = orientation.toRotation()
            val creativeLookList = when (rotation) {
                ORIENTATION_PORT -> lookList.map { look -> look.portDialId}
                else -> lookList.map { look -> look.landDialId }
            }
            // These are seven lists in the same order as the earlier show call, all parallel by
            // index.
            helper.show(lookList.map { look -> look.getShortcutTitleText(context) }, lookList.map { look -> look.getShortcutTitleDescription(context) }, lookList.map { look -> look.valueDescriptionId }, lookList.map { look -> look.tutorialDescriptionId }, creativeLookList, disables, selected)
        })
    }
}

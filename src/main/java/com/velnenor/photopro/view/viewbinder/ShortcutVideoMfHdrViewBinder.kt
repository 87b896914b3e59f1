/*
 * Drives the basic-operation dial for the video MF HDR setting by linking FnViewModel and activity
 * state to a DialBindingHelper. At construction the binder registers itself on the binding's
 * lifecycle owner. On create it observes four LiveData sources: the selected Fn item shows or
 * clears the dial, readiness enables it, the stored value moves the selection, and orientation
 * rotates the picker items. Dial indices refer to the filtered list from onCreateOptions, so each
 * observer rebuilds that list before turning a value into an index.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel

/**
 * The binding must already hold a lifecycle owner, fnVm and activityVm, because the getters below
 * use !! and throw if any is null.
 */
class ShortcutVideoMfHdrViewBinder(private val binding: FragmentBasicOperationViewDialBinding) : LifecycleObserver {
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
     * A new checker is built on each access, from the current settings instance.
     */
    private val checker: SettingAppearanceChecker
        get() = SettingAppearanceChecker(settings)

    init {
        // addObserver dispatches ON_CREATE even if the owner is already past CREATED, so onCreate
        // still runs.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        val selectedFnItemLd = fnViewModel.selectedFnItem
        selectedFnItemLd.observe(lifecycleOwner, Observer { item ->
            if (item == FnViewModel.FnItem.VideoMfHdr) {
                val options = onCreateOptions()

                // Any option kept only because it can show a dialog becomes a disabled index. For
                // example, with options [A, B, C] where only B reports
                // DISABLED_WITH_DIALOG_MESSAGE, disabled is [1].
                val disabled = options.mapIndexed { i, value ->
                    i to value
                }.filter { (_, value) ->
                    checker.checkValue(value) != SettingAppearance.ENABLED
                }.map { (index, _) -> index }

                // This is -1 if the stored value was filtered out of options.
                val current = options.indexOf(settings[CameraSettings.VIDEO_MF_HDR])

                helper.setOnClosed {
                    fnViewModel.selectFnItem(FnViewModel.FnItem.None)
                }
                // A locked choice goes to checkSetting and does not change the stored value.
                helper.setOnValueChanged { index, isUnlocked ->
                    when {
                        isUnlocked -> fnViewModel.setVideoMfHdr(options[index])
                        else       -> fnViewModel.checkSetting(options[index])
                    }
                }
                helper.show(
                        options.map { it.textId },
                        options.map { it.iconId },
                        disabled,
                        current
                )
            } else {
                // Any other item, including None after the dial closes, detaches the dial
                // listeners.
                helper.clearListener()
            }
        })

        val readyLd = fnViewModel.ready
        readyLd.observe(lifecycleOwner, Observer { enabled ->
            helper.setEnabled(enabled)
        })

        val videoMfHdrLd = fnViewModel.videoMfHdr
        videoMfHdrLd.observe(lifecycleOwner, Observer { value ->
            val options = onCreateOptions()

            // A value missing from the filtered list passes -1 here.
            helper.setSelectedItem(options.indexOf(value))
        })

        val activityVm = activityViewModel
        val orientationLd = activityVm.orientation
        orientationLd.observe(lifecycleOwner, Observer { orientation ->
            with(binding.valueArea.picker) {
                setItemRotation(orientation.toRotation())
            }
        })
    }

    private fun onCreateOptions(): List<VideoMfHdr> {
        // The cast in the next statement throws ClassCastException if any option is not a
        // VideoMfHdr.
        val baseOptions = settings.getOptions(CameraSettings.VIDEO_MF_HDR)

        // Only options that are enabled or can explain why they are disabled are offered.
        return baseOptions.map { it as VideoMfHdr }
                .filter {
                    val settingAppearance = checker.checkValue(it)

                    settingAppearance == SettingAppearance.ENABLED
                            || (settingAppearance == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE)
                }
    }
}

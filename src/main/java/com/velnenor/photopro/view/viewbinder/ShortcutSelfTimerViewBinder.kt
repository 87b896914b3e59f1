/*
 * Drives the self-timer dial picker from the Fn view model and sends the user's choices back to
 * it. The init block registers the binder as a lifecycle observer, and ON_CREATE subscribes it to
 * LiveData for the selected Fn item, readiness, the current timer value and orientation. While the
 * self-timer item is selected, the dial shows the filtered options and has its callbacks set.
 * Settings and the appearance checker are looked up again on every access.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.velnenor.photopro.configuration.parameters.SelfTimer
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel

/**
 * Shortcut self timer viewbinder is used to control DialPicker
 * and related views of Self Timer settings.
 * @param binding The binding instance of basic operation view dial.
 *
 */
class ShortcutSelfTimerViewBinder(private val binding: FragmentBasicOperationViewDialBinding) :
    LifecycleObserver {

    private val helper = DialBindingHelper(binding)

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    private val fnViewModel: FnViewModel
        get() = binding.fnVm!!

    private val activityViewModel: PhotoProActivityViewModel
        get() = binding.activityVm!!

    private val settings
        get() = CameraProSetting.getInstance()

    /**
     * A new checker is built on each access, so every check reads the current settings instance.
     */
    private val checker
        get() = SettingAppearanceChecker(settings)

    private companion object {
        // Set the order of items.
        val SELF_TIMER_ITEMS = listOf(
            SelfTimer.SELF_TIMER_10SEC,
            SelfTimer.SELF_TIMER_3SEC,
            SelfTimer.OFF
        )

        // Items that check as ENABLED or DISABLED_WITH_DIALOG_MESSAGE stay in the list, in
        // SELF_TIMER_ITEMS order, and any other result drops the item from the dial.
        fun ShortcutSelfTimerViewBinder.options(): List<SelfTimer> {
            return SELF_TIMER_ITEMS.filter {
                when (checker.checkValue(it)) {
                    SettingAppearance.ENABLED,
                    SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE -> true
                    else -> false
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fnViewModel.selectedFnItem.observe(lifecycleOwner) { fnItem ->
            if (fnItem == FnViewModel.FnItem.SelfTimer) {
                val option = options()
                // Kept items that are not ENABLED are shown as unavailable; if only 3SEC checks as
                // DISABLED_WITH_DIALOG_MESSAGE, the options are [10SEC, 3SEC, OFF] and this yields
                // [1].
                val disabled = option.withIndex()
                    .filter { (_, timer) ->
                        checker.checkValue(timer) != SettingAppearance.ENABLED
                    }
                    .map { (index, _) -> index }

                // The result is -1 if the stored timer is not among the options.
                val selectedIndex = option.indexOf(settings[CameraSettings.SELF_TIMER])
                helper.setOnClosed {
                    fnViewModel.selectFnItem(FnViewModel.FnItem.None)
                }
                // A snapped position commits the timer, while a position passed during scrolling
                // is only checked.
                helper.setOnValueChanged { index, snapping ->
                    if (snapping) {
                        fnViewModel.setSelfTimer(option[index])
                    } else {
                        fnViewModel.checkSetting(option[index])
                    }
                }
                helper.show(
                    names = option.map { it.textId },
                    icons = option.map { it.iconId },
                    unavailableItems = disabled,
                    position = selectedIndex
                )
            } else {
                // Any other Fn item detaches the dial listeners, so picker events stop reaching
                // the self-timer setting.
                helper.clearListener()
            }
        }
        fnViewModel.ready.observe(lifecycleOwner) {
            helper.setEnabled(it!!)
        }
        fnViewModel.selfTimer.observe(lifecycleOwner) {
            // The index is taken against a freshly filtered list, since the options may change
            // between calls.
            helper.setSelectedItem(options().indexOf(it))
        }
        activityViewModel.orientation.observe(lifecycleOwner) { orientation ->
            binding.valueArea.picker.setItemRotation(orientation!!.toRotation())
        }
    }
}

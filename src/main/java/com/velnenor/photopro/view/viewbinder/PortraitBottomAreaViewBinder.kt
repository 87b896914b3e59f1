/*
 * Keeps the portrait Fn button's enabled state and its spoken description in step with the manual
 * control and submenu view models. The binding must already carry a lifecycle owner and both view
 * models when this is built, or the reads below throw. The constructor registers itself as a
 * lifecycle observer, so all setup waits for ON_CREATE. There the enabled flag is set once, then
 * recomputed whenever any of three LiveData sources changes, while the second-layer menu alone
 * drives the description.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.R
import com.velnenor.photopro.databinding.FragmentOperationPortControlAreaBottomAreaBinding
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType

/**
 * Portrait bottom area binder
 */
class PortraitBottomAreaViewBinder(
    private val binding: FragmentOperationPortControlAreaBottomAreaBinding
) : LifecycleObserver {
    private val viewLifecycleOwner = binding.lifecycleOwner!!
    private val submenuTransactionModel = binding.submenuTransModel!!
    private val controlViewModel = binding.manualControlVm!!

    init {
        // Setup in onCreate depends on this registration; without it no observers are attached.
        viewLifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Sets the current state up front, so the button is right even before any of the sources
        // emits.
        updateEnabled()

        // The combiner discards its arguments, so this mediator only signals a change;
        // updateEnabled re-reads every value itself.
        LiveDataMediators.nullable(
            controlViewModel.updateCtrlEnableTrigger,
            submenuTransactionModel.secondLayerMenu,
            submenuTransactionModel.fnSubmenu
        ) { _, _, _ -> }.observe(viewLifecycleOwner, Observer { updateEnabled() })

        submenuTransactionModel.secondLayerMenu.observe(viewLifecycleOwner, Observer {
            binding.fnButtonPort.contentDescription =
                if (it == PortSecondLayerMenuType.FN) {
                    binding.fnButtonPort.context.getString(R.string.photopro_strings_fn_button_txt) + " " +
                            binding.fnButtonPort.context.getString(R.string.photopro_strings_accessibility_double_tap_to_close_txt)
                } else {
                    binding.fnButtonPort.context.getString(R.string.photopro_strings_fn_button_txt) + " " +
                            binding.fnButtonPort.context.getString(R.string.photopro_strings_accessibility_double_tap_to_open_txt)
                }
        })
    }

    private fun updateEnabled() {
        // The button is enabled only if controls aren't locked, no second-layer menu other than Fn
        // is open, the Fn submenu is neither EV nor ISO, AF lock isn't on (null counts as off),
        // and no self-timer or capture sequence is running; for example, FN with ISO selected
        // disables it.
        val optionsEnabled = !controlViewModel.isControlLocked &&
                (submenuTransactionModel.secondLayerMenu.value == PortSecondLayerMenuType.NONE ||
                        submenuTransactionModel.secondLayerMenu.value == PortSecondLayerMenuType.FN) &&
                submenuTransactionModel.fnSubmenu.value != FnType.EV &&
                submenuTransactionModel.fnSubmenu.value != FnType.ISO &&
                controlViewModel.autoFocusLock.value?.booleanValue != true &&
                !controlViewModel.isSelfTimer &&
                !controlViewModel.isOnCaptureSequence
        binding.fnButtonPort.isEnabled = optionsEnabled
    }
}

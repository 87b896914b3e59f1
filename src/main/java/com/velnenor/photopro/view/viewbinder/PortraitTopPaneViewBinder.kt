/*
 * Keeps the portrait top pane's menu and mode controls enabled only while none of these hold: the
 * control view model reports a control lock, burst post-processing, a self-timer, a capture
 * sequence, an auto-focus lock or a save in progress, or the disable-control submenu is shown. The
 * binder registers itself with the binding's lifecycle owner when it is built. At ON_CREATE it
 * applies the state once as if the submenu were hidden. It then recomputes the state whenever the
 * combined trigger and submenu LiveData emits.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.velnenor.photopro.databinding.FragmentOperationPortTopPaneBinding
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel

class PortraitTopPaneViewBinder(private val binding: FragmentOperationPortTopPaneBinding) : LifecycleObserver {

    /**
     * The binding must already carry its lifecycle owner and both models before construction, or
     * these !! reads throw.
     */
    private val lifecycleOwner: LifecycleOwner = binding.lifecycleOwner!!
    private val controlViewModel: ManualControlViewModel = binding.manualControlVm!!
    private val submenuTransModel: SubmenuTransactionModel = binding.submenuTransModel!!

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Both flags are built from the same conditions, so the menu and mode controls always share
     * one enabled state; a null LiveData value counts as false.
     */
    private fun updateEnabled(isCtrlMenuDisabled: Boolean) {
        val menuEnabled = !(
                (controlViewModel.isControlLocked()) ||
                        (controlViewModel.isBurstPostProcessing().value == true) ||
                        (controlViewModel.isSelfTimer()) ||
                        (controlViewModel.isOnCaptureSequence()) ||
                        (controlViewModel.autoFocusLock.value?.booleanValue == true) ||
                        (controlViewModel.isSaving.value == true) ||
                        isCtrlMenuDisabled
                )
        binding.menu.isEnabled = menuEnabled
        val modeEnabled = !(
                (controlViewModel.isControlLocked()) ||
                        (controlViewModel.isBurstPostProcessing().value == true) ||
                        (controlViewModel.isSelfTimer()) ||
                        (controlViewModel.isOnCaptureSequence()) ||
                        (controlViewModel.autoFocusLock.value?.booleanValue == true) ||
                        (controlViewModel.isSaving.value == true) ||
                        isCtrlMenuDisabled
                )
        binding.mode.isEnabled = modeEnabled
    }

    @Suppress("FunctionOnlyReturningConstant", "unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        updateEnabled(false)

        // The lambda discards the trigger value and passes on only the submenu flag, and a null
        // flag reaches updateEnabled as false.
        LiveDataMediators.nullable(
            controlViewModel.updateCtrlEnableTrigger,
            submenuTransModel.isDisableControlMenuShown
        ) { _, shown: Boolean? -> shown }
            .observe(lifecycleOwner, Observer {
                updateEnabled(it == true)
            })
    }

}

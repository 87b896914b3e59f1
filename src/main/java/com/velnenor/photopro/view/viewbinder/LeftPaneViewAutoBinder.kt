/*
 * Makes the mode and add-on buttons of the AUTO left pane each open their own dial and clear any
 * Fn item selection. The owner and view models are read from the binding through checkNotNull
 * getters on every access. The binding must therefore carry all of them before construction, since
 * init already reads the owner.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneAutoBinding
import com.velnenor.photopro.view.HapticFeedback
import com.velnenor.photopro.view.viewmodel.AddonViewModel
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.ModeViewModel

/**
 * Binds the mode and add-on buttons of the left pane in AUTO mode.
 */
class LeftPaneViewAutoBinder(private val binding: FragmentBasicOperationLeftPaneAutoBinding) : LifecycleObserver {

    /**
     * A getter rather than a stored value, so each use re-reads the binding and throws if it has
     * been cleared.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = checkNotNull(binding.lifecycleOwner)

    private val modeViewModel: ModeViewModel
        get() = checkNotNull(binding.modeVm)

    private val addonViewModel: AddonViewModel
        get() = checkNotNull(binding.addOnVm)

    private val fnViewModel: FnViewModel
        get() = checkNotNull(binding.fnVm)

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Clearing the Fn selection alongside showing the dial keeps an Fn item from staying
        // selected while the mode dial is open. Only this button gives haptic feedback.
        binding.mode.setOnClickListener {
            HapticFeedback.perform(it, 1)
            modeViewModel.showDial()
            fnViewModel.selectFnItem(FnViewModel.FnItem.None)
        }
        binding.addOn.setOnClickListener {
            addonViewModel.showDial()
            fnViewModel.selectFnItem(FnViewModel.FnItem.None)
        }
    }
}

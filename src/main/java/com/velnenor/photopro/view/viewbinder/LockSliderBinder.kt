/*
 * Connects the right-pane lock slider to the manual-control view model in both directions. User
 * toggles go to the view model, and its isLocked state drives the slider. The slider is enabled
 * only when no control-disabling submenu is shown and there is no capture sequence or self-timer.
 * That check runs once at creation and again each time the combined trigger and submenu source
 * emits. onCreate then rearranges the label and slider with a ConstraintSet for portrait or
 * landscape, padding the slider and packing the label's chain differently in each.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.velnenor.photopro.R
import com.velnenor.photopro.databinding.FragmentOperationRightPaneLockSliderBinding
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel
import com.velnenor.photopro.view.widget.LockSlider

/**
 * Binds the lock slider of the right pane to [ManualControlViewModel].
 */
class LockSliderBinder(
    val binding: FragmentOperationRightPaneLockSliderBinding,
    val isPortrait: Boolean
) : LifecycleObserver {

    private val lifecycleOwner: LifecycleOwner
        get() = checkNotNull(binding.lifecycleOwner)

    /**
     * Unlike lifecycleOwner, both view models are read eagerly at construction, so the binding
     * must already hold them or construction throws.
     */
    private val manualControlVm: ManualControlViewModel = checkNotNull(binding.manualControlVm)

    private val submenuTransModel: SubmenuTransactionModel = checkNotNull(binding.submenuTransModel)

    // disable the lock while a control-disabling menu is shown, capturing or on self-timer
    private fun updateEnabled(isSubMenu: Boolean) {
        val onCaptureSequence = manualControlVm.isOnCaptureSequence()
        val selfTimer = manualControlVm.isSelfTimer()
        setLockEnabled(!isSubMenu && !onCaptureSequence && !selfTimer)
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Sets an initial state before the mediator emits, assuming no submenu is shown.
        updateEnabled(false)
        binding.lock.setOnLockValueListener(object : LockSlider.OnSetLockValueListener {
            override fun onSetLockValue(isChecked: Boolean) {
                manualControlVm.onLockSwitched(isChecked)
            }
        })
        // Keeps the slider in step with the view model's lock state, including changes that do not
        // come from this slider.
        manualControlVm.isLocked.observe(lifecycleOwner) {
            if (it) {
                binding.lock.setLockOn()
            } else {
                binding.lock.setLockOff()
            }
        }
        // The trigger's value is ignored; its emissions only re-run the enable check. A null
        // submenu flag counts as not shown.
        LiveDataMediators.nullable(
            manualControlVm.updateCtrlEnableTrigger,
            submenuTransModel.isDisableControlMenuShown
        ) { _, submenuShown -> submenuShown }.observe(
            lifecycleOwner
        ) { isSubMenu ->
            updateEnabled(isSubMenu == true)
        }

        adjustLayout()
    }

    private fun setLockEnabled(isEnabled: Boolean) {
        binding.lock.isEnabled = isEnabled
        binding.lockLabel.isEnabled = isEnabled
        // Besides isEnabled, the slider is dimmed to 40% opacity when disabled.
        binding.lock.alpha = if (isEnabled) 1.0f else 0.4f
    }

    private fun adjustLayout() {
        // The casts require the root to be a ConstraintLayout and the label's params to be
        // ConstraintLayout.LayoutParams, or they throw.
        val constraintLayout = binding.root as ConstraintLayout
        val roLayoutParams = binding.lockLabel.layoutParams
        val layoutParams = roLayoutParams as ConstraintLayout.LayoutParams
        if (isPortrait) {
            binding.lock.setPadding(
                binding.root.context.resources.getDimensionPixelSize(
                    R.dimen.photopro_lock_slider_icon_padding_start
                ),
                binding.root.context.resources.getDimensionPixelSize(
                    R.dimen.photopro_lock_slider_icon_padding_top
                ),
                binding.root.context.resources.getDimensionPixelSize(
                    R.dimen.photopro_lock_slider_icon_padding_end
                ),
                0
            )
            layoutParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
        } else {
            binding.lock.setPadding(
                binding.root.context.resources.getDimensionPixelSize(
                    R.dimen.photopro_lock_slider_icon_padding_start
                ),
                0,
                binding.root.context.resources.getDimensionPixelSize(
                    R.dimen.photopro_lock_slider_icon_padding_end
                ),
                0
            )
            layoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
        }
        // The chain style is written back through layoutParams before the ConstraintSet clones the
        // layout, so the clone picks it up.
        binding.lockLabel.layoutParams = layoutParams
        val constraintSet = ConstraintSet()
        // Cloning copies the current constraints, so only the connections made below change when
        // applyTo runs.
        constraintSet.clone(constraintLayout)

        if (isPortrait) {
            connectWhenPortrait(constraintSet)
        } else {
            connectWhenHorizon(constraintSet)
        }

        constraintSet.applyTo(constraintLayout)
    }

    /**
     * The label is pinned over the slider's start, end and top.
     */
    private fun connectWhenPortrait(constraintSet: ConstraintSet) {
        constraintSet.connect(R.id.lock_label, ConstraintSet.START, R.id.lock, ConstraintSet.START)
        constraintSet.connect(R.id.lock_label, ConstraintSet.END, R.id.lock, ConstraintSet.END)
        constraintSet.connect(R.id.lock_label, ConstraintSet.TOP, R.id.lock, ConstraintSet.TOP)
    }

    /**
     * Both views are centred vertically in the parent, with the label at the parent's end and the
     * slider ending at the label's start, each with its own end margin.
     */
    private fun connectWhenHorizon(constraintSet: ConstraintSet) {
        val parentId: Int = ConstraintSet.PARENT_ID
        constraintSet.connect(R.id.lock_label, ConstraintSet.TOP, parentId, ConstraintSet.TOP)
        constraintSet.connect(R.id.lock_label, ConstraintSet.BOTTOM, parentId, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.lock_label, ConstraintSet.END, parentId, ConstraintSet.END)
        constraintSet.setMargin(
            R.id.lock_label,
            ConstraintSet.END,
            binding.root.context.applicationContext.resources.getDimensionPixelSize(
                R.dimen.photopro_lock_label_margin_end
            )
        )

        constraintSet.connect(R.id.lock, ConstraintSet.TOP, parentId, ConstraintSet.TOP)
        constraintSet.connect(R.id.lock, ConstraintSet.BOTTOM, parentId, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.lock, ConstraintSet.END, R.id.lock_label, ConstraintSet.START)
        constraintSet.setMargin(
            R.id.lock,
            ConstraintSet.END,
            binding.root.context.applicationContext.resources.getDimensionPixelSize(
                R.dimen.photopro_lock_margin_end
            )
        )
    }
}

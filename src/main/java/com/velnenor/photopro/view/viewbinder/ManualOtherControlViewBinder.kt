/*
 * Binds the right-pane control area: it wires the MF and lock slider sub-bindings, keeps the
 * orientation-lock button's state and accessibility text in step with the view model, and toggles
 * the stored orientation-lock setting on click. The binder registers itself as a lifecycle
 * observer during construction, so all setup runs on the ON_CREATE event of the binding's
 * lifecycle owner. The button's enabled state is recomputed whenever the mediator over the enable
 * trigger and the disable-control-menu flag emits.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.OrientationLock
import com.velnenor.photopro.databinding.FragmentOperationRightPaneOtherControlAreaBinding
import com.velnenor.photopro.idd.event.IddPhotoEvent
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel

class ManualOtherControlViewBinder(
        private val binding: FragmentOperationRightPaneOtherControlAreaBinding,
        private val isPortrait: Boolean
) : LifecycleObserver {
    /**
     * The binding must already carry a lifecycle owner, a manual control view model and a submenu
     * transaction model before construction, because each !! throws if any of them is null.
     */
    private val viewLifecycleOwner: LifecycleOwner = binding.lifecycleOwner!!
    private val controlViewModel: ManualControlViewModel = binding.manualControlVm!!
    private val submenuTransactionModel: SubmenuTransactionModel = binding.submenuTransModel!!

    init {
        viewLifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * The button is enabled only when all four blockers are false: for example, locked = false
     * with the menu shown gives a disabled button.
     */
    private fun updateEnabled(disableControlMenuShown: Boolean) {
        val locked = controlViewModel.isControlLocked
        val isSelfTimer = controlViewModel.isSelfTimer
        val onCaptureSequence = controlViewModel.isOnCaptureSequence
        val isEnabled = !locked && !disableControlMenuShown && !isSelfTimer && !onCaptureSequence
        binding.orientationLock.isEnabled = isEnabled
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Passing false treats the menu as hidden, so the button reflects the view model flags
        // before the mediator first emits.
        updateEnabled(false)
        //Setup AF/MF Control.
        val mfSlider = binding.mfSliderPort
        // Each sub-binding gets the same owner and models before its binder is built, so both
        // sliders observe the same state as this pane.
        mfSlider.lifecycleOwner = viewLifecycleOwner
        mfSlider.manualControlVm = controlViewModel
        mfSlider.submenuTransModel = submenuTransactionModel
        MfSliderBinder(mfSlider)

        val lockSlider = binding.lockSliderPort
        lockSlider.lifecycleOwner = viewLifecycleOwner
        lockSlider.manualControlVm = controlViewModel
        lockSlider.submenuTransModel = submenuTransactionModel
        LockSliderBinder(lockSlider, isPortrait)

        // Activation and the spoken description change together, so the accessibility text always
        // names the current lock state and the action a double tap will take.
        val orientationLocked = controlViewModel.isOrientationLocked
        orientationLocked.observe(viewLifecycleOwner, Observer { isOrientationLocked ->
            binding.orientationLock.apply {
                isActivated = isOrientationLocked
                val context = getContext()
                val info = when {
                    isOrientationLocked -> {
                        context.getString(R.string.photopro_strings_accessibility_screen_rotation_locked_txt) +
                                " " +
                                context.getString(R.string.photopro_strings_accessibility_screen_rotation_double_tap_to_unlock_txt)
                    }
                    else -> {
                        context.getString(R.string.photopro_strings_accessibility_screen_rotation_enabled_txt) +
                                " " +
                                context.getString(R.string.photopro_strings_accessibility_screen_rotation_double_tap_to_lock_txt)
                    }
                }
                contentDescription = info
            }
        })
        binding.orientationLock.setOnClickListener {
            val instance = CameraProSetting.getInstance()
            val beforeSetting = instance.get(CommonSettings.ORIENTATION_LOCK) as OrientationLock
            val afterSetting: OrientationLock
            // Any locked value unlocks, but unlocking always leads to LOCK_PORTRAIT, whatever the
            // value of isPortrait.
            if (beforeSetting.isLocked) { // Unlock
                afterSetting = OrientationLock.LOCK_OFF
                IddPhotoEvent.Context.rotatelock = PhotoPro.PhotoProCommon.OnOff.OFF
            } else { // Lock.
                afterSetting = OrientationLock.LOCK_PORTRAIT
                IddPhotoEvent.Context.rotatelock = PhotoPro.PhotoProCommon.OnOff.ON
            }
            // The new setting is stored first, and the event then reports both the old and the new
            // value.
            instance.set(CommonSettings.ORIENTATION_LOCK, afterSetting)
            IddSettingEvent()
                    .changeLocation(IddUserControl.STANDBY)
                    .setting(CommonSettings.ORIENTATION_LOCK, beforeSetting, afterSetting)
                    .send()
            // The environment records the state after the toggle, so it matches the newly stored
            // setting.
            IddPhotoEvent.Context.getEnv().setRotateLock(afterSetting.isLocked)
        }
        // The combining lambda ignores the trigger's value, so the mediator always emits the menu
        // flag, while a trigger emission can still cause the enabled state to be recomputed.
        val mediator = LiveDataMediators.nullable(
                controlViewModel.updateCtrlEnableTrigger,
                submenuTransactionModel.isDisableControlMenuShown) { _, visible -> visible }

        mediator.observe(viewLifecycleOwner, Observer {
            // A null value counts as the menu not being shown.
            updateEnabled(it == true)
        })
    }
}

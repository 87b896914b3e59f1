/*
 * Connects the manual-focus overlay, made of a seek bar and far and near press buttons, to the
 * focus distance held by ManualControlViewModel, and maps that distance back onto the slider.
 * Setup runs once, when the owning lifecycle reaches ON_CREATE, because the constructor registers
 * this binder as an observer. Holding a button starts a FocusMovingController adjustment toward
 * the slider's max or min, and each callback from it moves the slider and sends the new distance
 * to the view model. Touch listeners that return true let the control in use block the others, and
 * the enabled state follows the lock, self-timer, capture and menu conditions.
 */
package com.velnenor.photopro.view.viewbinder

import android.widget.SeekBar
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.configuration.parameters.FocusDistance
import com.velnenor.photopro.databinding.FragmentOperationOverlayMfSliderBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.view.HapticFeedback
import com.velnenor.photopro.view.focus.FocusMovingController
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel
import com.velnenor.photopro.view.widget.PressButton

class MfSliderBinder(val binding: FragmentOperationOverlayMfSliderBinding) : LifecycleObserver {

    /**
     * Both binding variables must be set before construction, or `!!` throws here.
     */
    private val manualControlVm: ManualControlViewModel = binding.manualControlVm!!
    private val submenuTransModel: SubmenuTransactionModel = binding.submenuTransModel!!

    /**
     * Set only by the remote key handler, so a second key-down is ignored until the matching
     * key-up.
     */
    private var isRemoconKeyDown = false

    private val focusMovingController = FocusMovingController()

    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    init {
        // Adding the observer delivers ON_CREATE to onCreate, and it does so right away if the
        // owner is already created.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * additionalCondition is true while the disable-control menu is shown. The controls then stay
     * enabled only if focus magnification is on. Example: menu shown and magnification off gives
     * disabled.
     */
    private fun updateEnabled(additionalCondition: Boolean) {
        val isSelftimer = manualControlVm.isSelfTimer
        val isOnCaptureSequence = manualControlVm.isOnCaptureSequence
        val isHwKeyControlLocked = manualControlVm.isControlLocked
        val isFocusMagnificationOn = manualControlVm.focusMagnification.value?.booleanValue ?: false

        val isEnabled = !isHwKeyControlLocked &&
                         (!additionalCondition || isFocusMagnificationOn) &&
                         !isSelftimer &&
                         !isOnCaptureSequence

        setMfSliderEnabled(isEnabled)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        updateEnabled(false)

        binding.mfSliderSeekBar.run {
            // Progress runs from 0 to stepSize and is turned into a distance for the current
            // camera.
            max = FocusDistance.stepSize
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only drags are forwarded. Progress set in code, by the focusDistance
                    // observer or onFocusMoved, arrives with fromUser false, so it does not feed
                    // back into the view model.
                    if (fromUser) {
                        val currentCameraId = CameraProSetting.getInstance().currentCameraId
                        val focusDistance = FocusDistance.calculateFocusDistance(currentCameraId, progress.toFloat())
                        manualControlVm.changeFocusDistance(focusDistance)
                    }
                }

                // Block touches on the far/near buttons while the slider is dragged.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    binding.mfSliderFar.setOnTouchListener { _, _ -> true }
                    binding.mfSliderNear.setOnTouchListener { _, _ -> true }
                }

                // Listeners that return false let the buttons handle touches normally again.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    binding.mfSliderFar.setOnTouchListener { _, _ -> false }
                    binding.mfSliderNear.setOnTouchListener { _, _ -> false }
                }
            })
        }

        // While one button is pressed, the slider and the other button ignore touches.
        binding.mfSliderFar.setOnPressButtonEventListener { v, pressed ->
            binding.mfSliderSeekBar.setOnTouchListener { _, _ -> pressed }
            binding.mfSliderNear.setOnTouchListener { _, _ -> pressed }
            // pressed is true on press, which blocks the others, and false on release, which frees
            // them.
            performMfButtonClicked(v, pressed)
        }
        binding.mfSliderNear.setOnPressButtonEventListener { v, pressed ->
            binding.mfSliderSeekBar.setOnTouchListener { _, _ -> pressed }
            binding.mfSliderFar.setOnTouchListener { _, _ -> pressed }
            performMfButtonClicked(v, pressed)
        }

        manualControlVm.focusDistance.observe(lifecycleOwner) { focusDistance: Float ->
            val currentCameraId = CameraProSetting.getInstance().currentCameraId
            binding.mfSliderSeekBar.progress = FocusDistance.calculateFocusStep(currentCameraId, focusDistance)
        }

        // Every firing of the trigger re-evaluates enablement with the latest menu flag. A null
        // flag counts as not shown.
        val isDisableMenuOpen = LiveDataMediators.nullable(manualControlVm.updateCtrlEnableTrigger,
                submenuTransModel.isDisableControlMenuShown) { _, isDisableMenuOpen -> isDisableMenuOpen }
        isDisableMenuOpen.observe(lifecycleOwner) { isDisableMenuOpen: Boolean? -> updateEnabled(isDisableMenuOpen == true) }

        manualControlVm.onFocusChangedByRemoconEvent.observe(lifecycleOwner) { event: ManualControlViewModel.FocusAdjustAction ->
            val button: PressButton = if (event.isPlusKey) binding.mfSliderFar else binding.mfSliderNear

            if (event.isKeyDown) {
                // A repeated key-down is dropped while a remote key or this button is already
                // held.
                if (isRemoconKeyDown || button.isPressed) return@observe
                isRemoconKeyDown = true
                button.isPressed = true
                // Finger touches on both buttons are blocked while the remote key holds one of
                // them.
                binding.mfSliderFar.setOnTouchListener { _, _ -> true }
                binding.mfSliderNear.setOnTouchListener { _, _ -> true }
            } else {
                // A key-up with no matching held key is ignored.
                if (!isRemoconKeyDown || !button.isPressed) return@observe
                isRemoconKeyDown = false
                button.isPressed = false
                binding.mfSliderFar.setOnTouchListener { _, _ -> false }
                binding.mfSliderNear.setOnTouchListener { _, _ -> false }
            }
        }
    }

    private val focusMovingControlListener = object : FocusMovingController.FocusMovingControlListener {
        override fun onFocusMoved(progressPosition: Float) {
            // The seek bar gets a truncated int, while the full float is used for the distance.
            binding.mfSliderSeekBar.progress = progressPosition.toInt()
            val currentCameraId = CameraProSetting.getInstance().currentCameraId
            val focusDistance = FocusDistance.calculateFocusDistance(currentCameraId, progressPosition)
            manualControlVm.changeFocusDistance(focusDistance)
        }
    }

    private fun setMfSliderEnabled(isEnabled: Boolean) {
        binding.mfSliderSeekBar.isEnabled = isEnabled
        binding.mfSliderFar.isEnabled = isEnabled
        binding.mfSliderNear.isEnabled = isEnabled
    }

    private fun performMfButtonClicked(v: View, pressed: Boolean) {
        // The haptic pulse fires on both press and release.
        HapticFeedback.perform(v, 4)

        val currentDistance = binding.mfSliderSeekBar.progress.toFloat()
        val targetDistance: Float
        // Far aims at the slider maximum, and near aims at its minimum.
        targetDistance = if (v == binding.mfSliderFar) {
            binding.mfSliderSeekBar.max.toFloat()
        } else {
            binding.mfSliderSeekBar.min.toFloat()
        }

        if (pressed) {
            focusMovingController.startMicroAdjustment(currentDistance, targetDistance, focusMovingControlListener)
        } else {
            // Release stops the movement at whatever position it has reached.
            focusMovingController.cancel()
        }
    }
}

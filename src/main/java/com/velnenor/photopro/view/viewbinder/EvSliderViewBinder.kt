/*
 * Binds an exposure-value seek bar to the EV camera setting, registering with the lifecycle so
 * that setup runs on ON_CREATE. The slider range is centred on zero, and each progress maps to an
 * index into the EV option array. Every progress change writes that option through the view model
 * and refreshes the arrow visibility. Each drag and each arrow tap sends one setting event
 * carrying the EV before and after, tagged as function-menu or first-dial input according to isFn.
 * A wider touch area forwards its touches to the slider, and an accessibility delegate announces
 * the current option's text.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.HapticFeedbackConstants
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.Ev
import com.velnenor.photopro.databinding.FragmentOperationViewSliderBinding
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.view.HapticFeedback
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.widget.CameraStatusBarPresenter

class EvSliderViewBinder(
    private val binding: FragmentOperationViewSliderBinding,
    lifecycleOwner: LifecycleOwner,
    private val manualControlVm: ManualControlViewModel,
    private val isFn: Boolean,
) : LifecycleObserver {

    /**
     * Used by the accessibility delegate to turn option text ids into strings.
     */
    private val context = binding.root.context

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        setupEvSettingsMenu(isFn)
    }

    private fun setupEvSettingsMenu(isFn: Boolean) {
        val cameraProSetting = CameraProSetting.getInstance()
        // Captured by the listener below; it holds the EV at the start of a drag so that the stop
        // event can report before and after.
        var evBeforeStartTracking: Ev
        binding.title.setText(R.string.photopro_strings_exposure_value_txt)

        val slider = binding.slider
        val arrowLeftButton = binding.arrowLeftButton
        val arrowLeftIcon = binding.arrowLeftIcon
        val arrowRightButton = binding.arrowRightButton
        val arrowRightIcon = binding.arrowRightIcon
        val sliderTouchArea = binding.sliderTouchArea

        val evOptions = cameraProSetting.getOptions(CameraSettings.EV) as Array<Ev>
        slider.isEnabled = true
        // With 13 options, integer division gives max 6 and min -6, so progress -6..6 maps to
        // indices 0..12 through index = 6 + progress.
        slider.max = evOptions.size / 2
        slider.min = -evOptions.size / 2
        evBeforeStartTracking = CameraProSetting.getInstance().get(CameraSettings.EV)
        // The slider is centred on zero, so the option index is shifted by half the option count
        slider.progress = evOptions.indexOf(evBeforeStartTracking) - evOptions.size / 2

        // These are set here because the listener is attached afterwards and never sees the
        // initial progress.
        arrowLeftButton.visibility = if (slider.progress > slider.min) View.VISIBLE else View.INVISIBLE
        arrowLeftIcon.visibility = if (slider.progress > slider.min) View.VISIBLE else View.INVISIBLE
        arrowRightButton.visibility = if (slider.progress < slider.max) View.VISIBLE else View.INVISIBLE
        arrowRightIcon.visibility = if (slider.progress < slider.max) View.VISIBLE else View.INVISIBLE

        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                HapticFeedback.perform(binding.root, HapticFeedbackConstants.CLOCK_TICK)
                // This runs for drags, arrow taps and any other progress assignment, so the
                // setting follows the slider in every case.
                manualControlVm.setSetting(CameraSettings.EV, evOptions[evOptions.size / 2 + progress])
                arrowLeftButton.visibility = if (progress > seekBar.min) View.VISIBLE else View.INVISIBLE
                arrowLeftIcon.visibility = if (progress > seekBar.min) View.VISIBLE else View.INVISIBLE
                arrowRightButton.visibility = if (progress < seekBar.max) View.VISIBLE else View.INVISIBLE
                arrowRightIcon.visibility = if (progress < seekBar.max) View.VISIBLE else View.INVISIBLE
                // Programmatic changes arrive with fromUser false, which is why the arrow handlers
                // call onStartAdjustingDial themselves.
                if (fromUser) {
                    manualControlVm.onStartAdjustingDial(CameraStatusBarPresenter.FooterTextType.EV)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // The snapshot is overwritten at each new drag, so each event covers only one
                // gesture.
                evBeforeStartTracking = cameraProSetting.get(CameraSettings.EV)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // One event per gesture; the intermediate values written during a drag are not
                // logged one by one.
                val valueAfter = cameraProSetting.get(CameraSettings.EV)
                IddSettingEvent().changeLocation(if (isFn) IddUserControl.FUNCTION else IddUserControl.DIAL_1)
                    .setting(CameraSettings.EV, evBeforeStartTracking, valueAfter)
                    .send()
            }
        })

        slider.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                v: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // rangeInfo.current is the slider progress, which is shifted by half the option
                // count back to an array index, as in onProgressChanged.
                info.stateDescription =
                    context.getString(evOptions[info.rangeInfo.current.toInt() + evOptions.size / 2].textId)
            }
        }

        arrowLeftButton.setOnClickListener {
            val before = cameraProSetting.get(CameraSettings.EV)
            HapticFeedback.perform(slider, HapticFeedbackConstants.CLOCK_TICK)
            // Assigning progress runs onProgressChanged right away, which passes the new EV to the
            // view model before after is read below.
            slider.progress = slider.progress - 1
            manualControlVm.onStartAdjustingDial(CameraStatusBarPresenter.FooterTextType.EV)
            val after = cameraProSetting.get(CameraSettings.EV)
            IddSettingEvent().changeLocation(if (isFn) IddUserControl.FUNCTION else IddUserControl.DIAL_1)
                .setting(CameraSettings.EV, before, after)
                .send()
        }

        arrowRightButton.setOnClickListener {
            val before = cameraProSetting.get(CameraSettings.EV)
            HapticFeedback.perform(slider, HapticFeedbackConstants.CLOCK_TICK)
            // Same as the left arrow, but with a step of +1.
            slider.progress = slider.progress + 1
            manualControlVm.onStartAdjustingDial(CameraStatusBarPresenter.FooterTextType.EV)
            val after = cameraProSetting.get(CameraSettings.EV)
            IddSettingEvent().changeLocation(if (isFn) IddUserControl.FUNCTION else IddUserControl.DIAL_1)
                .setting(CameraSettings.EV, before, after)
                .send()
        }

        // The touch counts as consumed only when the slider handled it, and the event keeps the
        // touch area's coordinates.
        sliderTouchArea.setOnTouchListener { _, event ->
            slider.dispatchTouchEvent(event)
        }
    }
}

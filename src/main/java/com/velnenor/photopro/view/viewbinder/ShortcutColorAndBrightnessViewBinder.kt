/*
 * Binds the color (amber-blue) and brightness shortcut sliders to FnViewModel, multiplying each
 * setting by ten to get an integer slider position. When the camera changes, each slider's range
 * is reset from that camera's capability. Selecting the panel's Fn item reloads the positions from
 * the stored settings, and the reset button turns semi-auto off and then reloads them the same
 * way. User drags send the values, divided back down, to the view model. Each finished gesture
 * sends a setting event holding the start and end positions as percentages of the slider range.
 */
package com.velnenor.photopro.view.viewbinder

import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.configuration.parameters.SemiAutoMode
import com.velnenor.photopro.databinding.FragmentBasicOperationViewColorAndBrightnessBinding
import com.velnenor.photopro.idd.event.IddResetCbEvent
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddAmberBlue
import com.velnenor.photopro.idd.value.IddBrightness
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.viewmodel.FnViewModel
import kotlin.math.roundToInt

class ShortcutColorAndBrightnessViewBinder(private val binding: FragmentBasicOperationViewColorAndBrightnessBinding) :
    LifecycleObserver {

    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    private val fnViewModel: FnViewModel
        get() = binding.fnVm!!

    private val settings: CameraProSetting
        get() = CameraProSetting.getInstance()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fnViewModel.selectedFnItem.observe(lifecycleOwner, Observer {
            if (it == FnViewModel.FnItem.ColorAndBrightness) {
                // Amber-blue is fractional, so it is truncated after scaling; brightness is an
                // integer and scales exactly.
                binding.color.progress = (settings.get(CameraSettings.AMBER_BLUE) * PROGRESS_INTERPOLATOR).toInt()
                binding.brightness.progress = settings.get(CameraSettings.BRIGHTNESS) * PROGRESS_INTERPOLATOR
            }
        })
        fnViewModel.cameraId.observe(lifecycleOwner, Observer {
            val capability = PlatformCapability.getCameraCapability(it)
            // Cameras with float support give fractional amber-blue limits, so a limit of 1.5
            // becomes position 15 after truncation toward zero. Other cameras give integer limits,
            // which are scaled directly.
            if (PlatformCapability.isAwbAbGmCompensationFloatSupported(it)) {
                binding.color.min = (capability.MIN_AWB_AB_FLOAT.get() * PROGRESS_INTERPOLATOR).toInt()
                binding.color.max = (capability.MAX_AWB_AB_FLOAT.get() * PROGRESS_INTERPOLATOR).toInt()
            } else {
                binding.color.min = capability.MIN_AWB_AB.get() * PROGRESS_INTERPOLATOR
                binding.color.max = capability.MAX_AWB_AB.get() * PROGRESS_INTERPOLATOR
            }
            binding.brightness.min = capability.EV_MIN.get() * PROGRESS_INTERPOLATOR
            binding.brightness.max = capability.EV_MAX.get() * PROGRESS_INTERPOLATOR
        })
        binding.reset.setOnClickListener {
            // The positions are reloaded after semi-auto is turned off. Because they are set in
            // code, they are not written back, since onProgressChanged ignores non-user changes.
            fnViewModel.setSemiAutoMode(SemiAutoMode.OFF)
            binding.color.progress = (settings.get(CameraSettings.AMBER_BLUE) * PROGRESS_INTERPOLATOR).toInt()
            binding.brightness.progress = settings.get(CameraSettings.BRIGHTNESS) * PROGRESS_INTERPOLATOR
            IddResetCbEvent().send()
        }
        binding.color.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            var initColor = 0.0f

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // The division is done in floats, so position 3 gives 0.3 rather than 0.
                    var color = progress.toFloat() / PROGRESS_INTERPOLATOR
                    // Avoid change to 0 even though user changed position.
                    if (progress > 0 && color == 0.0f) {
                        color = 1.0f
                    } else if (progress < 0 && color == 0.0f) {
                        color = -1.0f
                    }
                    fnViewModel.setAmberBlue(color)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // This is the start position as a percentage of the range: with min -20, max 20
                // and progress 0, it is 20 / 40 * 100 = 50.
                initColor = ((seekBar.progress - seekBar.min).toFloat()
                        / (seekBar.max - seekBar.min).toFloat() * PROGRESS_MAX)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val targetColor: Float = ((seekBar.progress - seekBar.min).toFloat()
                        / (seekBar.max - seekBar.min).toFloat() * PROGRESS_MAX)
                // The event reports percentages of the slider range, not amber-blue values.
                IddSettingEvent().changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.AMBER_BLUE, IddAmberBlue(initColor), IddAmberBlue(targetColor))
                    .send()
            }
        })
        binding.brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            var initBrightness = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // The value is rounded to the nearest step: position 14 gives 1.4, which
                    // rounds to 1. Position 4 gives 0.4, which rounds to 0, and the check below
                    // raises it to 1 so that any move off centre changes the brightness.
                    var brightness = ((progress.toFloat() / PROGRESS_INTERPOLATOR).roundToInt())
                    // Avoid change to 0 even though user changed position.
                    if (progress > 0 && brightness == 0) {
                        brightness = 1
                    } else if (progress < 0 && brightness == 0) {
                        brightness = -1
                    }
                    fnViewModel.setBrightness(brightness)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // This is the same percentage as for color, but truncated toward zero, so 33.3 is
                // recorded as 33.
                initBrightness = ((seekBar.progress - seekBar.min).toFloat()
                        / (seekBar.max - seekBar.min).toFloat() * PROGRESS_MAX).toInt()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val targetBrightness =
                    ((seekBar.progress - seekBar.min).toFloat() / (seekBar.max - seekBar.min).toFloat() * PROGRESS_MAX).toInt()
                IddSettingEvent().changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.BRIGHTNESS, IddBrightness(initBrightness), IddBrightness(targetBrightness))
                    .send()
            }
        })
    }

    companion object {
        /**
         * Event values are scaled to the range 0 to PROGRESS_MAX. Slider positions are setting
         * values times PROGRESS_INTERPOLATOR, so brightness 2 sits at position 20.
         */
        private const val PROGRESS_MAX = 100
        private const val PROGRESS_INTERPOLATOR = 10
    }
}

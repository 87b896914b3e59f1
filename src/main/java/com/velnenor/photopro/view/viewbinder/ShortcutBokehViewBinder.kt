/*
 * Connects the bokeh shortcut panel's off button and strength slider to FnViewModel, and records
 * each slider gesture as a setting event. The binder adds itself to the lifecycle when it is
 * built, and it wires every observer and listener once, on ON_CREATE. Selecting the bokeh Fn item
 * loads the stored strength and switches bokeh on. The off button switches bokeh off and closes
 * the panel the next time LensViewModel's bokeh value emits.
 */
package com.velnenor.photopro.view.viewbinder

import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.configuration.parameters.Bokeh
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.databinding.FragmentBasicOperationViewBokehBinding
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddBokehStrength
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.LensViewModel

class ShortcutBokehViewBinder(private val binding: FragmentBasicOperationViewBokehBinding) : LifecycleObserver {

    /**
     * These getters read the binding on every access and throw if the value is unset. init uses
     * this one while the object is being built, so the binding must already have its lifecycle
     * owner when the binder is created.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    private val fnViewModel: FnViewModel
        get() = binding.fnVm!!

    private val lensViewModel: LensViewModel
        get() = binding.lensVm!!

    private val settings: CameraProSetting
        get() = CameraProSetting.getInstance()

    /**
     * Only the off button sets this flag, so the lens bokeh observer closes the panel after that
     * click and not after any other bokeh change.
     */
    private var isBokehOffClicked = false

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fnViewModel.selectedFnItem.observe(lifecycleOwner, Observer {
            if (it == FnViewModel.FnItem.Bokeh) {
                binding.strength.progress = settings.get(CameraSettings.BOKEH_STRENGTH)
                if (fnViewModel.bokeh.value == Bokeh.OFF) {
                    if (PlatformCapability.isBokehBurstSupported(settings.currentCameraId)) {
                        val mode = settings.get(CameraSettings.DRIVE_MODE)
                        // && binds tighter than ||, so the hint shows for any HDR burst, or for a
                        // burst mode whose frame rate is not supported for bokeh burst.
                        if (mode.burstType == DriveMode.BurstType.HDR || mode.isBurstMode && !PlatformCapability.isBurstFpsSupported(settings.currentCameraId,
                                DriveMode.BurstType.BOKEH, DriveMode.getBurstFps(mode, settings.currentCameraId))) {
                            fnViewModel._hintEvent.value = HintTextTimedOutMessage(HintTextTimedOutMessage.MessageType.CHANGE_TO_CONTINUOUS_LO_SHOOTING)
                        }
                    }
                    // Bokeh is switched on only if it was off when the item was selected. The hint
                    // above is only a warning and does not change the drive mode here.
                    fnViewModel.setBokeh(Bokeh.ON)

                }
            }
        })
        binding.bokehOff.setOnClickListener {
            fnViewModel.setBokeh(Bokeh.OFF)
            isBokehOffClicked = true
        }
        lensViewModel.bokeh.observe(lifecycleOwner, Observer {
            if (isBokehOffClicked) {
                isBokehOffClicked = false
                fnViewModel.selectFnItem(FnViewModel.FnItem.None)
            }
        })
        binding.strength.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            var initStrength = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are written back, so setting the progress in code when the item
                // is selected does not call setBokehStrength.
                if (fromUser) fnViewModel.setBokehStrength(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                initStrength = seekBar.progress
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                IddSettingEvent()
                    .changeLocation(IddUserControl.SHORTCUT)
                    .setting(
                        CameraSettings.BOKEH,
                        IddBokehStrength(initStrength),
                        IddBokehStrength(seekBar.progress)
                    )
                    .send()
            }
        })
    }
}

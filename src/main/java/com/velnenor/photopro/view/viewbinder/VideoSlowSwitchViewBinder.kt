/*
 * Binds the video/slow-motion toggle widget to its view models once the lifecycle owner reaches
 * ON_CREATE. A tap on the widget does not change the mode directly: it posts to switchModeEvent.
 * The observer of that event hides the Fn menu, animates the widget and sets the capturing mode on
 * ModeViewModel. The capturing-mode observer then brings the widget's state and accessibility text
 * in line with that mode. Start and finish callbacks from the widget keep isModeSwitching on the
 * shared VideoSlowSwitchViewModel true while a switch is running.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged

import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.databinding.FragmentBasicOperationVideoSlowSwitchBinding
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.ModeViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel
import com.velnenor.photopro.view.viewmodel.VideoSlowSwitchViewModel
import com.velnenor.photopro.view.widget.VideoSlowSwitch

/**
 * VideoSlowSwitch view binder
 *
 * maintain parameters and data binding of [VideoSlowSwitch], keep [VideoSlowSwitch] UI display based on
 * current capturing mode and accept user action
 *
 */
class VideoSlowSwitchViewBinder(private val binding: FragmentBasicOperationVideoSlowSwitchBinding) :
    LifecycleObserver {


    /**
     * Each getter reads the binding on every access and throws if the variable is unset, so the
     * binding must have its lifecycle owner and all four view models set before this binder is
     * constructed.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    private val modeViewModel: ModeViewModel
        get() = binding.modeVm!!

    private val activityViewModel: PhotoProActivityViewModel
        get() = binding.activityVm!!

    private val videoSlowSwitchViewModel: VideoSlowSwitchViewModel
        get() = binding.videoSlowSwitchVm!!

    private val fnViewModel: FnViewModel
        get() = binding.fnVm!!

    init {
        // Because the init block registers the binder, onCreate runs when the owner reaches
        // ON_CREATE, or immediately if the owner is already past it.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        binding.videoSlowSwitch.apply {
            // A request only posts Unit to switchModeEvent; the mode change itself happens in the
            // switchModeEvent observer below.
            setRequestModeSwitchListener { videoSlowSwitchViewModel.switchModeEvent.value = Unit }
            setStartModeSwitchListener { videoSlowSwitchViewModel.isModeSwitching = true }
            setFinishModeSwitchListener { videoSlowSwitchViewModel.isModeSwitching = false }
        }

        // distinctUntilChanged skips repeated values of the same mode. Modes other than slow
        // motion or VIDEO leave the widget's state and description unchanged.
        videoSlowSwitchViewModel.capturingMode.distinctUntilChanged().observe(lifecycleOwner, Observer {
            binding.videoSlowSwitch.apply {
                if (it.isSlowMotion()) {
                    contentDescription = context.getString(R.string.photopro_strings_accessibility_slow_motion_txt)
                    setMode(true)
                } else if (it == CapturingMode.VIDEO) {
                    contentDescription = context.getString(R.string.photopro_strings_video_mode_switch_video_txt)
                    setMode(false)
                }
            }
        })

        activityViewModel.orientation.observe(lifecycleOwner, Observer { orientation ->
            videoSlowSwitchViewModel.onOrientationChanged(orientation)

            binding.videoSlowSwitch.apply {
                if (orientation.isPortrait) {
                    // Portrait maps to 0 degrees and any other orientation maps to 90 degrees.
                    setOrientation(0.0f)
                } else {
                    setOrientation(90.0f)
                }
            }
        })

        videoSlowSwitchViewModel.switchModeEvent.observe(lifecycleOwner, Observer {
            fnViewModel.selectFnItem(FnViewModel.FnItem.None) // hide Fn
            // Requires capturingMode to hold a value, because !! throws otherwise. The widget
            // animation starts before the mode is set on ModeViewModel, and modes other than slow
            // motion or VIDEO are ignored.
            if (videoSlowSwitchViewModel.capturingMode.value!!.isSlowMotion()) {
                binding.videoSlowSwitch.switchMode(false)
                modeViewModel.setCapturingMode(CapturingMode.VIDEO)
            } else if (videoSlowSwitchViewModel.capturingMode.value == CapturingMode.VIDEO) {
                binding.videoSlowSwitch.switchMode(true)
                modeViewModel.setCapturingMode(CapturingMode.SLOW_MOTION)
            }
        })

        videoSlowSwitchViewModel.cameraEvent.observe(lifecycleOwner, Observer {
            binding.videoSlowSwitch.setCameraEvent(it)
        })
    }
}

/*
 * Drives the portrait second dial area. It shows or hides the whole area by submenu layer and
 * hands the AF/AEL sub-binding to its own binder. It also sets the enabled state of the lens and
 * Disp buttons, forwards Disp clicks to the view model and renders the lens focal-length label. As
 * with the other binders, the binding must already hold a lifecycle owner and the three view
 * models, and the constructor's observer registration defers all wiring to ON_CREATE.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.databinding.FragmentOperationPortControlAreaSecondDialBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.util.capability.CameraSensorInfo
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType.EV
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType.ISO
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortModeSubmenuLayer.STANDBY
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortModeSubmenuLayer.THIRD_LAYER

/**
 * Binds the second dial area of the portrait control area.
 */
class PortraitSecondDialViewBinder(
    private val binding: FragmentOperationPortControlAreaSecondDialBinding
) : LifecycleObserver {
    private val viewLifecycleOwner = binding.lifecycleOwner!!
    private val controlViewModel = binding.manualControlVm!!
    private val submenuTransactionModel = binding.submenuTransModel!!
    private val lensViewModel = binding.lensVm!!

    init {
        viewLifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        LiveDataMediators.notNulls(
            submenuTransactionModel.menuLayer,
            submenuTransactionModel.fnSubmenu
        ) { menuLayer, fnMenu -> menuLayer to fnMenu }.observe(
            viewLifecycleOwner,
            Observer { (menuLayer, fnMenu) ->
                if (menuLayer == STANDBY ||
                    (menuLayer == THIRD_LAYER
                            && (fnMenu == ISO || fnMenu == EV))
                ) {
                    binding.root.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the area's layout space while hidden.
                    binding.root.visibility = View.INVISIBLE
                }
            })

        // The nested binding gets the owner and view models before ManualSecondDialViewBinder is
        // built, since that binder receives only the binding.
        binding.afAel.apply {
            lifecycleOwner = viewLifecycleOwner
            manualControlVm = controlViewModel
            submenuTransModel = submenuTransactionModel
        }
        ManualSecondDialViewBinder(binding.afAel)

        // Applies the current state with the disable-menu flag taken as false until the mediator
        // first emits.
        updateEnabled(false)
        // Only the disable-menu flag is passed through; the trigger source just forces a fresh
        // evaluation.
        LiveDataMediators.nullable(
            controlViewModel.updateCtrlEnableTrigger,
            submenuTransactionModel.isDisableControlMenuShown()
        ) { _, isDisableControlMenuShown ->
            isDisableControlMenuShown
        }.observe(viewLifecycleOwner, Observer {
            // A null flag is treated as false, so the buttons stay enabled when nothing else
            // blocks them.
            updateEnabled(it == true)
        })

        binding.disp.setOnClickListener { controlViewModel.onDispButtonClicked() }
        lensViewModel.lens.observe(viewLifecycleOwner, Observer { (cameraId, focalLength) ->
            binding.lens.apply {
                findViewById<TextView>(R.id.label).let {
                    // The label text is built from the camera id, the stored focal-length setting
                    // converted to a float, and the lens focal length, which must be non-null
                    // here.
                    it!!.text = CameraSensorInfo.getFocalLengthText(
                        it!!.context, cameraId,
                        (CameraProSetting.getInstance().get(CameraSettings.FOCAL_LENGTH) as Number).toFloat(),
                        focalLength!!, true, false
                    )
                }

                // The mm unit is shown only when optical zoom is supported for this camera with MF
                // HDR off; GONE removes its space otherwise.
                findViewById<TextView>(R.id.mm)!!.visibility =
                    if (PlatformCapability.isOpticalZoomSupported(cameraId, false, VideoMfHdr.MF_HDR_OFF)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        })
    }

    private fun updateEnabled(isDisableTrans: Boolean) {
        val isControlLocked = controlViewModel.isControlLocked
        val burstPostProcessing = controlViewModel.isBurstPostProcessing.value == true
        val isSelfTimer = controlViewModel.isSelfTimer
        val onCaptureSequence = controlViewModel.isOnCaptureSequence
        val autoFocusLocked = controlViewModel.autoFocusLock.value?.booleanValue ?: false
        val isSaving = controlViewModel.isSaving.value == true

        // Lens is also disabled during burst post-processing or saving, while Disp ignores those
        // two; for example, saving alone turns lens off but leaves Disp on.
        val lensEnabled = !isControlLocked &&
                !autoFocusLocked &&
                !burstPostProcessing &&
                !isDisableTrans &&
                !isSelfTimer &&
                !onCaptureSequence &&
                !isSaving

        val dispEnabled = !isControlLocked &&
                !autoFocusLocked &&
                !isDisableTrans &&
                !isSelfTimer &&
                !onCaptureSequence

        binding.lens.isEnabled = lensEnabled
        binding.disp.isEnabled = dispEnabled
    }
}

/*
 * Turns camera callbacks into LiveData that a view can observe to decide whether to show a thermal
 * hint. Camera events, settings changes, burst queue counts and thermal status arrive through the
 * listener methods and update private MutableLiveData fields, which enableHint combines with the
 * hint-text flag set by the view. The thermal flag is raised here but is only cleared through
 * setThermalInvisible.
 */
package com.velnenor.photopro.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

import com.velnenor.photopro.SystemEventNotifier
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.MessageController

class ThermalViewModel : ViewModel(), CameraEventListener {
    private val settings = CameraProSetting.getInstance()
    private val latestCameraEvent = MutableLiveData(CameraEventListener.CameraEvent.INIT)

    private val _aspectRatio = MutableLiveData(AspectRatio.FOUR_TO_THREE)
    val aspectRatio: LiveData<AspectRatio> = _aspectRatio

    private val _thermalVisibility = MutableLiveData(false)
    private val _hintTextVisibility = MutableLiveData(false)
    private val _isBurstPostProcessing = MutableLiveData(false)
    /**
     * True only while the most recent camera event is PREVIEW_STARTED; any later event turns it
     * false.
     */
    private val previewStarted = latestCameraEvent.map {
        it == CameraEventListener.CameraEvent.PREVIEW_STARTED
    }
    /**
     * The hint is wanted only when a thermal warning is pending, preview has started, no hint text
     * is shown and no burst shots wait for processing; for example, a queue count of 2 forces
     * false.
     */
    val enableHint = LiveDataMediators.notNulls(
            _thermalVisibility,
            previewStarted,
            _hintTextVisibility,
            _isBurstPostProcessing
    ) { isThermalVisibility, isPreviewStarted, isHintTextVisibility,
        isBurstPostProcessing ->
        isThermalVisibility && isPreviewStarted && !isHintTextVisibility && !isBurstPostProcessing
    }
    var messageController: MessageController? = null


    override fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        latestCameraEvent.value = state
    }

    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        _aspectRatio.value = holder.aspectRatio
    }

    /**
     * Updates the ratio only when the aspect ratio key is among the changed keys, so unrelated
     * setting changes leave observers untouched.
     */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder, changedKeyNames: List<String>) {
        if (changedKeyNames.contains(CameraSettings.ASPECT_RATIO.getName())) {
            _aspectRatio.value = holder.aspectRatio
        }
    }

    /**
     * Any positive count, such as 3, marks burst processing; zero or a negative count clears it.
     */
    override fun onBurstQueueingCountUpdated(queueingCount: Int) {
        _isBurstPostProcessing.value = queueingCount > 0
    }

    /**
     * Warnings in manual operation modes, and any other status, leave the flag as it is rather
     * than clearing it.
     */
    override fun onThermalStateChanged(status: SystemEventNotifier.ThermalStatus) {
        if (!settings.currentCapturingMode.isManualOperationMode
            && status == SystemEventNotifier.ThermalStatus.WARNING) {
            _thermalVisibility.value = true
        }
    }

    fun setHintTextVisible() {
        _hintTextVisibility.value = true
    }

    fun setHintTextInvisible() {
        _hintTextVisibility.value = false
    }

    fun setThermalInvisible() {
        _thermalVisibility.value = false
    }
}

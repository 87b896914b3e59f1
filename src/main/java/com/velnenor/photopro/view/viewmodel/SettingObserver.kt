package com.velnenor.photopro.view.viewmodel

import androidx.lifecycle.MediatorLiveData

import com.velnenor.photopro.setting.CameraSettingsHolder

/**
 * Observe settings in the settings holder and notify [liveData] when a change occurs.
 *
 * @param getter Used to get the setting value using the camera settings holder.
 * @param liveData LiveData receiving the parameter.
 */
internal class SettingObserver<T>(private val getter: (CameraSettingsHolder) -> T?,
                                  private val liveData: MediatorLiveData<T?>) : (CameraSettingsHolder?) -> Unit where T : Any {
    override fun invoke(holder: CameraSettingsHolder?) {
        val oldValue = liveData.value
        // A null holder sets the value to null instead of calling the getter.
        val newValue = holder?.let { getter(it) }
        // Equal values are skipped, so observers are not notified again for an unchanged setting.
        if (newValue != oldValue) {
            // LiveData.setValue must run on the main thread.
            liveData.value = newValue
        }
    }
}

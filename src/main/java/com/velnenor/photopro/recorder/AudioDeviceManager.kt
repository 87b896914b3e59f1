/*
 * Tracks which audio input devices are connected and picks the MediaRecorder audio source for
 * video recording from them. After init registers a device callback with AudioManager, each device
 * addition or removal rescans the input list. The rescan rebuilds the device map, recomputes
 * audioSource, notifies registered listeners and updates the recording event's mic value when the
 * source changed. deinit unregisters the callback and empties the map, so init must run again
 * before changes are tracked. One shared instance is reached through getInstance.
 */
package com.velnenor.photopro.recorder

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaRecorder
import com.velnenor.photopro.PhotoProApplication
import com.velnenor.photopro.configuration.parameters.Mic
import com.velnenor.photopro.idd.event.IddRecordingEvent
import com.velnenor.photopro.idd.value.IddMic
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.util.capability.PlatformCapability
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Audio device manager
 */
class AudioDeviceManager {

    /**
     * Fetched lazily in init and set back to null in deinit; while null, a rescan sees no input
     * devices and falls back to CAMCORDER.
     */
    private var audioManager: AudioManager? = null

    /**
     * Source of audio when starting video recording
     */
    var recordingBaseAudioSource = 0

    /**
     * Address of the rear built-in microphone
     */
    private val REAR_MIC_ADDRESS = "back"

    /**
     * Current source of audio
     */
    var audioSource = MediaRecorder.AudioSource.CAMCORDER
        /**
         * Only updateAudioSource writes it: CAMCORDER by default, UNPROCESSED when the last scan
         * found an external mic.
         */
        private set

    /**
     * Called after each rescan, and once at registration if a scan has already filled the device
     * map.
     */
    interface AudioResourceChangedListener {
        fun onAudioResourceChanged()
    }

    enum class AudioDeviceType {
        LR, REAR, EXTERNAL_MIC
    }

    /**
     * Copy-on-write, so a listener may register or unregister while a notification loop is
     * iterating.
     */
    private val audioResourceChangedListeners = CopyOnWriteArrayList<AudioResourceChangedListener>()
    /**
     * After any rescan LR is present with a null value, so an empty map means no scan has run
     * since construction or deinit; REAR and EXTERNAL_MIC appear only when such a device is found.
     */
    val audioDeviceInfos: MutableMap<AudioDeviceType, AudioDeviceInfo?> = HashMap<AudioDeviceType, AudioDeviceInfo?>()

    /**
     * Additions and removals are handled alike, by a full rescan rather than applying the changed
     * devices.
     */
    private val mAudioDeviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>) {
            super.onAudioDevicesAdded(addedDevices)
            updateAudioSource()
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<AudioDeviceInfo>) {
            super.onAudioDevicesRemoved(removedDevices)
            updateAudioSource()
        }
    }

    fun init() {
        if (audioManager == null) {
            audioManager = PhotoProApplication.getContext()
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        // A null handler makes the platform deliver the callbacks on the main looper.
        audioManager?.registerAudioDeviceCallback(mAudioDeviceCallback, null)
    }

    fun deinit() {
        audioManager?.unregisterAudioDeviceCallback(mAudioDeviceCallback)
        audioManager = null
        // An empty map makes later listener registrations skip the immediate callback until the
        // next rescan.
        audioDeviceInfos.clear()
    }

    /**
     * Wired headsets and USB devices or headsets count as external mics; plain wired headphones
     * have no mic and are left to isWiredHeadphones.
     */
    fun isExternalMic(info: AudioDeviceInfo): Boolean {
        return info.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                || info.type == AudioDeviceInfo.TYPE_USB_DEVICE
                || info.type == AudioDeviceInfo.TYPE_USB_HEADSET
    }

    fun isBluetoothDevice(info: AudioDeviceInfo): Boolean {
        return info.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                || info.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                || info.type == AudioDeviceInfo.TYPE_BLE_HEADSET
                || info.type == AudioDeviceInfo.TYPE_BLE_SPEAKER
                || info.type == AudioDeviceInfo.TYPE_BLE_BROADCAST
    }

    fun isWiredHeadphones(info: AudioDeviceInfo): Boolean {
        return info.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
    }

    /**
     * Needs platform support plus a built-in mic at the rear address; other built-in mics are
     * ignored by the scan.
     */
    private fun isRearMic(info: AudioDeviceInfo): Boolean {
        return PlatformCapability.isRearMicSupported()
                && info.type == AudioDeviceInfo.TYPE_BUILTIN_MIC
                && info.address == REAR_MIC_ADDRESS
    }

    val isExternalMicConnected: Boolean get() {
        return audioDeviceInfos.containsKey(AudioDeviceType.EXTERNAL_MIC)
    }

    private fun updateAudioSource() {
        val oldAudioSource = audioSource
        // Resetting first means a removed external mic returns the source to CAMCORDER.
        audioSource = MediaRecorder.AudioSource.CAMCORDER
        audioDeviceInfos.clear()
        audioDeviceInfos.put(AudioDeviceType.LR, null)
        val audioDeviceList = audioManager?.getDevices(AudioManager.GET_DEVICES_INPUTS)
            ?: arrayOf<AudioDeviceInfo>()
        // The rear check runs first; with several external mics the map keeps the last one listed,
        // while the source is UNPROCESSED once any is found.
        for (audioDeviceInfo in audioDeviceList) {
            when {
                isRearMic(audioDeviceInfo) -> {
                    audioDeviceInfos.put(AudioDeviceType.REAR, audioDeviceInfo)
                }
                isExternalMic(audioDeviceInfo) -> {
                    audioSource = MediaRecorder.AudioSource.UNPROCESSED
                    audioDeviceInfos.put(AudioDeviceType.EXTERNAL_MIC, audioDeviceInfo)
                }
            }
        }
        for (listener in audioResourceChangedListeners) {
            listener.onAudioResourceChanged()
        }

        val micId = CameraProSetting.getInstance().get(CameraSettings.MIC) as Mic?
        if (oldAudioSource != audioSource) {
            if (audioSource == MediaRecorder.AudioSource.UNPROCESSED) {
                // External Mic Connected / Changed
                IddRecordingEvent.mic = IddMic.EXTERNAL
            } else {
                // External Mic Disconnected
                IddRecordingEvent.mic = IddMic.getMicTypeFromSetting(micId!!)
            }
        }
        if (CamLog.DEBUG) {
            CamLog.d("[AudioSource] Previous: $oldAudioSource, Current: $audioSource")
        }
    }

    /**
     * Snapshots the source for one recording: true stores UNPROCESSED or CAMCORDER from the
     * current external-mic state, false resets it to 0; later rescans leave the snapshot alone.
     */
    fun updateRecordingBaseAudioSource(registOrder: Boolean) {
        if (registOrder) {
            if (isExternalMicConnected) {
                recordingBaseAudioSource = MediaRecorder.AudioSource.UNPROCESSED
            } else {
                recordingBaseAudioSource = MediaRecorder.AudioSource.CAMCORDER
            }
        } else {
            recordingBaseAudioSource = 0
        }
    }

    /**
     * addIfAbsent ignores a duplicate, yet the immediate callback still fires for it when the map
     * is non-empty.
     */
    fun registerAudioResourceChangedListener(listener: AudioResourceChangedListener) {
        audioResourceChangedListeners.addIfAbsent(listener)
        if (audioDeviceInfos.isNotEmpty()) {
            listener.onAudioResourceChanged()
        }
    }

    fun unregisterAudioResourceChangedListener(listener: AudioResourceChangedListener) {
        audioResourceChangedListeners.remove(listener)
    }

    companion object {
        private val instance = AudioDeviceManager()
        @JvmStatic
        fun getInstance() = instance
    }
}

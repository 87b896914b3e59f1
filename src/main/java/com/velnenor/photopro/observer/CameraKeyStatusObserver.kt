package com.velnenor.photopro.observer

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.velnenor.photopro.PhotoProApplication

/**
 * Watches, while its owner is started, whether another application has disabled the camera key
 * (a secure setting that such an application writes), and calls back on each change.
 */
class CameraKeyStatusObserver(
    private val context: Context,
    private val onChanged: () -> Unit
) : DefaultLifecycleObserver {

    private val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            onChanged()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        context.contentResolver.registerContentObserver(
            Settings.Secure.getUriFor(CAMERA_KEY_DISABLED_BY_OTHER_APP), false, contentObserver)
    }

    override fun onStop(owner: LifecycleOwner) {
        context.contentResolver.unregisterContentObserver(contentObserver)
    }

    companion object {
        /** "1" while another application holds the camera key disabled. */
        const val CAMERA_KEY_DISABLED_BY_OTHER_APP = "camera_key_disabled_by_other_app"

        @JvmStatic
        fun isCameraKeyDisabledByOtherApp(): Boolean {
            return Settings.Secure.getInt(PhotoProApplication.getContext().contentResolver,
                CAMERA_KEY_DISABLED_BY_OTHER_APP, 0) == 1
        }
    }
}

package com.velnenor.photopro.view.fragment

import android.util.Size
import android.view.Surface

/**
 * Callback interface of external display event.
 */
interface ExternalDisplayCallBack {
    /**
     * Called when external display is connected.
     */
    fun onExternalDisplayConnected()

    /**
     * Called when external display is disconnected.
     */
    fun onExternalDisplayDisconnected()

    /**
     * Called when external display surface size is changed.
     *
     * @param surface Surface of external display.
     * @param surfaceSize Size of external display surface view.
     */
    fun onExternalDisplaySurfaceChanged(surface: Surface?, surfaceSize: Size)
}

package com.velnenor.photopro

/**
 * Interface to handle display update callbacks.
 */
interface UpdateDisplayMonitor {

  /**
   * Callback interface of display updates.
   */
  interface UpdateDisplayListener {
    /**
     * Delivered to every listener registered through registerUpdateDisplayListener whenever a
     * display refresh is requested.
     */
    fun onUpdateDisplayRequested()
  }

  /**
   * Registers a `UpdateDisplayListener` for callbacks.
   *
   * @param listener for callback.
   */
  fun registerUpdateDisplayListener(listener: UpdateDisplayListener)

  /**
   * Unregisters from callbacks.
   */
  fun unregisterUpdateDisplayListener(listener: UpdateDisplayListener)
}

package com.velnenor.photopro

import com.velnenor.photopro.storage.Storage

/**
 * Provides callbacks upon storage status change.
 */
interface StorageStatusNotifier {
  /**
   * Receives the storage in use's state changes, its free space, and the growing size of the file
   * being recorded.
   */
  interface StorageStateListener {
    /**
     * Invoked upon changes in the state of a storage in use.
     *
     * @param type the type of storage
     * @param state the new state of [type].
     * @param storageShouldChange whether the storage should be changed.
     * @param inBurstMode whether burst capturing is in progress.
     */
    fun onStorageStateChanged(
        type: Storage.StorageType,
        state: Storage.StorageState,
        storageShouldChange: Boolean,
        inBurstMode: Boolean
    )

    /**
     * Invoked upon changes on available size of a storage in use.
     *
     * @param type the type of storage
     * @param availableSize available size of the storage.
     */
    fun onStorageSizeChanged(type: Storage.StorageType, availableSize: Long)

    /**
     * Invoked upon changes on the file size of current recording.
     *
     * @param fileSize size of the current recording file.
     */
    fun onRecordingFileSizeChanged(fileSize: Long)
  }

  /**
   * Registers a `StorageStateListener` for storage change.
   *
   * @param listener for callback.
   */
  fun registerStorageStateListener(listener: StorageStateListener)

  /**
   * Unregisters from callbacks of storage changes.
   */
  fun unregisterSystemEventListener()
}

package com.velnenor.photopro;

import com.velnenor.photopro.storage.Storage;

/**
 * An implementation of {@link StorageStatusNotifier}.
 */
public class StorageStatusNotifierImpl implements StorageStatusNotifier {
    /**
     * Holds at most one listener. Registering replaces the previous one.
     */
    private StorageStateListener mStorageStateListener;

    StorageStatusNotifierImpl() {
    }

    @Override
    public void registerStorageStateListener(StorageStateListener listener) {
        mStorageStateListener = listener;
    }

    @Override
    public void unregisterSystemEventListener() {
        // Clears whichever listener is held, whatever was registered.
        mStorageStateListener = null;
    }

    /**
     * Notifies that the storage status changed.
     *
     * @param storageType the changed storage type.
     * @param storageState the storage state.
     * @param isChangeable whether another storage can take the captures instead.
     * @param isBurstMode whether burst capturing is in progress.
     */
    public void notifyStorageStateChanged(Storage.StorageType storageType, Storage.StorageState storageState,
                                            boolean isChangeable, boolean isBurstMode) {
        // With no listener, notifications are dropped, not queued. The same holds for the size
        // callbacks below.
        if (mStorageStateListener != null) {
            mStorageStateListener
                    .onStorageStateChanged(storageType, storageState, isChangeable, isBurstMode);
        }
    }

    /**
     * Notifies that the remained storage size is changed.
     *
     * @param storageType the changed storage type.
     * @param freeSpace the remained size.
     */
    public void onStorageSizeChanged(Storage.StorageType storageType, long freeSpace) {
        if (mStorageStateListener != null) {
            mStorageStateListener.onStorageSizeChanged(storageType, freeSpace);
        }
    }

    /**
     * Notifies that the recording file size in the remained storage is changed.
     *
     * @param freeSpace the remained recording file size.
     */
    public void onRecordingFileSizeChanged(long freeSpace) {
        if (mStorageStateListener != null) {
            mStorageStateListener.onRecordingFileSizeChanged(freeSpace);
        }
    }
}

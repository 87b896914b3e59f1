package com.velnenor.photopro.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;

import com.velnenor.photopro.mediasaving.StoreDataResult;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.view.contentsview.contents.Content;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's view of its storages (internal and SD card): their states, free space, and the
 * listeners told when either changes. The application holds one; start() begins watching the
 * volumes, stop() ends it.
 */
public class Storage {

    /** Where a file is saved. */
    public enum StorageType {
        INTERNAL,
        EXTERNAL_CARD,
    }

    /** The state of one storage as the capture screens see it. */
    public enum StorageState {
        /** Mounted, writable and with room for a capture. */
        AVAILABLE,
        /** Mounted and writable, but with less free space than a capture needs. */
        FULL,
        /** Mounted read only. */
        READ_ONLY,
        /** Present but not usable (unmounted, checking, shared). */
        UNAVAILABLE,
        /** Present, but its file system can't be mounted. */
        CORRUPT,
        /** No such storage. */
        REMOVED,
        ;

        /**
         * @return true if a capture can be written to a storage in this state.
         */
        public boolean isWritable() {
            return this == AVAILABLE;
        }
    }

    /** Whether the state of a storage has been read since it last changed. */
    public enum StorageReadyState {
        NOT_READY,
        COMPLETED,
    }

    /** Told when a storage's state has been (re)read. */
    public interface StorageReadyStateListener {
        void onStorageReadyStateChanged(StorageType type, StorageReadyState state);
    }

    /** Told when a storage's state or free space changes. */
    public interface StorageStateListener {
        void onStorageStateChanged(StorageType type, StorageState state);

        /** Free space of a storage changed; a listener that shows no size ignores it. */
        default void onAvailableSizeChanged(StorageType type, long availableSize) {
        }
    }

    /** Told when a saving request has been stored, or has failed. */
    public interface OnStoreCompletedListener {
        void onStoreCompleted(StoreDataResult result);
    }

    /** Told when the contents asked of the thumbnail loader are loaded, or could not be. */
    public interface OnLoadCompletedListener {
        void onDataLoadCompleted(int requestId, boolean isRegisterCache,
                LinkedList<Content.ContentInfo> contentInfoList, Bitmap bitmap);

        void onDataLoadFailed(int requestId);
    }

    /** Told by a writer (the video recorder) how much it has written so far. */
    public interface StorageWriteNotifier {
        void onWritten(StorageType type, long writtenBytes);
    }

    /**
     * A storage with less free space than this is FULL: room for a large photo and its
     * bookkeeping.
     */
    public static final long LOW_STORAGE_THRESHOLD_BYTES = 50L * 1024 * 1024;

    private final Context mContext;

    private final Map<StorageType, StorageState> mStates = new EnumMap<>(StorageType.class);

    private final List<StorageReadyStateListener> mReadyStateListeners =
            new CopyOnWriteArrayList<>();

    private final List<StorageStateListener> mStateListeners = new CopyOnWriteArrayList<>();

    private final BroadcastReceiver mMediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CamLog.DEBUG) {
                CamLog.d("media action:" + intent.getAction());
            }
            update();
        }
    };

    private boolean mStarted;

    /**
     * @param context the application context
     */
    public Storage(Context context) {
        mContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /**
     * Reads every storage's state and watches media mount changes until stop().
     */
    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addDataScheme("file");
        mContext.registerReceiver(mMediaReceiver, filter, Context.RECEIVER_EXPORTED);
        update();
    }

    /**
     * Stops watching media mount changes.
     */
    public synchronized void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mContext.unregisterReceiver(mMediaReceiver);
    }

    /**
     * Re-reads each storage's state, tells the ready-state listeners it is read, and the state
     * listeners of each state that changed, with its free space.
     */
    public void update() {
        for (StorageType type : StorageType.values()) {
            StorageState state = readState(type);
            StorageState previous;
            synchronized (mStates) {
                previous = mStates.put(type, state);
            }
            for (StorageReadyStateListener listener : mReadyStateListeners) {
                listener.onStorageReadyStateChanged(type, StorageReadyState.COMPLETED);
            }
            if (previous != state) {
                notifyStateChanged(type, state);
            }
        }
    }

    private void notifyStateChanged(StorageType type, StorageState state) {
        long available = getRemainStorage(type);
        for (StorageStateListener listener : mStateListeners) {
            listener.onStorageStateChanged(type, state);
            listener.onAvailableSizeChanged(type, available);
        }
    }

    private StorageState readState(StorageType type) {
        String volumeState = StorageUtil.getVolumeState(type, mContext);
        if (Environment.MEDIA_MOUNTED.equals(volumeState)) {
            return getRemainStorage(type) < LOW_STORAGE_THRESHOLD_BYTES
                    ? StorageState.FULL : StorageState.AVAILABLE;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(volumeState)) {
            return StorageState.READ_ONLY;
        } else if (Environment.MEDIA_UNMOUNTABLE.equals(volumeState)
                || Environment.MEDIA_NOFS.equals(volumeState)) {
            return StorageState.CORRUPT;
        } else if (volumeState == null || Environment.MEDIA_REMOVED.equals(volumeState)) {
            return StorageState.REMOVED;
        }
        return StorageState.UNAVAILABLE;
    }

    /**
     * Returns the last read state of the storage; a storage not read yet is read now.
     */
    public StorageState getCurrentState(StorageType type) {
        synchronized (mStates) {
            StorageState state = mStates.get(type);
            if (state == null) {
                state = readState(type);
                mStates.put(type, state);
            }
            return state;
        }
    }

    /**
     * Returns the storages a capture can be written to now.
     */
    public List<StorageType> getAvailableStorage() {
        List<StorageType> available = new ArrayList<>();
        for (StorageType type : StorageType.values()) {
            if (getCurrentState(type).isWritable()) {
                available.add(type);
            }
        }
        return available;
    }

    /**
     * Returns the free bytes on the storage, 0 if it is not mounted.
     */
    public long getRemainStorage(StorageType type) {
        File directory = StorageUtil.getVolumeDirectory(type, mContext);
        if (directory == null) {
            return 0;
        }
        return Math.max(0, directory.getUsableSpace());
    }

    /**
     * Returns a notifier that re-reads the storage's state while a file is being written to it,
     * so FULL reaches the listeners during a long recording.
     */
    public StorageWriteNotifier getStorageWriteNotifier() {
        return new StorageWriteNotifier() {
            @Override
            public void onWritten(StorageType type, long writtenBytes) {
                StorageState state = readState(type);
                StorageState previous;
                synchronized (mStates) {
                    previous = mStates.put(type, state);
                }
                if (previous != state) {
                    notifyStateChanged(type, state);
                } else {
                    long available = getRemainStorage(type);
                    for (StorageStateListener listener : mStateListeners) {
                        listener.onAvailableSizeChanged(type, available);
                    }
                }
            }
        };
    }

    public void addStorageReadyStateListener(StorageReadyStateListener listener) {
        mReadyStateListeners.add(listener);
    }

    public void removeStorageReadyStateListener(StorageReadyStateListener listener) {
        mReadyStateListeners.remove(listener);
    }

    public void addStorageStateListener(StorageStateListener listener) {
        mStateListeners.add(listener);
    }

    public void removeStorageStateListener(StorageStateListener listener) {
        mStateListeners.remove(listener);
    }
}

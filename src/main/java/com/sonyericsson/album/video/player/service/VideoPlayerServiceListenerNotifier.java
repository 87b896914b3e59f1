/*
 * Keeps the service's clients as a list without duplicates and sends each service event to them in
 * the order they were added.
 */
package com.sonyericsson.album.video.player.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The attached {@link VideoPlayerServiceListener}s, and their notification.
 */
public class VideoPlayerServiceListenerNotifier {

    /**
     * Copy-on-write: each notify loop walks the list as it was when the loop began. A listener
     * that adds or removes itself during a notification causes no ConcurrentModificationException.
     */
    private final List<VideoPlayerServiceListener> mListeners = new CopyOnWriteArrayList<>();

    void addListener(VideoPlayerServiceListener listener) {
        // Null is ignored and a listener already present, by equals, is not added twice, so each
        // client gets each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void removeListener(VideoPlayerServiceListener listener) {
        mListeners.remove(listener);
    }

    boolean hasListeners() {
        return !mListeners.isEmpty();
    }

    void clearListeners() {
        mListeners.clear();
    }

    void notifyPlayerCreated(VideoPlayerController playerController) {
        for (VideoPlayerServiceListener listener : mListeners) {
            listener.onPlayerCreated(playerController);
        }
    }

    void notifyPlayerReleased() {
        for (VideoPlayerServiceListener listener : mListeners) {
            listener.onPlayerReleased();
        }
    }

    void notifyMediaPlaybackStateChanged(int state) {
        for (VideoPlayerServiceListener listener : mListeners) {
            listener.onMediaPlaybackStateChanged(state);
        }
    }
}

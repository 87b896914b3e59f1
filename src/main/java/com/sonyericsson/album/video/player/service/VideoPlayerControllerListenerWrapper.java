/*
 * Gives every VideoPlayerControllerListener event an empty body, so a subclass overrides only the
 * events it follows. The class is abstract, so it is used only through subclasses. A controller
 * can call each method on it without knowing which ones the subclass filled in.
 */
package com.sonyericsson.album.video.player.service;

import android.os.Bundle;

import com.sonyericsson.album.video.metadata.common.VideoMetadata;

/**
 * A {@link VideoPlayerControllerListener} that ignores every event; subclasses override the
 * events they follow.
 */
public abstract class VideoPlayerControllerListenerWrapper implements VideoPlayerControllerListener {

    /**
     * This is empty, like every method here, so an unfollowed event costs nothing and needs no
     * code in the subclass.
     */
    @Override
    public void onPlaybackReady(VideoMetadata track, boolean useProxy, boolean streaming,
            int playCount, int duration) {
    }

    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onPlaybackPaused() {
    }

    @Override
    public void onPlaybackError(Bundle extra) {
    }

    @Override
    public void onPlaybackFinished() {
    }

    @Override
    public void onTrackChanged(VideoMetadata metadata) {
    }

    @Override
    public void onStartWinding(float playSpeed, boolean forwardState) {
    }

    @Override
    public void onStopWinding() {
    }

    @Override
    public void onProgressUpdated(int position) {
    }

    @Override
    public void onStopSeek(int position) {
    }
}

package com.sonyericsson.album.video.player.service;

import android.os.Bundle;

import com.sonyericsson.album.video.metadata.common.VideoMetadata;

/**
 * Playback events of a {@link VideoPlayerController}.
 */
public interface VideoPlayerControllerListener {

    /**
     * A track is prepared and can play.
     *
     * @param track     the track's metadata.
     * @param useProxy  whether the track is read through a proxy.
     * @param streaming whether the track is streamed over the network.
     * @param playCount how many tracks this player has prepared, this one included.
     * @param duration  the track's duration in milliseconds.
     */
    void onPlaybackReady(VideoMetadata track, boolean useProxy, boolean streaming, int playCount,
            int duration);

    void onPlaybackStarted();

    void onPlaybackPaused();

    /**
     * @param extra {@link VideoPlayerController#KEY_ERROR_WHAT} and
     *              {@link VideoPlayerController#KEY_ERROR_EXTRA}, as MediaPlayer reports them.
     */
    void onPlaybackError(Bundle extra);

    /**
     * The last track played to its end.
     */
    void onPlaybackFinished();

    /**
     * Another track is about to be prepared.
     */
    void onTrackChanged(VideoMetadata metadata);

    void onStartWinding(float playSpeed, boolean forwardState);

    void onStopWinding();

    void onProgressUpdated(int position);

    void onStopSeek(int position);
}

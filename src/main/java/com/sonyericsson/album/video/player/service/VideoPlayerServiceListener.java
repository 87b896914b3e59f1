package com.sonyericsson.album.video.player.service;

/**
 * Events of {@link VideoPlayerService} for its attached clients.
 */
public interface VideoPlayerServiceListener {

    /**
     * The service holds a player: sent when it is created, and to a client that attaches while
     * it exists.
     */
    void onPlayerCreated(VideoPlayerController playerController);

    void onPlayerReleased();

    /**
     * The media session published a new state.
     *
     * @param state one of the MediaPlaybackController STATE_ values.
     */
    void onMediaPlaybackStateChanged(int state);
}

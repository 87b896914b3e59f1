package com.sonyericsson.album.video.player.service;

/**
 * Holds the service's current player, if any, and the service's own listener of it.
 */
public class VideoPlayerControllerHolder {

    private final VideoPlayerControllerListener mListener;
    private volatile VideoPlayerController mPlayerController;

    VideoPlayerControllerHolder(VideoPlayerControllerListener listener) {
        mListener = listener;
    }

    VideoPlayerControllerListener getListener() {
        return mListener;
    }

    /**
     * @return the player, or null when none is created.
     */
    public VideoPlayerController getPlayerController() {
        return mPlayerController;
    }

    void setPlayerController(VideoPlayerController playerController) {
        mPlayerController = playerController;
    }
}

package com.sonyericsson.album.video.player.controller;

/**
 * How a created player starts.
 */
public class VideoConfig {

    private final boolean mIsAutoPlay;

    /**
     * @param isAutoPlay whether playback starts as soon as the first track is prepared.
     */
    public VideoConfig(boolean isAutoPlay) {
        mIsAutoPlay = isAutoPlay;
    }

    public boolean isAutoPlay() {
        return mIsAutoPlay;
    }
}

package com.sonyericsson.album.video.player;

/**
 * What the player may do beyond playing on screen.
 */
public class Capability {

    private final boolean mIsBackgroundPlaybackSupported;

    /**
     * @param isBackgroundPlaybackSupported whether playback goes on once no client is attached.
     */
    public Capability(boolean isBackgroundPlaybackSupported) {
        mIsBackgroundPlaybackSupported = isBackgroundPlaybackSupported;
    }

    public boolean isBackgroundPlaybackSupported() {
        return mIsBackgroundPlaybackSupported;
    }
}

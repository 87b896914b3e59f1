package com.sonyericsson.album.video.player;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * What a player is created from: the video Uris of a playlist and the track to start at. The
 * service also keeps saved seeds up to date with the track that plays.
 */
public class PlaylistSeed {

    private final List<Uri> mUris;
    private int mTrackNumber;
    private long mDatabaseId = -1;
    private String mDisplayName;

    /**
     * @param uris        the video Uris, in play order.
     * @param trackNumber the index in uris of the track to start at.
     */
    public PlaylistSeed(List<Uri> uris, int trackNumber) {
        mUris = new ArrayList<>(uris);
        mTrackNumber = trackNumber;
    }

    public List<Uri> getUris() {
        return mUris;
    }

    public int getTrackNumber() {
        return mTrackNumber;
    }

    /**
     * @return the media store _ID of the current track, or -1.
     */
    public long getDatabaseId() {
        return mDatabaseId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Moves the seed to another track.
     */
    public void update(int trackNumber, long databaseId, String displayName) {
        mTrackNumber = trackNumber;
        mDatabaseId = databaseId;
        mDisplayName = displayName;
    }
}

package com.sonyericsson.album.video.player.service;

import android.util.SparseArray;

import com.sonyericsson.album.video.player.PlaylistSeed;

/**
 * The playlist seeds saved by clients, by player controller id.
 */
public class PlaylistSeedHolder {

    private final SparseArray<PlaylistSeed> mSeeds = new SparseArray<>();

    /**
     * @return the id to get the seed back with.
     */
    synchronized int save(int playerControllerId, PlaylistSeed playlistSeed) {
        mSeeds.put(playerControllerId, playlistSeed);
        return playerControllerId;
    }

    synchronized PlaylistSeed get(int id) {
        return mSeeds.get(id);
    }

    synchronized void remove(int id) {
        mSeeds.remove(id);
    }

    synchronized void clear() {
        mSeeds.clear();
    }

    /**
     * Moves the seed saved for the player, if any, to the track that now plays.
     */
    synchronized void update(int playerControllerId, int trackNumber, long databaseId,
            String displayName) {
        PlaylistSeed seed = mSeeds.get(playerControllerId);
        if (seed != null) {
            seed.update(trackNumber, databaseId, displayName);
        }
    }
}

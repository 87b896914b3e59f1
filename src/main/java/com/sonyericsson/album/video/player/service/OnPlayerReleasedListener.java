package com.sonyericsson.album.video.player.service;

/**
 * Told when a release task has run.
 */
public interface OnPlayerReleasedListener {

    void onReleased();
}

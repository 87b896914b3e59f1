/*
 * Bridges media key broadcasts to a player. register keeps the context and player and hooks a
 * receiver onto the local broadcast manager for MediaPlaybackController's media button action.
 * Each received down event is mapped from its key code to a play, pause, toggle, next or previous
 * call. unregister removes the receiver and drops both references, so only presses between
 * register and unregister reach the player.
 */
package com.sonyericsson.album.video.player.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sonyericsson.album.video.common.Logger;
import com.sonyericsson.album.video.player.service.MediaPlaybackController;
import com.sonyericsson.album.video.player.service.VideoPlayerController;

/**
 * Lets a player follow the media buttons: receives the key events that
 * {@link MediaPlaybackController} broadcasts locally and acts on each key press.
 */
public class MediaButtonControl {

    /**
     * Non-null exactly while registered; unregister uses it to find the broadcast manager and to
     * tell whether there is anything to undo.
     */
    private Context mContext;
    private VideoPlayerController mPlayerController;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A press is acted on at its down event; transport controls send no up event.
            if (intent.getIntExtra(MediaPlaybackController.EXTRA_KEY_ACTION, KeyEvent.ACTION_UP)
                    != KeyEvent.ACTION_DOWN) {
                return;
            }
            // Read once so that the null check and the calls below use the same player.
            VideoPlayerController player = mPlayerController;
            if (player == null) {
                return;
            }
            try {
                // A missing key code gives KEYCODE_UNKNOWN, which falls to default and does
                // nothing.
                switch (intent.getIntExtra(MediaPlaybackController.EXTRA_KEY_CODE,
                        KeyEvent.KEYCODE_UNKNOWN)) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        player.play();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        player.pause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        // The toggle decides by the play state at the moment of the press.
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.play();
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        player.nextTrack();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        player.prevTrack();
                        break;
                    default:
                        break;
                }
            } catch (RemoteException e) {
                Logger.e("Media button command failed: " + e.getMessage());
            }
        }
    };

    /**
     * Starts passing media button presses to the player.
     */
    public void register(Context context, VideoPlayerController playerController) {
        mContext = context;
        mPlayerController = playerController;
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver,
                new IntentFilter(MediaPlaybackController.ACTION_MEDIA_BUTTON));
    }

    /**
     * Does nothing when not registered, so a second call has no effect.
     */
    public void unregister() {
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mContext = null;
            mPlayerController = null;
        }
    }
}

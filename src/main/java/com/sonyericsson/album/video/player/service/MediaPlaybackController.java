package com.sonyericsson.album.video.player.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sonyericsson.album.video.common.Logger;

/**
 * Publishes the playback state through a media session and forwards media button commands as
 * local broadcasts.
 */
public class MediaPlaybackController {

    /**
     * The state when play operation do not execute yet.
     */
    public static final int STATE_NONE = 0;

    /**
     * The state when playback has been stopped.
     */
    public static final int STATE_STOPPED = 1;

    /**
     * The state when play operation was paused.
     */
    public static final int STATE_PAUSED = 2;

    /**
     * The state when play operation is executing.
     */
    public static final int STATE_PLAYING = 3;

    /**
     * The state when fast forwarding is executing.
     */
    public static final int STATE_FAST_FORWARDING = 4;

    /**
     * The state when rewinding is executing.
     */
    public static final int STATE_REWINDING = 5;

    /**
     * The state when buffering video data for playing video.
     */
    public static final int STATE_BUFFERING = 6;

    /**
     * The state when video player internal error was occurred.
     */
    public static final int STATE_ERROR = 7;

    /**
     * The state when skip to previous track
     */
    public static final int STATE_SKIPPING_TO_PREVIOUS = 9;

    /**
     * The state when skip to next track
     */
    public static final int STATE_SKIPPING_TO_NEXT = 10;

    /**
     * Expands to "com.sonyericsson.album.video.player.service.ACTION_MEDIA_BUTTON". It is sent
     * only through LocalBroadcastManager, so only receivers in this process registered for this
     * exact string get it.
     */
    public static final String ACTION_MEDIA_BUTTON = MediaPlaybackController.class.getPackage()
            .getName() + ".ACTION_MEDIA_BUTTON";

    /**
     * Carries the KeyEvent action as an int, for example KeyEvent.ACTION_DOWN or
     * KeyEvent.ACTION_UP.
     */
    public static final String EXTRA_KEY_ACTION = "EXTRA_KEY_ACTION";
    /**
     * Carries the KeyEvent key code as an int.
     */
    public static final String EXTRA_KEY_CODE = "EXTRA_KEY_CODE";

    private final MediaSessionCompat mMediaSession;
    private final Context mContext;
    private final VideoPlayerControllerHolder mControlHolder;
    private PlaybackStateCompat mPlaybackState;
    private int mCurrentPosition;

    /**
     * Both arguments must be non-null; the holder is read later on every state change.
     */
    MediaPlaybackController(Context context, VideoPlayerControllerHolder controlHolder) {
        if (context == null || controlHolder == null) {
            throw new IllegalArgumentException("Null parameter is not allowed");
        }
        mContext = context;
        mControlHolder = controlHolder;
        mMediaSession = new MediaSessionCompat(context, context.getPackageName(), null, null);
        // The session starts with only the supported actions set and no explicit state. Later
        // updates copy this object, so the actions stay advertised.
        mPlaybackState = new PlaybackStateCompat.Builder()
                .setActions(
                        PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                                | PlaybackStateCompat.ACTION_PLAY_PAUSE
                                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                | PlaybackStateCompat.ACTION_FAST_FORWARD
                                | PlaybackStateCompat.ACTION_REWIND).build();
        mMediaSession.setPlaybackState(mPlaybackState);
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // mCallback is a field initializer, so it has already run and is non-null here even though
        // it is declared below.
        mMediaSession.setCallback(mCallback);
    }

    /**
     * Make media playback controller to active state.
     */
    public void active() {
        // The session must be active before the update, because updatePlayState drops updates
        // while the session is inactive.
        mMediaSession.setActive(true);
        // Publishes the last stored position at normal speed, whatever state was published before.
        updatePlayState(STATE_PLAYING, mCurrentPosition, 1.0f);
    }

    /**
     * Make media playback controller to inactive state.
     */
    public void inactive() {
        if (mMediaSession.isActive()) {
            mMediaSession.setActive(false);
        }
    }

    /**
     * Notifies the current position from {@link VideoPlayerController}
     *
     * @param progress The current position.
     */
    public void updateCurrentPosition(int progress) {
        // Only stores the value; nothing is published until the next state update or active().
        mCurrentPosition = progress;
    }

    /**
     * Notifies the current state of player and notify to other clients
     *
     * @param state     The state of player
     * @param position  Current position in milliseconds
     * @param speed     Playing speed
     */
    public void setPlaybackState(int state, int position, float speed) {
        // A value with no case, such as 8, stays 0, which is PlaybackStateCompat.STATE_NONE. The
        // unmapped value still reaches notifyAction unchanged.
        int mediaButtonState = 0;
        switch (state) {
            case STATE_NONE:
                mediaButtonState = PlaybackStateCompat.STATE_NONE;
                break;
            case STATE_PLAYING:
                mediaButtonState = PlaybackStateCompat.STATE_PLAYING;
                break;
            case STATE_STOPPED:
                mediaButtonState = PlaybackStateCompat.STATE_STOPPED;
                break;
            case STATE_PAUSED:
                mediaButtonState = PlaybackStateCompat.STATE_PAUSED;
                break;
            case STATE_FAST_FORWARDING:
                mediaButtonState = PlaybackStateCompat.STATE_FAST_FORWARDING;
                break;
            case STATE_REWINDING:
                mediaButtonState = PlaybackStateCompat.STATE_REWINDING;
                break;
            case STATE_BUFFERING:
                mediaButtonState = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case STATE_ERROR:
                mediaButtonState = PlaybackStateCompat.STATE_ERROR;
                break;
            case STATE_SKIPPING_TO_NEXT:
                mediaButtonState = PlaybackStateCompat.STATE_SKIPPING_TO_NEXT;
                break;
            case STATE_SKIPPING_TO_PREVIOUS:
                mediaButtonState = PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS;
                break;

        }
        updatePlayState(mediaButtonState, position, speed);
        // The player controller receives this class's own constant, not the PlaybackStateCompat
        // value.
        notifyAction(state);
    }

    /**
     * Sets current position from VideoPlayController.
     *
     * @param position current position of video
     */
    public void setCurrentPosition(int position) {
        // Same effect as updateCurrentPosition: stored, not published.
        mCurrentPosition = position;
    }

    public void release() {
        // After release the session must not be used again.
        mMediaSession.release();
    }

    private void updatePlayState(int state, int position, float speed) {
        // Updates made while inactive are discarded, not queued, so mPlaybackState keeps the older
        // state.
        if (mMediaSession.isActive()) {
            synchronized (this) {
                // Copying the previous state keeps the actions set in the constructor. The lock
                // keeps concurrent read-copy-write steps from losing an update.
                mPlaybackState = new PlaybackStateCompat.Builder(mPlaybackState)
                        .setState(state, position, speed).build();
                mMediaSession.setPlaybackState(mPlaybackState);
            }
        }
    }

    private void notifyAction(int state) {
        // With no player controller the notification is skipped. A RemoteException is logged and
        // swallowed.
        VideoPlayerController playerController = mControlHolder.getPlayerController();
        if (playerController != null) {
            try {
                playerController.mediaPlaybackControlAction(state);
            } catch (RemoteException e) {
                Logger.e("failed to onAction. " + e.getMessage());
            }
        }
    }

    private final MediaSessionCompat.Callback mCallback = new MediaSessionCompat.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // Other intents are left unhandled.
            if (mediaButtonEvent == null || !Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
                return false;
            }
            // This typed overload of getParcelableExtra needs API level 33 or later.
            KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.class);
            if (keyEvent == null) {
                return false;
            }
            // Each key event, down or up, becomes its own broadcast, so one press yields two
            // broadcasts.
            Intent localIntent = new Intent(ACTION_MEDIA_BUTTON);
            localIntent.putExtra(EXTRA_KEY_ACTION, keyEvent.getAction());
            localIntent.putExtra(EXTRA_KEY_CODE, keyEvent.getKeyCode());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
            // The base implementation is not called, so button events are never turned into onPlay
            // or onPause here.
            return true;
        }

        @Override
        public void onPlay() {
            // Transport controls send only an ACTION_DOWN, with no matching ACTION_UP. Receivers
            // must act on the down event.
            Intent localIntent = new Intent(ACTION_MEDIA_BUTTON);
            localIntent.putExtra(EXTRA_KEY_ACTION, KeyEvent.ACTION_DOWN);
            localIntent.putExtra(EXTRA_KEY_CODE, KeyEvent.KEYCODE_MEDIA_PLAY);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
        }

        @Override
        public void onPause() {
            Intent localIntent = new Intent(ACTION_MEDIA_BUTTON);
            localIntent.putExtra(EXTRA_KEY_ACTION, KeyEvent.ACTION_DOWN);
            localIntent.putExtra(EXTRA_KEY_CODE, KeyEvent.KEYCODE_MEDIA_PAUSE);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
        }
    };
}

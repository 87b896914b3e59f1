package com.sonyericsson.album.video.player.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.SurfaceHolder;

import com.sonyericsson.album.video.common.Logger;
import com.sonyericsson.album.video.database.ExternalDataGetCallable;
import com.sonyericsson.album.video.metadata.common.VideoMetadata;
import com.sonyericsson.album.video.player.Capability;
import com.sonyericsson.album.video.player.PlaylistSeed;
import com.sonyericsson.album.video.player.controller.MediaButtonControl;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The player of {@link VideoPlayerService}: plays the tracks of a playlist through a
 * {@link MediaPlayer} and reports to its listeners and the media session. Methods throw
 * RemoteException as the calls of a bound service do.
 */
public class VideoPlayerController {

    /**
     * Bundle key of MediaPlayer's error "what" in onPlaybackError.
     */
    public static final String KEY_ERROR_WHAT = "error_what";
    /**
     * Bundle key of MediaPlayer's error "extra" in onPlaybackError.
     */
    public static final String KEY_ERROR_EXTRA = "error_extra";

    private static final float NORMAL_SPEED = 1.0f;

    private static final AtomicInteger sLastId = new AtomicInteger();

    private final int mId = sLastId.incrementAndGet();
    private final Context mContext;
    private final List<Uri> mUris;
    private final boolean mIsRepeat;
    private final MediaButtonControl mMediaButtonControl;
    private final Capability mCapability;
    private final MediaPlaybackController mMediaPlaybackController;
    private final SurfaceHolder mSurfaceHolder;
    private final List<VideoPlayerControllerListener> mListeners;
    private final VideoPlayerServiceListenerNotifier mServiceListenerNotifier;
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private int mTrackNumber;
    private boolean mIsPrepared;
    private int mPlayCount;

    /**
     * @param uris      the tracks, in play order.
     * @param listeners the listeners of playback events, the service's own first.
     */
    VideoPlayerController(Context context, List<Uri> uris, int trackNumber, boolean isRepeat,
            MediaButtonControl mediaButtonControl, Capability capability,
            MediaPlaybackController mediaPlaybackController, SurfaceHolder surfaceHolder,
            List<VideoPlayerControllerListener> listeners,
            VideoPlayerServiceListenerNotifier serviceListenerNotifier) {
        mContext = context;
        mUris = uris;
        mTrackNumber = trackNumber;
        mIsRepeat = isRepeat;
        mMediaButtonControl = mediaButtonControl;
        mCapability = capability;
        mMediaPlaybackController = mediaPlaybackController;
        mSurfaceHolder = surfaceHolder;
        mListeners = listeners;
        mServiceListenerNotifier = serviceListenerNotifier;
        mMediaPlayer.setOnCompletionListener(mp -> onCompletion());
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onError(what, extra);
            return true;
        });
        if (mMediaButtonControl != null) {
            mMediaButtonControl.register(context, this);
        }
    }

    public int getPlayerControllerId() {
        return mId;
    }

    Capability getCapability() {
        return mCapability;
    }

    /**
     * Prepares the first track.
     *
     * @return true if it is ready to play.
     */
    synchronized boolean open() {
        return prepareTrack(loadMetadata());
    }

    public synchronized void play() throws RemoteException {
        if (!mIsPrepared || mMediaPlayer.isPlaying()) {
            return;
        }
        mMediaPlayer.start();
        for (VideoPlayerControllerListener listener : mListeners) {
            listener.onPlaybackStarted();
        }
        // Activating the session publishes the playing state.
        mMediaPlaybackController.active();
    }

    public synchronized void pause() throws RemoteException {
        if (!mIsPrepared || !mMediaPlayer.isPlaying()) {
            return;
        }
        mMediaPlayer.pause();
        int position = mMediaPlayer.getCurrentPosition();
        // The position first, so the paused state is published where playback stopped.
        for (VideoPlayerControllerListener listener : mListeners) {
            listener.onProgressUpdated(position);
        }
        for (VideoPlayerControllerListener listener : mListeners) {
            listener.onPlaybackPaused();
        }
    }

    /**
     * Goes to the next track, or with repeat from the last track to the first. Playback goes on
     * if it was playing.
     */
    public synchronized void nextTrack() throws RemoteException {
        int next = mTrackNumber + 1;
        if (next >= mUris.size()) {
            if (!mIsRepeat) {
                return;
            }
            next = 0;
        }
        changeTrack(next, isPlaying());
    }

    /**
     * Goes to the previous track, or with repeat from the first track to the last.
     */
    public synchronized void prevTrack() throws RemoteException {
        int prev = mTrackNumber - 1;
        if (prev < 0) {
            if (!mIsRepeat) {
                return;
            }
            prev = mUris.size() - 1;
        }
        changeTrack(prev, isPlaying());
    }

    public synchronized boolean isPlaying() throws RemoteException {
        return mIsPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * @return the speed the position advances at: 1 while playing, 0 otherwise.
     */
    public float getPlaySpeed() throws RemoteException {
        return isPlaying() ? NORMAL_SPEED : 0;
    }

    /**
     * Told each state the media session publishes; hands it on to the service's clients.
     */
    public void mediaPlaybackControlAction(int state) throws RemoteException {
        mServiceListenerNotifier.notifyMediaPlaybackStateChanged(state);
    }

    /**
     * @return a seed of this player's playlist at the current track.
     */
    public synchronized PlaylistSeed getPlaylistSeed() throws RemoteException {
        return new PlaylistSeed(mUris, mTrackNumber);
    }

    synchronized void release() {
        if (mMediaButtonControl != null) {
            mMediaButtonControl.unregister();
        }
        mIsPrepared = false;
        mMediaPlayer.release();
        mMediaPlaybackController.inactive();
    }

    private void changeTrack(int trackNumber, boolean play) throws RemoteException {
        mIsPrepared = false;
        mMediaPlayer.reset();
        mTrackNumber = trackNumber;
        VideoMetadata metadata = loadMetadata();
        for (VideoPlayerControllerListener listener : mListeners) {
            listener.onTrackChanged(metadata);
        }
        if (prepareTrack(metadata) && play) {
            play();
        }
    }

    private VideoMetadata loadMetadata() {
        VideoMetadata metadata = new ExternalDataGetCallable(mContext, mUris.get(mTrackNumber))
                .call();
        metadata.setTrackNumber(mTrackNumber);
        return metadata;
    }

    private boolean prepareTrack(VideoMetadata metadata) {
        Uri uri = metadata.getContentUri();
        try {
            mMediaPlayer.setDataSource(mContext, uri);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.prepare();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Logger.w("Failed to prepare " + uri, e);
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return false;
        }
        mIsPrepared = true;
        mPlayCount++;
        boolean streaming = uri.getScheme() != null && uri.getScheme().startsWith("http");
        for (VideoPlayerControllerListener listener : mListeners) {
            listener.onPlaybackReady(metadata, false, streaming, mPlayCount,
                    mMediaPlayer.getDuration());
        }
        return true;
    }

    private synchronized void onCompletion() {
        if (!mIsPrepared) {
            return;
        }
        if (mTrackNumber + 1 < mUris.size() || mIsRepeat) {
            try {
                changeTrack((mTrackNumber + 1) % mUris.size(), true);
            } catch (RemoteException e) {
                Logger.e("Failed to play the next track: " + e.getMessage());
            }
            return;
        }
        for (VideoPlayerControllerListener listener : mListeners) {
            listener.onPlaybackFinished();
        }
    }

    private synchronized void onError(int what, int extra) {
        mIsPrepared = false;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_WHAT, what);
        bundle.putInt(KEY_ERROR_EXTRA, extra);
        for (VideoPlayerControllerListener listener : mListeners) {
            listener.onPlaybackError(bundle);
        }
    }
}

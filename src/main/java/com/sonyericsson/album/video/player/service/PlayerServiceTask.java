/*
 * Models each player life-cycle step as a task object whose execute takes no arguments, so every
 * task carries in its fields the shared VideoPlayerControllerHolder, which holds the one current
 * player, and the listener notifier. CreateTask releases any held player and sets up a new one,
 * AttachTask and DetachTask add and remove client listeners, ReleaseTask releases on request, and
 * DestroyTask releases and stops the handler thread. The static helpers releasePlayer, isPlaying
 * and isAttached hold the rules the tasks share; whether a player survives a detach or release
 * depends on its play state and its Capability. DestroyTask has to come last, since it quits the
 * handler thread's looper.
 */
package com.sonyericsson.album.video.player.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.view.SurfaceHolder;

import com.sonyericsson.album.video.common.Logger;
import com.sonyericsson.album.video.player.Capability;
import com.sonyericsson.album.video.player.PlaylistSeed;
import com.sonyericsson.album.video.player.controller.MediaButtonControl;
import com.sonyericsson.album.video.player.controller.VideoConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A step of the service's player life cycle, run on the service's handler thread.
 */
public abstract class PlayerServiceTask {

    /**
     * Subclasses do their whole step here, reading everything they need from their own fields.
     */
    abstract void execute();

    /**
     * @return true while at least one client listener is attached.
     */
    static boolean isAttached(VideoPlayerServiceListenerNotifier notifier) {
        // CreateTask adds its service listener to the notifier, so the client that created a
        // player counts here too.
        return notifier.hasListeners();
    }

    /**
     * Releases the held player, if any, and tells the attached listeners.
     */
    static void releasePlayer(VideoPlayerControllerHolder holder,
            VideoPlayerServiceListenerNotifier notifier) {
        // The holder is cleared before release and the listeners are told last, so anything
        // reading the holder during or after the release finds no player; with no player held,
        // nothing happens and nobody is told.
        VideoPlayerController playerController = holder.getPlayerController();
        if (playerController != null) {
            holder.setPlayerController(null);
            playerController.release();
            notifier.notifyPlayerReleased();
        }
    }

    static boolean isPlaying(VideoPlayerController playerController) {
        try {
            return playerController.isPlaying();
        } catch (RemoteException e) {
            Logger.e("Fail to get Play Status! " + e.getMessage());
            return false;
        }
    }

    /**
     * Creates a player for a playlist seed, replacing the held one, and prepares its first
     * track.
     */
    static class CreateTask extends PlayerServiceTask {

        /**
         * Told when the task has run.
         */
        interface CallbackListener {
            /**
             * Called after every execute, also a cancelled one or one whose create throws.
             */
            void onExecuteDone();
        }

        private final Context mContext;
        private final VideoPlayerControllerHolder mHolder;
        private final VideoPlayerServiceTaskHandler mTaskHandler;
        private final PlaylistSeed mPlaylistSeed;
        private final VideoConfig mVideoConfig;
        private final VideoPlayerControllerListener mPlayerListener;
        private final VideoPlayerServiceListener mServiceListener;
        private final VideoPlayerServiceListenerNotifier mNotifier;
        private final boolean mUsePlaylist;
        private final boolean mIsRepeat;
        private final MediaButtonControl mMediaButtonControl;
        private final Capability mCapability;
        private final MediaPlaybackController mMediaPlaybackController;
        private final SurfaceHolder mSurfaceHolder;
        private final CallbackListener mCallback;
        private final Intent mIntent;
        /**
         * volatile so that a cancel from another thread is seen by execute on the handler thread.
         */
        private volatile boolean mIsCancelled;

        /**
         * @param playlistSeed the playlist; if null, the video that the intent's data names.
         * @param usePlaylist  false plays only the seed's current track.
         */
        CreateTask(Context context, VideoPlayerControllerHolder holder,
                VideoPlayerServiceTaskHandler taskHandler, PlaylistSeed playlistSeed,
                VideoConfig videoConfig, VideoPlayerControllerListener playerListener,
                VideoPlayerServiceListener serviceListener,
                VideoPlayerServiceListenerNotifier notifier, boolean usePlaylist,
                boolean isRepeat, MediaButtonControl mediaButtonControl, Capability capability,
                MediaPlaybackController mediaPlaybackController, SurfaceHolder surfaceHolder,
                CallbackListener callback, Intent intent) {
            mContext = context;
            mHolder = holder;
            mTaskHandler = taskHandler;
            mPlaylistSeed = playlistSeed;
            mVideoConfig = videoConfig;
            mPlayerListener = playerListener;
            mServiceListener = serviceListener;
            mNotifier = notifier;
            mUsePlaylist = usePlaylist;
            mIsRepeat = isRepeat;
            mMediaButtonControl = mediaButtonControl;
            mCapability = capability;
            mMediaPlaybackController = mediaPlaybackController;
            mSurfaceHolder = surfaceHolder;
            mCallback = callback;
            mIntent = intent;
        }

        /**
         * Drops the task if it has not run yet.
         */
        void cancel() {
            // The flag is set before the removal, so a task already taken off the queue but not
            // yet run still skips create.
            mIsCancelled = true;
            mTaskHandler.removeTask(this);
        }

        @Override
        void execute() {
            try {
                if (!mIsCancelled) {
                    create();
                }
            } finally {
                mCallback.onExecuteDone();
            }
        }

        private void create() {
            PlaylistSeed seed = mPlaylistSeed;
            // With no seed, the intent's data Uri becomes a one-track playlist at track 0; with no
            // intent or no data, the held player is left untouched.
            if (seed == null) {
                Uri uri = mIntent != null ? mIntent.getData() : null;
                if (uri == null) {
                    Logger.e("No video to create a player for");
                    return;
                }
                seed = new PlaylistSeed(Collections.singletonList(uri), 0);
            }
            List<Uri> uris = seed.getUris();
            int trackNumber = seed.getTrackNumber();
            // Cuts the playlist to the current track: [a, b, c] at track 2 becomes [c] at track 0.
            // A track number out of range throws IndexOutOfBoundsException here, before the old
            // player is released.
            if (!mUsePlaylist) {
                uris = Collections.singletonList(uris.get(trackNumber));
                trackNumber = 0;
            }
            // The old player goes first, so listeners hear of its release before the new player's
            // creation.
            releasePlayer(mHolder, mNotifier);
            mNotifier.addListener(mServiceListener);
            List<VideoPlayerControllerListener> listeners = new ArrayList<>();
            // The holder's listener always comes first, then the client's when one is given.
            listeners.add(mHolder.getListener());
            if (mPlayerListener != null) {
                listeners.add(mPlayerListener);
            }
            VideoPlayerController playerController = new VideoPlayerController(mContext, uris,
                    trackNumber, mIsRepeat, mMediaButtonControl,
                    mCapability != null ? mCapability : new Capability(false),
                    mMediaPlaybackController, mSurfaceHolder, listeners, mNotifier);
            // Held before the notification, so a listener that reads the holder finds the new
            // player.
            mHolder.setPlayerController(playerController);
            mNotifier.notifyPlayerCreated(playerController);
            // Autoplay needs open to succeed and a config that asks for it; a null config never
            // autoplays, and a failed play is only logged while the player stays held.
            if (playerController.open() && mVideoConfig != null && mVideoConfig.isAutoPlay()) {
                try {
                    playerController.play();
                } catch (RemoteException e) {
                    Logger.e("Failed to start playback: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Attaches a client listener; it is told of the held player, if any.
     */
    static class AttachTask extends PlayerServiceTask {
        private final VideoPlayerControllerHolder mHolder;
        private final VideoPlayerServiceListener mListener;
        private final VideoPlayerServiceListenerNotifier mNotifier;

        AttachTask(VideoPlayerControllerHolder holder, VideoPlayerServiceListener listener,
                VideoPlayerServiceListenerNotifier notifier) {
            mHolder = holder;
            mListener = listener;
            mNotifier = notifier;
        }

        @Override
        void execute() {
            mNotifier.addListener(mListener);
            VideoPlayerController playerController = mHolder.getPlayerController();
            // A listener that attaches after the player was made missed notifyPlayerCreated, so it
            // is told here directly.
            if (playerController != null && mListener != null) {
                mListener.onPlayerCreated(playerController);
            }
        }
    }

    /**
     * Detaches a client listener. When the last one leaves, the player is released unless it
     * plays on in the background.
     */
    static class DetachTask extends PlayerServiceTask {
        private final VideoPlayerControllerHolder mHolder;
        private final VideoPlayerServiceListener mListener;
        private final VideoPlayerServiceListenerNotifier mNotifier;
        private final OnPlayerReleasedListener mOnReleasedListener;

        DetachTask(VideoPlayerControllerHolder holder, VideoPlayerServiceListener listener,
                VideoPlayerServiceListenerNotifier notifier,
                OnPlayerReleasedListener onReleasedListener) {
            mHolder = holder;
            mListener = listener;
            mNotifier = notifier;
            mOnReleasedListener = onReleasedListener;
        }

        @Override
        void execute() {
            mNotifier.removeListener(mListener);
            VideoPlayerController playerController = mHolder.getPlayerController();
            // Nothing to do while other listeners remain or no player is held.
            if (isAttached(mNotifier) || playerController == null) {
                return;
            }
            // Example: the last client leaves while a player with background support plays, so it
            // stays held and onReleased is not called; if paused, it would be released.
            if (isPlaying(playerController)
                    && playerController.getCapability().isBackgroundPlaybackSupported()) {
                return;
            }
            releasePlayer(mHolder, mNotifier);
            mOnReleasedListener.onReleased();
        }
    }

    /**
     * Releases the player. Without isNeedStop, a playing player is kept for background
     * playback; the service releases it when it pauses or finishes.
     */
    static class ReleaseTask extends PlayerServiceTask {
        private final VideoPlayerControllerHolder mHolder;
        private final boolean mIsNeedStop;
        private final OnPlayerReleasedListener mOnReleasedListener;
        private final VideoPlayerServiceListenerNotifier mNotifier;

        ReleaseTask(VideoPlayerControllerHolder holder, boolean isNeedStop,
                OnPlayerReleasedListener onReleasedListener,
                VideoPlayerServiceListenerNotifier notifier) {
            mHolder = holder;
            mIsNeedStop = isNeedStop;
            mOnReleasedListener = onReleasedListener;
            mNotifier = notifier;
        }

        @Override
        void execute() {
            VideoPlayerController playerController = mHolder.getPlayerController();
            // Only a playing player survives a release without isNeedStop; when none is held,
            // releasePlayer does nothing but onReleased is still called.
            if (!mIsNeedStop && playerController != null && isPlaying(playerController)) {
                return;
            }
            releasePlayer(mHolder, mNotifier);
            mOnReleasedListener.onReleased();
        }
    }

    /**
     * Releases the player and ends the handler thread; the last task of a service.
     */
    static class DestroyTask extends PlayerServiceTask {
        private final VideoPlayerControllerHolder mHolder;
        private final HandlerThread mHandlerThread;

        DestroyTask(VideoPlayerControllerHolder holder, HandlerThread handlerThread) {
            mHolder = holder;
            mHandlerThread = handlerThread;
        }

        @Override
        void execute() {
            VideoPlayerController playerController = mHolder.getPlayerController();
            if (playerController != null) {
                // Unlike releasePlayer, the listeners are not told of this release.
                mHolder.setPlayerController(null);
                playerController.release();
            }
            // quitSafely lets messages already due run, then stops the looper; later posts are not
            // delivered.
            mHandlerThread.quitSafely();
        }
    }
}

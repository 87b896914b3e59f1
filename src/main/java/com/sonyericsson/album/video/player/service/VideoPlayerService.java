/*
 * Hosts one video player controller for bound clients: binder calls become tasks posted to a
 * dedicated handler thread, which attach and detach listeners and create, release and destroy the
 * player. A wrapped controller listener mirrors player events into the MediaPlaybackController
 * session state and keeps the last known position. Track changes record playlist seeds that
 * clients can save, read and remove by id. Playback pause, error or finish triggers a release when
 * isAttached() is false or no client is bound, and the released callback stops the service once
 * unbound. Start intents carry play, pause, next and previous commands.
 */
package com.sonyericsson.album.video.player.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.sonyericsson.album.common.util.media.MediaUtils;
import com.sonyericsson.album.video.common.Logger;
import com.sonyericsson.album.video.metadata.common.VideoMetadata;
import com.sonyericsson.album.video.player.Capability;
import com.sonyericsson.album.video.player.PlaylistSeed;
import com.sonyericsson.album.video.player.controller.MediaButtonControl;
import com.sonyericsson.album.video.player.controller.VideoConfig;
import com.sonyericsson.album.video.player.service.PlayerServiceTask.AttachTask;
import com.sonyericsson.album.video.player.service.PlayerServiceTask.CreateTask;
import com.sonyericsson.album.video.player.service.PlayerServiceTask.CreateTask.CallbackListener;
import com.sonyericsson.album.video.player.service.PlayerServiceTask.DestroyTask;
import com.sonyericsson.album.video.player.service.PlayerServiceTask.DetachTask;
import com.sonyericsson.album.video.player.service.PlayerServiceTask.ReleaseTask;

/**
 * VideoPlayer player service.
 */
public class VideoPlayerService extends Service {

    /**
     * Created once in onCreate; onDestroy hands it to DestroyTask and nulls it with mTaskHandler,
     * so later binder calls and sendReleaseTask, which check mTaskHandler for null, do nothing.
     */
    private HandlerThread mHandlerThread;
    private VideoPlayerServiceTaskHandler mTaskHandler;
    private VideoPlayerServiceListenerNotifier mServiceListenerNotifier = new VideoPlayerServiceListenerNotifier();
    /**
     * Filled by onTrackChanged, read and written through the binder, and cleared in onDestroy.
     */
    private final PlaylistSeedHolder mPlaylistSeedHolder = new PlaylistSeedHolder();
    private VideoPlayerControllerHolder mVideoPlayerControllerHolder;
    /**
     * Pending create request, guarded by the mBinder lock; mCallback clears it when the task
     * finishes, and a new create() call cancels one still pending.
     */
    private CreateTask mCreateTask;
    private MediaPlaybackController mMediaPlaybackController;
    /**
     * Last known position from progress and seek callbacks, reset to 0 on a track change and sent
     * with each session state update.
     */
    private int mCurrentPosition;
    private int mDuration;

    /**
     * Clears mCreateTask under the same mBinder lock that create() uses, so a finished task is not
     * cancelled by a later create() call.
     */
    final private CallbackListener mCallback = new CallbackListener() {
        @Override
        public void onExecuteDone() {
            synchronized (mBinder) {
                mCreateTask = null;
            }
        }
    };

    /**
     * Stops the service only when no client is bound; since onUnbind clears mIsBind before posting
     * a release, unbinding ends in stopSelf once that release completes.
     */
    private final OnPlayerReleasedListener mOnPlayerReleasedListener = new OnPlayerReleasedListener() {
        @Override
        public void onReleased() {
            if (!mIsBind) {
                stopSelf();
            }
        }
    };

    /**
     * True after onBind or onRebind, false after onUnbind.
     */
    private boolean mIsBind;

    /**
     * Passed to the controller holder; each callback turns a player event into a session state
     * through mMediaPlaybackController, which is null after onDestroy, hence the null checks.
     */
    private VideoPlayerControllerListener mPlayerControllerListener = new VideoPlayerControllerListenerWrapper() {

            @Override
        public void onPlaybackReady(VideoMetadata track, boolean useProxy, boolean streaming,
                int playCount, int duration) {
                    mDuration = duration;
            }

            @Override
            public void onPlaybackStarted() {
                // Only the stored position is pushed here; no PLAYING state is published from this
                // callback.
                if (null != mMediaPlaybackController) {
                    mMediaPlaybackController.updateCurrentPosition(mCurrentPosition);
                }
            }

            @Override
            public void onPlaybackPaused() {
                if (null != mMediaPlaybackController) {
                    mMediaPlaybackController.setPlaybackState(MediaPlaybackController.STATE_PAUSED,
                            mCurrentPosition, getPlaySpeed());
                }
                // Releases the player without a stop request when nobody listens or nobody is
                // bound, so playback does not linger in the background.
                if (!isAttached() || !mIsBind) {
                    sendReleaseTask(false);
                }
            }

            @Override
            public void onPlaybackError(Bundle extra) {
                if (null != mMediaPlaybackController) {
                    mMediaPlaybackController.setPlaybackState(MediaPlaybackController.STATE_STOPPED,
                            mCurrentPosition, getPlaySpeed());
                }
                if (!isAttached() || !mIsBind) {
                    sendReleaseTask(false);
                }
            }

            @Override
            public void onPlaybackFinished() {
                if (null != mMediaPlaybackController) {
                    mMediaPlaybackController.setPlaybackState(MediaPlaybackController.STATE_STOPPED,
                            mCurrentPosition, getPlaySpeed());
                }
                if (!isAttached() || !mIsBind) {
                    sendReleaseTask(false);
                }
            }

            @Override
            public void onTrackChanged(VideoMetadata metadata) {
                // The seed is updated only with a live controller and a non-negative track number;
                // the display name comes from the content URI when one exists, otherwise null is
                // stored.
                VideoPlayerController playerController = mVideoPlayerControllerHolder.getPlayerController();
                if (playerController != null && null != metadata
                        && metadata.getTrackNumber() >= 0) {
                    Uri uri = metadata.getContentUri();
                    mPlaylistSeedHolder.update(playerController.getPlayerControllerId(),
                            metadata.getTrackNumber(), metadata.getDatabaseId(), uri != null ? MediaUtils.getDisplayNameMediaItem(
                            getApplicationContext(), uri) : null);
                }
                // Published before the reset below, so the paused state carries the old track's
                // position; the next track then starts from 0.
                if (null != mMediaPlaybackController) {
                    mMediaPlaybackController.setPlaybackState(MediaPlaybackController.STATE_PAUSED,
                            mCurrentPosition, getPlaySpeed());
                }
                mCurrentPosition = 0;
            }

            @Override
            public void onStartWinding(float playSpeed, boolean forwardState) {
                if (mMediaPlaybackController == null) {
                    return;
                }
                // The state follows forwardState, while the speed comes from getPlaySpeed() rather
                // than the playSpeed argument.
                if (forwardState) {
                    mMediaPlaybackController.setPlaybackState(
                            MediaPlaybackController.STATE_FAST_FORWARDING, mCurrentPosition,
                            getPlaySpeed());
                } else {
                    mMediaPlaybackController.setPlaybackState(
                            MediaPlaybackController.STATE_REWINDING, mCurrentPosition,
                            getPlaySpeed());
                }
            }

            @Override
            public void onStopWinding() {
                VideoPlayerController playerController = mVideoPlayerControllerHolder.getPlayerController();
                if (playerController == null || null == mMediaPlaybackController) {
                    return;
                }
                try {
                    // After winding stops the state returns to PLAYING or PAUSED by asking the
                    // controller; if that remote call fails, only a log line is written and no
                    // state is published.
                    if (playerController.isPlaying()) {
                        mMediaPlaybackController.setPlaybackState(
                                MediaPlaybackController.STATE_PLAYING, mCurrentPosition,
                                getPlaySpeed());
                    } else {
                        mMediaPlaybackController.setPlaybackState(
                                MediaPlaybackController.STATE_PAUSED, mCurrentPosition,
                                getPlaySpeed());
                    }
                } catch (RemoteException e) {
                    Logger.e("Fail to get Play Status! " + e.getMessage());
                }
            }

            @Override
            public void onProgressUpdated(int position) {
                // Progress is stored and forwarded without publishing a new session state; the
                // position is used by the next setPlaybackState call.
                mCurrentPosition = position;
                if (null != mMediaPlaybackController) {
                    mMediaPlaybackController.setCurrentPosition(mCurrentPosition);
                }
            }

            @Override
            public void onStopSeek(int position) {
                mCurrentPosition = position;
                if (null != mMediaPlaybackController) {
                    mMediaPlaybackController.setCurrentPosition(mCurrentPosition);
                }

            }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before the playback controller, whose constructor throws IllegalArgumentException
        // on a null holder.
        mVideoPlayerControllerHolder = new VideoPlayerControllerHolder(mPlayerControllerListener);
        mMediaPlaybackController = new MediaPlaybackController(this, mVideoPlayerControllerHolder);
        // The null check keeps a single handler thread and task handler per service instance.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("VideoPlayerServiceHandlerThread");
            mHandlerThread.start();
            mTaskHandler = new VideoPlayerServiceTaskHandler(this, mHandlerThread.getLooper());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mServiceListenerNotifier.clearListeners();
        // The thread goes to DestroyTask to be shut down from the task side; the fields are then
        // nulled so any binder call arriving afterwards posts nothing.
        mTaskHandler.sendTask(new DestroyTask(mVideoPlayerControllerHolder, mHandlerThread));
        mTaskHandler = null;
        mHandlerThread = null;
        mPlaylistSeedHolder.clear();
        if (mMediaPlaybackController != null) {
            mMediaPlaybackController.release();
            mMediaPlaybackController = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        mIsBind = true;
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mIsBind = false;
        // Unbinding releases without a stop request; onReleased then sees mIsBind false and stops
        // the service. Returning true asks the system to call onRebind on a later bind.
        sendReleaseTask(false);
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        mIsBind = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Every path returns START_NOT_STICKY, so the system does not recreate the service with a
        // null intent after killing it.
        if (null == intent) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return START_NOT_STICKY;
        }
        VideoPlayerController playerController = mVideoPlayerControllerHolder.getPlayerController();
        if (playerController == null) {
            return START_NOT_STICKY;
        }
        try {
            // Actions are matched as literal strings; any other action is ignored and still
            // returns START_NOT_STICKY.
            if ("com.sonyericsson.album.video.player.service.ACTION_PLAY".equals(action)) {
                    playerController.play();
            } else if ("com.sonyericsson.album.video.player.service.ACTION_PAUSE".equals(action)) {
                playerController.pause();
            } else if ("com.sonyericsson.album.video.player.service.ACTION_NEXT_TRACK".equals(action)) {
                    playerController.nextTrack();
            } else if ("com.sonyericsson.album.video.player.service.ACTION_PREV_TRACK".equals(action)) {
                    playerController.prevTrack();
                }

        } catch (RemoteException e) {
            Logger.e("Requested command is failed! : " + e.getMessage());
        }
        return START_NOT_STICKY;
    }

    private final IVideoPlayerService.Stub mBinder = new IVideoPlayerService.Stub() {

        @Override
        public void attach(VideoPlayerServiceListener listener) throws RemoteException {
            // Dropped silently once onDestroy has nulled the task handler.
            if (mTaskHandler != null) {
                mTaskHandler.sendTask(new AttachTask(mVideoPlayerControllerHolder, listener,
                        mServiceListenerNotifier));
            }
        }

        @Override
        public void detach(VideoPlayerServiceListener listener) throws RemoteException {
            if (mTaskHandler != null) {
                mTaskHandler.sendTask(new DetachTask(mVideoPlayerControllerHolder, listener,
                        mServiceListenerNotifier, mOnPlayerReleasedListener));
            }
        }

        @Override
        public void create(PlaylistSeed playlistSeed, VideoConfig videoConfig, boolean usePlaylist,
                boolean isRepeat, MediaButtonControl mediaButtonControl,
                VideoPlayerControllerListener playerListener,
                VideoPlayerServiceListener serviceListener,
                SurfaceHolderWrapper surfaceHolderWrapper, Capability capability, Intent intent)
                throws RemoteException {
            SurfaceHolder holder = null;
            // Any pending create is cancelled first; the check is repeated under the lock below
            // because mCallback or another create() call may change mCreateTask while the surface
            // holder is fetched.
            synchronized (mBinder) {
                if (mCreateTask != null) {
                    mCreateTask.cancel();
                    mCreateTask = null;
                }
            }
            if (mTaskHandler != null) {
                if (surfaceHolderWrapper != null) {
                    holder = surfaceHolderWrapper.getSurfaceHolder();
                }
                synchronized (mBinder) {
                        if (mCreateTask != null) {
                            mCreateTask.cancel();
                        }
                        mCreateTask = new CreateTask(VideoPlayerService.this,
                            mVideoPlayerControllerHolder, mTaskHandler, playlistSeed, videoConfig,
                            playerListener, serviceListener, mServiceListenerNotifier, usePlaylist,
                            isRepeat, mediaButtonControl, capability, mMediaPlaybackController,
                            holder, mCallback, intent);
                        mTaskHandler.sendTask(mCreateTask);
                }
            }
        }

        @Override
        public void release() throws RemoteException {
            // A client release passes true for isNeedStop, unlike the internal releases after
            // pause, error, finish or unbind.
            sendReleaseTask(true);
        }

        @Override
        public int savePlaylistSeed() throws RemoteException {
            VideoPlayerController playerController = mVideoPlayerControllerHolder.getPlayerController();
            if (null == playerController) {
                // -1 tells the client that nothing was saved because no controller exists.
                return -1;
            }
            PlaylistSeed playlistSeed = playerController.getPlaylistSeed();
            return mPlaylistSeedHolder.save(playerController.getPlayerControllerId(), playlistSeed);
        }

        @Override
        public PlaylistSeed getSavedPlaylistSeed(int id) throws RemoteException {
            return mPlaylistSeedHolder.get(id);
        }

        @Override
        public void removeSavedPlaylistSeed(int id) throws RemoteException {
            mPlaylistSeedHolder.remove(id);
        }

    };

    /**
     * Every release goes through ReleaseTask on the handler thread; after onDestroy this does
     * nothing.
     */
    private void sendReleaseTask(boolean isNeedStop) {
        if (mTaskHandler != null) {
            mTaskHandler.sendTask(new ReleaseTask(mVideoPlayerControllerHolder, isNeedStop,
                    mOnPlayerReleasedListener, mServiceListenerNotifier));
        }
    }

    private boolean isAttached() {
        return PlayerServiceTask.isAttached(mServiceListenerNotifier);
    }

    /**
     * Falls back to normal speed 1 when there is no controller or the remote call throws.
     */
    private float getPlaySpeed() {
        float speed = 1;
        VideoPlayerController playerController = mVideoPlayerControllerHolder.getPlayerController();
        if (playerController != null) {
            try {
                speed = playerController.getPlaySpeed();
            } catch (RemoteException e) {
                Logger.e("Fail to get Play Speed " + e.getMessage());
            }
        }
        return speed;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Closing the app's task stops the service even while clients may still be bound.
        stopSelf();
    }
}

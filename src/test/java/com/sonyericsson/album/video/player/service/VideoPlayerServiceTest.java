/*
 * Robolectric tests drive a video player service through its AIDL binder and through start-command
 * intents. setUp registers two 10-second clips with ShadowMediaPlayer, creates and binds the
 * service, creates a player over a two-track playlist that starts at track 0, and then drains the
 * service's handler thread. The two listeners turn callbacks into strings in mEvents, and the
 * tests check that a string is present rather than check the order of events. The helper methods
 * read private fields of the service and its playback controller by reflection, so they depend on
 * those field names.
 */
package com.sonyericsson.album.video.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.sonyericsson.album.video.metadata.common.VideoMetadata;
import com.sonyericsson.album.video.player.Capability;
import com.sonyericsson.album.video.player.PlaylistSeed;
import com.sonyericsson.album.video.player.controller.MediaButtonControl;
import com.sonyericsson.album.video.player.controller.VideoConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerServiceTest {

    /**
     * command() appends the action name; for example, "PLAY" gives ACTION_PLAY.
     */
    private static final String ACTION = "com.sonyericsson.album.video.player.service.ACTION_";
    private static final Uri VIDEO_1 = Uri.parse("content://media/external/video/media/1");
    private static final Uri VIDEO_2 = Uri.parse("content://media/external/video/media/2");

    /**
     * Listener callbacks write these fields and the test thread reads them, so the list is
     * copy-on-write and the player field is volatile.
     */
    private final List<String> mEvents = new CopyOnWriteArrayList<>();
    private volatile VideoPlayerController mPlayer;
    private VideoPlayerService mService;
    private IVideoPlayerService mBinder;

    private final VideoPlayerServiceListener mServiceListener = new VideoPlayerServiceListener() {
        @Override
        public void onPlayerCreated(VideoPlayerController playerController) {
            mPlayer = playerController;
        }

        @Override
        public void onPlayerReleased() {
            mEvents.add("released");
        }

        @Override
        public void onMediaPlaybackStateChanged(int state) {
            // The state value is compared with the MediaPlaybackController state constants, for
            // example STATE_PAUSED.
            mEvents.add("state " + state);
        }
    };

    private final VideoPlayerControllerListener mPlayerListener =
            new VideoPlayerControllerListenerWrapper() {
                @Override
                public void onPlaybackReady(VideoMetadata track, boolean useProxy,
                        boolean streaming, int playCount, int duration) {
                    // Gives strings such as "ready 0 10000" for the first track with its
                    // registered 10000 ms duration.
                    mEvents.add("ready " + track.getTrackNumber() + " " + duration);
                }

                @Override
                public void onPlaybackStarted() {
                    mEvents.add("started");
                }

                @Override
                public void onPlaybackError(Bundle extra) {
                    mEvents.add("error");
                }

                @Override
                public void onTrackChanged(VideoMetadata metadata) {
                    mEvents.add("track " + metadata.getTrackNumber());
                }
            };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Uri uri : Arrays.asList(VIDEO_1, VIDEO_2)) {
            // MediaInfo(10000, 0) gives a duration of 10000 ms and no preparation delay, so the
            // shadow player can prepare each clip at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
                    new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        // create() runs the service's onCreate before it is bound.
        mService = Robolectric.buildService(VideoPlayerService.class).create().get();
        // The binder comes from onBind in the same process, so asInterface yields a local object.
        mBinder = IVideoPlayerService.Stub.asInterface(mService.onBind(new Intent()));
        // The seed starts at track 0 of the two clips.
        mBinder.create(new PlaylistSeed(Arrays.asList(VIDEO_1, VIDEO_2), 0),
                new VideoConfig(false), true, false, new MediaButtonControl(), mPlayerListener,
                mServiceListener, null, new Capability(true), null);
        // Draining the handler thread here means the player exists and has reported ready before
        // each test begins.
        idleTasks();
    }

    @Test
    public void createThenPlayCommandStartsPlaybackAndPublishesPlaying() throws Exception {
        assertNotNull(mPlayer);
        assertTrue(mEvents.contains("ready 0 10000"));

        command("PLAY");

        assertTrue(mPlayer.isPlaying());
        assertTrue(mEvents.contains("started"));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState());
    }

    @Test
    public void pauseCommandPublishesPausedToSessionAndServiceListeners() throws Exception {
        command("PLAY");
        command("PAUSE");
        // Callbacks from the pause are queued on the handler thread, so they run here before the
        // checks.
        idleTasks();

        assertFalse(mPlayer.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState());
        assertTrue(mEvents.contains("state " + MediaPlaybackController.STATE_PAUSED));
        // Bound and attached: the paused player is kept.
        assertFalse(mEvents.contains("released"));
    }

    @Test
    public void nextAndPrevTrackCommandsKeepPlayingAndMoveTheSavedSeed() throws Exception {
        command("PLAY");
        // The returned id is used to read the saved seed again after each track change, which
        // shows that the seed follows the current track.
        int id = mBinder.savePlaylistSeed();

        command("NEXT_TRACK");
        assertTrue(mEvents.contains("track 1"));
        assertTrue(mEvents.contains("ready 1 10000"));
        assertTrue(mPlayer.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState());
        assertEquals(1, mBinder.getSavedPlaylistSeed(id).getTrackNumber());

        command("NEXT_TRACK"); // last track, no repeat: stays
        assertEquals(1, mBinder.getSavedPlaylistSeed(id).getTrackNumber());

        command("PREV_TRACK");
        assertTrue(mEvents.contains("track 0"));
        assertEquals(0, mBinder.getSavedPlaylistSeed(id).getTrackNumber());
    }

    @Test
    public void releaseReleasesPlayerAndDeactivatesSessionButKeepsBoundService() throws Exception {
        command("PLAY");

        // release goes through the binder while the service stays bound.
        mBinder.release();
        idleTasks();

        assertTrue(mEvents.contains("released"));
        assertNull(holder().getPlayerController());
        assertFalse(session().isActive());
        // isStoppedBySelf stays false because the service has not called stopSelf.
        assertFalse(shadowOf(mService).isStoppedBySelf());
    }

    @Test
    public void unbindKeepsPlayingPlayerUntilItPausesThenStopsService() throws Exception {
        command("PLAY");

        // After unbinding, a playing player is kept, so playback goes on.
        mService.onUnbind(new Intent());
        idleTasks();
        assertTrue(mPlayer.isPlaying());
        assertFalse(shadowOf(mService).isStoppedBySelf());

        // Pausing the controller directly is what lets the unbound service drop the player and
        // stop itself.
        mPlayer.pause();
        idleTasks();
        assertNull(holder().getPlayerController());
        assertTrue(shadowOf(mService).isStoppedBySelf());
    }

    @Test
    public void mediaSessionPlayReachesPlayerThroughMediaButtonControl() throws Exception {
        // The session callback is read by reflection and invoked the way a media session would
        // invoke it.
        MediaSessionCompat.Callback callback =
                ReflectionHelpers.getField(playbackController(), "mCallback");

        callback.onPlay();
        // This path is drained on the main looper rather than through idleTasks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(mPlayer.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState());
    }

    private void command(String action) {
        // The flags are 0 and the start id is 1.
        mService.onStartCommand(new Intent(ACTION + action), 0, 1);
    }

    private void idleTasks() {
        // idle() runs every task that is due on the service's handler thread, on the test thread.
        HandlerThread thread = ReflectionHelpers.getField(mService, "mHandlerThread");
        shadowOf(thread.getLooper()).idle();
    }

    private VideoPlayerControllerHolder holder() {
        return ReflectionHelpers.getField(mService, "mVideoPlayerControllerHolder");
    }

    private MediaPlaybackController playbackController() {
        return ReflectionHelpers.getField(mService, "mMediaPlaybackController");
    }

    private MediaSessionCompat session() {
        return ReflectionHelpers.getField(playbackController(), "mMediaSession");
    }

    /**
     * The value is one of the PlaybackStateCompat STATE_ constants, taken from the last state the
     * controller published.
     */
    private int sessionState() {
        PlaybackStateCompat state = ReflectionHelpers.getField(playbackController(),
                "mPlaybackState");
        return state.getState();
    }
}

package com.sonyericsson.album.video.player.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.sonyericsson.album.video.player.Capability;
import com.sonyericsson.album.video.player.PlaylistSeed;
import com.sonyericsson.album.video.player.controller.MediaButtonControl;
import com.sonyericsson.album.video.player.controller.VideoConfig;

/**
 * Binder interface of {@link VideoPlayerService}. Its arguments (listeners, the surface, the
 * player controller handed back) are local objects, so only clients in this process use it: they
 * get the service's own object, and there is no Proxy.
 */
public interface IVideoPlayerService extends IInterface {

    String DESCRIPTOR = "com.sonyericsson.album.video.player.service.IVideoPlayerService";

    void attach(VideoPlayerServiceListener listener) throws RemoteException;

    void detach(VideoPlayerServiceListener listener) throws RemoteException;

    void create(PlaylistSeed playlistSeed, VideoConfig videoConfig, boolean usePlaylist,
            boolean isRepeat, MediaButtonControl mediaButtonControl,
            VideoPlayerControllerListener playerListener,
            VideoPlayerServiceListener serviceListener,
            SurfaceHolderWrapper surfaceHolderWrapper,
            Capability capability, Intent intent)
            throws RemoteException;

    void release() throws RemoteException;

    int savePlaylistSeed() throws RemoteException;

    PlaylistSeed getSavedPlaylistSeed(int id) throws RemoteException;

    void removeSavedPlaylistSeed(int id) throws RemoteException;

    abstract class Stub extends Binder implements IVideoPlayerService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast the service's IBinder into an IVideoPlayerService interface.
         *
         * @return the service's object, or null for a binder of another process.
         */
        public static IVideoPlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVideoPlayerService) {
                return (IVideoPlayerService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

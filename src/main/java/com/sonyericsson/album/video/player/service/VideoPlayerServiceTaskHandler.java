package com.sonyericsson.album.video.player.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the service's tasks one by one on the service's handler thread.
 */
public class VideoPlayerServiceTaskHandler extends Handler {

    private static final int MSG_TASK = 1;

    VideoPlayerServiceTaskHandler(Context context, Looper looper) {
        super(looper);
    }

    void sendTask(PlayerServiceTask task) {
        sendMessage(obtainMessage(MSG_TASK, task));
    }

    /**
     * Drops the task if it has not run yet.
     */
    void removeTask(PlayerServiceTask task) {
        removeMessages(MSG_TASK, task);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_TASK) {
            ((PlayerServiceTask) msg.obj).execute();
        }
    }
}

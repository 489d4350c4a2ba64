/*
 * Plays one video's sound in the background with a single MediaPlayer, created in onCreate and
 * released in onDestroy. Each start command and each message to the handler published in
 * BackgroundPlaybackState goes through play, which reloads the track at savedPosition. A start
 * command seeks to its START_FROM offset, while a message restarts from 0. When the track ends the
 * service stops itself, and onDestroy clears the shared handler before releasing the player.
 */
package com.NewServices.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.NewServices.util.BackgroundPlaybackState;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;

import java.io.IOException;

/**
 * Plays the sound of the video at BackgroundPlaybackState.savedPosition in
 * VideoPlayActivity.videoList, from the START_FROM position of the start intent, until it ends or
 * the service is stopped.
 */
public class SongService extends Service implements MediaPlayer.OnCompletionListener {
    MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // Published statically so other code can make this service reload the current
        // savedPosition; the message's content is ignored.
        BackgroundPlaybackState.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                play(0);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent plays from 0; START_NOT_STICKY means the system does not recreate the
        // service after killing it.
        play(intent == null ? 0 : intent.getIntExtra("START_FROM", 0));
        return START_NOT_STICKY;
    }

    void play(int startFrom) {
        try {
            // reset returns the player to idle, which setDataSource requires once a track has been
            // loaded; without it a second play call would throw IllegalStateException.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(VideoPlayActivity.videoList.get(BackgroundPlaybackState.savedPosition).path);
            // Prepares synchronously on the calling thread; an IOException here or in
            // setDataSource is only logged, leaving the player silent.
            mediaPlayer.prepare();
            mediaPlayer.seekTo(startFrom);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BackgroundPlaybackState.handler = null;
        mediaPlayer.release();
        mediaPlayer = null;
    }
}

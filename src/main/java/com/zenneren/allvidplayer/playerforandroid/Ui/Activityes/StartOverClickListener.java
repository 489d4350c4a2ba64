/*
 * Restarts the current video from zero. It reloads and prepares the entry at currentIndex on the
 * shared MediaPlayer and display, and resets both seek bars to 0 with the new duration as max. It
 * then starts the activity's Runnable thread, updates the icon and dismisses the resume dialog.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.view.View;

import java.io.IOException;

final class StartOverClickListener implements android.view.View.OnClickListener {

    final VideoPlayActivity activity;

    StartOverClickListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void onClick(View view) {
        try {
            VideoPlayActivity.mediaPlayer.reset();
            VideoPlayActivity.mediaPlayer.setDataSource(VideoPlayActivity.videoList.get(activity.currentIndex).path);
            VideoPlayActivity.mediaPlayer.setDisplay(activity.surfaceHolder);
            System.out.println("AAAAAAAAA--------text_start---prepare--");
            VideoPlayActivity.mediaPlayer.prepare();
        } catch (IOException ioexception) {
            activity.showCannotPlayDialog();
            ioexception.printStackTrace();
        }
        VideoPlayActivity.videoSurface.requestFocus();
        VideoPlayActivity.progressSeekBar.setProgress(0);
        VideoPlayActivity.miniProgressSeekBar.setProgress(0);
        VideoPlayActivity.progressSeekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());
        VideoPlayActivity.miniProgressSeekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());
        (new Thread(activity)).start();
        VideoPlayActivity.updatePlayPauseIcon();
        activity.resumeDialog.dismiss();
    }
}

/*
 * Resumes the current video from a saved position. It reloads and prepares the entry at
 * currentIndex on the shared MediaPlayer. It moves both seek bars and the player to the position
 * stored under "duration" plus the index, and sets the bars' max to the duration. It then starts
 * the activity's Runnable thread and dismisses the resume dialog.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.view.View;

import com.zenneren.allvidplayer.playerforandroid.Extra.PrefsHelper;

import java.io.IOException;

final class ResumeClickListener implements android.view.View.OnClickListener {

    final VideoPlayActivity activity;

    ResumeClickListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void onClick(View view) {
        try {
            if (VideoPlayActivity.mediaPlayer != null) {
                VideoPlayActivity.mediaPlayer.reset();
                VideoPlayActivity.mediaPlayer.setDataSource(VideoPlayActivity.videoList.get(activity.currentIndex).path);
                VideoPlayActivity.mediaPlayer.setDisplay(activity.surfaceHolder);
                System.out.println("AAAAAAAAA--------text_resume---prepare--");
                VideoPlayActivity.mediaPlayer.prepare();
            }
            VideoPlayActivity.videoSurface.requestFocus();
            // The key joins "duration" and the index, so index 3 reads "duration3"; the same value
            // is read again for each bar and for seekTo.
            VideoPlayActivity.progressSeekBar.setProgress(PrefsHelper.getIndexPref(activity.getApplicationContext(), (new StringBuilder("duration")).append(activity.currentIndex).toString()));
            VideoPlayActivity.miniProgressSeekBar.setProgress(PrefsHelper.getIndexPref(activity.getApplicationContext(), (new StringBuilder("duration")).append(activity.currentIndex).toString()));
            VideoPlayActivity.mediaPlayer.seekTo(PrefsHelper.getIndexPref(activity.getApplicationContext(), (new StringBuilder("duration")).append(activity.currentIndex).toString()));
            VideoPlayActivity.progressSeekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());
            VideoPlayActivity.miniProgressSeekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());
            (new Thread(activity)).start();
            VideoPlayActivity.updatePlayPauseIcon();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        // The dialog is dismissed even when preparing throws an IOException.
        activity.resumeDialog.dismiss();
    }
}

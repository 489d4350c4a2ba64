/*
 * Handles cancelling the cannot-play dialog that PreviousClickListener builds. It steps the shared
 * index back by one and reloads that video into the shared MediaPlayer without starting it. It
 * then resets both seek bars to the new duration and starts the activity's Runnable on a new
 * thread.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.DialogInterface;

import java.io.IOException;

final class CannotPlayCancelListener implements android.content.DialogInterface.OnCancelListener {

    final PreviousClickListener parent;

    CannotPlayCancelListener(PreviousClickListener listener) {
        super();
        parent = listener;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        try {
            parent.activity.currentIndex = -1 + parent.activity.currentIndex;
            // At index 0 the index becomes -1 and no reload happens, but the seek bar and thread
            // steps below still run on whatever the player holds.
            if (parent.activity.currentIndex >= 0) {
                VideoPlayActivity.mediaPlayer.reset();
                VideoPlayActivity.mediaPlayer.setDataSource(VideoPlayActivity.videoList.get(parent.activity.currentIndex).path);
                VideoPlayActivity.mediaPlayer.setDisplay(parent.activity.surfaceHolder);
                System.out.println("AAAAAAAAA--------this.pre_layout---cancelclick--prepare--");
                VideoPlayActivity.mediaPlayer.prepare();
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        VideoPlayActivity.videoSurface.requestFocus();
        VideoPlayActivity.progressSeekBar.setProgress(0);
        VideoPlayActivity.miniProgressSeekBar.setProgress(0);
        // Both bars take the player's duration as max, so progress values use the same
        // milliseconds as seekTo.
        VideoPlayActivity.progressSeekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());
        VideoPlayActivity.miniProgressSeekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());
        (new Thread(parent.activity)).start();
        VideoPlayActivity.updatePlayPauseIcon();
    }
}

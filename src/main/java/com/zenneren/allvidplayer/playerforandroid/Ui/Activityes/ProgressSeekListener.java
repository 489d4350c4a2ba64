/*
 * Connects the seek bar to the shared MediaPlayer. Only user drags seek, and each touch start,
 * touch stop and user move reschedules the control auto-hide, so the controls stay up while
 * seeking.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.widget.SeekBar;

import com.zenneren.allvidplayer.playerforandroid.util.StoragePaths;

final class ProgressSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final VideoPlayActivity activity;

    ProgressSeekListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Any exception is swallowed, so a failed seek leaves the bar where the user put it.
        try {
            if (VideoPlayActivity.mediaPlayer != null) {
                // Progress set from code has fromUser false and is ignored here, so programmatic
                // bar updates never seek the player.
                if (flag) {
                    VideoPlayActivity.uiHandler.removeCallbacks(VideoPlayActivity.hideControlsRunnable);
                    VideoPlayActivity.uiHandler.postDelayed(VideoPlayActivity.hideControlsRunnable, activity.hideDelayMs);
                    int duration = VideoPlayActivity.mediaPlayer.getDuration();
                    int position = VideoPlayActivity.mediaPlayer.getCurrentPosition();
                    // The bar's max is set to the player's duration elsewhere, so the progress
                    // value i is passed to seekTo as milliseconds.
                    VideoPlayActivity.mediaPlayer.seekTo(i);
                    activity.currentTimeText.setText(StoragePaths.formatTime(position));
                }
            } else {
            }
        } catch (Exception exception) {
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
        VideoPlayActivity.uiHandler.removeCallbacks(VideoPlayActivity.hideControlsRunnable);
        VideoPlayActivity.uiHandler.postDelayed(VideoPlayActivity.hideControlsRunnable, activity.hideDelayMs);
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
        VideoPlayActivity.uiHandler.removeCallbacks(VideoPlayActivity.hideControlsRunnable);
        VideoPlayActivity.uiHandler.postDelayed(VideoPlayActivity.hideControlsRunnable, activity.hideDelayMs);
    }
}

/*
 * Toggles the shared MediaPlayer between playing and paused on each click, reschedules the control
 * auto-hide and refreshes the play/pause icon.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.view.View;

final class PlayPauseClickListener implements android.view.View.OnClickListener {

    final VideoPlayActivity activity;

    PlayPauseClickListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void onClick(View view) {
        VideoPlayActivity.uiHandler.removeCallbacks(VideoPlayActivity.hideControlsRunnable);
        VideoPlayActivity.uiHandler.postDelayed(VideoPlayActivity.hideControlsRunnable, activity.hideDelayMs);
        if (VideoPlayActivity.mediaPlayer.isPlaying()) {
            VideoPlayActivity.mediaPlayer.pause();
        } else {
            VideoPlayActivity.mediaPlayer.start();
        }
        // The icon update runs after the state change, so it reflects the player's new isPlaying
        // state.
        VideoPlayActivity.updatePlayPauseIcon();
    }
}

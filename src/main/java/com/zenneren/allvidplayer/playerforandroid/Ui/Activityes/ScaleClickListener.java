/*
 * Reschedules the control auto-hide, then passes the activity to its static cycleScaleMode.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.view.View;

final class ScaleClickListener implements android.view.View.OnClickListener {

    final VideoPlayActivity activity;

    ScaleClickListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void onClick(View view) {
        // Removing the pending hide first means only one hide is queued, a full hideDelayMs after
        // this click.
        VideoPlayActivity.uiHandler.removeCallbacks(VideoPlayActivity.hideControlsRunnable);
        VideoPlayActivity.uiHandler.postDelayed(VideoPlayActivity.hideControlsRunnable, activity.hideDelayMs);
        VideoPlayActivity.cycleScaleMode(activity);
    }
}

/*
 * Shows or hides the activity's shared equalizer panel on each click, based on the panel's current
 * visibility.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.view.View;

final class EqualizerToggleListener implements android.view.View.OnClickListener {

    final VideoPlayActivity activity;

    EqualizerToggleListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, is treated as hidden and made visible.
     */
    public final void onClick(View view) {
        // GONE also frees the panel's layout space when it is hidden.
        if (VideoPlayActivity.equalizerLayout.getVisibility() == View.VISIBLE) {
            VideoPlayActivity.equalizerLayout.setVisibility(View.GONE);
        } else {
            VideoPlayActivity.equalizerLayout.setVisibility(View.VISIBLE);
        }
    }
}

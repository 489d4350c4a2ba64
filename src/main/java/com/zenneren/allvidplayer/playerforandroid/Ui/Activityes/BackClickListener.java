/*
 * Forwards a click to the player activity's onBackPressed, so the on-screen back control acts like
 * the device back key.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {

    final VideoPlayActivity activity;

    BackClickListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void onClick(View view) {
        activity.onBackPressed();
    }
}

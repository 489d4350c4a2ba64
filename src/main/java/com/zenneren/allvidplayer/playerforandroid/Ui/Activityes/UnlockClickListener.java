/*
 * Flips the activity's static orientationLocked flag and calls setLockState with the result, the
 * same work LockClickListener does.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.view.View;

final class UnlockClickListener implements android.view.View.OnClickListener {

    final VideoPlayActivity activity;

    UnlockClickListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void onClick(View view) {
        // Whatever the flag was, it ends inverted, so repeated clicks alternate the lock state.
        if (VideoPlayActivity.orientationLocked) {
            VideoPlayActivity.orientationLocked = false;
        } else {
            VideoPlayActivity.orientationLocked = true;
        }
        VideoPlayActivity.setLockState(VideoPlayActivity.orientationLocked);
    }
}

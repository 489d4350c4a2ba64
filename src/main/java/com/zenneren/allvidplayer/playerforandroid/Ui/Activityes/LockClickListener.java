/*
 * Flips the activity's static orientationLocked flag on each click and passes the new value to
 * setLockState.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.view.View;

final class LockClickListener implements android.view.View.OnClickListener {

    final VideoPlayActivity activity;

    LockClickListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void onClick(View view) {
        // Same effect as negating the flag; UnlockClickListener does the identical flip.
        if (VideoPlayActivity.orientationLocked) {
            VideoPlayActivity.orientationLocked = false;
        } else {
            VideoPlayActivity.orientationLocked = true;
        }
        VideoPlayActivity.setLockState(VideoPlayActivity.orientationLocked);
    }
}

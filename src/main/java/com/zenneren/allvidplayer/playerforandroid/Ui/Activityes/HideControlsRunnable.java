/*
 * When run, calls the activity's static toggleControls and keeps no state of its own.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

final class HideControlsRunnable implements Runnable {

    HideControlsRunnable() {
        super();
    }

    public final void run() {
        VideoPlayActivity.toggleControls();
    }
}

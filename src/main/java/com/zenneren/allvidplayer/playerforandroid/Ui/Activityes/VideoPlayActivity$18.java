package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

final class VideoPlayActivity$18 implements Runnable {

    VideoPlayActivity$18() {
        super();
    }

    /**
     * Toggles control visibility. It is meant to be posted with a delay to auto-hide the controls.
     */
    public final void run() {
        VideoPlayActivity.toggleControls();
    }
}

/*
 * Each run sends one empty message, obtained from the activity's monitorHandler, back to that same
 * handler for processing.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

final class ProgressTickRunnable implements Runnable {

    final VideoPlayActivity activity;

    ProgressTickRunnable(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void run() {
        activity.monitorHandler.sendMessage(activity.monitorHandler.obtainMessage());
    }
}

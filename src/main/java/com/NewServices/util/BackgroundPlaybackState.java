package com.NewServices.util;

import android.os.Handler;

/**
 * What the player hands to the background audio: the index in VideoPlayActivity.videoList to
 * play, and the running SongService's handler, which plays that index again when sent a message.
 */
public final class BackgroundPlaybackState {
    public static boolean checkbox1;
    public static int savedPosition;
    /**
     * Null whenever no SongService exists. It is set in onCreate and cleared in onDestroy.
     */
    public static Handler handler;
}

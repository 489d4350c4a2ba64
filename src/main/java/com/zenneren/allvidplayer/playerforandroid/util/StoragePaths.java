package com.zenneren.allvidplayer.playerforandroid.util;

import android.content.Context;
import android.os.Environment;

import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;

/**
 * Where hidden videos are kept, and the time texts the lists and players show.
 */
public final class StoragePaths {

    /**
     * The hidden folder, ending with a separator so that a file name can be appended.
     */
    public static String hiddenPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.HideVideos/";
    /**
     * Both aliases take hiddenPath's value at class initialization, and reassigning one changes
     * none of the others.
     */
    public static String hiddenDir = hiddenPath;
    public static String hiddenFolderPath = hiddenPath;

    public StoragePaths(Context context) {
    }

    /**
     * Both formatters go through VideoPlayActivity.formatTime, so positions and durations read
     * alike.
     */
    public static String formatTime(int timeMs) {
        return VideoPlayActivity.formatTime(timeMs);
    }

    public static String formatDuration(int timeMs) {
        return VideoPlayActivity.formatTime(timeMs);
    }
}

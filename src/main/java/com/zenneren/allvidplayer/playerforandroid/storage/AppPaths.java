package com.zenneren.allvidplayer.playerforandroid.storage;

import com.zenneren.allvidplayer.playerforandroid.util.StoragePaths;

/**
 * The app's folders: folderPath is the hidden-videos folder.
 */
public final class AppPaths {
    /**
     * The value is copied from hiddenPath when AppPaths is initialized, so a later reassignment of
     * hiddenPath does not reach it.
     */
    public static String folderPath = StoragePaths.hiddenPath;
}

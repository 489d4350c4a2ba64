/*
 * Groups the listener that receives a finished MediaData load.
 */
package com.zenneren.allvidplayer.playerforandroid.media;

public interface LibraryEvents {
    interface FileLoadListener {
        void onLoaded(MediaData data);
    }
}

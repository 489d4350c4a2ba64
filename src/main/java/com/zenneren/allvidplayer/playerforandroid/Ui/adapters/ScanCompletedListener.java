/*
 * Receives the media scanner's callback after a deleted video's path is rescanned; it keeps the
 * adapter but does nothing with the result.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.adapters;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final VideoListAdapter adapter;

    ScanCompletedListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}

package com.zenneren.allvidplayer.playerforandroid.Ui.adapters;

import android.view.View;

/**
 * Closes whichever dialog the adapter's renameDialog field currently holds.
 */
final class CancelClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;

    CancelClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.renameDialog.dismiss();
    }
}

/*
 * Closes the adapter's open rename dialog when its cancel button is tapped, leaving the file and
 * the list as they were.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.adapters;

import android.view.View;

final class RenameCancelClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;

    RenameCancelClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.renameDialog.dismiss();
    }
}

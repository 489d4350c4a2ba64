/*
 * Closes the shared playlist popup when a touch lands outside it.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.view.MotionEvent;
import android.view.View;

final class PlaylistTouchListener implements View.OnTouchListener {
    final PlaylistClickListener playlistListener;

    PlaylistTouchListener(PlaylistClickListener playlistListener) {
        this.playlistListener = playlistListener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every event but ACTION_OUTSIDE returns false so the popup's own views still get it.
        if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        // Outside touches are consumed by returning true even when the popup is missing or already
        // hidden; in that case only a debug line is printed.
        if (VideoPlayActivity.popupWindow == null || !VideoPlayActivity.popupWindow.isShowing()) {
            System.out.println("DDDDDDDD=====>>>>>>> 22 ");
        } else {
            System.out.println("DDDDDDDD=====>>>>>>>");
            VideoPlayActivity.popupWindow.dismiss();
        }
        return true;
    }
}

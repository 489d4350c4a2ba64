/*
 * Opens the TrimmerVideo screen for the current video in the shared list, passing its path as a
 * file URI string, and closes the options popup; the player activity is not finished.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class TrimClickListener implements View.OnClickListener {
    final OptionsClickListener outer;

    TrimClickListener(OptionsClickListener o) {
        this.outer = o;
    }

    @Override
    public void onClick(View v) {
        File file = new File(VideoPlayActivity.videoList.get(outer.activity.currentIndex).path);
        String path = String.valueOf(Uri.fromFile(file));
        Intent intentS = new Intent(outer.activity, TrimmerVideo.class);
        System.out.println("MMMMMM===Path===>>>>>>" + path);
        intentS.putExtra("pathvideo", path);
        outer.activity.startActivity(intentS);

        if (outer.activity.optionsPopup != null && outer.activity.optionsPopup.isShowing()) {
            outer.activity.optionsPopup.dismiss();
        }
    }
}
